/*
 * Edits or removes a stored fax entry passed in as the binding object. initViews fills both fields
 * from it. REMOVE deletes the row by id and EDIT writes back the title and address, both through
 * the shared ReportAccountDao instance. Each action then moves to its own screen with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;

import java.util.ArrayList;

import o.FaxEditButtons;
import o.FormType;
import o.MediaItem;
import o.ReportAccountDao;

public class FaxEditFormActivity extends BaseFormActivity<FaxEditButtons>{
    private EditText numberField;
    private EditText nameField;
    private MediaItem fax;
    public FaxEditFormActivity(){
        formType = FormType.CONNECTION_SETTING_FAX_EDIT;
        buttons = FaxEditButtons.values();
        layoutId = R.layout.form_fax_edit;
    }

    @Override
    protected final void initViews(){
        super.initViews();

        numberField = (EditText) findViewById(R.id.fax_edit_number_field);
        nameField = (EditText) findViewById(R.id.fax_edit_name_field);
        // bindingObject must be a MediaItem; its id is used later for both delete and update.
        fax = (MediaItem) bindingObject;
        nameField.setText(fax.title);
        numberField.setText(fax.address);
    }

    @Override
    public void onClick(View v){
		Intent intent;
    	try{
	        if(v.getId() == FaxEditButtons.REMOVE.id){
	            // The DAO singleton is created on first use, here and again before the update.
	            if (ReportAccountDao.instance == null) {
	                ReportAccountDao.instance = new ReportAccountDao();
	            }
	            ReportAccountDao.instance.delete(fax.id);
	
	            intent = new Intent(FaxEditButtons.REMOVE.action);
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	        }
	
	        // This check runs even after the REMOVE branch, because that branch does not return.
	        if(v.equals(findViewById(FaxEditButtons.EDIT.id))){
	            // The in-memory item is updated first, so the values written below match the text
	            // in the fields.
	            fax.address = numberField.getText().toString();
	            fax.title = nameField.getText().toString();
	            ContentValues values = new ContentValues();
	            values.put(MediaItem.Column.TITLE.columnName, fax.title);
	            values.put(MediaItem.Column.ADDRESS.columnName, fax.address);
	            // row selection by id
	            ContentValues where = new ContentValues();
	            where.put(MediaItem.Column._ID.columnName, Long.valueOf(fax.id));
	            if (ReportAccountDao.instance == null) {
	                ReportAccountDao.instance = new ReportAccountDao();
	            }
	            // Only the title and address columns are written, for the row whose _ID equals
	            // fax.id.
	            ReportAccountDao.instance.update(values, where, new ArrayList());
	
	            intent = new Intent(FaxEditButtons.EDIT.action);
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    		finish();
    	}

    }
}
