/*
 * Runs on its own thread. It sleeps for SPLASH_TIME, then on the UI thread opens the screen that
 * AppScreen.entry picks and finishes the splash.
 */
package o;

import android.app.Activity;
import android.content.Intent;

/** Keeps the splash screen up for a moment, then opens registration or login. */
public class SplashLoader extends Thread {

    /**
     * In milliseconds, so 1.5 seconds.
     */
    static final long SPLASH_TIME = 1500;

    private final Activity splash;

    public SplashLoader(Activity splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(SPLASH_TIME);
        } catch (InterruptedException e) {
            // An interrupt ends the thread without opening any screen.
            return;
        }
        splash.runOnUiThread(new Runnable() {
            public void run() {
                // Skips the switch if the splash is already closing, for example because the user
                // left during the wait.
                if (splash.isFinishing())
                    return;
                Intent intent = new Intent(AppScreen.entry(splash).action);
                // If the target screen is already in the task, the activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                splash.startActivity(intent);
                splash.finish();
            }
        });
    }
}
