/*
 * Form for an ACH transfer to a Sheba number. The user picks a source account, enters the 24
 * characters after "IR" and asks for an inquiry, which binds SatnaTransferService and sends it a
 * DestinationRequest through a Messenger. ReplyHandler receives the answer on the main thread; on
 * success it shows the returned owner name, locks the Sheba field and reveals Next. Next validates
 * the amount and description and hands every field to ConfirmACHAutoTransferFormActivity, then
 * closes this form. shebaNumber and progressDialog are shared between the click handler and the
 * inner connection and handler classes, and clearing the Sheba field puts the form back in its
 * pre-inquiry state.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.method.KeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.AccountArrayAdapter;
import com.prisania.mobilebank.android.view.ParsianButton;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;
import com.prisania.mobilebank.android.view.PersianCustomEditText;
import com.prisania.mobilebank.android.view.PersianTextView;

import java.util.ArrayList;

import o.SatnaTransferService;
import o.AchFormButton;
import o.ToastUtils;
import o.AppContext;
import o.FormType;
import o.DestinationRequest;
import o.AccountRepository;
import o.ShebaValidator;
import o.AccountTextWatcher;
import o.AmountTextWatcher;

public class ACHAutoTransferFormActivity extends BaseFormActivity<AchFormButton> implements View.OnTouchListener {

    public ACHAutoTransferFormActivity() {
        // formType has to be set here, before BaseActivity.onCreate reads it.
        formType = FormType.ACH_AUTO_TRANSFER;
        buttons = AchFormButton.values();
        layoutId = R.layout.ach_auto_transfer_form;
    }

    /**
     * Set to this class's name each time initViews runs.
     */
    public static String className = "";

    private PersianCustomAutoComplete sourceAccountEdit;
    public PersianCustomEditText shebaEdit;
    public PersianCustomEditText shebaNameEdit;
    public PersianTextView nameText;
    private ImageButton dropdownButton;
    private PersianCustomEditText amountEdit;
    private PersianCustomEditText transactionDescEdit;
    private PersianCustomEditText descEdit;
    private AccountArrayAdapter accountAdapter;

    public ParsianButton nextButton;
    public ParsianButton inquiryButton;
    public ProgressDialog progressDialog;

    /**
     * The Sheba field's original key listener. ReplyHandler sets the field's listener to null to
     * make it read-only, and onTouch restores this saved one.
     */
    private KeyListener shebaKeyListener;

    /**
     * "IR" plus the typed Sheba digits, rebuilt on each Inquiry or Next click;
     * DestinationNameConnection reads it when the service connects.
     */
    String shebaNumber;

    @Override
    protected final void initViews() {
        super.initViews();
        className = this.getClass().getName();
        nextButton = (ParsianButton) findViewById(R.id.next_button);
        inquiryButton = (ParsianButton) findViewById(R.id.inquiry_sheba_button);
        dropdownButton = (ImageButton) findViewById(R.id.dropdown_button);
        sourceAccountEdit = (PersianCustomAutoComplete) findViewById(R.id.source_account_edit);
        shebaEdit = (PersianCustomEditText) findViewById(R.id.sheba_number_edit);
        shebaNameEdit = (PersianCustomEditText) findViewById(R.id.sheba_name_edit);
        amountEdit = (PersianCustomEditText) findViewById(R.id.amount_edit);
        amountEdit.addTextChangedListener(new AmountTextWatcher(amountEdit));
        transactionDescEdit = (PersianCustomEditText) findViewById(R.id.transaction_desc_edit);
        descEdit = (PersianCustomEditText) findViewById(R.id.desc_edit);

        nameText = (PersianTextView) findViewById(R.id.sheba_name_text);    
        // The form starts in the pre-inquiry state, with the owner name label and field hidden and
        // the Inquiry button shown.
        nameText.setVisibility(View.INVISIBLE);
        shebaNameEdit.setVisibility(View.INVISIBLE);
        inquiryButton.setVisibility(View.VISIBLE);

        // Suggestions appear after the first typed character.
        sourceAccountEdit.setThreshold(1);
        sourceAccountEdit.addTextChangedListener(new AccountTextWatcher(sourceAccountEdit));

        // Saved before anything can replace it, so the field can be made editable again after an
        // inquiry has locked it.
        shebaKeyListener = shebaEdit.getKeyListener();

        dropdownButton.setOnTouchListener(this);
        sourceAccountEdit.setOnTouchListener(this);
        shebaEdit.setOnTouchListener(this);

        // The account list is loaded once here and again on every touch of the source field.
        loadAccounts(sourceAccountEdit);
    }

    public void onClick(View v){
        InputMethodManager input = (InputMethodManager) AppContext.getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden first so that toasts and the progress dialog are not covered.
        input.hideSoftInputFromWindow(v.getWindowToken(), 0);
        
        if(v.equals(findViewById(AchFormButton.INQUIRY_SHEBA.viewId))) {      
            // The user types only the part after the country letters; for example, 24 typed
            // characters become a 26-character string once "IR" is added.
            shebaNumber = "IR" + shebaEdit.getText().toString();
            
            // Checks run in order and only the first failure is reported: source empty, source
            // shorter than 14 characters, Sheba empty, Sheba not exactly 24 characters, then the
            // checksum on the upper-cased full number.
            if ((sourceAccountEdit.getText() == null) || (sourceAccountEdit.getText().toString().equals("")))
                ToastUtils.showToast(ACHAutoTransferFormActivity.this, R.string.source_code_empty_mssg);
            else if (sourceAccountEdit.getText().length() < 14)
                ToastUtils.showToast(ACHAutoTransferFormActivity.this, R.string.source_code_length_mssg);
            else if ((shebaEdit.getText() == null) || (shebaEdit.getText().toString().equals("")))
                ToastUtils.showToast(ACHAutoTransferFormActivity.this, R.string.dest_sheba_empty_mssg);   
            else if (shebaEdit.getText().length() != 24)
                ToastUtils.showToast(ACHAutoTransferFormActivity.this, R.string.dest_sheba_length_mssg);   
            else if (!ShebaValidator.isValid(shebaNumber.toUpperCase()))
                ToastUtils.showToast(ACHAutoTransferFormActivity.this, R.string.invalid_shenba_mssg);    
            else {
                ToastUtils.showToast(ACHAutoTransferFormActivity.this, R.string.please_wait);
                
                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(false);
                progressDialog.setCanceledOnTouchOutside(false);
                // The custom animated layout is set after show().
                progressDialog.show();
                progressDialog.setContentView(R.layout.progressbar_animate);

                Intent intent = new Intent(ACHAutoTransferFormActivity.this, SatnaTransferService.class);

                ServiceConnection serviceConnection = new DestinationNameConnection();
                // Added before binding so BaseActivity.onDestroy unbinds it even if no reply ever
                // arrives.
                connections.add(serviceConnection);
                this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }            
        }

        else if(v.equals(findViewById(AchFormButton.NEXT.viewId))){
            shebaNumber = "IR" + shebaEdit.getText().toString();
            // Next checks only the Sheba length, not the source account or the checksum; the
            // Inquiry step, which is what makes Next visible, has already checked those.
            if (shebaEdit.getText().length() != 24)
                ToastUtils.showToast(ACHAutoTransferFormActivity.this, R.string.dest_sheba_length_mssg);
            else if ((amountEdit.getText() == null) || (amountEdit.getText().toString().equals("")))
                ToastUtils.showToast(ACHAutoTransferFormActivity.this, R.string.amount_empty_mssg);   
            else if (Long.parseLong(amountEdit.getText().toString().replaceAll("[,٬]","")) == 0)
                ToastUtils.showToast(ACHAutoTransferFormActivity.this, R.string.amount_zero_mssg);
            else if ((transactionDescEdit.getText() == null) || (transactionDescEdit.getText().toString().equals("")))
                ToastUtils.showToast(ACHAutoTransferFormActivity.this, R.string.trs_desc_empty_mssg);     
            else {
                Intent intent = new Intent(ACHAutoTransferFormActivity.this, ConfirmACHAutoTransferFormActivity.class);
                intent.putExtra("source", sourceAccountEdit.getText().toString());
                intent.putExtra("sheba_num", shebaNumber);
                // The amount is sent with separators removed, so the confirm screen gets plain
                // digits.
                intent.putExtra("trs_price", amountEdit.getText().toString().replaceAll("[,٬]",""));
                intent.putExtra("trs_desc", transactionDescEdit.getText().toString());
                intent.putExtra("desc", descEdit.getText().toString());
                intent.putExtra("sheba_name", shebaNameEdit.getText().toString());
                startActivity(intent);
                // This form is finished so that going back from the confirm screen does not return
                // to it.
                finish();
            }   
        }
    }

    /**
     * Returning false lets each view still handle the touch itself, for focus, typing and opening
     * the dropdown.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if(v.equals(dropdownButton))
           sourceAccountEdit.showDropDown();

        else if(v.equals(sourceAccountEdit)) {
            loadAccounts(sourceAccountEdit);
            ToastUtils.handleDrawableTouch(event, getResources().getDrawable(R.drawable.ic_action_delete),sourceAccountEdit);
        }

        else if(v.equals(shebaEdit)) {
            // A non-zero result from the delete-drawable handler resets the form to its
            // pre-inquiry state: Inquiry is shown again, the owner name and Next are hidden, and
            // the saved key listener makes the Sheba field editable again.
            if(ToastUtils.handleDrawableTouch(event, getResources().getDrawable(R.drawable.ic_action_delete),shebaEdit) != 0) {
                inquiryButton.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.INVISIBLE);
                shebaNameEdit.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);

                shebaEdit.setKeyListener(shebaKeyListener);
            }
        }

        return false;
    }

    private void loadAccounts(PersianCustomAutoComplete autoCompleteTextView) {

		ArrayList accounts = null;
		try {
			// A failure to load is only printed; accounts stays null and the field keeps whatever
			// adapter it had.
			accounts = AccountRepository.getAccounts();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (accounts != null) {

            accountAdapter = new AccountArrayAdapter(
                    getApplicationContext(), R.layout.source_account_item, accounts);

            autoCompleteTextView.setAdapter(accountAdapter);
		}
	}

    final class DestinationNameConnection implements ServiceConnection {

        private ACHAutoTransferFormActivity activity;

        DestinationNameConnection() {
            activity = ACHAutoTransferFormActivity.this;
        }

        /**
         * The request is built when the service connects, so it uses shebaNumber as it stands
         * then. The no-argument ReplyHandler is created here on the main thread, so the service's
         * reply is handled on the UI thread.
         */
        public final void onServiceConnected(ComponentName className, IBinder service) {
            DestinationRequest request = new DestinationRequest();
            request.operation = DestinationRequest.Operation.GET_DESTINATION_NAME;
            request.shebaNumber = activity.shebaNumber;

            // Message what 0 with the request as its object; replyTo tells the service where to
            // send the answer.
            Message message = Message.obtain(null, 0, request);
            message.replyTo = new Messenger(activity.new ReplyHandler());

            Messenger messenger = new Messenger(service);

            try {
                messenger.send(message);
            } catch (RemoteException exception) {
                exception.printStackTrace();
            }
        }

        public final void onServiceDisconnected(ComponentName className) {
        }
    }


    final class ReplyHandler extends Handler {
        private ACHAutoTransferFormActivity activity;

        ReplyHandler() {
            activity = ACHAutoTransferFormActivity.this;

        }

        /**
         * Shows the owner the bank names for the Sheba number and the next button; the Sheba field
         * is kept as asked until it is cleared.
         */
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Dismissed before the status is checked, so the progress dialog closes on failure
            // too; a failed inquiry leaves the form in its pre-inquiry state.
            progressDialog.dismiss();
            DestinationRequest request = (DestinationRequest) message.obj;
            if (!DestinationRequest.Status.SUCCEEDED.equals(request.status))
                return;
            shebaNameEdit.setText(request.ownerName);
            // A null key listener makes the Sheba field read-only, so the number that was checked
            // cannot change before Next; onTouch restores the listener when the field is cleared.
            shebaEdit.setKeyListener(null);
            nameText.setVisibility(View.VISIBLE);
            shebaNameEdit.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            inquiryButton.setVisibility(View.INVISIBLE);
        }
    }

}
