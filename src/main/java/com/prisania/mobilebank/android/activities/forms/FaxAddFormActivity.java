/*
 * Adds a fax entry: the ADD button stores the name and number as a MediaItem through
 * AccountRepository and then moves to the ADD action's screen.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;

import o.AccountRepository;
import o.FaxAddButtons;
import o.FormType;
import o.MediaItem;

public class FaxAddFormActivity extends BaseFormActivity<FaxAddButtons>{
    private EditText numberField;
    private EditText nameField;
    public FaxAddFormActivity() {
        formType = FormType.CONNECTION_SETTING_FAX_ADD;
        buttons = FaxAddButtons.values();
        layoutId = R.layout.form_fax_add;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        numberField = (EditText) findViewById(R.id.fax_add_number_field);
        nameField = (EditText) findViewById(R.id.fax_add_name_field);
    }

    @Override
    public void onClick(View view){
		Intent intent;
    	try{
	        if(view.getId() == FaxAddButtons.ADD.id){
	            // Neither field is checked, so empty text is saved as empty strings.
	            MediaItem fax = new MediaItem();
	            fax.title = nameField.getText().toString();
	            fax.address = numberField.getText().toString();
	            AccountRepository.saveMediaItem(fax);
	
	            intent = new Intent(FaxAddButtons.ADD.action);
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    		finish();
    	}

    }
}
