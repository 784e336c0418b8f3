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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

import java.util.ArrayList;
import java.util.HashMap;

import o.AppContext;
import o.ContactDao;
import o.ContactItem;
import o.FormType;
import o.Loan;
import o.LoanDao;
import o.LoanRequest;
import o.MediaItem;
import o.ReportAccountDao;
import o.ReportConfirmationDialog;
import o.ReportFormItem;
import o.ReportLongClickListener;
import o.ToastUtils;

/**
 * An activity for sending loan reports by fax or email.
 */
public class LoanSendReportToMediaFormActivity extends
		BaseFormActivity<ReportFormItem> implements
		AdapterView.OnItemSelectedListener {

	/**
	 * Spinner to select and display saved loan or enter new one
	 */
	Spinner loanSpinner;
	/**
	 * Spinner to select and display report methods
	 */
	public Spinner methodSpinner;

	/**
	 * Field tells user to enter target address according to report method. It
	 * is fax or email field in pairs
	 */
	private TextView targetLabel;
	/**
	 * Field is attached to {@link #targetLabel} to display user's input
	 * according to report method. It is fax or email field in pairs
	 */
	public EditText reportTargetField;

	/**
	 * List of saved emails which selected when {@link #methodSpinner}'s
	 * selected item is email
	 */
	private ArrayList emailList;
	/**
	 * List of saved fax numbers which selected when {@link #methodSpinner}'s
	 * selected item is fax
	 */
	private ArrayList faxList;

	/**
	 * Returns email items of this activity.
	 * 
	 * @param reportFormActivity
	 *            the instance of this activity
	 * @return saved emails of the user
	 *         {@link LoanSendReportToMediaFormActivity#emailList}
	 */
	public static ArrayList getEmailList(
			LoanSendReportToMediaFormActivity reportFormActivity) {
		// Returns the live list, which is null until initViews has loaded it.
		return reportFormActivity.emailList;
	}

	/**
	 * Returns report items of this activity.
	 * 
	 * @param reportFormActivity
	 *            the instance of this activity
	 * @return items of this activity: {@link #connections}
	 */
	public static ArrayList getReportItems(
			LoanSendReportToMediaFormActivity reportFormActivity) {
		// Returns the activity's own items list, not a copy.
		return reportFormActivity.connections;
	}

	/**
	 * Returns fax items of this activity.
	 * 
	 * @param reportFormActivity
	 *            the instance of this activity
	 * @return saved fax numbers of the user
	 *         {@link LoanSendReportToMediaFormActivity#faxList}
	 */
	public static ArrayList getFaxList(
			LoanSendReportToMediaFormActivity reportFormActivity) {
		return reportFormActivity.faxList;
	}

	/**
	 * Creates new instance of activity by attributes required for this class
	 * bottom in inheritance sequence
	 * 
	 * @see #formType
	 * @see #buttons
	 * @see #layoutId
	 */
	public LoanSendReportToMediaFormActivity() {
		formType = FormType.LOAN_REPORT_TO_MEDIA;
		layoutId = R.layout.loan_report_to_media_form;
		buttons = ReportFormItem.values();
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
		 * Attach spinners and fields from view
		 */
		loanSpinner = (Spinner) findViewById(R.id.loan_to);
		methodSpinner = (Spinner) findViewById(R.id.report_method);
		/*
		 * Set item selected listener
		 */
		loanSpinner.setOnItemSelectedListener(this);
		// Listeners are attached before the adapters. The spinner reports its initial selection
		// during layout, after initViews returns, so faxList and emailList are loaded by then.
		methodSpinner.setOnItemSelectedListener(this);
		/*
		 * Load items to loan list
		 */
		if (LoanDao.instance == null)
			LoanDao.instance = new LoanDao();
		String userId = "" + AppContext.getSession().userId;
		ContentValues loan = new ContentValues();
		loan.put(Loan.LoanColumns.USER_ID.columnName, userId);
		// Not wrapped in try, so a query failure propagates out of initViews.
		ArrayList loans = LoanDao.instance
				.query(loan, new ArrayList<>(), "");
		// Each loan is displayed as its toString(). The same string becomes the dialog line and
		// the "loan-num" request value.
		ArrayAdapter loanAdapter = new ArrayAdapter(
				this, R.layout.persian_list_item, loans);
		loanSpinner.setAdapter(loanAdapter);
		/*
		 * Load items to report method list
		 */
		ArrayAdapter<CharSequence> reportMethodAdapter = ArrayAdapter
				.createFromResource(this, R.array.report_methods_array,
						R.layout.persian_list_item);
		// Position 0 of report_methods_array is treated as fax and every other position as email.
		// The same rule applies in onItemSelected and in the request.
		methodSpinner.setAdapter(reportMethodAdapter);
		/*
		 * Attach fields from view
		 */
		reportTargetField = (EditText) findViewById(R.id.report_target);
		targetLabel = (TextView) findViewById(R.id.report_target_label);
		/*
		 * Load items to fax list
		 */
		if (ReportAccountDao.instance == null)
			ReportAccountDao.instance = new ReportAccountDao();
		String faxUserId = "" + AppContext.getSession().userId;
		ContentValues fax = new ContentValues();
		fax.put(MediaItem.Column.USER_ID.columnName, faxUserId);
		// Saved fax entries are read back as MediaItem in onItemSelected.
		faxList = ReportAccountDao.instance.query(fax,
				new ArrayList<>(), "");
		/*
		 * Load items to email list
		 */
		if (ContactDao.instance == null)
			ContactDao.instance = new ContactDao();
		// Holds the session user id, same as userId above; contact rows are filtered by it.
		String email = "" + AppContext.getSession().userId;
		ContentValues emailVal = new ContentValues();
		emailVal.put(ContactItem.Column.USER_ID.columnName,
				email);
		// Saved contacts are read back as ContactItem, and their email is used.
		emailList = ContactDao.instance.query(emailVal,
				new ArrayList<>(), "");
		/*
		 * Set long click listener on target field
		 */
		reportTargetField.setOnLongClickListener(new ReportLongClickListener(
				this));
	}

	/**
	 * Validates the target address and shows the confirmation dialog
	 */
	@Override
	public void onClick(View view) {
		/*
		 * Handle submit button click events
		 */
		if (view.equals(findViewById(ReportFormItem.SEND.viewId))) {

			// The loan (a saved loan must be selected) and the target are checked here; the method
			// comes from its spinner's selection.
			if (loanSpinner.getSelectedItem() == null) {
				ToastUtils.showToast(this, R.string.choose_loan_error);
				return;
			}
			if (reportTargetField.getText() == null
					|| reportTargetField.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.enter_target_address);
				return;
			}
			/*
			 * Show confirmation dialog
			 */
			PersianConfirmationDialog depositConfirmDialog = new ReportConfirmationDialog(
					this, this,
					PersianConfirmationDialog.Type.NOTIFICATION_DIALOG);
			// The rows are loan, method, then target, labeled with whichever label is currently
			// shown.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.persian_list_item);
			/*
			 * Add selected values to adapter
			 */
			adapter.add(getResources().getString(R.string.loan_number_label)
					+ ": " + loanSpinner.getSelectedItem());
			/*
			 * Add selected method to adapter
			 */
			adapter.add(getResources().getString(R.string.technique_label)
					+ ": " + methodSpinner.getSelectedItem().toString());
			/*
			 * Add target to adapter
			 */
			adapter.add(targetLabel.getText().toString() + ": "
					+ reportTargetField.getText());
			/*
			 * Add adapter to dialog
			 */
			depositConfirmDialog.setContent(adapter);
			depositConfirmDialog.show();
		}
	}

	/**
	 * Sets target description label and target field value
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Selections on the loan spinner are ignored; only a method change updates the target
		// field.
		if (parent.equals(methodSpinner)) {
			// Each method change overwrites the target with the first saved entry for that method,
			// or clears it if none is saved, discarding typed text.
			if (position == 0) {
				targetLabel.setText(getResources().getString(
						R.string.fax_number_label));
				if (!faxList.isEmpty())
					reportTargetField
							.setText(((MediaItem) faxList
									.get(0)).address);
				else
					reportTargetField.setText("");
			} else {
				targetLabel.setText(getResources().getString(
						R.string.email_address_label));
				if (!emailList.isEmpty())
					reportTargetField.setText(((ContactItem) emailList
							.get(0)).address);
				else
					reportTargetField.setText("");
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		/*
		 * Don't need to do anything
		 */
	}

	/**
	 * Service connection that sends the report request when the service is
	 * connected
	 */
	public final class ReportServiceConnection implements
			ServiceConnection {

		/**
		 * Instance of outer class for accessing off the outer class fields
		 */
		private LoanSendReportToMediaFormActivity activity = LoanSendReportToMediaFormActivity.this;

		/**
		 * Generates request message by bundling activity inputs as a map into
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
			 * Create request message
			 */
			Message reqMsg = Message.obtain();
			try {
				/*
				 * Add params from activity inputs (report parameters)
				 */
				HashMap<String, String> params = new HashMap<String, String>();
				// Read when the service connects, not when SEND was clicked.
				params.put("loan-num", activity.loanSpinner
						.getSelectedItem().toString());
				// Exactly one of "fax-num" or "email-address" is sent, chosen by the same
				// position-0 rule.
				if (activity.methodSpinner.getSelectedItemPosition() == 0)
					params.put("fax-num",
							activity.reportTargetField.getText().toString());
				else
					params.put("email-address",
							activity.reportTargetField.getText().toString());

				LoanRequest reqObj = new LoanRequest();
				reqObj.requestType = LoanRequest.RequestType.SEND_REPORT_STATUS;
				reqObj.params = params;

				reqMsg.obj = reqObj;
				// Replies are handled on the main thread, where this callback runs.
				reqMsg.replyTo = new Messenger(new ReportReplyHandler());
				Messenger outMessenger = new Messenger(binder);
				outMessenger.send(reqMsg);
			} catch (RemoteException remExp) {
				ToastUtils.showToast(activity.getApplicationContext(),
						R.string.service_error);
			}

		}

		/**
		 * Nothing to do with it, it will just stop
		 */
		@Override
		public final void onServiceDisconnected(ComponentName className) {
		}

	}

	/**
	 * Handles service response
	 */
	final class ReportReplyHandler extends Handler {

		/**
		 * Instance of outer class for accessing off the outer class fields
		 */
		private LoanSendReportToMediaFormActivity activity = LoanSendReportToMediaFormActivity.this;

		/**
		 * Handles response message for service
		 * 
		 * @param msg
		 *            Response message object containing result status.
		 */
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);

			// msg.obj must be a LoanRequest. Statuses other than SUCCEEDED are ignored.
			LoanRequest resMsg = (LoanRequest) msg.obj;
			/*
			 * If status is succeeded start the activity of the send action
			 */
			if (resMsg.status.equals(LoanRequest.ResultStatus.SUCCEEDED)) {
				Intent intent = new Intent(ReportFormItem.SEND
						.action);
				// CLEAR_TOP finishes the activities above an existing instance of the target in
				// the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		}
	}
}
