/*
 * Shows information for one of the user's loans. The loan number field suggests loans stored for
 * the session user, queried when the views are built and again on each touch of the field. CONFIRM
 * takes the field's text into loanNumber and binds LoanStatusService with a new
 * LoanInfoConnection. That connection sends a LOAN_INFORMATION request holding loanNumber, and
 * LoanInfoHandler opens the CONFIRM action when the reply reports success.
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
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.LoanArrayAdaptor;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;

import o.AppContext;
import o.BaseDao;
import o.FormType;
import o.Loan;
import o.LoanDao;
import o.LoanInfoButton;
import o.LoanRequest;
import o.LoanStatusService;
import o.ToastUtils;

public class LoanInformationCalculationFormActivity extends BaseFormActivity<LoanInfoButton>
        implements View.OnTouchListener {

    private LoanArrayAdaptor loanAdapter;
    private ImageButton dropButton;

    private PersianCustomAutoComplete loanNumberInput;
    /**
     * Set when an item is picked from the list, and from the field's text when CONFIRM passes its
     * check, so a typed number is sent too.
     */
    String loanNumber;

    /**
     * formType, buttons and layoutId are the base form's fields, filled in here before any view is
     * built.
     */
    public LoanInformationCalculationFormActivity() {
        formType = FormType.LOAN_INFORMATION_CALCULATION;
        buttons = LoanInfoButton.values();
        layoutId = R.layout.layout_loan_info;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        dropButton = (ImageButton) findViewById(R.id.loan_info_drop_button);
        loanNumberInput = (PersianCustomAutoComplete) findViewById(R.id.loan_info_loan_number_input);

        dropButton.setOnTouchListener(this);
        loanNumberInput.setOnTouchListener(this);

        loanNumberInput.setOnItemClickListener(new LoanSelectListener());

        // LoanDao's shared instance is created on first use. The query filters on USER_ID equal to
        // the session user id as a string, so only that user's loans are listed.
        Context context = getApplicationContext();
        if (LoanDao.instance == null)
            LoanDao.instance = new LoanDao();
        BaseDao loanDao = LoanDao.instance;
        String userId = "" + AppContext.getSession().userId;
        ContentValues where = new ContentValues();
        where.put(Loan.LoanColumns.USER_ID.columnName, userId);
        ArrayList items = loanDao.query(where, new ArrayList<>(), "");
        loanAdapter = new LoanArrayAdaptor(context, items);
        loanNumberInput.setAdapter(loanAdapter);

    }

    @Override
    public void onClick(View clickedButton) {
        // Only CONFIRM is handled; an empty field stops with choose_loan_error before anything is
        // bound.
        if (clickedButton.equals(findViewById(LoanInfoButton.CONFIRM.viewId))) {

            if (loanNumberInput.getText() == null || loanNumberInput.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.choose_loan_error);
                return;
            }

            // loanNumber has to be set before bindService, because LoanInfoConnection reads it
            // when the service connects.
            loanNumber = loanNumberInput.getText().toString();
            ToastUtils.showToast(this, R.string.message_common_alert_waiting_while_downloading);

            Intent intent = new Intent(this, LoanStatusService.class);
            LoanInfoConnection loanInfoConnection = new LoanInfoConnection();
            // The connection is kept in connections, the base form's list, before binding.
            connections.add(loanInfoConnection);
            // BIND_AUTO_CREATE starts the service if it is not running. Each CONFIRM press creates
            // and binds a new connection.
            this.bindService(intent, loanInfoConnection, Context.BIND_AUTO_CREATE);
        }

    }

    /**
     * Each touch event on the input reruns the loan query and installs a fresh adapter. If the
     * query throws, the error is printed and finish() is called, yet the old adapter is still set.
     * The x_icon drawable handling runs for touches on both views and always targets
     * loanNumberInput. Returning false leaves the touch to the view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(dropButton)) {
            loanNumberInput.showDropDown();

        } else if (loanNumberInput.equals(v)) {
            try {
                Context context = getApplicationContext();
                if (LoanDao.instance == null)
                    LoanDao.instance = new LoanDao();
                BaseDao loanDao = LoanDao.instance;
                String userId = "" + AppContext.getSession().userId;
                ContentValues where = new ContentValues();
                where.put(Loan.LoanColumns.USER_ID.columnName, userId);
                ArrayList items = loanDao.query(where, new ArrayList<>(), "");
                loanAdapter = new LoanArrayAdaptor(context, items);
            } catch (Exception ex) {
                ex.printStackTrace();
                finish();
            }
            loanNumberInput.setAdapter(loanAdapter);
        }

        Drawable icon = getResources().getDrawable(R.drawable.x_icon);
        ToastUtils.handleDrawableTouch(event, icon, loanNumberInput);
        return false;
    }

    /**
     * Copies the field's text into loanNumber when a list item is picked.
     */
    final class LoanSelectListener implements AdapterView.OnItemClickListener {

        private LoanInformationCalculationFormActivity owner = LoanInformationCalculationFormActivity.this;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            owner.loanNumber = owner.loanNumberInput.getText().toString();
        }

    }

    /**
     * Sends one LOAN_INFORMATION LoanRequest whose only parameter is loan-num, read from
     * loanNumber at connect time. A failed send only shows the error toast, and disconnects are
     * ignored.
     */
    final class LoanInfoConnection implements ServiceConnection {

        private LoanInformationCalculationFormActivity owner = LoanInformationCalculationFormActivity.this;

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Message message = Message.obtain();

            try {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("loan-num", owner.loanNumber);
                LoanRequest msgObj = new LoanRequest();
                msgObj.requestType = LoanRequest.RequestType.LOAN_INFORMATION;
                msgObj.params = params;
                message.obj = msgObj;
                // The handler is created on the thread that runs onServiceConnected, Android's
                // main thread, so replies are handled there.
                message.replyTo = new Messenger(new LoanInfoHandler());
                Messenger messenger = new Messenger(service);
                messenger.send(message);

            } catch (RemoteException ex) {
                ToastUtils.showToast(owner.getApplicationContext(),
                        R.string.common_alert_error_html);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }

    }

    /**
     * Every reply is cast to LoanRequest. On SUCCEEDED the CONFIRM action opens with CLEAR_TOP,
     * which brings an existing instance forward and closes what sits above it. Any other status is
     * dropped without a message.
     */
    final class LoanInfoHandler extends Handler {

        private LoanInformationCalculationFormActivity owner = LoanInformationCalculationFormActivity.this;

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoanRequest reqObj = (LoanRequest) msg.obj;
            if (reqObj.status.equals(LoanRequest.ResultStatus.SUCCEEDED)) {

                Intent intent = new Intent(LoanInfoButton.CONFIRM.action);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.startActivity(intent);

            }
        }

    }

}
