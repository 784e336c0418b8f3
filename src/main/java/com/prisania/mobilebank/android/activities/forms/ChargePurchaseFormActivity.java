/*
 * Runs the mobile charge purchase form: the user picks one of their own cards, a mobile operator
 * and an e-voucher of that operator, and can add an email, CVV2 and expiry date. Confirm validates
 * the fields in a fixed order and then shows a password dialog that lists the card, operator and
 * voucher. When a bound service connects, PurchaseServiceConnection packs the fields, the chosen
 * voucher and the stored transaction password into a PurchaseRequest and sends it by Messenger,
 * and PurchaseResponseHandler opens the confirm screen on success. The click listeners share
 * selectedEvoucher and evoucherAdapter, so an operator must be chosen before any voucher can be.
 */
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.EmailArrayAdapter;
import com.prisania.mobilebank.android.view.EvoucherSpinnerAdaptor;
import com.prisania.mobilebank.android.view.MobileOperatorSpinnerAdaptor;
import com.prisania.mobilebank.android.view.PersianAutoComplete;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;
import com.prisania.mobilebank.android.view.PersianCustomEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import o.ChargeFormAction;
import o.Card;
import o.CardPaymentPassDialog;
import o.CardRepository;
import o.ContactDao;
import o.ContactItem;
import o.Evoucher;
import o.FormType;
import o.MobileOperator;
import o.OperatorRepository;
import o.PurchaseRequest;
import o.AccountTextWatcher;
import o.AppContext;
import o.ToastUtils;

/**
 * One touch listener serves the three drop-down buttons and the four auto-complete fields, and
 * onTouch tells them apart by comparing the touched view.
 */
