/*
 * Shows a list of currencies the user can pick and, on send, asks a bound service for information
 * about them. initViews pairs two resource string arrays by position into list items: the
 * currencies entry becomes each item's bound object and the currencies_rial entry becomes its
 * title. When send is pressed with at least one item selected, the activity binds to
 * RemoteService. The connection callback gathers the bound codes of the selected items into a
 * FormMessage and posts it through a Messenger, with a reply handler as replyTo. The handler opens
 * the send action's screen, clearing the stack above it, only when the reply reports success.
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
import android.widget.LinearLayout;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.ParsianExpandableListAdapter;
import com.prisania.mobilebank.android.view.ParsianListItemDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import o.CurrencyFormItem;
import o.FormMessage;
import o.FormType;
import o.RemoteService;
import o.ToastUtils;

public class InformationCurrencyFormActivity extends BaseFormActivity<CurrencyFormItem> {

	ParsianExpandableListAdapter listAdapter;

	private LinearLayout listContainer;

	@Override
	protected final void initViews() {
		super.initViews();
		this.listContainer = (LinearLayout) findViewById(R.id.container);
		ArrayList<ParsianListItemDataModel> data = new ArrayList<ParsianListItemDataModel>();
		String[] codes = this.getResources().getStringArray(R.array.currencies);
		String[] rials = this.getResources().getStringArray(
			R.array.currencies_rial);
		// The loop runs over rials, so currencies must have at least as many entries as
		// currencies_rial, and any extra codes are ignored. The two arrays are matched by
		// position, so entry 2 of each forms one item.
		for (int i = 0; i < rials.length; i++) {
			ParsianListItemDataModel item = new ParsianListItemDataModel();
			item.setBindObject(codes[i]);
			item.setTitle(rials[i]);
			data.add(item);
		}
		this.listAdapter = new ParsianExpandableListAdapter(this, data);
		listContainer.addView(this.listAdapter);
	}

	/**
	 * These inherited fields are set before any lifecycle call: the form type, a button set made
	 * of every CurrencyFormItem value, and the layout resource.
	 */
	public InformationCurrencyFormActivity() {
		formType = FormType.INFO_CURRENCY;
		buttons = CurrencyFormItem.values();
		layoutId = R.layout.activity_info_currency;
	}

	@Override
	public void onClick(View view) {
		if (view.equals(findViewById(CurrencyFormItem.SEND.viewId))) {
			// An empty selection stops here with a toast and nothing is bound, so the service
			// never receives an empty currency list.
			if (this.listAdapter.selectedItems.isEmpty()) {
				ToastUtils.showToast(this, R.string.you_have_to_select_a_item);
			} else {
				ToastUtils.showToast(this, R.string.your_request_is_registered);
				Intent intent = new Intent(this, RemoteService.class);
				CurrencyServiceConnection connection =
					new CurrencyServiceConnection();
				// Each press creates and binds a fresh connection, so two presses send two
				// requests. Every connection is added to the inherited connections list.
				connections.add(connection);
				this.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			}
		}
	}

	final class CurrencyServiceConnection implements ServiceConnection {

		private InformationCurrencyFormActivity activity;

		CurrencyServiceConnection() {
			this.activity = InformationCurrencyFormActivity.this;
		}

		@Override
		public final void onServiceConnected(ComponentName className, IBinder service) {
			Message message = Message.obtain();
			try {
				HashMap<String, Object> data = new HashMap<String, Object>();
				List<String> currencies = new ArrayList<String>();
				// The selection is read when the service connects, not when send was pressed, so
				// any change made in between is included. bindObject holds the code set in
				// initViews.
				for (ParsianListItemDataModel item : this.activity.listAdapter.selectedItems) {
					currencies.add((String) item.bindObject);
				}
				data.put("currencies", currencies);
				FormMessage formMessage = new FormMessage();
				formMessage.type = FormMessage.FormMessageType.CURRENCY;
				formMessage.data = data;
				message.obj = formMessage;
				// The reply handler is built without a Looper argument, so it handles its messages
				// on the thread that creates it, which is the thread delivering this callback.
				message.replyTo =
					new Messenger(this.activity.new CurrencyReplyHandler());
				Messenger messenger = new Messenger(service);
				messenger.send(message);
			} catch (RemoteException e) {
				ToastUtils.showToast(
					this.activity.getApplicationContext(),
					R.string.your_request_cannot_be_sent);
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName arg0) {

		}

	};

	final class CurrencyReplyHandler extends Handler {

		private InformationCurrencyFormActivity activity;

		CurrencyReplyHandler() {
			this.activity = InformationCurrencyFormActivity.this;
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			FormMessage formMessage = (FormMessage) message.obj;
			// Any result other than SUCCEEDED is ignored without a message. resultCode must be
			// non-null, because equals is called on it.
			if (formMessage.resultCode.equals(FormMessage.ResultCode.SUCCEEDED)) {
				Intent intent = new Intent(CurrencyFormItem.SEND.action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivity(intent);
			}
		}
	};

}
