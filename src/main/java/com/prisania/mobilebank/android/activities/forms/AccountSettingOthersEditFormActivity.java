/*
 * Screen showing one saved account that belongs to someone else, taken from bindingObject, with
 * its name and number. Remove deletes that entry from OthersAccountStore by its id, creating the
 * shared store first if it does not exist yet, and then opens the REMOVE action with CLEAR_TOP.
 * Any failure is printed and the screen closes.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import o.AccountButton;
import o.ToastUtils;
import o.CardSetting;
import o.FormType;
import o.OthersAccountStore;
import o.OthersAccountBinding;

public class AccountSettingOthersEditFormActivity extends BaseFormActivity<AccountButton> {

    public AccountSettingOthersEditFormActivity() {
        formType = FormType.ACCOUNT_SETTING_OTHERS_EDIT;
        layoutId = R.layout.account_setting_others_others_form;
        buttons = AccountButton.values();
    }

    private TextView nameText;

    private TextView numberText;

    private OthersAccountBinding account;

    @Override
    protected final void initViews() {
        super.initViews();

        nameText = (TextView)findViewById(R.id.name_text);
        numberText = (TextView)findViewById(R.id.account_number_text);

        // bindingObject must hold an OthersAccountBinding; any other type makes this cast throw
        // inside onCreate, which then finishes the activity.
        account = (OthersAccountBinding)bindingObject;

        nameText.setText(account.name);
        numberText.setText(account.number);
    }

    public void onClick(View v) {
        try {
            if(v.equals(findViewById(AccountButton.REMOVE.viewId))) {

                ToastUtils.showToast(this, R.string.please_wait);

                account.name = nameText.getText().toString();

                // Seen as a CardSetting, the binding supplies the id that the store deletes by.
                CardSetting setting = account;
                // The shared store is created on first use, so whichever screen runs first creates
                // the instance.
                if (OthersAccountStore.instance == null) {
                    OthersAccountStore.instance = new OthersAccountStore();
                }
                OthersAccountStore.instance.delete(setting.id);

                Intent intent = new Intent(AccountButton.REMOVE.action);
                // With CLEAR_TOP, if the target screen is already in the task, the screens above
                // it, this one included, are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        } catch (Exception exception) {
            exception.printStackTrace();
            finish();
        }
    }
}
