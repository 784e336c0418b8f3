/*
 * Lists the user's saved other-party accounts and shows the add button, which opens the account
 * search screen. Tapping a row opens the edit screen with that account as the binding object.
 * Items are loaded in the constructor and again on every resume, so accounts added or changed
 * elsewhere appear when the user comes back.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.DoubleTextViewAdaptor;

import java.util.List;

import o.AccountRepository;
import o.FormType;
import o.MenuItem;
import o.OthersAccountBinding;

public class AccountSettingOthersMenu extends BaseListActivity<MenuItem> {
	public AccountSettingOthersMenu() {
		this.formType = FormType.ACCOUNT_SETTING_OTHERS;
		this.loadItems();
	}

	@Override
	public final void refreshList() {
		this.listView = new ListView(this.getApplicationContext());
		this.adaptor = new DoubleTextViewAdaptor(this.getApplicationContext(),
				R.layout.listitemaccount2, R.id.listitemtitle,
				R.id.listitemdetails);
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
			List accounts = AccountRepository.getOtherAccounts();
			this.items = new MenuItem[accounts.size()];
			for (int i = 0; i < accounts.size(); i++) {
				OthersAccountBinding account = (OthersAccountBinding) accounts
						.get(i);
				// Each account becomes an AccountRepository menu item with no icon, the account's
				// name and details as row text, the edit action, and the account itself as the
				// object handed to the edit screen.
				this.items[i] = new AccountRepository(
						null,
						account.name,
						account.details,
						"com.prisania.mobilebank.android.MAIN_MENU.SETTING.ACCOUNT.TYPE.OTHERS.EDIT",
						account);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.equals(this.findViewById(R.id.addAccountButton))) {
			Intent intent = new Intent(
					"com.prisania.mobilebank.android.MAIN_MENU.SETTING.ACCOUNT.TYPE.OTHERS.SEARCH_ACCOUNT");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		}
	}
}
