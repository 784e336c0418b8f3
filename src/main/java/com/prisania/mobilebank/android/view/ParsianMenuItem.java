/*
 * A RelativeLayout whose constructors only forward to RelativeLayout. Its container LinearLayout
 * is created from getContext() when the fields initialise, which happens after the super
 * constructor has set the context.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ParsianMenuItem extends RelativeLayout {
    private LinearLayout container = new LinearLayout(this.getContext());

    public ParsianMenuItem(Context context) {
        super(context);

    }

    public ParsianMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParsianMenuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



}
