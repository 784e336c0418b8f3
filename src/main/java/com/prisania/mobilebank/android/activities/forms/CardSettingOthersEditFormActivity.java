/*
 * Shows the name and number of a Card passed under the "binding-object" extra. A remove click
 * deletes that card by id through CardRepository, shows a toast and starts the remove action with
 * CLEAR_TOP. Any exception during removal is printed and the activity finishes.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import o.Card;
import o.CardRepository;
import o.CardSettingButton;
import o.FormType;
import o.ToastUtils;

/**
 * It shows card setting form with selected card info and provides functionality of removing
 * the card
 *
 */
public class CardSettingOthersEditFormActivity extends BaseFormActivity<CardSettingButton> {

	private TextView nameView;
	private TextView valueView;
	private Card cardInfo;
	
	public CardSettingOthersEditFormActivity(){
		formType = FormType.CARD_SETTING_OTHERS_EDIT;
		this.layoutId = R.layout.card_setting_card;
		this.buttons = CardSettingButton.values();
	}
	
	@Override
	protected final void initViews() {
		super.initViews();
		nameView = (TextView) findViewById(R.id.nameTextView);
		valueView = (TextView) findViewById(R.id.value_text);
		// The activity must be started with a Card under "binding-object"; without one, cardInfo
		// is null and the setText calls below fail.
		cardInfo = (Card) bindingObject;
		nameView.setText(cardInfo.name);
		valueView.setText(cardInfo.cardNumber);
	}

	@Override
	public void onClick(View view) {
		try{
			if (view.equals(findViewById(CardSettingButton.REMOVE.viewId))){
				// The toast is shown before the delete, so it still appears when the delete throws
				// and the activity then finishes.
				ToastUtils.showToast(this, R.string.card_setting_remove_message);
				cardInfo.name = nameView.getText().toString();
				if (CardRepository.instance == null) CardRepository.instance = new CardRepository();
				// The card is removed by its id alone, so the name copied from the view just above
				// does not affect the delete.
				CardRepository.instance.deleteCard(cardInfo.id);
				Intent intent = new Intent(CardSettingButton.REMOVE.action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} catch(Exception e){
			// Any failure in the remove path closes this form instead of leaving it on screen.
			e.printStackTrace();
			finish();
		}
	}
	
}
