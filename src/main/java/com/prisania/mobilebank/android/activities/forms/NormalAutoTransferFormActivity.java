/*
 * Collects a recurring account-to-account transfer: source account, destination type and account,
 * amount, start date, period length and unit, and repeat count. initViews binds the views,
 * attaches one touch listener and fills the dropdowns from AccountRepository and string-array
 * resources. onTouch opens dropdowns and rebuilds account lists, and onClick validates the fields
 * before showing a confirmation dialog. Once a service is bound, TransferServiceConnection copies
 * the field values into a ServiceRequest and sends it through a Messenger, and ResultHandler
 * handles the reply. selectedSourceType and periodType are set by item-click listeners and read
 * when lists and the request are built.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.AccountArrayAdapter;
import com.prisania.mobilebank.android.view.ParsianDatePicker;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;
import com.prisania.mobilebank.android.view.PersianCustomEditText;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

import o.AccountTextWatcher;
import o.AccountRepository;
import o.AmountTextWatcher;
import o.AutoTransferConfirmDialog;
import o.FormType;
import o.NormalAutoTransferFormButton;
import o.ServiceRequest;
import o.ToastUtils;

/**
 * Acts as the single touch listener for every arrow button and dropdown input, and tells them
 * apart in onTouch by comparing identities.
 */
