/*
 * Builds a schedule of ACH auto-transfer periods and confirms it before sending. The transfer
 * details arrive as intent extras and are read in initViews. ADD appends a period made from the
 * date picker and the amount field and shows it through PeriodListAdapter. CONFIRM opens an
 * AutoTransferConfirmDialog that lists the details and every period. The static setTrsPass and
 * setTrsPassType setters and getConnections let outside helpers store the transfer password and
 * its type. AutoTransferServiceConnection then sends everything in one ACH_AUTO_TRANSFER request,
 * and AutoTransferReplyHandler opens the confirmation screen on success.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.ParsianButton;
import com.prisania.mobilebank.android.view.ParsianDatePicker;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;
import com.prisania.mobilebank.android.view.PersianCustomEditText;

import java.util.ArrayList;
import java.util.HashMap;

import o.AppContext;
import o.AchPeriod;
import o.AutoTransferButtons;
import o.AutoTransferConfirmDialog;
import o.AutoTransferDetails;
import o.AutoTransferRequest;
import o.AutoTransferResult;
import o.FormType;
import o.PeriodDeleteListener;
import o.ToastUtils;

public class ConfirmACHAutoTransferFormActivity extends BaseFormActivity<AutoTransferButtons>{
	/**
	 * Holds AchPeriod objects. The same list backs periodAdapter, so changes made here show in the
	 * list after a notify call.
	 */
	public ArrayList	periods;
	/**
	 * Starts empty and is replaced only through setTrsPass; it is sent as the trsPass parameter.
	 */
	private String trsPass = "";
	/**
	 * Stays null until setTrsPassType is called; HashMap accepts a null value, so the request can
	 * still be built.
	 */
	private String trsPassType;
	/**
	 * Filled from the intent extras in initViews and later read by both the dialog content and the
	 * service request.
	 */
	public AutoTransferDetails transferDetails;
	
	private ParsianDatePicker datePicker;
	private PersianCustomEditText amountField;

	private ParsianButton addButton;
	private ParsianButton confirmButton;
	
	private ListView periodList;
	public PeriodListAdapter periodAdapter;
	/**
	 * This activity's adapter, set in initViews.
	 */
	public PeriodListAdapter lastPeriodAdapter;

	public ConfirmACHAutoTransferFormActivity() {
		formType = FormType.ACH_AUTO_TRANSFER;
		buttons = AutoTransferButtons.values();
		layoutId = R.layout.form_auto_transfer;
	}

	@Override
	protected final void initViews() {
		super.initViews();

		confirmButton = (ParsianButton) findViewById(R.id.confirm_auto_transfer_confirm_button);
		addButton = (ParsianButton) findViewById(R.id.confirm_auto_transfer_add_button);
		datePicker = (ParsianDatePicker) findViewById(R.id.confirm_auto_transfer_calendar_area);
		amountField = (PersianCustomEditText) findViewById(R.id.date_amount_field);
		
		periodList = (ListView) findViewById(R.id.confirm_auto_transfer_dates_list);
		// Created here, so periods exist only for the lifetime of this activity instance.
		periods = new ArrayList();
		periodAdapter = new PeriodListAdapter(this, periods);
		periodList.setAdapter(periodAdapter);
		lastPeriodAdapter = periodAdapter;

		// The launching intent must carry extras, because getString is called on the result
		// without a null check. A missing key leaves its field null.
		Bundle extras = getIntent().getExtras();
		transferDetails = new AutoTransferDetails();
		transferDetails.source = extras.getString("source");
		transferDetails.shebaNum = extras.getString("sheba_num");
		transferDetails.price = extras.getString("trs_price");
		transferDetails.desc = extras.getString("trs_desc");
		transferDetails.description = extras.getString("desc");
		transferDetails.shebaName = extras.getString("sheba_name");
	}
	
	@Override
	public void onClick(View v) {
		// The soft keyboard is hidden on every click before the buttons are told apart.
		InputMethodManager imm = (InputMethodManager) AppContext.getContext()
		.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		
		if(v.equals(findViewById(AutoTransferButtons.ADD.id))){
			// The date picker text goes into fromDate and the amount field text into toDate. Every
			// later reader, including the adapter, the dialog and the request, shows toDate as the
			// amount.
			AchPeriod period = new AchPeriod();
			period.fromDate = datePicker.getText().toString();
			period.toDate = amountField.getText().toString();
			periods.add(period);
			// Both calls refresh the list after periods grows, since the adapter wraps that same
			// list.
			periodAdapter.notifyDataSetChanged();
			periodAdapter.notifyDataSetInvalidated();
			
		} else if(v.equals(findViewById(AutoTransferButtons.CONFIRM.id))){
			PersianConfirmationDialog dialog;
			// The activity is passed twice, as context and as the owner that the dialog works
			// with.
			dialog = new AutoTransferConfirmDialog(this, this, PersianConfirmationDialog.Type.ACCOUNT_PAYMENT_PASS_DIALOG);
			ArrayAdapter<String> content = new ArrayAdapter<String>(this, R.layout.list_view_item_colored);
			// For Persian the source number is prefixed with U+202A, the left-to-right embedding
			// mark, so the digits keep their order inside right-to-left text.
			if(AppContext.getLocale().getLanguage().equals("fa")){
				content.add(getResources().getString(R.string.text_source)+": " + "\u202A" + transferDetails.source);
			}else{
				content.add(getResources().getString(R.string.text_source)+": " + transferDetails.source);
			}
			content.add(getResources().getString(R.string.text_sheba_number)+": " + transferDetails.shebaNum);
			content.add(getResources().getString(R.string.text_sheba_name)+": " + transferDetails.shebaName);
			content.add(getResources().getString(R.string.text_total_amount)+": " + transferDetails.price + getResources().getString(R.string.text_rial));
			content.add(getResources().getString(R.string.text_description)+": " +  transferDetails.desc);
			content.add(getResources().getString(R.string.text_n_description)+": " +  transferDetails.description);

			// Each period adds one line after the six detail lines, so three periods give nine
			// lines in all.
			for (AchPeriod item : (ArrayList<AchPeriod>) periods) {
				content.add(getResources().getString(R.string.text_date) 
						+ item.fromDate + " , " +
						getResources().getString(R.string.text_amount) 
						+ item.toDate);
			}

			dialog.setContent(content);
			dialog.show();
		}
	}
	
	/**
	 * Sends the whole transfer, including its periods, password and password type, in one message
	 * once the service binds.
	 */
	public final class AutoTransferServiceConnection implements ServiceConnection {
        private ConfirmACHAutoTransferFormActivity activity = ConfirmACHAutoTransferFormActivity.this;
		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			Message message = Message.obtain();
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("acc-num", activity.transferDetails.source);
                params.put("sheba_num", activity.transferDetails.shebaNum);
                params.put("amount", activity.transferDetails.price);
                params.put("trs_description", activity.transferDetails.desc);
                params.put("description", activity.transferDetails.description);
                params.put("sheba_name", activity.transferDetails.shebaName);
                // Reads the activity's fields directly, so setTrsPassType and setTrsPass must
                // already have been called when the service connects.
                params.put("trsPassType", trsPassType);
                String period = "";
        		// Each period is written as "from-to," with a comma after every entry. Two periods
        		// d1/100 and d2/200 give "d1-100,d2-200,", and an empty list gives "".
        		for (AchPeriod item : (ArrayList<AchPeriod>) periods) {
        			period += (item.fromDate + "-" + item.toDate+",");
        		}
        		params.put("period",period );
                params.put("trsPass", trsPass);
                AutoTransferRequest request = new AutoTransferRequest();
                request.type = AutoTransferRequest.RequestType.ACH_AUTO_TRANSFER;
                request.params = params;
				message.obj = request;
				// The service answers through this messenger, whose handler runs on the thread
				// that called onServiceConnected.
				message.replyTo = new Messenger(new AutoTransferReplyHandler());
				Messenger messenger = new Messenger(service);
                messenger.send(message);
            } catch (RemoteException e) {
                ToastUtils.showToast(activity.getApplicationContext(),
                        R.string.message_service_error);
            }
		}

        @Override
        public final void onServiceDisconnected(ComponentName name){
        }
	}

	/**
	 * Lets an outside helper store the password type; the value passed in is returned unchanged.
	 */
	public static String setTrsPassType(ConfirmACHAutoTransferFormActivity activity, String trsPassType) {
		activity.trsPassType = trsPassType;
		return trsPassType;
	}
	/**
	 * Same pattern as setTrsPassType, for the password itself.
	 */
	public static String setTrsPass(ConfirmACHAutoTransferFormActivity activity, String trsPass) {
		activity.trsPass = trsPass;
		return trsPass;
	}

	// Exposes the activity's bound service connections to outside helpers
	public static ArrayList getConnections(ConfirmACHAutoTransferFormActivity activity) {
		return activity.connections;
	}
	
	/**
	 * Expects an AutoTransferRequest in message.obj; any status other than SUCCEEDED is ignored.
	 */
	final class AutoTransferReplyHandler extends Handler {
		private ConfirmACHAutoTransferFormActivity activity = ConfirmACHAutoTransferFormActivity.this;
		
		@Override
		public final void handleMessage(Message message){
			super.handleMessage(message);
			AutoTransferRequest request = (AutoTransferRequest) message.obj;
			if(request.status.equals(AutoTransferRequest.ResponseStatus.SUCCEEDED)){
				// The target comes from AutoTransferResult.CONFIRM, not from the form's own button
				// enum.
				Intent intent = new Intent(AutoTransferResult.CONFIRM.action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		}
	}
	
	/**
	 * Shows each period as a row with its two values and a delete button bound to that row's
	 * position.
	 */
	public final class PeriodListAdapter extends ArrayAdapter<AchPeriod> {
		private final Activity activity;
		/**
		 * The same list instance that the activity's periods field points to, passed in by the
		 * constructor.
		 */
		private ArrayList items;
		

		public PeriodListAdapter(Activity activity, ArrayList items) {
			super(activity, R.layout.list_view_sign_item, items);
			this.activity = activity;
			this.items = items;
		}

		@Override
		public final View getView(int pos, View convertView, ViewGroup parent){
			View inflatedView = null;
			try {
				// A new row is inflated on every call and convertView is not reused.
				inflatedView = activity.getLayoutInflater().inflate(R.layout.list_view_sign_item, null, true);
				ImageButton imageButton = (ImageButton) inflatedView.findViewById(R.id.sign_verification_delete_button);
				TextView sourceText = (TextView) inflatedView.findViewById(R.id.sign_verification_text);
				TextView targetText = (TextView) inflatedView.findViewById(R.id.sign_verification_target_text);
				
				AchPeriod period = (AchPeriod) items.get(pos);
				sourceText.setText(period.fromDate);
				targetText.setText(period.toDate);
				// PeriodDeleteListener receives the adapter and the position captured when the row
				// was built.
				imageButton.setOnClickListener(new PeriodDeleteListener(this, pos));
			} catch (Exception e) {
				// Any failure is shown as a toast with the exception text. The method then returns
				// whatever was inflated, which may be null.
				Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
			}
			return inflatedView;
		}
		
	}
}
