/*
 * Shows a stored e-mail address passed in as the binding object and deletes it by id through
 * ContactDao when REMOVE is pressed.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import o.ContactDao;
import o.ContactItem;
import o.EmailEditButtons;
import o.FormType;

public class EmailEditFormActivity extends BaseFormActivity<EmailEditButtons>{
	private TextView emailText;
	private ContactItem email;

	public EmailEditFormActivity() {
		formType = FormType.CONNECTION_SETTING_EMAIL_EDIT;
		buttons = EmailEditButtons.values();
		layoutId = R.layout.form_email_edit;
	}

	@Override
	protected final void initViews() {
		super.initViews();

		emailText = (TextView) findViewById(R.id.email_edit_name);
		// The base class must have set bindingObject to a ContactItem before initViews runs, or
		// this cast and the next line fail.
		email = (ContactItem)bindingObject;
		emailText.setText(email.address);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if(v.getId() == EmailEditButtons.REMOVE.id){
			// ContactDao.instance is created on first use here and shared through the static
			// field.
			if (ContactDao.instance == null) {
				ContactDao.instance = new ContactDao();
			}
			ContactDao.instance.delete(email.id);
			
			// The screen changes only after the delete call has returned.
			intent = new Intent(EmailEditButtons.REMOVE.action);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
}
