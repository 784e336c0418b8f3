/*
 * Builds the draft report form, which collects a draft number, a date range, an amount range and a
 * condition picked from an autocomplete list. On confirm it binds to CancelDraftService and sends
 * these values as a REPORT-type CancelDraftRequest. onClick starts the bind and records the
 * connection in the inherited connections list. ReportServiceConnection reads the views and the
 * conditionDraft field only once the service connects, then sends one Message whose replyTo is a
 * ReportReplyHandler.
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
import com.prisania.mobilebank.android.view.ParsianDatePicker;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;
import com.prisania.mobilebank.android.view.PersianCustomEditText;

import java.util.HashMap;
import java.util.Map;

import o.AppContext;
import o.AutoCompleteItemClickListener;
import o.AutoCompleteTouchListener;
import o.CancelDraftRequest;
import o.CancelDraftService;
import o.FormType;
import o.ReportDraftButton;
import o.ToastUtils;

public class ReportDraftFormActivity extends BaseFormActivity<ReportDraftButton> {

	private ImageButton dropdownButton;
	private PersianCustomEditText draftIdField;
	private ParsianDatePicker fromDatePicker, toDatePicker;
	PersianCustomEditText fromAmountField, toAmountField;
	private PersianCustomAutoComplete conditionAutoComplete;

	/**
	 * Index of the chosen condition, sent as "conditionDraft". It is 0 by default and is reset to
	 * 0 on confirm whenever the autocomplete text is empty.
	 */
	private int conditionDraft = 0;

	// Used by the autocomplete listeners to store the selected condition
	public static int setConditionDraft(ReportDraftFormActivity activity, int value) {
		activity.conditionDraft = value;
		return value;
	}

	public static PersianCustomAutoComplete getConditionAutoComplete(ReportDraftFormActivity activity) {
		return activity.conditionAutoComplete;
	}

	/**
	 * The constructor only fills the inherited fields the base form reads: the form type, every
	 * ReportDraftButton value and the layout resource.
	 */
	public ReportDraftFormActivity() {
		formType = FormType.REPORT_DRAFT;
		buttons = ReportDraftButton.values();
		layoutId = R.layout.draft_report_form;
	}

	@Override
	protected final void initViews() {
		super.initViews();

		dropdownButton = (ImageButton) findViewById(R.id.dropDawnButton);
		draftIdField = (PersianCustomEditText) findViewById(R.id.input_draftNo);
		fromDatePicker = (ParsianDatePicker) findViewById(R.id.datepicker_fromDate);
		toDatePicker = (ParsianDatePicker) findViewById(R.id.datepicker_toDate);
		fromAmountField = (PersianCustomEditText) findViewById(R.id.input_fromAmount);
		toAmountField = (PersianCustomEditText) findViewById(R.id.input_toAmount);
		dropdownButton.setOnClickListener(this);

		conditionAutoComplete = (PersianCustomAutoComplete) findViewById(R.id.input_condition);
		conditionAutoComplete
				.setOnTouchListener(new AutoCompleteTouchListener(this));

		conditionAutoComplete
				.setOnItemClickListener(new AutoCompleteItemClickListener(this));

		// The list entries come from the condition_draft string array.
		ArrayAdapter<CharSequence> conditionAdapter = ArrayAdapter
				.createFromResource(this, R.array.condition_draft,
						R.layout.sherlock_spinner_item);

		conditionAutoComplete.setAdapter(conditionAdapter);
		// On this EditText subclass, setSelection(0) moves the text cursor to position 0; it does
		// not pick a list entry.
		conditionAutoComplete.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		// The soft keyboard is hidden on every click, before the clicked view is identified.
		InputMethodManager imm = (InputMethodManager) AppContext.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Views are matched by comparing them with fresh findViewById results; both the first and
		// second branches only open the condition list.
		if (v.equals(findViewById(R.id.input_transfer_reason))) {
			conditionAutoComplete.showDropDown();
		} else if (v.equals(findViewById(R.id.dropDawnButton))) {
			conditionAutoComplete.showDropDown();
		} else if (v.equals(findViewById(ReportDraftButton.CONFIRM.id))) {
			// An empty field sends condition 0 instead of a selection made earlier and then
			// cleared.
			if (conditionAutoComplete.getText() == null
					|| conditionAutoComplete.getText().toString().equals("")) {
				conditionDraft = 0;
			}
			ToastUtils.showToast(this, R.string.progressDialogMessage);
			// The form values are read later, in onServiceConnected, not here. Each confirm click
			// creates, records and binds a new connection, so repeated clicks send repeated
			// requests.
			Intent bind = new Intent(this, CancelDraftService.class);
			ReportServiceConnection serviceConnection = new ReportServiceConnection();
			connections.add(serviceConnection);
			bindService(bind, serviceConnection, BIND_AUTO_CREATE);

		}

	}

	final class ReportServiceConnection implements ServiceConnection {
		private ReportDraftFormActivity activity;

		ReportServiceConnection() {
			activity = ReportDraftFormActivity.this;
		}

		@Override
		public final void onServiceConnected(final ComponentName name,
				final IBinder binder) {
			Message msg = Message.obtain();
			try {
				Map<String, String> form = new HashMap<String, String>();
				// The draft number and both amounts are optional and go into the map only when
				// non-empty, while both dates are always sent. Commas and U+066C separators are
				// stripped, so "1,250,000" becomes "1250000".
				if (activity.draftIdField.getText().length() != 0) {
					form.put("draftId", activity.draftIdField
							.getText().toString()
							.replaceAll("[,\u066C]", ""));
				}
				form.put("fromDate", activity.fromDatePicker
						.getText().toString());
				form.put("toDate", activity.toDatePicker
						.getText().toString());
				if (activity.fromAmountField.getText().length() != 0) {
					form.put("fromAmount", activity.fromAmountField
							.getText().toString().replaceAll("[,\u066C]", ""));
				}
				if (activity.toAmountField.getText().length() != 0) {
					form.put("toAmount", activity.toAmountField
							.getText().toString().replaceAll("[,\u066C]", ""));
				}
				// Always sent, as a decimal string such as "0" or "3".
				form.put("conditionDraft", "" + activity.conditionDraft);

				CancelDraftRequest cancelDraftRequest = new CancelDraftRequest();
				cancelDraftRequest.type = CancelDraftRequest.CancelDraftRequestType.REPORT;
				cancelDraftRequest.params = form;
				msg.obj = cancelDraftRequest;
				// Android calls onServiceConnected on the main thread, so the reply handler
				// created here is tied to the main looper.
				msg.replyTo = new Messenger(activity.new ReportReplyHandler());

				Messenger messenger = new Messenger(binder);
				messenger.send(msg);

			} catch (RemoteException e) {
				ToastUtils.showToast(activity.getApplicationContext(),
						R.string.error_remote_service_exception);
			}

		}

		@Override
		public final void onServiceDisconnected(final ComponentName name) {
			// Unused
		}
	}

	final class ReportReplyHandler extends Handler {
		private ReportDraftFormActivity activity;

		ReportReplyHandler() {
			activity = ReportDraftFormActivity.this;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	}
}
