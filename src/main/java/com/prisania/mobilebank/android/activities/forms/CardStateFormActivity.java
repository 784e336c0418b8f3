/*
 * Requests the status of one of the user's own cards. initViews wires a dropdown button and an
 * autocomplete field, filling the field's list with the session user's OWN cards from
 * CardRepository. onTouch opens the list from the button and reloads it each time the field is
 * touched. Tapping CONFIRM checks that the field is non-empty and exactly 16 characters long, then
 * binds to BankService. The connection sends a CARD_STATUS request with the field text, and
 * CardStatusReplyHandler starts the CONFIRM action when the service reports success.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;

import o.AccountTextWatcher;
import o.AppContext;
import o.BankService;
import o.Card;
import o.CardRepository;
import o.CardStateButton;
import o.FormType;
import o.ServiceMessage;
import o.ToastUtils;

public class CardStateFormActivity extends BaseFormActivity<CardStateButton> implements
		View.OnTouchListener {

	/**
	 * Package-private, and read by CardStatusServiceConnection when it builds the request.
	 */
	PersianCustomAutoComplete cardAutoComplete;

	private ImageButton dropdownButton;

	/**
	 * Replaced with a fresh adapter each time the field is touched.
	 */
	private CardArrayAdapter cardAdapter;

	public CardStateFormActivity() {
		formType = FormType.CARD_STATUS;
		buttons = CardStateButton.values();
		layoutId = R.layout.form_card_status;
	}

	@Override
	protected final void initViews() {
		super.initViews();

		dropdownButton = (ImageButton) findViewById(R.id.fid_dropdown_btn);
		cardAutoComplete = (PersianCustomAutoComplete) findViewById(R.id.fid_cardnum_AutoCompleteTextView);

		dropdownButton.setOnTouchListener(this);
		cardAutoComplete.setOnTouchListener(this);

		cardAutoComplete.addTextChangedListener(new AccountTextWatcher(cardAutoComplete));

		Context context = getApplicationContext();

		if (CardRepository.instance == null) {
			CardRepository.instance = new CardRepository();
		}
		// getCards takes the user id as a String, which is built by appending an empty string.
		ArrayList<Card> cards = CardRepository.instance.getCards(
				AppContext.getSession().userId + "", Card.CardOwnership.OWN);

		cardAdapter = new CardArrayAdapter(context, cards);
		cardAutoComplete.setAdapter(cardAdapter);
	}

	@Override
	public void onClick(final View view) {
		if (view.equals(findViewById(CardStateButton.CONFIRM.viewId))) {

			// An empty field gets its own message. Any other length than 16 fails the next check;
			// for example, 15 or 19 characters both show card_validation_error.
			if (cardAutoComplete.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.accNumberEmptyErrorMessage);
				return;
			}

			// length() counts every character in the field's text, including any that
			// AccountTextWatcher may place there.
			if (cardAutoComplete.getText().length() != 16) {
				ToastUtils.showToast(this, R.string.card_validation_error);
				return;
			}
			ToastUtils.showToast(this, R.string.requestWaitMessage);

			Intent intent = new Intent(this, BankService.class);

			// A new connection is made for each accepted tap and recorded in connections, as in
			// the other forms.
			ServiceConnection serviceConnection = new CardStatusServiceConnection();
			connections.add(serviceConnection);
			bindService(intent, serviceConnection, BIND_AUTO_CREATE);

		}

	}

	final class CardStatusServiceConnection implements ServiceConnection {
		private CardStateFormActivity outer = CardStateFormActivity.this;

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {

			// The message starts empty, with what at 0, and gets its obj set below instead of
			// through obtain's arguments.
			Message msg = Message.obtain();

			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("card-num", outer.cardAutoComplete.getText().toString());

				ServiceMessage request = new ServiceMessage();
				request.type = ServiceMessage.RequestType.CARD_STATUS;
				// request.params is replaced by a new map that holds only card-num.
				request.params = data;

				msg.obj = request;

				// BankService will send back the response to this activity
				msg.replyTo = new Messenger(outer.new CardStatusReplyHandler());

				// Sending message to BankService
				Messenger messenger = new Messenger(service);
				messenger.send(msg);
			} catch (RemoteException e) {
				ToastUtils.showToast(outer.getApplicationContext(), R.string.service_connect_error);
			}

		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
		}
	}

	final class CardStatusReplyHandler extends Handler {
		private CardStateFormActivity outer = CardStateFormActivity.this;

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);

			ServiceMessage response = (ServiceMessage) msg.obj;

			// response.status must be non-null here, because equals is called on it.
			if (response.status.equals(ServiceMessage.ResponseStatus.SUCCEEDED)) {
				// Unlike the search form, no extra is attached; only the CONFIRM action is
				// started.
				Intent intent = new Intent(CardStateButton.CONFIRM.action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				outer.startActivity(intent);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.equals(dropdownButton)) {
			cardAutoComplete.showDropDown();
		} else {
			if (cardAutoComplete.equals(v)) {

				// If loading fails, the form finishes, but setAdapter below still runs with the
				// previous adapter.
				try {
					Context context = getApplicationContext();

					if (CardRepository.instance == null) {
						CardRepository.instance = new CardRepository();
					}
					ArrayList<Card> cards = CardRepository.instance.getCards(
							AppContext.getSession().userId + "", Card.CardOwnership.OWN);

					cardAdapter = new CardArrayAdapter(context, cards);
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}

				cardAutoComplete.setAdapter(cardAdapter);
			}
		}

		// The dropdown drawable is loaded on every event and passed, with the event and the field,
		// to ToastUtils.handleDrawableTouch.
		Drawable dbtn = getResources().getDrawable(R.drawable.dropdown_button);

		ToastUtils.handleDrawableTouch(event, dbtn, cardAutoComplete);

		// Returning false leaves the event unconsumed, so both views keep their normal touch
		// handling such as focus and clicks.
		return false;
	}

}
