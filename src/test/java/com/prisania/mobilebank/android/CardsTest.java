package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisania.mobilebank.android.activities.forms.CardBlockFormActivity;
import com.prisania.mobilebank.android.activities.forms.ChangeSecondPasswordCardFormActivity;
import com.prisania.mobilebank.android.activities.menus.InboxMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import o.AppContext;
import o.MessageItem;
import o.MessageStore;
import o.SessionStore;

/** Card block, card state and the change of a card's second password, from the start against the stand-in bank. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private final Start start = new Start();

    @Test
    public void blockAnOwnCardWithConfirmationThenItsStateIsBlocked() throws Exception {
        launchLoggedIn();
        start.tap("Card services");
        start.tap("Block a card");
        assertEquals(CardBlockFormActivity.class, start.current().getClass());

        start.tap("card_block_confirm_button");
        assertShows("toast: Enter the card number.");
        start.type("cardNumberField", "62210612");
        start.tap("card_block_confirm_button");
        assertShows("toast: A card number has 16 digits.");
        start.type("cardNumberField", "6221069876543210");
        start.tap("card_block_confirm_button");
        assertShows("Card number: 6221069876543210");
        start.tap("confirmShareButton");
        assertShows("Card 6221069876543210 is not one of your cards.");

        start.type("cardNumberField", "6221061234567890");
        start.tap("card_block_confirm_button");
        start.tap("confirmShareButton");
        assertAnswer("Card block", "ok$12$6221061234567890");

        start.back();
        start.back();
        start.tap("Card status");
        start.tap("card_state_confirm_button");
        assertShows("toast: Enter the card number.");
        start.type("fid_cardnum_AutoCompleteTextView", "6221061234567890");
        start.tap("card_state_confirm_button");
        assertAnswer("Card status", "ok$39$Card 6221061234567890$blocked");
    }

    @Test
    public void changeASecondPasswordRefusingEmptyShortAndMismatchedOnes() throws Exception {
        launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.PASSWORD.CARD_SECOND");
        assertEquals(ChangeSecondPasswordCardFormActivity.class, start.current().getClass());

        start.tap("bt_change_password");
        assertShows("toast: Enter the card number.");
        start.type("et_card_number", "6221061234567890");
        start.tap("bt_change_password");
        assertShows("toast: Enter the current second password.");
        start.type("et_current_password", "11111111");
        start.type("et_new_password", "1234");
        start.tap("bt_change_password");
        assertShows("toast: The new second password needs at least 5 digits.");
        start.type("et_new_password", "24681357");
        start.type("et_confirm_password", "24681358");
        start.tap("bt_change_password");
        assertShows("toast: The new second password and its repetition differ.");
        start.type("et_confirm_password", "24681357");
        start.tap("bt_change_password");
        assertShows("The second password of card 6221061234567890 is wrong.");

        start.type("et_current_password", "55667788");
        start.tap("bt_change_password");
        assertAnswer("Second password change", "ok$20$6221061234567890");
        assertEquals("24681357", start.bank.bank().find("cards", "number", "6221061234567890").get("secondPassword"));
    }

    private void assertShows(String part) {
        String text = start.text();
        assertTrue(text, text.contains(part));
    }

    /** The bank's answer is the inbox's newest message, shown on top of the inbox the form went to. */
    private void assertAnswer(String title, String message) {
        assertEquals(start.text(), InboxMenu.class, start.current().getClass());
        assertEquals(message, ((MessageItem) MessageStore.instance.page(0).get(0)).message);
        String text = start.text();
        assertTrue(text, text.contains(title) && text.indexOf(title) < text.indexOf("Show more messages"));
    }

    /** The app started, the device registered for customer 1001 (ali) and logged in, at the main menu. */
    private void launchLoggedIn() throws Exception {
        start.out = new PrintStream(new ByteArrayOutputStream(), true, "UTF-8");
        start.launchApp();
        start.settle();
        Map<String, String> device = new LinkedHashMap<>();
        device.put("token", "cards-device");
        device.put("customer", "1001");
        device.put("localPassword", "1357");
        start.bank.bank().rows("devices").add(device);
        SessionStore.put("cards-device$1357", null);
        AppContext.getSession().userId = "1001";
        start.open("MainMenuActivity");
    }
}
