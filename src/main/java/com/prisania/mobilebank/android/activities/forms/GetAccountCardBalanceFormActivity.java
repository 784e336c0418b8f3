/*
 * Runs a balance lookup form for one of the user's own accounts or cards. Picking a source type in
 * onItemClick sets sourceType, loads own accounts or cards as suggestions and applies a matching
 * length filter. On LOAD, onClick checks length and ToastUtils.validate, then binds AccountService
 * for accounts or BankService for cards through a BalanceServiceConnection added to connections.
 * Once connected, it sends a GET_BALANCE request with src-num, as a ServiceRequest for accounts or
 * a ServiceMessage for cards. BalanceReplyHandler starts the LOAD action when the returned request
 * reports SUCCEEDED.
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
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.prisania.mobilebank.R;
import com.prisania.mobilebank.android.view.AccountArrayAdapter;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;

import o.AccountRepository;
import o.AccountService;
import o.AccountTextWatcher;
import o.AppContext;
import o.BalanceButtons;
import o.BankService;
import o.Card;
import o.CardRepository;
import o.FormType;
import o.ServiceMessage;
import o.ServiceRequest;
import o.ToastUtils;

/**
 * Acts as the item-click listener for the source-type list and the touch listener for both inputs
 * and icons.
 */
public class GetAccountCardBalanceFormActivity extends BaseFormActivity<BalanceButtons>
		implements AdapterView.OnItemClickListener, View.OnTouchListener {
	private AccountArrayAdapter accountAdapter;
	private CardArrayAdapter cardAdapter;
	private PersianCustomAutoComplete sourceTypeInput;
	private PersianCustomAutoComplete accountInput;
	private ImageButton sourceTypeButton;
	private ImageButton accountButton;
	/**
	 * 0 means account, 1 card (any other position); stays 0 until a type is picked.
	 */
	private int sourceType;
	/**
	 * The 14 cap plus the "< 14" check in onClick means an account number must be exactly 14
	 * characters.
	 */
	private InputFilter.LengthFilter accountNumberFilter = new InputFilter.LengthFilter(14);
	private InputFilter.LengthFilter cardNumberFilter = new InputFilter.LengthFilter(16);

	public GetAccountCardBalanceFormActivity() {
		this.formType = FormType.ACCOUNT_CARD_BALANCE;
		this.buttons = BalanceButtons.values();
		this.layoutId = R.layout.getaccount_balance_form;
	}

	@Override
	protected final void initViews() {
		super.initViews();
		//init buttons
		sourceTypeButton = (ImageButton) findViewById(R.id.ib_fund_transfer_related_account_icon);
		accountButton = (ImageButton) findViewById(R.id.ib_fund_transfer_account_icon);
		//init autoCompletes
		sourceTypeInput = (PersianCustomAutoComplete) findViewById(R.id.spc_fund_transfer_source_type);
		accountInput = (PersianCustomAutoComplete) findViewById(R.id.spc_fund_transfer_source_num);
		// A threshold of 1 shows suggestions from the first typed character.
		accountInput.setThreshold(1);
		accountInput.isShown();
		sourceTypeButton.setOnTouchListener(this);
		accountButton.setOnTouchListener(this);
		sourceTypeInput.setOnTouchListener(this);
		accountInput.setOnTouchListener(this);
		// Source-type picks go to this activity's own onItemClick.
		sourceTypeInput.setOnItemClickListener(this);
		accountInput.addTextChangedListener(new AccountTextWatcher(accountInput));
		//init adapters
		ArrayAdapter<CharSequence> sourceTypeAdapter = ArrayAdapter.createFromResource(this, R.array.fund_transfer_source_types, com.prisania.mobilebank.R.layout.layout_async_autocompletions);
		sourceTypeAdapter.setDropDownViewResource(com.prisania.mobilebank.R.layout.layout_async_autocompletions);
		sourceTypeInput.setAdapter(sourceTypeAdapter);
	}

	@Override
	public void onClick(final View view) {
		if (view.equals(findViewById(BalanceButtons.LOAD.id))) {

			// The empty check comes first, so an empty field gets its own message instead of a
			// length error.
			if (accountInput.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.account_field_validation_num_null);
				return;
			}

			if (sourceType == 0 && accountInput.getText().length() < 14) {
				ToastUtils.showToast(this, R.string.account_field_validation_num_too_short);
				return;
			}
			//card input validation
			else if (sourceType == 1 && accountInput.getText().length() != 16) {
				ToastUtils.showToast(this, R.string.account_field_validation_num_card);
				return;
			}
			// Length is checked before ToastUtils.validate, and accounts and cards get different
			// invalid-number messages.
			if (sourceType == 0 && !ToastUtils.validate(sourceType, accountInput.getText().toString())) {
				ToastUtils.showToast(this, R.string.account_field_validation_num_is_not_valid);
				return;
			}
			else if (sourceType == 1 && !ToastUtils.validate(sourceType, accountInput.getText().toString())) {
				ToastUtils.showToast(this, R.string.card_field_validation_num_is_not_valid);
				return;
			}	
			ToastUtils.showToast(this, R.string.fund_transfer_note);

			Intent serviceIntent = null;
			// onItemClick only ever sets sourceType to 0 or 1, so a card binds BankService and an
			// account binds AccountService.
			if (sourceType == 1) {
				serviceIntent = new Intent(getApplicationContext(), BankService.class);
			}
			else {
				serviceIntent = new Intent(getApplicationContext(), AccountService.class);
			}
			// Each LOAD click creates and binds a new connection and adds it to the inherited
			// connections list.
			final BalanceServiceConnection serviceConnection = new BalanceServiceConnection();
			connections.add(serviceConnection);
			// BIND_AUTO_CREATE starts the service if it is not already running.
			bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Reads accountInput and sourceType when the service connects, and uses sourceType to choose
	 * the request class.
	 */
	final class BalanceServiceConnection implements ServiceConnection {
		private GetAccountCardBalanceFormActivity activity;
		public BalanceServiceConnection() {
			activity = GetAccountCardBalanceFormActivity.this;
		}

		@Override
		public final void onServiceConnected(final ComponentName name, final IBinder service) {
			final Message message = Message.obtain();
			try {
				final HashMap<String, String> payload = new HashMap<String, String>();
				payload.put("src-num", activity.accountInput.getText().toString());
				// Cards get a ServiceMessage and accounts a ServiceRequest, chosen by the same
				// sourceType test onClick used to pick the service.
				if (activity.sourceType == 1) {
					final ServiceMessage request = new ServiceMessage();
					request.type = ServiceMessage.RequestType.GET_BALANCE;
					request.params = payload;
					message.obj = request;
				}
				else {
					final ServiceRequest request = new ServiceRequest();
					request.type = ServiceRequest.RequestType.GET_BALANCE;
					request.params = payload;
					message.obj = request;
				}
				// The reply handler is an inner instance of this activity, so its success path
				// starts the intent from this form.
				message.replyTo = new Messenger(activity.new BalanceReplyHandler());
				final Messenger messenger = new Messenger(service);
				messenger.send(message);
			} catch (final RemoteException e) {
				// Only a RemoteException from send is caught; it shows a request-failed toast.
				ToastUtils.showToast(getApplicationContext(), R.string.exception_request_failed);
			}
		}

		@Override
		public final void onServiceDisconnected(final ComponentName name) {
		}

	}

	/**
	 * The reply carries back the request sent, a ServiceRequest or a ServiceMessage, whichever source
	 * type is picked by now. Only SUCCEEDED moves on to the LOAD action.
	 */
	final class BalanceReplyHandler extends Handler {
		private GetAccountCardBalanceFormActivity activity;
		BalanceReplyHandler() {
			activity = GetAccountCardBalanceFormActivity.this;
		}

		@Override
		public final void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// Any reply object that is not a ServiceRequest is cast to ServiceMessage.
			if (msg.obj instanceof ServiceRequest) {
				final ServiceRequest request = (ServiceRequest) msg.obj;
				if (request.status.equals(ServiceRequest.ResultStatus.SUCCEEDED)) {
					final Intent intent = new Intent(BalanceButtons.LOAD.action);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}
			}
			else {
				final ServiceMessage request = (ServiceMessage) msg.obj;
				if (request.status.equals(ServiceMessage.ResponseStatus.SUCCEEDED)) {
					final Intent intent = new Intent(BalanceButtons.LOAD.action);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}
			}
		}

	}


	/**
	 * Runs on every touch event and returns false, so the views still handle focus and typing.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (v.equals(sourceTypeButton) || v.equals(sourceTypeInput)) {
			sourceTypeInput.showDropDown();
		}
		else if (v.equals(accountButton)) {
			accountInput.showDropDown();
		}
		else if (v.equals(accountInput)) {
			// Rebuilds the number suggestions on each touch only once a source type is chosen,
			// while handleDrawableTouch runs on every touch of the field.
			if (!sourceTypeInput.getText().toString().equals("")) {
				try {
					if (sourceType == 0) {
						accountAdapter =
								new AccountArrayAdapter(getApplicationContext(), R.layout.list_item_account,
										AccountRepository.getAccounts());
						accountInput.setAdapter(accountAdapter);
					}
					else {
						if (CardRepository.instance == null) {
							CardRepository.instance = new CardRepository();
						}
						cardAdapter =
								new CardArrayAdapter(getApplicationContext(),
										CardRepository.instance.getCards("" + AppContext.getSession().userId,
												Card.CardOwnership.OWN));
						accountInput.setAdapter(cardAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ToastUtils.handleDrawableTouch(event, getResources().getDrawable(R.drawable.frown),
					accountInput);
		}
		return false;
	}

	/**
	 * Clears the number field and switches the adapter and length filter to match the picked type;
	 * any exception here closes the activity.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View selectedView, int position,
			long id) {
		if (!accountInput.getText().toString().equals("")) {
			accountInput.setText("");
		}
		try {
			if (position == 0) {
				sourceType = position;
				accountAdapter =
						new AccountArrayAdapter(getApplicationContext(), R.layout.list_item_account,
								AccountRepository.getAccounts());
				accountInput.setAdapter(accountAdapter);
				accountInput.setText("");
				accountInput.setFilters(new InputFilter[] { accountNumberFilter });
			}
			else {
				// Any position other than 0 is stored as 1, so the card checks and the BankService
				// path apply.
				sourceType = 1;
				if (CardRepository.instance == null) {
					CardRepository.instance = new CardRepository();
				}
				cardAdapter =
						new CardArrayAdapter(getApplicationContext(),
								CardRepository.instance.getCards("" + AppContext.getSession().userId,
										Card.CardOwnership.OWN));
				accountInput.setAdapter(cardAdapter);
				accountInput.setFilters(new InputFilter[] { cardNumberFilter });

			}
		} catch (final Exception e) {
			e.printStackTrace();
			finish();
		}

	}


}
