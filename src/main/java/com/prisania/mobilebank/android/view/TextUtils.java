/*
 * Gives a TextView the XBZar.ttf font from the app assets.
 */
package com.prisania.mobilebank.android.view;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextUtils {
    public static void setConfiguration(TextView textView) {
        // A new Typeface is built from the asset on every call.
        Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(), "XBZar.ttf");
        textView.setTypeface(tf);
    }
}
