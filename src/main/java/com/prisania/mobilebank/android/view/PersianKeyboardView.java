/*
 * A KeyboardView that only forwards its two constructors; PersianInputMethod inflates it from
 * persian_txt_input and casts the result to this type.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class PersianKeyboardView extends KeyboardView {
    public PersianKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public PersianKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
