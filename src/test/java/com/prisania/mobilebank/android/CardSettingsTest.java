/*
 * Tests the card spinner adapter directly and the card settings screens through Start. Own cards
 * are reloaded from the bank and renamed. Another person's card is searched, saved, offered as a
 * Shetab transfer's destination and then removed. The search's local checks and the bank's check
 * are each hit in turn. The adapter test builds a Card by hand and inflates one drop-down row into
 * a LinearLayout parent to read its title and subtitle views.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisania.mobilebank.android.view.CardSpinnerAdaptor;

import java.util.ArrayList;

import o.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings of cards: own cards loaded from the bank and renamed; others' cards found, saved (then offered as a
 * transfer's destination), removed.
 */
@RunWith(RobolectricTestRunner.class)
public class CardSettingsTest {

    private final Start start = new Start();

    @Test
    public void theCardsDropDownShowsACardsNameAndNumber() {
        Card card = new Card();
        card.name = "Salary card";
        card.cardNumber = "6221061234567890";
        ArrayList<Card> cards = new ArrayList<>();
        cards.add(card);
        // A null convertView makes the adapter build a fresh row, with the name in the title and
        // the number in the subtitle.
        View row = new CardSpinnerAdaptor(start.app, cards).getDropDownView(0, null, new LinearLayout(start.app));
        assertEquals("Salary card", ((TextView) row.findViewById(R.id.card_spinner_row_textview_title)).getText().toString());
        assertEquals("6221061234567890", ((TextView) row.findViewById(R.id.card_spinner_row_textview_subtitle)).getText().toString());
    }

    @Test
    public void loadsTheOwnCardsAndRenamesOne() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Settings");
        start.tap("Card settings");
        start.tap("My cards");
        // Reload fills the own list from the bank, with each card shown by its holder's name and
        // number.
        start.tap("Reload");
        assertTrue(start.text(), start.text().contains("Ali Rezaei") && start.text().contains("6221061234567890"));

        start.tap("6221061234567890");
        start.type("fid_editAccountName", "Salary card");
        start.tap("setting_card_save");
        // Saving returns to the own-cards menu, where the chosen name replaces the holder's. A
        // further tap on addAccountButton keeps the chosen name.
        assertEquals("CardSettingOwnMenu", start.current().getClass().getSimpleName());
        assertTrue(start.text(), start.text().contains("Salary card"));
        start.tap("addAccountButton");
        assertTrue(start.text(), start.text().contains("Salary card") && !start.text().contains("Ali Rezaei"));
    }

    @Test
    public void findsAnotherPersonsCardSavesItAndRemovesIt() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.CARD");
        start.tap("Others' cards");
        start.tap("Add");
        start.type("fid_card_setting_others_cardnum", "6037991111222233");
        // The search opens the save form showing the number and the holder the bank found for it.
        start.tap("setting_card_search");
        assertEquals("SaveOthersCardFormActivity", start.current().getClass().getSimpleName());
        assertTrue(start.text(), start.text().contains("6037991111222233") && start.text().contains("Reza Ahmadi"));

        start.tap("setting_card_confirm");
        // Confirming saves the card into the others list.
        assertEquals("CardSettingOthersMenu", start.current().getClass().getSimpleName());
        assertTrue(start.text(), start.text().contains("Reza Ahmadi") && start.text().contains("6037991111222233"));

        start.open("com.prisania.mobilebank.android.MAIN_MENU.TRANSFER.SHETAB");
        // The saved card is the first entry of the destination picker on the transfer form.
        start.tap("dest_card_number");
        start.pick("dest_card_number", 0);
        assertTrue(start.text(), start.text().contains("#dest_card_number 6037991111222233"));
        start.back();

        // Removing from the card's own screen returns to the others list without it.
        start.tap("Reza Ahmadi");
        start.tap("setting_card_remove");
        assertEquals("CardSettingOthersMenu", start.current().getClass().getSimpleName());
        assertFalse(start.text(), start.text().contains("Reza Ahmadi"));
    }

    @Test
    public void theSearchRefusesAnEmptyAShortAnOwnAndAnUnknownCard() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.CARD.TYPE.OWN");
        // The own list is filled first, as above, so the own card is in the list when it is
        // searched below.
        start.tap("addAccountButton");
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.CARD.TYPE.OTHERS.SEARCH_CARD");
        // The checks run in order. First the empty field, then the length, where 12 digits fall
        // short of the 16 to 20 allowed, then the own list, and only then the bank. The bank's
        // refusal keeps the search form in front.
        start.tap("setting_card_search");
        assertEquals("Enter the card number.", ShadowToast.getTextOfLatestToast());
        start.type("fid_card_setting_others_cardnum", "603799111122");
        start.tap("setting_card_search");
        assertEquals("A card number has 16 to 20 digits.", ShadowToast.getTextOfLatestToast());
        start.type("fid_card_setting_others_cardnum", "6221061234567890");
        start.tap("setting_card_search");
        assertEquals("This card is in your list already.", ShadowToast.getTextOfLatestToast());
        start.type("fid_card_setting_others_cardnum", "6037990000000000");
        start.tap("setting_card_search");
        assertEquals("The bank refused the request: There is no card 6037990000000000.", ShadowToast.getTextOfLatestToast());
        assertEquals("CardSettingSearchOthersForm", start.current().getClass().getSimpleName());
    }
}
