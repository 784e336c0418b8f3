/*
 * Lists the charge purchases stored for the current session user and relabels the add button as a
 * reload button. Tapping a row opens the purchase edit screen with the ChargePurchase as the
 * binding object. A reload click reloads ChargePurchaseStore, queries it again and rebuilds the
 * list in place, with no service binding or activity restart.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.ChargePurchasedViewAdaptor;

import java.util.ArrayList;
import java.util.List;

import o.AccountRepository;
import o.AppContext;
import o.ChargePurchase;
import o.ChargePurchaseStore;
import o.FormType;

public class ChargePurchasedMenu extends BaseListActivity<AccountRepository> {
	public ChargePurchasedMenu() {
		this.formType = FormType.CHARGE_PURCHASED_LIST;
		this.loadCharges();
	}

	@Override
	public final void refreshList() {
		this.listView = new ListView(this.getApplicationContext());
		this.adaptor = new ChargePurchasedViewAdaptor(
				this.getApplicationContext(), R.layout.listitemchargepurchase);
		super.refreshList();
		findViewById(R.id.addAccountButton).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.addAccountButton)).setText(R.string.title_reload);
	}

	private void loadCharges() {
		try {
			if (ChargePurchaseStore.instance == null) {
				ChargePurchaseStore.instance = new ChargePurchaseStore();
			}
			String userId = "" + AppContext.getSession().userId;
			ContentValues cv = new ContentValues();
			// Restricts the query to rows whose user id column equals the session user id, stored
			// as a string.
			cv.put(ChargePurchase.Column.USER_ID.columnName, userId);
			List purchases = ChargePurchaseStore.instance.query(cv,
					new ArrayList<>(), "");
			// The array type is AccountRepository, which matches this class's type parameter.
			this.items = new AccountRepository[purchases.size()];
			for (int i = 0; i < items.length; i++) {
				ChargePurchase purchase = (ChargePurchase) purchases.get(i);
				this.items[i] = new AccountRepository(
						null,
						purchase.title,
						purchase.details,
						"com.prisania.mobilebank.android.MAIN_MENU.ACC_QUERY.CHARGE.PURCHASED.EDIT",
						purchase);
			}
		} catch (Exception e) {
			// On failure the activity finishes; items keeps whatever value it held before.
			e.printStackTrace();
			this.finish();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.equals(this.findViewById(R.id.addAccountButton))) {
			// Ensures an instance exists before reload, in case the store was never created.
			if (ChargePurchaseStore.instance == null) {
				ChargePurchaseStore.instance = new ChargePurchaseStore();
			}
			// The reload runs before loadCharges queries again, and refreshList then replaces the
			// list view and adaptor with the new rows.
			ChargePurchaseStore.instance.reload();
			this.loadCharges();
			this.refreshList();
		}
	}
}
