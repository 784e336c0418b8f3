/*
 * Collects a card number, bill id, pay id, CVV2, expiry date and an optional email for a bill
 * payment. On confirm it validates them and shows a password confirmation dialog that summarizes
 * them. The card and email fields get suggestion adapters built from the user's own cards and
 * saved contacts, filled in initViews and rebuilt on each touch. The barcode button starts an
 * external scanner, and onActivityResult splits the scanned code into the bill and pay ids.
 * BillPaymentConnection sends a BILL_PAYMENT request built from the fields and the trsPass set
 * through setTrsPass, and BillPaymentHandler opens the confirm action when the reply reports
 * SUCCEEDED.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.EmailArrayAdapter;
import com.prisania.mobilebank.android.view.PersianAutoComplete;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;
import com.prisania.mobilebank.android.view.PersianCustomEditText;
import com.prisania.mobilebank.android.view.PersianTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import o.AccountTextWatcher;
import o.AppContext;
import o.BarcodeInstallListener;
import o.BarcodeScanner;
import o.BillPaymentButton;
import o.Card;
import o.CardRepository;
import o.ContactDao;
import o.ContactItem;
import o.FormType;
import o.PassConfirmationDialog;
import o.ScanResult;
import o.ServiceMessage;
import o.TextFormatter;
import o.ToastUtils;

/**
 * The Class BillPaymentFormActivity.
 */
public class BillPaymentFormActivity extends BaseFormActivity<BillPaymentButton> implements View.OnTouchListener {

	/** The barcode button. */
	private ImageButton barcodeButton;
	
	/** The email field. */
	private PersianAutoComplete emailField;
	
	/** The card number field. */
	private PersianCustomAutoComplete cardNumberField;
	
	/** The cvv2 field. */
	private PersianCustomEditText cvv2Field;
	
	/** The exp date field. */
	private PersianCustomEditText expDateField;
	
	/** The billid field. */
	private EditText billidField;
	
	/** The balance view. */
	private PersianTextView balanceView;
	
	/** The pay id field. */
	private EditText payIdField;
	
	/** The trs pass. */
	private String trsPass = "";
	
	/** The confirm button. */
	private Button confirmButton;
	
	/** The bill id. */
	private String billId = "";
	
	/** The pay id. */
	private String payId = "";
	
	/** The email. */
	String email;
	
	/**
	 * Returns the service connections of the activity.
	 */
	public static ArrayList getServiceConnections(BillPaymentFormActivity activity) {
		// Hands out the inherited connections list itself, without copying it.
		return activity.connections;
	}
	
	/**
	 * Sets the trs pass of the activity and returns it.
	 */
	public static String setTrsPass(BillPaymentFormActivity activity, String trsPass) {
		// The stored value is what BillPaymentConnection later sends as "trs-pass"; until this is
		// called it stays the empty initial string.
		activity.trsPass = trsPass;
		return trsPass;
	}
	
	/*
	 * Constructor of the activity
	 */
	public BillPaymentFormActivity(){
		// These three fields are what the base initViews reads, so they must be set here, before
		// onCreate leads to initViews.
		formType = FormType.BILL_PAYMENT_FORM;
		buttons = BillPaymentButton.values();
		layoutId = R.layout.select_bill_payment_form;
	}
	
