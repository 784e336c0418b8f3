package o;

import android.text.TextWatcher;

/** A field's watcher that acts only once the text has changed (afterTextChanged). */
public abstract class AfterTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
