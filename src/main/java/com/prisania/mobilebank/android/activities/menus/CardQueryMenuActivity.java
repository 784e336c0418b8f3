/*
 * Displays all CardQueryMenuItem values as a two-column icon grid; each refresh creates a new grid
 * and adaptor.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.widget.GridView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.StaticMenuAdaptor;

import o.CardQueryMenuItem;
import o.FormType;

public class CardQueryMenuActivity extends BaseListActivity<CardQueryMenuItem> {

	public CardQueryMenuActivity() {
		this.formType = FormType.CARD_QUERY;
		this.items = CardQueryMenuItem.values();
	}

	@Override
	public final void refreshList() {
		this.listView = new GridView(this.getApplicationContext());
		((GridView) this.listView).setNumColumns(2);
		this.adaptor = new StaticMenuAdaptor(this.getApplicationContext(),
				R.layout.listitemstaticmenu, R.id.listitemtextview,
				R.id.listitemimage);
		// The base method consumes the listView and adaptor set just before this call.
		super.refreshList();
	}

}