	/*
	 * Initializes views and their listeners
	 */
	@Override
	protected final void initViews() {
		// The base call inflates the form into the content container, and the findViewById calls
		// below only find views after that.
		super.initViews();
		barcodeButton = (ImageButton) findViewById(R.id.barcodeButton);
		cardNumberField = (PersianCustomAutoComplete) findViewById(R.id.cardNumberField);
		billidField = (EditText) findViewById(R.id.billIDField);
		payIdField = (EditText) findViewById(R.id.payIDField);
		confirmButton = (Button) findViewById(R.id.confirmButtonBillPayment);
		balanceView = (PersianTextView) findViewById(R.id.balanceView);
		emailField = (PersianAutoComplete) findViewById(R.id.Email);
		cvv2Field = (PersianCustomEditText) findViewById(R.id.cvv2);
		expDateField = (PersianCustomEditText) findViewById(R.id.expYear);
		barcodeButton.setOnTouchListener(this);
		cardNumberField.setOnTouchListener(this);
		emailField.setOnTouchListener(this);
		// A threshold of 1 starts suggestion filtering after the first typed character.
		cardNumberField.setThreshold(1);
		emailField.setThreshold(1);
		cardNumberField.addTextChangedListener(new AccountTextWatcher(cardNumberField));
		PersianCustomAutoComplete autoCompleteView = cardNumberField;
		try {
			
			// The shared repository is created lazily. If loading fails, the trace is printed and
			// the field keeps no adapter, so the form still opens.
			if(CardRepository.instance == null)
				CardRepository.instance = new CardRepository();
			// Only cards marked OWN for the session's user id are offered; the id becomes a string
			// by concatenation with "".
			ArrayList lst = CardRepository.instance.getCards("" + AppContext.getSession().userId, Card.CardOwnership.OWN);
			autoCompleteView.setAdapter(new CardArrayAdapter(AppContext.getContext(), lst));
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		PersianAutoComplete autoCompleteViewForEmail = emailField;
		try {
			
			if(ContactDao.instance == null)
				ContactDao.instance = new ContactDao();
			ContactDao _dao = ContactDao.instance;
			String userID = "" + AppContext.getSession().userId;
			// Contacts are selected by the current user's id in the user-id column, and their list
			// feeds the email suggestions.
			ContentValues cv = new ContentValues();
			cv.put(ContactItem.Column.USER_ID.columnName, userID);
			ArrayList emailLst = _dao.query(cv, new ArrayList(), "");
			autoCompleteViewForEmail.setAdapter(new EmailArrayAdapter(AppContext.getContext(), emailLst));
		} catch(Exception e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View view) {
		// The checks run in order, and the first failing one shows its toast and returns, so one
		// click shows one message; for example, a 12-character card number with everything else
		// empty reports only the card length error.
		if (view.getId() == BillPaymentButton.CONFIRM.id) {
			if ((cardNumberField.getText().toString()).equals("")) {
				ToastUtils.showToast(this, R.string.empty_src_card_field_message);
				return;
			}
			// The card number must be exactly 16 characters, CVV2 at least 3 and the expiry at
			// least 4; none of these checks looks at which characters are typed.
			if (cardNumberField.getText().length() != 16) {
				ToastUtils.showToast(this, R.string.src_card_length_error);
				return;
			} else if ("".equals(billidField.getText().toString())) {
				ToastUtils.showToast(this, R.string.bill_payment_bill_id_message);
				return;
			} else if ("".equals(payIdField.getText().toString())) {
				ToastUtils.showToast(this, R.string.bill_payment_pay_id_message);
				return;
			} else if (cvv2Field.getText() == null || cvv2Field.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.empty_cvv2_field_message);
				return;
			} else if (cvv2Field.getText().length() < 3) {
				ToastUtils.showToast(this, R.string.src_cvv2_length_error);
				return;
			} else if (expDateField.getText() == null || expDateField.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.empty_exp_date_message);
				return;
			} else if (expDateField.getText().length() < 4) {
				ToastUtils.showToast(this, R.string.exp_date_error);
				return;
			} else if (view.equals(findViewById(BillPaymentButton.CONFIRM.id))) {
				// The formatted ids are checked for emptiness, and an empty result from either one
				// rejects the input with a single combined message.
				String billID = TextFormatter.formatBillId(billidField.getText().toString());
				String payID = TextFormatter.formatPayId(payIdField.getText().toString());
				if (payID.equals("") || billID.equals("")) {
					ToastUtils.showToast(this, R.string.taxes_and_local_payments_menu_bill_pay_id_message);
					return;
				}
				if (!"".equals(emailField.getText().toString())) {
					String email = emailField.getText().toString();
					Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
					Matcher matcher = pattern.matcher(email);
					if (matcher.matches() == false) {
						ToastUtils.showToast(this, R.string.email_error);
						return;
					}
				}
				PersianConfirmationDialog confirmationDialog = new PassConfirmationDialog(this, this, PersianConfirmationDialog.Type.CARD_PAYMENT_PASS_DIALOG);
				String billIdStr = TextFormatter.formatBillId(billidField.getText().toString());
				// The formatted bill id is used as the name of a string resource in this package,
				// and that resource's text is shown as the bill type.
				int id = getResources().getIdentifier(billIdStr, "string", getApplicationContext().getPackageName());
				String billTypeStr = getResources().getString(id);
				// The dialog lists three rows: the card number as typed, the bill type text, and
				// the formatted pay id followed by the toman suffix.
				ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.dialog_item);
				adapter.add(getResources().getString(R.string.cardnum_title) + ": " + cardNumberField.getText().toString());
				adapter.add(getResources().getString(R.string.billidlist) + ": " + billTypeStr);
				adapter.add(getResources().getString(R.string.payidlist) + ": " + TextFormatter.formatPayId(payIdField.getText().toString()) + getResources().getString(R.string.toman));
				confirmationDialog.setContent(adapter);
				confirmationDialog.show();
			}
		} else if(view.getId() == BillPaymentButton.BARCODE.id){
			
			// Starts an external barcode scanner app, or offers to install one
			BarcodeScanner barcodeScanner = new BarcodeScanner(this);
	        // This is the scanner app's scan action. findTargetAppPackage returns null when no
	        // installed package can handle it.
	        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
	        intent.addCategory(Intent.CATEGORY_DEFAULT);
	        String targetAppPackage = barcodeScanner.findTargetAppPackage(intent);
	        if (targetAppPackage == null) {
	            // Without a scanner app, the yes button hands over to BarcodeInstallListener,
	            // while the no button has no listener and only closes the cancelable dialog.
	            AlertDialog.Builder downloadDialog = new AlertDialog.Builder(barcodeScanner.activity);
	            downloadDialog.setTitle(barcodeScanner.title);
	            downloadDialog.setMessage(barcodeScanner.message);
	            downloadDialog.setPositiveButton(barcodeScanner.buttonYes, new BarcodeInstallListener(barcodeScanner));
	            downloadDialog.setNegativeButton(barcodeScanner.buttonNo, null);
	            downloadDialog.setCancelable(true);
	            downloadDialog.show();
	            return;
	        }
	        // Pinning the package sends the intent to the chosen scanner, and its result returns
	        // to onActivityResult under BarcodeScanner.REQUEST_CODE.
	        intent.setPackage(targetAppPackage);
	        // CLEAR_TOP and CLEAR_WHEN_TASK_RESET keep the scanner's screen from staying in this
	        // task after a task reset.
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	        barcodeScanner.attachMoreExtras(intent);
	        barcodeScanner.activity.startActivityForResult(intent, BarcodeScanner.REQUEST_CODE);
		}
	}

	/**
	 * Refreshes the suggestion lists and shows their drop-downs when a field is touched.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touching the barcode button only opens the card drop-down, and the scan itself starts
		// from onClick.
		if (view.equals(barcodeButton)) {
			cardNumberField.showDropDown();
		} else if (view.equals(cardNumberField)) {
			PersianCustomAutoComplete autoCompleteView = cardNumberField;
			try {
				
				if(CardRepository.instance == null)
					CardRepository.instance = new CardRepository();
				// The card list is reloaded on every touch, so cards stored after the form opened
				// also appear.
				ArrayList cards = CardRepository.instance.getCards("" + AppContext.getSession().userId, Card.CardOwnership.OWN);
				CardArrayAdapter adapter = new CardArrayAdapter(AppContext.getContext(), cards);
				autoCompleteView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Drawable right = getResources().getDrawable(R.drawable.arrow_left);
			ToastUtils.handleDrawableTouch(event, right, cardNumberField);
			// The drop-down is shown on every touch event that reaches this branch, after the
			// drawable touch is handled.
			cardNumberField.showDropDown();
		} else if (view.equals(emailField)){
			PersianAutoComplete autoCompleteViewForEmail = emailField;
			try {
				
				if(ContactDao.instance == null)
					ContactDao.instance = new ContactDao();
				ContactDao _dao = ContactDao.instance;
				String userID = "" + AppContext.getSession().userId;
				ContentValues cv = new ContentValues();
				cv.put(ContactItem.Column.USER_ID.columnName, userID);
				ArrayList emailLst = _dao.query(cv, new ArrayList(), "");
				autoCompleteViewForEmail.setAdapter(new EmailArrayAdapter(AppContext.getContext(), emailLst));
			} catch(Exception e) {
				
				e.printStackTrace();
			}
			emailField.showDropDown();
		}
		// Returning false leaves the touch unconsumed, so the click listeners set by the base
		// class still receive the event.
		return false;
	}
	
	/*
	 * Fills bill id and pay id from the scanned barcode
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		String barcodeStr;
		// A null scan result shows the configuration-failure toast, and that is the only case here
		// that gives feedback.
		ScanResult scanResult = BarcodeScanner.parseActivityResult(requestCode, resultCode,intent);
		// The barcode must be longer than 14 characters. The first 13 are the bill id and the rest
		// is the pay id. For example, "1234567890123000045000" gives bill id "1234567890123" and
		// pay id "45000", because BigDecimal drops the leading zeros. A non-null result that is
		// too short, or whose rest is not all digits, changes nothing and shows no message.
		if (scanResult != null && scanResult.contents != null && scanResult.contents.length() > 14
				&& scanResult.contents.substring(13).matches("[0-9]+")) {
			barcodeStr = scanResult.contents;
			billId = barcodeStr.substring(0, 13);
			// A pay part made only of zeros collapses to "0"; for example, "123456789012300" gives
			// bill id "1234567890123" and pay id "0".
			payId = new BigDecimal(barcodeStr.substring(13)).toString();
			billidField.setText(billId);
			payIdField.setText(payId);
		} else if(scanResult == null)
			ToastUtils.showToast(getApplicationContext(), R.string.barcode_scanning_config_failed_message);
	}
	
	/**
	 * The Class BillPaymentConnection.
	 */
	public final class BillPaymentConnection implements ServiceConnection {
		
		/** The activity. */
		private BillPaymentFormActivity activity = BillPaymentFormActivity.this;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final void onServiceConnected(ComponentName component, IBinder service) {
			Message msg = Message.obtain();
			try {
				// The values are read from the fields when the service connects, not when they
				// were validated, so any edit made after confirming is what gets sent.
				HashMap<String, String> inputs = new HashMap<String, String>();
				inputs.put("src-num", activity.cardNumberField.getText().toString());
				inputs.put("bill-id", activity.billidField.getText().toString());
				inputs.put("pay-id", activity.payIdField.getText().toString());
				inputs.put("trs-pass", activity.trsPass);
				// An empty email is sent as null rather than "", and the activity's email field is
				// updated as a side effect.
				if (activity.emailField.getText() == null || activity.emailField.getText().toString().equals(""))
					activity.email = null;
				else
					activity.email = activity.emailField.getText().toString();
				inputs.put("email", activity.email);
				inputs.put("cvv2", activity.cvv2Field.getText().toString());
				inputs.put("exp-date", activity.expDateField.getText().toString());
				ServiceMessage serviceRequest = new ServiceMessage();
				serviceRequest.type = ServiceMessage.RequestType.BILL_PAYMENT;
				serviceRequest.params = inputs;
				msg.obj = serviceRequest;
				// The email is saved before sending, and it is null when the field was empty.
				ToastUtils.saveEmail(activity.email);
				// The reply Messenger wraps a new BillPaymentHandler, so the service's answer
				// reaches handleMessage on the thread whose Looper that handler uses.
				msg.replyTo = new Messenger(new BillPaymentHandler());
		        Messenger billReqMessenger = new Messenger(service);
		        billReqMessenger.send(msg);
			} catch (RemoteException e) {
				// Only a RemoteException from send is caught and turned into the service-error
				// toast.
				ToastUtils.showToast(activity.getApplicationContext(), R.string.service_error_message);
			}
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public final void onServiceDisconnected(ComponentName name) {
		}

	}

	/**
	 * The Class BillPaymentHandler.
	 */
	final class BillPaymentHandler extends Handler {
		
		/** The activity. */
		private BillPaymentFormActivity activity = BillPaymentFormActivity.this;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The reply must carry a ServiceMessage with a non-null status, because it is cast and
			// compared without checks.
			ServiceMessage response = (ServiceMessage) msg.obj;
			if (response.status.equals(ServiceMessage.ResponseStatus.SUCCEEDED)) {
				// Only SUCCEEDED leads anywhere. With CLEAR_TOP, an existing instance of the
				// target in the task is reused and the activities above it are closed.
				Intent intent = new Intent(BillPaymentButton.CONFIRM.action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		}
	}
}
