/*
 * Card-transfer version of the confirmation form. initViews reads the TransferBinding under
 * "binding-object", shows destination, source and cost, and prepares transferData with a default
 * title and OTHERS type and channel. When AccountRepository reports the destination as existing,
 * the confirm button is hidden. Save stores the destination in CardRepository and opens a
 * ConfirmCardPassDialog, while confirm only opens the dialog. CardServiceConnection sends a
 * TRS_ACC request to the bound service with the numbers, the cleaned cost, cardPassword and
 * passType, and CardResultHandler starts the CONFIRM action with CLEAR_TOP when the reply reports
 * success.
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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

import java.util.ArrayList;
import java.util.HashMap;

import o.ButtonId;
import o.ConfirmCardPassDialog;
import o.DatabaseHelper;
import o.FormType;
import o.FundTransferFormButton;
import o.CardRepository;
import o.ServiceRequest;
import o.TransferBinding;
import o.UserRecord;
import o.ToastUtils;
import o.AccountRepository;

/**
 * ButtonId supplies the button ids; onClick compares the clicked view with the views found by the
 * ids of SAVE and CONFIRM.
 */
public class FundTransferCardConfirmationFormActivity extends
        BaseFormActivity<ButtonId> {

    // views
    private TextView destNumberView;
    private TextView sourceNumberView;
    private TextView costView;
    private TextView titleView;

    private Button saveButton;
    private Button confirmButton;

    // local fields
    private TransferBinding binding;
    /**
     * Record handed to saveTransferCard: it copies the two numbers and adds a default title, type
     * OTHERS, the channel name and the first UserRecord's id as accountId.
     */
    private TransferBinding transferData;

    private String sourceNumber = null;
    private String destNumber = null;
    private String cost = null;
    private String extraValue = null;
    /**
     * Empty until setCardPassword stores a value; it is read when the service connects and sent as
     * trs-pass.
     */
    private String cardPassword = "";
    /**
     * Public and without a setter here; it stays null until assigned and is sent as trsPassType.
     */
    public String passType;

    // static accessors for the form state
    public static ArrayList getItems(FundTransferCardConfirmationFormActivity activity) {
        return activity.connections;
    }

    public static ArrayList listItems(FundTransferCardConfirmationFormActivity activity) {
        return activity.connections;
    }

    /**
     * Static accessor that writes the private field of the given activity and returns the same
     * password.
     */
    public static String setCardPassword(FundTransferCardConfirmationFormActivity activity, String password) {
        activity.cardPassword = password;
        return password;
    }

    public static String getCardPassword(FundTransferCardConfirmationFormActivity activity) {
        return activity.cardPassword;
    }

    public FundTransferCardConfirmationFormActivity() {

        // Layout, buttons (ButtonId) and form type for the card variant.
        this.layoutId = R.layout.activity_fund_transfer_card_redesign_confirmation_form;
        this.buttons = ButtonId.values();
        this.formType = FormType.ADD_OTHER_CARD_CONFIRMATION;
    }

    @Override
    protected final void initViews() {

        super.initViews();

        if (DatabaseHelper.instance == null) {
            DatabaseHelper.instance = new DatabaseHelper();
        }
        // The query must return at least one UserRecord. An empty list makes get(0) throw.
        final Long transferRecordId = ((UserRecord) DatabaseHelper.instance
                .query(new ContentValues(), new ArrayList<>(), "").get(0)).id;

        destNumberView = (TextView) findViewById(R.id.cardDestinationNumberTextView);
        sourceNumberView = (TextView) findViewById(R.id.cardSourceNumberTextView);
        costView = (TextView) findViewById(R.id.transferCostTextView);

        titleView = (TextView) findViewById(R.id.form_title_header);

        saveButton = (Button) findViewById(R.id.transferSaveButton);
        confirmButton = (Button) findViewById(R.id.transferConfirmButton);

        // Throws if the intent carries no extras, since getExtras() is null then; a missing
        // "binding-object" key leaves binding null, so the next line throws.
        binding = (TransferBinding) getIntent().getExtras()
                .get("binding-object");

        sourceNumber = binding.sourceNumber;
        destNumber = binding.destNumber;
        cost = binding.cost;
        extraValue = null;

        destNumberView.setText(destNumber);
        sourceNumberView.setText(sourceNumber);
        costView.setText(cost);

        titleView.setText(null);

        transferData = new TransferBinding();

        transferData.sourceNumber = sourceNumber;
        transferData.destNumber = destNumber;
        transferData.title = getResources().getString(
                R.string.fund_transfer_no_title_label);
        transferData.type = TransferBinding.TransferType.OTHERS;
        // A null id throws NullPointerException when unboxed; otherwise, for example, id 15
        // becomes "15".
        transferData.accountId = Long.toString(transferRecordId);

        transferData.channel = TransferBinding.TransferChannel.OTHERS.name();

        // check if the account existed
        if (AccountRepository.exists(destNumber)) {

            // INVISIBLE keeps the button's space in the layout, so the rest of the form does not
            // shift.
            confirmButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View source) {

        // Identity comparison, because View keeps Object's equals; the clicked view must be the
        // very one found by ButtonId.SAVE.id.
        if (source.equals(findViewById(ButtonId.SAVE.id))) {

            try {

                // Saving comes before the toast and dialog, so a save that throws skips both and
                // reaches the catch.
                saveTransferCard(transferData);

                ToastUtils.showToast(this, R.string.successful_save);

                PersianConfirmationDialog dialog;
                dialog = new ConfirmCardPassDialog(this, this, PersianConfirmationDialog.Type.ACCOUNT_PAYMENT_PASS_DIALOG);

                // The adapter is created with no items, so the dialog opens with an empty list.
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_list_item_with_background);
                dialog.setContent(adapter);
                dialog.show();

            } catch (Exception e) {

                ToastUtils.showToast(getApplicationContext(), R.string.failed_save);
                finish();
            }

        } else if (source.equals(findViewById(ButtonId.CONFIRM.id))) {

            try {

                    PersianConfirmationDialog dialog;
                    dialog = new ConfirmCardPassDialog(this, this, PersianConfirmationDialog.Type.ACCOUNT_PAYMENT_PASS_DIALOG);
                    ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_list_item_with_background);
                    dialog.setContent(adapter);
                    dialog.show();

            } catch (Exception e) {

                // Any exception while building the dialog shows dialog_no_credit_message and
                // finishes the activity.
                ToastUtils.showToast(getApplicationContext(), R.string.dialog_no_credit_message);
                finish();
            }

        }
    }

    /**
     * Keeps the destination card among the saved cards of others, under the transfer's title.
     */
    private void saveTransferCard(TransferBinding transferData) {

        if (CardRepository.instance == null) {
            CardRepository.instance = new CardRepository();
        }
        // Four arguments: destNumber, the default title, destNumber again, and null.
        CardRepository.instance.save(transferData.destNumber,
                transferData.title, transferData.destNumber, null);
    }

    /**
     * Built inside onServiceConnected, so it attaches to that callback thread's Looper, which is
     * the main thread for service connections.
     */
    final class CardResultHandler extends Handler {
        private FundTransferCardConfirmationFormActivity activity;

        CardResultHandler() {

            this.activity = FundTransferCardConfirmationFormActivity.this;
        }

        @Override
        public final void handleMessage(Message message) {

            super.handleMessage(message);

            ServiceRequest request = (ServiceRequest) message.obj;

            // A reply whose status is null throws here; any status other than SUCCEEDED is ignored
            // and the form stays open.
            if (request.status.equals(ServiceRequest.ResultStatus.SUCCEEDED)) {

                Intent intent = new Intent(FundTransferFormButton.CONFIRM.action);
                // clear the activities on top of the target
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }

    public final class CardServiceConnection implements ServiceConnection {

        private FundTransferCardConfirmationFormActivity activity;

        public CardServiceConnection() {

            this.activity = FundTransferCardConfirmationFormActivity.this;
        }

        @Override
        public final void onServiceConnected(ComponentName className,
                                             IBinder service) {

            Message message = Message.obtain();

            try {

                HashMap<String, String> params = new HashMap<String, String>();

                params.put("src-num", sourceNumber.toString());
                params.put("dest-num", destNumber.toString());
                // Removes commas and U+066C separators, so "3,500" becomes "3500" and the service
                // gets digits without grouping.
                params.put("cost",
                        cost.replaceAll("[,\u066c]", ""));
                params.put("trs-pass", cardPassword);
                params.put("trsPassType", passType);

                ServiceRequest request = new ServiceRequest();
                request.type = ServiceRequest.RequestType.TRS_ACC;
                request.params = params;

                message.obj = request;
                // The service answers through this Messenger to a new CardResultHandler.
                message.replyTo = new Messenger(new CardResultHandler());

                Messenger messenger = new Messenger(service);
                messenger.send(message);

            } catch (RemoteException re) {

                // A RemoteException from send only shows a toast; unlike the click failures, the
                // form stays open.
                ToastUtils.showToast(getApplicationContext(),
                        R.string.dialog_no_credit_message);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {

        }

    }


}
