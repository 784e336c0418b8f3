/*
 * Logs in by one-time code as a customer the bank requires to change the transfer password, and
 * checks that the app opens the change form instead of the main menu. A four-character new
 * password is refused with a message. An eight-character one is accepted, opens the main menu and
 * is read back from the bank's customer row.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisania.mobilebank.android.activities.forms.RequiredChangeTransferPasswordFormActivity;
import com.prisania.mobilebank.android.activities.menus.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequiredChangeTransferPasswordFormActivityTest {

    private final Start start = new Start();

    @Test
    public void theBankDemandsANewTransferPasswordAfterLogin() throws Exception {
        start.register("sara", "Sara2468", "2468");
        // The OTP radio switches login to the one-time code and bank password fields.
        start.tap("otp_login_radio");
        start.type("otpInput", "654321");
        start.type("password", "Sara2468");
        start.tap("login_button");
        assertEquals(RequiredChangeTransferPasswordFormActivity.class, start.current().getClass());

        start.type("current_transfer_password_field", "11223344");
        start.type("new_transfer_password_field", "5566");
        start.type("confirm_transfer_password_field", "5566");
        start.tap("button_confirm");
        start.assertShows("at least 8 characters");

        start.type("new_transfer_password_field", "55667788");
        start.type("confirm_transfer_password_field", "55667788");
        start.tap("button_confirm");
        assertEquals(MainMenuActivity.class, start.current().getClass());
        assertEquals("55667788", start.bank.bank().find("customers", "userName", "sara").get("transferPassword"));
    }
}
