/*
 * Runs a two-stage SATNA interbank transfer form. In the first stage only the source account
 * field, the Sheba field and the inquiry button are visible. Inquiry validates those two fields,
 * shows a progress dialog and binds SatnaTransferService; the reply, handled by
 * DestinationReplyHandler, shows the destination owner, locks the Sheba field and reveals the
 * remaining fields and the confirm button. Confirm validates every field and opens a confirmation
 * dialog listing the values. TransferServiceConnection, once bound, sends those values with the
 * transaction password fields as a TRANSFER_SATNA request, and TransferReplyHandler opens the
 * confirm action on success. Most views live in static fields, so hideFields and the handlers act
 * on whichever instance ran initViews last.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.method.KeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.AccountArrayAdapter;
import com.prisania.mobilebank.android.view.EmailArrayAdapter;
import com.prisania.mobilebank.android.view.ParsianButton;
import com.prisania.mobilebank.android.view.PersianAutoComplete;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;
import com.prisania.mobilebank.android.view.PersianCustomEditText;
import com.prisania.mobilebank.android.view.PersianTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import o.AccountRepository;
import o.AccountTextWatcher;
import o.AmountTextWatcher;
import o.AppContext;
import o.ContactDao;
import o.ContactItem;
import o.DestinationRequest;
import o.FormType;
import o.InterbankTransferRequest;
import o.SatnaTransferConfirmationDialog;
import o.SatnaTransferService;
import o.ShebaValidator;
import o.ToastUtils;
import o.TransferFormAction;

public class SatnaTransferFormActivity extends BaseFormActivity<TransferFormAction> implements View.OnTouchListener {

    /**
     * Set to this class's runtime name in initViews and stays empty until then.
     */
    public static String activityClassName = "";

    // region fields
    private ImageButton dropdownButton;
    /**
     * Static and shared across instances; it is assigned in initViews, so any use before that sees
     * null.
     */
    public static ParsianButton inquiryButton;
    public static ParsianButton confirmButton;
    public static PersianTextView accountLabel;
    public static PersianTextView amountLabel;
    public static PersianTextView factorLabel;
    public static PersianTextView hintLabel;
    public static PersianTextView ownerNameLabel;
    public static PersianTextView shebaLabel;
    public static PersianTextView detailLabel;
    private PersianCustomAutoComplete accountNumberField;
    public static PersianCustomEditText shebaField;
    public static PersianCustomEditText amountField;
    public static PersianCustomEditText ownerNameField;
    public static PersianCustomEditText ownerFamilyField;
    public static PersianCustomEditText factorNumberField;
    public static PersianCustomEditText phoneField;
    public static PersianCustomEditText descriptionField;
    public static PersianAutoComplete emailField;
    /**
     * Sheba field's original key listener, saved so the field can be made editable again after a
     * successful inquiry sets its listener to null.
     */
    private KeyListener shebaKeyListener;
    /**
     * Built as "IR" plus the Sheba field text on each inquiry and confirm click; the destination
     * request reads it when the service connects.
     */
    String shebaNumber;
    /**
     * Written by TransferServiceConnection just before sending: null for an empty e-mail field,
     * otherwise the field text.
     */
    String email;
    /**
     * Read together with transactionPassType when the transfer request is built, so both must hold
     * their values before TransferServiceConnection is bound.
     */
    public String transactionPassword;
    public String transactionPassType;
    /**
     * Copied from the owner name and family fields each time the confirmation summary is built.
     */
    public static String lastOwnerName = "";
    public static String lastOwnerFamily = "";
    // endregion

    // region serviceRelated fields
    public static ProgressDialog progressDialog;
    /**
     * Messenger wrapping the binder of the connected SatnaTransferService, set in
     * onServiceConnected.
     */
    Messenger serviceMessenger;
    /**
     * Last destination request sent; its replyTo routes the answer to a new
     * DestinationReplyHandler.
     */
    Message pendingMessage;
    // endregion

    public SatnaTransferFormActivity() {
        // Form type, action set and layout are fixed here in the constructor, before any lifecycle
        // callback runs.
        formType = FormType.TRANSFER_SATNA;
        buttons = TransferFormAction.values();
        layoutId = R.layout.satna_transfer_form_activity;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        activityClassName = this.getClass().getName();

        dropdownButton = (ImageButton) findViewById(R.id.dropdown_button);

        inquiryButton = (ParsianButton) findViewById(R.id.satna_inquiry_button);
        confirmButton = (ParsianButton) findViewById(R.id.satna_confirm_button);

        accountLabel = (PersianTextView) findViewById(R.id.account_number_title);
        amountLabel = (PersianTextView) findViewById(R.id.amount_title);
        factorLabel = (PersianTextView) findViewById(R.id.factor_number_title);
        hintLabel = (PersianTextView) findViewById(R.id.hint_one);
        ownerNameLabel = (PersianTextView) findViewById(R.id.owner_name_title);
        shebaLabel = (PersianTextView) findViewById(R.id.sheba_number_title);
        detailLabel = (PersianTextView) findViewById(R.id.detailes_title);
        ownerNameLabel = (PersianTextView) findViewById(R.id.owner_name_title);

        accountNumberField = (PersianCustomAutoComplete) findViewById(R.id.account_number_field);
        shebaField = (PersianCustomEditText) findViewById(R.id.sheba_number_field);
        amountField = (PersianCustomEditText) findViewById(R.id.amount_field);
        ownerNameField = (PersianCustomEditText) findViewById(R.id.owner_name_field);
        ownerFamilyField = (PersianCustomEditText) findViewById(R.id.owner_family_field);
        factorNumberField = (PersianCustomEditText) findViewById(R.id.factor_number_field);
        phoneField = (PersianCustomEditText) findViewById(R.id.phone_field);
        descriptionField = (PersianCustomEditText) findViewById(R.id.description_field);
        emailField = (PersianAutoComplete) findViewById(R.id.email_field);

        // Starting state: confirm is hidden and every field except the source account and Sheba is
        // hidden, so only the inquiry path is open.
        confirmButton.setVisibility(View.INVISIBLE);

        hideFields();

        // Saved before any lock is applied, so onTouch can restore editing later.
        shebaKeyListener = shebaField.getKeyListener();

        // One listener serves all these views; onTouch branches on which view was touched.
        dropdownButton.setOnTouchListener(this);
        accountNumberField.setOnTouchListener(this);
        emailField.setOnTouchListener(this);
        emailField.setOnTouchListener(this);
        shebaField.setOnTouchListener(this);

        // Suggestions appear after a single typed character.
        accountNumberField.setThreshold(1);
        emailField.setThreshold(1);

        accountNumberField.addTextChangedListener(new AccountTextWatcher(accountNumberField));
        amountField.addTextChangedListener(new AmountTextWatcher(amountField));

        // Fill the source account suggestions
        try {
            // A failure while loading accounts is only printed, and the field is left without
            // suggestions.
            ArrayList accounts = AccountRepository.getAccounts();
            accountNumberField.setAdapter(new AccountArrayAdapter(AppContext.getContext(), R.layout.list_item_account, accounts));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fill the e-mail suggestions saved for the current user
        try {
            // The contact DAO is a lazily created shared instance.
            if (ContactDao.instance == null) {
                ContactDao.instance = new ContactDao();
            }
            ContactDao dao = ContactDao.instance;
            // Saved e-mails are filtered by the session user id, turned into a string for the
            // query values.
            String userId = "" + AppContext.getSession().userId;
            ContentValues values = new ContentValues();
            values.put(ContactItem.Column.USER_ID.columnName, userId);
            ArrayList emails = dao.query(values, new ArrayList<>(), "");
            emailField.setAdapter(new EmailArrayAdapter(AppContext.getContext(), emails));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Buttons are matched by the view id carried in each TransferFormAction, so a click on any
        // other view falls through both checks and does nothing.
        View temp = findViewById(TransferFormAction.INQUIRY.viewId);

        if (v.equals(temp)) {

            // The field holds the Sheba number without its country prefix; typing 123 gives IR123,
            // which is upper-cased only for validation.
            shebaNumber = "IR" + shebaField.getText().toString();

            // Checks run in order and the first failure shows its message and ends the click:
            // empty account, then empty Sheba, then a Sheba that ShebaValidator rejects.
            if (accountNumberField.getText() == null || accountNumberField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.account_number_not_null);
                return;
            } else if (shebaField.getText() == null || shebaField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.sheba_number_not_null);
                return;
            } else if (!ShebaValidator.isValid(shebaNumber.toUpperCase())) {
                ToastUtils.showToast(this, R.string.sheba_invalid);
                return;
            }

            ToastUtils.showToast(this, R.string.info_notify);

            // The dialog can't be dismissed by touching outside it; DestinationReplyHandler
            // dismisses it when the reply arrives.
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            progressDialog.setContentView(R.layout.progress_dialog);

            // A new connection is bound on each click and added to the inherited connections list;
            // the request itself goes out in onServiceConnected.
            Intent service = new Intent(this, SatnaTransferService.class);
            DestinationServiceConnection connection = new DestinationServiceConnection();
            connections.add(connection);
            bindService(service, connection, Context.BIND_AUTO_CREATE);

            return;
        }

        temp = findViewById(TransferFormAction.CONFIRM.viewId);

        if (v.equals(temp)) {

            // Confirm checks run in a fixed order, each showing its own message and ending the
            // click at the first failure.
            if (shebaField.getText() == null || shebaField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.sheba_number_not_null);
                return;
            }
            if (amountField.getText() == null || amountField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.amount_not_null);
                return;
            }
            // Grouping separators (comma and the Arabic thousands separator) are stripped before
            // parsing, so 1,250,000 parses as 1250000; a zero amount is rejected with the
            // amount_overflow message.
            if (Long.parseLong(amountField.getText().toString().replaceAll("[,\u066C]", "")) == 0) {
                ToastUtils.showToast(this, R.string.amount_overflow);
                return;
            }
            if (ownerNameField.getText() == null || ownerNameField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.owner_name_not_null);
                return;
            }
            if (ownerFamilyField.getText() == null || ownerFamilyField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.owner_family_not_null);
                return;
            }
            if (factorNumberField.getText() == null || factorNumberField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.factor_number_not_null);
                return;
            }
            // An empty phone field is reported with the phone_first_digit_invalid message.
            if (phoneField.getText() == null || phoneField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.phone_first_digit_invalid);
                return;
            }
            // An empty description is filled with a single space and the click ends there, so the
            // user has to press confirm again to go on.
            if (descriptionField.getText() == null || descriptionField.getText().toString().equals("")) {
                descriptionField.setText(" ");
                return;
            }

            // E-mail is optional: only a non-empty value is checked against the pattern.
            if (!"".equals(emailField.getText().toString())) {

                String strPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                Pattern pattern = Pattern.compile(strPattern);
                final String mail = emailField.getText().toString();
                if (!pattern.matcher(mail).matches()) {
                    ToastUtils.showToast(SatnaTransferFormActivity.this, R.string.mail_address_invalid);
                    return;
                }
            }

            // Rebuilt from the field so the dialog shows the current prefixed value.
            shebaNumber = "IR" + shebaField.getText().toString();

            final PersianConfirmationDialog dialog =
                    new SatnaTransferConfirmationDialog(
                            this,
                            SatnaTransferFormActivity.this,
                            PersianConfirmationDialog.Type.ACCOUNT_PAYMENT_PASS_DIALOG);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.form_fragment_row);
            // For Persian, the U+202A left-to-right embedding mark is put before the account
            // number so its digits and separators keep left-to-right order inside right-to-left
            // text.
            if (AppContext.getLocale().getLanguage().equals("fa")) {
                adapter.add(getResources().getString(R.string.account_number) +
                        ": \u202a" + accountNumberField.getText().toString());
            } else {
                adapter.add(getResources().getString(R.string.account_number) +
                        ": " + accountNumberField.getText().toString());
            }
            adapter.add(getResources().getString(R.string.sheba_number) + ": " + shebaNumber);
            adapter.add(getResources().getString(R.string.owner_name) +
                    ": " + ownerNameField.getText().toString());
            adapter.add(getResources().getString(R.string.owner_family) +
                    ": " + ownerFamilyField.getText().toString());
            // Owner name and family are stored statically at the moment the summary is built.
            lastOwnerName = ownerNameField.getText().toString();
            lastOwnerFamily = ownerFamilyField.getText().toString();
            // The amount is shown as typed, separators included, followed by the rial label; only
            // the sent request strips the separators.
            adapter.add(getResources().getString(R.string.amount) +
                    ": " + amountField.getText().toString() +
                    getResources().getString(R.string.rial));
            adapter.add(getResources().getString(R.string.factor_number) +
                    ": " + factorNumberField.getText().toString());
            adapter.add(getResources().getString(R.string.mobile_phone_number) +
                    ": " + phoneField.getText().toString());
            adapter.add(getResources().getString(R.string.description) +
                    ": " + descriptionField.getText().toString());
            adapter.add(getResources().getString(R.string.mail_address) +
                    ": " + emailField.getText().toString());

            // Rows appear in the dialog in the order they were added.
            dialog.setContent(adapter);
            dialog.show();

            return;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Touching the dropdown button opens the account suggestions.
        if (dropdownButton.equals(v)) {
            accountNumberField.showDropDown();
        }
        else if (accountNumberField.equals(v)) {

            try {
                // Accounts are reloaded on each touch so the suggestions follow the current
                // repository contents.
                ArrayList accounts = AccountRepository.getAccounts();
                accountNumberField.setAdapter(new AccountArrayAdapter(AppContext.getContext(), R.layout.list_item_account, accounts));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The helper is given the field and its contact drawable; its return value is not used
            // for this field.
            ToastUtils
                    .handleDrawableTouch(
                            event, getResources().getDrawable(R.drawable.ic_contact_phone), accountNumberField);
        }
        else if (shebaField.equals(v)) {
            // A non-zero result sends the form back to the inquiry stage: confirm is hidden,
            // inquiry is shown, the Sheba field becomes editable again with the saved listener,
            // and the later fields are hidden.
            int actionType = ToastUtils.handleDrawableTouch(event,
                    getResources().getDrawable(R.drawable.ic_contact_phone), shebaField);

            if (actionType != 0) {

                confirmButton.setVisibility(View.INVISIBLE);
                inquiryButton.setVisibility(View.VISIBLE);
                amountLabel.setVisibility(View.INVISIBLE);
                ownerFamilyField.setVisibility(View.INVISIBLE);
                shebaField.setKeyListener(shebaKeyListener);
                hideFields();
            }
        } else if (emailField.equals(v)) {

            // Saved e-mails are queried again for the session user before the dropdown opens.
            try {
                if (ContactDao.instance == null) {
                    ContactDao.instance = new ContactDao();
                }
                ContactDao dao = ContactDao.instance;
                String userId = "" + AppContext.getSession().userId;
                ContentValues values = new ContentValues();
                values.put(ContactItem.Column.USER_ID.columnName, userId);
                ArrayList emails = dao.query(values, new ArrayList<>(), "");
                emailField.setAdapter(new EmailArrayAdapter(AppContext.getContext(), emails));
            } catch (Exception e) {
                e.printStackTrace();
            }

            emailField.showDropDown();
        }

        return false;
    }

    /**
     * Static because it works only on the static view fields, so it must run after initViews has
     * assigned them. The source account and Sheba fields are left as they are.
     */
    private static void hideFields() {
        accountLabel.setVisibility(View.INVISIBLE);
        amountLabel.setVisibility(View.INVISIBLE);
        factorLabel.setVisibility(View.INVISIBLE);
        hintLabel.setVisibility(View.INVISIBLE);
        shebaLabel.setVisibility(View.INVISIBLE);
        detailLabel.setVisibility(View.INVISIBLE);
        ownerNameLabel.setVisibility(View.INVISIBLE);
        amountField.setVisibility(View.INVISIBLE);
        ownerNameField.setVisibility(View.INVISIBLE);
        ownerFamilyField.setVisibility(View.INVISIBLE);
        factorNumberField.setVisibility(View.INVISIBLE);
        phoneField.setVisibility(View.INVISIBLE);
        descriptionField.setVisibility(View.INVISIBLE);
        emailField.setVisibility(View.INVISIBLE);
    }

    // region service connections

    final class DestinationServiceConnection implements ServiceConnection {

        private SatnaTransferFormActivity activity = SatnaTransferFormActivity.this;

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            // Asks the service for the destination name of the Sheba number built by the click
            // that bound this connection.
            DestinationRequest request = new DestinationRequest();
            request.operation = DestinationRequest.Operation.GET_DESTINATION_NAME;
            request.shebaNumber = shebaNumber;
            // Message code 0 carries the request as obj, and replyTo sends the answer to a new
            // DestinationReplyHandler.
            pendingMessage = Message.obtain(null, 0, request);
            pendingMessage.replyTo = new Messenger(new DestinationReplyHandler());
            // The binder is wrapped in a Messenger, so the exchange with the service is done by
            // message passing.
            serviceMessenger = new Messenger(binder);
            try {
                serviceMessenger.send(pendingMessage);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Created inside onServiceConnected, which Android calls on the main thread, so replies are
     * handled there and may update views.
     */
    final class DestinationReplyHandler extends Handler {

        private SatnaTransferFormActivity activity = SatnaTransferFormActivity.this;

        DestinationReplyHandler() {

        }

        /**
         * Shows the owner the bank names for the Sheba number and the rest of the form; the Sheba
         * field is kept as asked until it is cleared.
         */
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for every reply, failed ones included; a status
            // other than SUCCEEDED then leaves the form in the inquiry stage with no message.
            progressDialog.dismiss();
            DestinationRequest request = (DestinationRequest) msg.obj;
            if (!DestinationRequest.Status.SUCCEEDED.equals(request.status))
                return;
            hintLabel.setText(getString(R.string.destination_owner) + ": " + request.ownerName);
            // A null key listener makes the Sheba field read-only, so the inquired number can't be
            // edited; onTouch restores the saved listener.
            shebaField.setKeyListener(null);
            for (View field : new View[] { accountLabel, amountLabel, factorLabel, hintLabel, shebaLabel, detailLabel,
                    ownerNameLabel, amountField, ownerNameField, ownerFamilyField, factorNumberField, phoneField,
                    descriptionField, emailField, confirmButton })
                field.setVisibility(View.VISIBLE);
            inquiryButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Public, unlike the other connections; once bound, it sends the filled form as a
     * TRANSFER_SATNA request.
     */
    public final class TransferServiceConnection implements ServiceConnection {

        private SatnaTransferFormActivity activity = SatnaTransferFormActivity.this;

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {

            Message msg = Message.obtain();
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                // The Sheba value is the raw field text without the IR prefix, unlike the inquiry
                // and the dialog; the amount is sent with its separators removed.
                params.put("acc-num", activity.accountNumberField.getText().toString());
                params.put("sheba-num", shebaField.getText().toString());
                params.put("owner-name", ownerNameField.getText().toString());
                params.put("owner-family", ownerFamilyField.getText().toString());
                params.put("phone", phoneField.getText().toString());
                params.put("factor-number", factorNumberField.getText().toString());
                params.put("description", descriptionField.getText().toString());
                params.put("amount", amountField.getText().toString().replaceAll("[,\u066C]", ""));
                // Password and password type are taken from the public fields as they stand at
                // this moment.
                params.put("trs-pass", activity.transactionPassword);
                params.put("trsPassType", activity.transactionPassType);

                // An empty e-mail field is sent as a null value under the email key.
                if (emailField.getText() == null || emailField.getText().toString().equals("")) {
                    email = null;
                } else {
                    email = emailField.getText().toString();
                }

                params.put("email", activity.email);

                InterbankTransferRequest message = new InterbankTransferRequest();
                message.requestType = InterbankTransferRequest.RequestType.TRANSFER_SATNA;
                message.params = params;

                msg.obj = message;
                msg.replyTo = new Messenger(new TransferReplyHandler());

                Messenger rateMessenger = new Messenger(binder);
                rateMessenger.send(msg);
            } catch (RemoteException e) {
                ToastUtils.showToast(activity.getApplicationContext(),
                        R.string.network_error);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Like DestinationReplyHandler, it is created on the main thread inside onServiceConnected, so
     * the reply is handled there.
     */
    final class TransferReplyHandler extends Handler {

        private SatnaTransferFormActivity activity = SatnaTransferFormActivity.this;

        TransferReplyHandler() {

        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The reply's obj must be an InterbankTransferRequest with a status. Only SUCCEEDED moves on,
            // opening the CONFIRM action with CLEAR_TOP. Any other status leaves the form as it
            // is.
            if (((InterbankTransferRequest) msg.obj).status.equals(InterbankTransferRequest.ResultStatus.SUCCEEDED)) {
                Intent transferForm = new Intent(TransferFormAction.CONFIRM.action);
                transferForm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(transferForm);
            }
        }
    }
    // endregion
}
