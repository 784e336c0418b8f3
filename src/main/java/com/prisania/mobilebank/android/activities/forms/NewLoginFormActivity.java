/*
 * Confirms or cancels a new login for the customer in the bound UserRecord, showing that
 * customer's number and the app version. NEW_LOGIN deletes a database file and the customer's
 * stored records, reloads the first record for that number into AppContext, saves the record's
 * tokens, customer number and user name in the private user preferences that LoginFormActivity
 * reads, then starts the button's action; CANCEL_LOGIN just finishes.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import o.AppContext;
import o.DatabaseHelper;
import o.FormType;
import o.NewLoginButton;
import o.ToastUtils;
import o.UserRecord;

public class NewLoginFormActivity extends BaseFormActivity<NewLoginButton> {

	private TextView userLabel;
	
	public NewLoginFormActivity() {
		try {
			formType = FormType.LOGIN;
			layoutId = R.layout.new_login_layout;
			buttons = NewLoginButton.values();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();
		userLabel = (TextView) findViewById(R.id.login_customer_no);
		
		UserRecord record = (UserRecord) bindingObject;
		
		userLabel.setText(getString(R.string.customer_no_label) + ": " + record.customerNumber);
		
		TextView appVersion = (TextView) findViewById(R.id.app_version);
		appVersion.setText(getString(R.string.app_version_label) + ": " + ToastUtils
				.loadProperties("application").getProperty("version").substring(1));
	}

	@Override
	public void onClick(View v) {
		 
		try{
			if (v.equals(findViewById(NewLoginButton.NEW_LOGIN.viewId))) {
				deleteDatabase("parsian.db"); 
				
				// The values saved to preferences below come from this bound record, not from the
				// reloaded one.
				UserRecord record = (UserRecord) bindingObject;
	
				String customerNumber = record.customerNumber;
		 
				if(DatabaseHelper.instance == null)
					DatabaseHelper.instance = new DatabaseHelper(); 
				DatabaseHelper.instance.deleteRecords(customerNumber);  
				
				AppContext.setRecord((UserRecord) DatabaseHelper.instance.getRecords(customerNumber).get(0));
				
				SharedPreferences userPreferences = getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = userPreferences.edit();
				 
				editor.putString("client-token", record.token);
				editor.putString("client-local-token", record.localToken);
				editor.putString("client-customer-number", record.customerNumber);
				editor.putString("client-user-name", record.userName);
				// commit writes synchronously, so the next screen's preference reads see the new
				// values.
				editor.commit(); 
				
				Intent intent = new Intent(NewLoginButton.NEW_LOGIN.action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			} else if (v.equals(findViewById(NewLoginButton.CANCEL_LOGIN.viewId))) {
				 finish();
			}
		} catch(Exception e){
			e.printStackTrace(); 
		}
	}
}
