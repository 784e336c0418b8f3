/*
 * Lists the session user's loans from LoanDao, each row showing a name and a number, and lets the
 * user ask LoanStatusService to reload them. refreshList uses a ListView with a
 * DoubleTextViewAdaptor that maps the value and title ids, then reveals the reload button. A
 * reload click binds the service through a ReloadConnection, which sends a RELOAD LoanRequest on
 * connect. Its ReplyHandler starts this form's intent action with CLEAR_TOP when the result status
 * is SUCCEEDED.
 */
package com.prisania.mobilebank.android.activities.menus;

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
import android.widget.ListView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.DoubleTextViewAdaptor;

import java.util.ArrayList;
import java.util.List;

import o.AccountRepository;
import o.AppContext;
import o.FormType;
import o.Loan;
import o.LoanDao;
import o.LoanRequest;
import o.LoanStatusService;
import o.ToastUtils;

public class LoanSettingListActivity extends BaseListActivity<AccountRepository>
{
    /**
     * Created inside onServiceConnected on the main thread, so Handler() attaches replies to the
     * main Looper.
     */
    final class ReplyHandler extends Handler
    {
        private LoanSettingListActivity activity;

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // A reply whose obj is not a LoanRequest fails this cast with ClassCastException.
            LoanRequest rq = (LoanRequest) msg.obj;

            // The check reads LoanRequest.ResultStatus, and anything other than SUCCEEDED is
            // ignored.
            if (LoanRequest.ResultStatus.SUCCEEDED.equals(rq.status))
            {
                Intent i = new Intent(formType.intentAction);
                // CLEAR_TOP pops the activities above an existing instance of the target instead
                // of adding another.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
        }

        ReplyHandler()
        {
            super();
            activity = LoanSettingListActivity.this;
        }
    }

    final class ReloadConnection implements ServiceConnection
    {
        private LoanSettingListActivity activity;

        /**
         * Nothing happens on disconnect, and the connection remains in connections.
         */
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            try
            {
                LoanRequest rq = new LoanRequest();
                rq.requestType = LoanRequest.RequestType.RELOAD;

                // What is 0 and obj holds the RELOAD request. replyTo wraps a new ReplyHandler so
                // the service's answer arrives at this activity.
                Message svcMessage = Message.obtain(null, 0, rq);
                svcMessage.replyTo = new Messenger(activity.new ReplyHandler());

                Messenger messenger = new Messenger(service);
                messenger.send(svcMessage);
            } catch (RemoteException e)
            {
                // A send failure is reported by toast only; the service stays bound.
                ToastUtils.showToast(activity.getApplicationContext(),
                        R.string.messaging_error);
            }
        }

        private ReloadConnection()
        {
            super();
            activity = LoanSettingListActivity.this;
        }
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);

        // Every click reaches super.onClick first; only the reload button goes on to bind the
        // service.
        if (view.equals(this.findViewById(R.id.reloadButton)))
        {
            ToastUtils.showToast(this, R.string.refreshing_list);

            Intent intent = new Intent(getApplicationContext(),
                    LoanStatusService.class);

            ReloadConnection reloadConnection = new ReloadConnection();
            connections.add(reloadConnection);

            // BIND_AUTO_CREATE creates LoanStatusService if needed. Each click records another
            // connection and sends one request once it connects.
            this.bindService(intent, reloadConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public final void refreshList()
    {
        listView = new ListView(getApplicationContext());
        // R.id.value and R.id.title tell the adaptor which views of the layout receive the two
        // texts.
        adaptor = new DoubleTextViewAdaptor(getApplicationContext(),
                R.layout.list_page_double_text_left_bold, R.id.value,
                R.id.title);

        super.refreshList();
        findViewById(R.id.reloadButton).setVisibility(View.VISIBLE);
    }

    public LoanSettingListActivity()
    {
        super();

        // Runs before onCreate. Any failure, including a missing session, is printed, and then
        // finish is called.
        try
        {
            formType = FormType.LOAN_SETTING_LIST;

            if (LoanDao.instance == null)
                LoanDao.instance = new LoanDao();

            // userId becomes a String through concatenation with "". The clause keeps only the
            // USER_ID column for the session user.
            String userId = "" + AppContext.getSession().userId;
            ContentValues clause = new ContentValues();
            clause.put(Loan.LoanColumns.USER_ID.columnName, userId);

            List loans = LoanDao.instance.query(clause,
                    new ArrayList<>(), "");

            items = new AccountRepository[loans.size()];

            for (int i = 0; i < items.length; i++)
            {
                Loan l = (Loan) loans.get(i);
                // A row passes the loan's name, its number, the loan-edit action string and the
                // Loan itself. No loans leaves items empty.
                items[i] = new AccountRepository(
                        null,
                        l.name,
                        l.number,
                        "com.prisania.mobilebank.android.MAIN_MENU.SETTING.LOAN.EDIT",
                        l);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            finish();
        }
    }
}
