/*
 * Presents the connection settings menu as a two-column grid of all ConnectionSettingMenuItem
 * constants, bound through a StaticMenuAdaptor to the value and title text views.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.widget.GridView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.StaticMenuAdaptor;

import o.ConnectionSettingMenuItem;
import o.FormType;

public class ConnectionSettingMenuActivity extends
        BaseListActivity<ConnectionSettingMenuItem>
{
    @Override
    public final void refreshList()
    {
        // The grid and adaptor are recreated on every refresh and are in place before the base
        // refreshList is called.
        listView = new GridView(getApplicationContext());
        ((GridView) listView).setNumColumns(2);
        adaptor = new StaticMenuAdaptor(getApplicationContext(),
            R.layout.constants_menu_list_page_item,
            R.id.listMenuItemValueTextView,
            R.id.listMenuItemTitleTextView);

        super.refreshList();
    }

    public ConnectionSettingMenuActivity()
    {
        super();

        this.formType = FormType.CONNECTION_SETTING;
        items = ConnectionSettingMenuItem.values();
    }
}
