package o;

import android.text.Editable;
import android.widget.TextView;

/**
 * Keeps an account or card number field a plain number as the user types or picks: Persian and Arabic digits become
 * Latin ones, and every character that is no digit, dot or dash (spaces of a picked card number, letters) is dropped.
 */
public class AccountTextWatcher extends AfterTextWatcher {

    private final TextView field;
    private boolean cleaning;

    public AccountTextWatcher(TextView field) {
        this.field = field;
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (cleaning)
            return;
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u06f0' && c <= '\u06f9')
                c = (char) ('0' + c - '\u06f0');
            else if (c >= '\u0660' && c <= '\u0669')
                c = (char) ('0' + c - '\u0660');
            if ((c >= '0' && c <= '9') || c == '.' || c == '-')
                number.append(c);
        }
        if (!number.toString().equals(text.toString())) {
            cleaning = true;
            text.replace(0, text.length(), number);
            cleaning = false;
        }
    }
}
