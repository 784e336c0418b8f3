/*
 * Lists stored reference codes from RefCodesStore by title only, and relabels the add button as a
 * reload button. A reload click binds RefCodesService. On connection it sends a RELOAD
 * RefCodesRequest with a reply Messenger. A SUCCEEDED reply restarts this form's action with
 * CLEAR_TOP, so the list is built again from the store. Each connection is kept in the inherited
 * connections list.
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
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.RefCodesViewAdaptor;

import java.util.ArrayList;
import java.util.List;

import o.AccountRepository;
import o.FormType;
import o.MenuItem;
import o.RefCode;
import o.RefCodesRequest;
import o.RefCodesService;
import o.RefCodesStore;
import o.ToastUtils;

public class AccountSettingRefCodesMenu extends BaseListActivity<MenuItem> {
	public AccountSettingRefCodesMenu() {
		try {
			this.formType = FormType.ACCOUNT_SETTING_REFCODES;
			// The store singleton is created here if nothing has made it yet, so the query below
			// always has an instance.
			if (RefCodesStore.instance == null) {
				RefCodesStore.instance = new RefCodesStore();
			}
			List refCodes = RefCodesStore.instance.query(
					new ContentValues(), new ArrayList<>(), "");
			this.items = new MenuItem[refCodes.size()];
			for (int i = 0; i < this.items.length; i++) {
				RefCode refCode = (RefCode) refCodes.get(i);
				// The details and action are empty. The base onItemClick starts an intent only for
				// a non-empty action, so these rows do nothing when tapped.
				this.items[i] = new AccountRepository(null, refCode.title, "",
						"", refCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Falling back to an empty array keeps the base refreshList loop valid while the
			// activity finishes.
			this.items = new MenuItem[0];
			this.finish();
		}
	}

	@Override
	public final void refreshList() {
		this.listView = new ListView(this.getApplicationContext());
		this.adaptor = new RefCodesViewAdaptor(this.getApplicationContext(), R.layout.listitemrefcodes);
		super.refreshList();
		findViewById(R.id.addAccountButton).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.addAccountButton)).setText(R.string.title_reload);
	}

	/**
	 * Built inside onServiceConnected on the main thread, so handleMessage runs there and may
	 * start activities directly.
	 */
	final class RefCodesReplyHandler extends Handler {

		private AccountSettingRefCodesMenu owner;

		RefCodesReplyHandler() {
			this.owner = AccountSettingRefCodesMenu.this;
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			RefCodesRequest refCodesRequest = (RefCodesRequest) message.obj;
			// Only SUCCEEDED leads to a restart; any other result status is dropped silently.
			if (RefCodesRequest.ResultStatus.SUCCEEDED
					.equals(refCodesRequest.resultStatus)) {
				// Relaunching this menu's own action with CLEAR_TOP replaces the current screen,
				// so the constructor queries the store again.
				Intent intent = new Intent(this.owner.formType.intentAction);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.owner.startActivity(intent);
			}
		}

	}

	final class RefCodesLoadConnection implements ServiceConnection {

		private AccountSettingRefCodesMenu owner = AccountSettingRefCodesMenu.this;

		@Override
		public final void onServiceConnected(ComponentName name,
				IBinder service) {
			try {
				RefCodesRequest refCodesRequest = new RefCodesRequest();
				refCodesRequest.requestType = RefCodesRequest.RequestType.RELOAD;
				Message msg = Message.obtain(null, 0, refCodesRequest);
				// The reply Messenger wraps a fresh RefCodesReplyHandler for each connection, so
				// each reload gets its own reply target.
				msg.replyTo = new Messenger(
						this.owner.new RefCodesReplyHandler());
				Messenger messenger = new Messenger(service);
				messenger.send(msg);
			} catch (RemoteException e) {
				// A send failure surfaces only as a toast.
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
					RefCodesService.class);
			RefCodesLoadConnection conn = new RefCodesLoadConnection();
			// Tracked in connections instead of being unbound after the reply.
			this.connections.add(conn);
			this.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}
}
