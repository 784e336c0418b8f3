/*
 * Asks the transaction service for the paid status of cheques on an account, optionally narrowed
 * by cheque number and a from/to date range. onClick checks only the account field, then binds
 * TransactionService with a StatusServiceConnection kept in the inherited connections list. Once
 * connected, that connection sends a GET_PAYED_STATUS ChequeRequest built from the current field
 * texts, and StatusReplyHandler opens the confirm action when the reply reports success.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.AccountArrayAdapter;
import com.prisania.mobilebank.android.view.ParsianDatePicker;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;

import o.AccountRepository;
import o.AccountTextWatcher;
import o.ChequePayedStatusButton;
import o.ChequeRequest;
import o.FormType;
import o.ToastUtils;
import o.TransactionService;

public class ChequePayedStatusFormActivity extends
        BaseFormActivity<ChequePayedStatusButton> implements View.OnTouchListener {

    private ImageButton dropdownButton;
    private PersianCustomAutoComplete accountInput;
    EditText chequeNumberInput;
    /**
     * Both dates are sent as their displayed text and are not checked before the request.
     */
    ParsianDatePicker fromDatePicker;
    ParsianDatePicker toDatePicker;

    public ChequePayedStatusFormActivity() {
        formType = FormType.CHECK_PAYED_STATUS;
        buttons = ChequePayedStatusButton.values();
        layoutId = R.layout.activity_check_payed_status_form;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        dropdownButton = (ImageButton) findViewById(R.id.dropdown_btn);
        accountInput = (PersianCustomAutoComplete) findViewById(R.id.src_input);
        chequeNumberInput = (EditText) findViewById(R.id.cheque_no_input);
        fromDatePicker = (ParsianDatePicker) findViewById(R.id.from_date_input);
        toDatePicker = (ParsianDatePicker) findViewById(R.id.to_date_input);
        dropdownButton.setOnTouchListener(this);
        accountInput.setOnTouchListener(this);
        accountInput.addTextChangedListener(new AccountTextWatcher(
                accountInput));

        // Suggestions are loaded here and reloaded on each touch of the account field.
        populateAccounts(accountInput);
    }

    @Override
    public void onClick(View v) {
        // Only the account is validated. It must be non-empty and at least 14 characters, so a
        // 13-character entry is rejected while any longer one passes.
        if (v.equals(findViewById(ChequePayedStatusButton.CONFIRM.id))) {
            if (accountInput.getText() == null
                    || accountInput.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.warning_type_account);
                return;
            }

            if (accountInput.getText().length() < 14) {
                ToastUtils.showToast(this, R.string.warning_invalid_account_no);
                return;
            }

            // The wait toast appears before binding, and the request itself goes out only when
            // onServiceConnected runs.
            ToastUtils.showToast(this, R.string.please_wait);
            Intent bindIntent = new Intent(this, TransactionService.class);
            StatusServiceConnection connection = new StatusServiceConnection();
            connections.add(connection);
            // BIND_AUTO_CREATE creates the service if it is not already running, and
            // onServiceConnected follows once it is up.
            bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(dropdownButton)) {
            accountInput.showDropDown();
        } else if (accountInput.equals(v)) {
            populateAccounts(accountInput);
            Drawable icon = getResources().getDrawable(R.drawable.dropdown);
            ToastUtils.handleDrawableTouch(event, icon, accountInput);
        }

        return false;
    }

    /**
     * A failing AccountRepository call is printed and leaves accounts null, so the field keeps its
     * previous adapter.
     */
    private void populateAccounts(PersianCustomAutoComplete accountInput) {
        ArrayList accounts = null;
        try {
            accounts = AccountRepository.getAccounts();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (accounts != null) {
            Context context = this.getApplicationContext();
            AccountArrayAdapter accountAdapter = new AccountArrayAdapter(
                    context, R.layout.spinner_item, accounts);
            accountInput.setAdapter(accountAdapter);
        }
    }

    final class StatusServiceConnection implements ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName className,
                IBinder service) {
            Message msg = Message.obtain();
            try {
                String chequeNumber;
                // An empty cheque number is sent as the literal text "null" rather than left out
                // of the map.
                chequeNumber = (chequeNumberInput.getText() != null && !chequeNumberInput
                        .getText().toString().equals("")) ? chequeNumberInput
                        .getText().toString() : "null";
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("acc-num", accountInput.getText().toString());
                params.put("cheque-num", chequeNumber);
                params.put("from-date", fromDatePicker.getText().toString());
                params.put("to-date", toDatePicker.getText().toString());

                ChequeRequest request = new ChequeRequest();
                request.type = ChequeRequest.RequestType.GET_PAYED_STATUS;
                request.params = params;
                msg.obj = request;
                Messenger reply = new Messenger(new StatusReplyHandler());
                msg.replyTo = reply;
                Messenger messenger = new Messenger(service);
                messenger.send(msg);
            } catch (RemoteException e) {
                ToastUtils.showToast(getApplicationContext(),
                        R.string.transaction_request_failed);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    final class StatusReplyHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChequeRequest result = (ChequeRequest) msg.obj;
            // Only SUCCEEDED starts the confirm activity, with CLEAR_TOP, and any other status is
            // ignored here.
            if (result.status.equals(ChequeRequest.ResultStatus.SUCCEEDED)) {
                Intent intent = new Intent(ChequePayedStatusButton.CONFIRM.action);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }
}
