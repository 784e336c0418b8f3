/*
 * Exercises two payments against the test bank. The charity test loads the charity list from
 * settings and checks the form's refusals. It then confirms with the card's second password and
 * checks both accounts' balances. The reference-code test adds a code in the account settings and
 * checks the transfer form's refusals. It then pays with the transfer password and checks the
 * source and related accounts.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A gift to a charity from the bank's list with a card, and a payment by reference code into its account. */
@RunWith(RobolectricTestRunner.class)
public class CharityAndReferenceCodeTest {

    private final Start start = new Start();

    @Test
    public void giftToACharityFromTheBanksList() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.CHARITY");
        start.tap("reloadButton");
        start.settle();
        assertTrue(start.text(), start.text().contains("Children's Hospital Fund") && start.text().contains("Flood Relief"));

        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Transfers");
        start.tap("Charity donation");
        start.type("src_input", "6221061234567890");
        // An amount of 3,000,000,000 does not stop the form here; the first refusal is the missing
        // charity.
        start.type("amount_input", "3000000000");
        start.type("cvv2_input", "123");
        start.type("expiry_input", "0512");
        start.tap("charity_confirm_button");
        assertEquals("Choose a charity from the list.", ShadowToast.getTextOfLatestToast());

        start.type("amount_input", "500000");
        // Picking a charity and then typing a name over it must not open the confirmation dialog,
        // because a typed name does not count as a choice from the list.
        start.pick("charity_input", 0);
        start.type("charity_input", "Flood Relief");
        start.tap("charity_confirm_button");
        assertNull(start.dialog());
        // With the typed text cleared and index 1 picked, confirm opens the dialog for the card's
        // second password.
        start.type("charity_input", "");
        start.pick("charity_input", 1);
        start.tap("charity_confirm_button");
        start.type("shareComments", "55667788");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        // The charity's account holds the 500,000 given, and the card's account falls from
        // 125,000,000 to 124,500,000.
        assertEquals("500000", start.bank.bank().find("accounts", "number", "030-5555555-01").get("balance"));
        assertEquals("124500000", start.bank.bank().find("accounts", "number", "010-1234567-01").get("balance"));
    }

    @Test
    public void paymentByReferenceCodeIntoItsAccount() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.ACCOUNT");
        start.tap("Reference codes");
        // The reference code is added before the transfer form is opened.
        start.tap("addAccountButton");

        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Transfers");
        start.tap("Transfer with reference code");
        start.pick("spc_fund_transfer_source_type", 0);
        start.type("spc_fund_transfer_source_num", "010-1234567-01");
        start.type("tv_fund_transfer_amount", "3000000000");
        start.tap("fund_transfer_reference_code_confirm");
        assertEquals("Enter the related account's number.", ShadowToast.getTextOfLatestToast());

        start.type("tv_fund_transfer_amount", "700000");
        start.type("tv_fund_transfer_related_account_number", "010-1234567-02");
        // A typed code, rather than one picked from the list, is refused with a toast and opens no
        // dialog.
        start.type("spc_fund_transfer_related_account", "55001002");
        start.tap("fund_transfer_reference_code_confirm");
        assertEquals("Choose the reference code.", ShadowToast.getTextOfLatestToast());
        assertNull(start.dialog());
        start.type("spc_fund_transfer_related_account", "");
        start.pick("spc_fund_transfer_related_account", 1);
        start.type("tv_fund_transfer_related_account_number", "010-1234567-02");
        start.tap("fund_transfer_reference_code_confirm");
        start.type("sharePassword", "88776655");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        // The source falls by the 700,000 sent, from 125,000,000 to 124,300,000, and the related
        // account ends at 48,700,000.
        assertEquals("124300000", start.bank.bank().find("accounts", "number", "010-1234567-01").get("balance"));
        assertEquals("48700000", start.bank.bank().find("accounts", "number", "010-1234567-02").get("balance"));
    }
}
