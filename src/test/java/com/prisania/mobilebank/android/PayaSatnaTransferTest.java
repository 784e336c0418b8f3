package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paya and Satna transfers to a Sheba number, and following one up by its tracking number. */
@RunWith(RobolectricTestRunner.class)
public class PayaSatnaTransferTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own harness with an
     * empty stack and a bank that launchApp has yet to start.
     */
    private final Start start = new Start();

    @Test
    public void payaTransferAsksTheOwnerThenMovesTheMoney() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Transfers");
        start.tap("Paya and Satna");
        start.tap("Paya transfer");
        start.type("paya_account_number", "010-1234567-01");
        start.type("paya_sheba_number", "420570020200009876543001");
        start.tap("paya_inquiry_button");
        start.settle();
        // The assertion message is the whole screen text, so a failure shows what the form
        // displayed instead of the owner.
        assertTrue(start.text(), start.text().contains("Sara Karimi"));

        start.type("paya_transfer_name", "rent");
        start.type("paya_amount", "2500000");
        start.type("paya_factor_number", "77");
        start.tap("paya_confirm_button");
        // 88776655 is the transfer password the bank accepts here; the refused case types 11112222
        // into the same dialog.
        start.type("sharePassword", "88776655");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        // A 2500000 transfer takes the source from the 125000000 seen in the refused case to
        // 122500000, and the destination from 9300000 to 11800000, so no fee is taken.
        assertEquals("122500000", start.bank.bank().find("accounts", "number", "010-1234567-01").get("balance"));
        assertEquals("11800000", start.bank.bank().find("accounts", "number", "020-9876543-01").get("balance"));
    }

    @Test
    public void satnaTransferGoesToTheShebaNumbersAccount() throws Exception {
        start.launchLoggedIn();
        // Opens the Satna form directly by its intent action instead of walking the menus.
        start.open("com.prisania.mobilebank.android.MAIN_MENU.TRANSFER.SATNA");
        start.type("account_number_field", "010-1234567-02");
        start.type("sheba_number_field", "420570020200009876543001");
        start.tap("satna_inquiry_button");
        start.settle();
        assertTrue(start.text(), start.text().contains("Owner of the destination: Sara Karimi"));

        start.type("amount_field", "3000000");
        start.type("owner_name_field", "Sara");
        start.type("owner_family_field", "Karimi");
        start.type("factor_number_field", "12");
        start.type("phone_field", "09121234567");
        start.type("description_field", "tuition");
        start.tap("satna_confirm_button");
        start.type("sharePassword", "88776655");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        assertEquals("45000000", start.bank.bank().find("accounts", "number", "010-1234567-02").get("balance"));
    }

    @Test
    public void followingAPayaTransferBringsItsStateToTheInbox() throws Exception {
        start.launchLoggedIn();
        // Tapping follow-up with an empty tracking number is refused by a toast.
        start.open("com.prisania.mobilebank.android.MAIN_MENU.TRANSFER.PAYA.PURSUE");
        start.tap("paya_pursue_button");
        assertEquals("Enter the tracking number.", ShadowToast.getTextOfLatestToast());

        start.type("paya_track_number", "900001");
        start.tap("paya_pursue_button");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        // The inbox keeps the bank's answer as one $-separated line; the check covers its leading
        // fields, including the source account, the Sheba number with an IR prefix, the owner and
        // the amount.
        assertTrue(Start.latestAnswer(), Start.latestAnswer().startsWith("ok$49$010-1234567-01$IR420570020200009876543001$Sara Karimi$5000000"));
    }

    @Test
    public void anInvalidShebaAndAWrongPasswordAreRefused() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.TRANSFER.PAYA");
        start.type("paya_account_number", "010-1234567-01");
        // This Sheba number differs from the valid one in its second digit, and the form refuses
        // it with a toast.
        start.type("paya_sheba_number", "430570020200009876543001");
        start.tap("paya_inquiry_button");
        assertEquals("The Sheba number is not valid.", ShadowToast.getTextOfLatestToast());

        start.type("paya_sheba_number", "420570020200009876543001");
        start.tap("paya_inquiry_button");
        start.settle();
        start.type("paya_transfer_name", "rent");
        start.type("paya_amount", "2500000");
        start.type("paya_factor_number", "77");
        start.tap("paya_confirm_button");
        start.type("sharePassword", "11112222");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("The bank refused the request: The transfer password is wrong.", ShadowToast.getTextOfLatestToast());
        // After a refused password the user stays on the Paya form and the source keeps its
        // 125000000.
        assertEquals("PayaTransferFormActivity", start.current().getClass().getSimpleName());
        assertEquals("125000000", start.bank.bank().find("accounts", "number", "010-1234567-01").get("balance"));
    }
}
