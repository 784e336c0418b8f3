/*
 * Registers a user through Start, then drives the login screen's options menu: it picks the Green
 * theme and then Persian, and checks after each choice that the login screen is still current and
 * that the session and shown texts follow it.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;

import com.prisania.mobilebank.android.activities.forms.LoginFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import o.AppContext;

/** The login screen's options menu: the chosen theme and language are kept and the screens show them. */
@RunWith(RobolectricTestRunner.class)
public class ThemeAndLanguageTest {

    private final Start start = new Start();

    @Test
    public void theLoginMenuChangesThemeAndLanguage() throws Exception {
        start.register("ali", "Ali12345", "1357");
        start.menu("theme_option_menu");
        start.tap("Green");
        assertEquals(LoginFormActivity.class, start.current().getClass());
        assertEquals(AppContext.Session.Theme.GREEN, AppContext.getSession().theme);

        start.menu("lang_option_menu");
        start.tap("Persian");
        assertEquals(LoginFormActivity.class, start.current().getClass());
        // After the language change the login screen's text is in Persian, and so is the help
        // screen's version line checked next.
        start.assertShows("ورود با کاربر دیگر");
        start.tap("help_button");
        start.assertShows("#help_version نسخه نرم افزار 1.0");
    }
}
