/*
 * Shows the splash layout and starts a SplashLoader with this activity. If either step throws, the
 * SPLASH action is started again through the application context and this activity finishes.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisania.mobilebank.android.R;

import o.AppContext;
import o.AppScreen;
import o.SplashLoader;

public class SplashFormActivity extends Activity {

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        try {
            setContentView(R.layout.splash_form_activity);
            new SplashLoader(SplashFormActivity.this).start();
        } catch (Exception e) {
            Intent intent = new Intent(AppScreen.SPLASH.action);
            // NEW_TASK is required because the intent is started from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
            finish();
        }
    }
}
