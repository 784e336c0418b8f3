/*
 * Looks up a card the user does not own by its number. Tapping SEARCH validates the typed number
 * and binds to BankService. The connection callback then sends a SEARCH_CARDS request carrying the
 * number through a Messenger. BankService replies to SearchReplyHandler, which on SUCCEEDED starts
 * the SEARCH action with the result as the binding object. Each bind is added to the inherited
 * connections list. The number is read from cardNumEdit again when the service connects, so an
 * edit made between the tap and the connection changes what is searched.
 */
package com.prisania.mobilebank.android.activities.forms;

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
import android.widget.EditText;

import com.prisania.mobilebank.android.R;

import java.util.ArrayList;

import o.AppContext;
import o.BankService;
import o.Card;
import o.CardRepository;
import o.FormType;
import o.CardSearchButton;
import o.ServiceMessage;
import o.ToastUtils;

public class CardSettingSearchOthersForm extends BaseFormActivity<CardSearchButton> {

	/**
	 * Read in onClick for validation and again by SearchServiceConnection when the request is
	 * built.
	 */
	EditText cardNumEdit;

	public CardSettingSearchOthersForm() {
		formType = FormType.CARD_SETTING_OTHERS_SEARCH;
		buttons = CardSearchButton.values();
		layoutId = R.layout.form_card_setting_others;
	}

	@Override
	protected final void initViews() {
		super.initViews();

		cardNumEdit = (EditText) findViewById(R.id.fid_card_setting_others_cardnum);

	}

	@Override
	public void onClick(final View view) {


		try {
			if (view.equals(findViewById(CardSearchButton.SEARCH.viewId))) {
				String cardNum = cardNumEdit.getText().toString();

				// Reject a card number the user already has stored
				ContentValues values = new ContentValues();
				// Two conditions, number and current user id, are joined by the single AND in
				// operators. The list holds one joiner for each gap between conditions.
				values.put(Card.CardColumns.CARD_NUM.columnName, cardNum);
				values.put(Card.CardColumns.USER_ID.columnName,
						Long.valueOf(AppContext.getSession().userId));
				ArrayList<String> operators = new ArrayList<String>();
				operators.add("AND");
				if (CardRepository.instance == null) {
					CardRepository.instance = new CardRepository();
				}

				// A non-empty result means this user already stores this exact number, so
				// searching for it is refused.
				if (!CardRepository.instance.query(values, operators, "").isEmpty()) {
					ToastUtils.showToast(getApplicationContext(), R.string.adding_own_card_error);
					return;
				}
				// The checks run in order: duplicate, empty, then length. The first one that fails
				// shows its message and returns, so the repository is queried even before the
				// empty check runs.
				if (cardNumEdit.getText() == null
						|| cardNumEdit.getText().toString().equals("")) {
					ToastUtils.showToast(getApplicationContext(), R.string.card_number_empty);
					return;
				}

				// Accepts 16 to 20 characters inclusive. For example, 15 is rejected, 16 and 20
				// pass, and 21 is rejected. Only the length is checked, not which characters are
				// used.
				if (cardNumEdit.getText().toString().length() < 16
						|| cardNumEdit.getText().toString().length() > 20) {
					ToastUtils.showToast(getApplicationContext(), R.string.card_validation_error);
					return;
				}

				ToastUtils.showToast(this, R.string.requestWaitMessage);

				Intent intent = new Intent(getApplicationContext(), BankService.class);

				// Each tap that passes validation binds again with a new connection. Every
				// connection is recorded in connections.
				ServiceConnection serviceConnection = new SearchServiceConnection();

				connections.add(serviceConnection);
				// BIND_AUTO_CREATE starts BankService if it is not running. onServiceConnected is
				// called later on the main thread, not inside this method.
				bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

	}

	/**
	 * One instance is made per accepted tap. Once bound, it builds the search request and sends
	 * it, reaching the activity through outer.
	 */
	final class SearchServiceConnection implements ServiceConnection {

		private CardSettingSearchOthersForm outer = CardSettingSearchOthersForm.this;

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {

			try {

				ServiceMessage request = new ServiceMessage();
				request.type = ServiceMessage.RequestType.SEARCH_CARDS;
				// The number is taken from the field at connect time, not from the value validated
				// in onClick.
				request.params.put("card-num", outer.cardNumEdit.getText().toString());

				// Message to be delivered to BankService
				Message msg = Message.obtain(null, 0, request);

				// BankService will send back the response to this activity
				msg.replyTo = new Messenger(outer.new SearchReplyHandler());

				// Sending message to BankService
				Messenger messenger = new Messenger(service);
				// Messenger.send throws RemoteException if the service's process has gone away.
				// That case is caught below and shown as a service_connect_error message.
				messenger.send(msg);

			} catch (RemoteException e) {
				ToastUtils.showToast(outer.getApplicationContext(), R.string.service_connect_error);
			}

		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
		}
	}

	/**
	 * Created inside onServiceConnected, so its no-argument constructor binds it to the main
	 * thread's looper. Replies are therefore handled on the main thread, where starting an
	 * activity is allowed.
	 */
	final class SearchReplyHandler extends Handler {

		private CardSettingSearchOthersForm outer = CardSettingSearchOthersForm.this;

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj must be a ServiceMessage, otherwise the cast throws.
			ServiceMessage response = (ServiceMessage) msg.obj;

			// SUCCEEDED is the receiver of equals, so a null status counts as not succeeded. Any
			// status other than success is ignored without a message.
			if ( ServiceMessage.ResponseStatus.SUCCEEDED.equals(response.status)) {
				Intent intent = new Intent(CardSearchButton.SEARCH.action);
				// The service's result travels under the binding-object key.
				intent.putExtra("binding-object", response.result);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				outer.startActivity(intent);
			}
		}
	}
}
