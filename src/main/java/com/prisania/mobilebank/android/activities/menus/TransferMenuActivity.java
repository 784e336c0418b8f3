/*
 * Shows every TransferMenuItem as a two-column grid under the TRANSFER form type. The type and
 * items are fixed by the initializer at construction. refreshList rebuilds the grid view and its
 * StaticMenuAdaptor on each call and then calls the base refreshList.
 */
package com.prisania.mobilebank.android.activities.menus;

import com.prisania.mobilebank.android.R;
import android.widget.GridView;

import com.prisania.mobilebank.android.view.StaticMenuAdaptor;

import o.FormType;
import o.TransferMenuItem;

public class TransferMenuActivity extends BaseListActivity<TransferMenuItem> {

    {
        formType = FormType.TRANSFER;
        items = TransferMenuItem.values();
    }

    @Override
    public final void refreshList() {
        listView = new GridView(getApplicationContext());
        ((GridView) listView).setNumColumns(2);
        adaptor = new StaticMenuAdaptor(getApplicationContext(),
                R.layout.constants_menu_list_page_item, R.id.listMenuItemValueTextView,
                R.id.listMenuItemTitleTextView);
        super.refreshList();
    }

}
