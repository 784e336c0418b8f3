package o;

import android.view.View;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.LoginFormActivity;

/** The login form's silent (local password) mode: hides the one-time-password field. */
public class SilentLoginClickListener implements View.OnClickListener {

    private final LoginFormActivity activity;

    public SilentLoginClickListener(LoginFormActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.findViewById(R.id.otpInput).setVisibility(View.GONE);
    }
}
