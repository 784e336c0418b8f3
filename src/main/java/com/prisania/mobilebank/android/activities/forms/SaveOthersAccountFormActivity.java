/*
 * Shows an account handed over by the starting intent and saves it to the others-accounts store
 * when SAVE is clicked. initViews reads an OthersAccountBinding from the "binding-object" extra
 * and displays its primary and secondary text. onClick saves that binding's fields and then opens
 * the SAVE action with CLEAR_TOP.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import o.FormType;
import o.OthersAccountBinding;
import o.OthersAccountStore;
import o.SaveAccountAction;
import o.ToastUtils;

public class SaveOthersAccountFormActivity extends BaseFormActivity<SaveAccountAction> {

    private TextView primaryView;
    private TextView secondaryView;
    private OthersAccountBinding accountBinding;

    public SaveOthersAccountFormActivity() {
        layoutId = R.layout.save_others_account_form_activity;
        buttons = SaveAccountAction.values();
        formType = FormType.ACCOUNT_SETTING_OTHERS_ADD;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        primaryView = (TextView) findViewById(R.id.account_confirm_first_field);
        secondaryView = (TextView) findViewById(R.id.account_confirm_second_field);

        // The starting intent must carry extras with a "binding-object" entry of this type, since
        // there is no fallback here.
        Bundle bundle = getIntent().getExtras();

        accountBinding = (OthersAccountBinding) bundle.get("binding-object");

        primaryView.setText(accountBinding.primaryText);
        secondaryView.setText(accountBinding.secondaryText);
    }

    @Override
    public void onClick(View v) {
        View temp = findViewById(SaveAccountAction.SAVE.viewId);
        if (v.equals(temp)) {
            try {
                OthersAccountBinding binding = accountBinding;
                // The store is a lazily created shared instance.
                if (OthersAccountStore.instance == null) {
                    OthersAccountStore.instance = new OthersAccountStore();
                }
                // Secondary text is passed before primary text in this call.
                OthersAccountStore.instance.save(
                        binding.bankCode,
                        binding.number,
                        binding.secondaryText,
                        binding.primaryText,
                        binding.ownerName,
                        binding.description);
                Intent intent = new Intent(SaveAccountAction.SAVE.action);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast(this, R.string.account_number_exist);
            }
        }
    }
}
