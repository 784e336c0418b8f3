/*
 * Collects optional filters for a bought e-voucher card report and hands them to AccountService.
 * initViews offers the user's own saved cards as suggestions in the source-card field. A valid tap
 * binds the service with a new ServiceConnector. Once the service is bound, the connector reads
 * all four inputs, turns each empty one into "0", and sends a ServiceRequest whose replyTo points
 * at a ResultHandler. A reply with any status other than SUCCEEDED leaves the form as it is.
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
import android.view.View.OnTouchListener;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.ParsianButton;
import com.prisania.mobilebank.android.view.ParsianDatePicker;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;
import com.prisania.mobilebank.android.view.PersianCustomEditText;

import java.util.ArrayList;
import java.util.HashMap;

import o.AccountTextWatcher;
import o.AppContext;
import o.BoughtEvoucherButton;
import o.AccountService;
import o.Card;
import o.CardRepository;
import o.FormType;
import o.ServiceRequest;
import o.ToastUtils;

/**
 * Report form for bought e-vouchers. Each search binds AccountService and opens the SEARCH
 * action when the reply reports success.
 */
public class GetBoughtEvoucherFormActivity extends BaseFormActivity<BoughtEvoucherButton> implements OnTouchListener {

	private ImageButton dropdownButton;
	/**
	 * Package-private, like the three fields below, so ServiceConnector can read them through its
	 * activity reference when the service connects.
	 */
	PersianCustomAutoComplete sourceNumber;
	PersianCustomEditText trackingNumber;
	ParsianDatePicker fromDate;
	ParsianDatePicker toDate;
	private ParsianButton searchButton;

	public GetBoughtEvoucherFormActivity() {
		// These inherited fields are filled in the constructor, before any lifecycle callback of
		// the activity runs.
		formType = FormType.GET_BOUGHT_EVOUCHERS_CARD_REPORT;
		buttons = BoughtEvoucherButton.values();
		layoutId = R.layout.form_evoucher_report;
	}

