/*
 * Runs a fund-transfer form in which the user picks a source type (account or card), a source
 * number, a reference code from RefCodesStore, an amount and an optional e-mail. On CONFIRM,
 * onClick checks the fields in a fixed order and shows a PaymentPasswordDialog that lists the
 * entered values. When PaymentServiceConnection is connected to a service, it packs the current
 * field values, transferPassword and trsPassType into a PAY PaymentRequest and sends it through a
 * Messenger, with a PaymentReplyHandler as replyTo. On SUCCEEDED, that handler starts the CONFIRM
 * action. SourceTypeSelectionListener sets sourceType, which picks the suggestion adapter, the
 * length filter and the length check, and AccountSelectionListener sets selectedAccount, whose
 * code is sent as opr_code.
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
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prisania.mobilebank.R;
import com.prisania.mobilebank.android.view.AccountArrayAdapter;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.EmailArrayAdapter;
import com.prisania.mobilebank.android.view.PersianAutoComplete;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import o.AccountRepository;
import o.AmountTextWatcher;
import o.AppContext;
import o.Card;
import o.CardRepository;
import o.ContactDao;
import o.ContactItem;
import o.FormType;
import o.FundTransferButton;
import o.AccountTextWatcher;
import o.PaymentPasswordDialog;
import o.PaymentRequest;
import o.PersianGlyphs;
import o.RefCode;
import o.RefCodesStore;
import o.ToastUtils;

/**
 * Receives its own touch events, routed by onTouch to open the matching drop-down list.
 */
