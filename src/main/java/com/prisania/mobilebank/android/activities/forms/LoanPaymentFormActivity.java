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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.AccountArrayAdapter;
import com.prisania.mobilebank.android.view.LoanArrayAdaptor;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;

import o.AccountRepository;
import o.AccountTextWatcher;
import o.AmountTextWatcher;
import o.AppContext;
import o.FormType;
import o.Loan;
import o.LoanDao;
import o.LoanRequest;
import o.PaymentConfirmationDialog;
import o.PaymentFormItem;
import o.ToastUtils;

/**
 * An activity for loan payment form.
 */
public class LoanPaymentFormActivity extends
		BaseFormActivity<PaymentFormItem> implements View.OnTouchListener {

	/**
	 * Button to drop down loan numbers list.
	 */
	private ImageButton loanDropButton;
	/**
	 * Button to drop down source numbers list.
	 */
	private ImageButton sourceDropButton;

	/**
	 * Field to enter loan number. Can complete loan numbers on typing input.
	 */
	private PersianCustomAutoComplete loanField;
	/**
	 * Field to enter source number.
	 */
	private PersianCustomAutoComplete sourceField;
	/**
	 * Field to input transfer amount money.
	 */
	TextView amountField;

	/**
	 * Adapter to dispaly loan items in drop down list.
	 */
	private LoanArrayAdaptor loanAdapter;
	/**
	 * Adapter to display drop down list on touching list button.
	 */
	private AccountArrayAdapter accountAdapter;

	/**
	 * TRS password sent with the payment request by the service connection.
	 */
	public String trsPass;

	/**
	 * Returns items of this activity.
	 * 
	 * @param paymentFormActivity
	 * 			the instance of this activity
	 * @return items of this activity: {@link #connections}
	 */
	public static ArrayList getLoanItems(LoanPaymentFormActivity paymentFormActivity) {
		// Returns the activity's own items list, not a copy, so changes made through it affect the
		// form.
		return paymentFormActivity.connections;
	}
	
	/**
	 * Creates new instance of activity by attributes required for this class
	 * bottom in inheritance sequence
	 * 
	 * @see #formType
	 * @see #buttons
	 * @see #layoutId
	 */
	public LoanPaymentFormActivity() {
		// These are set in the constructor so the base form has the type, buttons and layout
		// before any lifecycle callback runs.
		formType = FormType.LOAN_PAYMENT;
		buttons = PaymentFormItem.values();
		layoutId = R.layout.loan_payment_form;
	}

	/**
	 * Initializes view and widgets states, displayed attributes and memory
	 * variables
	 * 
	 * @see BaseFormActivity#initViews()
	 */
	@Override
	protected final void initViews() {
		super.initViews();
		/*
		 * Attach buttons and fields from view
		 */
		loanDropButton = (ImageButton) findViewById(R.id.loan_to_select_button);
		sourceDropButton = (ImageButton) findViewById(R.id.account_from_select_button);
		loanField = (PersianCustomAutoComplete) findViewById(R.id.loan_to);
		sourceField = (PersianCustomAutoComplete) findViewById(R.id.account_from);
		amountField = (TextView) findViewById(R.id.amount);
		/*
		 * Set amount field comma separator
		 */
		amountField.addTextChangedListener(new AmountTextWatcher(amountField));
		/*
		 * Set drop down list button touch handler
		 */
		loanDropButton.setOnTouchListener(this);
		// One listener serves both drop buttons and both fields, and onTouch tells them apart by
		// view identity.
		sourceDropButton.setOnTouchListener(this);
		/*
		 * Set drop down list field touch handler
		 */
		loanField.setOnTouchListener(this);
		sourceField.setOnTouchListener(this);
		/*
		 * Set auto complete text changed listener for loan items
		 */
		loanField.addTextChangedListener(new AccountTextWatcher(loanField));
		/*
		 * Load items to drop down list
		 */
		loadLoans(loanField);
		// Both lists are filled once here and again on every touch of their field. If the loan
		// query fails here, the activity finishes.
		loadAccounts(sourceField);

	}

	/**
	 * Validates user entries and shows the payment confirmation dialog
	 */
	@Override
	public void onClick(View view) {
		/*
		 * Handle submit button click events
		 */
		if (view.equals(findViewById(PaymentFormItem.PAY.viewId))) {

			// Checks run in this order: loan, source, amount, then a non-zero amount. The first
			// failure shows its toast and ends the click.
			if (loanField.getText() == null
					|| loanField.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.enter_loan_number);
				return;
			}

			if (sourceField.getText() == null
					|| sourceField.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.enter_source_card);
				return;
			}

			if (amountField.getText() == null
					|| amountField.getText().toString().equals("")) {
				ToastUtils
						.showToast(this, R.string.enter_charge_credit_amount);
				return;
			}

			// Strips the ASCII comma and U+066C (the Arabic thousands separator) added by the
			// amount watcher, so "1,250,000" becomes 1250000. If the text is not a plain integer
			// or exceeds 9223372036854775807, parseLong throws NumberFormatException, which is not
			// caught here.
			if (Long.parseLong(amountField.getText().toString()
					.replaceAll("[,\u066c]", "")) == 0) {
				ToastUtils.showToast(this, R.string.not_valid_amount);
				return;
			}
			/*
			 * Show amount confirmation dialog
			 */
			PersianConfirmationDialog paymentDialog = new PaymentConfirmationDialog(
					this, this,
					PersianConfirmationDialog.Type.ACCOUNT_PAYMENT_PASS_DIALOG);
			// The dialog rows are loan, amount, then source. In Farsi the source value is prefixed
			// with U+202A (left-to-right embedding) so the account number keeps its order inside
			// right-to-left text.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.persian_list_item);
			/*
			 * Add input entries to adapter
			 */
			adapter.add(getResources().getString(R.string.loan_number_label)
					+ ": " + loanField.getText().toString());
			// The amount is shown without separators, which is also the form sent as "amount" in
			// the request.
			adapter.add(getResources().getString(R.string.amount_to_pay)
					+ ": "
					+ amountField.getText().toString()
							.replaceAll("[,\u066c]", ""));
			/*
			 * Add source entry to adapter (left to right) and (right to left)
			 */
			if (AppContext.getLocale().getLanguage().equals("fa"))
				adapter.add(getResources().getString(
						R.string.source_account_label) + ": \u202a"
						+ sourceField.getText().toString());
			else
				adapter.add(getResources().getString(
						R.string.source_account_label) + ": "
						+ sourceField.getText().toString());
			/*
			 * Add adapter to dialog
			 */
			paymentDialog.setContent(adapter);
			paymentDialog.show();
		}
	}

	/**
	 * Displays drop down list of items in auto complete text field.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		/*
		 * Handle touching button and field events to display and fill (load) the
		 * drop down list
		 */
		if (view.equals(loanDropButton)) {
			// The drop buttons only open the current list; the list is reloaded only when the
			// field itself is touched.
			loanField.showDropDown();
		} else if (view.equals(sourceDropButton)) {
			sourceField
					.showDropDown();
		} else if (loanField.equals(view)) {
			loadLoans(loanField);
			ToastUtils.handleDrawableTouch(event,
					getResources().getDrawable(R.drawable.ic_menu_reorder),
					loanField);
		} else if (sourceField.equals(view)) {
			loadAccounts(sourceField);
			ToastUtils.handleDrawableTouch(event,
					getResources().getDrawable(R.drawable.ic_menu_reorder),
					sourceField);
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it itself
		// (focus, caret, typing).
		return false;
	}

	/**
	 * Accesses database to load saved loans of user
	 * 
	 * @param view
	 *            field to fill with the saved loans
	 * @category database_access
	 */
	private void loadLoans(PersianCustomAutoComplete view) {
		// Stays null if the query throws, so the field keeps its previous adapter.
		ArrayList loans = null;
		try {
			/*
			 * Prepare query by loan user id
			 */
			if (LoanDao.instance == null)
				LoanDao.instance = new LoanDao();
			String userId = "" + AppContext.getSession().userId;
			ContentValues loan = new ContentValues();
			loan.put(Loan.LoanColumns.USER_ID.columnName, userId);
			/*
			 * Execute query by given parameters
			 */
			loans = LoanDao.instance.query(loan, new ArrayList<>(),
					"");
		} catch (Exception exp) {
			exp.printStackTrace();
			// finish() does not leave this method, so the null check below still runs.
			finish();
		}
		/*
		 * Attach a new adapter only when loans were fetched
		 */

		if (loans != null) {

			// A fresh adapter is built on every call, so each touch shows the current database
			// rows.
			loanAdapter = new LoanArrayAdaptor(getApplicationContext(),
					loans);

			view.setAdapter(loanAdapter);
		}
	}

	/**
	 * Replaces the given view's account list with accounts gotten from database
	 * 
	 * @param view
	 *            field to fill with the accounts
	 */
	private void loadAccounts(PersianCustomAutoComplete view) {
		// Unlike loadLoans, a failure here is only logged. The form stays open and the field keeps
		// its previous adapter, or has none on first load.
		ArrayList accounts = null;
		try {
			/*
			 * Call static method from repository of accounts to fetching data
			 */
			accounts = AccountRepository.getAccounts();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		/*
		 * Attach a new adapter only when accounts were fetched
		 */
		if (accounts != null) {
			accountAdapter = new AccountArrayAdapter(getApplicationContext(),
					R.layout.account_auto_complete_dropdown_item, accounts);
			view.setAdapter(accountAdapter);
		}
	}

	/**
	 * Service connection that sends the payment request when the service is
	 * connected
	 */
	public final class PaymentServiceConnection implements
			ServiceConnection {

		/**
		 * Instance of outer class for accessing off the outer class fields
		 */
		private LoanPaymentFormActivity activity = LoanPaymentFormActivity.this;

		/**
		 * Generate request message by bundling activity inputs as a map into
		 * message object and tries to send to service when it's connected and
		 * binded
		 * 
		 * @param binder
		 *            the binder to generate service connection
		 * @see LoanRequest#params
		 */
		@Override
		public final void onServiceConnected(ComponentName className,
				IBinder binder) {
			/*
			 * Create request message and its handler
			 */
			Message reqMsg = Message.obtain();
			try {
				/*
				 * Add params from activity inputs (transfer parameters)
				 */
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("loan-num",
						activity.loanField.getText().toString());
				params.put("source-num", activity.sourceField
						.getText().toString());
				// trsPass must be assigned before the service binds. If it is unset, null is
				// stored, which HashMap accepts.
				params.put("trs-pass", activity.trsPass);
				// Uses the same separator stripping as the validation in onClick.
				params.put("amount", activity.amountField
						.getText().toString().replaceAll("[,\u066c]", ""));
				LoanRequest reqObj = new LoanRequest();
				reqObj.requestType = LoanRequest.RequestType.PAYMENT_ACC;
				reqObj.params = params;
				reqMsg.obj = reqObj;
				// The handler is created on the thread running this callback, which is the main
				// thread for ServiceConnection callbacks, so replies are handled there.
				reqMsg.replyTo = new Messenger(new PaymentReplyHandler());
				// The bound service must return a binder that a Messenger can wrap.
				Messenger outMessenger = new Messenger(binder);
				outMessenger.send(reqMsg);
			} catch (RemoteException remExp) {
				// Only RemoteException is caught; in that case the request is dropped and a toast
				// is shown.
				ToastUtils.showToast(activity.getApplicationContext(),
						R.string.service_error);
			}

		}

		/**
		 * Nothing to do with service, it will just stop
		 */
		@Override
		public final void onServiceDisconnected(ComponentName className) {
		}

	}

	/**
	 * Handles service response
	 */
	final class PaymentReplyHandler extends Handler {

		/**
		 * Instance of outer class for accessing off the outer class fields
		 */
		private LoanPaymentFormActivity activity = LoanPaymentFormActivity.this;

		/**
		 * Handle response message for service
		 * 
		 * @param msg
		 *            Response message object containing result status.
		 */
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);

			// msg.obj must be a LoanRequest. Any status other than SUCCEEDED is ignored
			// without feedback.
			LoanRequest resMsg = (LoanRequest) msg.obj;
			/*
			 * If status is succeeded start the activity of the pay action
			 */
			if (resMsg.status.equals(LoanRequest.ResultStatus.SUCCEEDED)) {
				Intent intent = new Intent(PaymentFormItem.PAY
						.action);
				// CLEAR_TOP: if the target activity is already in the task, every activity above
				// it is finished.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		}
	}
}
