package o;

import android.app.Activity;

/** Holds the screen whose picture is shared. */
public class ScreenshotHelper {

    public final Activity activity;

    public ScreenshotHelper(Activity activity) {
        this.activity = activity;
    }
}
