package common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import o.AppScreen;

/**
 * Asks the user to log in, for a result: RequestCodes.RESULT_AUTHENTICATED once logged in. A device with no customer
 * yet registers first (as the splash screen decides).
 */
public class AuthenticationStarter {

    public static void start(Activity activity, int requestCode) {
        boolean registered = activity.getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE)
                .contains("client-customer-number");
        activity.startActivityForResult(new Intent((registered ? AppScreen.LOGIN : AppScreen.REGISTRATION).action), requestCode);
    }
}
