/*
 * Shows the confirmation step of a transfer to someone else's account and can also save the
 * destination. initViews reads the TransferBinding passed under "binding-object", shows its
 * source, destination and cost, and builds transferData for saving. The save button stores the
 * destination in OthersAccountStore and then opens a ConfirmAccountPassDialog; the confirm button
 * opens that dialog without saving. When a service is bound through AccountServiceConnection, it
 * sends a TRS_ACC ServiceRequest built from the shown numbers, the cost and the password fields,
 * and AccountResultHandler starts the CONFIRM action on success. The password and pass type are
 * read only at that moment, so the static setters have to run before the service connects.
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

import o.AccountRepository;
import o.ButtonId;
import o.ConfirmAccountPassDialog;
import o.DatabaseHelper;
import o.FormType;
import o.FundTransferFormButton;
import o.OthersAccountStore;
import o.ServiceRequest;
import o.ToastUtils;
import o.TransferBinding;
import o.UserRecord;

public class FundTransferAccountConfirmationFormActivity extends
        BaseFormActivity<ButtonId> {

    // views
    private TextView sourceNumberView;
    private TextView destNumberView;
    private TextView costView;
    private TextView titleView;

    private Button saveButton;
    private Button confirmButton;

    // local fields
    private TransferBinding binding;
    /**
     * Built in initViews for saving the destination: it has the same source and destination
     * numbers as binding, a default title, type and channel OTHERS, and an accountId taken from
     * the first UserRecord.
     */
    private TransferBinding transferData;

    private String sourceNumber = null;
    private String destNumber = null;
    private String cost = null;
    private String extraValue = null;
    /**
     * Null until setPassType runs; its value goes into the request as trsPassType.
     */
    private String passType;

    // static accessors for the form state
    public static String setPassType(FundTransferAccountConfirmationFormActivity activity, String passType) {
        activity.passType = passType;
        return passType;
    }

    public static ArrayList getItems(FundTransferAccountConfirmationFormActivity activity) {
        return activity.connections;
    }

    public static String setTransferPassword(FundTransferAccountConfirmationFormActivity activity, String password) {
        activity.transferPassword = password;
        return password;
    }

    public static String getDefaultValue() {
        return null;
    }

    public static String getTransferPassword(FundTransferAccountConfirmationFormActivity activity) {
        return activity.transferPassword;
    }

    public static ArrayList listItems(FundTransferAccountConfirmationFormActivity activity) {
        return activity.connections;
    }

    /**
     * Starts as an empty string rather than null, so without a call to setTransferPassword the
     * trs-pass entry is empty instead of null.
     */
    private String transferPassword = "";

    public FundTransferAccountConfirmationFormActivity() {

        // Layout, buttons (ButtonId) and form type that this form uses.
        this.layoutId = R.layout.activity_fund_transfer_account_redesign_confirmation_form;
        this.buttons = ButtonId.values();
        this.formType = FormType.ADD_OTHER_ACCOUNT_CONFIRMATION;
    }

    @Override
    protected final void initViews() {

        super.initViews();

        if (DatabaseHelper.instance == null) {
            DatabaseHelper.instance = new DatabaseHelper();
        }
        // Takes the id of the first UserRecord the query returns; an empty result throws
        // IndexOutOfBoundsException, and a null id throws NullPointerException when it is unboxed
        // for Long.toString below.
        final Long transferRecordId = ((UserRecord) DatabaseHelper.instance
                .query(new ContentValues(), new ArrayList<>(), "").get(0)).id;

        sourceNumberView = (TextView) findViewById(R.id.transferSourceNumberTextView);
        destNumberView = (TextView) findViewById(R.id.transferDestinationNumberTextView);
        costView = (TextView) findViewById(R.id.transferCostTextView);

        titleView = (TextView) findViewById(R.id.form_title_header);

        saveButton = (Button) findViewById(R.id.transferSaveButton);
        confirmButton = (Button) findViewById(R.id.transferConfirmButton);

        // The starting intent must carry a TransferBinding under "binding-object"; with no extras
        // at all getExtras() returns null and this line throws.
        binding = (TransferBinding) getIntent().getExtras()
                .get("binding-object");

        sourceNumber = binding.sourceNumber;
        destNumber = binding.destNumber;
        cost = binding.cost;
        extraValue = null;

        sourceNumberView.setText(sourceNumber);
        destNumberView.setText(destNumber);
        costView.setText(cost);

        titleView.setText(null);

        transferData = new TransferBinding();

        transferData.sourceNumber = sourceNumber;
        transferData.destNumber = destNumber;
        transferData.title = getResources().getString(
                R.string.fund_transfer_no_title_label);
        transferData.type = TransferBinding.TransferType.OTHERS;
        transferData.accountId = Long.toString(transferRecordId);

        transferData.channel = TransferBinding.TransferChannel.OTHERS.name();

        // check if the account existed
        if (AccountRepository.exists(null)) {

            // INVISIBLE hides the button but, unlike GONE, keeps its space in the layout.
            confirmButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View source) {

        if (source.equals(findViewById(ButtonId.SAVE.id))) {

            try {

                // Runs first, so the success toast and the dialog appear only if the save did not
                // throw.
                saveTransferAccount(transferData);

                ToastUtils.showToast(this, R.string.successful_save);

                PersianConfirmationDialog dialog;

                dialog = new ConfirmAccountPassDialog(this, this, PersianConfirmationDialog.Type.ACCOUNT_PAYMENT_PASS_DIALOG);

                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_list_item_with_background);
                dialog.setContent(adapter);
                dialog.show();

            } catch (Exception e) {

                // Any exception from saving or from building the dialog shows failed_save and
                // closes the form.
                ToastUtils.showToast(getApplicationContext(), R.string.failed_save);
                finish();
            }

        } else if (source.equals(findViewById(ButtonId.CONFIRM.id))) {

            try {

                PersianConfirmationDialog dialog;
                dialog = new ConfirmAccountPassDialog(this, this, PersianConfirmationDialog.Type.ACCOUNT_PAYMENT_PASS_DIALOG);
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_list_item_with_background);
                dialog.setContent(adapter);
                dialog.show();
            } catch (Exception e) {

                ToastUtils.showToast(getApplicationContext(), R.string.dialog_no_credit_message);
                finish();
            }


        }
    }

    /**
     * Keeps the destination among the saved accounts, under the transfer's title.
     */
    private void saveTransferAccount(TransferBinding transferData) {

        if (OthersAccountStore.instance == null) {
            OthersAccountStore.instance = new OthersAccountStore();
        }
        // destNumber is passed as both the second and fourth argument, with the default title
        // between them; the other arguments are null.
        OthersAccountStore.instance.save(null, transferData.destNumber,
                transferData.title, transferData.destNumber, null, null);
    }

    /**
     * Instantiated inside onServiceConnected; the no-argument Handler constructor binds it to the
     * calling thread's Looper, which is the main thread for service connection callbacks.
     */
    final class AccountResultHandler extends Handler {
        private FundTransferAccountConfirmationFormActivity activity;

        AccountResultHandler() {

            this.activity = FundTransferAccountConfirmationFormActivity.this;
        }

        @Override
        public final void handleMessage(Message message) {

            super.handleMessage(message);

            // message.obj must be a ServiceRequest whose status is set; a null status throws
            // NullPointerException on equals, and any status other than SUCCEEDED is ignored.
            ServiceRequest request = (ServiceRequest) message.obj;

            if (request.status.equals(ServiceRequest.ResultStatus.SUCCEEDED)) {

                Intent intent = new Intent(FundTransferFormButton.CONFIRM.action);
                // clear the activities on top of the target
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }

    public final class AccountServiceConnection implements ServiceConnection {

        private FundTransferAccountConfirmationFormActivity activity;

        public AccountServiceConnection() {

            this.activity = FundTransferAccountConfirmationFormActivity.this;
        }

        @Override
        public final void onServiceConnected(ComponentName className,
                                             IBinder service) {

            Message message = Message.obtain();

            try {

                HashMap<String, String> params = new HashMap<String, String>();

                params.put("src-num", sourceNumber.toString());
                params.put("dest-num", destNumber.toString());
                // Strips ASCII commas and the Arabic thousands separator U+066C, so "1,250,000"
                // becomes "1250000".
                params.put("cost",
                        cost.replaceAll("[,\u066c]", ""));
                params.put("trs-pass", transferPassword);
                params.put("trsPassType", passType);

                ServiceRequest request = new ServiceRequest();
                request.type = ServiceRequest.RequestType.TRS_ACC;
                request.params = params;

                message.obj = request;
                // replyTo lets the service send its result back to a new AccountResultHandler on
                // this side.
                message.replyTo = new Messenger(new AccountResultHandler());

                Messenger messenger = new Messenger(service);
                // Throws RemoteException, for example DeadObjectException, if the service's
                // process has died, which leads to the toast below.
                messenger.send(message);

            } catch (RemoteException re) {

                ToastUtils.showToast(getApplicationContext(),
                        R.string.dialog_no_credit_message);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {

        }

    }

}
