/*
 * Lists the stored charities and lets the user ask CharityService to reload them. The constructor
 * reads CharityStore into one row per CharityItem. refreshList uses a ListView with a
 * CharityViewAdaptor and then reveals the reload button. A reload click binds CharityService
 * through a ReloadConnection, which sends a RELOAD CharityRequest on connect. The attached
 * ReplyHandler starts this form's intent action with CLEAR_TOP once the reply says SUCCEEDED.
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
import com.prisania.mobilebank.android.view.CharityViewAdaptor;

import java.util.ArrayList;
import java.util.List;

import o.AccountRepository;
import o.CharityItem;
import o.CharityStore;
import o.CharityRequest;
import o.CharityService;
import o.FormType;
import o.ListItem;
import o.ToastUtils;

public class CharitySettingListActivity extends BaseListActivity<ListItem>
{
    /**
     * Handler() takes the Looper of the creating thread, which is the main thread here because
     * instances are built in onServiceConnected.
     */
    final class ReplyHandler extends Handler
    {
        private CharitySettingListActivity activity;
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            // A reply whose obj is not a CharityRequest throws ClassCastException at this cast.
            CharityRequest rq = (CharityRequest) msg.obj;
            
            if (CharityRequest.Status.SUCCEEDED.equals(rq.status))
            {
                Intent i = new Intent(formType.intentAction);
                // Only SUCCEEDED triggers navigation. CLEAR_TOP closes whatever sits above an
                // existing instance of the target instead of adding a copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
        }
        
        ReplyHandler()
        {
            super();
            activity = CharitySettingListActivity.this;
        }
    }

    final class ReloadConnection implements ServiceConnection
    {
        private CharitySettingListActivity activity;

        /**
         * A disconnect does nothing; the connection stays recorded in connections.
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
                CharityRequest rq = new CharityRequest();
                rq.action = CharityRequest.Action.RELOAD;

                // The message code is 0, obj carries the RELOAD request, and replyTo wraps a fresh
                // ReplyHandler so the service has somewhere to answer.
                Message svcMessage = Message.obtain(null, 0, rq);
                svcMessage.replyTo = new Messenger(activity.new ReplyHandler());

                Messenger messenger = new Messenger(service);
                messenger.send(svcMessage);
            } catch (RemoteException e)
            {
                // On a failed send the user only sees a toast, and the binding remains.
                ToastUtils.showToast(activity.getApplicationContext(), R.string.messaging_error);
            }
        }

        private ReloadConnection()
        {
            super();
            activity = CharitySettingListActivity.this;
        }
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        
        // The base handler runs for every click; the reload bind happens only for the reload
        // button.
        if (view.equals(this.findViewById(R.id.reloadButton)))
        {
            ToastUtils.showToast(this, R.string.refreshing_list);

            Intent intent = new Intent(getApplicationContext(), CharityService.class);

            ReloadConnection reloadConnection = new ReloadConnection();
            connections.add(reloadConnection);

            // BIND_AUTO_CREATE creates the service when absent. Every click records one more
            // connection, and each one sends its own request when it connects.
            this.bindService(intent, reloadConnection, Context.BIND_AUTO_CREATE);
        }
    }
    
    @Override 
    public final void refreshList() 
    {
        listView = new ListView(getApplicationContext());
        adaptor = new CharityViewAdaptor(
            getApplicationContext(),
            R.layout.list_page_double_text_with_logo);
        
        super.refreshList();
        findViewById(R.id.reloadButton).setVisibility(View.VISIBLE);
    }

    public CharitySettingListActivity()
    {
        super();

        // Construction happens before onCreate. An exception anywhere in the lookup is printed,
        // and then finish is called.
        try
        {
            formType = FormType.CHARITY_SETTING_LIST;

            if (CharityStore.instance == null)
                CharityStore.instance = new CharityStore();

            // No values are put in the clause, so unlike the user-scoped lists the query carries
            // no USER_ID filter.
            List charities = CharityStore.instance
                    .query(new ContentValues(),
                            new ArrayList<>(), "");

            items = new ListItem[charities.size()];

            for (int i = 0; i < items.length; i++)
            {
                CharityItem cItem = (CharityItem) charities.get(i);

                // Rows take the charity name, empty strings in the two following slots, and the
                // CharityItem as the last argument. Zero charities give an empty items array.
                items[i] = new AccountRepository(
                        null,
                        cItem.name,
                        "",
                        "",
                        cItem);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            finish();
        }
    }
}
