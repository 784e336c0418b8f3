/*
 * Search screen for adding another person's account by its number. An empty number, or one that
 * AccountRepository already has, is rejected with a toast. Otherwise AccountSearchService is bound
 * and sent a SEARCH_ACCOUNTS request through a Messenger. SearchReplyHandler takes the answer and,
 * on success, opens the SEARCH action with the result as the "binding-object" extra. Each
 * connection is added to the inherited connections list so BaseActivity unbinds it on destroy.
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
import android.view.View;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.PersianCustomEditText;

import o.SearchButton;
import o.ToastUtils;
import o.FormType;
import o.AccountRepository;
import o.AccountSearchService;
import o.ServiceRequest;

public class AccountSettingSearchOthersForm extends BaseFormActivity<SearchButton> {

    public AccountSettingSearchOthersForm() {
    	buttons = SearchButton.values();
        formType = FormType.ACCOUNT_SETTING_OTHERS_SEARCH;
        layoutId = R.layout.account_setting_search_others_form;
    }

    /**
     * Read again by SearchServiceConnection when the service connects, not when the button is
     * clicked.
     */
    PersianCustomEditText searchEdit;

    @Override
    protected final void initViews() {
        super.initViews();
        searchEdit = (PersianCustomEditText)findViewById(R.id.account_number_search_edit);
    }
    
    public void onClick(View v){
        try {
            if(v.equals(findViewById(SearchButton.SEARCH.viewId))){
                if((searchEdit.getText() == null) || ("".equals(searchEdit.getText().toString()))) {
                    ToastUtils.showToast(getApplicationContext(), R.string.account_number_empty_mssg);
                }
                else if(AccountRepository.exists(searchEdit.getText().toString())) {
                    ToastUtils.showToast(getApplicationContext(), R.string.acc_exists_mssg);
                }
                else {
                    ToastUtils.showToast(this, R.string.please_wait);
                    
                    Intent intent = new Intent(getApplicationContext(), AccountSearchService.class);
                    
                    ServiceConnection serviceConnection = new SearchServiceConnection();
                    // Kept in the base list before binding so onDestroy can unbind it.
                    connections.add(serviceConnection);
                    
                    this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            finish();
        }
    }

    final class SearchServiceConnection implements ServiceConnection {

        private AccountSettingSearchOthersForm activity;

        SearchServiceConnection() {
            activity = AccountSettingSearchOthersForm.this;
        }

        /**
         * Called once the bind completes; the request carries the number under the "acc-num" key,
         * and the reply Messenger wraps a SearchReplyHandler created on the main thread.
         */
        public final void onServiceConnected(ComponentName className, IBinder service) {
            try {
                String accountNumber = activity.searchEdit.getText().toString();

                ServiceRequest request = new ServiceRequest();
                request.type = ServiceRequest.RequestType.SEARCH_ACCOUNTS;
                request.params.put("acc-num", accountNumber);

                Message message = Message.obtain(null, 0, request);
                message.replyTo = new Messenger(activity.new SearchReplyHandler());

                Messenger messenger = new Messenger(service);

                messenger.send(message);
            } catch (RemoteException exception) {
                // A failed send gives the user a generic error toast and sends nothing further.
                ToastUtils.showToast(activity.getApplicationContext(), R.string.usable_error);
            }
        }

        public final void onServiceDisconnected(ComponentName name) {

        }
    }

    final class SearchReplyHandler extends Handler {
        
        private AccountSettingSearchOthersForm activity;

        SearchReplyHandler() {
            activity = AccountSettingSearchOthersForm.this;
        }

        /**
         * Only a SUCCEEDED status leads anywhere; any other status ends here with no message to
         * the user.
         */
        public final void handleMessage(Message message) {
            super.handleMessage(message);

            ServiceRequest request = (ServiceRequest)message.obj;

            if(ServiceRequest.ResultStatus.SUCCEEDED.equals(request.status)) {
                Intent intent = new Intent(SearchButton.SEARCH.action);
                // The service's result becomes the next screen's "binding-object" extra, which
                // edit screens such as the one for others' accounts read as bindingObject.
                intent.putExtra("binding-object", request.result);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }
}
