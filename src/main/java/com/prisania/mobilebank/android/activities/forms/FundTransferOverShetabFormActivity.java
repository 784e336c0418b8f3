/*
 * Runs a two-step card-to-card transfer form: the user picks a source card from their own saved
 * cards and a destination card from saved cards of others, then asks the bound BankService about
 * the destination card. CardSearchConnection sends that inquiry over a Messenger, and
 * CardSearchResultHandler shows the card holder's name and reveals the amount, CVV2, expiry,
 * e-mail and confirm views. Confirm validates those fields and opens a CardPaymentPassDialog with
 * a summary. TransferServiceConnection sends the transfer, including transactionPassword, and
 * TransferResultHandler opens the confirm screen on success. The views are static fields filled in
 * initViews, so the static helpers hideDetailViews and resetViews work only after initViews has
 * run.
 */
package com.prisania.mobilebank.android.activities.forms;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.EmailArrayAdapter;
import com.prisania.mobilebank.android.view.ParsianButton;
import com.prisania.mobilebank.android.view.PersianAutoComplete;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;
import com.prisania.mobilebank.android.view.PersianCustomEditText;
import com.prisania.mobilebank.android.view.PersianTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import o.AccountTextWatcher;
import o.AmountTextWatcher;
import o.AppContext;
import o.BankService;
import o.Card;
import o.CardNumberWatcher;
import o.CardPaymentPassDialog;
import o.CardRepository;
import o.ContactDao;
import o.ContactItem;
import o.DestCardWatcher;
import o.ShetabTransferFormButton;
import o.FormType;
import o.LoadingDialog;
import o.ServiceMessage;
import o.InterbankTransferRequest;
import o.ToastUtils;

public class FundTransferOverShetabFormActivity extends BaseFormActivity<ShetabTransferFormButton> implements View.OnTouchListener {
    /**
     * Static so the reply handler can dismiss the dialog shown when an inquiry starts; each new
     * inquiry replaces it with a fresh dialog.
     */
    public static LoadingDialog progressDialog;
    /**
     * These static views are assigned in initViews, so they point at the views of the most
     * recently initialized form; hideDetailViews and the reply handlers reach them without an
     * instance.
     */
    public static PersianTextView feeLabel;
    public static PersianTextView expDateLabel;
    public static PersianTextView cvv2Label;
    public static PersianTextView ownerLabel;
    public static PersianTextView emailLabel;
    public static PersianCustomEditText costField;
    public static PersianCustomEditText descriptionField;
    public static PersianCustomEditText expDateField;
    public static PersianCustomEditText cvv2Field;
    public static PersianAutoComplete emailField;
    public static ParsianButton inquiryButton;
    public static ParsianButton confirmButton;
    private PersianCustomAutoComplete sourceCardNumber;
    private PersianCustomAutoComplete destCardNumber;
    private ImageButton sourceDropdownButton;
    private ImageButton destDropdownButton;
    private String emailAddress;
    /**
     * Empty until the first inquiry passes validation; it is then set to this class's name before
     * the service is bound.
     */
    public static String lastClassName = "";
    private ArrayList userAccounts;
    /**
     * Starts empty and changes only through setTransactionPassword; TransferServiceConnection
     * sends its current value as "trs-pass".
     */
    private String transactionPassword = "";

    /**
     * Static accessor that takes the activity explicitly, so code holding only an activity
     * reference can read the private password.
     */
    public static String getTransactionPassword(FundTransferOverShetabFormActivity activity) {
        return activity.transactionPassword;
    }

    /**
     * Returns the value it stores, so a caller can assign and use the password in one expression.
     */
    public static String setTransactionPassword(FundTransferOverShetabFormActivity activity, String password) {
        activity.transactionPassword = password;
        return password;
    }

    /**
     * Exposes the inherited list that every inquiry adds its CardSearchConnection to before
     * binding.
     */
    public static ArrayList getPendingConnections(FundTransferOverShetabFormActivity activity) {
        return activity.connections;
    }

    public FundTransferOverShetabFormActivity() {
        super();
        // Chooses the form type, the button enum values and the layout for this form through
        // fields inherited from BaseFormActivity.
        this.formType = FormType.FUND_TRASFER_OVER_SHETAB_FORM;
        this.buttons = ShetabTransferFormButton.values();
        this.layoutId = R.layout.fund_transfer_over_shetab_form;
    }

