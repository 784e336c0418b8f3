package o;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/** A theme chosen from the theme list (R.array.theme_name, in the order of AppContext.Session.Theme): the screen opens again in it. */
public class ThemeListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ThemeListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppContext.setTheme(AppContext.Session.Theme.values()[which]);
        dialog.dismiss();
        reopen(activity);
    }

    /** Opens the screen again, so it is drawn with the new theme or language. */
    static void reopen(Activity activity) {
        Intent intent = new Intent(activity.getIntent());
        activity.finish();
        activity.startActivity(intent);
    }
}
