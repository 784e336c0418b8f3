/*
 * An abstract Dialog with no title that shows connection_dialog_view. Its retry button is looked
 * up after setContentView, exposed as a public field, and sends its clicks to a RetryClickListener
 * holding this dialog.
 */
package com.prisania.mobilebank.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.prisania.mobilebank.android.R;

import util.RetryClickListener;

public abstract class PersianConnectionDetectorDialog extends Dialog {

    public ParsianButton button;

    public PersianConnectionDetectorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.connection_dialog_view);
        button = (ParsianButton) findViewById(R.id.connectionRetry);

        button.setOnClickListener(new RetryClickListener(this));
    }

}
