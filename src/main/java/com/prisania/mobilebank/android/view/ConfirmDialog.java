/*
 * Base for confirm dialogs with confirm and cancel buttons on the confirm_dialog layout. Both
 * constructors share initViews, and only the one taking ConfirmACHAutoTransferFormActivity applies
 * CustomDialogTheme.
 */
package com.prisania.mobilebank.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.ConfirmACHAutoTransferFormActivity;

import o.ConfirmDialogCancelClickListener;
import o.ConfirmDialogConfirmClickListener;

public abstract class ConfirmDialog extends Dialog {

    public ParsianButton confirmButton;
    public ParsianButton cancelButton;

    public ConfirmDialog(ConfirmACHAutoTransferFormActivity activity) {
        super(activity, R.style.CustomDialogTheme);

        initViews();
    }

    public ConfirmDialog(Context context) {
        super(context);

        initViews();

    }

    private void initViews() {
        // Requested before setContentView, because Android refuses window features once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.confirm_dialog);
        confirmButton = (ParsianButton) findViewById(R.id.buttonOK);
        cancelButton = (ParsianButton) findViewById(R.id.buttonCancel);

        // Each button's listener is built around this dialog. Subclasses decide what onConfirm and
        // cancel do.
        confirmButton
                .setOnClickListener(new ConfirmDialogConfirmClickListener(
                        this));
        cancelButton
                .setOnClickListener(new ConfirmDialogCancelClickListener(this));

    }

    public abstract void onConfirm();

    @Override
    public abstract void cancel();

}
