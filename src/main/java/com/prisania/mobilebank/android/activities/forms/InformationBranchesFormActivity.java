/*
 * Searches bank branches by a single code through RemoteService. The code is treated as a post
 * code or a branch code depending on searchType, which is changed only through the static
 * setSearchType. The suggestion field lists fixed values from a string-array resource, and its
 * item clicks go to a SuggestionClickListener holding this form. A tap on SEND with a non-empty
 * code binds the service. The connector then sends a BRANCHES FormMessage, and ResultHandler opens
 * SEND's action when the result code is SUCCEEDED.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.HashMap;

import o.BranchesButton;
import o.FormMessage;
import o.FormType;
import o.RemoteService;
import o.SuggestionClickListener;
import o.ToastUtils;

/**
 * Information Branches Form
 */
public class InformationBranchesFormActivity extends
		BaseFormActivity<BranchesButton> implements OnTouchListener {

	private ImageButton dropdownButton;
	private PersianCustomAutoComplete suggestionInput;
	/**
	 * Package-private so the inner connector can read the code when the service connects.
	 */
	EditText codeInput;

	/**
	 * Stays 0 until setSearchType is called, and 0 selects a branch-code search.
	 */
	private int searchType;

	public InformationBranchesFormActivity() {
		formType = FormType.INFO_BRANCHES;
		buttons = BranchesButton.values();
		layoutId = R.layout.form_info_branches;
	}

	@Override
	protected final void initViews() {
		super.initViews();

		dropdownButton = (ImageButton) findViewById(R.id.ibtn_search_suggestion);
		suggestionInput = (PersianCustomAutoComplete) findViewById(R.id.ti_search_suggestion);
		codeInput = (EditText) findViewById(R.id.et_branch_code);

		dropdownButton.setOnTouchListener(this);
		suggestionInput.setOnTouchListener(this);
		// The listener gets the form itself, so it can act on it, for example by calling
		// setSearchType.
		suggestionInput.setOnItemClickListener(new SuggestionClickListener(this));
		// The suggestions come from a fixed resource array, not from user data.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.searchSuggestionValues,
				R.layout.spinner_info_bill_item);
		suggestionInput.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(findViewById(BranchesButton.SEND.viewId))) {
			// The code is only checked for being present; its digits and length are not checked.
			if (codeInput.getText() == null
					|| codeInput.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.form_toast_branch_number_invalid);
			} else {
				ToastUtils.showToast(this, R.string.form_toast_request_sending);
				Intent intent = new Intent(this, RemoteService.class);
				ServiceConnector connection = new ServiceConnector();
				// Each accepted tap adds another connector and binding, so repeated taps send
				// repeated searches.
				connections.add(connection);
				bindService(intent, connection, Context.BIND_AUTO_CREATE);
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A touch on either the button or the field opens the full suggestion list. Returning
		// false keeps the field's normal touch handling.
		if (view.equals(dropdownButton) || view.equals(suggestionInput))
			suggestionInput.showDropDown();
		return false;
	}

	/**
	 * Sets the search type (1 searches by post code, otherwise by branch code).
	 */
	public static int setSearchType(
			InformationBranchesFormActivity activity,
			int searchType) {
		// Static and taking the form as a parameter, so code outside the class can set this
		// private field. It returns the value it stored.
		activity.searchType = searchType;
		return searchType;
	}

	/**
	 * Sends the branch search request to {@link RemoteService} once it is bound.
	 */
	final class ServiceConnector implements ServiceConnection {
		private InformationBranchesFormActivity activity;

		ServiceConnector() {
			activity = InformationBranchesFormActivity.this;
		}

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			Messenger messenger = new Messenger(service);
			Message request = Message.obtain();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				// searchType is read when the connection arrives. Only the value 1 sends
				// post-code; any other value, including the default 0, sends br-code. Exactly one
				// key is put into params.
				if (searchType == 1)
					params.put(
							"post-code",
							activity.codeInput.getText().toString());
				else
					params.put(
							"br-code",
							activity.codeInput.getText().toString());
				FormMessage message = new FormMessage();
				message.type = FormMessage.FormMessageType.BRANCHES;
				// The parameters travel in data, not in params as in the other forms' request
				// types.
				message.data = params;
				request.obj = message;
				// The handler is built on the main thread, where this callback runs, so results
				// are handled there.
				request.replyTo = new Messenger(new ResultHandler());

				// A RemoteException here ends the attempt with the connection-failed toast.
				messenger.send(request);
			} catch (RemoteException e) {
				// Connection to Service Failed!
				ToastUtils.showToast(activity.getApplicationContext(),
						R.string.form_toast_service_connection_failed);
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
		}
	}

	/**
	 * Inner class for receiving results from {@link RemoteService}
	 */
	final class ResultHandler extends Handler {
		private InformationBranchesFormActivity activity;

		ResultHandler() {
			activity = InformationBranchesFormActivity.this;
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			// The cast assumes the reply is a FormMessage.
			FormMessage result = (FormMessage) message.obj;
			// Any other result code is ignored without a message.
			if (result.resultCode.equals(FormMessage.ResultCode.SUCCEEDED)) {
				Intent intent = new Intent(BranchesButton.SEND.action);
				// CLEAR_TOP reuses an existing instance of the result screen in the task and
				// closes the screens above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		}
	}
}
