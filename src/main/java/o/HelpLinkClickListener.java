package o;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** The login form's help link: opens the help screen. */
public class HelpLinkClickListener implements View.OnClickListener {

    private final Activity activity;

    public HelpLinkClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.startActivity(new Intent(FormType.HELP_FORM.intentAction));
    }
}
