package core;

import android.app.Activity;

/** Screen helpers callable from any thread. */
public class ActivityUtils {

    /** Finishes the screen on the main thread. */
    public static void finish(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
