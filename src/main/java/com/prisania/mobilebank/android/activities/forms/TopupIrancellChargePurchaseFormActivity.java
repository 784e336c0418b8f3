/*
 * Runs a card-paid top-up purchase form. initViews binds the layout's fields, adds text watchers
 * and fills the card, e-mail and service-type suggestion lists, and onTouch reloads those lists
 * and opens their dropdowns. onClick checks the inputs in a fixed order and shows a toast for the
 * first failure; if none fails, it opens a confirmation dialog summarising the purchase. When a
 * service connects, IrancellServiceConnection reads the fields together with pin and serviceType,
 * which change only through the static setters, and sends a TOPUP PurchaseRequest through a
 * Messenger. IrancellResultHandler gets the reply and, on success, starts the CONFIRM button's
 * action with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.EmailArrayAdapter;
import com.prisania.mobilebank.android.view.EvoucherSpinnerAdaptor;
import com.prisania.mobilebank.android.view.PersianAutoComplete;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;
import com.prisania.mobilebank.android.view.PersianCustomEditText;
import com.prisania.mobilebank.android.view.PersianTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import o.AccountTextWatcher;
import o.AmountTextWatcher;
import o.AppContext;
import o.Card;
import o.CardRepository;
import o.ContactDao;
import o.ContactItem;
import o.Evoucher;
import o.FormType;
import o.IrancellChargeConfirmationDialog;
import o.IrancellChargeFormButton;
import o.IrancellServiceTypeItemClickListener;
import o.PurchaseRequest;
import o.ToastUtils;

public class TopupIrancellChargePurchaseFormActivity extends BaseFormActivity<IrancellChargeFormButton>
        implements View.OnTouchListener {

    /**
     * Index of the chosen service type; while it is still -1, onClick refuses to confirm and shows
     * the empty-service-type message.
     */
    private int serviceType = -1;
    /**
     * Read when the request is built and sent under "pin"; it stays null unless setPin has been
     * called first.
     */
    private String pin;
    /**
     * Rewritten on every send: null when the e-mail field is empty, otherwise its text, and then
     * handed to ToastUtils.saveEmail.
     */
    String email;
    private ImageButton cardDropdownButton;
    private ImageButton serviceDropdownButton;
    private PersianCustomAutoComplete cardNumberField;
    private PersianCustomAutoComplete serviceTypeAutoComplete;
    private EditText costField;
    private EditText mobileNumberField;
    private PersianTextView infoLabel;
    private PersianAutoComplete emailAutoComplete;
    /**
     * Built in initViews from the topup service string array, with one entry per title.
     */
    private EvoucherSpinnerAdaptor serviceTypeAdapter;
    private PersianCustomEditText cvv2Field;
    private PersianCustomEditText expiryField;

    /**
     * Returns the inherited connections list itself, so changes a caller makes are seen by the
     * activity.
     */
    public static ArrayList getFormItems(TopupIrancellChargePurchaseFormActivity activity) {
        return activity.connections;
    }

    /**
     * Returns the value it stores, so a caller can assign it and use it in one expression.
     */
    public static String setPin(TopupIrancellChargePurchaseFormActivity activity, String pin) {
        activity.pin = pin;
        return pin;
    }

    /**
     * Only this setter assigns serviceType, so it stays -1 (none chosen) until it is called. That
     * value is sent as "service-type".
     */
    public static int setServiceType(TopupIrancellChargePurchaseFormActivity activity, int serviceType) {
        activity.serviceType = serviceType;
        return serviceType;
    }

    public static String getPin(TopupIrancellChargePurchaseFormActivity activity) {
        return activity.pin;
    }

    /**
     * These inherited settings are made in the constructor, so they are in place before any
     * lifecycle callback of the activity runs.
     */
    public TopupIrancellChargePurchaseFormActivity() {
        super();
        formType = FormType.TOPUP_IRANCELL_CHARGE_PURCHASE_FORM;
        buttons = IrancellChargeFormButton.values();
        layoutId = R.layout.purchase_services_topup_charge_form_layout;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        // Each cast must match the widget type in the layout; a mismatch throws ClassCastException
        // when initViews runs.
        cardDropdownButton = (ImageButton) findViewById(R.id.dropdown_button);
        serviceDropdownButton = (ImageButton) findViewById(R.id.service_type_dropdown_button);
        cardNumberField = (PersianCustomAutoComplete) findViewById(R.id.service_initiate_number_field);
        serviceTypeAutoComplete = (PersianCustomAutoComplete) findViewById(R.id.service_type_dropdown_field);
        costField = (EditText) findViewById(R.id.service_initiate_amount_field);
        mobileNumberField = (EditText) findViewById(R.id.service_destination_number_field);
        infoLabel = (PersianTextView) findViewById(R.id.service_info_label);
        emailAutoComplete = (PersianAutoComplete) findViewById(R.id.service_email_field);
        cvv2Field = (PersianCustomEditText) findViewById(R.id.card_cvv2);
        expiryField = (PersianCustomEditText) findViewById(R.id.card_expiry);

        // Init text listeners
        costField.addTextChangedListener(new AmountTextWatcher(costField));
        // The amount watcher goes on costField and the account watcher on the card field; onClick
        // strips commas and U+066C from the amount before parsing, so grouping marks in that text
        // do not break the range check.
        cardNumberField.addTextChangedListener(new AccountTextWatcher(cardNumberField));

        // A threshold of 1 makes suggestions appear after a single typed character instead of the
        // default two.
        cardNumberField.setThreshold(1);
        emailAutoComplete.setThreshold(1);

        //Init touch listeners
        cardDropdownButton.setOnTouchListener(this);
        // All five views share this activity as touch listener, and onTouch tells them apart by
        // identity.
        serviceDropdownButton.setOnTouchListener(this);
        cardNumberField.setOnTouchListener(this);
        serviceTypeAutoComplete.setOnTouchListener(this);
        emailAutoComplete.setOnTouchListener(this);

        // Selections in the service list go to a listener that holds this activity; serviceType
        // itself changes only through setServiceType.
        serviceTypeAutoComplete.setOnItemClickListener(new IrancellServiceTypeItemClickListener(this));

        PersianCustomAutoComplete cardField = cardNumberField;
        try {
            // Creates the shared repository on first use, then loads only the OWN cards of the
            // session user, whose id is turned into a string by concatenation. Any exception is
            // printed and leaves the card field without an adapter, and the rest of initViews
            // still runs.
            if (CardRepository.instance == null) {
                CardRepository.instance = new CardRepository();
            }
            ArrayList cardList = CardRepository.instance.getCards("" + AppContext.getSession().userId, Card.CardOwnership.OWN);
            cardField.setAdapter(new CardArrayAdapter(AppContext.getContext(), cardList));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PersianAutoComplete emailField = emailAutoComplete;
        try {
            // Same lazy creation for the contact store; the query filters on the user-id column
            // only, and its result feeds the e-mail suggestions. A failure is printed and leaves
            // the field without suggestions.
            if (ContactDao.instance == null) {
                ContactDao.instance = new ContactDao();
            }
            ContactDao contactDao = ContactDao.instance;
            String userId = "" + AppContext.getSession().userId;
            ContentValues values = new ContentValues();
            values.put(ContactItem.Column.USER_ID.columnName, userId);
            ArrayList emailList = contactDao.query(values, new ArrayList<>(), "");
            emailField.setAdapter(new EmailArrayAdapter(AppContext.getContext(), emailList));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each title in the string array becomes an entry whose name and value are both that
        // title, so displayed and stored text are identical.
        ArrayList<Evoucher> cards = new ArrayList<Evoucher>();
        String[] titles = getResources().getStringArray(R.array.topup_services_topup_list);
        for (String title : titles) {
            Evoucher c = new Evoucher();
            c.name = title;
            c.value = title;
            cards.add(c);
        }
        serviceTypeAdapter = new EvoucherSpinnerAdaptor(getApplicationContext(), cards);
        serviceTypeAutoComplete.setAdapter(serviceTypeAdapter);
    }

    @Override
    public void onClick(View view) {
        ArrayAdapter<String> cont;
        // Only the CONFIRM button's view is handled; any other clicked view does nothing here.
        if (view.equals(findViewById(IrancellChargeFormButton.CONFIRM.viewId))) {
            // Checks run top to bottom, and the first failing one shows its toast and ends the
            // click. For example, a 16-character card with a 10-character mobile number stops at
            // the mobile-length check.
            if (cardNumberField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.message_error_empty_card_number);
            } else if (cardNumberField.getText().length() != 16) {
                // Reached when the card text is not exactly 16 characters.
                ToastUtils.showToast(this, R.string.message_invalid_card_number);
            } else if (mobileNumberField.getText() == null || mobileNumberField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.message_error_empty_destination_mobile_number);
            } else if (mobileNumberField.getText().length() < 11) {
                // Reached when the mobile number is shorter than 11 characters; longer input
                // passes.
                ToastUtils.showToast(this, R.string.message_error_invalid_destination_mobile_number);
            } else if (serviceType == -1) {
                // Reached while serviceType is still -1, that is, when no service type has been
                // set.
                ToastUtils.showToast(this, R.string.message_error_empty_service_type);
            } else if (costField.getText() == null || costField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.message_error_empty_cost);
            } else if (Long.parseLong(costField.getText().toString().replaceAll("[,\u066c]", "")) < 10000 || Long.parseLong(costField.getText().toString().replaceAll("[,\u066c]", "")) > 500000) {
                    // Reached when the amount, after removing commas and the U+066C thousands
                    // separator, is below 10000 or above 500000. "25,000" parses to 25000 and
                    // passes, while "5,000" gives 5000 and lands here.
                    ToastUtils.showToast(this, R.string.message_error_cost);
            } else if (cvv2Field.getText() == null || cvv2Field.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.message_error_empty_cvv2);
            } else if (cvv2Field.getText().length() < 3) {
                // Reached when CVV2 has fewer than 3 characters; the expiry check below needs at
                // least 4.
                ToastUtils.showToast(this, R.string.message_invalid_cvv2);
            } else if (expiryField.getText() == null || expiryField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.message_error_empty_exp_date);
            } else if (expiryField.getText().length() < 4) {
                ToastUtils.showToast(this, R.string.message_error_invalid_expire_date);
            } else if (!"".equals(emailAutoComplete.getText().toString())) {

                // Reached only for a non-empty e-mail, which must match the pattern before the
                // dialog opens; an empty field goes to the final else instead.
                String email = emailAutoComplete.getText().toString();

                Pattern emailPattern = Pattern
                        .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

                if (!emailPattern.matcher(email).matches()) {
                    ToastUtils.showToast(this, R.string.message_invalid_email);
                } else {
                    // The dialog is given this activity twice and a four-line summary: source
                    // card, service type text, mobile number, and the amount with separators
                    // removed, which matches the value later sent as "cost".
                    PersianConfirmationDialog confirmationDialog = new IrancellChargeConfirmationDialog(this, this, PersianConfirmationDialog.Type.CARD_PAYMENT_PASS_DIALOG);
                    cont = new ArrayAdapter<String>(this, R.layout.misc_confirmation_form_layout);

                    cont.add(getResources().getString(R.string.confirmationdialog_source_number_label) + ": " + cardNumberField.getText());
                    cont.add(getResources().getString(R.string.confirmationdialog_service_type_label) + ": " + serviceTypeAutoComplete.getText());
                    cont.add(getResources().getString(R.string.confirmationdialog_mobile_number_label) + ": " + mobileNumberField.getText().toString());
                    cont.add(getResources().getString(R.string.confirmationdialog_amount_label) + ": " + costField.getText().toString().replaceAll("[,\u066c]", ""));

                    confirmationDialog.setContent(cont);
                    confirmationDialog.show();
                }
            } else {
                    // Same dialog and summary as the branch above, used when no e-mail was
                    // entered.
                    PersianConfirmationDialog confirmationDialog = new IrancellChargeConfirmationDialog(this, this, PersianConfirmationDialog.Type.CARD_PAYMENT_PASS_DIALOG);
                    cont = new ArrayAdapter<String>(this, R.layout.misc_confirmation_form_layout);

                    cont.add(getResources().getString(R.string.confirmationdialog_source_number_label) + ": " + cardNumberField.getText());
                    cont.add(getResources().getString(R.string.confirmationdialog_service_type_label) + ": " + serviceTypeAutoComplete.getText());
                    cont.add(getResources().getString(R.string.confirmationdialog_mobile_number_label) + ": " + mobileNumberField.getText().toString());
                    cont.add(getResources().getString(R.string.confirmationdialog_amount_label) + ": " + costField.getText().toString().replaceAll("[,\u066c]", ""));

                    confirmationDialog.setContent(cont);
                    confirmationDialog.show();
            }
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent me) {

        // Returning false at the end leaves every touch unconsumed, so the touched view still gets
        // its normal handling after the branch below runs.
        if (view.equals(cardDropdownButton)) {
            cardNumberField.showDropDown();
        } else if (view.equals(cardNumberField)) {
            // The card list is reloaded on every touch so it reflects the repository's current
            // cards; on failure the trace is printed and the earlier adapter stays.
            PersianCustomAutoComplete cardField = cardNumberField;
            try {
                if (CardRepository.instance == null) {
                    CardRepository.instance = new CardRepository();
                }
                ArrayList cardList = CardRepository.instance.getCards("" + AppContext.getSession().userId, Card.CardOwnership.OWN);
                cardField.setAdapter(new CardArrayAdapter(AppContext.getContext(), cardList));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtils.handleDrawableTouch(me, getResources().getDrawable(R.drawable.alert_box_warning_icon), cardNumberField);
        } else if (view.equals(serviceDropdownButton) || view.equals(serviceTypeAutoComplete)) {
            // The dropdown button and the field itself both open the service list.
            serviceTypeAutoComplete.showDropDown();
        } else if (view.equals(emailAutoComplete)) {
            // E-mail suggestions are reloaded from the contact store before the dropdown opens.
            PersianAutoComplete emailField = emailAutoComplete;
            try {
                if (ContactDao.instance == null) {
                    ContactDao.instance = new ContactDao();
                }
                ContactDao contactDao = ContactDao.instance;
                String userId = "" + AppContext.getSession().userId;
                ContentValues values = new ContentValues();
                values.put(ContactItem.Column.USER_ID.columnName, userId);
                ArrayList emailList = contactDao.query(values, new ArrayList<>(), "");
                emailField.setAdapter(new EmailArrayAdapter(AppContext.getContext(), emailList));
            } catch (Exception e) {
                e.printStackTrace();
            }
            emailAutoComplete.showDropDown();
        }

        return false;
    }

    /**
     * Sends the top-up request once the service is connected.
     */
    public final class IrancellServiceConnection implements ServiceConnection {

        /**
         * Taken from the enclosing instance, so the callback reads the form's current field values
         * when the service connects.
         */
        private TopupIrancellChargePurchaseFormActivity activity;

        public IrancellServiceConnection() {
            super();
            this.activity = TopupIrancellChargePurchaseFormActivity.this;
        }

        @Override
        public final void onServiceConnected(ComponentName className, IBinder service) {
            // The message is taken from Android's message pool rather than constructed.
            Message message = Message.obtain();
            try {
                // Parameters are read from the fields at the moment of connection.
                HashMap<String, String> rt = new HashMap<String, String>();
                rt.put("src-num", activity.cardNumberField.getText().toString());
                rt.put("mobile-no", activity.mobileNumberField.getText().toString());
                // The amount is stripped of commas and U+066C the same way onClick does, so
                // "25,000" is sent as "25000".
                rt.put("cost", activity.costField.getText().toString().replaceAll("[,\u066c]", ""));
                rt.put("pin", activity.pin);
                // The index is sent as decimal text, so 3 becomes "3".
                rt.put("service-type", "" + activity.serviceType);

                // An empty e-mail field is stored as null, and HashMap accepts that null value
                // under "email".
                if (activity.emailAutoComplete.getText() == null || activity.emailAutoComplete.getText().toString().equals(""))
                    activity.email = null;
                else

                    activity.email = activity.emailAutoComplete.getText().toString();

                rt.put("email", activity.email);
                rt.put("cvv2", activity.cvv2Field.getText().toString());
                rt.put("exp-date", activity.expiryField.getText().toString());

                // The request is typed TOPUP and carries the parameter map; the e-mail is saved
                // before the message goes out.
                PurchaseRequest pr = new PurchaseRequest();
                pr.type = PurchaseRequest.RequestType.TOPUP;
                pr.params = rt;
                ToastUtils.saveEmail(activity.email);
                message.obj = pr;
                // The reply target wraps a new result handler, so the service's answer arrives in
                // IrancellResultHandler.handleMessage.
                message.replyTo = new Messenger(new IrancellResultHandler());
                new Messenger(service).send(message);

            } catch (RemoteException e) {
                // Only RemoteException from send is caught; the user sees a server-connection
                // toast and no retry is made.
                ToastUtils.showToast(activity.getApplicationContext(), R.string.error_server_connection);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {
        }
    }

    /**
     * Receives and analyzes service messages.
     */
    final class IrancellResultHandler extends Handler {

        private TopupIrancellChargePurchaseFormActivity activity;

        /**
         * The no-argument Handler constructor binds to the looper of the thread creating it, which
         * here is the thread running onServiceConnected.
         */
        public IrancellResultHandler() {
            super();
            this.activity = TopupIrancellChargePurchaseFormActivity.this;
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj is cast to PurchaseRequest. Only SUCCEEDED status starts the CONFIRM action
            // with FLAG_ACTIVITY_CLEAR_TOP, and any other status leaves the form as it is.
            PurchaseRequest pr = (PurchaseRequest) msg.obj;
            if (pr.status.equals(PurchaseRequest.Status.SUCCEEDED)) {
                Intent mainForm = new Intent(IrancellChargeFormButton.CONFIRM.action);
                mainForm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(mainForm);
            }

        }

    }

}
