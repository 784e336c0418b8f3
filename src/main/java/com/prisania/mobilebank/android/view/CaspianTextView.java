package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.util.AttributeSet;

/** The newer version's text view: the app's text view, in the font of the chosen language. */
public class CaspianTextView extends PersianTextView {

    public CaspianTextView(Context context) {
        super(context);
    }

    public CaspianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
