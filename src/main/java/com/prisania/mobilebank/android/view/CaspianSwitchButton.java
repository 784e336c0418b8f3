/*
 * Behaves exactly as the platform Switch; its only constructor takes layout attributes, which is
 * how layout inflation creates it.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** An on/off switch. */
public class CaspianSwitchButton extends Switch {

    public CaspianSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
