/*
 * Shows a card handed over by the starting intent and saves it to the card repository when SAVE is
 * clicked. initViews reads a Card from the "binding-object" extra and shows its primary and
 * secondary text. onClick saves its number, texts and bank name and then opens the SAVE action
 * with CLEAR_TOP.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import o.Card;
import o.CardRepository;
import o.FormType;
import o.SaveCardAction;
import o.ToastUtils;

public class SaveOthersCardFormActivity extends BaseFormActivity<SaveCardAction> {

    private TextView primaryView;
    private TextView secondaryView;
    private Card cardBinding;

    public SaveOthersCardFormActivity() {
        layoutId = R.layout.save_others_card_form_activity;
        buttons = SaveCardAction.values();
        formType = FormType.CARD_SETTING_OTHERS_ADD;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        primaryView = (TextView) findViewById(R.id.card_confirm_first_field);
        secondaryView = (TextView) findViewById(R.id.card_confirm_second_field);

        // The starting intent must carry extras holding a Card under "binding-object".
        Bundle bundle = getIntent().getExtras();

        cardBinding = (Card) bundle.get("binding-object");

        primaryView.setText(cardBinding.primaryText);
        secondaryView.setText(cardBinding.secondaryText);
    }

    @Override
    public void onClick(View v) {
        View temp = findViewById(SaveCardAction.SAVE.viewId);
        if (v.equals(temp)) {
            try {
                Card binding = cardBinding;
                // The repository is a lazily created shared instance.
                if (CardRepository.instance == null) {
                    CardRepository.instance = new CardRepository();
                }
                // Secondary text is passed before primary text in this call.
                CardRepository.instance.save(
                        binding.cardNumber,
                        binding.secondaryText,
                        binding.primaryText,
                        binding.bankName);
                Intent add_others_service = new Intent(SaveCardAction.SAVE.action);
                add_others_service.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(add_others_service);
            } catch (Exception e) {
                ToastUtils.showToast(this, R.string.card_number_exist);
            }
        }
    }
}