public class ChargePurchaseFormActivity 
	extends BaseFormActivity<ChargeFormAction> 
	implements View.OnTouchListener {

	private PersianCustomAutoComplete cardField;
	
	private PersianCustomAutoComplete operatorField;
	private MobileOperatorSpinnerAdaptor operatorAdapter;
	
	private PersianCustomAutoComplete evoucherField;
	private EvoucherSpinnerAdaptor evoucherAdapter;
	
	private PersianAutoComplete emailField;
	
	private PersianCustomEditText cvv2Field;
	private PersianCustomEditText expDateField;
	/**
	 * Overwritten each time a request is built: it holds the trimmed-free field text, or null when
	 * the email field is empty.
	 */
	String email;
	
	/**
	 * Null until an item in the voucher list is clicked, and reset to null whenever another
	 * operator is chosen. Confirm refuses to go on while it is null, and the service connection
	 * reads its value and id.
	 */
	private Evoucher selectedEvoucher;
	
	private ImageButton cardDropDownButton;
	private ImageButton operatorDropDownButton;
	private ImageButton evoucherDropDownButton;
	
	/**
	 * Starts empty and changes only through setTrsPass; getTrsPass reads it when the purchase
	 * parameters are built.
	 */
	private String trsPass = "";
	
    /**
     * Fills the base-class fields for this form in the constructor, so they already hold this
     * form's type, buttons and layout before any lifecycle callback runs.
     */
    public ChargePurchaseFormActivity() {
	super();
	formType = FormType.CHARGE_PURCHASE_FORM;
	buttons = ChargeFormAction.values();
	layoutId = R.layout.activity_charge_purchase;
    }

    
    // to initialize views
    @Override
    protected final void initViews() {
	super.initViews();
	
	cardDropDownButton = (ImageButton) findViewById(R.id.btn_cards_dropdown);
	operatorDropDownButton = (ImageButton) findViewById(R.id.btn_mbop_dropdown);
	evoucherDropDownButton = (ImageButton) findViewById(R.id.btn_evch_dropdown);

	cardField = (PersianCustomAutoComplete) findViewById(R.id.card_number); // source card
	operatorField = (PersianCustomAutoComplete) findViewById(R.id.operator);
	evoucherField = (PersianCustomAutoComplete) findViewById(R.id.evouchers);
	findViewById(R.id.remember_email);
	emailField = (PersianAutoComplete) findViewById(R.id.email);
	cvv2Field = (PersianCustomEditText) findViewById(R.id.cvv2);
	expDateField = (PersianCustomEditText) findViewById(R.id.exp_date);

	// With a threshold of 1, suggestions appear after the first typed character instead of the
	// default two.
	cardField.setThreshold(1);
	emailField.setThreshold(1);

	operatorField.setOnItemClickListener(new OperatorClickListener());
	evoucherField.setOnItemClickListener(new EvoucherClickListener());
	
	// Buttons and fields share this activity as touch listener; see onTouch for what each view
	// does.
	cardDropDownButton.setOnTouchListener(this);
	operatorDropDownButton.setOnTouchListener(this);
	evoucherDropDownButton.setOnTouchListener(this);
	
	cardField.setOnTouchListener(this);
	operatorField.setOnTouchListener(this);
	evoucherField.setOnTouchListener(this);
	emailField.setOnTouchListener(this);
	
	cardField.addTextChangedListener(new AccountTextWatcher(cardField));

	// end initialize default fields

	// initialize operator stuffs
	if (OperatorRepository.instance == null)
	    OperatorRepository.instance = new OperatorRepository();
	// The operator adapter is built once here and kept for the whole activity; the voucher field
	// gets no adapter until an operator item is clicked.
	ArrayList<MobileOperator> operators = OperatorRepository.instance
		.query(new ContentValues(), 
			new ArrayList<>(), "");

	operatorAdapter = new MobileOperatorSpinnerAdaptor(
		getApplicationContext(), operators);
	// end initialize operator stuffs

	operatorField.setAdapter(operatorAdapter);

	// initialize email stuffs
	PersianAutoComplete emailAutoCompleteView = emailField;
	// Email suggestions are the saved contacts of the current session user; any failure is only
	// printed, leaving the field without suggestions while setup goes on.
	try {
	    ContactDao store = ContactDao.instance;
	    if (store == null) {
		ContactDao.instance = new ContactDao();
		store = ContactDao.instance;
	    }

	    ContentValues values = new ContentValues();
	    values.put(ContactItem.Column.USER_ID.columnName,
		    String.valueOf(AppContext.getSession().userId));
	    ArrayList emails = store.query(values,
		    new ArrayList<>(), "");

	    EmailArrayAdapter adapter = new EmailArrayAdapter(
		    AppContext.getContext(), emails);
	    emailAutoCompleteView.setAdapter(adapter);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// end initialize email stuffs

	// initialize card stuffs
	
	PersianCustomAutoComplete sourceCardNumAutoCompleteView = cardField;

	// Suggestions hold only cards the session user owns; a failure is printed and the card field
	// simply has no list.
	try {
	    CardRepository repository = CardRepository.instance;
	    if (repository == null) {
		CardRepository.instance = new CardRepository();
		repository = CardRepository.instance;
	    }

	    ArrayList cards = repository.getCards(
		    String.valueOf(AppContext.getSession().userId),
		    Card.CardOwnership.OWN);

	    CardArrayAdapter adapter = new CardArrayAdapter(
		    AppContext.getContext(), cards);
	    sourceCardNumAutoCompleteView.setAdapter(adapter);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Only the CONFIRM button is handled. Checks run top to bottom and the first one that fails
     * shows its toast and returns, so the user sees one message at a time.
     */
    @Override
    public void onClick(View view) {
	if (view.equals(findViewById(ChargeFormAction.CONFIRM.viewId))) {
	    // validate source card number
	    if (cardField.getText().toString().equals("")) {
		ToastUtils.showToast(ChargePurchaseFormActivity.this, R.string.INVALID_SRC_NUM);
		return;
	    }

	    // validate src length
	    if (cardField.getText().length() != 16) {
		ToastUtils.showToast(ChargePurchaseFormActivity.this, R.string.EMPTY_SRC_NUM);
		return;
	    }

	    // validate operator
	    if (operatorField.getText().toString().equals("")) {
		ToastUtils.showToast(ChargePurchaseFormActivity.this, R.string.INVALID_OPERATOR);
		return;
	    }

	    // validate amount
	    if (selectedEvoucher == null) {
		ToastUtils.showToast(ChargePurchaseFormActivity.this, R.string.INVALID_AMOUNT);
		return;
	    }

	    // validate cvv2
	    if (cvv2Field.getText() == null
		    || cvv2Field.getText().toString().equals("")) {
		ToastUtils.showToast(ChargePurchaseFormActivity.this, R.string.EMPTY_CVV2);
		return;
	    }
	    // Only a lower bound is checked: "12" is rejected, while "123" and "1234" pass.
	    if (cvv2Field.getText().length() < 3) {
		ToastUtils.showToast(ChargePurchaseFormActivity.this, R.string.INVALID_CVV2);
		return;
	    }

	    // validate expiration date
	    if (expDateField.getText() == null
		    || expDateField.getText().toString().equals("")) {
		ToastUtils.showToast(ChargePurchaseFormActivity.this, R.string.EMPTY_EXP_DATE);
		return;
	    }
	    // At least four characters are needed, so "123" is rejected and "1234" passes.
	    if (expDateField.getText().length() < 4) {
		ToastUtils.showToast(ChargePurchaseFormActivity.this, R.string.INVALID_EXP_DATE);
		return;
	    }

	    //validate email
	    if (!"".equals(emailField.getText().toString())){
		String email =  emailField.getText().toString();
		String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)"
			+ "*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(email);
		if (!matcher.matches()){
		    ToastUtils.showToast(ChargePurchaseFormActivity.this,
			    R.string.INVALID_EMAIL);
		    return;
		}
	    }
	    
	    
	    // request trs-pass from user
	    
	    
	    PersianConfirmationDialog confirmationDialog = 
		new CardPaymentPassDialog(this, 
		    this, PersianConfirmationDialog.Type.CARD_PAYMENT_PASS_DIALOG);

	    ArrayAdapter<String> destinationAdapter = new ArrayAdapter<String>(
		    this, R.layout.simple_list_item_end);
		
	    destinationAdapter.add(getResources().getString(R.string.src_acc_num)
		    + ": " + cardField.getText().toString());
		
	    destinationAdapter.add(getResources().getString(R.string.mb_operator)
		    + ": " + operatorField.getText().toString());

	    destinationAdapter.add(getResources().getString(R.string.evoucher)
		    + ": " + evoucherField.getText().toString());
		
	    confirmationDialog.setContent(destinationAdapter);
	    confirmationDialog.show();
		
	}
    }

    // 1- handle drop downs clicks
    // 2- populate Auto Complete Dropdown list when it gets a touch event.
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
	if( view.equals(cardDropDownButton)){
	    cardField.showDropDown();
	}

	else if (view.equals(operatorDropDownButton)){// operator dropdown
	    operatorField.showDropDown();
	}

	else if (view.equals(evoucherDropDownButton)){
	    evoucherField.showDropDown();
	}

	else if (cardField.equals(view)) {// srcCardNum auto completer
	    PersianCustomAutoComplete srcCardNumAutoCompleteView = 
		cardField;

	    // The card list is rebuilt on each touch, so cards saved after setup still show up.
	    try {
		CardRepository repository = CardRepository.instance;
		if (repository == null) {
		    CardRepository.instance = new CardRepository();
		    repository = CardRepository.instance;
		}

		ArrayList cards = repository.getCards(
			String.valueOf(AppContext.getSession().userId),
			Card.CardOwnership.OWN);

		CardArrayAdapter adapter = new CardArrayAdapter(
			AppContext.getContext(), cards);
		srcCardNumAutoCompleteView.setAdapter(adapter);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	
	    ToastUtils.handleDrawableTouch(motionEvent, getResources().
		    getDrawable(R.drawable.clear_button), cardField);
		
	} else if (operatorField.equals(view)) {// operator auto completer
	    operatorField.showDropDown();

	} else if (evoucherField.equals(view)) {// evoucher auto completer
	    evoucherField.showDropDown();

	} else if (view.equals(emailField)) {
		
	    PersianAutoComplete emailAutoCompleteView = 
		    emailField;
	    // Same contact query as in initViews, repeated so the list is current before the drop-down
	    // opens.
	    try {
		ContactDao store = ContactDao.instance;
		if (store == null) {
		    ContactDao.instance = new ContactDao();
		    store = ContactDao.instance;
		}

		ContentValues values = new ContentValues();
		values.put(ContactItem.Column.USER_ID.columnName,
			String.valueOf(AppContext.getSession().userId));
		ArrayList emails = store.query(values,
			    new ArrayList<>(), "");

		EmailArrayAdapter adapter = 
			new EmailArrayAdapter(AppContext.getContext(), emails);
		
		emailAutoCompleteView.setAdapter(adapter);
		
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    emailField.showDropDown();
	}

	return false;
    }
	 
    /**
     * Reads the activity fields when the service connects, so it relies on Confirm having
     * validated them first; selectedEvoucher must be non-null here.
     */
    public final class PurchaseServiceConnection implements ServiceConnection {
	private ChargePurchaseFormActivity activity = ChargePurchaseFormActivity.this;
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
	    Message msg = Message.obtain();

	    try {
		HashMap<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("src-num", activity.cardField.getText().toString());
		parameters.put("src-type", "1");
		parameters.put("cost", selectedEvoucher.value);
		parameters.put("evoch-id", selectedEvoucher.id);
		// The password comes from the shared trsPass field, so it must be set through setTrsPass
		// before the service connects or an empty string is sent.
		parameters.put("trs-pass", getTrsPass(activity));
		if(emailField.getText() != null && !emailField.getText().toString().equals(""))
		    email = emailField.getText().toString();
	        else
	            email = null; 
		parameters.put("email", email);
		parameters.put("cvv2", cvv2Field.getText().toString());
		parameters.put("exp-date", expDateField.getText().toString());

		// set basic msg fields
		PurchaseRequest request = 
			new PurchaseRequest();
		request.type = PurchaseRequest.RequestType.PURCHASE;
		request.params = parameters;
		// The email is saved as it stands, including null when the field was left empty.
		ToastUtils.saveEmail(email);

		msg.obj = request;
		// Replies come back to a new handler bound to the looper of the thread that runs this
		// callback.
		Messenger replyWith = new Messenger(activity.
			new PurchaseResponseHandler());

		msg.replyTo = replyWith;
		Messenger messenger = new Messenger(service);
		messenger.send(msg);
	    } catch (RemoteException e) {
		ToastUtils.showToast(activity.getApplicationContext(), R.string.UNDEFINED_ERROR);
	    }

	}

	/**
	 * A lost connection is ignored; a reply already sent still reaches the handler.
	 */
	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}
    }
	
    /**
     * Expects msg.obj to be a PurchaseRequest with its status set by the service.
     */
    final class PurchaseResponseHandler extends Handler {
	private ChargePurchaseFormActivity activity = ChargePurchaseFormActivity.this;
	@Override
	public final void handleMessage(Message msg) {
	    super.handleMessage(msg);

	    // Only SUCCEEDED is acted on; any other status leaves the form open with no message.
	    if (((PurchaseRequest) msg.obj).status
		    .equals(PurchaseRequest.Status.SUCCEEDED)) {
		// CLEAR_TOP makes the confirm screen come up by clearing the activities above it if it is
		// already on the back stack.
		Intent i = new Intent(ChargeFormAction.CONFIRM.action);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i);
	    }
	}
    }
    
    public static String getTrsPass(ChargePurchaseFormActivity activity) {
	return activity.trsPass;
    }
    
    /**
     * Returns the value just stored.
     */
    public static String setTrsPass(ChargePurchaseFormActivity activity,
	    String trsPass) {
	return activity.trsPass = trsPass;
    }
    
    /**
     * Exposes the connections list inherited from the base form.
     */
    public static ArrayList<String> getFormValues(ChargePurchaseFormActivity activity) {
	return activity.connections;
    }

	
    /**
     * Choosing an operator replaces the voucher list with that operator's vouchers, then clears
     * the chosen voucher and the voucher text so a voucher of the previous operator can't be sent.
     * Any exception is printed and closes the activity.
     */
    public final class OperatorClickListener implements AdapterView.OnItemClickListener {
	private ChargePurchaseFormActivity activity = ChargePurchaseFormActivity.this;
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos,
		long id) {
	    try {
		MobileOperator operator = activity.
		        operatorAdapter.getItem(pos);
		ArrayList<Evoucher> evouchers = operator.evouchers;
		activity.evoucherAdapter = new EvoucherSpinnerAdaptor(
				activity.getApplicationContext(), evouchers);
		 activity.evoucherField.setAdapter(
			 activity.evoucherAdapter);
			activity.selectedEvoucher = null;
			activity.evoucherField.setText("");
	    } catch (Exception e) {
		e.printStackTrace();
		activity.finish();
	    }
	}
	    
    }
	    
    /**
     * pos indexes the adapter set by the last operator click, so the voucher stored always belongs
     * to the currently chosen operator.
     */
    public final class EvoucherClickListener implements AdapterView.OnItemClickListener {
	private ChargePurchaseFormActivity activity = ChargePurchaseFormActivity.this;
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos,
		long id) {
	    activity.selectedEvoucher = (Evoucher) 
		    activity.evoucherAdapter.getItem(pos);
	}
    }
    
}
