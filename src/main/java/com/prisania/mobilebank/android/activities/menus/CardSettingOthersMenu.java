/*
 * Lists cards with OTHERS ownership for the session user and shows the add button, which opens the
 * card search screen. Tapping a row opens the other-card edit screen with the Card as the binding
 * object. Items load in the constructor and again on every resume, so cards added or changed
 * elsewhere appear on return.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.DoubleTextViewAdaptor;

import java.util.List;

import o.AccountRepository;
import o.AppContext;
import o.Card;
import o.CardRepository;
import o.FormType;
import o.MenuItem;

public class CardSettingOthersMenu extends BaseListActivity<MenuItem> {
	public CardSettingOthersMenu() {
		this.formType = FormType.CARD_SETTING_OTHERS;
		this.loadItems();
	}

	@Override
	public final void refreshList() {
		this.listView = new ListView(this.getApplicationContext());
		this.adaptor = new DoubleTextViewAdaptor(this.getApplicationContext(),
				R.layout.listitemcardsettingother, R.id.accSettingOther_title,
				R.id.accSettingOther_details);
		super.refreshList();
		findViewById(R.id.addAccountButton).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.loadItems();
		onStart();
	}

	private void loadItems() {
		try {
			// The repository singleton is created lazily, so loading does not depend on another
			// screen having made it.
			if (CardRepository.instance == null) {
				CardRepository.instance = new CardRepository();
			}
			// The user id is turned into a string by concatenation with "", and cards are filtered
			// to OTHERS ownership.
			List cards = CardRepository.instance.getCards(""
					+ AppContext.getSession().userId,
					Card.CardOwnership.OTHERS);
			this.items = new MenuItem[cards.size()];
			for (int i = 0; i < cards.size(); i++) {
				Card card = (Card) cards.get(i);
				this.items[i] = new AccountRepository(
						null,
						card.name,
						card.details,
						"com.prisania.mobilebank.android.MAIN_MENU.SETTING.CARD.TYPE.OTHERS.EDIT",
						card);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The button is matched by its id rather than by comparing view objects.
		if (view.getId() == R.id.addAccountButton) {
			Intent intent = new Intent(
					"com.prisania.mobilebank.android.MAIN_MENU.SETTING.CARD.TYPE.OTHERS.SEARCH_CARD");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		}
	}
}
