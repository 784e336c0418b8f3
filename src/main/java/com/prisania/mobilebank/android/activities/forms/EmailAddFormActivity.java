/*
 * Adds an e-mail address: the ADD button checks the text against a pattern, stores it as a
 * ContactItem through AccountRepository, and then moves to the ADD action's screen.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;

import java.util.regex.Pattern;

import o.AccountRepository;
import o.ContactItem;
import o.EmailAddButtons;
import o.FormType;
import o.ToastUtils;

public class EmailAddFormActivity extends BaseFormActivity<EmailAddButtons>{

    private EditText emailField;

    public EmailAddFormActivity() {
        formType = FormType.CONNECTION_SETTING_EMAIL_ADD;
        buttons = EmailAddButtons.values();
        layoutId = R.layout.form_email_add;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        emailField = (EditText) findViewById(R.id.email_add_address_field);
    }

    @Override
    public void onClick(View view){
		Intent intent;
    	try{
	        // Only ADD is handled. An address that is not an e-mail address is refused.
	        if(view.getId() == EmailAddButtons.ADD.id){
		            if(!Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
		                    .matcher(emailField.getText().toString()).matches()){
		                ToastUtils.showToast(this, R.string.invalid_email);
		                return;
		            }
		            ContactItem email = new ContactItem();
		            email.address = emailField.getText().toString();
		            AccountRepository.saveContactItem(email);
		
		            intent = new Intent(EmailAddButtons.ADD.action);
		            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            startActivity(intent);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    		finish();
    	}
    }
}
