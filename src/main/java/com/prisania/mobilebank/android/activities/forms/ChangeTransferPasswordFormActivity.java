/*
 * Presents a form for changing the transfer password. A button click checks the current, new and
 * confirmation fields, then binds to ChangeTransferPasswordService. When the binding arrives,
 * TransferServiceConnection sends a CHANGE_TRANS_PASS ChangePasswordRequest holding the current
 * and new passwords, with a TransferReplyHandler as replyTo. The handler opens the CHANGE step's
 * target only on a SUCCEEDED status. Any exception during click handling prints its trace and
 * closes the activity.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.Context;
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

import o.ChangePasswordRequest;
import o.ChangeTransferPasswordService;
import o.FormType;
import o.ToastUtils;
import o.TransferPasswordStep;

public class ChangeTransferPasswordFormActivity extends BaseFormActivity <TransferPasswordStep> {
      
      /**
       * Read by TransferServiceConnection through its activity reference when the request is
       * built.
       */
      PersianCustomEditText currentPasswordField;
      PersianCustomEditText newPasswordField;
      private PersianCustomEditText confirmPasswordField;
      
      /**
       * Sets the inherited form type, layout and TransferPasswordStep buttons before any lifecycle
       * callback runs.
       */
      public ChangeTransferPasswordFormActivity(){
            super();
            formType = FormType.CHANGE_TRANSFER_PASSWORD_FORM;
            layoutId = R.layout.layout_change_password_form_activity;
            buttons = TransferPasswordStep.values();
      }
      
      @Override
      protected final void initViews() {
            super.initViews();
            currentPasswordField = (PersianCustomEditText) findViewById(R.id.et_current_trans_password);
            newPasswordField = (PersianCustomEditText) findViewById(R.id.et_new_trans_password);
            confirmPasswordField = (PersianCustomEditText) findViewById(R.id.et_confirm_trans_password);
      }
      
      @Override
      public void onClick(View view) {
            try {
                  // Clicks from any view other than the change button are ignored.
                  View v = findViewById(R.id.bt_change_trans_password);
                  if (view.equals(v)) {
                        // The checks stop at the first failure, and each failure has its own
                        // toast.
                        if (currentPasswordField.getText() == null || currentPasswordField.getText().toString().equals("")) {
                              ToastUtils.showToast(this, R.string.error_no_current_trans_password);
                              return;
                        }
                        if (newPasswordField.getText() == null || newPasswordField.getText().toString().equals("")) {
                              ToastUtils.showToast(this, R.string.error_no_new_trans_password);
                              return;
                        }
                        // The minimum length is 8: "abcd123" (7 characters) is rejected, while
                        // "abcd1234" passes on to the confirmation check.
                        if (newPasswordField.getText().length() < 8) {
                              ToastUtils.showToast(this, R.string.error_new_trans_password_length);
                              return;
                        }
                        // The confirmation must equal the new password exactly, case included.
                        if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                              ToastUtils.showToast(this, R.string.error_passsword_confirmation);
                              return;
                        }
                        ToastUtils.showToast(this, R.string.wait_process);
                        // Nothing is sent here. Binding with BIND_AUTO_CREATE starts the service
                        // if needed, and the send happens in onServiceConnected, so each click
                        // that passes the checks adds a new connection.
                        Intent serviceIntent = new Intent(getApplicationContext(), ChangeTransferPasswordService.class);
                        TransferServiceConnection connection = new TransferServiceConnection();
                        connections.add(connection);
                        bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
                  }
            } catch (Exception e) {
                  e.printStackTrace();
                  finish();
            }
      }
      
      /**
       * The values sent are the field contents when the connection arrives, not at the click.
       */
      final class TransferServiceConnection implements ServiceConnection {
            private ChangeTransferPasswordFormActivity activity;
            TransferServiceConnection() {
                  this.activity = ChangeTransferPasswordFormActivity.this;
            }
            
            @Override
            public final void onServiceConnected(final ComponentName name, final IBinder service) {
                  try {
                        ChangePasswordRequest message = new ChangePasswordRequest();
                        message.type = ChangePasswordRequest.PasswordRequestKeys.CHANGE_TRANS_PASS;
                        // Only the current and new passwords go out; the confirmation is checked
                        // locally and never sent.
                        message.params.put("current-trans-pass", activity.currentPasswordField.getText().toString());
                        message.params.put("new-trans-pass", activity.newPasswordField.getText().toString());
                        // what is 0 and the request is obj. The reply Messenger wraps a handler
                        // made on the main thread, where onServiceConnected runs, so replies are
                        // handled there.
                        Message msg = Message.obtain(null, 0, message);
                        msg.replyTo = new Messenger(new TransferReplyHandler());
                        Messenger messenger = new Messenger(service);
                        messenger.send(msg);
                  } catch (RemoteException e) {
                        ToastUtils.showToast(activity.getApplicationContext(), R.string.error_connecting_service);
                  }
            }
            
            @Override
            public final void onServiceDisconnected(final ComponentName arg0) {
            }
      }
      
      final class TransferReplyHandler extends Handler {
            private ChangeTransferPasswordFormActivity activity;
            
            TransferReplyHandler() {
                  this.activity = ChangeTransferPasswordFormActivity.this;
            }
            
            @Override
            public final void handleMessage(final Message msg) {
                  super.handleMessage(msg);
                  ChangePasswordRequest message = (ChangePasswordRequest) msg.obj;
                  // Only a SUCCEEDED status navigates; any other reply leaves the form open with
                  // no message.
                  if (ChangePasswordRequest.PasswordResultStatus.SUCCEEDED.equals(message.status)) {
                        Intent intent = new Intent(TransferPasswordStep.CHANGE.target);
                        // If the target is already in the task, the activities above it are closed
                        // instead of a new copy being stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                  }
            }
      }
}
