/*
 * Shows every AccountSettingMenuItem value as a two-column grid of static menu tiles, with a new
 * grid and adaptor made on each refresh.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.widget.GridView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.StaticMenuAdaptor;

import o.AccountSettingMenuItem;
import o.FormType;

public class AccountSettingTypeMenu extends
		BaseListActivity<AccountSettingMenuItem> {

	public AccountSettingTypeMenu() {
		this.formType = FormType.ACCOUNT_SETTING;
		this.items = AccountSettingMenuItem.values();
	}

	@Override
	public final void refreshList() {
		this.listView = new GridView(this.getApplicationContext());
		((GridView) this.listView).setNumColumns(2);
		this.adaptor = new StaticMenuAdaptor(this.getApplicationContext(),
				R.layout.listitemstaticmenu, R.id.listitemtextview,
				R.id.listitemimage);
		// Called after both fields are assigned, because the base refreshList binds items into
		// this grid and adaptor.
		super.refreshList();
	}

}
