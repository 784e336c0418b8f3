/*
 * Changes the local password, whose hash is kept in preferences. onClick checks the current, new
 * and confirm fields. It then hashes the typed current password with the stored customer number
 * through PasswordHasher and compares the result to client-local-token. Only on a match does it
 * bind ChangeTransferPasswordService. The connection sends a CHANGE_LOCAL_PASS request with the
 * current and new passwords and the client-token, and ChangeLocalPassReplyHandler starts the
 * CHANGE action on success. initViews must run first because it loads prefs and appToken.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.PersianCustomEditText;

import o.ChangeTransferPasswordService;
import o.ChangePasswordRequest;
import o.FormType;
import o.PasswordFormButton;
import o.PasswordHasher;
import o.ToastUtils;

public class ChangeLocalPasswordFormActivity extends BaseFormActivity<PasswordFormButton> {

	/**
	 * Holds the private preferences file com.prisania.mbclient.USER, which supplies the customer
	 * number and client-local-token for the check in onClick.
	 */
	private SharedPreferences prefs;
	/**
	 * Set from client-token in initViews, or to the empty string when that key is absent, and sent
	 * as app-token.
	 */
	private String appToken = null;
	private PersianCustomEditText currentPassEdit;
	private PersianCustomEditText newPassEdit;
	private PersianCustomEditText confirmPassEdit;

	public ChangeLocalPasswordFormActivity() {
		formType = FormType.CHANGE_LOCAL_PASSWORD_FORM;
		buttons = PasswordFormButton.values();
		layoutId = R.layout.form_change_local_password;
	}

	@Override
	protected final void initViews() {
		super.initViews();
		prefs = getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE);
		// Opens the same preferences file a second time; the value read equals
		// prefs.getString("client-token", "").
		appToken = getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE).getString(
				"client-token", "");
		currentPassEdit = (PersianCustomEditText) findViewById(R.id.fid_localPassEdit);
		newPassEdit = (PersianCustomEditText) findViewById(R.id.fid_newPassEdit);
		confirmPassEdit = (PersianCustomEditText) findViewById(R.id.fid_confirmPassEdit);

	}

	@Override
	public void onClick(final View view) {

		try {
			// The button is matched by its view id directly, not through a PasswordFormButton
			// entry.
			if (view.equals(findViewById(R.id.fid_changePassBtn))) {
				if (currentPassEdit.getText() == null
						|| currentPassEdit.getText().toString().equals("")) {
					ToastUtils.showToast(this, R.string.localPasswordEmptyErrorMessage);
					return;
				}

				// The only rule for the new local password is that it is non-empty; there is no
				// minimum length as in ChangePasswordFormActivity.
				if (newPassEdit.getText() == null
						|| newPassEdit.getText().toString().equals("")) {
					ToastUtils.showToast(this, R.string.newPasswordEmptyErrorMessage);
					return;
				}

				// Exact string equality is used. Because the new password is already non-empty, an
				// empty confirm field always fails here.
				if (!newPassEdit.getText().toString().equals(confirmPassEdit.getText().toString())) {
					ToastUtils.showToast(this, R.string.passwordMismatchErrorMessage);
					return;
				}

				// Hashes the typed current password together with the stored customer number. The
				// check below passes only when the result equals client-local-token exactly.
				String hashedPass = PasswordHasher.hash(
						prefs.getString("client-customer-number", ""), currentPassEdit.getText()
								.toString());

				if (prefs.getString("client-local-token", "").equals(hashedPass)) {
					ToastUtils.showToast(this, R.string.requestWaitMessage);
					Intent intent = new Intent(getApplicationContext(),
							ChangeTransferPasswordService.class);

					ServiceConnection changeLocalPassServiceConnection = new ChangeLocalPassServiceConnection();
					connections.add(changeLocalPassServiceConnection);
					bindService(intent, changeLocalPassServiceConnection, Context.BIND_AUTO_CREATE);
				} else {
					// On a mismatch nothing is bound and nothing is sent.
					ToastUtils.showToast(this, R.string.wrong_local_pass);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * One instance is made per accepted tap and recorded in connections. Once bound, it sends the
	 * change request.
	 */
	final class ChangeLocalPassServiceConnection implements ServiceConnection {

		private ChangeLocalPasswordFormActivity outer = ChangeLocalPasswordFormActivity.this;

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {

			try {

				ChangePasswordRequest request = new ChangePasswordRequest();
				request.type = ChangePasswordRequest.PasswordRequestKeys.CHANGE_LOCAL_PASS;
				// The fields' text is read again at connect time and sent as typed, not as the
				// hash computed in onClick.
				request.params.put("current-pass", outer.currentPassEdit.getText().toString());
				request.params.put("new-pass", outer.newPassEdit.getText().toString());
				request.params.put("app-token", outer.appToken);

				Message msg = Message.obtain(null, 0, request);

				msg.replyTo = new Messenger(outer.new ChangeLocalPassReplyHandler());

				Messenger messenger = new Messenger(service);
				messenger.send(msg);
			} catch (RemoteException e) {
				ToastUtils.showToast(outer.getApplicationContext(), R.string.service_connect_error);
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
		}
	}

	final class ChangeLocalPassReplyHandler extends Handler {

		private ChangeLocalPasswordFormActivity outer = ChangeLocalPasswordFormActivity.this;

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The same ChangePasswordRequest type carries both request and response, and msg.obj
			// must be one or the cast throws.
			ChangePasswordRequest response = (ChangePasswordRequest) msg.obj;

			// SUCCEEDED is the receiver of equals, so a null status just fails this check. Any
			// status other than success is ignored without a message.
			if (ChangePasswordRequest.PasswordResultStatus.SUCCEEDED.equals(response.status)) {

				Intent intent = new Intent(PasswordFormButton.CHANGE.action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				outer.startActivity(intent);
			}
		}
	}

}
