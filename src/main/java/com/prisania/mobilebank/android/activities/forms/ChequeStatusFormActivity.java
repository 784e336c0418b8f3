/*
 * Collects an account number and a cheque number, checks them locally, and asks a bound
 * AccountService for the cheque's status. Pressing PURSUE validates both fields and then binds the
 * service. ChequeStatusServiceConnection sends a GET_STATUS ServiceRequest through a Messenger
 * once the binding is up, and ChequeStatusReplyHandler opens the PURSUE action's screen if the
 * reply reports success. The account field is an autocomplete filled from AccountRepository and
 * reloaded each time it is touched. The connection reads both fields only when it connects, so the
 * text present at that moment is what gets sent.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;

import o.AccountRepository;
import o.AccountService;
import o.AccountTextWatcher;
import o.ChequeStatusButtons;
import o.FormType;
import o.ServiceRequest;
import o.ToastUtils;

public class ChequeStatusFormActivity extends BaseFormActivity<ChequeStatusButtons> implements View.OnTouchListener {
    /**
     * Read by ChequeStatusServiceConnection when the service connects, so it is package-visible
     * rather than private.
     */
    PersianCustomAutoComplete accountField;
    EditText chequeNumField;

    /**
     * Replaced with a new adapter on every loadAccounts call.
     */
    private AccountArrayAdapter accountAdapter;
	private ImageButton dropdownButton;

	/**
	 * The base class uses these three values to choose the form type, its buttons and the layout
	 * it inflates.
	 */
	public ChequeStatusFormActivity() {
        formType = FormType.CHECK_STATUS;
        buttons = ChequeStatusButtons.values();
        layoutId = R.layout.form_cheque_status;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        dropdownButton = (ImageButton) findViewById(R.id.cheque_status_dropdown_button);
        accountField = (PersianCustomAutoComplete) findViewById(R.id.cheque_status_account_field);
        chequeNumField = (EditText) findViewById(R.id.cheque_status_cheuqe_number_field);

        // The same listener serves both views; onTouch tells them apart by identity.
        dropdownButton.setOnTouchListener(this);
		accountField.setOnTouchListener(this);
        accountField.addTextChangedListener(new AccountTextWatcher(accountField));
		loadAccounts(accountField);
    }

	/**
	 * Fetches the current accounts and installs a fresh adapter on the given field. If the
	 * repository throws, the exception is only printed and the adapter is still built and set.
	 */
	private void loadAccounts(PersianCustomAutoComplete customAutoComplete) {
		ArrayList accountList = null;
        try{
        	accountList = AccountRepository.getAccounts();
        }catch(Exception e){
        	e.printStackTrace();
        }
		accountAdapter = new AccountArrayAdapter(getApplicationContext(),
				R.layout.account_spinner_layout , accountList);
		customAutoComplete.setAdapter(accountAdapter);
	}

	@Override
	public void onClick(View v) {
        // The clicked view is matched by comparing it with the PURSUE button looked up by its id.
        if(v.equals(findViewById(ChequeStatusButtons.PURSUE.id))){
            // The checks run in order and stop at the first failure with its own toast. An empty
            // account gives the invalid-account message, 13 characters give the length error, and
            // 14 or more pass on to the cheque-number check.
            if(accountField.getText() == null || accountField.getText().toString().equals("")){
                ToastUtils.showToast(this, R.string.message_invalid_account_number);
                return;
            }else if(accountField.getText().length() < 14){        // account number shorter than 14 characters
                ToastUtils.showToast(this, R.string.message_account_number_error);
                return;
            }
            if(chequeNumField.getText() == null || chequeNumField.getText().toString().equals("")){
                ToastUtils.showToast(this, R.string.message_invalid_check_number);
                return;
            }
            // The wait toast appears before binding because the result comes back asynchronously
            // through the reply handler.
            ToastUtils.showToast(this, R.string.message_please_wait);
            Intent intent = new Intent(this, AccountService.class);
            ChequeStatusServiceConnection connection = new ChequeStatusServiceConnection();
            // The connection is kept in the base class's connections list so it can be reached
            // after this method returns.
            connections.add(connection);
            // BIND_AUTO_CREATE starts AccountService if it is not already running; the request
            // itself is sent from onServiceConnected.
            this.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A touch on the dropdown button only opens the suggestions already loaded into the
		// adapter.
		if (view.equals(dropdownButton)){
			accountField.showDropDown();
		}
		if(accountField.equals(view)){
        	// Each touch on the account field reloads the accounts, so the list reflects the
        	// repository at that moment.
        	loadAccounts(accountField);
			ToastUtils.handleDrawableTouch(event, 
					getResources().getDrawable(R.drawable.custom_state_button), accountField);
		}
		// Returning false leaves the touch unconsumed, so the views still handle it normally, for
		// example giving the field focus.
		return false;
	}

    /**
     * Receives the service's reply to a GET_STATUS request; message.obj must be a ServiceRequest.
     */
    final class ChequeStatusReplyHandler extends Handler {
        private ChequeStatusFormActivity activity = ChequeStatusFormActivity.this;

        @Override
        public final void handleMessage(Message message){
            super.handleMessage(message);

            ServiceRequest request = (ServiceRequest) message.obj;
            // Only SUCCEEDED leads anywhere; any other status is ignored with no message to the
            // user.
            if(request.status.equals(ServiceRequest.ResultStatus.SUCCEEDED)){
                Intent intent = new Intent(ChequeStatusButtons.PURSUE.action);
                // FLAG_ACTIVITY_CLEAR_TOP clears the activities above the target if it is already
                // in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Builds the GET_STATUS request from the two fields and sends it once the service binding is
     * established.
     */
    final class ChequeStatusServiceConnection implements ServiceConnection {
        private ChequeStatusFormActivity activity = ChequeStatusFormActivity.this;

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service){
            Message message = Message.obtain();

            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("acc-num", activity.accountField.getText().toString());
                params.put("cheque-num", activity.chequeNumField.getText().toString());
                ServiceRequest request = new ServiceRequest();
                request.type = ServiceRequest.RequestType.GET_STATUS;
                request.params = params;
                message.obj = request;
                // Created on the thread running onServiceConnected, so the reply handler uses that
                // thread's looper. The service answers through this replyTo messenger.
                message.replyTo = new Messenger(new ChequeStatusReplyHandler());
                Messenger messenger = new Messenger(service);
                messenger.send(message);
            } catch(RemoteException re){
                ToastUtils.showToast(activity.getApplicationContext(),
                        R.string.message_service_error);
            }
        }

        /**
         * Nothing is released here; the connection remains in the connections list.
         */
        @Override
        public final void onServiceDisconnected(ComponentName name){
        }
    }
}
