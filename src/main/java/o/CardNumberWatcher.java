package o;

import android.text.Editable;
import android.widget.TextView;

/** Keeps a card number field to a card number's 16 digits (a longer pasted or picked text is cut). */
public class CardNumberWatcher extends AfterTextWatcher {

    private final TextView field;

    public CardNumberWatcher(TextView field) {
        this.field = field;
    }

    @Override
    public void afterTextChanged(Editable text) {
        String digits = text.toString().replaceAll("[^0-9]", "");
        if (digits.length() > 16)
            text.replace(0, text.length(), digits.substring(0, 16));
    }
}
