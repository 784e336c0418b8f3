/*
 * Follows the bought-charges list from the account query menu. The list at first lacks the charge,
 * Reload fetches it from the bank, a tap opens its details, and the remove button drops it and
 * returns to the list. Each tap is followed by settle, so the text is read only after the screen
 * has caught up.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bought charges: the list reloaded from the bank, one charge's details, and removing it from the kept list. */
@RunWith(RobolectricTestRunner.class)
public class BoughtChargesTest {

    private final Start start = new Start();

    @Test
    public void reloadsTheBoughtChargesAndShowsOnesPin() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.ACC_QUERY");
        start.settle();
        start.tap("Bought charges");
        start.settle();
        assertFalse(start.text(), start.text().contains("MC0000"));
        start.tap("Reload");
        start.settle();
        assertTrue(start.text(), start.text().contains("MCI 10,000 Rials") && start.text().contains("MC0000"));

        start.tap("MCI 10,000 Rials");
        start.settle();
        String text = start.text();
        assertTrue(text, text.contains("6120048817") && text.contains("10000") && text.contains("1406/09/30")
                && text.contains("6221061234567890"));

        // Removing leaves the list activity in front without the charge.
        start.tap("remove_charge_button");
        start.settle();
        assertTrue(start.current().getClass().getSimpleName(), start.current().getClass().getSimpleName().equals("ChargePurchasedMenu"));
        assertFalse(start.text(), start.text().contains("MC0000"));
    }
}
