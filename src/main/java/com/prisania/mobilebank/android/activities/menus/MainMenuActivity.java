/*
 * Shows the main menu as a vertical list of all MainMenuItem constants, with coloured 10-pixel
 * dividers and 10 pixels of bottom padding. refreshList also creates the ExitDialog that the back
 * button opens. onPause and onDestroy dismiss that dialog so it does not outlive the visible
 * screen.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.StaticMenuAdaptor;

import o.ExitDialog;
import o.FormType;
import o.MainMenuItem;

public class MainMenuActivity extends BaseListActivity<MainMenuItem>
{
    /**
     * Assigned only in refreshList, so it is null until the first refresh and is replaced on each
     * later one.
     */
    private ExitDialog exitDialog;

    @Override    
    public final void refreshList()
    {
        // setDividerHeight and setPadding take pixels, so the gap is 10 px whatever the screen
        // density.
        listView = new ListView(getApplicationContext());
        ((ListView)listView).setDivider(new ColorDrawable(getResources()
                .getColor(R.color.divider_color)));
        ((ListView)listView).setDividerHeight(10);
        listView.setPadding(0, 0, 0, 10);
        adaptor = new StaticMenuAdaptor(
            getApplicationContext(),
            R.layout.constants_menu_list_page_item_vertical,
            R.id.listMenuItemVerticalValueTextView,
            R.id.listMenuItemVerticalTitleTextView);
        
        // A new ExitDialog is built on every refresh, and the previous one is no longer
        // referenced.
        exitDialog = new ExitDialog(this, this);
        
        super.refreshList();
    }
    
    public MainMenuActivity()
    {
        super();
        
        this.formType = FormType.MAIN_MENU;
        items = MainMenuItem.values();
    }

    @Override
    public void onBackPressed()
    {
        // The default back handling is never called; leaving the menu goes through the exit dialog
        // instead.
        exitDialog.show();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        exitDialog.dismiss();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        
        // Dismissing when pausing keeps the dialog from staying attached while the menu is not in
        // the foreground.
        exitDialog.dismiss();
    }
}
