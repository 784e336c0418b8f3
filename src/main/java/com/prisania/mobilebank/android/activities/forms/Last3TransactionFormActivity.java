/*
 * Lets the user ask for the last transactions of one of their accounts or cards up to a chosen
 * date. Picking a type sets selectedType and swaps the number field's suggestions between the
 * user's accounts and own cards, and touching the number field rebuilds that list. LOAD checks the
 * number against the picked type, stores the date in toDate and shows a confirmation dialog.
 * TransactionConnection sends the number and toDate to the bound service, choosing its request
 * class from selectedType through getSourceType. TransactionHandler opens the LOAD action when the
 * reply reports success.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.AccountArrayAdapter;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.ParsianDatePicker;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;

import o.AccountRepository;
import o.AccountTextWatcher;
import o.AppContext;
import o.Card;
import o.CardRepository;
import o.NotificationDialog;
import o.Last3TransactionFormButton;
import o.FormType;
import o.ServiceMessage;
import o.ServiceRequest;
import o.ToastUtils;

public class Last3TransactionFormActivity extends BaseFormActivity<Last3TransactionFormButton> implements View.OnTouchListener {

    /**
     * cardAdapter and accountAdapter hold the latest list given to numberInput; both are replaced
     * on each type pick and on each touch of the number field while a type is shown.
     */
    private CardArrayAdapter cardAdapter;
    private AccountArrayAdapter accountAdapter;
    private ArrayAdapter<CharSequence> transactionTypeAdapter;

    private ImageButton typeDropButton;
    private ParsianDatePicker datePicker;
    private ImageButton numberDropButton;
    /**
     * Holds the position picked in the type list, and defaults to 0. 0 means account numbers and
     * any other value means card numbers. The connection reads it to decide which request class
     * to use.
     */
    private int selectedType;

    private PersianCustomAutoComplete typeInput;
    private PersianCustomAutoComplete numberInput;
    /**
     * Caps of 14 and 16 characters, the same lengths onClick asks of account numbers (at least 14)
     * and card numbers (exactly 16).
     */
    private InputFilter.LengthFilter accountLengthFilter = new InputFilter.LengthFilter(14);
    private InputFilter.LengthFilter cardLengthFilter = new InputFilter.LengthFilter(16);


    /**
     * Text of the picked type, copied by TypeSelectListener and shown as the first line of the
     * confirmation dialog.
     */
    String selectedTypeText = "";
    private String cachedText = "";
    /**
     * Date text taken from datePicker once LOAD passes its checks; TransactionConnection sends it
     * as to-date.
     */
    String toDate = "";

    /**
     * Fills the base form's formType, buttons and layoutId; formType.title later gives the
     * confirmation dialog its title.
     */
    public Last3TransactionFormActivity() {
        formType = FormType.LAST_TRANSACTION_LIST;
        buttons = Last3TransactionFormButton.values();
        layoutId = R.layout.layout_transaction_last3;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        typeDropButton = (ImageButton) findViewById(R.id.transaction_type_drop_button);
        numberDropButton = (ImageButton) findViewById(R.id.trn_src_dest_drop_button);
        typeInput = (PersianCustomAutoComplete) findViewById(R.id.transaction_type_input);
        numberInput = (PersianCustomAutoComplete) findViewById(R.id.trn_src_dest_number_input);
        datePicker = (ParsianDatePicker) findViewById(R.id.trans_last3_date);

        // All four views share onTouch, so a touch on either drop button or either input opens or
        // fills a dropdown.
        typeDropButton.setOnTouchListener(this);
        numberDropButton.setOnTouchListener(this);
        typeInput.setOnTouchListener(this);
        numberInput.setOnTouchListener(this);

        typeInput.setOnItemClickListener(new TypeSelectListener());
        numberInput.addTextChangedListener(new AccountTextWatcher(numberInput));

        // The type list comes from the last_trans_inquiry array, and a picked item's position
        // becomes selectedType. numberInput gets no adapter here, only after a type is picked or
        // the field is touched with a type shown.
        transactionTypeAdapter = ArrayAdapter.createFromResource(this, R.array.last_trans_inquiry,
                R.layout.layout_custom_spinner_item);
        transactionTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_item);
        typeInput.setAdapter(transactionTypeAdapter);

    }

    /**
     * Runs on every touch event, not just taps, so each down and each up on the number field
     * rebuilds its list. It always returns false, so the touch is not consumed and the view still
     * handles it, for example by placing the cursor. Any exception is printed and swallowed, which
     * leaves the previous adapter in place.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (v.equals(typeDropButton) || v.equals(typeInput)) {

                typeInput.showDropDown();

            } else {

                if (v.equals(numberDropButton)) {
                    numberInput.showDropDown();
                } else if (numberInput.equals(v)) {

                    // With an empty type text the number field gets no list, and the touch goes
                    // only to the view's own handling.
                    if (!typeInput.getText().toString().equals("")) {
                        // Type 0 lists the user's accounts; any other type lists only cards owned
                        // by the session user.
                        if (selectedType == 0) {

                            Context context = getApplicationContext();
                            ArrayList items = AccountRepository.getAccounts();
                            accountAdapter = new AccountArrayAdapter(context,
                                    R.layout.layout_beneficiary_source_row, items);
                            numberInput.setAdapter(accountAdapter);

                        } else {

                            Context context = getApplicationContext();
                            // CardRepository's shared instance is created on first use, here and
                            // in TypeSelectListener alike.
                            if (CardRepository.instance == null)
                                CardRepository.instance = new CardRepository();
                            ArrayList items = CardRepository.instance.getCards(AppContext.getSession().userId
                                    + "", Card.CardOwnership.OWN);
                            cardAdapter = new CardArrayAdapter(context, items);
                            numberInput.setAdapter(cardAdapter);
                        }
                        // The x_icon drawable and the event reach handleDrawableTouch only on this
                        // path, a touch on the number field with a type shown.
                        Drawable icon = getResources().getDrawable(R.drawable.x_icon);
                        ToastUtils.handleDrawableTouch(event, icon, numberInput);
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Only the LOAD button is handled. The checks run in order, and the first one that fails shows
     * its toast and stops: empty number, then length for the type, then ToastUtils.validate. For
     * example, type 0 with a 13-digit number stops at the 14-digit message, and type 1 with 15
     * digits stops at the 16-digit message.
     */
    @Override
    public void onClick(View clickedButton) {
        if (clickedButton.equals(findViewById(Last3TransactionFormButton.LOAD.viewId))) {

            if (numberInput.getText() == null || numberInput.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.message_err_choose_acc_msg);
                return;

            } else if (selectedType == 0 && numberInput.getText().length() < 14) {

                // An account number needs at least 14 characters; longer text passes this step and
                // is left to validate.
                ToastUtils.showToast(this, R.string.message_err_accnum_14_num);
                return;

            } else if (selectedType == 1 && numberInput.getText().length() != 16) {

                ToastUtils.showToast(this, R.string.message_err_cardnum_16_num);
                return;

            } else if (numberInput.getText() == null || numberInput.getText().toString().equals("")) {

                ToastUtils.showToast(this, R.string.message_err_choose_acc_msg);
                return;

            } else if (selectedType == 0
                    && !ToastUtils.validate(selectedType, numberInput.getText().toString())) {

                // Format checks come after the length checks, so validate only sees text of an
                // accepted length.
                ToastUtils.showToast(this, R.string.message_err_valid_acccount_number);
                return;

            } else if (selectedType == 1
                    && !ToastUtils.validate(selectedType, numberInput.getText().toString())) {
                ToastUtils.showToast(this, R.string.message_err_valid_card_number);
                return;
            } else {

                // toDate is stored only after every check passes, right before the dialog, so the
                // date later sent is the one listed in the dialog.
                toDate = datePicker.getText().toString();
                // The activity is passed to the dialog twice. Its lines read type, number and
                // date, each as caption, colon and value.
                PersianConfirmationDialog confirmationDialog = new NotificationDialog(
                        this, this,
                        PersianConfirmationDialog.Type.NOTIFICATION_DIALOG);
                confirmationDialog.setTitle(AppContext.getString(formType.title));

                ArrayAdapter<String> contentAdapter = new ArrayAdapter<String>(this,
                        R.layout.layout_custom_spinner_item);


                contentAdapter.add(getResources().getString(R.string.caption_txt_transfer_type)
                        + ": " + selectedTypeText);
                if (AppContext.getLocale().getLanguage().equals("fa")) {

                    // left-to-right embedding mark keeps the number readable in right-to-left text
                    contentAdapter.add(getResources().getString(
                            R.string.common_account_data_type_lable) + ": \u202a"
                            + numberInput.getText().toString());

                } else {
                    contentAdapter.add(getResources().getString(
                            R.string.common_account_data_type_lable) + ": "
                            + numberInput.getText().toString());
                }
                contentAdapter.add(getResources().getString(R.string.trns_date) + ": " + toDate);

                confirmationDialog.setContent(contentAdapter);
                confirmationDialog.show();

            }

        }

    }

    /**
     * Sends one request with the number and date once the service is bound. Type 1 sends a
     * ServiceMessage and every other type sends a ServiceRequest; the reply carries the same object back.
     */
    public final class TransactionConnection implements ServiceConnection {

        /**
         * Captures the outer activity so the callbacks read its current numberInput, toDate and
         * selectedType.
         */
        private Last3TransactionFormActivity owner = Last3TransactionFormActivity.this;

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            Message message = Message.obtain();

            try {
                // Both request classes carry the same two keys: acc-num, the number field's text
                // at connect time, and to-date from toDate.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("acc-num", owner.numberInput.getText().toString());
                params.put("to-date", owner.toDate);
                if (Last3TransactionFormActivity.getSourceType(owner) == 1) {
                    ServiceMessage msgObj = new ServiceMessage();
                    msgObj.type = ServiceMessage.RequestType.LOAD_INVOCE;
                    msgObj.params = params;
                    message.obj = msgObj;
                } else {
                    ServiceRequest reqObj = new ServiceRequest();
                    reqObj.type = ServiceRequest.RequestType.LOAD_INVOCE;
                    reqObj.params = params;
                    message.obj = reqObj;
                }
                // The handler is created inside onServiceConnected, which Android calls on the
                // main thread, so replies are handled on the main thread.
                message.replyTo = new Messenger(new TransactionHandler());
                Messenger messenger = new Messenger(service);

                messenger.send(message);
            } catch (RemoteException ex) {
                // A failed send only shows the generic error toast; nothing is retried or undone.
                ToastUtils.showToast(owner.getApplicationContext(),
                        R.string.common_alert_error_html);
            }
        }

        /**
         * Nothing is released or reset when the service goes away.
         */
        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }

    }

    /**
     * On a SUCCEEDED reply it opens the LOAD action with CLEAR_TOP. Any other status is ignored
     * silently. The reply is read as the class of the request it answers, whatever type is picked by now.
     */
    final class TransactionHandler extends Handler {

        private Last3TransactionFormActivity owner = Last3TransactionFormActivity.this;

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            // The reply's class, not the current selectedType, decides how it is read; anything
            // that is not a ServiceRequest is cast to ServiceMessage.
            if (msg.obj instanceof ServiceRequest) {
                ServiceRequest resObj = (ServiceRequest) msg.obj;
                if (resObj.status.equals(ServiceRequest.ResultStatus.SUCCEEDED)) {
                    intent = new Intent(Last3TransactionFormButton.LOAD.action);
                    // CLEAR_TOP closes any activities above an existing instance of the target in
                    // the task and brings that instance to the front.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    owner.startActivity(intent);
                }
            } else {
                ServiceMessage resObj = (ServiceMessage) msg.obj;
                if (resObj.status.equals(ServiceMessage.ResponseStatus.SUCCEEDED)) {
                    intent = new Intent(Last3TransactionFormButton.LOAD.action);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    owner.startActivity(intent);
                }
            }
        }

    }

    /**
     * Runs when a type is picked. It records the type's text, empties the number field because a
     * number of the other kind would no longer fit, stores the position as selectedType and
     * installs the matching list. Picking position 1, for example, sets selectedType to 1, shows
     * own cards and makes LOAD require exactly 16 characters.
     */
    final class TypeSelectListener implements AdapterView.OnItemClickListener {

        private Last3TransactionFormActivity owner = Last3TransactionFormActivity.this;

        @Override
        public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            owner.selectedTypeText = owner.typeInput.getText().toString();
            if (!owner.numberInput.getText().equals(null))
                owner.numberInput.setText("");
            try {
                if (position == 0) {
                    selectedType = position;
                    Context context = getApplicationContext();
                    ArrayList items = AccountRepository.getAccounts();
                    accountAdapter = new AccountArrayAdapter(context,
                            R.layout.layout_beneficiary_source_row, items);
                    owner.numberInput.setAdapter(accountAdapter);
                } else {
                    owner.selectedType = position;
                    Context context = getApplicationContext();
                    if (CardRepository.instance == null)
                        CardRepository.instance = new CardRepository();
                    ArrayList items = CardRepository.instance.getCards(AppContext.getSession().userId
                            + "", Card.CardOwnership.OWN);
                    owner.cardAdapter = new CardArrayAdapter(context, items);
                    owner.numberInput.setAdapter(owner.cardAdapter);
                }
            } catch (Exception e) {
                // A failing repository is only printed. selectedType is set before the repository
                // call, so the LOAD checks follow the new type even if the old list stays.
                e.printStackTrace();
            }

        }

    }

    /**
     * Static read of selectedType, used by TransactionConnection to choose the request class.
     */
    public static int getSourceType(Last3TransactionFormActivity act) {
        return act.selectedType;
    }

    /**
     * Hands out the base form's connections list itself, not a copy.
     */
    public static ArrayList getEntries(Last3TransactionFormActivity act) {
        return act.connections;
    }

}
