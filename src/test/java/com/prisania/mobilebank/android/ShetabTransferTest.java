package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.AutoCompleteTextView;

import o.Card;

/** Card to card over Shetab: the destination card's holder from the bank, then the transfer with the card's data. */
@RunWith(RobolectricTestRunner.class)
public class ShetabTransferTest {

    private final Start start = new Start();

    private void inquire() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Transfers");
        start.tap("Card to card transfer");
        start.type("source_card_number", "6221061234567890");
        start.type("dest_card_number", "6221069876543210");
        start.tap("inquiry");
        start.settle();
        assertTrue(start.text(), start.text().contains("Sara Karimi"));
        start.type("cost", "1000000");
        start.type("description", "gift");
        start.type("exp_date", "0512");
    }

    @Test
    public void cardToCardMovesTheMoneyWithTheSecondPassword() throws Exception {
        inquire();
        start.type("cvv2", "123");
        start.tap("confirm");
        // This form's password dialog takes its text in shareComments, where the Paya form uses
        // sharePassword.
        start.type("shareComments", "55667788");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        // The 1000000 moves: the source drops from 125000000 to 124000000 and the destination
        // rises from 9300000 to 10300000.
        assertEquals("124000000", start.bank.bank().find("accounts", "number", "010-1234567-01").get("balance"));
        assertEquals("10300000", start.bank.bank().find("accounts", "number", "020-9876543-01").get("balance"));
    }

    @Test
    public void aShortOrWrongCvv2IsRefused() throws Exception {
        inquire();
        // The amount is raised far above the source's 125000000, yet the toast names only the
        // too-short CVV2; the amount is put back before the next try.
        start.type("cost", "3000000000");
        start.type("cvv2", "12");
        start.tap("confirm");
        assertEquals("The CVV2 has at least 3 digits.", ShadowToast.getTextOfLatestToast());
        start.type("cost", "1000000");

        start.type("cvv2", "999");
        start.tap("confirm");
        start.type("shareComments", "55667788");
        start.tap("confirmShareButton");
        start.settle();
        // A CVV2 of the right length but the wrong value reaches the bank, which refuses it, and
        // no money moves.
        assertEquals("The bank refused the request: The CVV2 of card 6221061234567890 is wrong.", ShadowToast.getTextOfLatestToast());
        assertEquals("125000000", start.bank.bank().find("accounts", "number", "010-1234567-01").get("balance"));
    }

    @Test
    public void theCardConfirmationScreenSavesTheCardAndTransfersWithTheCardsPassword() throws Exception {
        FundTransferTest.openConfirmation(start, "CARD_CONFIRMATION", "6221061234567890", "6221069876543210");
        assertTrue(start.text(), start.text().contains("#cardSourceNumberTextView 6221061234567890")
                && start.text().contains("#cardDestinationNumberTextView 6221069876543210"));
        // The save button with a password the bank rejects as the card's fails first; the confirm
        // button with the card's password then transfers.
        start.tap("transferSaveButton");
        start.type("sharePassword", "12345678");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("The bank refused the request: The card's password is wrong.", ShadowToast.getTextOfLatestToast());

        start.tap("transferConfirmButton");
        start.type("sharePassword", "55667788");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        assertEquals("10300000", start.bank.bank().find("accounts", "number", "020-9876543-01").get("balance"));

        start.open("com.prisania.mobilebank.android.MAIN_MENU.TRANSFER.SHETAB");
        // Reopening the card-to-card form offers the saved destination card as the first item of
        // the field's suggestions.
        AutoCompleteTextView destinations = (AutoCompleteTextView) start.find("dest_card_number");
        assertEquals("6221069876543210", ((Card) destinations.getAdapter().getItem(0)).cardNumber);
    }
}