public class FundTransferReferenceCodeFormActivity extends BaseFormActivity<FundTransferButton>
		implements View.OnTouchListener {
	private ArrayAdapter<CharSequence> sourceTypeAdapter;
	private PersianCustomAutoComplete sourceTypeInput;
	private PersianCustomAutoComplete sourceNumberInput;
	private PersianCustomAutoComplete relatedAccountInput;
	/**
	 * The e-mail view of this form; the inner connection reads it from here.
	 */
	public PersianAutoComplete emailInput;
	private ImageButton sourceTypeButton;
	private ImageButton accountButton;
	private ImageButton relatedAccountButton;
	/**
	 * Is 0 for an account and otherwise the tapped position in the source-type list; it stays 0
	 * until a type is picked, and the card length check applies only when it is 1.
	 */
	private int sourceType;
	/**
	 * Caps account numbers at 14 characters; setFilters swaps it with cardNumberFilter when the
	 * source type changes.
	 */
	private InputFilter.LengthFilter shortAccountFilter = new InputFilter.LengthFilter(14);
	private InputFilter.LengthFilter cardNumberFilter = new InputFilter.LengthFilter(16);
	/**
	 * Set in onServiceConnected to the typed e-mail, or to null when the field is empty.
	 */
	String email;
	/**
	 * Sent unchanged as the trsPassType entry of the payment payload.
	 */
	public String trsPassType;
	TextView costView;
	TextView relatedAccountNumber;
	/**
	 * Is null until a reference code is tapped in the list; onClick refuses to continue while it
	 * is null or no longer matches the field text.
	 */
	private RefCode selectedAccount;
	private ArrayAdapter<RefCode> accountAdapter;
	/**
	 * Starts empty, is replaced through setTransferPassword, and is sent as the trs-pass entry.
	 */
	private String transferPassword = "";
	/**
	 * Fills the inherited formType, buttons and layoutId fields for this form.
	 */
	public FundTransferReferenceCodeFormActivity() {
		this.formType = FormType.FUND_TRASFER_REFERENSE_CODE_FORM;
		this.buttons = FundTransferButton.values();
		this.layoutId = R.layout.fund_transfer_reference_code_form;
	}

	@Override
	protected final void initViews() {
		super.initViews();
		//init buttons
		relatedAccountButton = (ImageButton) findViewById(R.id.ib_fund_transfer_related_account_icon);
		accountButton = (ImageButton) findViewById(R.id.ib_fund_transfer_account_icon);
		sourceTypeButton = (ImageButton) findViewById(R.id.ib_fund_transfer_source_type_icon);
		//init autoCompletes
		sourceTypeInput = (PersianCustomAutoComplete) findViewById(R.id.spc_fund_transfer_source_type);
		sourceNumberInput = (PersianCustomAutoComplete) findViewById(R.id.spc_fund_transfer_source_num);
		relatedAccountInput = (PersianCustomAutoComplete) findViewById(R.id.spc_fund_transfer_related_account);
		emailInput = (PersianAutoComplete) findViewById(R.id.spc_fund_transfer_email);
		costView = (TextView) findViewById(R.id.tv_fund_transfer_amount);
		relatedAccountNumber = (TextView) findViewById(R.id.tv_fund_transfer_related_account_number);
		// A threshold of 1 makes suggestions appear after the first typed character.
		sourceNumberInput.setThreshold(1);
		emailInput.setThreshold(1);
		costView.addTextChangedListener(new AmountTextWatcher(costView));
		sourceTypeInput.setOnItemClickListener(new SourceTypeSelectionListener());
		relatedAccountInput.setOnItemClickListener(new AccountSelectionListener());
		relatedAccountButton.setOnTouchListener(this);
		accountButton.setOnTouchListener(this);
		sourceTypeButton.setOnTouchListener(this);
		// Every input and icon sends its touches to onTouch, which returns false so the views
		// still take focus and accept typing.
		sourceTypeInput.setOnTouchListener(this);
		sourceNumberInput.setOnTouchListener(this);
		relatedAccountInput.setOnTouchListener(this);
		emailInput.setOnTouchListener(this);
		sourceNumberInput.addTextChangedListener(new AccountTextWatcher(sourceNumberInput));
		//init adapters
		sourceTypeAdapter = ArrayAdapter.createFromResource(this, R.array.fund_transfer_source_types, com.prisania.mobilebank.R.layout.layout_async_autocompletions);
		sourceTypeAdapter.setDropDownViewResource(com.prisania.mobilebank.R.layout.layout_async_autocompletions);
		sourceTypeInput.setAdapter(sourceTypeAdapter);
		// Creates the shared store on first use; later forms reuse the same instance.
		if(RefCodesStore.instance==null)
			RefCodesStore.instance = new RefCodesStore();
		// Queries with empty values, an empty list and an empty string, and binds the returned
		// list to the reference-code field.
		final ArrayList account = RefCodesStore.instance.query(	new ContentValues(),
				new ArrayList<String>(),
				"");
		// ArrayAdapter writes each RefCode's toString into tv_transfers_row_title, and that text
		// is what lands in the field when a row is tapped.
		accountAdapter = new ArrayAdapter<RefCode>(this,
				R.layout.layout_async_custom_autocompletions, R.id.tv_transfers_row_title, account);
		accountAdapter.setDropDownViewResource(R.layout.layout_async_custom_autocompletions);
		relatedAccountInput.setAdapter(accountAdapter);
	}

	@Override
	public void onClick(View view) {
		// Hides the soft keyboard for any click, before checking which button it was.
		final InputMethodManager imm = (InputMethodManager) AppContext.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		//if the view equals CONFIRM Button.
		if (view.equals(findViewById(FundTransferButton.CONFIRM.id))) {
			// The empty check has to come first, since parseLong on "" throws
			// NumberFormatException.
			if (costView.getText() == null || costView.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.cost_field_is_null);
				return;
			}
			// Strips comma and Arabic thousands separators, so "1,500" becomes 1500.
			if (Long.parseLong(((costView.getText().toString()).replaceAll("[,\u066c]", "")))==0){
				ToastUtils.showToast(this, R.string.cost_field_input_validation);
				return;
			}

			// The related account number is a TextView, so the form cannot go on until something
			// else has written into it.
			if (relatedAccountNumber.getText() == null || relatedAccountNumber.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.related_account_field_is_null);
				return;
			}

			if (sourceNumberInput.getText() == null || sourceNumberInput.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.account_field_validation_num_null);
				return;
			}

			//account input validation
			if (sourceType == 0 && sourceNumberInput.getText().length() < 14) {
				ToastUtils.showToast(this, R.string.account_field_validation_num_too_short);
				return;
			}
			//card input validation
			else if (sourceType == 1 && sourceNumberInput.getText().length() != 16) {
				ToastUtils.showToast(this, R.string.account_field_validation_num_card);
				return;
			}

			// A code typed by hand, or changed after picking one, is no picked code.
			if (relatedAccountInput.getText().toString().equals("") || selectedAccount == null
					|| !relatedAccountInput.getText().toString().equals(PersianGlyphs.toGlyphs(selectedAccount.toString()))) {
				ToastUtils.showToast(this, R.string.related_account_type_field_null);
				return;
			}
			//email validation
			if (!"".equals(emailInput.getText().toString())) {
				String pattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
				String email = emailInput.getText().toString();
				Pattern p = Pattern.compile(pattern);
				if ((p.matcher(email)).matches() == false) {
					ToastUtils.showToast(this, R.string.email_fialed_validation);
					return;
				}
			}
			// This method only shows the dialog with a summary; it does not bind a service or send
			// a request itself.
			PaymentPasswordDialog confirmationDialog = new PaymentPasswordDialog(
					this,
					this,
					PersianConfirmationDialog.Type.ACCOUNT_PAYMENT_PASS_DIALOG);
			// Summary rows in order: source type, source number, reference code, related account
			// number, and the amount with the rial suffix.
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					this,
					R.layout.layout_async_autocompletions);
			adapter.add(getResources().getString(R.string.source_type)+": "+ sourceTypeInput.getText().toString());
			adapter.add(getResources().getString(R.string.source_num)+": "+ sourceNumberInput.getText().toString());
			adapter.add(getResources().getString(R.string.related_account_type)+": "+ relatedAccountInput.getText().toString());
			adapter.add(getResources().getString(R.string.related_account_num)+": "+ relatedAccountNumber.getText().toString());
			adapter.add(getResources().getString(R.string.fund_transfer_cost)+": "+ costView.getText().toString()+getResources().getString(R.string.rial));
			confirmationDialog.setContent(adapter);
			confirmationDialog.show();
			return;
		}
	}

	/**
	 * Resets the source number field whenever the source type changes, so a number of the old type
	 * is not kept under the new one.
	 */
	final class SourceTypeSelectionListener implements AdapterView.OnItemClickListener {
		private FundTransferReferenceCodeFormActivity activity;
		private SourceTypeSelectionListener() {
			activity = FundTransferReferenceCodeFormActivity.this;
		}
		@Override
		public final void onItemClick(final AdapterView<?> adapterView, final View selectedView, final int position,
				final long id) {
			// Clears the number before its adapter and filter are replaced.
			if (!activity.sourceNumberInput.getText().toString().equals("")) {
				activity.sourceNumberInput.setText("");
			}
			try {
				if (position == 0) {
					activity.sourceType = position;
					try {
						// If loading fails, the old adapter stays, but the account length filter
						// is still applied below.
						final ArrayList accounts = AccountRepository.getAccounts();
						activity.sourceNumberInput.setAdapter(
								new AccountArrayAdapter(AppContext.getContext(), R.layout.list_item_account, accounts));
					} catch (final Exception e) {
						e.printStackTrace();
					}
					// setFilters replaces the whole filter array, so only the 14-character limit
					// remains.
					activity.sourceNumberInput.setFilters(new InputFilter[] { activity.shortAccountFilter });
				}
				else {
					activity.sourceType = position;
					try {
						// Creates the card repository on first use, then loads the session user's
						// own cards.
						if (CardRepository.instance == null) {
							CardRepository.instance = new CardRepository();
						}
						final ArrayList cards = CardRepository.instance.getCards(
								"" + AppContext.getSession().userId,
								Card.CardOwnership.OWN);
						activity.sourceNumberInput.setAdapter(new CardArrayAdapter(AppContext.getContext(), cards));
					} catch (final Exception e) {
						e.printStackTrace();
					}
					activity.sourceNumberInput.setFilters(new InputFilter[] { activity.cardNumberFilter });

				}
			} catch (final Exception e) {
				e.printStackTrace();
				activity.finish();
			}
		}
	}

	final class AccountSelectionListener implements AdapterView.OnItemClickListener {
		private FundTransferReferenceCodeFormActivity activity;
		private AccountSelectionListener() {
			activity = FundTransferReferenceCodeFormActivity.this;
		};
		/**
		 * Remembers the related account picked from the suggestion list.
		 */
		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// ArrayAdapter.getItem reads the adapter's current, possibly filtered list, so the
			// tapped row's position maps to the RefCode shown in that row.
			activity.selectedAccount = activity.accountAdapter.getItem(position);
		}

	}

	/**
	 * Runs for every touch event (down, move, up), so a drop-down can be asked to show several
	 * times in one tap.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// The related-account icon and the source-type field both open the source-type list.
		if (v.equals(relatedAccountButton) || v.equals(sourceTypeInput)) {
			sourceTypeInput.showDropDown();
		}
		else if (v.equals(accountButton)) {
			sourceNumberInput.showDropDown();
		}
		else if (v.equals(emailInput)) {
			// Rebuilds the contact suggestions on each touch from the contacts stored under the
			// session user's id; if that fails, the list is still shown with its previous adapter.
			ContactDao contactDao;
			try {
				if (ContactDao.instance == null) {
					ContactDao.instance = new ContactDao();
				}
				contactDao = ContactDao.instance;

				final String userId = "" + AppContext.getSession().userId;
				final ContentValues values = new ContentValues();
				values.put(ContactItem.Column.USER_ID.columnName, userId);
				ArrayList contactList = contactDao.query(values, new ArrayList<String>(), "");
				emailInput.setAdapter(
						new EmailArrayAdapter(
								AppContext.getContext(),
								contactList
								));
			} catch (Exception e) {
				e.printStackTrace();
			}
			emailInput.showDropDown();
		}
		else if (v.equals(sourceNumberInput)) {
			// Reloads the suggestions only after a source type is chosen, picking accounts or own
			// cards by sourceType.
			if (!sourceTypeInput.getText().toString().equals("")) {
				try {
					if (sourceType == 0) {
						final ArrayList accounts = AccountRepository.getAccounts();
						sourceNumberInput.setAdapter(
								new AccountArrayAdapter(AppContext.getContext(), R.layout.list_item_account, accounts));
					}
					else {
						if (CardRepository.instance == null) {
							CardRepository.instance = new CardRepository();
						}
						final ArrayList cards = CardRepository.instance.getCards(
								"" + AppContext.getSession().userId,
								Card.CardOwnership.OWN);
						sourceNumberInput.setAdapter(new CardArrayAdapter(AppContext.getContext(), cards));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ToastUtils.handleDrawableTouch(event, getResources().getDrawable(R.drawable.frown),
						sourceNumberInput);
			}
		}
		else if (v.equals(sourceTypeButton) || v.equals(relatedAccountInput)) {
			// The source-type icon and the reference-code field open the reference-code list only
			// once a source number is entered.
			if(!sourceNumberInput.getText().toString().equals(""))
				relatedAccountInput.showDropDown();
		}
		// Returns false so the touch is not consumed.
		return false;
	}

	/**
	 * Static accessors let other classes read and set this form's private password and read its
	 * connections list; setTransferPassword returns the value it stored.
	 */
	public static String getTransferPassword(FundTransferReferenceCodeFormActivity fundTransferReferenceCodeFormActivity) {
		return fundTransferReferenceCodeFormActivity.transferPassword;
	}

	/**
	 * Returns the connections list inherited from the base form as a raw ArrayList.
	 */
	public static ArrayList getItemList(FundTransferReferenceCodeFormActivity fundTransferReferenceCodeFormActivity) {
		return fundTransferReferenceCodeFormActivity.connections;
	}

	public static String setTransferPassword(FundTransferReferenceCodeFormActivity fundTransferReferenceCodeFormActivity,
			String password) {
		fundTransferReferenceCodeFormActivity.transferPassword = password;
		return password;
	}

	/**
	 * Reads the form fields when the connection is made, not when CONFIRM was pressed, so edits
	 * made in between are what gets sent.
	 */
	public final class PaymentServiceConnection implements ServiceConnection {
		private FundTransferReferenceCodeFormActivity activity;
		public PaymentServiceConnection() {
			activity = FundTransferReferenceCodeFormActivity.this;
		}

		@Override
		public final void onServiceConnected(final ComponentName name, final IBinder service) {
			// Message.obtain takes a message from the platform's pool instead of allocating a new
			// one.
			final Message message = Message.obtain();
			try {
				final HashMap<String, Object> payload = new HashMap<String, Object>();
				payload.put("src-num", activity.sourceNumberInput.getText().toString());
				payload.put("src-type", String.valueOf(activity.sourceType));
				// Sends the amount with its separators stripped, as a string; for example "1,500"
				// is sent as "1500".
				payload.put("cost", ((activity.costView.getText().toString()).replaceAll("[,\u066c]", "")));
				// Relies on selectedAccount being non-null, which onClick checks before the dialog
				// is shown.
				payload.put("opr_code", activity.selectedAccount.code);
				payload.put("related_acc_num", activity.relatedAccountNumber.getText().toString());
				payload.put("trs-pass", transferPassword);
				payload.put("trsPassType", trsPassType);
				// An empty e-mail is stored as null, both in the payload and in the value passed
				// to saveEmail.
				if (emailInput.getText() != null && !emailInput.getText().toString().equals(""))
				{
					email = emailInput.getText().toString();
				}
				else
					email = null;
				payload.put("email", email);
				final PaymentRequest paymentRequest = new PaymentRequest();
				paymentRequest.type = PaymentRequest.RequestType.PAY;
				paymentRequest.params = payload;
				ToastUtils.saveEmail(email);
				// ServiceConnection callbacks run on the main thread, so the reply handler is
				// bound to the main looper.
				message.replyTo = new Messenger(new PaymentReplyHandler());
				message.obj = paymentRequest;
				final Messenger messenger = new Messenger(service);
				messenger.send(message);
			} catch (final RemoteException e) {
				ToastUtils.showToast(getApplicationContext(), R.string.exception_request_failed);
			}
		}

		@Override
		public final void onServiceDisconnected(final ComponentName name) {
		}

	}
	/**
	 * Reads the reply's obj as a PaymentRequest; only SUCCEEDED starts the CONFIRM action, with
	 * FLAG_ACTIVITY_CLEAR_TOP, and any other status does nothing here.
	 */
	final class PaymentReplyHandler extends Handler {
		private FundTransferReferenceCodeFormActivity activity;
		PaymentReplyHandler() {
			activity = FundTransferReferenceCodeFormActivity.this;
		}

		@Override
		public final void handleMessage(final Message msg) {
			super.handleMessage(msg);
			final PaymentRequest request = (PaymentRequest) msg.obj;
			if (request.status.equals(PaymentRequest.ResultStatus.SUCCEEDED)) {
				final Intent intent = new Intent(FundTransferButton.CONFIRM.action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}

		}

	}

}
