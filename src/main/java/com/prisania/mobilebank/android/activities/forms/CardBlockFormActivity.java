/*
 * Form for blocking one of the user's own cards. The card field suggests cards from CardRepository
 * and refreshes them on touch. Confirm checks that the number is non-empty and exactly 16
 * characters, then shows a notification dialog listing it. CardBlockConnection sends a CARD_BLOCK
 * request with "card-num", and CardBlockHandler starts the confirm action when the reply is
 * SUCCEEDED. The static getCards returns the activity's connections list.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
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
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;

import o.AccountTextWatcher;
import o.AppContext;
import o.Card;
import o.CardBlockButton;
import o.CardRepository;
import o.FormType;
import o.NotificationDialog;
import o.ServiceMessage;
import o.ToastUtils;

/**
 * Activity for card block form
 *
 */
public class CardBlockFormActivity extends BaseFormActivity<CardBlockButton> implements View.OnTouchListener{

	/**
	 * Package-private so that CardBlockConnection can read the number entered when it builds the
	 * request.
	 */
	PersianCustomAutoComplete cardField;
	private CardArrayAdapter cardAdapter;
	private ImageButton barcodeButton;
	
	
	public CardBlockFormActivity() {
		super();
		formType = FormType.CARD_BLOCK;
		this.buttons = CardBlockButton.values();
		// The base initViews reads these values to inflate card_block_form and register each
		// CardBlockButton as a click target.
		this.layoutId = R.layout.card_block_form;
	}
	
	@Override
	protected final void initViews() {
		super.initViews();
		barcodeButton = (ImageButton) findViewById(R.id.barcodeButton);
		cardField = (PersianCustomAutoComplete)findViewById(R.id.cardNumberField);
		barcodeButton.setOnTouchListener(this);
		cardField.setOnTouchListener(this);
	    cardField.addTextChangedListener(new AccountTextWatcher(cardField));
		
		// Unlike the touch handler, this load has no try block, so an exception from the
		// repository leaves initViews.
		if (CardRepository.instance == null)
			CardRepository.instance = new CardRepository();
		ArrayList cards = CardRepository.instance.getCards("" + AppContext.getSession().userId, Card.CardOwnership.OWN);
		cardAdapter = new CardArrayAdapter(getApplicationContext(), cards);
		cardField.setAdapter(cardAdapter);
	}

	@Override
	public void onClick(View v) {
		// The if/else chain shows exactly one result per confirm click: an empty-field toast, a
		// length toast, or the dialog.
		if (v.equals(findViewById(CardBlockButton.CONFIRM.id))){
			if (cardField.getText().toString().equals("")) {
				ToastUtils.showToast(this, R.string.empty_src_card_field_message);
			} else if (cardField.getText().length() != 16) {
				ToastUtils.showToast(this, R.string.src_card_length_error);
			} else {
				// The dialog receives this activity both as context and as its second argument,
				// and it shows the card number as typed.
				PersianConfirmationDialog confirmationDialog = new NotificationDialog(this, this, PersianConfirmationDialog.Type.NOTIFICATION_DIALOG);
				ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.dialog_item);
				adapter.add(getResources().getString(R.string.Cardno) + ": " + cardField.getText().toString());
				confirmationDialog.setContent(adapter);
				confirmationDialog.show();
			}
		}
	}
	
	/**
	 * Returns the service connections of the activity.
	 *
	 * @param activity the activity
	 * @return the array list
	 */
	public static ArrayList getCards(CardBlockFormActivity activity) {
		// Despite its name, it returns the inherited connections list itself rather than a copy of
		// it.
		return activity.connections;
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touching the barcode button only opens the card drop-down; this form sends no scanner
		// intent.
		if (view.equals(barcodeButton)) {
			cardField.showDropDown();
		} else if (cardField.equals(view)) {
			PersianCustomAutoComplete autoCompleteView = cardField;
			// cards stays null if loading fails, and then the adapter set earlier is kept.
			ArrayList cards = null;
			try {
				if(CardRepository.instance == null)
					CardRepository.instance = new CardRepository();
				cards = CardRepository.instance.getCards("" + AppContext.getSession().userId, Card.CardOwnership.OWN);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cards != null){
				cardAdapter = new CardArrayAdapter(getApplicationContext(), cards);
				autoCompleteView.setAdapter(cardAdapter);
			}
	
			Drawable right = getResources().getDrawable(R.drawable.arrow_left);
			// Unlike the bill payment form, this branch does not call showDropDown itself after
			// handling the drawable touch.
			ToastUtils.handleDrawableTouch(event, right, cardField);
		}
		// Returning false lets the click listener registered by the base class still receive the
		// event.
		return false;
	}
	final class CardBlockHandler extends Handler {
    	
    	private CardBlockFormActivity activity = CardBlockFormActivity.this;
    	
    	@Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
    		// The reply is cast without a check and must carry a non-null status, and any status
    		// other than SUCCEEDED is ignored.
    		ServiceMessage response = (ServiceMessage) msg.obj;
    		if (response.status.equals(ServiceMessage.ResponseStatus.SUCCEEDED)){
    			Intent intent = new Intent(CardBlockButton.CONFIRM.action);
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			activity.startActivity(intent);
    		} 
    	}
    }
	
	/**
	 * Connection that sends the card number entered on this form to the bound service.
	 */
	public final class CardBlockConnection implements ServiceConnection {
		
		/** The activity. */
		private CardBlockFormActivity activity = CardBlockFormActivity.this;

		@Override
		public final void onServiceConnected(ComponentName component, IBinder service) {
			Message msg = Message.obtain();
			try {
				HashMap<String, String> inputs  = new HashMap<String, String>();
				// The number is sent exactly as typed in the field at connection time, with no
				// separators stripped.
				inputs.put("card-num", activity.cardField.getText().toString());
				ServiceMessage serviceRequest = new ServiceMessage();
				serviceRequest.type = ServiceMessage.RequestType.CARD_BLOCK;
				serviceRequest.params = inputs;
				msg.obj = serviceRequest;
				// Replies are routed to a new CardBlockHandler, which opens the confirm action on
				// success.
				msg.replyTo = new Messenger(new CardBlockHandler());
		        Messenger messenger = new Messenger(service);
		        messenger.send(msg);
			} catch (RemoteException e) {
				// Only a RemoteException from send is caught; it shows the service-error toast.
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
}
