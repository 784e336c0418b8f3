/*
 * Registers a cheque for an account with its number, amount and date through the transaction
 * service. onClick validates the fields in order, including that the picked date is not before
 * today, then binds TransactionService with a RegistrationServiceConnection stored in the
 * inherited connections list. On connect, that connection sends a REGISTER_CHEQUE ChequeRequest
 * built from the field texts, and RegistrationReplyHandler opens the register action when the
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.AccountArrayAdapter;
import com.prisania.mobilebank.android.view.ParsianDatePicker;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import o.AccountRepository;
import o.AccountTextWatcher;
import o.AmountTextWatcher;
import o.ChequeRegistrationButton;
import o.ChequeRequest;
import o.FormType;
import o.PersianCalendar;
import o.ToastUtils;
import o.TransactionService;

public class ChequeRegistrationFormActivity extends
        BaseFormActivity<ChequeRegistrationButton> implements View.OnTouchListener {

    /**
     * Validation reads this picker's calendar fields, while the request sends its displayed text.
     */
    ParsianDatePicker dateInput;

    EditText chequeNumberInput;
    EditText amountInput;
    private PersianCustomAutoComplete accountInput;
    private ImageButton dropdownButton;

    public ChequeRegistrationFormActivity() {
        formType = FormType.CHECK_REGISTRATION;
        buttons = ChequeRegistrationButton.values();
        layoutId = R.layout.activity_check_registration_form;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        dropdownButton = (ImageButton) findViewById(R.id.dropdown_btn);
        accountInput = (PersianCustomAutoComplete) findViewById(R.id.src_input);
        chequeNumberInput = (EditText) findViewById(R.id.cheque_no_input);
        amountInput = (EditText) findViewById(R.id.cost_input);
        // The amount keeps its formatting while typed, and the separators are stripped only when
        // the request is built.
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
        dateInput = (ParsianDatePicker) findViewById(R.id.date_input);
        dropdownButton.setOnTouchListener(this);
        accountInput.setOnTouchListener(this);
        accountInput.addTextChangedListener(new AccountTextWatcher(
                accountInput));

        // Suggestions are loaded here and reloaded on each touch of the account field.
        populateAccounts(accountInput);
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

    @Override
    public void onClick(View v) {
        // Only the register button is handled. Checks stop at the first failure, in the order
        // account, account length, cheque number, amount, date.
        if (v.equals(findViewById(ChequeRegistrationButton.REGISTER.id))) {
            // The chosen date keeps the current time of day, while today is set to midnight. A
            // cheque dated today is therefore never before today and passes. Only earlier days
            // fail. The picker's month is 1-12, Calendar's 0-11.
            Calendar insertingDate = Calendar.getInstance();
            PersianCalendar pd = dateInput.calendar;
            Calendar today = Calendar.getInstance();
            // The six-argument set leaves MILLISECOND as read from the clock, so today is midnight
            // plus the current milliseconds.
            today.set(today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            insertingDate.set(pd.year, pd.month - 1, pd.day);
            if (accountInput.getText() == null
                    || accountInput.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.warning_type_account);
                return;
            }

            // At least 14 characters are needed, and longer text is accepted.
            if (accountInput.getText().length() < 14) {
                ToastUtils.showToast(this, R.string.warning_invalid_account_no);
                return;
            }

            if (chequeNumberInput.getText() == null
                    || chequeNumberInput.getText().toString().equals("")) {
                ToastUtils
                        .showToast(this, R.string.warning_registration_cheque_no);
                return;
            }

            // Only emptiness is checked, and the amount is never parsed as a number in this form.
            if (amountInput.getText() == null
                    || amountInput.getText().toString().equals("")) {
                ToastUtils
                        .showToast(this, R.string.warning_registration_amount);
                return;
            }

            // Picking yesterday gives yesterday at the current clock time, which is before today's
            // midnight and is rejected. Picking tomorrow gives a later instant and passes.
            if (insertingDate.before(today)) {
                ToastUtils
                        .showToast(
                                this,
                                R.string.warning_registration_date);
                return;
            }

            if (accountInput.getText() == null) {
                ToastUtils.showToast(this, R.string.warning_type_src_account);
                return;
            }

            ToastUtils.showToast(this, R.string.please_wait);
            // The service is bound only after every check passes, and the connection sends the
            // request once bound.
            Intent bindIntent = new Intent(this, TransactionService.class);
            RegistrationServiceConnection connection = new RegistrationServiceConnection();
            connections.add(connection);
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

    final class RegistrationServiceConnection implements ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName className,
                IBinder service) {
            Message msg = Message.obtain();
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("acc-num", accountInput.getText().toString());
                params.put("cheque-num",
                        chequeNumberInput.getText().toString());
                // Commas and the Arabic thousands separator are stripped, so "2,500,000" is sent
                // as "2500000".
                params.put("cheque-amount", amountInput.getText().toString()
                        .replaceAll("[,٬]", ""));
                // The date goes out as the picker's text, not the calendar fields checked in
                // onClick.
                params.put("cheque-date", dateInput.getText().toString());

                ChequeRequest request = new ChequeRequest();
                request.type = ChequeRequest.RequestType.REGISTER_CHEQUE;
                request.params = params;
                msg.obj = request;
                Messenger reply = new Messenger(new RegistrationReplyHandler());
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

    final class RegistrationReplyHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChequeRequest result = (ChequeRequest) msg.obj;
            // Only SUCCEEDED starts the register action, with CLEAR_TOP, and any other status is
            // ignored here.
            if (result.status.equals(ChequeRequest.ResultStatus.SUCCEEDED)) {
                Intent intent = new Intent(ChequeRegistrationButton.REGISTER.action);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }
}
