/*
 * Registers the user with the bank. It checks the username, password and local password, builds a
 * session key and binds ChangeTransferPasswordService. RegisterConnection sends a REGISTER
 * ChangePasswordRequest carrying all three values. RegisterHandler closes the form when the reply
 * reports success. Each onStart clears the session key and the username and password fields, and
 * onPause blanks and hides the error label.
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
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.ParsianButton;

import java.util.UUID;

import o.AppContext;
import o.ChangePasswordRequest;
import o.ChangeTransferPasswordService;
import o.FormType;
import o.RegistrationButtons;
import o.ToastUtils;

public class RegistrationFormActivity extends BaseFormActivity<RegistrationButtons> {
    private ParsianButton registerButton;
    private EditText userName;
    private EditText userPassword;
    private EditText localPassword;

    public RegistrationFormActivity() {
        super();
        // Only field assignments sit in the try; any exception prints its trace and calls
        // finish().
        try {

            formType = FormType.REGISTRATION;
            buttons = RegistrationButtons.values();
            layoutId = R.layout.activity_registration;
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }
    @Override
    protected void onStart()
    {
        super.onStart();
        // Clears the session key every time the form becomes visible, so a key from an earlier
        // attempt is not reused; the local password field is not cleared.
        AppContext.setSessionKey(null);
        userName.setText("");
        userPassword.setText("");
    }

    @Override
    protected final void initViews() {
        super.initViews();
        registerButton = (ParsianButton) findViewById(R.id.user_registration_btn);
        userName = (EditText) findViewById(R.id.user_registration_name);
        userPassword = (EditText) findViewById(R.id.user_registration_password);
        localPassword = (EditText) findViewById(R.id.user_local_password);
        TextView version = (TextView) findViewById(R.id.tvVersion);
        // Shows the "version" property of the "application" properties without its first
        // character, e.g. "v2.1" is shown as "2.1".
        version.setText(getString(R.string.settings_version_label) + ": "
                + ToastUtils
                .loadProperties("application")
                .getProperty("version").substring(1));
    }

    @Override
    public void onClick(View view) {
        InputMethodManager mgr = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);

        if (view.equals(findViewById(RegistrationButtons.LOGIN.viewId))) {
            if (userName.getText() == null || userName.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.username_empty_err);
                return;
            }
            if (userPassword.getText() == null || userPassword.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.password_empty_err);
                return;
            }
            // Only the length is checked here; unlike the other two fields there is no null test.
            if ((localPassword.getText()).length() == 0) {
                ToastUtils.showToast(this, R.string.err_local_password_blank);
                return;
            }
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            String deviceId = telephonyManager.getDeviceId();
            String android_id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // Mixes a random UUID with the device and Android ids, so the result differs on every
            // attempt.
            String hashObject = UUID.randomUUID().toString() + deviceId + android_id;
            // nameUUIDFromBytes turns the mix into a name-based UUID. Its first two hex characters
            // are prefixed to the username, e.g. "3f" and "user1" give the key "3fuser1".
            AppContext.setSessionKey(UUID.nameUUIDFromBytes(hashObject.getBytes()).
                    toString().substring(0, 2) + userName.getText().toString());
            ToastUtils.showToast(this, R.string.progressDialogMessage1);
            RegisterConnection connection = new RegisterConnection();
            connections.add(connection);
            // The request is sent once the bind completes, in
            // RegisterConnection.onServiceConnected.
            bindService(new Intent(this, ChangeTransferPasswordService.class), connection, BIND_AUTO_CREATE);

            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Clears and hides the error label whenever the form loses the foreground.
        TextView errorLabel = (TextView) findViewById(R.id.error_label);
        errorLabel.setText("");
        errorLabel.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the REGISTER request from the three fields, with the local password under
     * "local-password", and sends it with a reply Messenger to RegisterHandler.
     */
    final class RegisterConnection implements ServiceConnection {
        private RegistrationFormActivity activity = RegistrationFormActivity.this;

        @Override
        public final void onServiceConnected(
                ComponentName componentName, IBinder service) {
            try {
                ChangePasswordRequest passwordRequest = new ChangePasswordRequest();
                passwordRequest.userName = userName.getText().toString();
                passwordRequest.password = userPassword.getText().toString();
                passwordRequest.type = ChangePasswordRequest.PasswordRequestKeys.REGISTER;
                passwordRequest.params.put("local-password", localPassword.getText().toString());
                // The request is the message obj, with what set to 0.
                Message request = Message.obtain(null, 0, passwordRequest);
                request.replyTo = new Messenger(new RegisterHandler());
                Messenger messenger = new Messenger(service);
                messenger.send(request);
            } catch (RemoteException e) {
                // A failed send shows the lost-signal toast, and the form stays open.
                ToastUtils.showToast(activity.getApplicationContext(), R.string.signal_lost_err);
            }
        }

        @Override
        public final void onServiceDisconnected(
                ComponentName className) {
            // This is called when the connection with the service has been unexpectedly disconnected -- that is, its process crashed.
        }
    }

    /**
     * This class receives the replies to the registration request.
     */
    final class RegisterHandler extends Handler {
        private RegistrationFormActivity activity = RegistrationFormActivity.this;

        @Override
        public final void handleMessage(Message msg) {
            // Any status other than SUCCEEDED leaves the form open, so the user can try again.
            super.handleMessage(msg);
            if (((ChangePasswordRequest) msg.obj).status == ChangePasswordRequest.PasswordResultStatus.SUCCEEDED)
                activity.finish(); // the bank registered the device: login, which the service opens, takes its place
        }
    }
}
