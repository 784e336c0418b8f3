/*
 * Shows the fixed BalanceMenuItem values as a two-column icon grid, rebuilding the grid and
 * adaptor on each refresh.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.widget.GridView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.StaticMenuAdaptor;

import o.BalanceMenuItem;
import o.FormType;

public class BalanceMenuActivity extends BaseListActivity<BalanceMenuItem> {

	public BalanceMenuActivity() {
		this.formType = FormType.BALANCE;
		this.items = BalanceMenuItem.values();
	}

	@Override
	public final void refreshList() {
		this.listView = new GridView(this.getApplicationContext());
		((GridView) this.listView).setNumColumns(2);
		this.adaptor = new StaticMenuAdaptor(this.getApplicationContext(),
				R.layout.listitemstaticmenu, R.id.listitemtextview,
				R.id.listitemimage);
		// The base implementation fills the adaptor from items and adds the grid to the content
		// container.
		super.refreshList();
	}

}