    @Override
    protected final void initViews() {
        // The base setup runs first; the lookups below run only after it returns.
        super.initViews();

        // Creates the shared ContactDao singleton lazily; loadEmailAdapter repeats the same check,
        // so either path may create it first.
        if (ContactDao.instance == null) {
            ContactDao.instance = new ContactDao();
        }
        ContactDao emailStore = ContactDao.instance;
        // Appending an empty string turns the session's user id into text for the USER_ID column
        // filter, e.g. 42 becomes "42".
        String userId = AppContext.getSession().userId + "";
        ContentValues params = new ContentValues();
        params.put(ContactItem.Column.USER_ID.columnName, userId);
        userAccounts = emailStore.query(params, new ArrayList<ContactItem>(), "");

        inquiryButton = (ParsianButton) findViewById(R.id.inquiry);
        confirmButton = (ParsianButton) findViewById(R.id.confirm);
        sourceDropdownButton = (ImageButton) findViewById(R.id.source_dropdown);
        destDropdownButton = (ImageButton) findViewById(R.id.dest_dropdown);
        sourceCardNumber = (PersianCustomAutoComplete) findViewById(R.id.source_card_number);
        destCardNumber = (PersianCustomAutoComplete) findViewById(R.id.dest_card_number);
        feeLabel = (PersianTextView) findViewById(R.id.fee_label);
        expDateLabel = (PersianTextView) findViewById(R.id.exp_date_label);
        cvv2Label = (PersianTextView) findViewById(R.id.cvv2_label);
        ownerLabel = (PersianTextView) findViewById(R.id.owner_label);
        emailLabel = (PersianTextView) findViewById(R.id.email_label);
        emailField = (PersianAutoComplete) findViewById(R.id.email);
        descriptionField = (PersianCustomEditText) findViewById(R.id.description);
        costField = (PersianCustomEditText) findViewById(R.id.cost);
        cvv2Field = (PersianCustomEditText) findViewById(R.id.cvv2);
        expDateField = (PersianCustomEditText) findViewById(R.id.exp_date);

        // With a threshold of 1, card suggestions appear as soon as one character is typed.
        sourceCardNumber.setThreshold(1);
        destCardNumber.setThreshold(1);
        // Detail fields and the confirm button stay hidden until a destination inquiry succeeds.
        hideDetailViews();
        sourceDropdownButton.setOnTouchListener(this);
        sourceCardNumber.setOnTouchListener(this);
        destDropdownButton.setOnTouchListener(this);
        destCardNumber.setOnTouchListener(this);
        emailField.setOnTouchListener(this);
        // The source field has two watchers, CardNumberWatcher and AccountTextWatcher, and the
        // destination field also has two; each watcher is added separately, so all of them get
        // every text change.
        sourceCardNumber.addTextChangedListener(new CardNumberWatcher(sourceCardNumber));
        costField.addTextChangedListener(new AmountTextWatcher(costField));
        sourceCardNumber.addTextChangedListener(new AccountTextWatcher(sourceCardNumber));
        destCardNumber.addTextChangedListener(new AccountTextWatcher(destCardNumber));
        // DestCardWatcher gets the activity itself rather than the field.
        destCardNumber.addTextChangedListener(new DestCardWatcher(this));
        sourceCardNumber.setOnItemClickListener(new SourceCardSelectListener());
        destCardNumber.setOnItemClickListener(new DestCardSelectListener());
        loadEmailAdapter(emailField);
        // Source suggestions come from OWN cards and destination suggestions from OTHERS, both for
        // the current session's user.
        loadCardAdapter(sourceCardNumber, Card.CardOwnership.OWN);
        loadCardAdapter(destCardNumber, Card.CardOwnership.OTHERS);
    }

