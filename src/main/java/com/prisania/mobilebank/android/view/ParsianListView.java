/*
 * A ScrollView whose constructors only forward to ScrollView; it keeps a private direction string
 * initialised to "rtl".
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ParsianListView extends ScrollView {
    private String direction="rtl";



    public ParsianListView(Context context) {
        super(context);


    }

    public ParsianListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


}
