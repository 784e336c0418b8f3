/*
 * Lists the customer's own accounts from the shared account store. A tap saves the tapped
 * account's number as the favourite and moves on to the main menu. The base class calls initViews,
 * then setupToolbar, then initPresenter, so the list view already exists when the adapter is set
 * here.
 */
package com.prisania.mobilebank.android.activities.forms.boot;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.AppCompatBaseTitledActivity;
import com.prisania.mobilebank.android.activities.menus.MainMenuActivity;

import java.util.List;

import core.TitleBar;
import o.OthersAccountBinding;
import o.OthersAccountStore;

/**
 * After the boot loads, a customer of the bank picks a favourite among the own accounts just loaded; it is kept in
 * the user's preferences ({@code favorite-account}) and the main menu opens.
 */
public class BootChooseFavoriteAccountActivity extends AppCompatBaseTitledActivity {

    private ListView accountList;

    @Override
    protected final void initViews() {
        // The base class creates the title bar before calling this, so the layout is placed under
        // it.
        setContentView(R.layout.boot_choose_favorite_account);
        accountList = (ListView) findViewById(R.id.favoriteAccountList);
    }

    @Override
    protected final void initPresenter() {
        // The store is created on first use, so this screen works even if nothing has made it yet.
        if (OthersAccountStore.instance == null)
            OthersAccountStore.instance = new OthersAccountStore();
        final List accounts = OthersAccountStore.instance.getAccounts(true);
        // Each row shows its account object's toString text.
        accountList.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, accounts));
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was given, so the row and the
                // account always match.
                OthersAccountBinding account = (OthersAccountBinding) accounts.get(position);
                // commit writes the preference before the main menu starts, so the next screen can
                // already read the favourite.
                getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE).edit()
                        .putString("favorite-account", account.number).commit();
                startActivity(new Intent(BootChooseFavoriteAccountActivity.this, MainMenuActivity.class));
                // Finishing this screen keeps the back button from returning to the choice.
                finish();
            }
        });
    }

    @Override
    public final void setupToolbar(TitleBar toolbar) {
        // An icon of 0 leaves the title bar with no navigation button.
        setNavigationButton(0, null);
    }

    @Override
    public void onClickItem(View view) {
    }
}
