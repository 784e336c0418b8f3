/*
 * Walks the menu tree under Robolectric, checking after each tap which menu activity is in front
 * and which entries its text lists. The single test uses one Start helper throughout. Back presses
 * must match the taps, because the Card services entry is tapped only after two backs have
 * returned to the main menu.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisania.mobilebank.android.activities.menus.AccountQueryMenuActivity;
import com.prisania.mobilebank.android.activities.menus.BalanceMenuActivity;
import com.prisania.mobilebank.android.activities.menus.CardQueryMenuActivity;
import com.prisania.mobilebank.android.activities.menus.ReportMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account, balance, report and card menus, reached from the main menu, list and open their screens. */
@RunWith(RobolectricTestRunner.class)
public class BalanceMenusTest {

    private final Start start = new Start();

    @Test
    public void theMenusListTheirScreensFromTheMainMenu() throws Exception {
        // The main menu is opened by name after launching, so each tap below finds its entry by
        // the label shown on screen.
        start.launchQuietly();
        start.open("MainMenuActivity");

        start.tap("Account services");
        assertEquals(AccountQueryMenuActivity.class, start.current().getClass());
        start.tap("Balance");
        assertEquals(BalanceMenuActivity.class, start.current().getClass());
        assertTrue(start.text(), start.text().contains("Account and card balance") && start.text().contains("Shetab card balance"));
        start.back();
        start.tap("Reports");
        assertEquals(ReportMenuActivity.class, start.current().getClass());
        assertTrue(start.text(), start.text().contains("Last transactions") && start.text().contains("Statement"));
        // The first back leaves the report menu and the second leaves the account menu, which
        // brings back the main menu where Card services is listed.
        start.back();
        start.back();

        start.tap("Card services");
        assertEquals(CardQueryMenuActivity.class, start.current().getClass());
        assertTrue(start.text(), start.text().contains("Shetab card balance") && start.text().contains("Charges bought by card")
                && start.text().contains("Bills paid by card"));
    }
}
