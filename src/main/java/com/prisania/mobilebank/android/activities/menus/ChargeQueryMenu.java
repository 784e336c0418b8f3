/*
 * Shows the charge menu as a two-column grid whose entries are all the constants of
 * ChargeMenuItem, drawn by a StaticMenuAdaptor into the value and title text views of the item
 * layout.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.widget.GridView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.StaticMenuAdaptor;

import o.ChargeMenuItem;
import o.FormType;

public class ChargeQueryMenu extends BaseListActivity<ChargeMenuItem>
{
    @Override
    public final void refreshList()
    {
        // A new GridView and adaptor replace the previous ones on every refresh, before the base
        // refreshList runs.
        listView = new GridView(getApplicationContext());
        ((GridView)listView).setNumColumns(2);
        adaptor = new StaticMenuAdaptor(
                getApplicationContext(),
                R.layout.constants_menu_list_page_item,
                R.id.listMenuItemValueTextView,
                R.id.listMenuItemTitleTextView);
            
        super.refreshList();
    }

    public ChargeQueryMenu()
    {
        super();
        
        this.formType = FormType.CHARGE_MENU;
        items = ChargeMenuItem.values();
    }
}
