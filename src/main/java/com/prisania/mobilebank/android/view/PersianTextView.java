package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import o.AppContext;
import o.PersianGlyphs;

public class PersianTextView extends TextView {

    static {
        new PersianToGlyphs();
    }

    public PersianTextView(Context context) {
        // Constructors chain down, so every path passes parsianTextViewStyleWhite (as the default
        // style attribute, which applies no style) and sets the locale font.
        this(context, null);
    }

    public PersianTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.parsianTextViewStyleWhite);
    }


    public PersianTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A "fa" locale uses BYekan.ttf and any other uses roboto.ttf, each loaded from assets per
        // instance.
        if (AppContext.getLocale().getLanguage().equals("fa"))
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "BYekan.ttf"));
        else
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "roboto.ttf"));

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // All text passes through PersianGlyphs.toGlyphs. A null text clears the view, as
        // TextView allows.
        super.setText(text == null ? null : PersianGlyphs.toGlyphs(text.toString()), type);
    }
}
