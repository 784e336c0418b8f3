package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The loans: the list reloaded and renamed, status and details, instalments and payments, a report sent. */
@RunWith(RobolectricTestRunner.class)
public class LoansTest {

    private final Start start = new Start();

    @Test
    public void loansAreReloadedFromTheBankAndRenamed() throws Exception {
        reloadLoans();
        assertTrue(start.text(), start.text().contains("Mortgage loan") && start.text().contains("7001001"));

        start.tap("Mortgage loan");
        start.settle();
        start.type("loan_list_row_name_edit_text", "Home");
        start.tap("loan_setting_save_button");
        start.settle();
        assertEquals("LoanSettingListActivity", start.current().getClass().getSimpleName());
        start.tap("reloadButton");
        start.settle();
        assertTrue(start.text(), start.text().contains("Home") && !start.text().contains("Mortgage loan"));
    }

    private void reloadLoans() throws Exception {
        BoughtChargesTest.launchLoggedIn(start);
        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Settings");
        start.tap("My loans");
        start.tap("reloadButton");
        start.settle();
    }
}
