/*
 * Tests the account fund-transfer flow against the test bank. inquireOthersAccount logs in, fills
 * the source account and another person's destination, and runs the owner inquiry. Three tests
 * continue from that point: a transfer with the transfer password followed by a balance query, the
 * refusals for a zero amount and a wrong password, and a touch on the destination before a large
 * amount. openConfirmation instead starts a confirmation screen directly with a TransferBinding.
 * The last test uses it to save the destination, transfer, and find the saved destination offered
 * in the form.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import o.OthersAccountBinding;
import o.TransferBinding;

/** Fund transfer from an account: the destination's owner from the bank, the transfer, and the balance after it. */
@RunWith(RobolectricTestRunner.class)
public class FundTransferTest {

    private final Start start = new Start();

    /**
     * Shared setup: it asserts that the owner's name appears after the inquiry, so every test that
     * uses it starts on a filled form with a checked destination.
     */
    private void inquireOthersAccount() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Transfers");
        start.tap("Fund transfer");
        start.pick("acc_source_type", 0);
        start.type("acc_source", "010-1234567-01");
        start.pick("type_editText", 2);
        start.type("acc_dest", "020-9876543-01");
        start.tap("form_inquiry_button");
        start.settle();
        assertTrue(start.text(), start.text().contains("Sara Karimi"));
    }

    @Test
    public void accountToAnotherPersonsAccountWithTheTransferPassword() throws Exception {
        inquireOthersAccount();
        start.type("amount_field", "2500000");
        start.tap("form_confirm_button");
        assertTrue(start.text(), start.text().contains("Sara Karimi") && start.text().contains("Transfer amount: 2500000 Rials")
                && start.text().contains("Destination number: 020-9876543-01"));
        start.type("sharePassword", "88776655");
        start.clickThenPickTheOtherType("confirmShareButton", "acc_source_type");
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        // The answer is compared only by prefix, so the fields after the amount are not checked.
        assertTrue(Start.latestAnswer(), Start.latestAnswer().startsWith("ok$4$010-1234567-01$020-9876543-01$2500000$"));

        start.open("com.prisania.mobilebank.android.MAIN_MENU.ACC_QUERY.BALANCE.ACCOUNT_CARD");
        start.pick("spc_fund_transfer_source_type", 0);
        start.type("spc_fund_transfer_source_num", "010-1234567-01");
        start.tap("balance_load_button");
        start.settle();
        // 122,500,000 is 125,000,000 less the 2,500,000 sent above.
        assertEquals("ok$1$010-1234567-01$122500000$RIAL", Start.latestAnswer());
    }

    @Test
    public void aZeroAmountAndAWrongPasswordAreRefused() throws Exception {
        inquireOthersAccount();
        start.type("amount_field", "0");
        start.tap("form_confirm_button");
        // A zero amount is refused by the form itself, before any password dialog.
        assertEquals("The amount must be more than zero.", ShadowToast.getTextOfLatestToast());

        start.type("amount_field", "2500000");
        start.tap("form_confirm_button");
        start.type("sharePassword", "12345678");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("The bank refused the request: The transfer password is wrong.", ShadowToast.getTextOfLatestToast());
        // After the refused transfer the source still holds 125,000,000.
        assertEquals("125000000", start.bank.bank().find("accounts", "number", "010-1234567-01").get("balance"));
    }

    @Test
    public void aTouchKeepsTheDestinationAndAnAmountOverTwoBillionIsAsked() throws Exception {
        inquireOthersAccount();
        View destination = start.find("acc_dest");
        // A tap is a down event followed by an up event at the field's horizontal middle, one
        // pixel from the top.
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
            destination.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, destination.getWidth() / 2f, 1, 0));
        // 3,000,000,000 is larger than Integer.MAX_VALUE (2,147,483,647), yet the confirmation
        // must show the full amount and the destination kept after the touch.
        start.type("amount_field", "3000000000");
        start.tap("form_confirm_button");
        assertTrue(start.text(), start.text().contains("Destination number: 020-9876543-01")
                && start.text().contains("Transfer amount: 3000000000 Rials"));
    }

    /** A transfer of 1,000,000 rials on its confirmation screen (ACCOUNT_CONFIRMATION or CARD_CONFIRMATION). */
    static void openConfirmation(Start start, String screen, String source, String destination) throws Exception {
        start.launchLoggedIn();
        TransferBinding transfer = new TransferBinding();
        transfer.sourceNumber = source;
        transfer.destNumber = destination;
        // The cost is a display string with grouping commas; the bank's answer later carries
        // 1000000, so the transfer is sent without the separators.
        transfer.cost = "1,000,000";
        // The screen name is appended to the fund-transfer action, and the binding travels as the
        // binding-object extra.
        start.launch(new Intent("com.prisania.mobilebank.android.MAIN_MENU.TRANSFER.FUND." + screen)
                .putExtra("binding-object", transfer));
        start.settle();
    }

    @Test
    public void theConfirmationScreenSavesTheDestinationAndTransfersWithThePassword() throws Exception {
        openConfirmation(start, "ACCOUNT_CONFIRMATION", "010-1234567-01", "020-9876543-01");
        assertTrue(start.text(), start.text().contains("#transferDestinationNumberTextView 020-9876543-01")
                && start.text().contains("#transferCostTextView 1,000,000"));
        // The destination is saved before the transfer; the last lines check that the form offers
        // it first in the destination list.
        start.tap("transferSaveButton");
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
        start.type("sharePassword", "88776655");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        assertTrue(Start.latestAnswer(), Start.latestAnswer().startsWith("ok$4$010-1234567-01$020-9876543-01$1000000$"));
        // 125,000,000 less the 1,000,000 sent.
        assertEquals("124000000", start.bank.bank().find("accounts", "number", "010-1234567-01").get("balance"));
        // Opens the inbox row titled by string _4; its detail must say Destination account and
        // must not contain '020--'.
        start.tap(start.app.getString(R.string._4));
        assertTrue(start.text(), start.text().contains("Destination account") && !start.text().contains("020--"));

        start.open("com.prisania.mobilebank.android.MAIN_MENU.TRANSFER.FUND");
        start.pick("type_editText", 2);
        AutoCompleteTextView destinations = (AutoCompleteTextView) start.find("acc_dest");
        assertEquals("020-9876543-01", ((OthersAccountBinding) destinations.getAdapter().getItem(0)).number);
    }
}
