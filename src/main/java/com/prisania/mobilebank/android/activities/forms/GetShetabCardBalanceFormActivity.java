/*
 * Requests the balance of a card from ShetabBalanceService after checking the card number and
 * second password locally. The card field suggests saved cards with OTHERS ownership, reloaded on
 * every touch of the field. A valid tap binds the service with a new ServiceConnector. On
 * connection it sends a GET_BALANCE BalanceRequest carrying the card number and second password,
 * with a ResultHandler as replyTo. The handler opens the LOAD action only when the status is
 * SUCCEEDED.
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
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;
import com.prisania.mobilebank.android.view.PersianCustomEditText;

import java.util.ArrayList;
import java.util.HashMap;

import o.AccountTextWatcher;
import o.AppContext;
import o.BalanceRequest;
import o.Card;
import o.CardRepository;
import o.FormType;
import o.ShetabBalanceButton;
import o.ShetabBalanceService;
import o.ToastUtils;

public class GetShetabCardBalanceFormActivity extends BaseFormActivity<ShetabBalanceButton> implements OnTouchListener {

	private ImageButton dropdownButton;
	/**
	 * Private, but the inner classes still read this field and secondPassword directly, as the
	 * enclosing instance's fields.
	 */
	private PersianCustomAutoComplete cardNumber;
	private PersianCustomEditText secondPassword;

	/**
	 * Replaced by a new adapter each time suggestions are reloaded.
	 */
	private CardArrayAdapter cardAdapter;

	public GetShetabCardBalanceFormActivity() {
		formType = FormType.SHETAB_CARD_BALANCER;
		buttons = ShetabBalanceButton.values();
		layoutId = R.layout.form_shetab_balance;
	}

	@Override
	protected final void initViews() {
		super.initViews();

		dropdownButton = (ImageButton) findViewById(R.id.ibtn_src_num_dropdown);
		cardNumber = (PersianCustomAutoComplete) findViewById(R.id.ti_src_num);
		secondPassword = (PersianCustomEditText) findViewById(R.id.ti_second_password);

		cardNumber.setThreshold(1);
		cardNumber.addTextChangedListener(new AccountTextWatcher(cardNumber));
		dropdownButton.setOnTouchListener(this);
		cardNumber.setOnTouchListener(this);

		// Loads the initial suggestions; onTouch reloads them later.
		loadCardSuggestions(cardNumber);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(findViewById(ShetabBalanceButton.LOAD.viewId))) {
			// check if shetab card number is valid
			if (cardNumber.getText() == null || cardNumber.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.form_toast_shetab_card_number_cannot_be_empty);

			} else if (cardNumber.getText().length() != 16) {
				ToastUtils.showToast(this, R.string.form_toast_shetab_card_number_length_wrong);

			} else if (!"622106".equals(cardNumber.getText().toString().substring(0, 6))) {
				ToastUtils.showToast(this, R.string.form_toast_first_6_digit_must_shetab_card);

			} else if (secondPassword.getText().length() == 0) {
				ToastUtils.showToast(this, R.string.form_toast_please_enter_second_password);
			} else {
				ToastUtils.showToast(this, R.string.form_toast_request_sending);
				Intent intent = new Intent(getApplicationContext(), ShetabBalanceService.class);
				ServiceConnector connection = new ServiceConnector();
				// Each accepted tap keeps another connector and binding, so two taps send two
				// balance requests.
				connections.add(connection);
				bindService(intent, connection, Context.BIND_AUTO_CREATE);
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view.equals(dropdownButton)) {
			cardNumber.showDropDown();
		} else if (view.equals(cardNumber)) {
			// Every touch on the field rebuilds the suggestion adapter from the repository, so
			// cards saved after the form opened also appear.
			loadCardSuggestions(cardNumber);
			ToastUtils.handleDrawableTouch(event, getResources().getDrawable(R.drawable.clear_drawable),
					cardNumber);
		}
		// Returning false lets the field keep its normal touch handling.
		return false;
	}

	/**
	 * Sends the balance request to the service once it is bound.
	 */
	final class ServiceConnector implements ServiceConnection {
		private GetShetabCardBalanceFormActivity activity;

		ServiceConnector() {
			activity = GetShetabCardBalanceFormActivity.this;
		}

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			Messenger messenger = new Messenger(service);
			Message request = Message.obtain();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				// Both values are read when the service connects, not when LOAD was tapped. Blank
				// values cannot reach here because onClick rejects them.
				params.put("src-num", cardNumber.getText().toString());
				params.put("second_pass", secondPassword.getText().toString());
				BalanceRequest message = new BalanceRequest();
				message.type = BalanceRequest.RequestType.GET_BALANCE;
				message.params = params;
				request.obj = message;
				// Created on the main thread where onServiceConnected runs, so replies are handled
				// there.
				request.replyTo = new Messenger(new ResultHandler());

				messenger.send(request);
			} catch (RemoteException e) {
				// Connection to Service Failed!
				ToastUtils.showToast(activity.getApplicationContext(),
						R.string.form_toast_service_connection_failed);
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
		}
	}

	/**
	 * Receives the service result and opens the balance view on success.
	 */
	final class ResultHandler extends Handler {
		private GetShetabCardBalanceFormActivity activity;

		ResultHandler() {
			activity = GetShetabCardBalanceFormActivity.this;
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			// The cast assumes the reply is a BalanceRequest.
			BalanceRequest result = (BalanceRequest) message.obj;
			// Non-success statuses are ignored here and produce no toast.
			if (result.status.equals(BalanceRequest.Status.SUCCEEDED)) {
				Intent intent = new Intent(ShetabBalanceButton.LOAD.action);
				// CLEAR_TOP brings back an existing balance screen in the task instead of stacking
				// another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		}
	}

	private void loadCardSuggestions(PersianCustomAutoComplete cardNumbers) {
		ArrayList cachedCards = null;
		try {
			if (CardRepository.instance == null)
				CardRepository.instance = new CardRepository();
			// Unlike the two report forms, this one lists cards with OTHERS ownership for the
			// session's user.
			cachedCards = CardRepository.instance.getCards(AppContext.getSession().userId + "", Card.CardOwnership.OTHERS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null result, including one caused by an exception above, leaves the current adapter in
		// place.
		if (cachedCards != null) {
			cardAdapter = new CardArrayAdapter(getApplicationContext(), cachedCards);
			cardNumbers.setAdapter(cardAdapter);
		}
	}
}
