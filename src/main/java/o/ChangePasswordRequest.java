package o;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A request to {@link ChangeTransferPasswordService}: registration, OTP login, and the password and user-name changes. */
public class ChangePasswordRequest implements Serializable {

    public enum PasswordRequestKeys {
        REGISTER, OTP_LOGIN, CHANGE_PASS, CHANGE_LOCAL_PASS, CHANGE_TRANS_PASS, REQUIRED_CHANGE_TRANS_PASS, CHANGE_USERNAME
    }

    public enum PasswordResultStatus {
        SUCCEEDED, FAILED
    }

    public PasswordRequestKeys type;
    public String userName;
    public String password;
    public String otp;
    public final Map<String, String> params = new HashMap<>();
    public PasswordResultStatus status;
}
