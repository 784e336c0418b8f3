package o;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Keeps the splash screen up for a moment, then opens registration or login. */
public class SplashLoader extends Thread {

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
            return;
        }
        splash.runOnUiThread(new Runnable() {
            public void run() {
                if (splash.isFinishing())
                    return;
                boolean registered = splash.getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE)
                        .contains("client-customer-number");
                Intent intent = new Intent((registered ? AppScreen.LOGIN : AppScreen.REGISTRATION).action);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                splash.startActivity(intent);
                splash.finish();
            }
        });
    }
}
