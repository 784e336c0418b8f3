/*
 * Changes the account password after proving the local password. onClick checks that the current
 * and new passwords are filled in, that the new one has at least 8 characters and matches the
 * confirm field, and that the local password field is non-empty. It then hashes the local password
 * with the stored customer number and compares the result to client-local-token. On a match it
 * binds ChangeTransferPasswordService, whose connection sends a CHANGE_PASS request with the
 * current password, new password and client-token. ChangePassReplyHandler starts the CHANGE action
 * on success.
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

public class ChangePasswordFormActivity extends BaseFormActivity<PasswordFormButton> {

	private PersianCustomEditText currentPassEdit;
	private PersianCustomEditText newPassEdit;
	private PersianCustomEditText confirmPassEdit;
	private PersianCustomEditText localPassEdit;
	private SharedPreferences prefs;
	/**
	 * Read from client-token in initViews, or set to the empty string when that key is absent, and
	 * sent as app-token.
	 */
	private String appTokenValue = null;

	public ChangePasswordFormActivity() {
		formType = FormType.CHANGE_PASSWORD_FORM;
		buttons = PasswordFormButton.values();
		layoutId = R.layout.form_change_password;
	}

	@Override
	protected final void initViews() {
		super.initViews();
		prefs = getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE);
		appTokenValue = getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE)
				.getString("client-token", "");
		// currentPassEdit reads fid_localPassEdit, while localPassEdit reads
		// fid_localPassValidationEdit. Only the latter is hashed and checked against the stored
		// token.
		currentPassEdit = (PersianCustomEditText) findViewById(R.id.fid_localPassEdit);
		newPassEdit = (PersianCustomEditText) findViewById(R.id.fid_newPassEdit);
		confirmPassEdit = (PersianCustomEditText) findViewById(R.id.fid_confirmPassEdit);
		localPassEdit = (PersianCustomEditText) findViewById(R.id.fid_localPassValidationEdit);

	}

	@Override
	public void onClick(final View view) {

		try {
			if (view.equals(findViewById(R.id.fid_changePassBtn))) {

				if (currentPassEdit.getText() == null
						|| currentPassEdit.getText().toString().equals("")) {
					ToastUtils.showToast(this, R.string.enter_current_pass_message);
					return;
				}

				if (newPassEdit.getText() == null
						|| newPassEdit.getText().toString().equals("")) {
					ToastUtils.showToast(this, R.string.enter_new_pass_message);
					return;
				}
				// Counts the characters in the field: 7 is rejected and 8 passes. There is no
				// upper limit.
				if (newPassEdit.getText().length() < 8) {
					ToastUtils.showToast(this, R.string.min_required_pass);
					return;
				}

				// Exact string equality is used. Because the new password has at least 8
				// characters by now, an empty confirm field always fails here.
				if (!newPassEdit.getText().toString().equals(confirmPassEdit.getText().toString())) {
					ToastUtils.showToast(this, R.string.passwordMismatchErrorMessage);
					return;
				}
				// Checked after all new-password rules, so an empty local password is reported
				// only once the other fields pass.
				if (localPassEdit.getText().length() == 0) {
					ToastUtils.showToast(this, R.string.local_password_error);
					return;
				}
				// The local password field, not currentPassEdit, is hashed here with the stored
				// customer number. The result must equal client-local-token exactly.
				String hashedPass = PasswordHasher.hash(
						prefs.getString("client-customer-number", ""), localPassEdit.getText()
								.toString());

				if (prefs.getString("client-local-token", "").equals(hashedPass)) {
					ToastUtils.showToast(this, R.string.requestWaitMessage);

					Intent intent = new Intent(getApplicationContext(),
							ChangeTransferPasswordService.class);

					ServiceConnection changeLocalPassServiceConnection = new ChangePassServiceConnection();
					connections.add(changeLocalPassServiceConnection);
					bindService(intent, changeLocalPassServiceConnection, Context.BIND_AUTO_CREATE);
				} else {
					// On a mismatch no service is bound and nothing is sent.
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
	 * password change.
	 */
	final class ChangePassServiceConnection implements ServiceConnection {

		private ChangePasswordFormActivity outer = ChangePasswordFormActivity.this;

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {

			try {

				ChangePasswordRequest request = new ChangePasswordRequest();
				// Sent as CHANGE_PASS. The local password only gates the bind and is not included
				// in the request.
				request.type = ChangePasswordRequest.PasswordRequestKeys.CHANGE_PASS;
				// The fields are read again at connect time, so the values sent are whatever they
				// hold when the service connects.
				request.params.put("current-pass", outer.currentPassEdit.getText().toString());
				request.params.put("new-pass", outer.newPassEdit.getText().toString());
				request.params.put("app-token", outer.appTokenValue);

				Message msg = Message.obtain(null, 0, request);

				msg.replyTo = new Messenger(outer.new ChangePassReplyHandler());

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

	final class ChangePassReplyHandler extends Handler {

		private ChangePasswordFormActivity outer = ChangePasswordFormActivity.this;

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj must be a ChangePasswordRequest, otherwise the cast throws.
			ChangePasswordRequest response = (ChangePasswordRequest) msg.obj;

			// A null or unsuccessful status leaves the form unchanged with no message.
			if (ChangePasswordRequest.PasswordResultStatus.SUCCEEDED.equals(response.status)) {

				Intent intent = new Intent(PasswordFormButton.CHANGE.action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				outer.startActivity(intent);
			}
		}
	}
}
