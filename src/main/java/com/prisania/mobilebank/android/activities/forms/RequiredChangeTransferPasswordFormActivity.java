/*
 * Drives a required transfer-password change. On confirm it checks the current, new and
 * confirmation fields and shows one toast for the first check that fails. When all checks pass, it
 * binds to ChangeTransferPasswordService. ChangePasswordServiceConnection then reads the current
 * and new passwords and sends them as a REQUIRED_CHANGE_TRANS_PASS ChangePasswordRequest in one
 * Message, with a ChangePasswordReplyHandler as replyTo.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.PersianCustomEditText;
import com.prisania.mobilebank.android.view.PersianTextView;

import o.ChangePasswordButton;
import o.ChangePasswordRequest;
import o.ChangeTransferPasswordService;
import o.FormType;
import o.ToastUtils;

public class RequiredChangeTransferPasswordFormActivity extends
		BaseFormActivity<ChangePasswordButton> {

	PersianCustomEditText currentPasswordField, newPasswordField;
	private PersianCustomEditText confirmPasswordField;
	private PersianTextView messageView;

	/**
	 * The constructor only sets the inherited form type, layout and the full list of
	 * ChangePasswordButton values.
	 */
	public RequiredChangeTransferPasswordFormActivity() {
		formType = FormType.REQUIRED_CHANGE_TRANSFER_PASSWORD_FORM;
		layoutId = R.layout.change_transfer_password_form;
		buttons = ChangePasswordButton.values();
	}

	@Override
	protected final void initViews() {

		super.initViews();

		currentPasswordField = (PersianCustomEditText) findViewById(R.id.current_transfer_password_field);
		newPasswordField = (PersianCustomEditText) findViewById(R.id.new_transfer_password_field);
		confirmPasswordField = (PersianCustomEditText) findViewById(R.id.confirm_transfer_password_field);
		messageView = (PersianTextView) findViewById(R.id.password_message);
		// The explanatory message is set once, while the views are being built.
		messageView.setText(R.string.transfer_not_forgot);
	}

	@Override
	public void onClick(final View v) {
		try {
			// Only the confirm button is handled; clicks on any other view do nothing.
			if (v.equals(findViewById(R.id.button_confirm))) {


				// The checks run in a fixed order: current password empty, new password empty, new
				// password shorter than 8 characters, then new password different from the
				// confirmation. For example, "abc12345" passes the length check and "abc1234"
				// fails it.
				if (currentPasswordField.getText() == null
						|| currentPasswordField.getText().toString()
								.equals("")) {

					ToastUtils.showToast(this,
							com.prisania.mobilebank.android.R.string.current_pass_not_valid);
				} else if (newPasswordField.getText() == null
						|| newPasswordField.getText().toString().equals("")) {

					ToastUtils.showToast(this,
							com.prisania.mobilebank.android.R.string.new_pass_not_valid);
				}else if (newPasswordField.getText().length() < 8) {
					ToastUtils.showToast(this,
							R.string.transferPassword_invalid4);
				} else if (!newPasswordField.getText().toString()
						.equals(confirmPasswordField.getText().toString())) {

					ToastUtils.showToast(this,
							com.prisania.mobilebank.android.R.string.not_same_pass);
				} else {

					ToastUtils.showToast(this,
							R.string.progressDialogMessage);
					// The intent uses the application context, but bindService is called on the
					// activity. The connection is recorded in connections before binding.
					Intent bind = new Intent(getApplicationContext(),
							ChangeTransferPasswordService.class);
					ChangePasswordServiceConnection serviceConnection = new ChangePasswordServiceConnection();
					connections.add(serviceConnection);
					bindService(bind, serviceConnection, BIND_AUTO_CREATE);
				}
			}
		} catch (Exception e)

		{
			e.printStackTrace();
			finish();
		}

	}

	final class ChangePasswordReplyHandler extends Handler {
		private RequiredChangeTransferPasswordFormActivity activity;

		ChangePasswordReplyHandler() {
			activity = RequiredChangeTransferPasswordFormActivity.this;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	final class ChangePasswordServiceConnection implements ServiceConnection {
		private RequiredChangeTransferPasswordFormActivity activity;

		ChangePasswordServiceConnection() {
			activity = RequiredChangeTransferPasswordFormActivity.this;
		}

		@Override
		public final void onServiceConnected(final ComponentName name,
				final IBinder binder) {
			try {
				ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
				// The params map is not created here, so the request object must supply it;
				// otherwise put would throw.
				changePasswordRequest.type = ChangePasswordRequest.PasswordRequestKeys.REQUIRED_CHANGE_TRANS_PASS;
				changePasswordRequest.params.put("current-trans-pass",
						activity.currentPasswordField.getText().toString());
				changePasswordRequest.params.put("new-trans-pass",
						activity.newPasswordField.getText().toString());

				// The message carries what = 0 and the request as obj.
				Message msg = Message.obtain(null, 0, changePasswordRequest);
				// This handler is also built inside onServiceConnected, which runs on the main
				// thread, so replies are handled on the main looper.
				msg.replyTo = new Messenger(activity.new ChangePasswordReplyHandler());
				Messenger messenger = new Messenger(binder);
				messenger.send(msg);

			} catch (RemoteException e) {
				ToastUtils.showToast(activity.getApplicationContext(),
						R.string.error_remote_service_exception);

			}
		}

		@Override
		public final void onServiceDisconnected(final ComponentName name) {
			// Unused
		}
	}

}
