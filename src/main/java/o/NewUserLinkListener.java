/*
 * Registers itself on the new_user_link view when built. A click reads the customer number saved
 * in the user preferences, fetches that user's records and opens the new-login form with the first
 * record as its binding object.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.NewLoginFormActivity;

/** The login form's link to log in as another user: opens the new-login screen with the user kept on this device. */
public class NewUserLinkListener implements View.OnClickListener {

    private final Activity activity;

    public NewUserLinkListener(Activity activity, Context context) {
        this.activity = activity;
        activity.findViewById(R.id.new_user_link).setOnClickListener(this);
    }

    public void onClick(View view) {
        String customerNumber = activity.getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE)
                .getString("client-customer-number", "");
        // Makes the shared helper if no code has created it yet.
        if (DatabaseHelper.instance == null)
            DatabaseHelper.instance = new DatabaseHelper();
        Intent intent = new Intent(activity, NewLoginFormActivity.class);
        intent.putExtra("binding-object", (UserRecord) DatabaseHelper.instance.getRecords(customerNumber).get(0));
        activity.startActivity(intent);
    }
}
