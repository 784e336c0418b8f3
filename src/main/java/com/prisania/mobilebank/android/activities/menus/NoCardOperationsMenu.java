/*
 * Displays the no-card operations menu as a two-column grid of all NoCardOperationsMenuItem
 * constants, bound by a StaticMenuAdaptor to each cell's value and title views.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.widget.GridView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.StaticMenuAdaptor;

import o.FormType;
import o.NoCardOperationsMenuItem;

public class NoCardOperationsMenu extends
        BaseListActivity<NoCardOperationsMenuItem>
{
    @Override
    public final void refreshList()
    {
        // The grid and its adaptor are rebuilt on each refresh, before control passes to the base
        // refreshList.
        listView = new GridView(getApplicationContext());
        ((GridView) listView).setNumColumns(2);
        adaptor = new StaticMenuAdaptor(getApplicationContext(),
            R.layout.constants_menu_list_page_item,
            R.id.listMenuItemValueTextView,
            R.id.listMenuItemTitleTextView);

        super.refreshList();
    }

    public NoCardOperationsMenu()
    {
        super();

        this.formType = FormType.NO_CARD_OPRATIONS_QUERY;
        items = NoCardOperationsMenuItem.values();
    }
}
