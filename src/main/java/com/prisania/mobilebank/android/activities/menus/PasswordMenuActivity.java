/*
 * Shows the password menu as a two-column grid holding all PasswordMenuItem constants, with a
 * StaticMenuAdaptor writing each cell's value and title.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.widget.GridView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.StaticMenuAdaptor;

import o.FormType;
import o.PasswordMenuItem;

public class PasswordMenuActivity extends BaseListActivity<PasswordMenuItem>
{
    @Override
    public final void refreshList()
    {
        // Each refresh creates a new grid and adaptor, and then calls the base refreshList.
        listView = new GridView(getApplicationContext());
        ((GridView) listView).setNumColumns(2);
        adaptor = new StaticMenuAdaptor(getApplicationContext(),
                R.layout.constants_menu_list_page_item,
                R.id.listMenuItemValueTextView,
                R.id.listMenuItemTitleTextView);

        super.refreshList();
    }

    public PasswordMenuActivity()
    {
        super();

        this.formType = FormType.PASSWORD;
        items = PasswordMenuItem.values();
    }
}
