/*
 * Drives a fund transfer form in two phases: an inquiry that looks up the destination owner, then
 * a confirmation of the full transfer. The type pickers store sourceTypeIndex and destTypeIndex
 * and load matching account or card suggestions. An inquiry click validates the numbers and binds
 * a search service; SearchReplyHandler fills the owner name and reveals the amount, e-mail and
 * confirm controls. A confirm click validates again and shows a dialog listing the transfer
 * details. TransferServiceConnection sends the transfer with the stored transfer password, and
 * TransferReplyHandler opens the confirm action on success. Widgets are static fields, so the
 * listeners and handlers reach them directly.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.AccountArrayAdapter;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.EmailArrayAdapter;
import com.prisania.mobilebank.android.view.ParsianButton;
import com.prisania.mobilebank.android.view.PersianAutoComplete;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog.Type;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;
import com.prisania.mobilebank.android.view.PersianCustomEditText;
import com.prisania.mobilebank.android.view.PersianTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import o.AccountRepository;
import o.AccountSearchService;
import o.AccountTextWatcher;
import o.AmountTextWatcher;
import o.AppContext;
import o.BankService;
import o.Card;
import o.CardRepository;
import o.DestNumberItemListener;
import o.DestNumberTextWatcher;
import o.ContactDao;
import o.ContactItem;
import o.FormType;
import o.LoadingDialog;
import o.FundTransferFormButton;
import o.OthersAccountBinding;
import o.ServiceMessage;
import o.ServiceRequest;
import o.StringUtils;
import o.ToastUtils;
import o.TransferConfirmationDialog;

/**
 * A form screen, where user is asked to fill fund transfer form.
 */
public class FundTransferFormActivity extends BaseFormActivity<FundTransferFormButton> implements OnTouchListener {
	/** Name of last activity user was on it */
	public static String lastActivityName = "";
	// GUI
	/** Fund transfer inquiry button */
	public static ParsianButton inquiryButton;
	/** Fund transfer confirmation button */
	public static ParsianButton confirmButton;
	/** A label on result view */
	public static PersianTextView resultLabel;
	/** A label on owner name of value field */
	public static PersianTextView ownerLabel;
	/**
	 * Created and shown on each inquiry click and dismissed by SearchReplyHandler when the search
	 * reply arrives.
	 */
	public static LoadingDialog progressDialog;
	/**
	 * Hidden in initViews; no other code here reads or changes it.
	 */
	public static PersianTextView balanceLabel;
	/** Fund transfer amount field */
	public static PersianCustomEditText amountField;
	/** Fund transfer email */
	public static PersianAutoComplete emailField;
	/** Destination owner name field */
	public static PersianCustomEditText ownerNameField;
	/** Source type drop-down button */
	private ImageButton sourceTypeButton;
	/** Source number drop-down button */
	private ImageButton sourceNumberButton;
	/**
	 * Touching it opens the destination type drop-down.
	 */
	private ImageButton destTypeButton;
	/**
	 * Touching it opens the destination number suggestions.
	 */
	private ImageButton destNumberButton;
	/**
	 * Picks the source type from the cardType array; its position becomes sourceTypeIndex, where 0
	 * means account and any other value means card.
	 */
	private PersianCustomAutoComplete sourceTypeField;
	/**
	 * Picks the destination type from the accountType array; positions 0, 1 and 2 become
	 * destTypeIndex, where 1 means card and 0 and 2 mean accounts.
	 */
	private PersianCustomAutoComplete destTypeField;
	/** Source number field */
	private PersianCustomAutoComplete sourceNumberField;
	/**
	 * Destination number; its suggestions, input type and length filter follow destTypeIndex.
	 */
	private PersianCustomAutoComplete destNumberField;

	/** List to show confirmation information */
	private static ArrayAdapter<String> confirmLines;
	/** Dialog to show confirmation data */
	private static TransferConfirmationDialog confirmDialog;
	/**
	 * Set by TransferServiceConnection to the e-mail text, or to null when the field is empty,
	 * then sent as "email" and passed to ToastUtils.saveEmail.
	 */
	String emailAddress;
	/**
	 * Applied by the type listeners to account number fields, so at most 14 characters can be
	 * typed.
	 */
	private LengthFilter accountLengthFilter = new LengthFilter(14);
	/**
	 * Applied by the type listeners to card number fields, capping input at 16 characters.
	 */
	private LengthFilter cardLengthFilter = new LengthFilter(16);
	/** Index of selected source type */
	private int sourceTypeIndex;
	/** Index of selected destination type */
	private int destTypeIndex;
	/**
	 * Sent as "trsPassType" with the transfer; it is public and nothing in this class assigns it.
	 */
	public String transferPassType;
	// Data
	private String transferPass = null;

