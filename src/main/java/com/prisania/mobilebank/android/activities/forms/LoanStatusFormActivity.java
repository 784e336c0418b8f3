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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.LoanArrayAdaptor;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;

import o.AccountTextWatcher;
import o.AppContext;
import o.FormType;
import o.Loan;
import o.LoanDao;
import o.LoanRequest;
import o.LoanStatusService;
import o.StatusFormItem;
import o.ToastUtils;

/**
 * An activity for loan status form.
 */
public class LoanStatusFormActivity extends BaseFormActivity<StatusFormItem>
		implements View.OnTouchListener {

	/**
	 * Button to drop down list of saved loans or filed to choose new one
	 */
	private ImageButton dropButton;
	/**
	 * Field to enter loan number
	 */
	private PersianCustomAutoComplete loanField;
	/**
	 * Adapter to display items of drop down list (auto complete) on touching
	 * drop down button
	 */
	private LoanArrayAdaptor loanAdapter;

	/**
	 * Creates new instance of activity by attributes required for this class
	 * bottom in inheritance sequence
	 * 
	 * @see #formType
	 * @see #buttons
	 * @see #layoutId
	 */
	public LoanStatusFormActivity() {
		formType = FormType.LOAN_STATUS;
		buttons = StatusFormItem.values();
		layoutId = R.layout.loan_status_form;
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
		 * Attach button and field from view
		 */
		dropButton = (ImageButton) findViewById(R.id.loan_to_select_button);
		loanField = (PersianCustomAutoComplete) findViewById(R.id.loan_to);
		/*
		 * Set field and button on touch listener to display its drop down items
		 */
		dropButton.setOnTouchListener(this);
		loanField.setOnTouchListener(this);
		loanField.addTextChangedListener(new AccountTextWatcher(loanField));
		loanField.addTextChangedListener(new AccountTextWatcher(loanField));
		/*
		 * Set drop down items of field
		 */
		Context appContext = getApplicationContext();
		/*
		 * Load saved loans
		 */
		if (LoanDao.instance == null)
			LoanDao.instance = new LoanDao();
		String userId = "" + AppContext.getSession().userId;
		ContentValues loan = new ContentValues();
		loan.put(Loan.LoanColumns.USER_ID.columnName, userId);
		// Not wrapped in try, so a query failure here propagates out of initViews, unlike the
		// reload in onTouch.
		ArrayList loans = LoanDao.instance
				.query(loan, new ArrayList<>(), "");
		loanAdapter = new LoanArrayAdaptor(appContext,
				loans);
		loanField.setAdapter(loanAdapter);
	}

	/**
	 * Binds to the status service to send the entered loan number
	 */
	@Override
	public void onClick(View view) {
		/*
		 * Handle submit button click events
		 */
		if (view.equals(findViewById(StatusFormItem.CONFIRM.viewId))) {
			if (loanField.getText() == null
					|| loanField.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.enter_loan_number);
				return;
			}

			// Shown at click time, before binding or any service reply.
			ToastUtils.showToast(this, R.string.succeeded_submit_permission);
			Intent intent = new Intent(this, LoanStatusService.class);
			ServiceConnection serviceConnection = new StatusServiceConnection();
			// Every confirm click binds again with a new connection, and each connection is added
			// to connections.
			connections.add(serviceConnection);
			// BIND_AUTO_CREATE starts the service if needed. onServiceConnected runs later, so the
			// request carries the field's text at that moment, not at the click.
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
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
		if (view.equals(dropButton)) {
			// The button only opens the current list; touching the field reloads it.
			loanField.showDropDown();
		} else if (loanField.equals(view)) {
			/*
			 * Reload saved loans
			 */
			try {
				// If the reload throws, finish() is called and the previous adapter is set again
				// below.
				Context appContext = getApplicationContext();
				if (LoanDao.instance == null)
					LoanDao.instance = new LoanDao();
				String userId = "" + AppContext.getSession().userId;
				ContentValues loan = new ContentValues();
				loan.put(Loan.LoanColumns.USER_ID.columnName,
						userId);
				ArrayList loans = LoanDao.instance.query(
						loan, new ArrayList<>(), "");
				loanAdapter = new LoanArrayAdaptor(
						appContext, loans);
			} catch (Exception exp) {
				exp.printStackTrace();
				finish();
			}
			loanField.setAdapter(loanAdapter);
		}
		// Runs for any touched view, including the drop button, and always acts on loanField.
		ToastUtils.handleDrawableTouch(event,
				getResources().getDrawable(R.drawable.ic_menu_reorder),
				loanField);
		// Returning false lets the touched view also handle the event itself.
		return false;
	}

	/**
	 * Service connection that sends the status request when the service is
	 * connected
	 */
	final class StatusServiceConnection implements ServiceConnection {

		/**
		 * Instance of outer class for accessing off the outer class fields
		 */
		private LoanStatusFormActivity activity = LoanStatusFormActivity.this;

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
				 * Add params from activity inputs (status parameters)
				 */
				HashMap<String, String> params = new HashMap<String, String>();
				// The loan number is the only parameter sent.
				params.put("loan-num",
						activity.loanField.getText().toString());
				LoanRequest reqObj = new LoanRequest();
				reqObj.requestType = LoanRequest.RequestType.LOAN_STATUS;
				reqObj.params = params;
				reqMsg.obj = reqObj;
				// The handler is created on the main thread, where ServiceConnection callbacks
				// run, so replies are handled there.
				reqMsg.replyTo = new Messenger(new StatusReplyHandler());
				Messenger outMessenger = new Messenger(binder);
				outMessenger.send(reqMsg);
			} catch (RemoteException remExp) {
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
	final class StatusReplyHandler extends Handler {

		/**
		 * Instance of outer class for accessing off the outer class fields
		 */
		private LoanStatusFormActivity activity = LoanStatusFormActivity.this;

		/**
		 * Handle response message for service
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
			 * If status is succeeded start the activity of the confirm action
			 */
			if (resMsg.status.equals(LoanRequest.ResultStatus.SUCCEEDED)) {
				Intent intent = new Intent(StatusFormItem.CONFIRM
						.action);
				// CLEAR_TOP finishes the activities above an existing instance of the target in
				// the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		}
	}
}
