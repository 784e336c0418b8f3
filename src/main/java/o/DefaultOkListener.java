package o;

import android.app.Activity;
import android.view.View;

/** OK button of a message screen that has nothing more to do: closes it. */
public class DefaultOkListener implements View.OnClickListener {

    private final Activity activity;

    public DefaultOkListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
