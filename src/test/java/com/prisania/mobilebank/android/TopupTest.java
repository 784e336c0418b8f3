/*
 * Walks each operator's top-up screen through its checks one toast at a time, then confirms with
 * the second password. It checks the result both in the screen's Top-up list and in the fake
 * bank's topups record. card fills the CVV2 and expiry and taps confirm, so each validation toast
 * is read right after it. confirm finishes the request and settles.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Topping up a mobile number at each operator with a card and its second password, within the amounts allowed. */
@RunWith(RobolectricTestRunner.class)
public class TopupTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with its own Start.
     */
    private final Start start = new Start();

    @Test
    public void topsUpAnIrancellNumber() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Charge");
        start.tap("Top-up");
        start.tap("Irancell top-up");
        start.type("service_initiate_number_field", "6221061234567890");
        // Typing text into the dropdown selects nothing, so the next confirm fails with "Choose
        // the service."
        start.type("service_type_dropdown_field", "Amazing top-up");
        start.type("service_destination_number_field", "09351234567");
        start.type("service_initiate_amount_field", "20000");
        card("card_cvv2", "card_expiry", "service_confirm_button");
        assertEquals("Choose the service.", ShadowToast.getTextOfLatestToast());
        start.pick("service_type_dropdown_field", 0);
        // Picking the first entry, index 0, sets serviceType to 1.
        assertEquals(1, (int) ReflectionHelpers.getField(start.current(), "serviceType"));
        start.type("service_initiate_amount_field", "5000");
        start.tap("service_confirm_button");
        assertEquals("The amount is from 10,000 to 500,000 rials.", ShadowToast.getTextOfLatestToast());
        // 3,000,000,000 is beyond int's 2,147,483,647, and it still gets the range message.
        start.type("service_initiate_amount_field", "3000000000");
        start.tap("service_confirm_button");
        assertEquals("The amount is from 10,000 to 500,000 rials.", ShadowToast.getTextOfLatestToast());
        start.type("service_initiate_amount_field", "20000");
        start.tap("service_confirm_button");
        // The confirmation text repeats the chosen service and amount before the second password
        // is typed.
        assertTrue(start.text(), start.text().contains("Service: Amazing top-up") && start.text().contains("Amount: 20000"));
        confirm("55667788");
        assertTopup("09351234567", "IRANCELL", "20000");
    }

    @Test
    public void topsUpAnMciNumberWithAPlan() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.CHARGE.TOPUP.MCI");
        start.type("service_initiate_number_field", "6221061234567890");
        start.type("service_destination_number_field", "0912123");
        card("card_cvv2", "card_expiry", "service_confirm_button");
        // 0912123 has only 7 digits.
        assertEquals("A mobile number has 11 digits.", ShadowToast.getTextOfLatestToast());
        start.type("service_destination_number_field", "09121234567");
        start.tap("service_confirm_button");
        assertEquals("Choose the plan.", ShadowToast.getTextOfLatestToast());
        // No amount is typed on this screen; the plan at index 2 gives the 50000 checked in the
        // record.
        start.pick("service_generic_service_field", 2);
        start.tap("service_confirm_button");
        confirm("55667788");
        assertTopup("09121234567", "MCI", "50000");
    }

    @Test
    public void topsUpARightelNumber() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.CHARGE.TOPUP.RIGHTEL");
        start.type("source_number", "6221061234567890");
        start.type("mobile_number", "09211234567");
        start.type("amount", "600000");
        card("cvv2", "expiry_date", "rightel_confirm_button");
        // 600000 is just above the 500,000 ceiling.
        assertEquals("The amount is from 10,000 to 500,000 rials.", ShadowToast.getTextOfLatestToast());
        start.type("amount", "3000000000");
        start.tap("rightel_confirm_button");
        assertEquals("The amount is from 10,000 to 500,000 rials.", ShadowToast.getTextOfLatestToast());
        start.type("amount", "30000");
        start.tap("rightel_confirm_button");
        confirm("55667788");
        assertTopup("09211234567", "RIGHTEL", "30000");
    }

    private void card(String cvv2, String expiry, String button) {
        start.type(cvv2, "123");
        start.type(expiry, "0512");
        start.tap(button);
    }

    /**
     * The second password goes into the shareComments field; settle lets the request finish before
     * the record is looked up.
     */
    private void confirm(String secondPassword) {
        start.type("shareComments", secondPassword);
        start.tap("confirmShareButton");
        start.settle();
    }

    private void assertTopup(String mobile, String operator, String amount) {
        start.tap("Top-up");
        assertTrue(start.text(), start.text().contains(mobile));
        // The record is found by mobile number; its operator and amount must match what was sent.
        Map<String, String> topup = start.bank.bank().find("topups", "mobile", mobile);
        assertEquals(operator, topup.get("operator"));
        assertEquals(amount, topup.get("amount"));
    }
}
