package o;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.Locale;

/** A language chosen from the language list (R.array.lang_name, in the order of Locales.Language): the screen opens again in it. */
public class LanguageDialogListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public LanguageDialogListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppContext.setLocale(new Locale(Locales.Language.values()[which].code));
        dialog.dismiss();
        ThemeListener.reopen(activity);
    }
}
