package com.prisania.mobilebank.android.activities.forms;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import java.util.ArrayList;

import o.AppContext;
import o.FormType;
import o.Loan;
import o.LoanDao;
import o.SettingFormItem;
import o.ToastUtils;

/**
 * Lets the user rename a saved loan
 */
public class LoanSettingEditFormActivity extends
		BaseFormActivity<SettingFormItem> {

	/**
	 * Fields to attach according to view objects
	 */
	private TextView nameField;
	private TextView numberField;
	private TextView typeField;

	/**
	 * The loan being edited
	 */
	private Loan loan;

	/**
	 * Creates new instance of activity by attributes required for this class
	 * bottom in inheritance sequence
	 * 
	 * @see #formType
	 * @see #buttons
	 * @see #layoutId
	 */
	public LoanSettingEditFormActivity() {
		formType = FormType.LOAN_SETTING_LIST_EDIT;
		layoutId = R.layout.loan_list_row_edit_dialog;
		buttons = SettingFormItem.values();
	}

	/**
	 * Initializes view and widgets states, displayed attributes and memory
	 * variables
	 * 
	 * @see BaseFormActivity#initViews()
	 */
	@Override
	protected final void initViews() {
		super.initViews();
		/*
		 * Attach fields from view
		 */
		nameField = (TextView) findViewById(R.id.loan_list_row_name_edit_text);
		numberField = (TextView) findViewById(R.id.loan_list_row_number);
		typeField = (TextView) findViewById(R.id.loan_list_row_type);
		/*
		 * Get loan item and set the fields with its values
		 */
		loan = (Loan) bindingObject;
		// bindingObject must be a Loan; any other type throws ClassCastException.
		nameField.setText(loan.name);
		numberField.setText(loan.number);
		// Looks up the string resource named "loan_" plus the upper-cased type, e.g. type "demo"
		// gives loan_DEMO. If no such resource exists, getIdentifier returns 0 and getString
		// throws Resources.NotFoundException.
		typeField
				.setText(getResources()
						.getString(
								getResources()
										.getIdentifier(
												"loan_"
														+ loan.type
																.toUpperCase(),
												"string",
												AppContext
														.getContext()
														.getPackageName())));
	}

	/**
	 * Saves the edited name to database and starts the save action's activity
	 */
	@Override
	public void onClick(View view) {
		try {
			if (view.getId() == SettingFormItem.SAVE.viewId) {
				/*
				 * Save edit to database
				 */
				// The in-memory name is changed before the database write. If the update throws,
				// the form finishes with the name already changed in memory and no success message.
				loan.name = nameField.getText().toString();
				ContentValues data = new ContentValues();
				data.put(Loan.LoanColumns.LOAN_NAME.columnName,
						loan.name);
				ContentValues conditions = new ContentValues();
				// The update matches on the row id alone.
				conditions.put(Loan.LoanColumns._ID.columnName,
						Long.valueOf(loan.id));
				if (LoanDao.instance == null)
					LoanDao.instance = new LoanDao();
				LoanDao.instance.update(data, conditions,
						new ArrayList());
				ToastUtils.showToast(this, R.string.succeeded_submit_permission);
				/*
				 * Start the activity of the save action
				 */
				Intent intent = new Intent(SettingFormItem.SAVE
						.action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} catch (Exception exp) {
			// Any failure in the save path, including the update, is logged and closes the form.
			exp.printStackTrace();
			finish();
		}
	}

}
