package o;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/** Keeps a card number field to a card number's 16 digits (a longer pasted or picked text is cut). */
public class CardNumberWatcher implements TextWatcher {

    private final TextView field;

    public CardNumberWatcher(TextView field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        String digits = text.toString().replaceAll("[^0-9]", "");
        if (digits.length() > 16)
            text.replace(0, text.length(), digits.substring(0, 16));
    }
}
