package common;

import android.app.Activity;
import android.content.Intent;

import o.AppScreen;

/**
 * Asks the user to log in, for a result: RequestCodes.RESULT_AUTHENTICATED once logged in. A device with no customer
 * yet registers first (as the splash screen decides).
 */
public class AuthenticationStarter {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(AppScreen.entry(activity).action), requestCode);
    }
}
