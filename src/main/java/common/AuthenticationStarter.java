package common;

import android.app.Activity;
import android.content.Intent;

import o.AppScreen;

/** Asks the user to log in, for a result (RequestCodes.RESULT_AUTHENTICATED or RESULT_AUTHENTICATION_FAILED). */
public class AuthenticationStarter {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(AppScreen.LOGIN.action), requestCode);
    }
}
