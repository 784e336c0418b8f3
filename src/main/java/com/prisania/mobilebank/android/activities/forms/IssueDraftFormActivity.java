/*
 * Collects the fields of a draft request, checks them, and shows a confirmation dialog; a bound
 * connection then sends the request. initViews finds the fields, attaches text watchers to amount
 * and account, and fills the account auto-complete from AccountRepository. onClick hides the
 * keyboard, then either opens the account list or, for confirm, runs checks that stop at the first
 * failing field. When all checks pass, a PaymentPassDialog shows a summary. DraftServiceConnection
 * reads the fields plus trsPass and trsPassType into an ISSUE_DRAFT CancelDraftRequest.
 * DraftReplyHandler opens the confirm action's screen on success.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.AccountArrayAdapter;
import com.prisania.mobilebank.android.view.PersianAutoComplete;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;
import com.prisania.mobilebank.android.view.PersianCustomEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import o.AccountRepository;
import o.AccountTextWatcher;
import o.AmountTextWatcher;
import o.AppContext;
import o.CancelDraftRequest;
import o.FormType;
import o.IssueDraftFormItem;
import o.PaymentPassDialog;
import o.ToastUtils;

public class IssueDraftFormActivity extends BaseFormActivity<IssueDraftFormItem> {

	private ImageButton dropButton;

	private PersianCustomAutoComplete accountField;

	private PersianCustomEditText amountField;

	private PersianCustomEditText draftPassField;

	private PersianCustomEditText mobileField;

	/**
	 * Set from outside this class and sent as trs-pass exactly as it stands, null included, so it
	 * must be filled before the connection is made.
	 */
	public String trsPass;

	/**
	 * Sent as trsPassType with the same rule as trsPass: whatever value is present when the
	 * service connects goes out.
	 */
	public String trsPassType;

	private PersianAutoComplete emailField;

	private PersianCustomEditText descriptionField;

	/**
	 * Written by DraftServiceConnection on every send: it is null when the email field is empty
	 * and otherwise holds its text. The same value is passed to ToastUtils.saveEmail.
	 */
	String email;

	// Gives outside callers access to the form's service connections.
	public static ArrayList getConnections(IssueDraftFormActivity activity) {
		// Returns the inherited list itself, not a copy, so callers that change it change this
		// activity's list.
		return activity.connections;
	}

	@Override
	protected final void initViews() {
		super.initViews();
		this.dropButton = (ImageButton) findViewById(R.id.button_drop);
		this.accountField = (PersianCustomAutoComplete) findViewById(R.id.field_account);
		this.amountField = (PersianCustomEditText) findViewById(R.id.field_amount);
		this.amountField.addTextChangedListener(new AmountTextWatcher(
			this.amountField));
		this.draftPassField = (PersianCustomEditText) findViewById(R.id.field_draft_pass);
		this.mobileField = (PersianCustomEditText) findViewById(R.id.field_mobile);
		this.emailField = (PersianAutoComplete) findViewById(R.id.field_email);
		this.descriptionField = (PersianCustomEditText) findViewById(R.id.field_description);
		this.accountField.setOnClickListener(this);
		// A threshold of 1 makes suggestions appear after the first typed character.
		this.accountField.setThreshold(1);
		this.accountField.addTextChangedListener(new AccountTextWatcher(
			this.accountField));
		this.dropButton.setOnClickListener(this);
		// A failure while loading accounts is only printed. The field then has no adapter and
		// offers no suggestions, but the rest of the form still works.
		try {
			ArrayList accounts =
				AccountRepository.getAccounts();
			AccountArrayAdapter adapter =
				new AccountArrayAdapter(AppContext.getContext(),
					R.layout.account_row_view, accounts);
			this.accountField.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public IssueDraftFormActivity() {
		formType = FormType.ISSUE_DRAFT;
		buttons = IssueDraftFormItem.values();
		layoutId = R.layout.activity_issue_draft;
	}

	@Override
	public void onClick(View view) {
		InputMethodManager inputManager = (InputMethodManager) AppContext
			.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Runs on every click, including the drop button and the account field, before the clicked
		// view is identified.
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		if (view.equals(findViewById(R.id.button_drop))) {
			this.accountField.showDropDown();
		} else if (view.equals(findViewById(R.id.field_account))) {
			this.accountField.showDropDown();
		} else if (view.equals(findViewById(IssueDraftFormItem.CONFIRM.viewId))) {
			// Checks run in this order and the first failure wins: empty account, account under 14
			// characters, ToastUtils.validate rejecting it, empty amount, empty draft pass, draft
			// pass under 4 characters, then email format. For example, a 13-character account
			// shows please_enter_a_valid_account_number even when the amount is also empty.
			if (this.accountField.getText() == null
				|| this.accountField.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.invalid_empty_account);
			} else if (this.accountField.getText().length() < 14) {
				ToastUtils.showToast(this,
					R.string.please_enter_a_valid_account_number);
			} else if (!ToastUtils.validate(0, this.accountField.getText()
				.toString())) {
				ToastUtils.showToast(this, R.string.invalid_account);
			} else if (this.amountField.getText() == null
				|| this.amountField.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.invalid_amount);
			} else if (this.draftPassField.getText() == null
				|| this.draftPassField.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.invalid_draft_pass);
			} else if (this.draftPassField.length() < 4) {
				ToastUtils.showToast(this, R.string.invalid_draft_pass_len);
			} else if (!"".equals(this.emailField.getText().toString())) {
				String str = this.emailField.getText().toString();
				Pattern pattern =
					Pattern
						.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
				Matcher matcher = pattern.matcher(str);
				if (!matcher.matches()) {
					ToastUtils.showToast(this, R.string.invalid_email);
				} else {
					// Only builds and shows the dialog, passing this activity both as the context
					// and as the second argument. Nothing is bound here.
					PersianConfirmationDialog paymentPassDialog =
						new PaymentPassDialog(this, this,
							PersianConfirmationDialog.Type.ACCOUNT_PAYMENT_PASS_DIALOG);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						this, R.layout.confirmation_row);
					adapter.add(this.getResources().getString(
						R.string.account_number)
						+ ": " + this.accountField.getText().toString());
					adapter.add(this.getResources().getString(
						R.string.draft_amount)
						+ ": "
						+ this.amountField.getText().toString()
						+ this.getResources().getString(R.string.rial));
					// An empty mobile field still adds the label line to the summary.
					adapter.add(this.getResources().getString(
						R.string.contact_mobile_no)
						+ this.mobileField.getText().toString());
					paymentPassDialog.setContent(adapter);
					paymentPassDialog.show();
				}
			} else {
				// Same summary and dialog as the valid-email branch, used when no email was
				// entered.
				PersianConfirmationDialog paymentPassDialog =
					new PaymentPassDialog(this, this,
						PersianConfirmationDialog.Type.ACCOUNT_PAYMENT_PASS_DIALOG);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.confirmation_row);
				adapter.add(this.getResources().getString(R.string.account_number)
					+ ": " + this.accountField.getText().toString());
				adapter.add(this.getResources().getString(R.string.draft_amount)
					+ ": " + this.amountField.getText().toString()
					+ this.getResources().getString(R.string.rial));
				adapter.add(this.getResources().getString(R.string.contact_mobile_no)
					+ this.mobileField.getText().toString());
				paymentPassDialog.setContent(adapter);
				paymentPassDialog.show();
			}
		}
	}

	/**
	 * Public so it can be created from outside this activity. Every field is read when the service
	 * connects, so the request carries whatever is on screen at that moment.
	 */
	public final class DraftServiceConnection implements ServiceConnection {

		private IssueDraftFormActivity activity;

		public DraftServiceConnection() {
			this.activity = IssueDraftFormActivity.this;
		}

		@Override
		public final void onServiceConnected(ComponentName className, IBinder service) {
			Message message = Message.obtain();
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("acc-num", this.activity.accountField.getText()
					.toString());
				// Strips ASCII commas and U+066C, the Arabic thousands separator, so 1,250,000
				// becomes 1250000.
				data.put("amount", this.activity.amountField.getText()
					.toString().replaceAll("[,\u066c]", ""));
				data.put("draft-pass", this.activity.draftPassField.getText()
					.toString());
				// Mobile and description are added only when non-empty, so the service gets no key
				// at all rather than an empty string.
				if (!this.activity.mobileField.getText().toString().equals("")) {
					data.put("mobNum", this.activity.mobileField.getText()
						.toString());
				}
				data.put("trsPassType", this.activity.trsPassType);
				data.put("trs-pass", this.activity.trsPass);
				// The email key is put only when an email was entered, and the activity's email
				// field is updated on both paths.
				if (this.activity.emailField.getText() == null
					|| this.activity.emailField.getText().toString().equals("")) {
					this.activity.email = null;
				} else {
					this.activity.email = this.activity.emailField.getText()
						.toString();
					data.put("email", this.activity.email);
				}
				if (!this.activity.descriptionField.getText().toString()
					.equals("")) {
					data.put("description", this.activity.descriptionField
						.getText().toString());
				}
				CancelDraftRequest formMessage = new CancelDraftRequest();
				formMessage.type = CancelDraftRequest.CancelDraftRequestType.ISSUE_DRAFT;
				// Unlike the other forms, which use a FormMessage's data, this request carries its
				// map of strings in params.
				formMessage.params = data;
				message.obj = formMessage;
				// Receives null when no email was entered.
				ToastUtils.saveEmail(this.activity.email);
				// The handler has no explicit Looper, so it runs on the thread that calls this
				// callback.
				message.replyTo =
					new Messenger(this.activity.new DraftReplyHandler());
				Messenger messenger = new Messenger(service);
				messenger.send(message);
			} catch (RemoteException e) {
				ToastUtils.showToast(this.activity.getApplicationContext(),
					R.string.your_request_cannot_be_sent);
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName arg0) {

		}

	};

	final class DraftReplyHandler extends Handler {

		private IssueDraftFormActivity activity;

		DraftReplyHandler() {
			this.activity = IssueDraftFormActivity.this;
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			CancelDraftRequest formMessage = (CancelDraftRequest) message.obj;
			// Only SUCCEEDED leads to the next screen, and any other result leaves the form open
			// with no message. resultCode must be non-null, because equals is called on it.
			if (formMessage.resultCode
				.equals(CancelDraftRequest.DraftResultCode.SUCCEEDED)) {
				Intent intent = new Intent(IssueDraftFormItem.CONFIRM.action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivity(intent);
			}
		}
	};
}
