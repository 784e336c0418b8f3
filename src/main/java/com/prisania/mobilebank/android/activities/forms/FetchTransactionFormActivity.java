package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.ContentValues;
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
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.AccountArrayAdapter;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.EmailArrayAdapter;
import com.prisania.mobilebank.android.view.FaxArrayAdapter;
import com.prisania.mobilebank.android.view.ParsianDatePicker;
import com.prisania.mobilebank.android.view.PersianAutoComplete;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import o.AccountRepository;
import o.AccountTextWatcher;
import o.AppContext;
import o.BaseDao;
import o.Card;
import o.CardRepository;
import o.ContactDao;
import o.ContactItem;
import o.FetchTransactionFormButton;
import o.FormType;
import o.MediaItem;
import o.NotificationDialog;
import o.ReportAccountDao;
import o.ServiceMessage;
import o.ServiceRequest;
import o.ToastUtils;

/**
 * The {@code FetchTransactionFormActivity} represents an activity which is
 * responsible for receiving and displaying to the user a form so that he can
 * send a request for transaction receipt via mail or fax.
 */
public class FetchTransactionFormActivity extends BaseFormActivity<FetchTransactionFormButton>
		implements View.OnTouchListener {

	/**
	 * This is the maximum length of an account number considered to be a normal
	 * one.
	 */
	private InputFilter.LengthFilter shortNumberFilter = new InputFilter.LengthFilter(
			14);

	/**
	 * This is the maximum length of an account number considered to be a card
	 * number.
	 */
	private InputFilter.LengthFilter longNumberFilter = new InputFilter.LengthFilter(
			16);

	/**
	 * This field indicates whether the account number entered is a card number
	 * or a normal one.
	 */
	private int accountType;

	/**
	 * This field indicates whether the entered address is in standardized phone
	 * number format or email address format.
	 */
	private int contactType;

	/**
	 * This button provides the user with a complete list of available banks.
	 */
	private ImageButton bankDropdownButton;

	/**
	 * This button provides the user with a complete list of available accounts.
	 */
	private ImageButton accountDropdownButton;

	/**
	 * This button provides the user with a complete list of allowed number of
	 * records to be fetched.
	 */
	private ImageButton rowNumButton;

	/**
	 * This button provides the user with a complete list of available
	 * transports for fetching transactions.
	 */
	private ImageButton typeDropdownButton;

	/**
	 * In this field the user selects the bank; the selection also sets whether
	 * an account or a card number is entered.
	 */
	private PersianCustomAutoComplete bankInput;

	/**
	 * In this field the user enters his desired bank account or his card
	 * number.
	 */
	private PersianCustomAutoComplete accountNumberInput;

	/**
	 * In this field the user inputs the maximum number of records to be
	 * fetched.
	 */
	private PersianCustomAutoComplete rowNumInput;

	/**
	 * In this field the user selects the transport, fax or email.
	 */
	private PersianCustomAutoComplete typeInput;

	/**
	 * This is the adapter to feed the type field with available choices.
	 */
	private ArrayAdapter<CharSequence> typeAdapter;

	/**
	 * In this field the user inputs the fax number or email address to which
	 * the receipt is to be sent.
	 */
	private PersianAutoComplete contactInput;

	/**
	 * This label indicates what kind of address is to be entered, being it a
	 * standard phone or email.
	 */
	TextView contactLabel;

	/**
	 * In this field the user inputs the starting date.
	 */
	ParsianDatePicker fromDatePicker;

	/**
	 * In this field the user inputs the ending date.
	 */
	ParsianDatePicker toDatePicker;

	/** This is the list of emails for autocomplete fields. */
	ArrayList emailList;

	/** This is the list of faxes for autocomplete fields. */
	ArrayList faxList;

	/**
	 * Sets the form type, the button set and the layout for this activity. FetchTransactionFormButton.LOAD is the
	 * only button onClick acts on.
	 */
	public FetchTransactionFormActivity() {
		formType = FormType.FETCH_TRANSACTION_LIST;
		buttons = FetchTransactionFormButton.values();
		layoutId = R.layout.activity_form_fetch_transaction;
	}

	@Override
	protected final void initViews() {

		super.initViews();

		// The shared DAO instances are created on first use. The same check is repeated wherever
		// one is needed, so any of these paths may be the one that creates it.
		if (ReportAccountDao.instance == null)
			ReportAccountDao.instance = new ReportAccountDao();
		BaseDao faxDao = ReportAccountDao.instance;
		// Appending "" turns the session user id into the string that the USER_ID column is
		// matched against.
		String faxUserId = AppContext.getSession().userId + "";
		ContentValues faxValues = new ContentValues();
		faxValues.put(MediaItem.Column.USER_ID.columnName, faxUserId);
		// faxList and emailList are kept only so TypeSelectionListener can tell whether any saved
		// entries existed when the form opened.
		faxList = faxDao.query(faxValues, new ArrayList<>(), "");

		if (ContactDao.instance == null)
			ContactDao.instance = new ContactDao();
		BaseDao emailDao = ContactDao.instance;
		String emailUserId = AppContext.getSession().userId + "";
		ContentValues emailValues = new ContentValues();
		emailValues.put(ContactItem.Column.USER_ID.columnName, emailUserId);
		emailList = emailDao.query(emailValues, new ArrayList<>(), "");

		bankDropdownButton = (ImageButton) findViewById(R.id.activity_form_fetch_transaction_bank_dropdown_button);
		accountDropdownButton = (ImageButton) findViewById(R.id.activity_form_fetch_transaction_account_dropdown_button);
		rowNumButton = (ImageButton) findViewById(R.id.activity_form_fetch_transaction_number_dropdown_button);
		typeDropdownButton = (ImageButton) findViewById(R.id.activity_form_fetch_transaction_type_dropdown_button);
		contactInput = (PersianAutoComplete) findViewById(R.id.activity_form_fetch_transaction_contact_input);
		bankInput = (PersianCustomAutoComplete) findViewById(R.id.activity_form_fetch_transaction_bank_input);
		accountNumberInput = (PersianCustomAutoComplete) findViewById(R.id.activity_form_fetch_transaction_account_input);
		rowNumInput = (PersianCustomAutoComplete) findViewById(R.id.activity_form_fetch_transaction_number_input);
		typeInput = (PersianCustomAutoComplete) findViewById(R.id.activity_form_fetch_transaction_type_input);
		contactLabel = (TextView) findViewById(R.id.activity_form_fetch_transaction_contact_address);
		fromDatePicker = (ParsianDatePicker) findViewById(R.id.activity_form_fetch_transaction_fromdate);
		toDatePicker = (ParsianDatePicker) findViewById(R.id.activity_form_fetch_transaction_todate);

		bankDropdownButton.setOnTouchListener(this);
		accountDropdownButton.setOnTouchListener(this);
		rowNumButton.setOnTouchListener(this);
		typeDropdownButton.setOnTouchListener(this);
		bankInput.setOnTouchListener(this);
		accountNumberInput.setOnTouchListener(this);
		rowNumInput.setOnTouchListener(this);
		typeInput.setOnTouchListener(this);
		contactInput.setOnTouchListener(this);

		// With a threshold of 1, suggestions appear after the first typed character.
		accountNumberInput.setThreshold(1);

		contactInput.setThreshold(1);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.activity_form_bank_choices,
						R.layout.list_item_dropdown);
		adapter.setDropDownViewResource(R.layout.list_item_dropdown);
		bankInput.setAdapter(adapter);

		typeAdapter = ArrayAdapter.createFromResource(this,
				R.array.activity_form_type_choices, R.layout.list_item_dropdown);
		typeAdapter.setDropDownViewResource(R.layout.list_item_dropdown);
		typeInput.setAdapter(typeAdapter);

		// The first transport is preselected. This matches the default contactType of 0 (fax) and
		// the fax hint set below.
		typeInput.setText(typeAdapter.getItem(0));

		contactInput.setHint(R.string.activity_form_fetch_transaction_fax_hint);

		adapter = ArrayAdapter.createFromResource(this,
				R.array.activity_form_number_choices,
				R.layout.list_item_dropdown);

		adapter.setDropDownViewResource(R.layout.list_item_dropdown);
		rowNumInput.setAdapter(adapter);

		// Account auto complete view
		try {
			// Each setAdapter call replaces the previous one, so when both blocks succeed the
			// field keeps the card adapter set below. Each source is loaded in its own try, so one
			// failing list does not stop the rest of the setup.
			accountNumberInput
					.setAdapter(new AccountArrayAdapter(
							AppContext.getContext(),
							R.layout.list_item_account, AccountRepository
									.getAccounts()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (CardRepository.instance == null)
				CardRepository.instance = new CardRepository();
			accountNumberInput
					.setAdapter(new CardArrayAdapter(
							AppContext.getContext(),
							CardRepository.instance
									.getCards(
											AppContext.getSession().userId + "",
											Card.CardOwnership.OWN)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Contact auto complete view
		try {
			if (ContactDao.instance == null)
				ContactDao.instance = new ContactDao();
			BaseDao contactDao = ContactDao.instance;
			String userId = AppContext.getSession().userId + "";
			ContentValues values = new ContentValues();
			values.put(ContactItem.Column.USER_ID.columnName, userId);
			ArrayList entries = contactDao.query(values,
					new ArrayList<>(), "");
			contactInput.setAdapter(new EmailArrayAdapter(
					AppContext.getContext(), entries));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (ReportAccountDao.instance == null)
				ReportAccountDao.instance = new ReportAccountDao();
			BaseDao reportDao = ReportAccountDao.instance;
			String userId = AppContext.getSession().userId + "";
			ContentValues values = new ContentValues();
			values.put(MediaItem.Column.USER_ID.columnName, userId);
			ArrayList entries = reportDao.query(values,
					new ArrayList<>(), "");
			contactInput.setAdapter(new FaxArrayAdapter(
					AppContext.getContext(), entries));
		} catch (Exception e) {
			e.printStackTrace();
		}

		bankInput
				.setOnItemClickListener(new FetchTransactionFormActivity.AccountSelectionListener());
		typeInput
				.setOnItemClickListener(new FetchTransactionFormActivity.TypeSelectionListener());
		accountNumberInput
				.addTextChangedListener(new AccountTextWatcher(
						accountNumberInput));
	}

	@Override
	public void onClick(View v) {

		// Only the load button is handled. The checks run in a fixed order, and each failure shows
		// one toast and returns, so the user sees only the first problem. Nothing is sent from
		// this method; it ends by showing a summary dialog.
		if (v.equals(findViewById(FetchTransactionFormButton.LOAD.viewId))) {

			String inputString = "";

			if (contactInput.getText().toString().equals("")) {

				ToastUtils
						.showToast(
								this,
								R.string.activity_form_fetch_transaction_error_no_contact_address);

				return;
			}
			if (accountNumberInput.getText() == null
					|| accountNumberInput.getText().toString().equals("")) {
				ToastUtils
						.showToast(this,
								R.string.activity_form_fetch_transaction_error_no_destination_account);

				return;
			}

			// Account numbers need at least 14 characters and card numbers exactly 16. Once a bank
			// is chosen, the length filters cap input at 14 and 16, so both checks in effect
			// demand the full length.
			if (accountType == 0
					&& accountNumberInput.getText().length() < 14) {

				ToastUtils
						.showToast(this,
								R.string.activity_form_fetch_transaction_error_incorrect_account_length);

				return;
			}

			if (accountType == 1
					&& accountNumberInput.getText().length() != 16) {

				ToastUtils
						.showToast(this,
								R.string.activity_form_fetch_transaction_error_incorrect_card_length);

				return;
			}

			if (contactType == 0) {

				inputString = contactInput.getText().toString();

				// matches() requires the whole string to fit: optional "+digit" groups, then one
				// or more digits. For example "+1234567" matches as "+1" followed by "234567",
				// while "12 34" fails on the space.
				Pattern pattern = Pattern
						.compile("(\\+[1-9]{1})*([0-9]{1})+");
				Matcher matcher = pattern.matcher(inputString);

				if (!matcher.matches()) {

					ToastUtils
							.showToast(this,
									R.string.activity_form_fetch_transaction_error_invalid_fax_number);

					return;
				}
			}

			if (contactType == 1) {

				inputString = contactInput.getText().toString();

				Pattern pattern = Pattern.compile(""
						+ "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" // the
																	// username
						+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*"
						+ "(\\.[A-Za-z]{2,})$" // the top level domains
						+ "");

				Matcher matcher = pattern.matcher(inputString);
				if (!matcher.matches()) {
					ToastUtils
							.showToast(this,
									R.string.activity_form_fetch_transaction_error_invalid_email_address);

					return;
				}
			}

			// Checksums are checked last, after the lengths and the contact format, with separate
			// messages for account and card numbers.
			if (accountType == 0
					&& !ToastUtils.validate(accountType,
							accountNumberInput.getText().toString())) {

				ToastUtils
						.showToast(this,
								R.string.activity_form_fetch_transaction_error_incorrect_account_checksum);
				return;
			}
			if (accountType == 1
					&& !ToastUtils.validate(accountType,
							accountNumberInput.getText().toString())) {

				ToastUtils
						.showToast(this,
								R.string.activity_form_fetch_transaction_error_incorrect_card_checksum);
				return;
			}

			// The dialog lists bank, account, row count, transport, contact, start date and end
			// date, in that order.
			PersianConfirmationDialog confirmDialog = new NotificationDialog(
					this, this,
					PersianConfirmationDialog.Type.NOTIFICATION_DIALOG);

			confirmDialog.setTitle(AppContext
					.getString(formType.title));

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.list_item_dropdown);

			adapter.add(getResources().getString(
					R.string.activity_form_fetch_transaction_bank)
					+ ": "
					+ bankInput.getText().toString());

			// U+202A is the left-to-right embedding mark. It keeps the digits of the number in
			// left-to-right order when the row appears in a right-to-left Persian layout.
			if (AppContext.getLocale().getLanguage().equals("fa"))
				adapter.add(getResources().getString(
						R.string.activity_form_fetch_transaction_account)
						+ ": \u202a" + accountNumberInput.getText().toString());
			else
				adapter.add(getResources().getString(
						R.string.activity_form_fetch_transaction_account)
						+ ": " + accountNumberInput.getText().toString());

			adapter.add(getResources().getString(
					R.string.activity_form_fetch_transaction_number)
					+ ": " + rowNumInput.getText().toString());

			adapter.add(getResources().getString(
					R.string.activity_form_fetch_transaction_type_of_transport)
					+ ": " + typeInput.getText().toString());

			adapter.add(contactLabel.getText().toString() + ": "
					+ contactInput.getText().toString());

			adapter.add(getResources().getString(
					R.string.activity_form_fetch_transaction_fromdate)
					+ ": " + fromDatePicker.getText().toString());

			adapter.add(getResources().getString(
					R.string.activity_form_fetch_transaction_todate)
					+ ": " + toDatePicker.getText().toString());

			confirmDialog.setContent(adapter);
			confirmDialog.show();
		}
	}

	/**
	 * This runs for every motion event of a gesture, so the adapters below can be rebuilt several
	 * times per touch. Returning false leaves the event unconsumed, so the views still take focus
	 * and typing as usual.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.equals(bankInput) || v.equals(bankDropdownButton)) {
			bankInput.showDropDown();
		} else if (v.equals(accountDropdownButton)) {
			accountNumberInput.showDropDown();
		} else if (v.equals(accountNumberInput)) {

			// Suggestions follow accountType only once a bank is chosen. With the bank field
			// empty, a touch keeps the current adapter.
			if (!bankInput.getText().toString().equals("")) {

				try {
					if (accountType == 0) {
						accountNumberInput
								.setAdapter(new AccountArrayAdapter(
										AppContext.getContext(),
										R.layout.list_item_account,
										AccountRepository.getAccounts()));
					} else {
						if (CardRepository.instance == null)
							CardRepository.instance = new CardRepository();
						accountNumberInput
								.setAdapter(new CardArrayAdapter(
										AppContext.getContext(),
										CardRepository.instance
												.getCards(
														AppContext
																.getSession().userId
																+ "",
														Card.CardOwnership.OWN)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				ToastUtils.handleDrawableTouch(event, getResources()
						.getDrawable(R.drawable.cancel), accountNumberInput);
			}
		} else if (v.equals(rowNumInput) || v.equals(rowNumButton))
			rowNumInput.showDropDown();
		else if (v.equals(typeInput) || v.equals(typeDropdownButton)) {

			typeAdapter = ArrayAdapter.createFromResource(this,
					R.array.activity_form_type_choices,
					R.layout.list_item_dropdown);

			typeAdapter.setDropDownViewResource(R.layout.list_item_dropdown);
			typeInput.setAdapter(typeAdapter);
			typeInput.showDropDown();
		} else if (v.equals(contactInput)) {

			// Nothing is shown until a transport is selected. contactType then picks saved fax
			// numbers or saved email addresses.
			if (!typeInput.getText().toString().equals("")) {

				if (contactType == 0) {

					try {
						if (ReportAccountDao.instance == null)
							ReportAccountDao.instance = new ReportAccountDao();
						BaseDao reportDao = ReportAccountDao.instance;
						String userId = AppContext.getSession().userId + "";
						ContentValues values = new ContentValues();
						values.put(MediaItem.Column.USER_ID.columnName, userId);
						ArrayList entries = reportDao.query(values,
								new ArrayList<>(), "");
						contactInput.setAdapter(new FaxArrayAdapter(
								AppContext.getContext(), entries));
					} catch (Exception e) {
						e.printStackTrace();
					}
					contactInput.showDropDown();
				} else if (contactType == 1) {
					try {
						if (ContactDao.instance == null)
							ContactDao.instance = new ContactDao();
						BaseDao contactDao = ContactDao.instance;
						String userId = AppContext.getSession().userId + "";
						ContentValues values = new ContentValues();
						values.put(ContactItem.Column.USER_ID.columnName,
								userId);
						ArrayList entries = contactDao.query(values,
								new ArrayList<>(), "");
						contactInput.setAdapter(new EmailArrayAdapter(
								AppContext.getContext(), entries));
					} catch (Exception e) {
						e.printStackTrace();
					}

					contactInput.showDropDown();
				}
			}
		}
		return false;
	}

	/**
	 * Switches the account field between account and card numbers when an
	 * entry of the bank field is selected.
	 */
	final class AccountSelectionListener implements
			AdapterView.OnItemClickListener {

		/** This is the activity associated with this listener. */
		private FetchTransactionFormActivity activity = FetchTransactionFormActivity.this;

		@Override
		public final void onItemClick(final AdapterView<?> parent,
				final View view, final int position, final long id) {

			try {
				// The field is emptied first, so a number entered for the other kind does not stay
				// in it under the new length filter.
				if (null != accountNumberInput.getText()) {
					accountNumberInput.setText("");
				}

				// Position 0 of the bank choices means an account number (accountType 0), capped at
				// 14 characters. Any other position means a card number (accountType 1), capped at 16.
				if (position == 0) {
					accountType = position;
					try {
						accountNumberInput
								.setAdapter(new AccountArrayAdapter(AppContext
										.getContext(),
										R.layout.list_item_account,
										AccountRepository.getAccounts()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					accountNumberInput
							.setFilters(new InputFilter[] { shortNumberFilter });
				} else {
					accountType = 1;
					try {
						if (CardRepository.instance == null)
							CardRepository.instance = new CardRepository();
						accountNumberInput
								.setAdapter(new CardArrayAdapter(
										AppContext.getContext(),
										CardRepository.instance
												.getCards(
														AppContext.getSession().userId
																+ "",
														Card.CardOwnership.OWN)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					accountNumberInput
							.setFilters(new InputFilter[] { longNumberFilter });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Switches the contact field between fax and email when a transport is
	 * selected.
	 */
	final class TypeSelectionListener implements
			AdapterView.OnItemClickListener {

		/** This is the activity associated with this listener. */
		private FetchTransactionFormActivity activity = FetchTransactionFormActivity.this;

		@Override
		public final void onItemClick(final AdapterView<?> parent,
				final View view, final int position, final long id) {

			// Position 0 of the transport choices is fax (contactType 0), and any other position
			// is email. The label set here also heads the contact row of the confirmation summary.
			if (position == 0) {
				contactType = position;
				contactLabel.setText(getResources().getString(
						R.string.activity_form_fetch_transaction_transport));
				// faxList is only loaded in initViews, so entries saved later do not change this
				// test. The adapter itself is filled from a fresh query.
				if (!activity.faxList.isEmpty()) {
					try {
						if (ReportAccountDao.instance == null)
							ReportAccountDao.instance = new ReportAccountDao();
						BaseDao reportDao = ReportAccountDao.instance;
						String userId = AppContext.getSession().userId + "";
						ContentValues values = new ContentValues();
						values.put(MediaItem.Column.USER_ID.columnName, userId);
						ArrayList entries = reportDao.query(values,
								new ArrayList<>(), "");
						activity.contactInput
								.setAdapter(new FaxArrayAdapter(
										AppContext.getContext(), entries));
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.contactInput.setText("");
					activity.contactInput
							.setHint(R.string.activity_form_fetch_transaction_fax_hint);
				} else {
					activity.contactInput.setText("");
					activity.contactInput
							.setHint(R.string.activity_form_fetch_transaction_fax_hint);
				}
			} else {

				contactType = position;
				contactLabel.setText(getResources().getString(
						R.string.activity_form_fetch_transaction_type_of_reg));
				// emailList is likewise only loaded in initViews. Both branches clear the field
				// and set the email hint, whether or not the list was empty.
				if (!activity.emailList.isEmpty()) {
					try {
						if (ContactDao.instance == null)
							ContactDao.instance = new ContactDao();
						BaseDao contactDao = ContactDao.instance;
						String userId = AppContext.getSession().userId + "";
						ContentValues values = new ContentValues();
						values.put(ContactItem.Column.USER_ID.columnName,
								userId);
						ArrayList entries = contactDao.query(values,
								new ArrayList<>(), "");
						activity.contactInput.setAdapter(new EmailArrayAdapter(
								AppContext.getContext(), entries));
					} catch (Exception e) {
						e.printStackTrace();
					}

					activity.contactInput.setText("");
					activity.contactInput
							.setHint(R.string.activity_form_fetch_transaction_email_hint);
				} else {
					activity.contactInput.setText("");
					activity.contactInput
							.setHint(R.string.activity_form_fetch_transaction_email_hint);
				}
			}
		}
	}

	/**
	 * Opens the load target again when the service reports success.
	 */
	final class ReplyHandler extends Handler {

		/** This is the activity associated with this handler. */
		private FetchTransactionFormActivity activity = FetchTransactionFormActivity.this;

		@Override
		public final void handleMessage(final Message msg) {

			super.handleMessage(msg);

			// The reply carries back the object onServiceConnected sent: a ServiceRequest for an
			// account, a ServiceMessage for a card, whatever the bank field holds by now.
			if (msg.obj instanceof ServiceRequest) {
				ServiceRequest request = (ServiceRequest) msg.obj;

				if (request.status.equals(ServiceRequest.ResultStatus.SUCCEEDED)) {
					Intent formActivity = new Intent(FetchTransactionFormButton.LOAD.action);
					// With CLEAR_TOP, if the target activity is already in the task, the
					// activities above it are finished instead of a new copy being stacked.
					formActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(formActivity);
				}
			} else {
				ServiceMessage request = (ServiceMessage) msg.obj;
				if (request.status.equals(ServiceMessage.ResponseStatus.SUCCEEDED)) {
					Intent formActivity = new Intent(FetchTransactionFormButton.LOAD.action);
					formActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(formActivity);
				}
			}
		}
	}

	/**
	 * Sends the request to the service once connected and stores the entered
	 * contact address.
	 */
	public final class FetchServiceConnection implements ServiceConnection {

		/** This is the activity associated with this connection. */
		private FetchTransactionFormActivity activity = FetchTransactionFormActivity.this;

		@Override
		public final void onServiceConnected(final ComponentName name,
				final IBinder service) {

			Message inMsg = Message.obtain();

			try {

				// Every value is sent as the text currently shown in its field, without parsing.
				// The contact goes under "fax-num" or "email-addr" depending on contactType.
				HashMap<String, String> params = new HashMap<String, String>();

				params.put("acc-num",
						activity.accountNumberInput.getText().toString());

				params.put("to-date",
						activity.toDatePicker.getText().toString());

				params.put("from-date",
						activity.fromDatePicker.getText().toString());

				params.put("row-num", rowNumInput.getText()
						.toString());

				if (activity.contactType == 0)
					params.put("fax-num",
							activity.contactInput.getText().toString() + "");
				else
					params.put("email-addr",
							activity.contactInput.getText().toString() + "");

				// Type 1 (card) sends a ServiceMessage and type 0 (account) a ServiceRequest.
				// ReplyHandler tells the reply's object by its class.
				if (getAccountType(activity) == 1) {
					ServiceMessage message = new ServiceMessage();
					message.type = ServiceMessage.RequestType.SEND_INVOCE;
					message.params = params;
					inMsg.obj = message;
				} else {
					ServiceRequest request = new ServiceRequest();
					request.type = ServiceRequest.RequestType.SEND_INVOCE;
					request.params = params;
					inMsg.obj = request;
				}

				// The entered address is stored before the request is sent. A failure to store it
				// is only logged, so the request still goes out.
				try {
					if (activity.contactType == 0) {
						MediaItem newItem = new MediaItem();
						newItem.title = activity
								.getResources()
								.getString(
										R.string.activity_form_fetch_transaction_fax);
						newItem.address = activity.contactInput.getText()
								.toString();
						newItem.userId = AppContext.getSession().userId + "";

						AccountRepository.saveMediaItem(newItem);
					} else {
						ContactItem newItem = new ContactItem();
						newItem.address = activity.contactInput.getText()
								.toString();
						newItem.userId = AppContext.getSession().userId + "";

						AccountRepository.saveContactItem(newItem);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The service answers through this messenger, so its reply is handled by
				// ReplyHandler on this activity.
				inMsg.replyTo = new Messenger(activity.new ReplyHandler());

				Messenger outMessenger = new Messenger(service);

				// A RemoteException from sending is reported with a toast, and no retry is made.
				outMessenger.send(inMsg);
			} catch (RemoteException e) {
				// Print toast with error message
				ToastUtils.showToast(activity.getApplicationContext(),
						R.string.activity_form_error_service);
			}

		}

		/**
		 * Nothing is held from the connection, so there is nothing to release here.
		 */
		@Override
		public final void onServiceDisconnected(final ComponentName className) {
		}
	}

	/**
	 * Static accessor that the inner classes use to read accountType.
	 */
	public static int getAccountType(FetchTransactionFormActivity activity) {
		return activity.accountType;
	}

	public static ArrayList getPendingList(FetchTransactionFormActivity activity) {
		return activity.connections;
	}
}
