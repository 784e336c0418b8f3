/*
 * Lets the user pick a facility from a drop-down and requests information about it from a bound
 * service. Touching either the drop button or the auto-complete field opens the list, which is
 * filled from facilities_names. Item clicks go to a FacilitiesItemClickListener that receives this
 * activity. The chosen code is held in facilityCode, which setFacilityCode writes from outside.
 * Send binds to RemoteService, and the connection then posts a FACILITIES FormMessage carrying the
 * code, plus a reply handler that moves to the send action's screen on success.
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

import java.util.HashMap;

import o.FacilitiesFormItem;
import o.FacilitiesItemClickListener;
import o.FormMessage;
import o.FormType;
import o.RemoteService;
import o.ToastUtils;

public class InformationFacilitiesFormActivity extends
	BaseFormActivity<FacilitiesFormItem> implements View.OnTouchListener {

	private ImageButton dropButton;

	private PersianCustomAutoComplete facilityField;

	/**
	 * Starts at 0 and keeps that value until setFacilityCode is called, so a send made with no
	 * pick carries code 0.
	 */
	private int facilityCode;

	// Stores the chosen facility code from outside the activity.
	public static int setFacilityCode(InformationFacilitiesFormActivity activity, int code) {
		activity.facilityCode = code;
		return code;
	}

	@Override
	protected final void initViews() {
		super.initViews();
		this.dropButton = (ImageButton) findViewById(R.id.facility_drop_button);
		this.facilityField = (PersianCustomAutoComplete) findViewById(R.id.field_facility);
		this.dropButton.setOnTouchListener(this);
		this.facilityField.setOnTouchListener(this);
		facilityField.setOnItemClickListener(new FacilitiesItemClickListener(
			this));
		ArrayAdapter<CharSequence> adapter =
			ArrayAdapter
				.createFromResource(this, R.array.facilities_names,
					R.layout.confirmation_row);
		facilityField.setAdapter(adapter);
	}

	public InformationFacilitiesFormActivity() {
		formType = FormType.INFO_FACILITIES;
		buttons = FacilitiesFormItem.values();
		layoutId = R.layout.activity_facilities;
	}

	@Override
	public void onClick(View view) {
		// The request is bound on every press, with no check of the field. Each press adds another
		// connection to the inherited list and sends another request.
		if (view.equals(findViewById(FacilitiesFormItem.SEND.viewId))) {
			ToastUtils.showToast(this, R.string.your_request_is_registered);
			Intent intent = new Intent(this, RemoteService.class);
			FacilitiesServiceConnection connection =
				new FacilitiesServiceConnection();
			connections.add(connection);
			this.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Fires for each touch action (down, move, up), so showDropDown may be called several times
	 * per gesture. Returning false leaves the event unconsumed, so both views still get their
	 * normal touch handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.equals(this.dropButton) || v.equals(this.facilityField)) {
			this.facilityField.showDropDown();
		}
		return false;
	}

	final class FacilitiesServiceConnection implements ServiceConnection {

		private InformationFacilitiesFormActivity activity;

		FacilitiesServiceConnection() {
			this.activity = InformationFacilitiesFormActivity.this;
		}

		@Override
		public final void onServiceConnected(ComponentName className, IBinder service) {
			Message message = Message.obtain();
			try {
				HashMap<String, Object> data = new HashMap<String, Object>();
				// The int is read when the service connects and is turned into a string by
				// concatenation, so code 12 goes out as "12" under the key fcl-code.
				data.put("fcl-code", "" + this.activity.facilityCode);
				FormMessage formMessage = new FormMessage();
				formMessage.type = FormMessage.FormMessageType.FACILITIES;
				formMessage.data = data;
				message.obj = formMessage;
				// The handler is built without a Looper, so replies are handled on the thread
				// running this callback.
				message.replyTo =
					new Messenger(this.activity.new FacilitiesReplyHandler());
				Messenger messenger = new Messenger(service);
				messenger.send(message);
			} catch (RemoteException e) {
				// A failed send only shows a toast, and the binding is left as it is.
				ToastUtils.showToast(
					this.activity.getApplicationContext(),
					R.string.your_request_cannot_be_sent);
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName arg0) {

		}

	};

	final class FacilitiesReplyHandler extends Handler {

		private InformationFacilitiesFormActivity activity;

		FacilitiesReplyHandler() {
			this.activity = InformationFacilitiesFormActivity.this;
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			FormMessage formMessage = (FormMessage) message.obj;
			// Only SUCCEEDED starts the next screen, and other results are dropped without a
			// message. resultCode must be non-null, because equals is called on it.
			if (formMessage.resultCode.equals(FormMessage.ResultCode.SUCCEEDED)) {
				Intent intent = new Intent(FacilitiesFormItem.SEND.action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivity(intent);
			}
		}

	};
}
