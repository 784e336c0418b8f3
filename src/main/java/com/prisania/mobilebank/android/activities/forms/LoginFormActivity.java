/*
 * Runs the login screen: setup reads the saved customer number from private user preferences,
 * loads that customer's record into AppContext and wires the login-mode radio buttons and help
 * link. Pressing the login button with a non-empty password first sets a fresh session key in
 * AppContext, then follows the checked mode. In OTP mode it binds ChangeTransferPasswordService,
 * and OtpServiceConnection sends the OTP and password once the binding connects. In silent mode it
 * compares a hash of the password with the stored local token and, on a match, stores a session
 * entry and either returns a result or opens the main menu. Lifecycle callbacks clear the inputs
 * and the error message.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.menus.MainMenuActivity;

import java.util.UUID;

import common.RequestCodes;

import o.ActionType;
import o.AppContext;
import o.ChangePasswordRequest;
import o.ChangeTransferPasswordService;
import o.DatabaseHelper;
import o.FormType;
import o.HelpLinkClickListener;
import o.LoginButton;
import o.NewUserLinkListener;
import o.OtpLoginClickListener;
import o.PasswordHasher;
import o.SessionStore;
import o.SilentLoginClickListener;
import o.ToastUtils;
import o.UserRecord;

public class LoginFormActivity extends BaseFormActivity<LoginButton> {

	private RadioGroup loginModeGroup;

	private RadioButton otpLoginRadio;

	private RadioButton silentLoginRadio;

	private EditText otpInput;

	private EditText passwordInput;

	private TextView helpLink;

	private String userName;

	/**
	 * Customer number from preferences; it selects the database record and is hashed together with
	 * the password in silent login.
	 */
	private String customerNumber;

	/**
	 * The same preference store that NewLoginFormActivity writes when a new login is confirmed.
	 */
	private SharedPreferences userPreferences;

	private NewUserLinkListener loginController;

	/**
	 * Fills the inherited form type, button set and layout id; any exception is printed and the
	 * activity finishes.
	 */
	public LoginFormActivity() {
		try {
			formType = FormType.LOGIN;
			buttons = LoginButton.values();
			layoutId = R.layout.layout_login_activity;
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected final void initViews() {
		super.initViews();
		// Missing keys read as empty strings, so with no saved user the record lookup below runs
		// with an empty customer number.
		userPreferences = getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE);
		loginController = new NewUserLinkListener(this, this);
		userName = userPreferences.getString("client-user-name", "");
		customerNumber = userPreferences.getString("client-customer-number", "");
		// Creates the shared DatabaseHelper instance the first time any screen needs it.
		if (DatabaseHelper.instance == null)
			DatabaseHelper.instance = new DatabaseHelper();

		AppContext.setRecord((UserRecord) DatabaseHelper.instance.getRecords(customerNumber).get(0));
		otpInput = (EditText) findViewById(R.id.otpInput);
		passwordInput = (EditText) findViewById(R.id.password);
		helpLink = (TextView) findViewById(R.id.help_button);

		loginModeGroup = (RadioGroup) findViewById(R.id.loginModeGroup);

		otpLoginRadio = (RadioButton) findViewById(R.id.otp_login_radio);
		silentLoginRadio = (RadioButton) findViewById(R.id.silent_login_radio);

		otpLoginRadio.setOnClickListener(new OtpLoginClickListener(this));
		silentLoginRadio.setOnClickListener(new SilentLoginClickListener(this));

		otpInput.setVisibility(View.INVISIBLE);
		// The second call decides: the OTP field starts hidden and takes no layout space.
		otpInput.setVisibility(View.GONE);

		TextView appVersion = (TextView) findViewById(R.id.app_version);
		// substring(1) drops the first character of the version property, so a value such as v2.0
		// is shown as 2.0.
		appVersion.setText(getString(R.string.app_version_label) + ": " + ToastUtils
				.loadProperties("application").getProperty("version").substring(1));

		// getBooleanExtra falls back to false when the extra is absent, so the invalid-session
		// message stays hidden on a normal start.
		Boolean reLogin = getIntent().getBooleanExtra("need-relogin", false);
		if (reLogin != null && reLogin){
			TextView loginErrorMessage = (TextView) findViewById(R.id.login_error_message);
			loginErrorMessage.setText(R.string.invalid_session); 
			loginErrorMessage.setVisibility(View.VISIBLE); 
		}
		
		helpLink.setOnClickListener(new HelpLinkClickListener(this));
	}

	@Override
	public void onClick(View v) {

		// The keyboard is hidden for every click before the view is checked.
		InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		// Only the LOGIN button is handled; clicks on other views end after hiding the keyboard.
		if (v.equals(findViewById(LoginButton.LOGIN.viewId))) {

			// An empty password stops here, before any session key is set.
			if (passwordInput.getText() == null || passwordInput.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.password_is_empty);
				return;
			} else {
				TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(
						Context.TELEPHONY_SERVICE);
				String androidId = telephonyManager.getDeviceId();

				String tempId = Secure.getString(AppContext.getContext().getContentResolver(), Secure.ANDROID_ID);
				// Session key: first two characters of a UUID derived from random and device data, plus the device suffix
				String sessionKey = UUID.randomUUID().toString() + androidId + tempId;
				// nameUUIDFromBytes turns the string's bytes (default charset) into a name-based
				// UUID; because the random part differs on each press, the key differs too. UUID
				// text starts with lowercase hex digits, so the prefix is one of 256 pairs such as
				// a3, followed by the device suffix.
				UUID uuid = UUID.nameUUIDFromBytes(sessionKey.getBytes());
				sessionKey = uuid.toString();
				AppContext.setSessionKey(sessionKey.substring(0, 2) + AppContext.getSettings().deviceSuffix);
			}

			// The session key above is already set even when the OTP check below rejects the
			// press; with neither radio checked nothing else happens.
			if (loginModeGroup.getCheckedRadioButtonId() == R.id.otp_login_radio) {

				if (otpInput.getText() != null && !otpInput.getText().toString().equals("")) {
					ToastUtils.showToast(this, R.string.login_alarm);
					// The connection is kept in the inherited connections list; the request itself
					// goes out only from onServiceConnected, after the asynchronous bind
					// completes.
					OtpServiceConnection connection = new OtpServiceConnection();
					connections.add(connection);
					Intent intent = new Intent(this, ChangeTransferPasswordService.class);
					bindService(intent, connection, Context.BIND_AUTO_CREATE);
				} else {
					ToastUtils.showToast(this, R.string.otp_input_is_empty);
					return;
				}
			} else if (loginModeGroup.getCheckedRadioButtonId() == R.id.silent_login_radio) {

				String token;
				String localToken;
				String password;
				String url;

				try {
					token = userPreferences.getString("client-token", "");
					localToken = userPreferences.getString("client-local-token", "");

					password = passwordInput.getText().toString();

					// The password is checked locally against the stored hash before the session is set up
					String hashedPassword = PasswordHasher.hash(customerNumber, password);
					// Matches only when the hash of the stored customer number and the typed
					// password equals the locally stored token.
					if (localToken.equals(hashedPassword)) {
						String key = ActionType.SILENT_LOGIN.toString();
						url = ToastUtils.loadProperties("actions").getProperty(key);
						// The entry is keyed by the stored token, a dollar sign and the typed
						// password, and maps to the silent-login action URL read from the actions
						// properties.
						SessionStore.put(token + "$" + password, url);
						if (getCallingActivity() != null) { // AuthenticationStarter asked for the login: it is the result
							setResult(RequestCodes.RESULT_AUTHENTICATED);
							finish();
							return;
						}
						Intent intent = new Intent(this, MainMenuActivity.class);
						// CLEAR_TOP removes any activities above an existing main menu instance so
						// the user lands on it directly.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						ToastUtils.showToast(this, R.string.wrong_password);
					}

				} catch (Exception e) {
					// Any exception while reading preferences, hashing or navigating is reported
					// to the user as a wrong password.
					ToastUtils.showToast(this, R.string.wrong_password);
				}
			}
			
		}
	}

	/**
	 * Replies from the service get only the default Handler processing, so their content is not
	 * acted on; as a static nested class it holds no reference to the activity.
	 */
	static final class ReplyHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	final class OtpServiceConnection implements ServiceConnection {
		private LoginFormActivity activity = LoginFormActivity.this;

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			try {
				ChangePasswordRequest req = new ChangePasswordRequest();
				// The fields are read when the connection arrives, not when the button was
				// pressed, so text edited in between is what gets sent.
				req.otp = otpInput.getText().toString();
				req.password = passwordInput.getText().toString();
				req.type = ChangePasswordRequest.PasswordRequestKeys.OTP_LOGIN;

				// what is 0 and obj carries the request; replyTo gives the service a Messenger for
				// its answer.
				Message msg = Message.obtain(null, 0, req);
				msg.replyTo = new Messenger(new ReplyHandler());
				Messenger messenger = new Messenger(service);
				messenger.send(msg);
			} catch (RemoteException e) {
				ToastUtils.showToast(activity.getApplicationContext(), R.string.cannot_call_service);
			}
		}

		/**
		 * A lost connection is ignored; no request is resent.
		 */
		@Override
		public final void onServiceDisconnected(ComponentName name) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing on pause means the re-login message shows only until the user leaves the
		// screen.
		TextView loginErrorMessage = (TextView) findViewById(R.id.login_error_message);
		loginErrorMessage.setText(""); 
		loginErrorMessage.setVisibility(View.INVISIBLE); 
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Android calls onStart right after onRestart, so both clear the fields on a return to
		// this screen.
		passwordInput.setText("");
		otpInput.setText("");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on first launch too, so the inputs always start empty when the screen becomes
		// visible.
		passwordInput.setText("");
		otpInput.setText(""); 
	}

}
