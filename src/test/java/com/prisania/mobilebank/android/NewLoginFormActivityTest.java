/*
 * Checks that leaving a new registration keeps the user already registered. The new-user link
 * shows the kept customer number and leads to the registration form. Starting the app again from
 * the splash action must still show the login form, where the old local password logs in.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;

import com.prisania.mobilebank.android.activities.forms.LoginFormActivity;
import com.prisania.mobilebank.android.activities.forms.NewLoginFormActivity;
import com.prisania.mobilebank.android.activities.forms.RegistrationFormActivity;
import com.prisania.mobilebank.android.activities.menus.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewLoginFormActivityTest {

    private final Start start = new Start();

    @Test
    public void leavingTheNewRegistrationKeepsTheUserWhoLogsInAsBefore() throws Exception {
        start.register("ali", "Ali12345", "1357");
        start.tap("new_user_link");
        assertEquals(NewLoginFormActivity.class, start.current().getClass());
        // The new-user screen must still show the kept customer 1001.
        start.assertShows("Customer number: 1001");

        start.tap("new_login_button");
        assertEquals(RegistrationFormActivity.class, start.current().getClass());

        // the user leaves the registration and starts the app again: the kept user still logs in
        start.back();
        // Reopening through the splash action must lead to login, not registration, because the
        // earlier user was kept.
        start.open("com.prisania.mobilebank.android.SPLASH");
        assertEquals(LoginFormActivity.class, start.current().getClass());
        start.type("password", "1357");
        start.tap("login_button");
        assertEquals(MainMenuActivity.class, start.current().getClass());
    }
}
