package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisania.mobilebank.android.activities.forms.LoginFormActivity;
import com.prisania.mobilebank.android.activities.forms.RegistrationFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import o.PasswordHasher;

@RunWith(RobolectricTestRunner.class)
public class RegistrationFormActivityTest {

    private final Start start = new Start();

    @Test
    public void emptyFieldsAreRefusedThenTheDeviceRegistersAndLoginOpens() throws Exception {
        start.launchQuietly();
        assertEquals(RegistrationFormActivity.class, start.current().getClass());
        start.tap("user_registration_btn");
        start.assertShows("Enter your user name.");
        start.type("user_registration_name", "ali");
        start.tap("user_registration_btn");
        start.assertShows("Enter your password.");
        start.type("user_registration_password", "Ali12345");
        start.tap("user_registration_btn");
        start.assertShows("Choose a local password.");

        // With all three fields filled the bank answers ali's registration with customer number
        // 1001.
        start.type("user_local_password", "1357");
        start.tap("user_registration_btn");
        assertEquals(LoginFormActivity.class, start.current().getClass());
        SharedPreferences user = start.app.getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE);
        assertEquals("1001", user.getString("client-customer-number", ""));
        assertEquals("ali", user.getString("client-user-name", ""));
        // The local password is kept as PasswordHasher.hash of the customer number and the local
        // password, so the expected value is recomputed from those two.
        assertEquals(PasswordHasher.hash("1001", "1357"), user.getString("client-local-token", ""));
        start.back(); // the registration form left the stack: Back leaves the app
        assertNull(start.current());
    }

    @Test
    public void aWrongPasswordIsRefusedByTheBank() throws Exception {
        start.register("ali", "wrong", "1357");
        assertEquals(RegistrationFormActivity.class, start.current().getClass());
        start.assertShows("The user name or password is wrong.");
    }
}
