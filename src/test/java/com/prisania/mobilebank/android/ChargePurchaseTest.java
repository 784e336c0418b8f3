/*
 * Checks the charge e-voucher purchase screens against the test bank. The first test reloads the
 * charge lists from settings, walks the menus to the purchase form and confirms with the card's
 * second password. It then checks the shown voucher, the voucher and account records at the bank,
 * and the purchased list. The other two tests check the form's toasts for a missing card number, a
 * missing charge and a malformed e-mail, and a wrong second password that leaves the form open and
 * the voucher unsold.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Buying a charge e-voucher: operator and charge from the bank's list, a card and its second password. */
@RunWith(RobolectricTestRunner.class)
public class ChargePurchaseTest {

    private final Start start = new Start();

    @Test
    public void buysAnEvoucherAndKeepsItsCode() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.CHARGE");
        // The operator and evoucher picks below are made by index, so the lists are loaded here
        // before the form is used.
        start.tap("reloadButton");
        start.settle();
        assertTrue(start.text(), start.text().contains("IRANCELL") && start.text().contains("RIGHTEL"));

        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Charge");
        start.tap("Buy charge");
        start.type("card_number", "6221061234567890");
        start.pick("operator", 0);
        start.pick("evouchers", 0);
        start.type("cvv2", "123");
        start.type("exp_date", "0512");
        start.tap("btn_confirm_charge");
        assertTrue(start.text(), start.text().contains("Charge: MCI 20,000 Rials"));
        // The card's second password goes into the shared confirmation dialog's field.
        start.type("shareComments", "55667788");
        start.tap("confirmShareButton");
        start.settle();

        start.tap("Charge purchase by card");
        assertTrue(start.text(), start.text().contains("MC0001") && start.text().contains("7391004418"));
        Map<String, String> voucher = start.bank.bank().find("vouchers", "serial", "MC0001");
        assertEquals("1001", voucher.get("customer"));
        // 124,980,000 is the 125,000,000 that the other tests read before any payment, less the
        // 20,000 charge.
        assertEquals("124980000", start.bank.bank().find("accounts", "number", "010-1234567-01").get("balance"));
        start.open("com.prisania.mobilebank.android.MAIN_MENU.ACC_QUERY.CHARGE.PURCHASED");
        assertTrue(start.text(), start.text().contains("MC0001"));
    }

    @Test
    public void refusesAPurchaseWithoutACharge() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.CHARGE.PURCHASE");
        start.tap("btn_confirm_charge");
        assertEquals("Enter the card number.", ShadowToast.getTextOfLatestToast());
        start.type("card_number", "6221061234567890");
        // Typing an operator name picks no charge, so the second confirm is refused on the charge.
        start.type("operator", "MCI");
        start.tap("btn_confirm_charge");
        assertEquals("Choose the charge.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBankRefusesAWrongSecondPassword() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.CHARGE");
        start.tap("reloadButton");
        start.settle();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.CHARGE.PURCHASE");
        start.type("card_number", "6221061234567890");
        start.pick("operator", 0);
        start.pick("evouchers", 1);
        start.type("cvv2", "123");
        start.type("exp_date", "0512");
        start.type("email", "ali@");
        // Reopening the form and going back returns to it with the malformed e-mail still in
        // place, and confirm then catches that address.
        start.open("com.prisania.mobilebank.android.MAIN_MENU.CHARGE.PURCHASE");
        start.back();
        start.tap("btn_confirm_charge");
        assertEquals("The e-mail address is not valid.", ShadowToast.getTextOfLatestToast());
        // An empty e-mail passes; only a malformed one is refused, so the next confirm reaches the
        // password dialog.
        start.type("email", "");
        start.tap("btn_confirm_charge");
        start.type("shareComments", "11111111");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("The bank refused the request: The second password of the card is wrong.", ShadowToast.getTextOfLatestToast());
        assertEquals("ChargePurchaseFormActivity", start.current().getClass().getSimpleName());
        // A refused purchase leaves voucher MC0003 marked unsold at the bank.
        assertEquals("no", start.bank.bank().find("vouchers", "serial", "MC0003").get("sold"));
    }
}
