/*
 * Screen for renaming one of the user's own saved accounts; the bound OthersAccountBinding fills
 * an editable name and read-only branch and number fields. Save copies the typed name into the
 * binding and updates that row's account-name column in OthersAccountStore, matching on its _ID.
 * It then returns to the SAVE action's screen with CLEAR_TOP. Any failure is printed and the
 * screen closes.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import java.util.ArrayList;

import o.AccountButton;
import o.ToastUtils;
import o.FormType;
import o.OthersAccountStore;
import o.OthersAccountBinding;

public class AccountSettingOwnEditFormActivity extends BaseFormActivity<AccountButton> {

    public AccountSettingOwnEditFormActivity() {
        formType = FormType.ACCOUNT_SETTING_OWN_EDIT;
        layoutId = R.layout.account_setting_own_edit_form;
        buttons = AccountButton.values();
    }

    private EditText nameEdit;

    private TextView numberText;

    private TextView branchText;

    private OthersAccountBinding account;

    @Override
    protected final void initViews() {
        super.initViews();

        nameEdit = (EditText)findViewById(R.id.name_text);
        branchText = (TextView)findViewById(R.id.owner_text);
        numberText = (TextView)findViewById(R.id.account_number_text);
        
        // bindingObject must hold an OthersAccountBinding; any other type makes this cast throw
        // inside onCreate, which then finishes the activity.
        account = (OthersAccountBinding)bindingObject;

        nameEdit.setText(account.name);
        branchText.setText(account.branch);
        numberText.setText(account.number);
    }

    public void onClick(View v) {
        try {
            if(v.equals(findViewById(AccountButton.SAVE.viewId))) {

                ToastUtils.showToast(this, R.string.please_wait);

                // The binding object is updated in memory as well as in the store.
                account.name = nameEdit.getText().toString();

                // The first ContentValues holds the columns to set and the second holds the match;
                // for an account with id 7 this sets the account-name column on the row whose _ID
                // is 7.
                ContentValues values = new ContentValues();
                values.put(OthersAccountBinding.Column.ACCOUNT_NAME.columnName, account.name);
                ContentValues whereValues = new ContentValues();
                whereValues.put(OthersAccountBinding.Column._ID.columnName, Long.valueOf(account.id));
                // The shared store is created on first use.
                if (OthersAccountStore.instance == null) {
                    OthersAccountStore.instance = new OthersAccountStore();
                }
                OthersAccountStore.instance.update(values, whereValues, new ArrayList());

                Intent intent = new Intent(AccountButton.SAVE.action);
                // CLEAR_TOP closes the screens above the target if it is already in the task, this
                // edit form included.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        } catch (Exception exception) {
            exception.printStackTrace();
            finish();
        }
    }
}
