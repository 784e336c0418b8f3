/*
 * Launches the boot configuration activity under three conditions and reads its row titles by view
 * id, to see which lists it loaded and where it handed over. The boot helper keeps a reference to
 * the boot activity before settling, because finishing the load moves another activity to the
 * front. The row helper then reads titles from that kept instance. A logged-in customer gets six
 * loaded rows and then the favourite-account chooser. A launch with no customer gets three general
 * rows, a hidden user row, and the main menu.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisania.mobilebank.android.activities.forms.RegistrationFormActivity;
import com.prisania.mobilebank.android.activities.forms.boot.BootChooseFavoriteAccountActivity;
import com.prisania.mobilebank.android.activities.forms.boot.BootConfigurationLoadActivity;
import com.prisania.mobilebank.android.activities.menus.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The boot screen loads the bank's lists, ticks each row and hands over. */
@RunWith(RobolectricTestRunner.class)
public class BootConfigurationLoadTest {

    private final Start start = new Start();

    private Activity boot() {
        start.launch(new Intent(start.app, BootConfigurationLoadActivity.class));
        // This reference is taken before settle: once loading ends, current() returns whichever
        // activity the boot screen handed over to.
        Activity boot = start.current();
        start.settle();
        return boot;
    }

    private static String row(Activity boot, int id) {
        return ((TextView) boot.findViewById(id)).getText().toString();
    }

    @Test
    public void aCustomerOfTheBankGetsAllSixListsThenChoosesAFavouriteAccount() throws Exception {
        start.launchLoggedIn();
        Activity boot = boot();
        assertEquals("Banks of the network loaded", row(boot, R.id.institutionsTitleText));
        assertEquals("Mobile carriers loaded", row(boot, R.id.carriersTitleText));
        assertEquals("Charities loaded", row(boot, R.id.ngoTitleText));
        assertEquals("Your accounts loaded", row(boot, R.id.accountTitleText));
        assertEquals("Your cards loaded", row(boot, R.id.cardsTitleText));
        assertEquals("Your loans loaded", row(boot, R.id.loansTitleText));
        // Once the rows are loaded, the boot screen finishes itself.
        assertTrue(boot.isFinishing());

        assertEquals(BootChooseFavoriteAccountActivity.class, start.current().getClass());
        assertTrue(start.text(), start.text().contains("saving 010-1234567-02"));
        // Tapping a saving account's row stores its number as favorite-account in the USER shared
        // preferences and moves on to the main menu.
        start.tap("saving 010-1234567-02");
        start.settle();
        assertEquals(MainMenuActivity.class, start.current().getClass());
        assertEquals("010-1234567-02", start.app.getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE)
                .getString("favorite-account", null));

        // The loans and own cards loaded at boot are listed by the settings screens.
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.LOAN");
        assertTrue(start.text(), start.text().contains("Mortgage loan"));
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.CARD.TYPE.OWN");
        assertTrue(start.text(), start.text().contains("6221061234567890"));
    }

    @Test
    public void someoneWhoIsNotACustomerGetsTheGeneralListsOnlyThenTheMainMenu() throws Exception {
        start.launchApp();
        start.settle();
        Activity boot = boot();
        assertEquals("Banks of the network loaded", row(boot, R.id.institutionsTitleText));
        assertEquals("Mobile carriers loaded", row(boot, R.id.carriersTitleText));
        assertEquals("Charities loaded", row(boot, R.id.ngoTitleText));
        // With no customer, the user-specific rows are hidden and the account title keeps its
        // loading text, yet the screen still hands over to the main menu.
        assertEquals(View.GONE, boot.findViewById(R.id.rowUserLayout).getVisibility());
        assertEquals("Loading your accounts…", row(boot, R.id.accountTitleText));
        assertEquals(MainMenuActivity.class, start.current().getClass());
    }

    @Test
    public void whereNoCustomerIsRegisteredTheBanksCallToLogInAgainOpensRegistration() throws Exception {
        start.launchApp();
        start.settle();
        boot();
        // With nobody registered, addAccountButton on the own-accounts settings leads to the
        // registration form.
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.ACCOUNT.TYPE.OWN");
        start.tap("addAccountButton");
        assertEquals(RegistrationFormActivity.class, start.current().getClass());
    }
}
