/*
 * An AutoCompleteTextView that picks its font by locale and passes its hint and any non-null text
 * through PersianGlyphs.toGlyphs. Each constructor calls applyFontAndHint after the superclass has
 * set up the view.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import o.AppContext;
import o.PersianGlyphs;

public class PersianCustomAutoComplete extends AutoCompleteTextView {

    static {
        new PersianToGlyphs();
    }

    public PersianCustomAutoComplete(Context context) {
        super(context);
        applyFontAndHint();
    }

    public PersianCustomAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAndHint();
    }

    public PersianCustomAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontAndHint();

    }

    /**
     * If AppContext's locale language is "fa", BYekan.ttf is loaded from the assets; any other
     * language loads roboto.ttf. A new Typeface is created for each instance. A null or empty hint
     * is left unchanged.
     */
    private void applyFontAndHint() {
        if (AppContext.getLocale().getLanguage().equals("fa"))
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "BYekan.ttf"));
        else
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "roboto.ttf"));

        if (getHint() != null && !getHint().toString().equals("")) {
            setHint(PersianGlyphs.toGlyphs(getHint().toString()));
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // A null text is ignored and the current text stays; PersianAutoComplete, by contrast,
        // clears the view on null.
        if (text != null)
            super.setText(PersianGlyphs.toGlyphs(text.toString()), type);
    }
}