	@Override
	protected final void initViews() {
		super.initViews();

		dropdownButton = (ImageButton) findViewById(R.id.ibtn_src_num_dropdown);
		sourceNumber = (PersianCustomAutoComplete) findViewById(R.id.ti_src_num);
		trackingNumber = (PersianCustomEditText) findViewById(R.id.ti_track_num);
		fromDate = (ParsianDatePicker) findViewById(R.id.ti_date_from);
		toDate = (ParsianDatePicker) findViewById(R.id.ti_date_to);
		searchButton = (ParsianButton) findViewById(R.id.btn_report);

		// Both pickers start blank, so a date the user never picks is later sent as "0".
		fromDate.setText("", null);
		toDate.setText("", null);

		/*
		 * Source Number
		 */
		sourceNumber.setThreshold(1);
		// The threshold set just above opens suggestions after one typed character. The watcher is
		// handed the same field it observes.
		sourceNumber.addTextChangedListener(new AccountTextWatcher(sourceNumber));
		// The dropdown button and the text field both send their touches to onTouch below.
		dropdownButton.setOnTouchListener(this);
		sourceNumber.setOnTouchListener(this);

		// Any failure while loading cards is only logged, so the field has no suggestions but the
		// form still opens.
		ArrayList cachedCards = null;
		try {
			// The repository is created on first use and kept in a static field, so later forms
			// reuse the same instance.
			if (CardRepository.instance == null)
				CardRepository.instance = new CardRepository();
			// Only cards with OWN ownership for the session's user are offered. Concatenating with
			// "" turns the user id into a string.
			cachedCards = CardRepository.instance.getCards(AppContext.getSession().userId + "", Card.CardOwnership.OWN);
			CardArrayAdapter adapter = new CardArrayAdapter(AppContext.getContext(), cachedCards);
			sourceNumber.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		// Only the SEARCH view is handled here; taps on other views are ignored.
		if (view.equals(findViewById(BoughtEvoucherButton.SEARCH.viewId))) {
			// An empty source number is accepted and later sent as "0". A non-empty one must pass
			// validate with mode 1.
			if (sourceNumber.getText().toString().equals("") || ToastUtils.validate(1, sourceNumber.getText().toString())) {
				// Each valid tap binds again with a new connector stored in connections, so two
				// taps send two separate requests.
				ToastUtils.showToast(this, R.string.form_toast_request_sending);
				Intent intent = new Intent(this, AccountService.class);
				ServiceConnector connection = new ServiceConnector();
				connections.add(connection);
				// BIND_AUTO_CREATE starts the service if needed. The request itself is sent later,
				// from onServiceConnected.
				bindService(intent, connection, Context.BIND_AUTO_CREATE);
			} else
				ToastUtils.showToast(this, R.string.form_toast_source_card_number_invalid);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false at the end lets the touch continue to the view's own handling, so focus
		// and typing still work after the dropdown or clear-icon logic runs.
		if (view.equals(dropdownButton))
			sourceNumber.showDropDown();
		else if (view.equals(sourceNumber)) {
			ToastUtils.handleDrawableTouch(event, getResources().getDrawable(R.drawable.clear_drawable), sourceNumber);
		}
		return false;
	}

	/**
	 * Sends the report request to the service once it is bound.
	 */
	final class ServiceConnector implements ServiceConnection {
		private GetBoughtEvoucherFormActivity activity;

		ServiceConnector() {
			// The inputs are read through this reference when the connection arrives, not when the
			// button was tapped, so edits made in between are what gets sent.
			activity = GetBoughtEvoucherFormActivity.this;
		}

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			Messenger messenger = new Messenger(service);
			// Message.obtain reuses a message from the platform's shared pool instead of
			// allocating a new one.
			Message request = Message.obtain();
			try {

				// empty fields are sent as "0"
				HashMap<String, String> params = new HashMap<String, String>();
				// Example: a typed card number with a blank tracking field and no dates gives
				// src-num set to that number and tracking_num, from_date and to_date all "0".
				if (activity.sourceNumber.getText().toString().equals(""))
					params.put("src-num", "0");
				else
					params.put("src-num", activity.sourceNumber.getText().toString());
				if (activity.trackingNumber.getText().toString().equals(""))
					params.put("tracking_num", "0");
				else
					params.put("tracking_num", activity.trackingNumber.getText().toString());
				if (activity.fromDate.getText().toString().equals(""))
					params.put("from_date", "0");
				else
					params.put("from_date", activity.fromDate.getText().toString());
				if (activity.toDate.getText().toString().equals(""))
					params.put("to_date", "0");
				else
					params.put("to_date", activity.toDate.getText().toString());
				ServiceRequest message = new ServiceRequest();
				message.type = ServiceRequest.RequestType.GET_BOUGHT_EVOUCHER_CARD;
				message.params = params;
				request.obj = message;
				// The handler is created here, on the main thread where onServiceConnected runs,
				// so handleMessage also runs there and may start an activity.
				request.replyTo = new Messenger(new ResultHandler());

				// If the service's process has gone, send throws RemoteException, and the only
				// result is the toast below.
				messenger.send(request);
			} catch (RemoteException e) {
				// Connection to Service Failed!
				ToastUtils.showToast(activity.getApplicationContext(), R.string.form_toast_service_connection_failed);
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
		}
	}

	/**
	 * Receives the service result and opens the report on success.
	 */
	final class ResultHandler extends Handler {
		private GetBoughtEvoucherFormActivity activity;

		ResultHandler() {
			activity = GetBoughtEvoucherFormActivity.this;
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);

			// The cast assumes the reply carries a ServiceRequest; any other object makes it
			// throw.
			ServiceRequest result = (ServiceRequest) message.obj;
			// Other statuses are dropped here without any message to the user.
			if (result.status.equals(ServiceRequest.ResultStatus.SUCCEEDED)) {
				Intent intent = new Intent(BoughtEvoucherButton.SEARCH.action);
				// With CLEAR_TOP, if the report screen is already in the task, the screens above
				// it are closed and that instance is reused instead of a second copy being
				// stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		}
	}

}