public class NormalAutoTransferFormActivity extends
		BaseFormActivity<NormalAutoTransferFormButton>
		implements View.OnTouchListener {

	/**
	 * Arrow buttons only open the dropdown of the input next to them and hold no value of their
	 * own.
	 */
	private ImageButton sourceDropButton,
		sourceTypeDropButton, destinationDropButton,
			periodUnitDropButton, repeatDropButton;
	/**
	 * Read directly by TransferServiceConnection when it builds the request, so their text is sent
	 * exactly as the user left it.
	 */
	PersianCustomAutoComplete sourceAccountInput,
		destinationAccountInput, repeatCountInput;
	private PersianCustomAutoComplete sourceTypeInput,
			periodUnitInput;

	PersianCustomEditText amountInput;
	PersianCustomEditText periodLengthInput;
	ParsianDatePicker datePicker;

	/**
	 * 0 selects the user's own accounts (getAccounts) and 1 selects other accounts
	 * (getOtherAccounts) for the destination list; 1 also makes the confirmation dialog ask for a
	 * payment pass. It stays 0 until a source type is picked.
	 */
	private int selectedSourceType;
	/**
	 * Holds the position picked in the period unit list and is sent as per_type; it stays 0 if no
	 * item is ever clicked.
	 */
	private int periodType;

	private GregorianCalendar calendar = new GregorianCalendar();
	AccountArrayAdapter accountAdapter;

	

	/**
	 * Row layout used each time an account adapter is rebuilt in onTouch or after a source type is
	 * chosen.
	 */
	private int itemLayoutId =
			R.layout.multi_line_dropdown_item;
	/**
	 * Assigned from outside this class and copied unchanged into the request as trsPassType.
	 */
	public String transferPassType;
	/**
	 * Starts as an empty string, so the request carries an empty trsPass if no pass was ever set.
	 */
	private String transferPass = "";
	private String initialDate;

	/**
	 * Static setter that lets code outside the activity store the entered transfer pass; it
	 * returns the value it stored.
	 */
	public static String setTransferPass(NormalAutoTransferFormActivity activity, String transferPass) {
		activity.transferPass = transferPass;
		return transferPass;
	}

	/**
	 * Static setter for the period type that returns the value it stored.
	 */
	public static int setPeriodType(NormalAutoTransferFormActivity activity, int periodType) {
		activity.periodType = periodType;
		return periodType;
	}

	/**
	 * Exposes the connections list inherited from BaseFormActivity.
	 */
	public static ArrayList getFormItems(NormalAutoTransferFormActivity activity) {
		return activity.connections;
	}

	/**
	 * Fixes the form type, the button set and the layout used by this form.
	 */
	public NormalAutoTransferFormActivity() {
		super();
		this.formType = FormType.NORMAL_AUTO_TRANSFER;
		// The button set is every NormalAutoTransferFormButton constant.
		buttons = NormalAutoTransferFormButton.values();
		layoutId = R.layout.layout_regular_payment_form;
	}
	

	@Override
	protected final void initViews() {

		super.initViews();

		// Bind nested views
		sourceDropButton = (ImageButton) this.findViewById(
				R.id.arrow_regular_payment_dropdown_source);
		sourceTypeDropButton =
				(ImageButton) this.findViewById(R.id.arrow_regular_payment_dropdown_dest_type);
		destinationDropButton = (ImageButton) this.findViewById(
				R.id.arrow_regular_payment_dropdown_dest);
		periodUnitDropButton = (ImageButton) this.findViewById
				(R.id.arrow_regular_payment_dropdown_period_unit);
		repeatDropButton = (ImageButton) this.findViewById
				(R.id.arrow_regular_payment_dropdown_transfer_frequency);

		sourceAccountInput = (PersianCustomAutoComplete) this
				.findViewById(R.id.input_regular_payment_source);
		sourceTypeInput =
				(PersianCustomAutoComplete) this.findViewById(R.id.input_regular_payment_dest_type);
		destinationAccountInput =
				(PersianCustomAutoComplete) this.findViewById(R.id.input_regular_payment_dest);
		periodLengthInput = (PersianCustomEditText) this
				.findViewById(R.id.input_regular_payment_period_size);
		periodUnitInput = (PersianCustomAutoComplete) this.
				findViewById(R.id.input_regular_payment_period_unit);
		repeatCountInput = (PersianCustomAutoComplete) this.
				findViewById(R.id.input_regular_payment_transfer_frequency);
		amountInput = (PersianCustomEditText) findViewById(R.id.input_regular_payment_amount);
		datePicker = (ParsianDatePicker) findViewById(R.id.input_regular_payment_date);


		// Records the date picker's text as it stands right after the views are bound.
		initialDate = datePicker.getText().toString();

		// A threshold of 1 makes account suggestions appear once one character has been typed.
		sourceAccountInput.setThreshold(1);
		destinationAccountInput.setThreshold(1);

		this.sourceAccountInput
				.addTextChangedListener(new AccountTextWatcher(
						sourceAccountInput));
		this.destinationAccountInput.addTextChangedListener(new AccountTextWatcher(destinationAccountInput));
		amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));

		// Inputs and arrows share this listener, so touching either part of a field opens the same
		// dropdown.
		sourceDropButton.setOnTouchListener(this);
		sourceTypeDropButton.setOnTouchListener(this);
		destinationDropButton.setOnTouchListener(this);
		periodUnitDropButton.setOnTouchListener(this);
		repeatDropButton.setOnTouchListener(this);
		sourceAccountInput.setOnTouchListener(this);
		sourceTypeInput.setOnTouchListener(this);
		destinationAccountInput.setOnTouchListener(this);
		periodUnitInput.setOnTouchListener(this);
		repeatCountInput.setOnTouchListener(this);

		// Picking a destination type replaces the destination account list and clears the
		// destination text.
		sourceTypeInput.setOnItemClickListener(new SourceTypeItemClickListener());

		periodUnitInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The list position itself is the period type; for example, picking the third unit
				// stores 2.
				periodType = position;
			}
		});

		PersianCustomAutoComplete sourceAccountAutoCompleteTextView =
				sourceAccountInput;
		// If getAccounts throws, the adapter is left unset here and the source list stays empty
		// until the field is touched, when onTouch tries again.
		ArrayList sourceAccounts = null;
		try {
			sourceAccounts = AccountRepository.getAccounts();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (sourceAccounts != null) {
			accountAdapter = new AccountArrayAdapter(
					this.getApplicationContext(), R.layout.multi_line_dropdown_item,
					sourceAccounts);
			sourceAccountAutoCompleteTextView.setAdapter(accountAdapter);
		}

		ArrayAdapter<CharSequence> sourceTypeAdapter =
				ArrayAdapter.createFromResource(this, R.array.source_type_items,
						R.layout.segment_spinner_dropdown_item);
		sourceTypeInput.setAdapter(sourceTypeAdapter);

		ArrayAdapter<CharSequence> periodUnitAdapter =
				ArrayAdapter.createFromResource(this, R.array.period_unit_items,
						R.layout.segment_spinner_dropdown_item);
		periodUnitInput.setAdapter(periodUnitAdapter);

		ArrayAdapter<CharSequence> repeatCountAdapter =
				ArrayAdapter.createFromResource(this, R.array.repeat_count_items,
						R.layout.segment_spinner_dropdown_item);
		repeatCountInput.setAdapter(repeatCountAdapter);
	}

	@Override
	public void onClick(View v) {

		// Only the CONFIRM button is handled. The checks run in order, and the first one that
		// fails shows its toast and returns, so no dialog opens.
		if(v.equals(findViewById(NormalAutoTransferFormButton.CONFIRM.viewId))) {

			if ((sourceAccountInput.getText() == null) ||
					sourceAccountInput.getText().toString().equals("")) {
				ToastUtils.showToast(this, 
						R.string.dialog_message_source_account_empty);
				return;
			} else if ((destinationAccountInput.getText() == null) ||
					destinationAccountInput.getText().toString().equals("")) {
				ToastUtils.showToast(this, 
						R.string.dialog_message_destination_account_empty);
				return;
			} else if (!ToastUtils.validate(0, destinationAccountInput.getText().toString())) {
				ToastUtils.showToast(this,
						R.string.dialog_message_destination_account_invalid);
				return;
			} else if ((amountInput.getText() == null) ||
					amountInput.getText().toString().equals("")) {
				ToastUtils.showToast(this, 
						R.string.dialog_message_amount_empty);
				return;
			} else if ((periodLengthInput.getText() == null) ||
					periodLengthInput.getText().toString().equals("")) {
				ToastUtils.showToast(this,
						R.string.dialog_message_period_length_empty);
				return;
			} else if ((periodUnitInput.getText() == null) ||
					periodUnitInput.getText().toString().equals("")) {
				ToastUtils.showToast(this,
						R.string.dialog_message_period_unit_empty);
				return;
			} else if ((repeatCountInput.getText() == null) ||
					repeatCountInput.getText().toString().equals("")) {
				ToastUtils.showToast(this,
						R.string.dialog_message_repeat_count_empty);
				return;
			} else if (sourceAccountInput.getText().toString().equals(destinationAccountInput.getText().toString())) {
				ToastUtils.showToast(this, 
						R.string.dialog_message_source_and_destination_account_are_similar);
				return;
			}

			PersianConfirmationDialog.Type dialogType =
					PersianConfirmationDialog.Type.NOTIFICATION_DIALOG;
			// A transfer to another person's account (type 1) needs the payment-pass variant of
			// the dialog; own-account transfers get a plain notification dialog.
			if (selectedSourceType == 1) {
				// We should request payment pass
				dialogType = PersianConfirmationDialog.Type.ACCOUNT_PAYMENT_PASS_DIALOG;
			}

			final PersianConfirmationDialog confirmationDialog =
					new AutoTransferConfirmDialog(this, this, dialogType);
			// Builds one "label: value" line per field, in form order, for the dialog to show.
			ArrayAdapter<String> contentAdapter =
					new ArrayAdapter<String>(NormalAutoTransferFormActivity.this,
							R.layout.segment_spinner_dropdown_item);

			contentAdapter.add(getResources().getString(R.string.label_source_account) + ": " +
					sourceAccountInput.getText().toString());
			contentAdapter.add(getResources().getString(R.string.label_destination_type) + ": " +
					sourceTypeInput.getText().toString());
			contentAdapter.add(getResources().getString(R.string.label_destination_account) + ": " +
					destinationAccountInput.getText().toString());
			contentAdapter.add(getResources().getString(R.string.label_amount) + ": " +
					amountInput.getText().toString());
			contentAdapter.add(getResources().getString(R.string.label_date_for_transfer) + ": " +
					datePicker.getText().toString());
			contentAdapter.add(getResources().getString(R.string.label_period_size) + ": " +
					periodLengthInput.getText().toString());
			contentAdapter.add(getResources().getString(R.string.label_period_unit) + ": " +
					periodUnitInput.getText().toString());
			contentAdapter.add(getResources().getString(R.string.label_transfer_frequency) + ": " +
					repeatCountInput.getText().toString());

			confirmationDialog.setContent(contentAdapter);
			confirmationDialog.show();
		}
	}

	/**
	 * Always returns false, so the touched view still receives the event and keeps its normal
	 * focus and text handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.equals(sourceDropButton)) {
			sourceAccountInput.showDropDown();
		} else if (v.equals(sourceAccountInput)) {

			// The source adapter is rebuilt on every touch, so the list reflects the repository's
			// current accounts; a failure leaves the previous adapter in place.
			try {
				accountAdapter = new AccountArrayAdapter(
						this.getApplicationContext(), itemLayoutId, AccountRepository.getAccounts());
				sourceAccountInput.setAdapter(accountAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Passes the event and the clear icon to handleDrawableTouch for the source field.
			ToastUtils.handleDrawableTouch(event, 
					getResources().getDrawable(R.drawable.ic_clear_text), sourceAccountInput);
		} else if (v.equals(sourceTypeDropButton) || v.equals(sourceTypeInput)) {
			sourceTypeInput.showDropDown();
		} else if (v.equals(destinationDropButton)) {
			destinationAccountInput.showDropDown();
		} else if (v.equals(destinationAccountInput)) {

			// Until a destination type is chosen, touching the destination field changes nothing,
			// and clear-icon handling is skipped too.
			if (!sourceTypeInput.getText().toString().equals("")) {
				try {
					// Same type mapping as SourceTypeItemClickListener: 0 loads own accounts and 1
					// loads other accounts.
					if (selectedSourceType == 0) {
						accountAdapter = new AccountArrayAdapter(
								this.getApplicationContext(), itemLayoutId,
								AccountRepository.getAccounts());
						destinationAccountInput.setAdapter(accountAdapter);
					} else if (selectedSourceType == 1) {
						accountAdapter = new AccountArrayAdapter(
								this.getApplicationContext(), itemLayoutId,
								AccountRepository.getOtherAccounts());
						destinationAccountInput.setAdapter(accountAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				ToastUtils.handleDrawableTouch(event, 
						getResources().getDrawable(R.drawable.ic_clear_text), destinationAccountInput);
			}


		} else if (v.equals(periodUnitDropButton) || v.equals(periodUnitInput)) {
			periodUnitInput.showDropDown();
		} else if (v.equals(repeatDropButton) || v.equals(repeatCountInput)) {
			repeatCountInput.showDropDown();
		}

		return false;
	}

	/**
	 * Receives the service reply. msg.obj is cast to ServiceRequest, and only a SUCCEEDED status
	 * starts the CONFIRM action with FLAG_ACTIVITY_CLEAR_TOP; every other status is ignored here.
	 */
	final class ResultHandler extends Handler {

		private NormalAutoTransferFormActivity activity;

		ResultHandler() {
			this.activity = NormalAutoTransferFormActivity.this;
		}

		@Override
		public final void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (((ServiceRequest) msg.obj).status.equals(ServiceRequest.ResultStatus
					.SUCCEEDED)) {
				Intent detailsIntent = new Intent(NormalAutoTransferFormButton
						.CONFIRM.action);
				detailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(detailsIntent);
			}
		}
	}

	/**
	 * Keeps the destination list in step with the chosen destination type.
	 */
	final class SourceTypeItemClickListener implements AdapterView.OnItemClickListener {

		private NormalAutoTransferFormActivity activity;
		SourceTypeItemClickListener() {
			this.activity = NormalAutoTransferFormActivity.this;
		}
		@Override
		public final void onItemClick(AdapterView<?> videoViewAdapterView, View videoView, int position, long id) {

			// Clears the destination text so that an account picked from the previous list is not
			// kept under the new type.
			if (activity.destinationAccountInput.getText() != null) {
				activity.destinationAccountInput.setText("");
			}
			try {
				// Positions other than 0 and 1 leave selectedSourceType and the adapter unchanged.
				if (position == 0) {
					activity.selectedSourceType = position;
					activity.accountAdapter = new AccountArrayAdapter(
							activity.getApplicationContext(), activity.itemLayoutId,
							AccountRepository.getAccounts());
					activity.destinationAccountInput.setAdapter(activity.accountAdapter);
				} else if (position == 1) {
					activity.selectedSourceType = position;
					activity.accountAdapter = new AccountArrayAdapter(
							activity.getApplicationContext(), activity.itemLayoutId,
							AccountRepository.getOtherAccounts());
					activity.destinationAccountInput.setAdapter(activity.accountAdapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the transfer request once the service connects; the reply comes back to ResultHandler.
	 */
	public final class TransferServiceConnection implements
			ServiceConnection {

		private NormalAutoTransferFormActivity activity;
		public TransferServiceConnection() {
			this.activity = NormalAutoTransferFormActivity.this;
		}

		@Override
		public final void onServiceConnected(ComponentName className,
				IBinder service) {

			// The message object is filled in before it is sent, since the service reads the
			// request from msg.obj.
			Message msg = Message.obtain();

			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("acc-num",
						activity.sourceAccountInput.getText().toString());
				data.put("destination_acc_num", activity.destinationAccountInput
						.getText().toString());
				data.put("amount",
						activity.amountInput.getText().toString().replaceAll("[,\u066c]", ""));
				data.put("date", activity.datePicker.getText().toString());
				data.put("per_len", activity.periodLengthInput
						.getText().toString());
				// The period type is sent as a decimal string of the list position, e.g. "2".
				data.put("per_type", String.valueOf(activity.periodType));
				data.put("repeat_count", activity.repeatCountInput
						.getText().toString());
				// Sends the pass stored through setTransferPass, or an empty string if none was
				// stored.
				data.put("trsPass", activity.transferPass);
				data.put("trsPassType", activity.transferPassType);

				ServiceRequest request = new ServiceRequest();
				request.type = ServiceRequest.RequestType
						.NORMAL_AUTO_TRANSFER;
				request.params = data;

				msg.obj = request;
				// Sets replyTo so the service can post its result back to a new ResultHandler.
				msg.replyTo = new Messenger(new ResultHandler());

				// If send throws RemoteException, a connection-failure toast is shown and nothing
				// else is retried.
				new Messenger(service).send(msg);

			} catch (RemoteException e) {
				ToastUtils.showToast(this.activity.getApplicationContext(),
						R.string.dialog_message_connection_failure);
			}
		}

		/**
		 * Disconnection needs no cleanup because the connection holds no state of its own.
		 */
		@Override
		public final void onServiceDisconnected(ComponentName className) {

		}
	}

}
