/*
 * An abstract Dialog with no title that subclasses complete by implementing onConfirmed.
 * setupViews inflates persian_share_pass_dialog, collapses table rows and sets the title by type,
 * and wires the confirm and cancel buttons to ConfirmClickListener and CancelClickListener, each
 * given this dialog. setContent then fills the layout's list view with an adapter.
 */
package com.prisania.mobilebank.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.BaseActivity;

import o.CancelClickListener;
import o.ConfirmClickListener;

public abstract class PersianConfirmationDialog extends Dialog {

    private int layoutResId = R.layout.persian_share_pass_dialog;


    public enum Type {
        ACCOUNT_PAYMENT_PASS_DIALOG,
        CARD_PAYMENT_PASS_DIALOG,
        NOTIFICATION_DIALOG
    }

    public PersianConfirmationDialog.Type type = Type.ACCOUNT_PAYMENT_PASS_DIALOG;

    public PersianConfirmationDialog(Context context) {
        super(context);
        setupViews();
    }


    /**
     * The field initialiser runs after super, so this.type must be assigned afterwards and before
     * setupViews, or the rows and title would not match the given type.
     */
    public PersianConfirmationDialog(BaseActivity activity, Type type) {
        super(activity, R.style.ParsianDialog);
        this.type = type;
        setupViews();
    }

    public abstract void onConfirmed();

    private void setupViews() {

        // Android requires the window feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(this.layoutResId);

        // Each hidden row is made invisible and also given 0 by 0 layout params, so it no longer
        // takes space. NOTIFICATION_DIALOG hides the comments and password rows,
        // CARD_PAYMENT_PASS_DIALOG hides only the password row, and ACCOUNT_PAYMENT_PASS_DIALOG
        // keeps both.
        if (type.equals(Type.NOTIFICATION_DIALOG)) {
            findViewById(R.id.shareCommentsTableRow).setVisibility(View.INVISIBLE);
            findViewById(R.id.shareCommentsTableRow).setLayoutParams(new TableLayout.LayoutParams(0, 0));
        }

        if (type.equals(Type.CARD_PAYMENT_PASS_DIALOG) || type.equals(Type.NOTIFICATION_DIALOG)) {
            findViewById(R.id.sharePasswordTableRow).setVisibility(View.INVISIBLE);
            findViewById(R.id.sharePasswordTableRow).setLayoutParams(new TableLayout.LayoutParams(0, 0));
        }

        final PersianTextView title = (PersianTextView) findViewById(R.id.dialogTitle);
        Button okButton = (Button) findViewById(R.id.confirmShareButton);

        // NOTIFICATION_DIALOG sets no title here and keeps whatever title the layout gives.
        if (type.equals(Type.ACCOUNT_PAYMENT_PASS_DIALOG)) {
            title.setText(R.string.account_payment_conf_dialog_title);
        } else if (type.equals(Type.CARD_PAYMENT_PASS_DIALOG)) {
            title.setText(R.string.card_payment_conf_dialog_title);
        }

        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getContext(), R.array.card_payment_passwords_id_array, R.layout.sherlock_spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.sherlock_spinner_item);

        okButton.setOnClickListener(new ConfirmClickListener(this));
        Button cancelButton = (Button) findViewById(R.id.cancelShareButton);
        cancelButton.setOnClickListener(new CancelClickListener(this));

    }

    /**
     * Works only after setupViews has set the content view, which every constructor does, so
     * listView can be found.
     */
    public void setContent(ArrayAdapter<String> itemsAdapter) {
        ListView items = (ListView) findViewById(R.id.listView);
        items.setAdapter(itemsAdapter);
    }
}
