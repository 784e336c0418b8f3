package o;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration, OTP login and the password and user-name changes ({@link ChangePasswordRequest}) at the bank. It
 * keeps the registered user on the device, and carries on the flows whose forms leave the reply to it: registration
 * opens login; OTP login opens the main menu (or the forced transfer-password change the bank may demand), which
 * then opens the main menu; a refusal is shown. A changed password the session was logged in with goes on in it.
 */
public class ChangeTransferPasswordService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        ChangePasswordRequest request = (ChangePasswordRequest) message;
        SharedPreferences user = getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE);
        Map<String, String> fields = new HashMap<>(request.params);
        if (request.userName != null)
            fields.put("user-name", request.userName);
        if (request.password != null)
            fields.put("password", request.password);
        if (request.otp != null)
            fields.put("otp", request.otp);
        if (request.type != ChangePasswordRequest.PasswordRequestKeys.REGISTER)
            fields.put("app-token", user.getString("client-token", ""));

        BankClient.Answer answer = send(ActionType.valueOf(request.type.name()), fields);
        request.status = answer.ok() ? ChangePasswordRequest.PasswordResultStatus.SUCCEEDED
                : ChangePasswordRequest.PasswordResultStatus.FAILED;
        if (!answer.ok())
            return;
        switch (request.type) {
            case REGISTER:
                UserRecord record = new UserRecord();
                record.customerNumber = answer.fields[0];
                record.token = answer.fields[1];
                record.userName = request.userName;
                record.localToken = PasswordHasher.hash(record.customerNumber, request.params.get("local-password"));
                keep(user, record);
                open(new Intent(AppScreen.LOGIN.action));
                break;
            case OTP_LOGIN:
                SessionStore.put(user.getString("client-token", "") + "$" + request.password,
                        ToastUtils.loadProperties("actions").getProperty(ActionType.OTP_LOGIN.toString()));
                open(answer.transferPasswordChangeRequired()
                        ? new Intent(FormType.REQUIRED_CHANGE_TRANSFER_PASSWORD_FORM.intentAction)
                        : new Intent(FormType.MAIN_MENU.intentAction));
                break;
            case REQUIRED_CHANGE_TRANS_PASS:
                open(new Intent(FormType.MAIN_MENU.intentAction));
                break;
            case CHANGE_PASS:
                renewSession(request.params.get("current-pass"), request.params.get("new-pass"));
                break;
            case CHANGE_LOCAL_PASS:
                keep(user, changed(user, "client-local-token",
                        PasswordHasher.hash(user.getString("client-customer-number", ""), request.params.get("new-pass"))));
                renewSession(request.params.get("current-pass"), request.params.get("new-pass"));
                break;
            case CHANGE_USERNAME:
                keep(user, changed(user, "client-user-name", request.params.get("new-username")));
                break;
            default:
                break;
        }
    }

    /** A session logged in with the changed password goes on with the new one ({@code token$password}). */
    private static void renewSession(String oldPassword, String newPassword) {
        String session = SessionStore.getCredentials();
        if (session != null && session.endsWith("$" + oldPassword))
            SessionStore.put(session.substring(0, session.length() - oldPassword.length()) + newPassword, SessionStore.getUrl());
    }

    /** The kept user with one of its values changed. */
    private static UserRecord changed(SharedPreferences user, String key, String value) {
        UserRecord record = new UserRecord();
        record.customerNumber = user.getString("client-customer-number", "");
        record.token = user.getString("client-token", "");
        record.localToken = key.equals("client-local-token") ? value : user.getString("client-local-token", "");
        record.userName = key.equals("client-user-name") ? value : user.getString("client-user-name", "");
        return record;
    }

    /** Keeps the registered user in the preferences and as its record. */
    private static void keep(SharedPreferences user, UserRecord record) {
        user.edit()
                .putString("client-token", record.token)
                .putString("client-local-token", record.localToken)
                .putString("client-customer-number", record.customerNumber)
                .putString("client-user-name", record.userName)
                .commit();
        if (DatabaseHelper.instance == null)
            DatabaseHelper.instance = new DatabaseHelper();
        DatabaseHelper.instance.saveRecord(record);
    }
}
