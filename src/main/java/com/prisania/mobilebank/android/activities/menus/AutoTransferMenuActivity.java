/*
 * Presents every AutoTransferMenuItem value in a two-column icon grid; refreshList replaces the
 * grid and adaptor each time it runs.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.widget.GridView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.StaticMenuAdaptor;

import o.AutoTransferMenuItem;
import o.FormType;

public class AutoTransferMenuActivity extends
		BaseListActivity<AutoTransferMenuItem> {

	public AutoTransferMenuActivity() {
		this.formType = FormType.AUTO_TRASNFER;
		this.items = AutoTransferMenuItem.values();
	}

	@Override
	public final void refreshList() {
		this.listView = new GridView(this.getApplicationContext());
		((GridView) this.listView).setNumColumns(2);
		this.adaptor = new StaticMenuAdaptor(this.getApplicationContext(),
				R.layout.listitemstaticmenu, R.id.listitemtextview,
				R.id.listitemimage);
		// Must follow the assignments above, since the base method uses listView and adaptor
		// directly.
		super.refreshList();
	}

}
