/*
 * Drives the main menu from a launched app: it lists the entries and opens the one tapped. Back
 * asks before leaving, and Yes ends on the registration form. Choosing Persian from the
 * connection-type image redraws the menu in Persian. Each test opens the menu through
 * openMainMenu, which points Start's output at a local buffer first.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prisania.mobilebank.android.activities.forms.RegistrationFormActivity;
import com.prisania.mobilebank.android.activities.menus.MainMenuActivity;
import com.prisania.mobilebank.android.activities.menus.InboxMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    private final Start start = new Start();
    /**
     * Receives whatever Start writes to its out stream during a test.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private void openMainMenu() throws Exception {
        // The stream flushes on each write and encodes in UTF-8, so the Persian text arrives
        // intact.
        start.out = new PrintStream(printed, true, "UTF-8");
        start.launchApp();
        start.settle();
        // The menu is opened by name straight after launch, without registering or logging in.
        start.open("MainMenuActivity");
    }

    @Test
    public void mainMenuListsItsEntriesAndOpensTheOneTapped() throws Exception {
        openMainMenu();
        assertEquals(MainMenuActivity.class, start.current().getClass());
        String screen = start.text();
        assertTrue(screen, screen.contains("#form_title_text Main menu"));
        assertTrue(screen, screen.contains("Account services") && screen.contains("Transfers") && screen.contains("Loans"));

        start.tap("Inbox"); // a row below the screen's edge: the list is scrolled to it
        assertEquals(InboxMenu.class, start.current().getClass());
    }

    @Test
    public void backAsksBeforeLeavingAndYesLeaves() throws Exception {
        openMainMenu();
        start.back();
        assertTrue(start.text(), start.text().contains("Do you want to leave the app?"));

        start.tap("noButton");
        // No closes the dialog and leaves the menu open.
        assertNull(start.dialog());
        assertEquals(MainMenuActivity.class, start.current().getClass());

        start.back();
        start.tap("yesButton");
        // Yes leaves the menu, and the registration form becomes the current screen.
        assertEquals(RegistrationFormActivity.class, start.current().getClass());
    }

    @Test
    public void theChosenLanguageShowsTheMenuInPersian() throws Exception {
        openMainMenu();
        // The connection-type image opens the language choice, which lists Persian.
        start.tap("connection_type_image");
        assertTrue(start.text(), start.text().contains("Persian"));

        start.tap("Persian");
        String screen = start.text();
        assertTrue(screen, screen.contains("منوی اصلی"));
        assertTrue(screen, screen.contains("خدمات حساب"));
    }
}
