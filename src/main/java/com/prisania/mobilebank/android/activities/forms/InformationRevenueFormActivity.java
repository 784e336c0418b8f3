/*
 * Lets the user pick a revenue entry from a drop-down and requests information about it from a
 * bound service. Two resource arrays are used: revenue_names fills the visible list, and revenue
 * fills revenueItems, the values that are actually sent. revenueIndex, a public field that
 * defaults to 0, picks which revenueItems entry goes out. A RevenueItemClickListener that receives
 * this activity handles item clicks. Send binds to RemoteService, whose connection posts a REVENUE
 * FormMessage together with a reply handler that opens the send action's screen on success.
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
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;

import o.FormMessage;
import o.FormType;
import o.RemoteService;
import o.RevenueFormItem;
import o.RevenueItemClickListener;
import o.ToastUtils;

public class InformationRevenueFormActivity extends
	BaseFormActivity<RevenueFormItem> implements View.OnTouchListener {

	private ImageButton dropButton;

	private PersianCustomAutoComplete revenueField;

	/**
	 * Created in the constructor so that it exists before initViews appends to it. It is indexed
	 * by revenueIndex when the service connects.
	 */
	ArrayList<String> revenueItems;

	/**
	 * Position in revenueItems of the entry to send. It must be below the list's size when the
	 * service connects, or get throws IndexOutOfBoundsException. The default of 0 sends the first
	 * entry.
	 */
	public int revenueIndex;

	public InformationRevenueFormActivity() {
		this.revenueItems = new ArrayList<String>();
		formType = FormType.INFO_REVENUE;
		buttons = RevenueFormItem.values();
		layoutId = R.layout.activity_revenue;
	}

	/**
	 * Returning false lets the field keep its normal touch handling after the drop-down is shown.
	 * The check runs for every touch action, not only the first.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.equals(this.dropButton) || v.equals(this.revenueField)) {
			this.revenueField.showDropDown();
		}
		return false;
	}

	@Override
	protected final void initViews() {
		super.initViews();
		this.dropButton = (ImageButton) findViewById(R.id.revenue_drop_button);
		this.revenueField = (PersianCustomAutoComplete) findViewById(R.id.field_revenue);
		String[] revArray = this.getResources().getStringArray(R.array.revenue);
		// Copies the array into the list so the connection can later index it by revenueIndex.
		for (String rev : revArray) {
			this.revenueItems.add(rev);
		}
		this.dropButton.setOnTouchListener(this);
		this.revenueField.setOnTouchListener(this);
		this.revenueField.setOnItemClickListener(new RevenueItemClickListener(
			this));
		ArrayAdapter<CharSequence> adapter =
			ArrayAdapter
				.createFromResource(this, R.array.revenue_names,
					R.layout.confirmation_row);
		this.revenueField.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Each press shows the toast and binds a new connection without checking the field, so
		// repeated presses send repeated requests.
		if (v.equals(findViewById(RevenueFormItem.SEND.viewId))) {
			ToastUtils.showToast(this, R.string.your_request_is_registered);
			Intent intent = new Intent(this, RemoteService.class);
			RevenueServiceConnection connection = new RevenueServiceConnection();
			connections.add(connection);
			this.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
	}

	final class RevenueServiceConnection implements ServiceConnection {

		private InformationRevenueFormActivity activity;

		RevenueServiceConnection() {
			this.activity = InformationRevenueFormActivity.this;
		}

		@Override
		public final void onServiceConnected(ComponentName className, IBinder service) {
			Message message = Message.obtain();
			try {
				HashMap<String, Object> data = new HashMap<String, Object>();
				// With revenueIndex 2, the third string of the revenue array goes out under
				// rev-code. The "" + prefix only turns the element into a String.
				data.put("rev-code",
					"" + this.activity.revenueItems
						.get(this.activity.revenueIndex));
				FormMessage formMessage = new FormMessage();
				formMessage.type = FormMessage.FormMessageType.REVENUE;
				formMessage.data = data;
				message.obj = formMessage;
				// The handler has no explicit Looper, so it runs on the thread delivering this
				// callback.
				message.replyTo =
					new Messenger(this.activity.new RevenueReplyHandler());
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

	final class RevenueReplyHandler extends Handler {

		private InformationRevenueFormActivity activity;

		RevenueReplyHandler() {
			this.activity = InformationRevenueFormActivity.this;
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			FormMessage formMessage = (FormMessage) message.obj;
			// Any result other than SUCCEEDED leaves the form as it is. resultCode must be
			// non-null, because equals is called on it.
			if (formMessage.resultCode.equals(FormMessage.ResultCode.SUCCEEDED)) {
				Intent intent = new Intent(RevenueFormItem.SEND.action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivity(intent);
			}
		}
	};
}
