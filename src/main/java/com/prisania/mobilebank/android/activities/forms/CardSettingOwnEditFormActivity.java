/*
 * Lets the user rename one of their stored cards. initViews fills the name and number fields from
 * the Card passed in as the binding object. Tapping SAVE writes the edited name to that card's row
 * through CardRepository, then starts the SAVE button's action with CLEAR_TOP. initViews must run
 * before onClick, since onClick reads card and nameEdit.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import java.util.ArrayList;

import o.Card;
import o.CardRepository;
import o.CardSettingButton;
import o.FormType;
import o.ToastUtils;

public class CardSettingOwnEditFormActivity extends BaseFormActivity<CardSettingButton> {

	private Card card;
	private EditText nameEdit;
	private TextView numberText;

	public CardSettingOwnEditFormActivity() {
		formType = FormType.CARD_SETTING_OWN_EDIT;
		layoutId = R.layout.form_card_setting_own;
		buttons = CardSettingButton.values();
	}

	@Override
	protected final void initViews() {
		super.initViews();

		nameEdit = (EditText) findViewById(R.id.fid_editAccountName);
		numberText = (TextView) findViewById(R.id.fid_editAccountNumber);

		// bindingObject is cast to Card without a check, so any other type throws
		// ClassCastException here.
		card = (Card) bindingObject;

		nameEdit.setText(card.name);
		numberText.setText(card.cardNumber);
	}

	@Override
	public void onClick(final View view) {

		if (view.equals(findViewById(CardSettingButton.SAVE.viewId))) {

			try {
				ToastUtils.showToast(this,R.string.requestWaitMessage);
				// The in-memory card takes the new name before the repository write, so it keeps
				// that name even if update throws.
				card.name = nameEdit.getText().toString();

				ContentValues values = new ContentValues();
				values.put(Card.CardColumns.CARD_NAME.columnName, card.name);
				// Selects the row of this card
				ContentValues whereValues = new ContentValues();
				whereValues.put(Card.CardColumns._ID.columnName, Long.valueOf(card.id));
				// CardRepository.instance is a shared static that is created on first use. Each
				// call site in these forms repeats this null check before using it.
				if (CardRepository.instance == null) {
					CardRepository.instance = new CardRepository();
				}
				CardRepository.instance.update(values, whereValues, new ArrayList());

				Intent intent = new Intent(CardSettingButton.SAVE.action);
				// With CLEAR_TOP, if the target activity is already in the task, the activities
				// above it are closed instead of a new copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
	}

}
