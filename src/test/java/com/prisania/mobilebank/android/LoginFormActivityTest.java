/*
 * Covers both login modes and the session-end path. Each test registers user ali with login
 * password Ali12345 and local password 1357. The silent login checks the local password, while the
 * OTP mode sends a one-time password with the login password. Clearing the kept session before a
 * bank request must bring the user back to the login form with its error line.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisania.mobilebank.android.activities.forms.LoginFormActivity;
import com.prisania.mobilebank.android.activities.menus.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import o.AppContext;
import o.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class LoginFormActivityTest {

    private final Start start = new Start();

    @Test
    public void silentLoginChecksTheLocalPassword() throws Exception {
        start.register("ali", "Ali12345", "1357");
        start.type("password", "2468");
        start.tap("login_button");
        // A wrong local password keeps the login form open with its message.
        assertEquals(LoginFormActivity.class, start.current().getClass());
        start.assertShows("The password is wrong.");

        start.type("password", "1357");
        start.tap("login_button");
        assertEquals(MainMenuActivity.class, start.current().getClass());
        assertEquals("1001", AppContext.getSession().userId);
        // After success the session belongs to customer 1001, and the kept credentials end with
        // the local password after a dollar sign.
        assertTrue(SessionStore.getCredentials().endsWith("$1357"));
    }

    @Test
    public void otpLoginGoesToTheBank() throws Exception {
        start.register("ali", "Ali12345", "1357");
        start.tap("otp_login_radio");
        start.type("otpInput", "111111");
        // The OTP mode takes the login password Ali12345 here, not the local one.
        start.type("password", "Ali12345");
        start.tap("login_button");
        assertEquals(LoginFormActivity.class, start.current().getClass());
        start.assertShows("The one-time password or the password is wrong.");

        // Only 123456 is accepted as the one-time password; 111111 with the same password was
        // refused.
        start.type("otpInput", "123456");
        start.type("password", "Ali12345");
        start.tap("login_button");
        assertEquals(MainMenuActivity.class, start.current().getClass());
    }

    @Test
    public void aSessionTheBankDoesNotKnowSendsTheUserBackToLogin() throws Exception {
        start.register("ali", "Ali12345", "1357");
        // Erases the kept session before the transfer-password change, so that request goes out
        // with a session the bank does not know.
        SessionStore.put(null, null);
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.PASSWORD.TRANSFER_REQUIRED");
        start.type("current_transfer_password_field", "88776655");
        start.type("new_transfer_password_field", "11223344");
        start.type("confirm_transfer_password_field", "11223344");
        start.tap("button_confirm");
        assertEquals(LoginFormActivity.class, start.current().getClass());
        start.assertShows("#login_error_message Your session has ended; log in again.");
    }
}
