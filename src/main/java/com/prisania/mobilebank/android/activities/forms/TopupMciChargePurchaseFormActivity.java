/*
 * Runs a card-paid top-up form in which the plan field's text is both the amount shown for
 * confirmation and the "cost" sent, and the service type is fixed. initViews binds the fields,
 * fills the plan list from a string array and loads card and e-mail suggestions. onTouch reloads
 * suggestions and opens the plan dropdown only once a card has been entered. onClick validates in
 * a fixed order and shows either a toast for the first failure or a confirmation dialog. On
 * service connection, MciServiceConnection sends a TOPUP PurchaseRequest built from the fields and
 * pin, and MciResultHandler starts the CONFIRM action when the reply reports success.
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
import o.AppContext;
import o.Card;
import o.CardRepository;
import o.ContactDao;
import o.ContactItem;
import o.Evoucher;
import o.FormType;
import o.MciCardItemClickListener;
import o.MciChargeConfirmationDialog;
import o.MciChargeFormButton;
import o.PurchaseRequest;
import o.ToastUtils;

public class TopupMciChargePurchaseFormActivity extends BaseFormActivity<MciChargeFormButton>
        implements View.OnTouchListener {

    /**
     * Set only through setPin and sent under "pin"; it is null if never set.
     */
    private String pin;
    /**
     * Rewritten at send time: null for an empty e-mail field, otherwise its text.
     */
    String email;
    private ImageButton cardDropdownButton;
    private ImageButton serviceDropdownButton;
    private PersianCustomAutoComplete cardNumberField;
    private PersianCustomAutoComplete serviceTypeAutoComplete;
    private EditText mobileNumberField;
    private PersianTextView infoLabel;
    private PersianAutoComplete emailAutoComplete;
    private PersianCustomEditText cvv2Field;
    private PersianCustomEditText expiryField;
    private EvoucherSpinnerAdaptor serviceTypeAdapter;

    public static String getPin(TopupMciChargePurchaseFormActivity activity) {
        return activity.pin;
    }

    public static String setPin(TopupMciChargePurchaseFormActivity activity, String pin) {
        activity.pin = pin;
        return pin;
    }

    /**
     * Hands out the plan field, so code holding only the activity can read or change it.
     */
    public static PersianCustomAutoComplete getServiceTypeField(TopupMciChargePurchaseFormActivity activity) {
        return activity.serviceTypeAutoComplete;
    }

    /**
     * Returns the inherited connections list itself, so the caller and the activity share one
     * list.
     */
    public static ArrayList getFormItems(TopupMciChargePurchaseFormActivity activity) {
        return activity.connections;
    }

    /**
     * Inherited settings are made in the constructor, so they are set before any lifecycle
     * callback runs.
     */
    public TopupMciChargePurchaseFormActivity() {
        super();
        formType = FormType.TOPUP_MCI_CHARGE_PURCHASE_FORM;
        buttons = MciChargeFormButton.values();
        layoutId = R.layout.purchase_services_topup_mci_charge_form_layout;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        cardDropdownButton = (ImageButton) findViewById(R.id.dropdown_button);
        serviceDropdownButton = (ImageButton) findViewById(R.id.service_mci_dropdown_button);
        cardNumberField = (PersianCustomAutoComplete) findViewById(R.id.service_initiate_number_field);
        serviceTypeAutoComplete = (PersianCustomAutoComplete) findViewById(R.id.service_generic_service_field);
        mobileNumberField = (EditText) findViewById(R.id.service_destination_number_field);
        infoLabel = (PersianTextView) findViewById(R.id.service_info_label);
        emailAutoComplete = (PersianAutoComplete) findViewById(R.id.service_email_field);
        cvv2Field = (PersianCustomEditText) findViewById(R.id.card_cvv2);
        expiryField = (PersianCustomEditText) findViewById(R.id.card_expiry);

        // Six views share this activity as touch listener; mobileNumberField matches no branch in
        // onTouch, so touching it only reaches the final return false.
        cardDropdownButton.setOnTouchListener(this);
        serviceDropdownButton.setOnTouchListener(this);
        mobileNumberField.setOnTouchListener(this);
        serviceTypeAutoComplete.setOnTouchListener(this);
        cardNumberField.setOnTouchListener(this);
        emailAutoComplete.setOnTouchListener(this);

        // Only the card field gets a text watcher; the amount comes from the plan field rather
        // than from a separate amount field.
        cardNumberField.addTextChangedListener(new AccountTextWatcher(cardNumberField));

        // Each plan title becomes an entry whose name and value are that title, so displayed and
        // stored text match.
        ArrayList<Evoucher> cards = new ArrayList<Evoucher>();
        String[] titles = getResources().getStringArray(R.array.topup_mci_services_topup_list);
        for (String title : titles) {
            Evoucher c = new Evoucher();
            c.name = title;
            c.value = title;
            cards.add(c);
        }

        serviceTypeAdapter = new EvoucherSpinnerAdaptor(getApplicationContext(), cards);
        serviceTypeAutoComplete.setAdapter(serviceTypeAdapter);
        // Picking a card from its suggestions goes to a listener that holds this activity.
        cardNumberField.setOnItemClickListener(new MciCardItemClickListener(this));

        // A threshold of 1 shows suggestions after one typed character.
        cardNumberField.setThreshold(1);
        emailAutoComplete.setThreshold(1);

        PersianCustomAutoComplete cardField = cardNumberField;
        try {
            // Lazily creates the shared repository and loads the session user's OWN cards. On any
            // exception the stack trace is printed and the field has no adapter, but initViews
            // continues.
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
            // Contacts filtered by the user-id column feed the e-mail suggestions; a failure is
            // printed and skipped.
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


    }

    @Override
    public void onClick(View view) {
        ArrayAdapter<String> cont;
        // Only the CONFIRM button is handled; any other clicked view does nothing.
        if (view.equals(findViewById(MciChargeFormButton.CONFIRM.viewId))) {
            // Checks run in order, and the first failure shows its toast and ends the click. The
            // card must be exactly 16 characters and the mobile number at least 11.
            if (cardNumberField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.message_error_empty_card);
            } else if (cardNumberField.getText().length() != 16) {
                ToastUtils.showToast(this, R.string.message_invalid_card_number);
            } else if (mobileNumberField.getText() == null || mobileNumberField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.message_error_empty_destination_mobile_number);
            } else if (mobileNumberField.getText().length() < 11) {
                ToastUtils.showToast(this, R.string.message_error_invalid_destination_mobile_number);
            } else if (serviceTypeAutoComplete.getText() == null || serviceTypeAutoComplete.getText().toString().equals("")) {
                // Reached when the plan field is empty. No numeric range is checked, so any
                // non-empty plan text passes, and that text is what the dialog shows and the
                // request sends.
                ToastUtils.showToast(this, R.string.message_error_empty_service_plan);
            } else if (cvv2Field.getText() == null || cvv2Field.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.message_error_empty_cvv2);
            } else if (cvv2Field.getText().length() < 3) {
                // Reached when CVV2 is shorter than 3 characters; the expiry below needs at least
                // 4.
                ToastUtils.showToast(this, R.string.message_invalid_cvv2);
            } else if (expiryField.getText() == null || expiryField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.message_error_empty_exp_date);
            } else if (expiryField.getText().length() < 4) {
                ToastUtils.showToast(this, R.string.message_error_invalid_expire_date);
             } else if (!"".equals(emailAutoComplete.getText().toString())) {

                // Reached only for a non-empty e-mail, which must match the pattern first; an
                // empty field goes straight to the dialog in the final else.
                String email = emailAutoComplete.getText().toString();

                Pattern emailPattern = Pattern
                        .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

                if (!emailPattern.matcher(email).matches()) {
                    ToastUtils.showToast(this, R.string.message_invalid_email);
                } else {
                    // The summary has three lines: source card, mobile number, and the plan text
                    // under the amount label.
                    PersianConfirmationDialog confirmationDialog = new MciChargeConfirmationDialog(this, this, PersianConfirmationDialog.Type.CARD_PAYMENT_PASS_DIALOG);
                    cont = new ArrayAdapter<String>(this, R.layout.misc_confirmation_form_layout);

                    String rte = getResources().getString(R.string.confirmationdialog_source_number_label)
                            + ": " + cardNumberField.getText().toString();

                    cont.add(rte);

                    rte = getResources().getString(R.string.confirmationdialog_mobile_number_label)
                            + ": " + mobileNumberField.getText().toString();

                    cont.add(rte);

                    rte = getResources().getString(R.string.confirmationdialog_amount_label)
                            + ": " + serviceTypeAutoComplete.getText().toString();

                    cont.add(rte);

                    confirmationDialog.setContent(cont);
                    confirmationDialog.show();
                }
            } else {
                // Same dialog and three summary lines as above, for the case with no e-mail.
                PersianConfirmationDialog confirmationDialog = new MciChargeConfirmationDialog(this, this, PersianConfirmationDialog.Type.CARD_PAYMENT_PASS_DIALOG);
                cont = new ArrayAdapter<String>(this, R.layout.misc_confirmation_form_layout);

                String rte = getResources().getString(R.string.confirmationdialog_source_number_label)
                        + ": " + cardNumberField.getText().toString();

                cont.add(rte);

                rte = getResources().getString(R.string.confirmationdialog_mobile_number_label)
                        + ": " + mobileNumberField.getText().toString();

                cont.add(rte);

                rte = getResources().getString(R.string.confirmationdialog_amount_label)
                        + ": " + serviceTypeAutoComplete.getText().toString();

                cont.add(rte);

                confirmationDialog.setContent(cont);
                confirmationDialog.show();
            }
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent me) {

        // Returning false at the end leaves every touch unconsumed, so the touched view keeps its
        // normal handling.
        if (view.equals(cardDropdownButton)) {
            cardNumberField.showDropDown();
        } else if (view.equals(cardNumberField)) {
            // Card suggestions are reloaded on each touch; on failure the earlier adapter stays.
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
            // If the card field is empty when touched, the plan field is cleared too, so a cleared
            // card also clears the plan at the next touch.
            if (cardNumberField.getText().toString().equals("")) {
                serviceTypeAutoComplete.setText("");
            }
        } else if (view.equals(serviceDropdownButton) || view.equals(serviceTypeAutoComplete)) {
            // The plan list opens only once some card text exists; with an empty card field, this
            // touch does nothing.
            if(!cardNumberField.getText().toString().equals("")) {
                serviceTypeAutoComplete.showDropDown();
            }
        } else if (view.equals(emailAutoComplete)) {
            // E-mail suggestions are reloaded before the dropdown opens.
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
    public final class MciServiceConnection implements ServiceConnection {

        /**
         * Taken from the enclosing instance, so values are read from the live form when the
         * service connects.
         */
        private TopupMciChargePurchaseFormActivity activity;

        public MciServiceConnection() {
            super();
            this.activity = TopupMciChargePurchaseFormActivity.this;
        }

        @Override
        public final void onServiceConnected(ComponentName className, IBinder service) {
            Message message = Message.obtain();
            try {
                // Values are read from the fields at connection time.
                HashMap<String, String> rt = new HashMap<String, String>();
                rt.put("src-num", activity.cardNumberField.getText().toString());
                rt.put("mobile-no", activity.mobileNumberField.getText().toString());
                // The plan field's text is sent unchanged as "cost", with no separator stripping.
                rt.put("cost", activity.serviceTypeAutoComplete.getText().toString());
                rt.put("pin", activity.pin);
                // The service type is always sent as the fixed text "5", not as a user choice.
                rt.put("service-type", Integer.toString(5));

                // An empty e-mail becomes null, which HashMap stores under "email"; the same value
                // goes to ToastUtils.saveEmail.
                if (activity.emailAutoComplete.getText() == null || activity.emailAutoComplete.getText().toString().equals(""))
                    activity.email = null;
                else

                    activity.email = activity.emailAutoComplete.getText().toString();

                rt.put("email", activity.email);
                rt.put("cvv2", activity.cvv2Field.getText().toString());
                rt.put("exp-date", activity.expiryField.getText().toString());

                PurchaseRequest pr = new PurchaseRequest();
                pr.type = PurchaseRequest.RequestType.TOPUP;
                pr.params = rt;
                ToastUtils.saveEmail(activity.email);
                message.obj = pr;
                // Replies go to a new MciResultHandler through the replyTo Messenger.
                message.replyTo = new Messenger(new MciResultHandler());
                new Messenger(service).send(message);
            } catch (RemoteException e) {
                // A RemoteException from send ends in a server-connection toast, and nothing is
                // retried.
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
    final class MciResultHandler extends Handler {

        private TopupMciChargePurchaseFormActivity activity;

        public MciResultHandler() {
            // The no-argument Handler constructor binds it to the looper of the creating thread,
            // the one running onServiceConnected.
            super();
            this.activity = TopupMciChargePurchaseFormActivity.this;
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj is cast to PurchaseRequest. Only SUCCEEDED starts the CONFIRM action with
            // FLAG_ACTIVITY_CLEAR_TOP; other statuses do nothing.
            PurchaseRequest pr = (PurchaseRequest) msg.obj;
            if (pr.status.equals(PurchaseRequest.Status.SUCCEEDED)) {
                Intent mainForm = new Intent(MciChargeFormButton.CONFIRM.action);
                mainForm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(mainForm);
            }

        }

    }
}
