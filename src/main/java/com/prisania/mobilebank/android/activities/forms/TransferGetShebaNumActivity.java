/*
 * Takes an account number, offered as suggestions from AccountRepository accounts, and checks that
 * it is non-empty and at least 14 characters. It then binds StatusService with a new
 * ShebaConnection. Once connected, that connection sends a GET_SHEBA TransferRequest carrying the
 * number as "acc-num", with a ShebaReplyHandler as the reply target. A SUCCEEDED reply opens the
 * confirm button's target activity with CLEAR_TOP.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.AccountArrayAdapter;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;

import o.AccountRepository;
import o.AccountTextWatcher;
import o.AppContext;
import o.FormType;
import o.ShebaButton;
import o.StatusService;
import o.ToastUtils;
import o.TransferRequest;

public class TransferGetShebaNumActivity extends BaseFormActivity<ShebaButton> implements View.OnTouchListener{
    /**
     * Holds the account number that is sent as "acc-num"; package-private so the inner connection
     * can read it.
     */
    PersianCustomAutoComplete shebaEdit;
    private ImageButton dropdownButton;

    public TransferGetShebaNumActivity() {
        formType = FormType.TRANSFER_GET_SHEBA_NUM;
        buttons = ShebaButton.values();
        layoutId = R.layout.form_get_sheba_num;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        dropdownButton = (ImageButton) findViewById(R.id.drop_down);
        shebaEdit = (PersianCustomAutoComplete) findViewById(R.id.source_number);
        shebaEdit.setOnTouchListener(this);
        dropdownButton.setOnTouchListener(this);
        // Suggestions appear after the first typed character.
        shebaEdit.setThreshold(1);
        shebaEdit.addTextChangedListener(new AccountTextWatcher(shebaEdit));
        PersianCustomAutoComplete autocompleteView = shebaEdit;
        try {
            // If loading the accounts throws, the trace is printed and no adapter is set.
            ArrayList shebaItems = AccountRepository.getAccounts();
            autocompleteView.setAdapter(new AccountArrayAdapter(
                    AppContext.getContext(), R.layout.account_row, shebaItems));
        } catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        if (v.equals(findViewById(ShebaButton.CONFIRM.viewId))) {

            if (shebaEdit.getText() == null || shebaEdit.getText().toString().equals("")) {
                ToastUtils.showToast(TransferGetShebaNumActivity.this, R.string.shebaPolicy);
                return;
            }
            // At least 14 characters are required, with no upper bound.
            if (shebaEdit.getText().length() < 14) {
                ToastUtils.showToast(TransferGetShebaNumActivity.this, R.string.shebaPolicy2);
                return;
            }

            // The wait toast is shown before binding, because the request is sent only after the
            // connection callback runs.
            ToastUtils.showToast(TransferGetShebaNumActivity.this,R.string.pleaseWait);
            Intent i = new Intent(TransferGetShebaNumActivity.this,
                    StatusService.class);
            // Each confirm press creates and records another connection, so a second press binds
            // again and sends another request.
            ShebaConnection connection = new ShebaConnection();
            connections.add(connection);
            // BIND_AUTO_CREATE starts the service if it is not already running.
            bindService(i, connection, BIND_AUTO_CREATE);
        }

    }

    final class ShebaReplyHandler extends Handler {
        private TransferGetShebaNumActivity activity;

        ShebaReplyHandler() {
            activity = TransferGetShebaNumActivity.this;
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The service is expected to return the TransferRequest in msg.obj; only SUCCEEDED
            // leads to navigation.
            TransferRequest request = (TransferRequest) msg.obj;
            if (request.status
                    .equals(TransferRequest.ResultStatus.SUCCEEDED)) {
                Intent i = new Intent(ShebaButton.CONFIRM.targetClass);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
        }
    }

    final class ShebaConnection implements ServiceConnection {
        private TransferGetShebaNumActivity activity = TransferGetShebaNumActivity.this;
        @Override
        public final void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            Message msg = Message.obtain();
            try {
                // The number is read at connect time rather than at click time.
                String accountNum = shebaEdit.getText().toString();
                HashMap<String,String> params = new HashMap<>();
                params.put("acc-num", accountNum);

                TransferRequest request = new TransferRequest();
                request.type = TransferRequest.RequestType.GET_SHEBA;
                request.params = params;
                msg.obj = request;
                Messenger messenger =
                        new Messenger(new ShebaReplyHandler());
                // The service replies through this Messenger, which wraps a new handler for each
                // request.
                msg.replyTo = messenger;

                messenger = new Messenger(service);
                messenger.send(msg);
            } catch (RemoteException e) {
                // Only a failed send is reported, using the bill-payment failure message.
                ToastUtils.showToast(getApplicationContext(),R.string.billPaymentFailure);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(dropdownButton)){
            // The drop-down button shows the existing suggestions without reloading them.
            shebaEdit.showDropDown();
        }
        else if (v.equals(shebaEdit)) {
            PersianCustomAutoComplete autocompleteView = shebaEdit;
            try {
                // Reloads the account list on every touch of the field.
                ArrayList shebaItems = AccountRepository.getAccounts();
                autocompleteView.setAdapter(new AccountArrayAdapter(
                        AppContext.getContext(), R.layout.account_row, shebaItems));
            } catch (Exception e){
                e.printStackTrace();
            }

            ToastUtils.handleDrawableTouch(event, getResources().getDrawable(
                    R.drawable.autocomplete_drop_down),shebaEdit);
        }
        // Returning false keeps the field's own touch handling active.
        return false;
    }
}