	/**
	 * Looks up every widget, hides the result area until an inquiry succeeds, registers this
	 * activity as the touch listener, wires the type and number listeners, and loads the type
	 * lists and the saved e-mail suggestions.
	 */
	@Override
	protected final void initViews() {
		super.initViews();
		inquiryButton = (ParsianButton) findViewById(R.id.form_inquiry_button);
		confirmButton = (ParsianButton) findViewById(R.id.form_confirm_button);
		sourceTypeButton = (ImageButton) findViewById(R.id.account_downButton);
		sourceNumberButton = (ImageButton) findViewById(R.id.source_downButton);
		destTypeButton = (ImageButton) findViewById(R.id.acc_type_down);
		destNumberButton = (ImageButton) findViewById(R.id.num_downButton);
		sourceTypeField = (PersianCustomAutoComplete) findViewById(R.id.acc_source_type);
		destTypeField = (PersianCustomAutoComplete) findViewById(R.id.type_editText);
		sourceNumberField = (PersianCustomAutoComplete) findViewById(R.id.acc_source);
		destNumberField = (PersianCustomAutoComplete) findViewById(R.id.acc_dest);
		emailField = (PersianAutoComplete) findViewById(R.id.email_field);
		resultLabel = (PersianTextView) findViewById(R.id.result_label);
		ownerLabel = (PersianTextView) findViewById(R.id.owner_label);
		ownerNameField = (PersianCustomEditText) findViewById(R.id.owner_name);
		amountField = (PersianCustomEditText) findViewById(R.id.amount_field);
		// Watches the amount text as it is typed; the separators it may insert are stripped again
		// in onClick and TransferServiceConnection.
		amountField.addTextChangedListener(new AmountTextWatcher(amountField));
		balanceLabel = (PersianTextView) findViewById(R.id.balance_label);
		// Everything after the destination stays hidden until SearchReplyHandler reveals it for a
		// found owner.
		ownerLabel.setVisibility(View.INVISIBLE);
		amountField.setVisibility(View.INVISIBLE);
		balanceLabel.setVisibility(View.INVISIBLE);
		emailField.setVisibility(View.INVISIBLE);
		confirmButton.setVisibility(View.INVISIBLE);
		resultLabel.setVisibility(View.INVISIBLE);
		ownerLabel.setVisibility(View.INVISIBLE);
		ownerNameField.setVisibility(View.INVISIBLE);
		amountField.setVisibility(View.INVISIBLE);
		// Each of these views is routed to onTouch, which opens the matching drop-down and returns
		// false so normal touch handling still runs.
		sourceTypeButton.setOnTouchListener(this);
		sourceNumberButton.setOnTouchListener(this);
		destTypeButton.setOnTouchListener(this);
		destNumberButton.setOnTouchListener(this);
		sourceTypeField.setOnTouchListener(this);
		destTypeField.setOnTouchListener(this);
		sourceNumberField.setOnTouchListener(this);
		destNumberField.setOnTouchListener(this);
		emailField.setOnTouchListener(this);
		// DestNumberItemListener and DestNumberTextWatcher both receive this activity, so they can
		// reach its fields when the destination changes.
		destNumberField.setOnItemClickListener(new DestNumberItemListener(this));
		sourceTypeField.setOnItemClickListener(new SourceTypeItemListener());
		destTypeField.setOnItemClickListener(new AccountTypeItemListener());
		// Both number fields get an AccountTextWatcher; only the destination also gets
		// DestNumberTextWatcher.
		sourceNumberField.addTextChangedListener(new AccountTextWatcher(
				sourceNumberField));
		destNumberField.addTextChangedListener(new AccountTextWatcher(
				destNumberField));
		destNumberField
				.addTextChangedListener(new DestNumberTextWatcher(this));
		// A threshold of 1 makes suggestions appear after the first typed character.
		sourceNumberField.setThreshold(1);
		destNumberField.setThreshold(1);
		emailField.setThreshold(1);

		// Source types come from the cardType array; the chosen position is what
		// SourceTypeItemListener stores as sourceTypeIndex.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.cardType,
				R.layout.simple_autocompletetextview_dropdown_item_1line);
		adapter.setDropDownViewResource(R.layout.simple_autocompletetextview_dropdown_item_1line);
		sourceTypeField.setAdapter(adapter);