    // Fills the e-mail suggestions with the addresses stored for the current user.
    private static void loadEmailAdapter(PersianAutoComplete view) {
        // Any failure is printed and swallowed, so the field keeps whatever adapter it had before.
        try {
            if (ContactDao.instance == null) {
                ContactDao.instance = new ContactDao();
            }
            ContactDao emailStore = ContactDao.instance;
            String userId = AppContext.getSession().userId + "";
            ContentValues params = new ContentValues();
            params.put(ContactItem.Column.USER_ID.columnName, userId);
            // Same user-id filter as in initViews; the result feeds the e-mail suggestion adapter.
            ArrayList emails = emailStore.query(params, new ArrayList<ContactItem>(), "");
            view.setAdapter(new EmailArrayAdapter(AppContext.getContext(), emails));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills the card suggestions with the current user's saved cards of the given ownership.
    private static void loadCardAdapter(PersianCustomAutoComplete view, Card.CardOwnership ownership) {
        // Lazily creates the CardRepository singleton; as with e-mails, an exception only prints a
        // stack trace and leaves the old adapter.
        try {
            if (CardRepository.instance == null) {
                CardRepository.instance = new CardRepository();
            }
            ArrayList cards = CardRepository.instance.getCards(AppContext.getSession().userId + "", ownership);
            view.setAdapter(new CardArrayAdapter(AppContext.getContext(), cards));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        // The soft keyboard is hidden for every click, before any validation toast is shown.
        InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // Buttons are found by resolving the enum's view id at click time, then compared with the
        // clicked view.
        if (view.equals(findViewById(ShetabTransferFormButton.INQUIRY.viewId))) {
            // The inquiry checks run in order and stop at the first failure; each card needs
            // non-empty text of at least 16 characters, so a 15-character entry shows
            // card_number_length.
            if (sourceCardNumber.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.shetab_source_card_empty);
            } else if (sourceCardNumber.getText().length() < 16) {
                ToastUtils.showToast(this, R.string.card_number_length);
            } else if (destCardNumber.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.shetab_dest_card_empty);
            } else if (destCardNumber.getText().length() < 16) {
                ToastUtils.showToast(this, R.string.card_number_length);
            } else {
                // After validation a loading dialog is shown and BankService is bound with a new
                // CardSearchConnection; the request itself is sent from onServiceConnected once
                // the binding is made.
                lastClassName = getClass().getName();
                progressDialog = new LoadingDialog(this);
                progressDialog.show();
                Intent bankService = new Intent(this, BankService.class);
                ServiceConnection connection = new CardSearchConnection();
                connections.add(connection);
                // BIND_AUTO_CREATE starts the service if it is not already running.
                bindService(bankService, connection, BIND_AUTO_CREATE);
            }
        } else if (view.equals(findViewById(ShetabTransferFormButton.CONFIRM.viewId))) {
            // Confirm checks run in order and stop at the first failure: cards, amount, CVV2,
            // expiry, then the optional e-mail.
            if (sourceCardNumber.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.source_card_empty);
            } else if (destCardNumber.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.dest_card_empty);
            } else if (costField.getText() == null || costField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.cost_empty);
            } else if (Long.parseLong(costField.getText().toString().replaceAll("[,٬]", "")) == 0) {
                ToastUtils.showToast(this, R.string.cost_zero);
            } else if (cvv2Field.getText() == null || cvv2Field.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.cvv2_empty);
            } else if (cvv2Field.getText().length() < 3) {
                ToastUtils.showToast(this, R.string.cvv2_length);
            } else if (expDateField.getText() == null || expDateField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.exp_date_empty);
            } else if (expDateField.getText().length() < 4) {
                ToastUtils.showToast(this, R.string.exp_date_length);
            } else if (!"".equals(emailField.getText().toString())) {
                String STR_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                String inputEmail = emailField.getText().toString();
                Pattern pattern = Pattern.compile(STR_PATTERN);
                Matcher matcher = pattern.matcher(inputEmail);
                if (!matcher.matches()) {
                    ToastUtils.showToast(this, R.string.email_invalid);
                } else {
                    // The activity is passed both as context and as the second argument; the
                    // dialog lists source card, destination card, description and amount, with the
                    // rial suffix added to the amount.
                    PersianConfirmationDialog confirmDialog = new CardPaymentPassDialog(this, this,
                            PersianConfirmationDialog.Type.CARD_PAYMENT_PASS_DIALOG);
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter(this, R.layout.confirmation_row);
                    arrayAdapter.add(this.getResources().getString(R.string.source_card_label) + ": "
                            + sourceCardNumber.getText().toString());
                    arrayAdapter.add(this.getResources().getString(R.string.dest_card_label) + ": "
                            + destCardNumber.getText().toString());
                    arrayAdapter.add(this.getResources().getString(R.string.msg_destination_account) + ": "
                            + descriptionField.getText().toString());
                    arrayAdapter.add(this.getResources().getString(R.string.msg_amount) + ": " + costField.getText().toString()
                            + this.getResources().getString(R.string.msg_rial));
                    confirmDialog.setContent(arrayAdapter);
                    confirmDialog.show();
                }
            } else {
                // Same summary dialog as the valid-e-mail branch, for the case where no e-mail was
                // entered.
                PersianConfirmationDialog confirmDialog = new CardPaymentPassDialog(this, this,
                        PersianConfirmationDialog.Type.CARD_PAYMENT_PASS_DIALOG);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter(this, R.layout.confirmation_row);
                arrayAdapter.add(this.getResources().getString(R.string.source_card_label) + ": "
                        + sourceCardNumber.getText().toString());
                arrayAdapter.add(this.getResources().getString(R.string.dest_card_label) + ": "
                        + destCardNumber.getText().toString());
                arrayAdapter.add(this.getResources().getString(R.string.msg_destination_account) + ": "
                        + descriptionField.getText().toString());
                arrayAdapter.add(this.getResources().getString(R.string.msg_amount) + ": " + costField.getText().toString()
                        + this.getResources().getString(R.string.msg_rial));
                confirmDialog.setContent(arrayAdapter);
                confirmDialog.show();
            }
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false at the end means the touch is not consumed, so the field still gets
        // normal focus and cursor handling after these side effects.
        if (view.equals(sourceDropdownButton)) {
            sourceCardNumber.showDropDown();
        } else if (view.equals(destDropdownButton)) {
            destCardNumber.showDropDown();
        } else if (view.equals(emailField)) {
            // The list is shown first and the adapter reloaded after it, so newly saved addresses
            // take effect from the next touch.
            emailField.showDropDown();
            loadEmailAdapter(emailField);
        } else if (view.equals(sourceCardNumber)) {
            // Each touch on the source field reloads OWN cards, then passes the event to
            // handleDrawableTouch with the card_clear icon.
            loadCardAdapter(sourceCardNumber, Card.CardOwnership.OWN);
            final Drawable clearIcon = getResources().getDrawable(R.drawable.card_clear);
            ToastUtils.handleDrawableTouch(event, clearIcon, sourceCardNumber);
        } else if (view.equals(destCardNumber)) {
            final Drawable clearIcon = getResources().getDrawable(R.drawable.card_clear);
            // A nonzero result from handleDrawableTouch returns the form to the inquiry state:
            // details hidden, description cleared, confirm hidden and inquiry shown.
            int flag = ToastUtils.handleDrawableTouch(event, clearIcon, destCardNumber);
            if (flag != 0) {
                hideDetailViews();
                descriptionField.setText("");
                confirmButton.setVisibility(View.INVISIBLE);
                inquiryButton.setVisibility(View.VISIBLE);
            }

            // Destination suggestions are reloaded only when a source card is present; the event
            // then goes to handleDrawableTouch a second time.
            if (!sourceCardNumber.getText().toString().equals("")) {
                loadCardAdapter(destCardNumber, Card.CardOwnership.OTHERS);
                ToastUtils.handleDrawableTouch(event, getResources().getDrawable(R.drawable.card_clear), destCardNumber);
            }
        }

        return false;
    }

    /**
     * Picking a destination suggestion resets the form to the inquiry state, so any owner shown
     * for an earlier card is hidden and a new inquiry is needed before confirm.
     */
    final class DestCardSelectListener implements AdapterView.OnItemClickListener {
        DestCardSelectListener() {
        }

        @Override
        public final void onItemClick(AdapterView<?> lv, View item, int index, long id) {
            loadCardAdapter(destCardNumber, Card.CardOwnership.OTHERS);
            descriptionField.setText("");
            hideDetailViews();
            confirmButton.setVisibility(View.INVISIBLE);
            inquiryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picking a source card clears any destination text, so the destination has to be chosen again
     * for the new source.
     */
    final class SourceCardSelectListener implements AdapterView.OnItemClickListener {
        SourceCardSelectListener() {
        }

        @Override
        public final void onItemClick(AdapterView<?> lv, View item, int index, long id) {
            if (!destCardNumber.getText().toString().equals("")) {
                destCardNumber.setText("");
            }
            loadCardAdapter(sourceCardNumber, Card.CardOwnership.OWN);
        }
    }

    /**
     * Hides every detail view and the confirm button but leaves the inquiry button unchanged; it
     * reads the static fields, so it must not run before initViews assigns them.
     */
    private static void hideDetailViews() {
        feeLabel.setVisibility(View.INVISIBLE);
        expDateLabel.setVisibility(View.INVISIBLE);
        cvv2Label.setVisibility(View.INVISIBLE);
        ownerLabel.setVisibility(View.INVISIBLE);
        descriptionField.setVisibility(View.INVISIBLE);
        costField.setVisibility(View.INVISIBLE);
        cvv2Field.setVisibility(View.INVISIBLE);
        expDateField.setVisibility(View.INVISIBLE);
        emailLabel.setVisibility(View.INVISIBLE);
        emailField.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Public entry to the private reset, for callers outside this class.
     */
    public static void resetViews() {
        hideDetailViews();
    }

    /**
     * Expects msg.obj to be an InterbankTransferRequest; on SUCCEEDED it opens the CONFIRM action
     * with FLAG_ACTIVITY_CLEAR_TOP, and any other status does nothing visible.
     */
    final class TransferResultHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            InterbankTransferRequest result = (InterbankTransferRequest) msg.obj;
            if (result.status.equals(InterbankTransferRequest.ResultStatus.SUCCEEDED)) {
                Intent myIntent = new Intent(ShetabTransferFormButton.CONFIRM.action);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }

        }
    }

    /**
     * Sends the transfer to the bound service; the source number has its spaces removed, the
     * amount has its separators removed, and the destination, CVV2 and expiry are sent as typed.
     */
    public final class TransferServiceConnection implements ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Message request = Message.obtain();
            try {
                HashMap<String, String> inputParams = new HashMap();
                inputParams.put("src-num", sourceCardNumber.getText().toString().replaceAll("[ ]", ""));
                inputParams.put("dest-num", destCardNumber.getText().toString());
                inputParams.put("cost", costField.getText().toString().replaceAll("[,٬]", ""));
                inputParams.put("trs-pass", transactionPassword);
                inputParams.put("cvv2", cvv2Field.getText().toString());
                inputParams.put("exp-date", expDateField.getText().toString());
                // An empty e-mail is sent as null rather than "", and the same value is passed to
                // saveEmail.
                if (emailField.getText() == null || emailField.getText().toString().equals(""))
                    emailAddress = null;
                else
                    emailAddress = emailField.getText().toString();
                inputParams.put("email", emailAddress);
                InterbankTransferRequest serviceRequest = new InterbankTransferRequest();
                serviceRequest.requestType = InterbankTransferRequest.RequestType.OVER_SHETAB;
                serviceRequest.params = inputParams;
                ToastUtils.saveEmail(emailAddress);

                // The reply Handler is created in onServiceConnected, which Android calls on the
                // main thread, so TransferResultHandler runs there and can start an activity.
                request.replyTo = new Messenger(new TransferResultHandler());
                request.obj = serviceRequest;
                Messenger remoteHost = new Messenger(iBinder);
                remoteHost.send(request);
            } catch (RemoteException e) {
                ToastUtils.showToast(getApplicationContext(), R.string.request_failed);
            }

        }

        /**
         * Disconnection is ignored; a request already sent still gets its reply through replyTo.
         */
        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    }

    final class CardSearchResultHandler extends Handler {
        /**
         * Shows the holder of the destination card the bank names, with the transfer's details
         * and the confirm button.
         */
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed before the status check, so a failed reply also
            // clears it and leaves the form in the inquiry state.
            progressDialog.dismiss();
            ServiceMessage reply = (ServiceMessage) msg.obj;
            if (!ServiceMessage.ResponseStatus.SUCCEEDED.equals(reply.status))
                return;
            // A successful reply carries a Card in result, and its name becomes the owner label.
            ownerLabel.setText(((Card) reply.result).name);
            for (View view : new View[] { feeLabel, expDateLabel, cvv2Label, ownerLabel, descriptionField, costField,
                    cvv2Field, expDateField, emailLabel, emailField, confirmButton })
                view.setVisibility(View.VISIBLE);
            // Hiding inquiry leaves confirm as the only next step until the destination is cleared
            // or changed.
            inquiryButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends a SEARCH_CARDS request for the destination card once BankService is bound; the reply
     * goes to CardSearchResultHandler.
     */
    final class CardSearchConnection implements ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Message request = Message.obtain();
            try {
                HashMap<String, String> params = new HashMap();
                // The destination number is sent exactly as typed, unlike the transfer request,
                // which removes spaces from the source number only.
                params.put("card-num", destCardNumber.getText().toString());
                ServiceMessage serviceRequest = new ServiceMessage();
                serviceRequest.type = ServiceMessage.RequestType.SEARCH_CARDS;
                serviceRequest.params = params;
                request.obj = serviceRequest;
                request.replyTo = new Messenger(new CardSearchResultHandler());

                Messenger remoteHost = new Messenger(iBinder);
                remoteHost.send(request);
            } catch (RemoteException e) {
                // On RemoteException the loading dialog shown before binding stays open, because
                // only the reply handler dismisses it.
                ToastUtils.showToast(getApplicationContext(), R.string.request_failed);
            }

        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    }

}
