/*
 * Pays instalments on one of the user's loans from one of their accounts. initViews fills two
 * spinners, one with loans stored for the session user and one with the user's accounts. PAY
 * checks that a loan, an account and a count are given, then shows a PaymentPassDialog listing
 * them. InstalmentConnection reads the spinners, the count field and the trsPass fields at connect
 * time and sends an INSTALLMENT_ACC LoanRequest. InstalmentHandler opens the PAY action when the
 * reply reports success.
 */
package com.prisania.mobilebank.android.activities.forms;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.LoanSpinnerAdaptor;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

import java.util.ArrayList;
import java.util.HashMap;

import o.AccountRepository;
import o.AppContext;
import o.BaseDao;
import o.FormType;
import o.Loan;
import o.LoanDao;
import o.LoanInstalmentButton;
import o.LoanRequest;
import o.OthersAccountBinding;
import o.PaymentPassDialog;
import o.ToastUtils;

public class LoanInstalmentFormActivity extends BaseFormActivity<LoanInstalmentButton> implements
        AdapterView.OnItemSelectedListener {

    /**
     * Both spinners hold item objects whose toString text is shown in the dialog and sent as
     * loan-num and source-num.
     */
    Spinner loanSpinner;
    Spinner sourceSpinner;
    EditText countInput;

    private LoanSpinnerAdaptor spinnerAdapter;
    private ArrayAdapter<OthersAccountBinding> typeAdapter;

    /**
     * Read by InstalmentConnection into trs-pass and trsPassType. This class never assigns them
     * itself, so they stay null unless another class sets them.
     */
    public String trsPass;
    public String trsPassType;

    public LoanInstalmentFormActivity() {
        formType = FormType.LOAN_INSTALMENT;
        layoutId = R.layout.layout_loan_instalment;
        buttons = LoanInstalmentButton.values();
    }

    @Override
    protected final void initViews() {
        super.initViews();
        countInput = (EditText) findViewById(R.id.loan_instalment_number_input);
        loanSpinner = (Spinner) findViewById(R.id.loan_info_loan_number_input);
        sourceSpinner = (Spinner) findViewById(R.id.loan_instalment_source_input);

        // Loans come from LoanDao filtered on USER_ID equal to the session user id as a string,
        // the same query the loan information form uses.
        Context context = getApplicationContext();
        if (LoanDao.instance == null)
            LoanDao.instance = new LoanDao();
        BaseDao loanDao = LoanDao.instance;
        String userId = "" + AppContext.getSession().userId;
        ContentValues where = new ContentValues();
        where.put(Loan.LoanColumns.USER_ID.columnName, userId);
        ArrayList items = loanDao.query(where, new ArrayList<>(), "");
        spinnerAdapter = new LoanSpinnerAdaptor(context, items);

        loanSpinner.setAdapter(spinnerAdapter);

        // create source
        items = AccountRepository.getAccounts();

        // items now holds the accounts from AccountRepository, and the source spinner shows each
        // one through its toString.
        context = getApplicationContext();
        typeAdapter = new ArrayAdapter<OthersAccountBinding>(context,
                R.layout.layout_custom_spinner_item, items);
        sourceSpinner.setAdapter(typeAdapter);

    }

    @Override
    public void onClick(View clickedButton) {
        // Only PAY is handled. getSelectedItem is null when a spinner has no items, so an empty
        // loan or account list stops here with its toast. Only an empty count is rejected, and its
        // text goes on as typed.
        if (clickedButton.equals(findViewById(LoanInstalmentButton.PAY.viewId))) {
            if (this.loanSpinner.getSelectedItem() == null) {
                ToastUtils.showToast(this, R.string.choose_loan_error);
                return;

            } else if (this.sourceSpinner.getSelectedItem() == null) {
                ToastUtils.showToast(this, R.string.message_err_choose_acc_msg);
                return;
            } else if (countInput.getText() == null || countInput.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.instalment_number_input_error);
                return;
            } else {
                // The dialog gets the activity twice. Its three lines are loan, count and source
                // account, in that order.
                PersianConfirmationDialog confirmationDialog = new PaymentPassDialog(
                        this,
                        this,
                        PersianConfirmationDialog.Type.ACCOUNT_PAYMENT_PASS_DIALOG);

                ArrayAdapter<String> contentAdapter = new ArrayAdapter<String>(this,
                        R.layout.layout_custom_spinner_item);

                contentAdapter.add(getResources().getString(R.string.choose_loan_name) + ": "
                        + loanSpinner.getSelectedItem().toString());
                contentAdapter.add(getResources().getString(R.string.instalment_count) + ": "
                        + countInput.getText().toString());
                contentAdapter.add(getResources().getString(R.string.source_account) + ": "
                        + sourceSpinner.getSelectedItem().toString());

                confirmationDialog.setContent(contentAdapter);
                confirmationDialog.show();
            }

        }
    }

    /**
     * Every value is read when the service connects, not when PAY is pressed, so the spinners and
     * the count field must still hold the choice shown in the dialog.
     */
    public final class InstalmentConnection implements ServiceConnection {

        private LoanInstalmentFormActivity owner = LoanInstalmentFormActivity.this;

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            Message message = Message.obtain();

            try {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("loan-num", owner.loanSpinner.getSelectedItem().toString());
                params.put("source-num", owner.sourceSpinner.getSelectedItem().toString());
                params.put("trs-pass", owner.trsPass);
                params.put("count", owner.countInput.getText().toString());
                params.put("trsPassType", owner.trsPassType);
                LoanRequest msgObj = new LoanRequest();
                msgObj.requestType = LoanRequest.RequestType.INSTALLMENT_ACC;
                msgObj.params = params;
                message.obj = msgObj;
                // The handler is created on the thread running onServiceConnected, the main
                // thread, so replies are handled there.
                message.replyTo = new Messenger(new InstalmentHandler());
                Messenger messenger = new Messenger(service);
                messenger.send(message);
            } catch (RemoteException ex) {
                // A failed send shows the generic error toast and nothing more.
                ToastUtils.showToast(owner.getApplicationContext(),
                        R.string.common_alert_error_html);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }

    }

    /**
     * Every reply is cast to LoanRequest. Only SUCCEEDED opens the PAY action with CLEAR_TOP, and
     * any other status passes without notice.
     */
    final class InstalmentHandler extends Handler {

        private LoanInstalmentFormActivity owner = LoanInstalmentFormActivity.this;

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoanRequest resObj = (LoanRequest) msg.obj;
            if (resObj.status.equals(LoanRequest.ResultStatus.SUCCEEDED)) {
                Intent intent = new Intent(LoanInstalmentButton.PAY.action);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.startActivity(intent);
            }
        }

    }

    /**
     * Selection changes need no handling, since the selected items are read at PAY time and again
     * on connect.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Returns the base form's connections list itself.
     */
    public static ArrayList getEntries(LoanInstalmentFormActivity act) {
        return act.connections;
    }
}
