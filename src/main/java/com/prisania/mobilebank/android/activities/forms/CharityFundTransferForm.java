/*
 * Collects a card payment to a charity (source card, amount, charity, CVV2, expiry and an optional
 * email), checks the fields in onClick, and then shows a password confirmation dialog that
 * summarises card, charity and amount. The charity counts as chosen only after an item is tapped
 * in its dropdown, which stores it in selectedCharity. Once PaymentServiceConnection is bound to a
 * service, it packs the field texts, selectedCharity's evochId and transactionPassword into a PAY
 * PaymentRequest and sends it through a Messenger. PaymentReplyHandler opens the confirm action
 * when the reply reports success. The public static accessors let code outside the class reach the
 * inherited connections list and the password the connection later sends.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.CharitySpinnerAdaptor;
import com.prisania.mobilebank.android.view.EmailArrayAdapter;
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
import o.Card;
import o.CardRepository;
import o.CharityItem;
import o.CharityStore;
import o.ContactDao;
import o.ContactItem;
import o.CharityFormButton;
import o.FormType;
import o.PasswordConfirmationDialog;
import o.PersianGlyphs;
import o.PaymentRequest;
import o.ToastUtils;

public class CharityFundTransferForm extends
        BaseFormActivity<CharityFormButton> implements View.OnTouchListener {

    private ImageButton                 cardArrowButton;
    private ImageButton                 charityArrowButton;
    private PersianCustomAutoComplete   cardNumberInput;
    private PersianCustomAutoComplete   charityInput;
    /**
     * Holds the amount as formatted text, and each place that parses or sends it first strips
     * commas and the U+066C separator.
     */
    TextView                    costView;
    /**
     * Written in onServiceConnected as the typed address, or null when the email field is empty,
     * then sent in the request and passed to ToastUtils.saveEmail.
     */
    String                      email;
    private PersianTextView     labelView;
    private PersianAutoComplete         emailInput;
    private PersianCustomEditText       cvv2Input;
    private PersianCustomEditText       expiryInput;
    /**
     * The last item tapped in the charity dropdown. It stays null until the first tap and is not
     * cleared when the charity text is edited or emptied.
     */
    private CharityItem         selectedCharity;
    private CharitySpinnerAdaptor charityAdapter;
    /**
     * Starts empty and is replaced only through setTransactionPassword. PaymentServiceConnection
     * sends whatever value it holds at connect time.
     */
    private String                 transactionPassword = "";

    /**
     * Exposes the given form's inherited connections list to callers outside the class.
     */
    public static ArrayList getConnections(CharityFundTransferForm form) {
        return form.connections;
    }

    public static String getTransactionPassword(CharityFundTransferForm form) {
        return form.transactionPassword;
    }

    /**
     * Stores the password on the given form and hands the same value back to the caller.
     */
    public static String setTransactionPassword(CharityFundTransferForm form, String password) {
        form.transactionPassword = password;
        return password;
    }

    public CharityFundTransferForm() {
        formType = FormType.WALEFARE;
        buttons = CharityFormButton.values();
        layoutId = R.layout.charity_transfer_form;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        cardArrowButton = (ImageButton) findViewById(R.id.card_dropdown_btn);
        charityArrowButton = (ImageButton) findViewById(R.id.charity_dropdown);
        cardNumberInput = (PersianCustomAutoComplete) findViewById(R.id.src_input);
        charityInput = (PersianCustomAutoComplete) findViewById(R.id.charity_input);
        costView = (TextView) findViewById(R.id.amount_input);
        labelView = (PersianTextView) findViewById(R.id.email_label);
        emailInput = (PersianAutoComplete) findViewById(R.id.email_input);
        cvv2Input = (PersianCustomEditText) findViewById(R.id.cvv2_input);
        expiryInput = (PersianCustomEditText) findViewById(R.id.expiry_input);

        cardArrowButton.setOnTouchListener(this);
        charityArrowButton.setOnTouchListener(this);
        cardNumberInput.setOnTouchListener(this);
        charityInput.setOnTouchListener(this);
        emailInput.setOnTouchListener(this);

        // A threshold of 1 makes suggestions appear after the first typed character.
        cardNumberInput.setThreshold(1);
        emailInput.setThreshold(1);

        // These adapters are filled here and refilled on each touch of the card or email field in
        // onTouch.
        populateCards(cardNumberInput);
        populateEmails(emailInput);
        charityInput.setOnItemClickListener(new CharityItemClickListener());

        costView.addTextChangedListener(new AmountTextWatcher(costView));
        cardNumberInput.addTextChangedListener(new AccountTextWatcher(
                cardNumberInput));
        Context context = getApplicationContext();
        // The charity list is loaded only here, so the dropdown keeps this snapshot for as long as
        // the view lives.
        ArrayList charityList = getCharityList();
        charityAdapter = new CharitySpinnerAdaptor(context, charityList);
        charityAdapter.setDropDownViewResource(R.layout.text_separator);
        charityInput.setAdapter(charityAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled. Checks run in a fixed order and stop at the first
        // failure with its own toast, so the user sees one warning at a time.
        if (v.equals(findViewById(CharityFormButton.CONFIRM.id))) {
            if (cardNumberInput.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.warning_type_src_account);
                return;
            }
            // The card text must be exactly 16 characters, so entries of 15 or 17 digits both
            // fail.
            if (cardNumberInput.getText().length() != 16) {
                ToastUtils.showToast(this, R.string.warning_invalid_card_no);
                return;
            }
            if (costView.getText() == null
                    || costView.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.warning_amount_empty);
                return;
            }
            // Separators are removed before parsing, so "1,250,000" becomes 1250000. An amount of
            // "0" is stopped here.
            long amount = Long.parseLong(costView.getText().toString().replaceAll("[,\u066c]", ""));
            if (amount == 0) {
                ToastUtils.showToast(this, R.string.warning_payment_zero_amount);
                return;
            }
            // A charity counts as chosen only if an item was picked from the dropdown and the text
            // still shows it. Text alone is not enough.
            if (charityInput.getText() == null || selectedCharity == null
                    || !charityInput.getText().toString().equals(PersianGlyphs.toGlyphs(selectedCharity.name))) {
                ToastUtils.showToast(this, R.string.warning_charity_org);
                return;
            }
            if (cvv2Input.getText() == null || cvv2Input.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.warning_cvv2_empty);
                return;
            }
            // There is only a lower bound, so any CVV2 of three or more characters passes.
            if (cvv2Input.getText().length() < 3) {
                ToastUtils.showToast(this, R.string.warning_cvv_length);
                return;
            }
            if (expiryInput.getText() == null || expiryInput.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.warning_card_expire_date_empty);
                return;
            }
            // Expiry needs at least four characters. Longer text passes, and its format is not
            // checked here.
            if (expiryInput.getText().length() < 4) {
                ToastUtils.showToast(this, R.string.warning_card_expire_date_short);
                return;
            }
            if(!"".equals(emailInput.getText().toString())) {
                String email = emailInput.getText().toString();
                String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                Pattern pattern = Pattern.compile(emailPattern);
                Matcher matcher = pattern.matcher(email);
                if (!matcher.matches()) {
                    ToastUtils.showToast(this, R.string.warning_invalid_email);
                    return;
                }
            }
            // The dialog shows a summary of card, charity and the amount with separators removed.
            // No service is bound in this method.
            PasswordConfirmationDialog dialog = new PasswordConfirmationDialog(
                    this, this, PersianConfirmationDialog.Type.CARD_PAYMENT_PASS_DIALOG);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, R.layout.text_separator);
            adapter.add(getResources().getString(R.string.src_card)
                    + ": " + cardNumberInput.getText().toString());
            adapter.add(getResources().getString(R.string.charity)
                    + ": " + charityInput.getText().toString());
            adapter.add(getResources().getString(R.string.cost)
                    + ": " + (costView.getText().toString().replaceAll("[,\u066c]", "")));
            dialog.setContent(adapter);
            dialog.show();
        }
    }

    /**
     * Reuses the shared CharityStore instance, creating and storing it on first use, and queries
     * it with an empty ContentValues. populateEmails, by contrast, passes the user id.
     */
    private ArrayList getCharityList() {
        CharityStore instance = CharityStore.instance;
        if (instance == null) {
            instance = new CharityStore();
            CharityStore.instance = instance;
        }
        return instance.query(new ContentValues(), new ArrayList<>(), "");
    }

    /**
     * Loads OWN cards for the session user id, passed as a string, into the card field. Any
     * exception is printed, and the field keeps whatever adapter it already had.
     */
    private void populateCards(PersianCustomAutoComplete cardInput) {
        try {
            CardRepository instance = CardRepository.instance;
            if (instance == null) {
                instance = new CardRepository();
                CardRepository.instance = instance;
            }
            ArrayList cards = instance.getCards(AppContext.getSession().userId + "",
                    Card.CardOwnership.OWN);
            Context context = AppContext.getContext();
            CardArrayAdapter cardAdapter = new CardArrayAdapter(context, cards);
            cardInput.setAdapter(cardAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses or creates the shared ContactDao and passes the session user id under the USER_ID
     * column as the query values. The results become the email suggestions, and a failure is
     * printed while leaving the previous adapter in place.
     */
    private void populateEmails(PersianAutoComplete emailInput) {
        try {
            if (ContactDao.instance == null) {
                ContactDao.instance = new ContactDao();
            }
            ContactDao instance = ContactDao.instance;
            String userId = "" + AppContext.getSession().userId;
            ContentValues values = new ContentValues();
            values.put(ContactItem.Column.USER_ID.columnName, userId);
            ArrayList emails = instance.query(values, new ArrayList<>(), "");
            Context context = AppContext.getContext();
            EmailArrayAdapter emailAdapter = new EmailArrayAdapter(context, emails);
            emailInput.setAdapter(emailAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No action check is made, so the refresh calls run on every motion event of a touch, not once
     * per tap. Returning false leaves the event unconsumed, so the views still handle focus and
     * typing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(cardArrowButton)){
            cardNumberInput.showDropDown();
        }
        else if (v.equals(charityArrowButton)) {
            charityInput.showDropDown();
        }
        else if (cardNumberInput.equals(v)) {
            populateCards(cardNumberInput);
            Drawable icon = getResources().getDrawable(R.drawable.dropdown);
            ToastUtils.handleDrawableTouch(event, icon, cardNumberInput);
            // Emptying the card field clears the charity text, but selectedCharity keeps its
            // earlier pick.
            if (cardNumberInput.getText().toString().equals("")) {
                charityInput.setText("");
            }
        }
        else if (v.equals(charityInput)) {
            // From the text field, the charity dropdown opens only once a card number is present.
            // The arrow button opens it without this check.
            String cardNumber = cardNumberInput.getText().toString();
            if (!cardNumber.equals("")) {
                charityInput.showDropDown();
            }
        }
        else if (v.equals(emailInput)) {
            populateEmails(emailInput);
            emailInput.showDropDown();
        }

        return false;
    }

    /**
     * Expects selectedCharity to be set, as the onClick checks require, because onServiceConnected
     * reads its evochId with no null check.
     */
    public final class PaymentServiceConnection implements
            ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName className,
                IBinder service) {
            Message msg = Message.obtain();
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("src-num", cardNumberInput.getText().toString());
                // src-type is fixed at "1" for every request from this form.
                params.put("src-type", "1");
                params.put("cost", costView
                        .getText().toString().replaceAll("[,\u066c]", ""));
                params.put("evoch-id", selectedCharity.evochId);
                params.put("trs-pass", transactionPassword);
                // An empty email is sent as a null map value, not an empty string.
                if(emailInput.getText() == null || emailInput.getText().toString().equals("")) {
                    email = null;
                } else {
                    email = emailInput.getText().toString();
                }
                params.put("email", email);
                params.put("cvv2", cvv2Input.getText().toString());
                params.put("exp-date", expiryInput.getText().toString());

                PaymentRequest request = new PaymentRequest();
                request.type = PaymentRequest.RequestType.PAY;
                request.params = params;
                ToastUtils.saveEmail(email);
                // The reply handler is created in the connection callback, which runs on the main
                // thread, so replies are handled on its looper.
                Messenger reply = new Messenger(new PaymentReplyHandler());
                msg.replyTo = reply;
                msg.obj = request;

                Messenger messenger = new Messenger(service);
                messenger.send(msg);
            } catch (RemoteException e) {
                ToastUtils.showToast(getApplicationContext(),
                        R.string.transaction_request_failed);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {}
    }

    final class CharityItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> parent,
                View view, int position, long id) {
            // position indexes the adapter's current rows, so the stored item is the one shown at
            // the tapped row.
            selectedCharity = charityAdapter.getItem(position);
        }
    }

    final class PaymentReplyHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaymentRequest result = (PaymentRequest) msg.obj;
            // Only SUCCEEDED does anything, and other statuses leave the form as it is. CLEAR_TOP
            // brings an existing instance of the target activity forward and closes the activities
            // above it in the task.
            if (result.status.equals(PaymentRequest.ResultStatus.SUCCEEDED)) {
                Intent intent = new Intent(CharityFormButton.CONFIRM.action);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }
}
