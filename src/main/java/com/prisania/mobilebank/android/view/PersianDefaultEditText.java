/*
 * An EditText that picks its font by AppContext's locale and converts its hint with
 * PersianGlyphs.toGlyphs at construction. Unlike PersianCustomEditText, it does not override
 * setText, so its text is not converted.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import o.AppContext;
import o.PersianGlyphs;

public class PersianDefaultEditText extends EditText {

    public PersianDefaultEditText(Context context) {
        super(context);
        applyFontAndHint();
    }

    public PersianDefaultEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAndHint();
    }

    public PersianDefaultEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontAndHint();

    }

    /**
     * The language "fa" loads BYekan.ttf from the assets and any other language loads roboto.ttf;
     * a null or empty hint is left as it is.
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
}
