/*
 * Activity shown as a modal message box that is driven entirely by intent extras: "content" is a
 * string resource id, "type" is a DialogType, and "onOkClickListener" is an optional listener for
 * OK. If none is given, OK gets a DefaultOkListener, and Cancel always gets a CancelListener. The
 * box closes itself once it stops being visible and ignores the back key.
 */
package com.prisania.mobilebank.android.activities.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import o.CancelListener;
import o.DefaultOkListener;

public class NotificationDialogActivity extends Activity {

    public enum DialogType {

        /**
         * Shows the OK button alone, with Cancel hidden.
         */
        NOTIFICATION,
        /**
         * Shows both OK and Cancel.
         */
        CONFIRM_CANCEL,

    }

	private TextView messageText;

	private Button cancelButton;

	private Button okButton;

	protected void onStop() {
		super.onStop();
		// Finishing on stop means the box does not come back after the user leaves it; it has to
		// be launched again.
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);

        messageText = (TextView) findViewById(R.id.message_text);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        okButton = (Button) findViewById(R.id.ok_button);

        // The extras must be present and "content" must hold an Integer; a missing value fails
        // when it is unboxed to int.
        int messageResourceId = (Integer) this.getIntent().getExtras().get("content");

        messageText.setText(messageResourceId);

        DialogType dialogType = (DialogType) this.getIntent().getExtras().get("type");

        // INVISIBLE keeps the cancel button's space in the layout, so OK stays where it is.
        if(dialogType.equals(DialogType.NOTIFICATION))
        	cancelButton.setVisibility(View.INVISIBLE);

        View.OnClickListener onOkClickListener = (View.OnClickListener)this.getIntent().getExtras().get("onOkClickListener");

        if(onOkClickListener != null)
            okButton.setOnClickListener(onOkClickListener);

        else
            okButton.setOnClickListener(new DefaultOkListener(this));
        
        cancelButton.setOnClickListener(new CancelListener(this));
	}

    public void onBackPressed(){
        // Back is swallowed, so the box can only be closed through its buttons or by leaving the
        // screen.
        return;        
    }
}
