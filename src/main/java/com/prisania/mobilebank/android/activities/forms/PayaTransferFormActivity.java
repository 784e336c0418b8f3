/*
 * Collects a PAYA interbank transfer in two stages. First the user picks a source account and
 * types a 24-character Sheba body, and an inquiry sends "IR" plus that body to
 * SatnaTransferService through a bound Messenger. DestinationConnection sends the request once the
 * service connects. DestinationHandler, on success, shows the returned owner name, locks the Sheba
 * field and reveals the amount, name, factor number, email and confirm controls. Confirm checks
 * every field and shows a PaymentConfirmationDialog with a summary. TransferConnection builds the
 * transfer parameter map, and TransferResultHandler opens the confirm action on success.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.method.KeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import o.PaymentConfirmationDialog;
import o.SatnaTransferService;
import o.ShebaValidator;
import o.ToastUtils;
import o.TransferActions;

public class PayaTransferFormActivity extends BaseFormActivity<TransferActions>
        implements View.OnTouchListener {
    private ImageButton dropdownButton;
    /**
     * Holds this activity's class name; it is set in initViews and set again when the Sheba field
     * resets the form.
     */
    public static String className = "";
    /**
     * The service Messenger from the last destination inquiry, set in
     * DestinationConnection.onServiceConnected.
     */
    Messenger messenger;
    /**
     * The full Sheba string, "IR" followed by the field text, e.g. "IR" plus 24 characters gives a
     * 26-character value; both the inquiry and the transfer read it.
     */
    public String shebaNumber;
    /**
     * The static view references are reassigned in every initViews, so they point at the views of
     * the instance that last ran it.
     */
    public static ParsianButton inquiryButton;
    public static ParsianButton confirmButton;
    private PersianCustomAutoComplete accountNumber;
    public static PersianCustomEditText sheba;
    public static PersianCustomEditText transferName;
    public static PersianCustomEditText amount;
    /**
     * The last destination request message; it is kept on the activity after it is sent.
     */
    Message pendingMessage;
    /**
     * The Sheba field's original key listener, kept so the field can be made editable again after
     * a successful inquiry sets it to null.
     */
    private KeyListener shebaKeyListener;
    public static PersianTextView shebaLabel;
    public static PersianTextView emailLabel;
    public static PersianAutoComplete email;
    /**
     * Set in TransferConnection to the email text, or to null when the field is empty.
     */
    String emailAddress;
    public static ProgressDialog progressDialog;
    public static PersianCustomEditText factorNumber;
    public static PersianTextView amountLabel;
    public static PersianTextView transferNameLabel;
    /**
     * Read by TransferConnection; an empty string is sent as null under "trs-pass".
     */
    public String transferPassword;
    public String passType;

    /**
     * Gives code outside the activity access to its service connections.
     */
    public static ArrayList getConnections(PayaTransferFormActivity activity) {
        return activity.connections;
    }

    /**
     * Sets the inherited formType, buttons and layoutId in the constructor, so they are in place
     * before any lifecycle method runs.
     */
    public PayaTransferFormActivity() {
        super();

        formType = FormType.TRANSFER_PAYA;
        buttons = TransferActions.values();
        layoutId = R.layout.activity_paya_transfer;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        className = this.getClass().getName();
        dropdownButton = (ImageButton) findViewById(R.id.paya_account_dropdown_button);
        inquiryButton = (ParsianButton) findViewById(R.id.paya_inquiry_button);
        confirmButton = (ParsianButton) findViewById(R.id.paya_confirm_button);

        shebaLabel = (PersianTextView) findViewById(R.id.paya_sheba_label);
        accountNumber = (PersianCustomAutoComplete) findViewById(R.id.paya_account_number);
        sheba = (PersianCustomEditText) findViewById(R.id.paya_sheba_number);
        amount = (PersianCustomEditText) findViewById(R.id.paya_amount);
        AmountTextWatcher amountTextWatcher = new AmountTextWatcher(amount);
        amount.addTextChangedListener(amountTextWatcher);
        transferName = (PersianCustomEditText) findViewById(R.id.paya_transfer_name);
        factorNumber = (PersianCustomEditText) findViewById(R.id.paya_factor_number);
        amountLabel = ((PersianTextView) findViewById(R.id.paya_amount_label));
        emailLabel = ((PersianTextView) findViewById(R.id.paya_email_label));
        transferNameLabel = ((PersianTextView) findViewById(R.id.paya_transfer_name_label));
        email = (PersianAutoComplete) findViewById(R.id.paya_email_auto_complete);

        // Saved before anything can replace it; DestinationHandler sets the listener to null and
        // the Sheba reset branch of onTouch restores this one.
        shebaKeyListener = sheba.getKeyListener();

        // Only the account, Sheba and inquiry controls start visible; everything after the inquiry
        // stays hidden until DestinationHandler gets a successful reply.
        shebaLabel.setVisibility(View.INVISIBLE);
        transferName.setVisibility(View.INVISIBLE);
        transferNameLabel.setVisibility(View.INVISIBLE);
        amount.setVisibility(View.INVISIBLE);
        amountLabel.setVisibility(View.INVISIBLE);
        factorNumber.setVisibility(View.INVISIBLE);
        emailLabel.setVisibility(View.INVISIBLE);
        email.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.INVISIBLE);

        // All of these route to onTouch, which tells them apart by comparing the view.
        dropdownButton.setOnTouchListener(this);
        accountNumber.setOnTouchListener(this);
        email.setOnTouchListener(this);
        sheba.setOnTouchListener(this);
        transferName.setOnTouchListener(this);

        // A threshold of 1 makes suggestions appear after a single typed character.
        accountNumber.setThreshold(1);
        email.setThreshold(1);
        AccountTextWatcher accountTextWatcher = new AccountTextWatcher(accountNumber);
        accountNumber.addTextChangedListener(accountTextWatcher);
        // If loading accounts fails, the stack trace is printed and the field is left without an
        // adapter; onTouch retries the same load on every touch of the field.
        try {
            ArrayList accounts = AccountRepository.getAccounts();
            AccountArrayAdapter accountsAdapter = new AccountArrayAdapter(AppContext.getContext(),
                    R.layout.dropdown_item, accounts );
            accountNumber.setAdapter(accountsAdapter);
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Creates the shared ContactDao on first use and reuses it afterwards; onTouch repeats
            // this same lookup.
            if (ContactDao.instance == null) {
                ContactDao.instance = new ContactDao();
            }
            ContactDao contactDao = ContactDao.instance;
            // Concatenating with "" turns the session's userId into the string stored under the
            // user id column.
            String userId = "" + AppContext.getSession().userId;

            ContentValues criteria = new ContentValues();
            criteria.put(ContactItem.Column.USER_ID.columnName, userId);

            // Contacts are filtered by the current user id only, and their list feeds the email
            // suggestions.
            ArrayList contacts = contactDao.query(criteria, new ArrayList<>(), "");

            EmailArrayAdapter contactsAdapter = new EmailArrayAdapter(AppContext.getContext(),
                    contacts);
            email.setAdapter(contactsAdapter);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Hides the soft keyboard before any check, so toasts and dialogs are not covered.
        InputMethodManager mgr = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Compares the clicked view with the button found by the enum's viewId, because one
        // handler serves both buttons.
        if (view.equals(findViewById(TransferActions.CONFIRM.viewId))) {
            if (accountNumber.getText() == null || accountNumber.getText().toString().equals("")) {
                ToastUtils.showToast(this,R.string.source_acc_empty_err);
                return;
            }

            // Account numbers shorter than 14 characters are refused, and longer ones pass this
            // check.
            if (accountNumber.getText().length() < 14) {
                ToastUtils.showToast(this,R.string.source_acc_number_length);
                return;
            }

            if (sheba.getText() == null || sheba.getText().toString().equals("")) {
                ToastUtils.showToast(this,R.string.dest_sheba_empty_err);
                return;
            }
            // Needs exactly 24 characters, the part after the "IR" prefix.
            if (sheba.getText().length() != 24) {
                ToastUtils.showToast(this,R.string.sheba_number_length);
                return;
            }


            // Checks shebaNumber as the last inquiry set it, i.e. "IR" plus the field text. After
            // a successful inquiry the Sheba field has no key listener, so its text matches that
            // value.
            if (!ShebaValidator.isValid(shebaNumber.toUpperCase())) {
                ToastUtils.showToast(this,R.string.err_invalid_sheba);
                return;
            }

            if (amount.getText() == null || amount.getText().toString().equals("")) {
                ToastUtils.showToast(this,R.string.amount_empty_err);
                return;
            }
            // Removes both the ASCII comma and the Arabic thousands separator before parsing, e.g.
            // "1,500,000" becomes "1500000"; a zero amount is then refused.
            String amountStr = amount.getText().toString().replaceAll("[,٬]", "");
            if(Long.parseLong(amountStr) == 0) {
                ToastUtils.showToast(this,R.string.zero_amount_err);
                return;
            }

            if (transferName.getText() == null || transferName.getText().toString().equals("")) {
                ToastUtils.showToast(this,R.string.transfer_name_empty_err);
                return;
            }
            if (factorNumber.getText() == null || factorNumber.getText().toString().equals("")) {
                ToastUtils.showToast(this,R.string.factor_number_empty_err);
                return;
            }
            // Email is optional. An empty field skips the pattern check, and anything else must
            // match it.
            String emailAddress = "";
            if (!"".equals(email.getText().toString())) {
                emailAddress = email.getText().toString();
                Pattern emailPattern =
                        Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                if(!emailPattern.matcher(emailAddress).matches()) {
                    ToastUtils.showToast(this, R.string.err_invalid_email_address);
                    return;
                }
            }
            // Rebuilds the full Sheba string from the field just before it goes into the summary
            // and, later, the transfer parameters.
            shebaNumber = "IR" + sheba.getText().toString();

            PersianConfirmationDialog dialog =
                    new PaymentConfirmationDialog(
                            this,
                            this,
                            PersianConfirmationDialog.Type.ACCOUNT_PAYMENT_PASS_DIALOG);

            // Each summary line is one row of list_row shown inside the dialog.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_row);

            // For Persian, the U+202A left-to-right embedding mark keeps the account number's
            // characters in left-to-right order inside right-to-left text.
            if (AppContext.getLocale().getLanguage().equals("fa"))
                adapter.add(getResources().getString(R.string.from_account_label) + ": \u202a" + accountNumber.getText().toString());
            else
                adapter.add(getResources().getString(R.string.from_account_label) + ": " + accountNumber.getText().toString());
            adapter.add(getResources().getString(R.string.sheba_label) + ": " + shebaNumber);
            adapter.add(getResources().getString(R.string.transfer_name_label) + ": " + transferName.getText().toString());
            adapter.add(getResources().getString(R.string.amount) + ": " + amount.getText().toString() + getResources().getString(R.string.rial));

            dialog.setContent(adapter);
            dialog.show();
            // The dialog takes over from here; nothing is sent to a service in this branch.
            return;
        }
        if ((view.equals(findViewById(TransferActions.INQUIRY.viewId)))) {
            // Set before the checks because DestinationConnection reads this field when the
            // service connects.
            shebaNumber = "IR" + sheba.getText().toString();

            if (accountNumber.getText() == null || accountNumber.getText().toString().equals("")) {
                ToastUtils.showToast(this,R.string.source_acc_empty_err);
                return;
            }
            if (accountNumber.getText().length() < 14) {
                ToastUtils.showToast(this,R.string.source_acc_number_length);
                return;
            }

            if (sheba.getText() == null || sheba.getText().toString().equals("")) {
                ToastUtils.showToast(this,R.string.dest_sheba_empty_err);
                return;
            }

            if (sheba.getText().length() != 24) {
                ToastUtils.showToast(this,R.string.sheba_number_length);
                return;
            }

            if (!ShebaValidator.isValid(shebaNumber.toUpperCase())) {
                ToastUtils.showToast(this,R.string.err_invalid_sheba);
                return;
            }

            ToastUtils.showToast(this,R.string.progressDialogMessage1);
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // show() comes before setContentView because the dialog builds its own layout when
            // first shown, which would replace a custom view set earlier.
            progressDialog.show();
            progressDialog.setContentView(R.layout.customprogressdialog);
            Intent intent = new Intent(this, SatnaTransferService.class);
            DestinationConnection connection = new DestinationConnection();
            // Kept in the inherited connections list, which getConnections also exposes.
            connections.add(connection);
            // BIND_AUTO_CREATE starts the service if needed; the request itself is sent in
            // DestinationConnection.onServiceConnected, not here.
            bindService(intent, connection, BIND_AUTO_CREATE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Always returns false below, so the touched view still gets its normal focus and typing
        // behaviour.
        if (view.equals(dropdownButton))
        {
            accountNumber.showDropDown();
        }
        else if ((view.equals(accountNumber)))
        {
            try {
                // Reloads the accounts on every touch so the suggestions match the repository's
                // current list.
                ArrayList accounts = AccountRepository.getAccounts();
                AccountArrayAdapter accountsAdapter = new AccountArrayAdapter(AppContext.getContext(),
                        R.layout.dropdown_item, accounts );
                accountNumber.setAdapter(accountsAdapter);

            } catch (Exception e){
                e.printStackTrace();
            }

            Drawable delIcon = getResources().getDrawable(R.drawable.btn_left);

            ToastUtils.handleDrawableTouch(event, delIcon, accountNumber);
        }
        else if ((view.equals(transferName))) {
            Drawable clearIcon = getResources().getDrawable(R.drawable.btn_left);

            ToastUtils.handleDrawableTouch(event, clearIcon, transferName);
        }
        else if ((view.equals(sheba))) {
            Drawable delIcon = getResources().getDrawable(R.drawable.btn_left);

            // A nonzero result resets the form to its first stage: the Sheba field is editable
            // again, the later fields and confirm button are hidden and the inquiry button is
            // shown.
            int ret = ToastUtils.handleDrawableTouch(event, delIcon, sheba);
            if (ret != 0)
            {
                className = this.getClass().getName();
                sheba.setKeyListener(shebaKeyListener);
                shebaLabel.setVisibility(View.INVISIBLE);
                transferName.setVisibility(View.INVISIBLE);
                transferNameLabel.setVisibility(View.INVISIBLE);
                amount.setVisibility(View.INVISIBLE);
                amountLabel.setVisibility(View.INVISIBLE);
                factorNumber.setVisibility(View.INVISIBLE);
                emailLabel.setVisibility(View.INVISIBLE);
                email.setVisibility(View.INVISIBLE);
                confirmButton.setVisibility(View.INVISIBLE);
                inquiryButton.setVisibility(View.VISIBLE);
            }

        } else if ((view.equals(email))) {
            // Reloads the user's contacts on each touch and then opens the suggestion list, even
            // if the reload failed.
            try {
                if (ContactDao.instance == null) {
                    ContactDao.instance = new ContactDao();
                }
                ContactDao contactDao = ContactDao.instance;
                String userId = "" + AppContext.getSession().userId;

                ContentValues criteria = new ContentValues();
                criteria.put(ContactItem.Column.USER_ID.columnName, userId);

                ArrayList contacts = contactDao.query(criteria, new ArrayList<>(), "");

                EmailArrayAdapter contactsAdapter = new EmailArrayAdapter(AppContext.getContext(),
                        contacts);
                email.setAdapter(contactsAdapter);


            } catch (Exception e){
                e.printStackTrace();
            }
            email.showDropDown();
        }

        return false;
    }



    /**
     * Sends the destination-name inquiry once the bind to SatnaTransferService completes, with a
     * reply Messenger that routes the answer to DestinationHandler.
     */
    final class DestinationConnection implements ServiceConnection {
        private PayaTransferFormActivity activity = PayaTransferFormActivity.this;

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DestinationRequest request = new DestinationRequest();
            request.operation = DestinationRequest.Operation.GET_DESTINATION_NAME;
            // Uses the shebaNumber set by the inquiry click just before binding.
            request.shebaNumber = activity.shebaNumber;
            // The message carries the request as obj with what set to 0, and its replyTo lets the
            // service answer.
            activity.pendingMessage = Message.obtain(null, 0, request);
            activity.pendingMessage.replyTo = new Messenger(new DestinationHandler());
            activity.messenger = new Messenger(iBinder);
            // If the send fails, only the stack trace is printed and the progress dialog stays
            // open.
            try {
                activity.messenger.send(activity.pendingMessage);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    }

    /**
     * Created on the main thread inside onServiceConnected, so it runs on the main looper and may
     * change views directly.
     */
    final class DestinationHandler extends Handler {
        private PayaTransferFormActivity activity = PayaTransferFormActivity.this;

        /**
         * Shows the owner the bank names for the Sheba number and the rest of the form; the Sheba
         * field is kept as asked until it is cleared.
         */
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for every reply. On any status but SUCCEEDED the
            // form stays in its first stage, with the inquiry button visible.
            progressDialog.dismiss();
            DestinationRequest request = (DestinationRequest) msg.obj;
            if (!DestinationRequest.Status.SUCCEEDED.equals(request.status))
                return;
            shebaLabel.setText(request.ownerName);
            // A null key listener stops typing in the Sheba field, so the checked number cannot
            // change before confirming.
            sheba.setKeyListener(null);
            shebaLabel.setVisibility(View.VISIBLE);
            transferName.setVisibility(View.VISIBLE);
            transferNameLabel.setVisibility(View.VISIBLE);
            amount.setVisibility(View.VISIBLE);
            amountLabel.setVisibility(View.VISIBLE);
            factorNumber.setVisibility(View.VISIBLE);
            emailLabel.setVisibility(View.VISIBLE);
            email.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            inquiryButton.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Sends the PAYA transfer to the bound service as an InterbankTransferRequest, with all form
     * values in a string map.
     */
    public final class TransferConnection implements ServiceConnection {
        private PayaTransferFormActivity activity = PayaTransferFormActivity.this;


        @Override
        public final void onServiceConnected(
                ComponentName componentName, IBinder service) {
            Message msg = Message.obtain();
            try {
                HashMap<String, String> extras = new HashMap<String, String>();

                extras.put("acc-num", activity.accountNumber.getText().toString());
                extras.put("transfer-name", transferName.getText().toString());
                // Sends the amount without separators, e.g. "2,000" goes as "2000".
                extras.put("amount", amount.getText().toString().replaceAll("[,٬]", ""));
                extras.put("sheba-num", activity.shebaNumber);
                // An empty password is stored back as null before it is put in the map.
                if ("".equals(activity.transferPassword))
                    activity.transferPassword = null;
                extras.put("trs-pass", activity.transferPassword);
                extras.put("trsPassType", activity.passType);
                extras.put("factor-number", factorNumber.getText().toString());
                // A blank email becomes null; that value is sent and also passed to
                // ToastUtils.saveEmail.
                if (null != email.getText() && !email.getText().toString().equals(""))
                    activity.emailAddress = email.getText().toString();
                else
                    activity.emailAddress = null;
                extras.put("email", activity.emailAddress);

                InterbankTransferRequest request = new InterbankTransferRequest();
                request.requestType = InterbankTransferRequest.RequestType.TRANSFER_PAYA;
                request.params = extras;
                msg.obj = request;

                ToastUtils.saveEmail(activity.emailAddress);

                msg.replyTo = new Messenger(new TransferResultHandler());
                Messenger messenger = new Messenger(service);
                messenger.send(msg);
            } catch (RemoteException e) {
                ToastUtils.showToast(activity.getApplicationContext(), R.string.signal_lost_err);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been unexpectedly disconnected -- that is, its process crashed.

        }
    }

    /**
     * Handles the transfer reply; only SUCCEEDED starts the confirm action with CLEAR_TOP, which
     * brings an existing instance of that activity to the front and closes those above it; any
     * other status does nothing here.
     */
    final class TransferResultHandler extends Handler {
        private PayaTransferFormActivity activity = PayaTransferFormActivity.this;

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            InterbankTransferRequest message = (InterbankTransferRequest) msg.obj;
            if (message.status.equals(InterbankTransferRequest.ResultStatus.SUCCEEDED)) {
                Intent i = new Intent(TransferActions.CONFIRM.action);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
        }
    }

}
