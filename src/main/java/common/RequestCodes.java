package common;

import android.app.Activity;

/** Request codes of the screens started for a result, and the results they give (none is RESULT_OK or RESULT_CANCELED). */
public class RequestCodes {

    public static final int REQUEST_PERMISSION = 101;
    public static final int REQUEST_AUTHENTICATION = 102;

    public static final int RESULT_PERMITTED = Activity.RESULT_FIRST_USER + 1;
    public static final int RESULT_NOT_PERMITTED = Activity.RESULT_FIRST_USER + 2;
    public static final int RESULT_AUTHENTICATED = Activity.RESULT_FIRST_USER + 3;
    public static final int RESULT_AUTHENTICATION_FAILED = Activity.RESULT_FIRST_USER + 4;
}
