/*
 * Base for title-less dialogs built on the shared dialog layout. Its confirm and cancel buttons
 * are each wired to a listener built around the dialog, and subclasses supply onConfirm and
 * cancel.
 */
package com.prisania.mobilebank.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.prisania.mobilebank.android.R;

import o.CaspianDialogCancelClickListener;
import o.CaspianDialogConfirmClickListener;

public abstract class CaspianDialog extends Dialog {

    public ParsianButton confirmButton;
    public ParsianButton cancelButton;

    public CaspianDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog);
        confirmButton = (ParsianButton) findViewById(R.id.buttonOK);
        cancelButton = (ParsianButton) findViewById(R.id.buttonCancel);

        confirmButton.setOnClickListener(new CaspianDialogConfirmClickListener(
                this));
        cancelButton.setOnClickListener(new CaspianDialogCancelClickListener(
                this));
    }

    public abstract void onConfirm();

    @Override
    public abstract void cancel();

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void setText(int title) {
    };

}
