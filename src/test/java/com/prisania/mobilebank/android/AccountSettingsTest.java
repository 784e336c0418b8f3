package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings of accounts: own accounts loaded from the bank and renamed; others' accounts found, saved, removed. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private final Start start = new Start();

    @Test
    public void loadsTheOwnAccountsAndRenamesOne() throws Exception {
        BoughtChargesTest.launchLoggedIn(start);
        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Settings");
        start.tap("Account settings");
        start.tap("My accounts");
        assertFalse(start.text(), start.text().contains("010-1234567-02"));
        start.tap("addAccountButton");
        assertTrue(start.text(), start.text().contains("saving") && start.text().contains("010-1234567-02"));

        start.tap("010-1234567-02");
        start.type("name_text", "Savings");
        start.tap("setting_account_save");
        assertEquals("AccountSettingOwnMenu", start.current().getClass().getSimpleName());
        assertTrue(start.text(), start.text().contains("Savings") && !start.text().contains("saving"));
    }
}
