/*
 * Shows the loan query menu as a two-column grid listing all LoanQueryMenuItem constants, with a
 * StaticMenuAdaptor filling each cell's value and title.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.widget.GridView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.StaticMenuAdaptor;

import o.FormType;
import o.LoanQueryMenuItem;

public class LoanQueryMenuActivity extends BaseListActivity<LoanQueryMenuItem>
{
    @Override
    public final void refreshList()
    {
        // On each refresh the grid and adaptor are rebuilt, then the base refreshList is invoked.
        listView = new GridView(getApplicationContext());
        ((GridView) listView).setNumColumns(2);
        adaptor = new StaticMenuAdaptor(getApplicationContext(),
            R.layout.constants_menu_list_page_item,
            R.id.listMenuItemValueTextView,
            R.id.listMenuItemTitleTextView);

        super.refreshList();
    }

    public LoanQueryMenuActivity()
    {
        super();

        this.formType = FormType.LOAN_QUERY;
        items = LoanQueryMenuItem.values();
    }
}
