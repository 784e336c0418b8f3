/*
 * Shows every AccountQueryMenuItem value as a two-column icon grid; each refreshList call builds a
 * new grid and adaptor before the base class fills them.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.widget.GridView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.StaticMenuAdaptor;

import o.AccountQueryMenuItem;
import o.FormType;

public class AccountQueryMenuActivity extends
		BaseListActivity<AccountQueryMenuItem> {

	public AccountQueryMenuActivity() {
		this.formType = FormType.ACCOUNT_QUERY;
		this.items = AccountQueryMenuItem.values();
	}

	@Override
	public final void refreshList() {
		this.listView = new GridView(this.getApplicationContext());
		((GridView) this.listView).setNumColumns(2);
		this.listView.setPadding(0, 0, 0, 10);
		this.adaptor = new StaticMenuAdaptor(this.getApplicationContext(),
				R.layout.listitemstaticmenu, R.id.listitemtextview,
				R.id.listitemimage);
		// Must come last, because the base method reads the listView and adaptor assigned just
		// above.
		super.refreshList();
	}

}
