/*
 * Shows one draft id field. A confirm click binds CancelDraftService through a new
 * CancelDraftConnection. When connected, that connection sends a CancelDraftRequest of type CANCEL
 * carrying the draft id with its grouping separators removed. Replies go to CancelDraftHandler,
 * which passes them only to the base Handler.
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

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.PersianCustomEditText;

import java.util.HashMap;

import o.AppContext;
import o.CancelDraftButton;
import o.CancelDraftRequest;
import o.CancelDraftService;
import o.FormType;
import o.ToastUtils;

/**
 * This is Activity class for showing cancel draft form
 *
 */
public class CancelDraftFormActivity extends BaseFormActivity<CancelDraftButton>{
	
	private PersianCustomEditText draftIdField;
	
	public CancelDraftFormActivity() {
		super();
		formType = FormType.CANCEL_DRAFT;
		this.buttons = CancelDraftButton.values();
		// The base initViews reads these values to inflate the form and wire each
		// CancelDraftButton as a click target.
		this.layoutId = R.layout.cancel_draft_form;
	}

	@Override
	protected final void initViews() {
		super.initViews();
		// This lookup must come after the base call, which inflates the layout that contains the
		// field.
		draftIdField = (PersianCustomEditText)findViewById(R.id.edittext_draft_id);
	}

	@Override
	public void onClick(View v) {
		// Hide soft keyboard
		InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden on every click, before the code checks which button was pressed.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		if (v.equals(findViewById(CancelDraftButton.CONFIRM.id))){
			Intent service = new Intent(this, CancelDraftService.class);
			CancelDraftConnection connection = new CancelDraftConnection();
			// The connection is kept in connections. BIND_AUTO_CREATE starts the service if
			// needed, and each confirm click binds again.
			connections.add(connection);
			bindService(service, connection, Context.BIND_AUTO_CREATE);
		}
	}

	final class CancelDraftConnection implements ServiceConnection{

		private CancelDraftFormActivity activity = CancelDraftFormActivity.this;
		
		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			Message msg = Message.obtain();
	        try {
	        	HashMap<String, String> inputs  = new HashMap<String, String>();
	            // An empty field leaves "draftId" out of the map, so the request goes with no
	            // params. Otherwise commas and the Arabic thousands separator U+066C are removed,
	            // so "1,234" becomes "1234".
	            if (activity.draftIdField.getText().length() != 0)
	            	inputs.put("draftId", activity.draftIdField.getText().toString().replaceAll("[,\u066c]", ""));
	            CancelDraftRequest request  = new CancelDraftRequest();
	            request.type = CancelDraftRequest.CancelDraftRequestType.CANCEL;
	            request.params = inputs;
	            msg.obj = request;
	            // The reply is routed to a CancelDraftHandler created on the thread that runs this
	            // callback.
	            msg.replyTo = new Messenger(new CancelDraftHandler());

				Messenger messenger = new Messenger(service);
				messenger.send(msg);
	    	} catch (RemoteException e) {
	    		// Only a RemoteException from send is caught; it shows the service-error toast.
	    		ToastUtils.showToast(activity.getApplicationContext(),R.string.service_error_message);
	        }		
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			
		}
		
	} 
	final class CancelDraftHandler extends Handler {
    	
    	private CancelDraftFormActivity activity = CancelDraftFormActivity.this;
    	
    	@Override
        public final void handleMessage(Message msg) {
            // The reply is handed only to the base Handler, which takes no action, so the form
            // stays as it is.
            super.handleMessage(msg);
    	}
    }
}
