/*
 * Presents a form for changing the login username, guarded by the locally stored password. A click
 * checks the current, new and confirmation usernames and tests the new one against a length and
 * pattern rule. It then hashes the stored customer number with the entered local password and
 * compares the result with the stored local token before binding to ChangeTransferPasswordService.
 * The connection sends a CHANGE_USERNAME ChangePasswordRequest with both usernames, the stored app
 * token and the local password. Only a SUCCEEDED reply opens the CHANGE step's target, and
 * exceptions in the click handler close the activity.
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

import o.ChangePasswordRequest;
import o.ChangeTransferPasswordService;
import o.FormType;
import o.PasswordHasher;
import o.ToastUtils;
import o.UserNameStep;

public class ChangeUserNameFormActivity extends BaseFormActivity <UserNameStep> {
  
      /**
       * Read by UserNameServiceConnection through its activity reference when the request is
       * built; the confirmation field is only checked locally.
       */
      private PersianCustomEditText currentUsernameField, confirmUsernameField, newUsernameField, localPasswordField;
      /**
       * The whole text must either start with a digit and end with a lowercase letter, underscore
       * or hyphen, or start with a lowercase letter and end with a digit, underscore or hyphen;
       * the middle is unrestricted. "ali_1" and "9user" match, "alice" fails (letter at both
       * ends), and "Alice1" fails (uppercase first character).
       */
      private String usernamePattern = "(^[0-9].*[a-z_-]$)|(^[a-z].*[0-9_-]$)";
      /**
       * Supplies the customer number and local token used by the local password check in onClick.
       */
      private SharedPreferences userPreferences;
      /**
       * Loaded once in initViews and sent unchanged with every request.
       */
      private String appToken = null;
      
      /**
       * Sets the inherited form type, UserNameStep buttons and layout before any lifecycle
       * callback runs.
       */
      public ChangeUserNameFormActivity(){
            super();
            formType = FormType.CHANGE_USERNAME_FORM;
            buttons = UserNameStep.values();
            layoutId = R.layout.layout_change_user_name_form_activity;
      }
      
      @Override
      protected final void initViews() {
            super.initViews();
            // Both lookups open the same private preferences file. The token is read once here,
            // and a missing key falls back to the given default.
            userPreferences = getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE);
            appToken = getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE).getString("client-token", "");
            currentUsernameField = (PersianCustomEditText) findViewById(R.id.et_current_username);
            newUsernameField = (PersianCustomEditText) findViewById(R.id.et_new_username);
            confirmUsernameField = (PersianCustomEditText) findViewById(R.id.et_confirm_username);
            localPasswordField = (PersianCustomEditText) findViewById(R.id.et_local_pass);
      }
      
      @Override
      public void onClick(View view) {
            try {
                  View v = findViewById(R.id.bt_change_username);
                  // Only the change-username button acts; other clicks do nothing.
                  if (view.equals(v)) {
                        if (currentUsernameField.getText() == null || currentUsernameField.getText().toString().equals("")) {
                              ToastUtils.showToast(this, R.string.error_no_current_username);
                              return;
                        }
                        if (newUsernameField.getText() == null || newUsernameField.getText().toString().equals("")) {
                              ToastUtils.showToast(this, R.string.error_no_new_username);
                              return;
                        }
                        // At least 5 characters, then the pattern rule: "a12" fails here, and
                        // "a1234" passes both.
                        if (newUsernameField.getText().toString().length() < 5) {
                              ToastUtils.showToast(this, R.string.error_new_username_length);
                              return;
                        }
                        // "alice" passes the length check but fails here because it begins and
                        // ends with a letter.
                        if (!newUsernameField.getText().toString().matches(usernamePattern)) {
                              ToastUtils.showToast(this, R.string.error_new_username_pattern);
                              return;
                        }
                        // An empty confirmation gets its own message before the mismatch check
                        // below.
                        if((confirmUsernameField.getText() != null) && confirmUsernameField.getText().toString().equals("")) {
                              ToastUtils.showToast(this, R.string.error_no_new_username_confirm);
                              return;
                        }
                        if (!newUsernameField.getText().toString().equals(confirmUsernameField.getText().toString())) {
                              ToastUtils.showToast(this, R.string.error_username_confirmation);
                              return;
                        }
                        // An empty local password stops the click before any hashing or preference
                        // lookup.
                        if (localPasswordField.getText().length() == 0) {
                              ToastUtils.showToast(this, R.string.warning_local_password_change_error);
                              return;
                        }
                        // The entered local password must match the stored local token before the request is sent
                        final String lastPasswordHash = PasswordHasher.hash(userPreferences.getString("client-customer-number", ""), localPasswordField.getText().toString());
                        // The comparison is exact against the stored string. A mismatch shows a
                        // warning and no service is bound.
                        if (!userPreferences.getString("client-local-token", "").equals(lastPasswordHash)) {
                              ToastUtils.showToast(this, R.string.warning_local_password_set_error);
                              return;
                        }
                        ToastUtils.showToast(this, R.string.wait_process);
                        // The username change goes through ChangeTransferPasswordService, bound
                        // the same way as the password forms. The send happens in
                        // onServiceConnected, so each click that passes the checks adds another
                        // connection.
                        Intent serviceIntent = new Intent(getApplicationContext(), ChangeTransferPasswordService.class);
                        UserNameServiceConnection connection = new UserNameServiceConnection();
                        connections.add(connection);
                        bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
                  }
            } catch (Exception e) {
                  // Any exception, including one from hashing or binding, prints its trace and
                  // closes the form.
                  e.printStackTrace();
                  finish();
            }
      }
      
      /**
       * Field values are read when the connection arrives, not at the click.
       */
      final class UserNameServiceConnection implements ServiceConnection {
            private ChangeUserNameFormActivity activity;
            UserNameServiceConnection() {
                  this.activity = ChangeUserNameFormActivity.this;
            }
            
            @Override
            public final void onServiceConnected(final ComponentName name, final IBinder service) {
                  try {
                        ChangePasswordRequest message = new ChangePasswordRequest();
                        message.type = ChangePasswordRequest.PasswordRequestKeys.CHANGE_USERNAME;
                        message.params.put("current-username", activity.currentUsernameField.getText().toString());
                        message.params.put("new-username", activity.newUsernameField.getText().toString());
                        // Besides the two usernames, the stored app token and the local password
                        // as typed are sent.
                        message.params.put("app-token", activity.appToken);
                        message.params.put("localPass", activity.localPasswordField.getText().toString());
                        // what is 0 and the request is obj. replyTo lets the service answer
                        // through a handler made on the main thread.
                        Message msg = Message.obtain(null, 0, message);
                        msg.replyTo = new Messenger(new UserNameReplyHandler());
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
      
      final class UserNameReplyHandler extends Handler {
            private ChangeUserNameFormActivity activity;
            
            UserNameReplyHandler() {
                  this.activity = ChangeUserNameFormActivity.this;
            }
            
            @Override
            public final void handleMessage(final Message msg) {
                  super.handleMessage(msg);
                  ChangePasswordRequest message = (ChangePasswordRequest) msg.obj;
                  // Only SUCCEEDED navigates, with CLEAR_TOP closing any activities above an
                  // existing target. Other replies are ignored without a message.
                  if (ChangePasswordRequest.PasswordResultStatus.SUCCEEDED.equals(message.status)) {
                        Intent intent = new Intent(UserNameStep.CHANGE.target);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                  }
            }
      }
}
