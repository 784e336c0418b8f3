/*
 * An AutoCompleteTextView that passes its hint, once at construction, and every text given to
 * setText through PersianGlyphs.toGlyphs. The static block creates a PersianToGlyphs once, when
 * the class is loaded.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import o.PersianGlyphs;

public class PersianAutoComplete extends AutoCompleteTextView {

    static {
        new PersianToGlyphs();
    }

    public PersianAutoComplete(Context context) {
        super(context);
        applyPersianHint();
    }

    public PersianAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPersianHint();
    }

    public PersianAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyPersianHint();
    }

    /**
     * A null or empty hint is skipped and left as it is; otherwise the hint from the layout is
     * replaced by its converted form.
     */
    private void applyPersianHint() {
        if (getHint() != null && !getHint().toString().equals("")) {
            setHint(PersianGlyphs.toGlyphs(getHint().toString()));
        }
    }

    /**
     * Adds nothing to AutoCompleteTextView's handling; the text has already been converted in
     * setText.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // All text passes through PersianGlyphs.toGlyphs. A null text clears the view, as
        // TextView allows.
        super.setText(text == null ? null : PersianGlyphs.toGlyphs(text.toString()), type);
    }
}
