/*
 * Lists the user's own accounts from AccountRepository and relabels the add button as a reload
 * button. A reload click binds AccountService. Once connected, it sends a LOAD_ACCOUNTS request
 * that carries a reply Messenger. When the reply reports SUCCEEDED, the activity starts its own
 * form action with CLEAR_TOP, so the list is built again from the freshly loaded accounts. Each
 * connection made this way is added to the inherited connections list.
 */
package com.prisania.mobilebank.android.activities.menus;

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
import android.widget.ListView;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.DoubleTextViewAdaptor;

import java.util.List;

import o.AccountRepository;
import o.AccountService;
import o.FormType;
import o.MenuItem;
import o.OthersAccountBinding;
import o.ServiceRequest;
import o.ToastUtils;

public class AccountSettingOwnMenu extends BaseListActivity<MenuItem> {
	public AccountSettingOwnMenu() {
		try {
			this.formType = FormType.ACCOUNT_SETTING_OWN;
			List accounts = AccountRepository.getAccounts();
			this.items = new MenuItem[accounts.size()];
			for (int i = 0; i < accounts.size(); i++) {
				OthersAccountBinding account = (OthersAccountBinding) accounts
						.get(i);
				// Rows carry no icon, the account name and details, the own-account edit action,
				// and the account as the binding object for the edit screen.
				this.items[i] = new AccountRepository(
						null,
						account.name,
						account.details,
						"com.prisania.mobilebank.android.MAIN_MENU.SETTING.ACCOUNT.TYPE.OWN.EDIT",
						account);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure items becomes an empty array, so the base refreshList can still loop over
			// it before the activity finishes.
			this.items = new MenuItem[0];
			this.finish();
		}
	}

	@Override
	public final void refreshList() {
		this.listView = new ListView(this.getApplicationContext());
		this.adaptor = new DoubleTextViewAdaptor(this.getApplicationContext(),
				R.layout.listitemaccount2, R.id.listitemtitle,
				R.id.listitemdetails);
		super.refreshList();
		findViewById(R.id.addAccountButton).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.addAccountButton)).setText(R.string.title_reload);
	}

	/**
	 * Created inside onServiceConnected, which runs on the main thread, so the no-argument Handler
	 * constructor ties replies to the main looper.
	 */
	final class AccountReplyHandler extends Handler {

		private AccountSettingOwnMenu owner;

		AccountReplyHandler() {
			this.owner = AccountSettingOwnMenu.this;
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			ServiceRequest serviceRequest = (ServiceRequest) message.obj;
			// Any status other than SUCCEEDED is ignored with no message. On success, the
			// activity's own form action is relaunched so the list reflects the reloaded accounts.
			if (ServiceRequest.ResultStatus.SUCCEEDED
					.equals(serviceRequest.status)) {
				Intent intent = new Intent(this.owner.formType.intentAction);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.owner.startActivity(intent);
			}
		}

	}

	final class AccountLoadConnection implements ServiceConnection {

		private AccountSettingOwnMenu owner = AccountSettingOwnMenu.this;

		@Override
		public final void onServiceConnected(ComponentName name,
				IBinder service) {
			try {
				ServiceRequest serviceRequest = new ServiceRequest();
				serviceRequest.type = ServiceRequest.RequestType.LOAD_ACCOUNTS;
				Message msg = Message.obtain(null, 0, serviceRequest);
				// replyTo is how the service answers this request, and AccountReplyHandler is the
				// only place the result is read.
				msg.replyTo = new Messenger(this.owner.new AccountReplyHandler());
				Messenger messenger = new Messenger(service);
				messenger.send(msg);
			} catch (RemoteException e) {
				// A failed send only shows a toast, and the connection stays in the connections
				// list.
				ToastUtils.showToast(this.owner.getApplicationContext(),
						R.string.serviceError);
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.equals(this.findViewById(R.id.addAccountButton))) {
			ToastUtils.showToast(this, R.string.sync_data);
			Intent intent = new Intent(this.getApplicationContext(),
					AccountService.class);
			AccountLoadConnection conn = new AccountLoadConnection();
			// The connection is kept in the inherited list rather than unbound here.
			this.connections.add(conn);
			this.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}
}