		// Destination types come from the accountType array, whose positions 0 to 2 drive all
		// destTypeIndex branches.
		ArrayAdapter<CharSequence> destTypeAdapter = ArrayAdapter.createFromResource(
				this, R.array.accountType,
				R.layout.simple_autocompletetextview_dropdown_item_1line);
		destTypeAdapter.setDropDownViewResource(R.layout.simple_autocompletetextview_dropdown_item_1line);
		destTypeField.setAdapter(destTypeAdapter);
		// Emails saved for the current user
		try {
			// ContactDao is shared through a static instance that is created here on first use.
			if (ContactDao.instance == null) {
				ContactDao.instance = new ContactDao();
			}
			ContactDao emailDao = ContactDao.instance;
			// Concatenating with "" turns the session user id into the string the query filters
			// on.
			String userId = "" + AppContext.getSession().userId;
			ContentValues values = new ContentValues();
			values.put(ContactItem.Column.USER_ID.columnName, userId);
			// Loads only the contacts stored under the current user id as e-mail suggestions.
			ArrayList emails = emailDao.query(values, new ArrayList(), "");
			emailField.setAdapter(new EmailArrayAdapter(AppContext.getContext(),
					emails));
		} catch (Exception e) {
			// A failed load only leaves the e-mail field without suggestions; the form still
			// opens.
			e.printStackTrace();
		}
	}

	/**
	 * Handles both form buttons; the keyboard is hidden first, then each button runs its checks in
	 * order, and the first failing check shows a toast and returns.
	 */
	@Override
	public void onClick(View v) {
		// Hides the soft keyboard from the clicked view's window before any toast or dialog
		// appears.
		InputMethodManager imm = (InputMethodManager) AppContext.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		final View inquiry = findViewById(FundTransferFormButton.INQUIRY.id);
		if (v.equals(inquiry)) {
			// Records this class name before validation, so it is set even when a check fails.
			lastActivityName = this.getClass().getName();
			// Inquiry checks run in this order: source filled, source length by type, destination
			// filled, destination format by type.
			if (sourceNumberField.getText() == null
					|| sourceNumberField.getText().toString().equals("")) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.account_source_must_be_filled);
				return;
			} else if (sourceTypeIndex == 0
					&& sourceNumberField.getText().length() < 14) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.wrong_account);
				return;
			} else if (sourceTypeIndex == 1
					&& sourceNumberField.getText().length() != 16) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.wrong_card);
				return;
			} else if (destNumberField.getText() == null
					|| destNumberField.getText().toString().equals("")) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.account_destination_must_be_filled);
				return;
			} else if (destTypeIndex == 1
					&& destNumberField.getText().length() < 16) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.wrong_card);
				return;
			} else if ((destTypeIndex == 0 || destTypeIndex == 2)
					&& !StringUtils.containsChar(destNumberField.getText()
							.toString(), '-')) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.wrong_account);
				return;
			}
			ToastUtils.showToast(FundTransferFormActivity.this,
					R.string.critical_info);
			// The dialog is stored in the static field so SearchReplyHandler can dismiss it later.
			progressDialog = new LoadingDialog(this);
			progressDialog.show();
			Intent service = null;
			// Account destinations are searched through AccountSearchService and card destinations
			// through BankService.
			if (destTypeIndex == 0 || destTypeIndex == 2) {
				service = new Intent(this, AccountSearchService.class);
			} else if (destTypeIndex == 1) {
				service = new Intent(this, BankService.class);
			}
			// SearchServiceConnection sends the search once the service is bound and reads
			// destTypeIndex at that moment.
			SearchServiceConnection connection = new SearchServiceConnection();
			// The connection is recorded in connections before binding.
			connections.add(connection);
			// BIND_AUTO_CREATE starts the service if needed; the search itself happens in
			// onServiceConnected.
			bindService(service, connection, Context.BIND_AUTO_CREATE);
		} else if (v.equals(findViewById(FundTransferFormButton.CONFIRM.id))) {
			// Confirm repeats the inquiry checks, adds ToastUtils.validate on the source number,
			// then requires a non-zero amount, different source and destination, and a well-formed
			// e-mail if one is typed.
			if (sourceNumberField.getText() == null
					|| sourceNumberField.getText().toString().equals("")) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.account_source_must_be_filled);
				return;
			} else if (sourceTypeIndex == 0
					&& sourceNumberField.getText().length() < 14) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.wrong_account);
				return;
			} else if (sourceTypeIndex == 1
					&& sourceNumberField.getText().length() != 16) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.wrong_card);
				return;
			} else if (sourceTypeIndex == 0
					&& !ToastUtils.validate(sourceTypeIndex, sourceNumberField
							.getText().toString())) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.incorrect_source_account_number);
				return;
			} else if (sourceTypeIndex == 1
					&& !ToastUtils.validate(sourceTypeIndex, sourceNumberField
							.getText().toString())) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.incorrect_source_card_number);
				return;
			} else if (destNumberField.getText() == null
					|| destNumberField.getText().toString().equals("")) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.account_destination_must_be_filled);
				return;
			} else if (destTypeIndex == 1
					&& destNumberField.getText().length() < 16) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.wrong_card);
				return;
			} else if ((destTypeIndex == 0 || destTypeIndex == 2)
					&& !StringUtils.containsChar(destNumberField.getText()
							.toString(), '-')) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.wrong_account);
				return;
			} else if (amountField.getText() == null
					|| amountField.getText().toString().equals("")) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.trs_amount_must_be_filled);
				return;
			}
			// return if requested amount is zero
			final long val = Long.parseLong(amountField.getText().toString()
					.replaceAll("[,٬]", ""));
			// The amount is parsed after removing "," and the Arabic thousands separator, so
			// "1,250,000" becomes 1250000; only zero is rejected here.
			if (val == 0) {
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.zero_withdrawal);
				return;
			} else if (sourceNumberField.getText().toString()
					.equals(destNumberField.getText().toString())) {
				// The numbers are compared as typed text, so the same text in both fields is
				// rejected.
				ToastUtils.showToast(FundTransferFormActivity.this,
						R.string.source_and_destination_are_equal);
				return;
			}
			// Email is not a mandatory field
			if (!"".equals(emailField.getText().toString())) {
				String inputStr = emailField.getText().toString();
				Pattern pattern = Pattern
						.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
				Matcher matcher = pattern.matcher(inputStr);
				if (!matcher.matches()) {
					ToastUtils.showToast(FundTransferFormActivity.this,
							R.string.wrong_email);
					return;
				}
			}
			// Destination type 2 gets the account payment pass dialog; types 0 and 1 get the
			// notification dialog.
			Type type = destTypeIndex == 2 ? Type.ACCOUNT_PAYMENT_PASS_DIALOG
					: Type.NOTIFICATION_DIALOG;
			// The activity is passed both as the dialog's context and as the form it reports back
			// to.
			confirmDialog = new TransferConfirmationDialog(
					FundTransferFormActivity.this,
					FundTransferFormActivity.this, type);
			// Set values to get approved by the user
			final String typeLabel = getResources().getString(R.string.form_type);
			final String sourceAcc = getResources().getString(
					R.string.source_account_num);
			final String destType = getResources().getString(
					R.string.destination_number_type);
			final String destNum = getResources().getString(
					R.string.destination_number);
			final String ownerName = getResources().getString(
					R.string.destination_owner_name);
			String rialsLabel = getResources().getString(R.string.rials_label);
			String amount = getResources()
					.getString(R.string.transfer_amount);
			// Rebuilt on every confirm click, so the dialog lists only the current values.
			FundTransferFormActivity.confirmLines = new ArrayAdapter<String>(
					FundTransferFormActivity.this,
					R.layout.simple_autocompletetextview_dropdown_item_1line);
			FundTransferFormActivity.confirmLines.add(typeLabel + ": "
					+ sourceTypeField.getText().toString());
			// For Persian ("fa") the number is preceded by the Unicode left-to-right embedding
			// mark so its digits keep left-to-right order inside right-to-left text.
			if (AppContext.getLocale().getLanguage().equals("fa")) {
				FundTransferFormActivity.confirmLines.add(sourceAcc + ": \u202a"
						+ sourceNumberField.getText().toString());
			} else {
				FundTransferFormActivity.confirmLines.add(sourceAcc + ": "
						+ sourceNumberField.getText().toString());
			}
			FundTransferFormActivity.confirmLines.add(destType + ": "
					+ destTypeField.getText().toString());
			if (AppContext.getLocale().getLanguage().equals("fa")) {
				FundTransferFormActivity.confirmLines.add(destNum + ": \u202a"
						+ destNumberField.getText().toString());
			} else {
				FundTransferFormActivity.confirmLines.add(destNum + ": "
						+ destNumberField.getText().toString());
			}
			FundTransferFormActivity.confirmLines.add(ownerName + ": "
					+ ownerNameField.getText().toString());
			// The amount is shown as typed, separators included, followed by the rials label.
			FundTransferFormActivity.confirmLines.add(amount + ": "
					+ amountField.getText().toString() + rialsLabel);
			FundTransferFormActivity.confirmDialog
					.setContent(FundTransferFormActivity.confirmLines);
			FundTransferFormActivity.confirmDialog.show();
		}
	}

	/**
	 * Opens the drop-down for the touched button or field and refreshes suggestion lists; it
	 * always returns false so the views still handle the touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.equals(sourceTypeButton) || v.equals(sourceTypeField)) {
			// For type selection buttons
			sourceTypeField.showDropDown();
		} else if (v.equals(destTypeButton) || v.equals(destTypeField)) {
			destTypeField.showDropDown();
		} else if (v.equals(destNumberButton)) {
			destNumberField.showDropDown();
		} else if (v.equals(sourceNumberButton)) {
			sourceNumberField.showDropDown();
		} else if (v.equals(emailField)) {
			// Saved e-mails are reloaded on every touch, so contacts added since initViews appear.
			try {
				if (ContactDao.instance == null) {
					ContactDao.instance = new ContactDao();
				}
				ContactDao emailDao = ContactDao.instance;
				String userId = "" + AppContext.getSession().userId;
				ContentValues values = new ContentValues();
				values.put(ContactItem.Column.USER_ID.columnName, userId);
				ArrayList emails = emailDao.query(values, new ArrayList(), "");
				emailField.setAdapter(new EmailArrayAdapter(AppContext
						.getContext(), emails));
			} catch (Exception e) {
				e.printStackTrace();
			}
			emailField.showDropDown();
		} else if (v.equals(sourceNumberField)) {
			// Source suggestions load only after a source type has been picked, judged by the type
			// text rather than the index.
			if (!sourceTypeField.getText().toString().equals("")) {
				// Source accounts or cards
				try {
					// Index 0 loads the user's accounts; any other index loads the user's own
					// cards.
					if (sourceTypeIndex == 0) {
						try {
							ArrayList accounts = AccountRepository.getAccounts();
							sourceNumberField.setAdapter(new AccountArrayAdapter(
									AppContext.getContext(),
									R.layout.account_autocomplete_item, accounts));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							if (CardRepository.instance == null) {
								CardRepository.instance = new CardRepository();
							}
							ArrayList cards = CardRepository.instance.getCards(""
									+ AppContext.getSession().userId,
									Card.CardOwnership.OWN);
							sourceNumberField.setAdapter(new CardArrayAdapter(
									AppContext.getContext(), cards));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The result of handleDrawableTouch is not used here, unlike the destination
				// branch below.
				final Drawable dRight = getResources().getDrawable(
						R.drawable.arrow_down);
				ToastUtils.handleDrawableTouch(event, dRight, sourceNumberField);
			}
		} else if (v.equals(destNumberField)) {
			// A non-zero result from handleDrawableTouch on the destination field discards the
			// previous inquiry: the owner name is cleared, the result area hidden and the inquiry
			// button shown again.
			if (ToastUtils.handleDrawableTouch(event, getResources()
					.getDrawable(R.drawable.arrow_down), destNumberField) != 0) {
				ownerNameField.setText("");
				confirmButton.setVisibility(View.INVISIBLE);
				inquiryButton.setVisibility(View.VISIBLE);
				resultLabel.setVisibility(View.INVISIBLE);
				ownerLabel.setVisibility(View.INVISIBLE);
				ownerNameField.setVisibility(View.INVISIBLE);
				amountField.setVisibility(View.INVISIBLE);
			}
			// As with the source, suggestions load only once a destination type text exists.
			if (!destTypeField.getText().toString().equals("")) {
				// Setting destination number adapter
				try {
					if (destTypeIndex == 0) {
						try {
							ArrayList accounts = AccountRepository.getAccounts();
							destNumberField.setAdapter(new AccountArrayAdapter(
									AppContext.getContext(),
									R.layout.account_autocomplete_item, accounts));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Account numbers use a text keyboard so the hyphen can be typed; cards
						// below use a number keyboard.
						destNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
					} else if (destTypeIndex == 1) {
						try {
							if (CardRepository.instance == null) {
								CardRepository.instance = new CardRepository();
							}
							ArrayList cards = CardRepository.instance.getCards(""
									+ AppContext.getSession().userId,
									Card.CardOwnership.OWN);
							destNumberField.setAdapter(new CardArrayAdapter(
									AppContext.getContext(), cards));
						} catch (Exception e) {
							e.printStackTrace();
						}
						destNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
					} else if (destTypeIndex == 2) {
						// Type 2 loads the other accounts from getOtherAccounts instead of the
						// user's own accounts.
						try {
							ArrayList accounts = AccountRepository
									.getOtherAccounts();
							destNumberField.setAdapter(new AccountArrayAdapter(
									AppContext.getContext(),
									R.layout.account_autocomplete_item, accounts));
						} catch (Exception e) {
							e.printStackTrace();
						}
						destNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
					}
					// Every touch on the destination number, once a destination type is chosen,
					// reloads the adapter; what was typed stays.
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Drawable dLeft = getResources().getDrawable(
						R.drawable.arrow_down);
				ToastUtils.handleDrawableTouch(event, dLeft, destNumberField);
			}
		}
		// Returning false leaves the touch unconsumed, so focus and text entry still work.
		return false;
	}

	/**
	 * Applies actions to be taken after destination account type item selected
	 */
	final class AccountTypeItemListener implements
			android.widget.AdapterView.OnItemClickListener {
		// MODULES
		/** Fund transfer activity on which listener lies */
		private FundTransferFormActivity activity = FundTransferFormActivity.this;

		/**
		 * Any new destination type clears the found owner and the typed number, hides the result
		 * area and restores the inquiry button before loading suggestions and the length filter
		 * for that type.
		 */
		@Override
		public final void onItemClick(final AdapterView<?> parent,
				final View view, final int position, final long id) {
			FundTransferFormActivity.ownerNameField.setText("");
			confirmButton.setVisibility(View.INVISIBLE);
			inquiryButton.setVisibility(View.VISIBLE);
			resultLabel.setVisibility(View.INVISIBLE);
			ownerLabel.setVisibility(View.INVISIBLE);
			ownerNameField.setVisibility(View.INVISIBLE);
			amountField.setVisibility(View.INVISIBLE);
			// Clearing the number here keeps a number typed for one type from being checked under
			// another.
			if (activity.destNumberField.getText() != null) {
				activity.destNumberField.setText("");
			}
			try {
				// Only positions 0 to 2 change destTypeIndex; any other position leaves the
				// previous index in place.
				if (position == 0) {
					activity.destTypeIndex = position;
					try {
						ArrayList accounts = AccountRepository.getAccounts();
						activity.destNumberField
								.setAdapter(new AccountArrayAdapter(AppContext
										.getContext(),
										R.layout.account_autocomplete_item,
										accounts));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Both account types cap input at 14 characters.
					activity.destNumberField
							.setFilters(new InputFilter[] { activity.accountLengthFilter });
				} else if (position == 1) {
					// card
					activity.destTypeIndex = position;
					try {
						if (CardRepository.instance == null) {
							CardRepository.instance = new CardRepository();
						}
						ArrayList cards = CardRepository.instance.getCards(""
								+ AppContext.getSession().userId,
								Card.CardOwnership.OWN);
						activity.destNumberField
								.setAdapter(new CardArrayAdapter(AppContext
										.getContext(), cards));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Cards cap input at 16 characters.
					activity.destNumberField
							.setFilters(new InputFilter[] { activity.cardLengthFilter });
				} else if (position == 2) {
					activity.destTypeIndex = position;
					try {
						ArrayList accounts = AccountRepository
								.getOtherAccounts();
						activity.destNumberField
								.setAdapter(new AccountArrayAdapter(AppContext
										.getContext(),
										R.layout.account_autocomplete_item,
										accounts));
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.destNumberField
							.setFilters(new InputFilter[] { activity.accountLengthFilter });
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The inner blocks catch their own load failures, so this only finishes the
				// activity for errors outside them, such as in setFilters.
				activity.finish();
			}
		}
	}

	/**
	 * Applies actions to be taken after source account type item selected
	 */
	final class SourceTypeItemListener implements
			android.widget.AdapterView.OnItemClickListener {
		// MODULES
		/** Fund transfer activity on which listener lies */
		private FundTransferFormActivity activity = FundTransferFormActivity.this;

		/**
		 * Clears the source number, stores the position as sourceTypeIndex and loads matching
		 * suggestions and length filter; position 0 is account and every other position is card.
		 */
		@Override
		public final void onItemClick(final AdapterView<?> parent,
				final View view, final int position, final long id) {
			if (activity.sourceNumberField.getText() != null) {
				activity.sourceNumberField.setText("");
			}
			try {
				if (position == 0) {
					// account
					activity.sourceTypeIndex = position;
					try {
						ArrayList accounts = AccountRepository.getAccounts();
						activity.sourceNumberField
								.setAdapter(new AccountArrayAdapter(AppContext
										.getContext(),
										R.layout.account_autocomplete_item,
										accounts));
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.sourceNumberField.setText("");
					activity.sourceNumberField
							.setFilters(new InputFilter[] { activity.accountLengthFilter });
				} else {
					// card
					activity.sourceTypeIndex = position;
					try {
						if (CardRepository.instance == null) {
							CardRepository.instance = new CardRepository();
						}
						ArrayList cards = CardRepository.instance.getCards(""
								+ AppContext.getSession().userId,
								Card.CardOwnership.OWN);
						activity.sourceNumberField
								.setAdapter(new CardArrayAdapter(AppContext
										.getContext(), cards));
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.sourceNumberField
							.setFilters(new InputFilter[] { activity.cardLengthFilter });
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Only errors outside the inner load blocks end the activity.
				activity.finish();
			}
		}
	}

	/**
	 * {@link ServiceConnection} that sends the fund transfer request to the
	 * bound service.
	 */
	public final class TransferServiceConnection implements ServiceConnection {
		/** The fund transfer activity on which connection is called */
		private FundTransferFormActivity activity = FundTransferFormActivity.this;

		/**
		 * Gathers the form values into a parameter map, wraps it in a message class chosen by
		 * source type, and sends it with a reply handler attached.
		 */
		@Override
		public final void onServiceConnected(final ComponentName name,
				final IBinder service) {
			final Message msg = Message.obtain();
			try {
				final HashMap<String, String> params = new HashMap<String, String>();
				params.put("src-num", activity.sourceNumberField.getText()
						.toString());
				params.put("acc-type", activity.sourceTypeField.getText()
						.toString());
				params.put("dest-num", activity.destNumberField.getText()
						.toString());
				params.put("dest-owner-name", ownerNameField.getText()
						.toString());
				params.put("cost", amountField.getText().toString()
						.replaceAll("[,٬]", ""));
				// Holds whatever setTransferPass last stored; it is null until that is called.
				params.put("trs-pass", activity.transferPass);
				params.put("trsPassType", activity.transferPassType);
				// An empty e-mail field is sent as a null "email" entry rather than an empty
				// string.
				if (emailField.getText() != null
						&& !emailField.getText().toString()
								.equals("")) {
					activity.emailAddress = emailField
							.getText().toString();
				} else {
					activity.emailAddress = null;
				}
				params.put("email", activity.emailAddress);
				// A card source (1) sends a ServiceMessage and any other source sends a
				// ServiceRequest. The reply carries the same object back.
				if (getSourceTypeIndex(activity) == 1) {
					final ServiceMessage request = new ServiceMessage();
					// For a card source, destination 0 maps to TRS_ACC, 1 to TRS_OWN_CARD and any
					// other value to TRS_OTHERS_ACC.
					if (activity.destTypeIndex == 0) {
						request.type = ServiceMessage.RequestType.TRS_ACC;
					} else if (activity.destTypeIndex == 1) {
						request.type = ServiceMessage.RequestType.TRS_OWN_CARD;
					} else {
						request.type = ServiceMessage.RequestType.TRS_OTHERS_ACC;
					}
					request.params = params;
					msg.obj = request;
				} else {
					final ServiceRequest request = new ServiceRequest();
					// For an account source, an odd index (1 in range) maps to TRS_CARD, 0 to
					// TRS_OWN_ACC and 2 to TRS_ACC.
					if (activity.destTypeIndex % 2 == 1) {
						request.type = ServiceRequest.RequestType.TRS_CARD;
					} else if (activity.destTypeIndex == 0) {
						request.type = ServiceRequest.RequestType.TRS_OWN_ACC;
					} else if (activity.destTypeIndex == 2) {
						request.type = ServiceRequest.RequestType.TRS_ACC;
					}
					request.params = params;
					msg.obj = request;
				}
				// The e-mail is stored before the message is sent, so it is kept even if sending
				// fails.
				ToastUtils.saveEmail(activity.emailAddress);
				// Replies come back to a new TransferReplyHandler bound to this activity.
				msg.replyTo = new Messenger(
						activity.new TransferReplyHandler());
				(new Messenger(service)).send(msg);
			} catch (RemoteException e) {
				// A failed send shows a "postpone" toast; nothing is retried.
				ToastUtils.showToast(activity.getApplicationContext(),
						R.string.postpone_to_deliver);
			}
		}

		/**
		 * Disconnects are ignored; any reply already sent still reaches the handler.
		 */
		@Override
		public final void onServiceDisconnected(final ComponentName arg0) {
		}
	}

	/**
	 * Opens the confirm action when the transfer reply reports success; a failed status does
	 * nothing.
	 */
	final class TransferReplyHandler extends Handler {
		private FundTransferFormActivity activity = FundTransferFormActivity.this;

		@Override
		public final void handleMessage(final Message message) {
			super.handleMessage(message);
			// The reply is read as the class of the request it answers: a ServiceRequest for an
			// account source, a ServiceMessage for a card source, whatever source type is picked by now.
			if (message.obj instanceof ServiceRequest) {
				final ServiceRequest response = (ServiceRequest) message.obj;
				if (response.status.equals(ServiceRequest.ResultStatus.SUCCEEDED)) {
					final Intent intent = new Intent(
							FundTransferFormButton.CONFIRM.action);
					// FLAG_ACTIVITY_CLEAR_TOP removes activities above the target if it is already
					// in the task.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}
			} else {
				final ServiceMessage response = (ServiceMessage) message.obj;
				if (response.status.equals(ServiceMessage.ResponseStatus.SUCCEEDED)) {
					final Intent intent = new Intent(
							FundTransferFormButton.CONFIRM.action);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Sends the destination search request to the bound service.
	 */
	final class SearchServiceConnection implements ServiceConnection {
		// MODULES
		private FundTransferFormActivity activity = FundTransferFormActivity.this;

		/**
		 * Sends the destination as "acc-num" in a ServiceRequest for types 0 and 2, or as
		 * "card-num" in a ServiceMessage for type 1.
		 */
		@Override
		public final void onServiceConnected(final ComponentName name,
				final IBinder service) {
			final Message msg = Message.obtain();
			try {
				final HashMap<String, String> params = new HashMap<String, String>();

				if (activity.destTypeIndex == 0
						|| activity.destTypeIndex == 2) {
					params.put("acc-num", activity.destNumberField.getText()
							.toString());
					final ServiceRequest request = new ServiceRequest();
					request.type = ServiceRequest.RequestType.SEARCH_ACCOUNTS;
					request.params = params;
					msg.obj = request;
				} else if (activity.destTypeIndex == 1) {
					params.put("card-num", activity.destNumberField.getText()
							.toString());
					final ServiceMessage request = new ServiceMessage();
					request.type = ServiceMessage.RequestType.SEARCH_CARDS;
					request.params = params;
					msg.obj = request;
				}

				// The reply is delivered to a SearchReplyHandler, which reveals the rest of the
				// form.
				msg.replyTo = new Messenger(activity.new SearchReplyHandler());
				(new Messenger(service)).send(msg);
			} catch (RemoteException e) {
				ToastUtils.showToast(activity.getApplicationContext(),
						R.string.postpone_to_deliver);
			}
		}

		/**
		 * Disconnects are ignored.
		 */
		@Override
		public final void onServiceDisconnected(final ComponentName name) {
		}
	}

	/**
	 * Receives the reply of the destination search request.
	 */
	final class SearchReplyHandler extends Handler {
		// MODULES
		/** The fund transfer activity on which connection is called */
		private FundTransferFormActivity activity = FundTransferFormActivity.this;

		/**
		 * Shows the owner of the destination the bank names, with the amount and e-mail fields and
		 * the confirm button.
		 */
		@Override
		public final void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// The loading dialog is dismissed before the status is read, so it closes on failure
			// too.
			progressDialog.dismiss();
			final Object found;
			if (msg.obj instanceof ServiceRequest) {
				final ServiceRequest reply = (ServiceRequest) msg.obj;
				// On failure the method returns with the result area still hidden and no message
				// shown.
				if (!ServiceRequest.ResultStatus.SUCCEEDED.equals(reply.status))
					return;
				// An account reply carries an OthersAccountBinding and a card reply a Card; only
				// the owner name is taken from either.
				found = ((OthersAccountBinding) reply.result).ownerName;
			} else {
				final ServiceMessage reply = (ServiceMessage) msg.obj;
				if (!ServiceMessage.ResponseStatus.SUCCEEDED.equals(reply.status))
					return;
				found = ((Card) reply.result).name;
			}
			// String.valueOf turns a null name into the text "null".
			ownerNameField.setText(String.valueOf(found));
			resultLabel.setVisibility(View.VISIBLE);
			ownerLabel.setVisibility(View.VISIBLE);
			ownerNameField.setVisibility(View.VISIBLE);
			amountField.setVisibility(View.VISIBLE);
			emailField.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
			// The inquiry button stays hidden until a type change or a destination drawable touch
			// restores it.
			inquiryButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sets the form type, the buttons and the layout of this form.
	 */
	public FundTransferFormActivity() {
		formType = FormType.FUND_TRASFER_FORM;
		// The base form receives every FundTransferFormButton constant, including the INQUIRY and
		// CONFIRM ids that onClick matches.
		buttons = FundTransferFormButton.values();
		layoutId = R.layout.fund_transfer_form;
	}

	/**
	 * Returns the activity's own connections list, the same one onClick adds each search
	 * connection to before binding.
	 */
	public static ArrayList getPendingRequests(
			final FundTransferFormActivity aFormActivity) {
		return aFormActivity.connections;
	}

	/**
	 * Stores the password that TransferServiceConnection sends as "trs-pass" and returns the same
	 * value.
	 */
	public static String setTransferPass(final FundTransferFormActivity aFormActivity,
			final String aTransferPass) {
		aFormActivity.transferPass = aTransferPass;
		return aTransferPass;
	}

	/**
	 * Read by TransferServiceConnection to choose between a ServiceMessage for a card source and a
	 * ServiceRequest otherwise.
	 */
	public static int getSourceTypeIndex(
			final FundTransferFormActivity aFormActivity) {
		return aFormActivity.sourceTypeIndex;
	}
}
