package o;

import android.text.Editable;
import android.widget.TextView;

/** Shows an amount with thousands separators: as the user types into an amount field, and for amounts in messages. */
public class AmountTextWatcher extends AfterTextWatcher {

    private final TextView field;
    private boolean formatting;

    public AmountTextWatcher(TextView field) {
        this.field = field;
    }

    /** The amount with a comma between each three digits: -1250000 gives -1,250,000; text that is no number stays. */
    public static String format(String amount) {
        String digits = amount.trim().replaceAll("[,\u066c]", "");
        if (!digits.matches("-?\\d+"))
            return amount;
        boolean negative = digits.startsWith("-");
        if (negative)
            digits = digits.substring(1);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0)
                out.append(',');
            out.append(digits.charAt(i));
        }
        return (negative ? "-" : "") + out;
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (formatting)
            return;
        String formatted = format(text.toString());
        if (!formatted.equals(text.toString())) {
            formatting = true;
            text.replace(0, text.length(), formatted);
            formatting = false;
        }
    }
}
