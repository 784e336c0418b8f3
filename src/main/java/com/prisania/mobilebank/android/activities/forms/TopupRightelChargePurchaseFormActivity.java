/*
 * Collects a card number, mobile number, top-up amount, CVV2, expiry date and optional email, then
 * checks them when the confirm button is pressed and shows a confirmation dialog that lists the
 * card, mobile and amount. PurchaseConnection, once connected to a service, reads the same fields
 * together with the PIN stored through setPin. It packs them into a TOPUP PurchaseRequest and
 * sends it by Messenger, with a PurchaseReplyHandler as the reply target. A SUCCEEDED reply opens
 * the confirm button's target activity. The touch listener reloads the card and email suggestion
 * lists each time their fields are touched. The views and the pin field are shared between these
 * steps, so the values sent are whatever they hold when the service connects.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.ContentValues;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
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
import o.CardPaymentPassDialog;
import o.CardRepository;
import o.ContactDao;
import o.ContactItem;
import o.FormType;
import o.PurchaseRequest;
import o.ToastUtils;
import o.TopupRightelButton;

public class TopupRightelChargePurchaseFormActivity extends BaseFormActivity<TopupRightelButton> implements View.OnTouchListener {
    private PersianCustomAutoComplete cardEdit;
    private PersianTextView titleView;
    private EditText amountEdit;
    private EditText mobileEdit;
    private PersianAutoComplete emailEdit;
    private ImageButton dropdownButton;
    private PersianCustomEditText cvv2Edit;
    private PersianCustomEditText expiryEdit;
    /**
     * Package-private and shadowed inside onClick; written only by PurchaseConnection on each
     * connect, and set to null when the email field is empty.
     */
    String email;

    /**
     * Null until setPin is called; onServiceConnected copies whatever it holds into the "pin"
     * parameter, so setPin must run before the service connects.
     */
    private String pin;

    /**
     * Configures the inherited form type, button set and layout for this form.
     */
    public TopupRightelChargePurchaseFormActivity() {
        formType = FormType.TOPUP_RIGHTEL_CHARGE_PURCHASE_FORM;
        buttons = TopupRightelButton.values();
        layoutId = R.layout.form_topup_rightel_charge_purchase;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        dropdownButton = (ImageButton) findViewById(R.id.drop_down);
        cardEdit = (PersianCustomAutoComplete) findViewById(R.id.source_number);
        amountEdit = (EditText) findViewById(R.id.amount);
        mobileEdit = (EditText) findViewById(R.id.mobile_number);
        titleView = (PersianTextView) findViewById(R.id.form_title);
        emailEdit = (PersianAutoComplete) findViewById(R.id.email_address);

        cvv2Edit = (PersianCustomEditText) findViewById(R.id.cvv2);
        expiryEdit = (PersianCustomEditText) findViewById(R.id.expiry_date);

        // Amount text is later stripped of both the ASCII comma and the Arabic thousands separator
        // before use, so grouped input such as "50,000" is read as 50000.
        cardEdit.addTextChangedListener(new AccountTextWatcher(cardEdit));
        amountEdit.addTextChangedListener(new AmountTextWatcher(amountEdit));
        dropdownButton.setOnTouchListener(this);
        cardEdit.setOnTouchListener(this);
        emailEdit.setOnTouchListener(this);
        // Suggestions appear after the first typed character.
        cardEdit.setThreshold(1);
        emailEdit.setThreshold(1);

        PersianCustomAutoComplete autocompleteView = cardEdit;
        try {
            // The repository is a lazily created shared static instance, reused by onTouch below.
            if (CardRepository.instance == null) {
                CardRepository.instance = new CardRepository();
            }
            // Only cards of ownership OWN for the current session's user are offered; if anything
            // throws, the trace is printed and the field keeps no adapter.
            ArrayList cardItems = CardRepository.instance.getCards("" + AppContext.getSession().userId, Card.CardOwnership.OWN);
            autocompleteView.setAdapter(new CardArrayAdapter(
                    AppContext.getContext(), cardItems));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the CONFIRM button is handled here; clicks on any other view fall through and do
        // nothing.
        if (v.equals(findViewById(TopupRightelButton.CONFIRM.viewId))) {
            if (cardEdit.getText().toString().equals("")) {
                ToastUtils.showToast(TopupRightelChargePurchaseFormActivity.this, R.string.cardSourcePolicy);
                return;
            }
            // The raw text must be exactly 16 characters long; 15 or 17 are both rejected.
            if (cardEdit.getText().length() != 16) {
                ToastUtils.showToast(TopupRightelChargePurchaseFormActivity.this, R.string.cardSourcePolicy2);
                return;
            }
            if (mobileEdit.getText() == null || mobileEdit.getText().toString().equals("")) {
                ToastUtils.showToast(TopupRightelChargePurchaseFormActivity.this, R.string.mobileNumPolicy);
                return;
            }
            // The mobile number has a lower bound of 11 characters and no upper bound.
            if (mobileEdit.getText().length() < 11) {
                ToastUtils.showToast(TopupRightelChargePurchaseFormActivity.this, R.string.mobileNumPolicy2);
                return;
            }
            if (amountEdit.getText() == null || amountEdit.getText().toString().equals("")) {
                ToastUtils.showToast(TopupRightelChargePurchaseFormActivity.this, R.string.amountPolicy);
                return;
            }
            // The accepted range is 10000 to 500000 inclusive: "9,999" becomes 9999 and is
            // rejected, while "500,000" becomes 500000 and passes.
            if (Long.parseLong(amountEdit.getText().toString().replaceAll("[,٬]", ""))<10000 || Long.parseLong(amountEdit.getText().toString().replaceAll("[,٬]", ""))>500000 ) {
                ToastUtils.showToast(TopupRightelChargePurchaseFormActivity.this, R.string.topupAmountPolicy);
                return;
            }
            if (cvv2Edit.getText() == null || cvv2Edit.getText().toString().equals("")) {
                ToastUtils.showToast(TopupRightelChargePurchaseFormActivity.this, R.string.cvv2Policy);
                return;
            }
            // CVV2 needs at least 3 characters and expiry at least 4, with no upper bounds.
            if (cvv2Edit.getText().length() < 3) {
                ToastUtils.showToast(TopupRightelChargePurchaseFormActivity.this, R.string.cvv2Policy2);
                return;
            }
            if (expiryEdit.getText() == null || expiryEdit.getText().toString().equals("")) {
                ToastUtils.showToast(TopupRightelChargePurchaseFormActivity.this, R.string.expiryPolicy);
                return;
            }
            if (expiryEdit.getText().length() < 4) {
                ToastUtils.showToast(TopupRightelChargePurchaseFormActivity.this, R.string.expiryPolicy2);
                return;
            }
            if (!("".equals(emailEdit.getText().toString()))) {
                String email = emailEdit.getText().toString();
                String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                Pattern mask = Pattern.compile(regex);
                Matcher matcher = mask.matcher(email);
                boolean result = matcher.matches();
                if (!result) {
                    ToastUtils.showToast(TopupRightelChargePurchaseFormActivity.this, R.string.invalidEmail);
                    return;
                }
            }

            PersianConfirmationDialog dialog = new CardPaymentPassDialog(
                    TopupRightelChargePurchaseFormActivity.this,
                    this, PersianConfirmationDialog.Type.CARD_PAYMENT_PASS_DIALOG);
            // The summary shows card and mobile as typed and the amount with separators removed;
            // CVV2, expiry and email are not listed.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    TopupRightelChargePurchaseFormActivity.this,
                    R.layout.persian_text_view);
            adapter.add(getResources().getString(R.string.source_card)
                    + ": " + cardEdit.getText().toString());
            adapter.add(getResources().getString(R.string.mobile_number)
                    + ": " + mobileEdit.getText().toString());
            adapter.add(getResources().getString(R.string.amount)
                    + ": " + amountEdit.getText().toString().replaceAll("[,٬]", ""));
            dialog.setContent(adapter);
            dialog.show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The separate drop-down button opens the card suggestions without reloading them.
        if (v.equals(dropdownButton)) {
            cardEdit.showDropDown();
        } else if (v.equals(cardEdit)) {
            // The card list is rebuilt on every touch of the card field, so it reflects the
            // repository at that moment.
            PersianCustomAutoComplete autocompleteView = cardEdit;
            try {
                if (CardRepository.instance == null) {
                    CardRepository.instance = new CardRepository();
                }
                ArrayList cardItems = CardRepository.instance.getCards("" + AppContext.getSession().userId, Card.CardOwnership.OWN);
                autocompleteView.setAdapter(new CardArrayAdapter(
                        AppContext.getContext(), cardItems));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Drawable rightDrawable = getResources().getDrawable(
                    R.drawable.autocomplete_drop_down);
            ToastUtils.handleDrawableTouch(event, rightDrawable,
                    cardEdit);
        } else if (v.equals(emailEdit)) {
            PersianAutoComplete autocompleteView = emailEdit;
            try {
                // Contacts are filtered by the USER_ID column equal to the current session user,
                // and the results feed the email suggestions.
                if (ContactDao.instance == null) {
                    ContactDao.instance = new ContactDao();
                }
                String userId = "" + AppContext.getSession().userId;
                ContentValues filter = new ContentValues();
                filter.put(ContactItem.Column.USER_ID.columnName, userId);
                ArrayList cardItems = ContactDao.instance.query(filter, new ArrayList<>(), "");
                autocompleteView.setAdapter(new EmailArrayAdapter(
                        AppContext.getContext(), cardItems));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Opens the list at once, without waiting for the one-character threshold.
            emailEdit.showDropDown();
        }
        // Returning false leaves the event unconsumed, so each view's own touch handling, such as
        // focus and cursor placement, still runs.
        return false;
    }

    /**
     * Built inside onServiceConnected, which Android calls on the main thread, so the no-argument
     * Handler delivers replies on the main looper.
     */
    final class PurchaseReplyHandler extends Handler {
        private TopupRightelChargePurchaseFormActivity activity;

        PurchaseReplyHandler() {
            activity = TopupRightelChargePurchaseFormActivity.this;
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The service is expected to reply with the PurchaseRequest in msg.obj; statuses other
            // than SUCCEEDED cause no action here.
            PurchaseRequest request = (PurchaseRequest) msg.obj;
            if (request.status
                    .equals(PurchaseRequest.Status.SUCCEEDED)) {
                Intent i = new Intent(TopupRightelButton.CONFIRM.targetClass);
                // With CLEAR_TOP, if the target is already in the task, the activities above it
                // are finished instead of stacking a new copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
        }
    }

    /**
     * Returns the inherited connections list itself, not a copy.
     */
    public static ArrayList getItems(TopupRightelChargePurchaseFormActivity activity)
    { return activity.connections; }

    public static String getPin(TopupRightelChargePurchaseFormActivity activity)
    { return activity.pin; }

    // Stores the card PIN entered in the confirmation dialog.
    public static String setPin(TopupRightelChargePurchaseFormActivity activity, String pin) {
        activity.pin = pin;
        return pin;
    }

    /**
     * On connect it builds the top-up request from the current field values and sends it to the
     * bound service.
     */
    public final class PurchaseConnection implements ServiceConnection {
        private TopupRightelChargePurchaseFormActivity activity = TopupRightelChargePurchaseFormActivity.this;

        /**
         * Nothing is cleaned up on disconnect.
         */
        @Override
        public final void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            // Takes a recycled Message from the platform pool instead of allocating one.
            Message msg = Message.obtain();
            try {
                HashMap<String, String> params = new HashMap<>();
                // Values are read when the service connects, not when confirm was clicked, so
                // edits made in between are what get sent.
                params.put("src-num", cardEdit.getText().toString());
                params.put("mobile-no", mobileEdit.getText().toString());
                String amount = amountEdit.getText().toString().replaceAll("[,٬]", "");
                params.put("cost", amount);

                params.put("pin", pin);

                // The service type is the fixed value "6" for every request from this form.
                params.put("service-type", Integer.toString(6));


                // An empty field becomes null, and that null is put into the map as the "email"
                // value and passed to saveEmail.
                if (emailEdit.getText() != null && !(emailEdit.getText().toString().equals(""))) {
                    email = emailEdit.getText().toString();
                } else {
                    email = null;
                }
                params.put("email", email);
                params.put("cvv2", cvv2Edit.getText().toString());
                params.put("exp-date", expiryEdit.getText().toString());

                PurchaseRequest request = new PurchaseRequest();
                request.type = PurchaseRequest.RequestType.TOPUP;
                request.params = params;

                ToastUtils.saveEmail(email);

                msg.obj = request;
                // The reply Messenger wraps a fresh handler per request, and the service answers
                // through msg.replyTo.
                Messenger messenger = new Messenger(new PurchaseReplyHandler());
                msg.replyTo = messenger;

                // The same variable is reused for the Messenger that targets the service binder.
                messenger = new Messenger(service);
                messenger.send(msg);
            } catch (RemoteException e) {
                // Only a failed send is reported; a reply that never arrives shows nothing.
                ToastUtils.showToast(getApplicationContext(),R.string.billPaymentFailure);
            }
        }
    }
}
