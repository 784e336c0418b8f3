package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisania.mobilebank.android.activities.forms.LoginFormActivity;
import com.prisania.mobilebank.android.activities.forms.RegistrationFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import o.PasswordHasher;

@RunWith(RobolectricTestRunner.class)
public class RegistrationFormActivityTest {

    private final Start start = new Start();

    /** The screen (or its latest toast) shows the text. */
    static void assertShows(Start start, String text) {
        String shown = start.text();
        assertTrue(shown, shown.contains(text));
    }

    /** Starts the app on a new device and registers the user at the stand-in bank; login is then open. */
    static void register(Start start, String userName, String password, String localPassword) throws Exception {
        start.out = new PrintStream(new ByteArrayOutputStream(), true, "UTF-8");
        start.launchApp();
        start.settle();
        start.type("user_registration_name", userName);
        start.type("user_registration_password", password);
        start.type("user_local_password", localPassword);
        start.tap("user_registration_btn");
    }

    @Test
    public void emptyFieldsAreRefusedThenTheDeviceRegistersAndLoginOpens() throws Exception {
        start.out = new PrintStream(new ByteArrayOutputStream(), true, "UTF-8");
        start.launchApp();
        start.settle();
        assertEquals(RegistrationFormActivity.class, start.current().getClass());
        start.tap("user_registration_btn");
        assertShows(start, "Enter your user name.");
        start.type("user_registration_name", "ali");
        start.tap("user_registration_btn");
        assertShows(start, "Enter your password.");
        start.type("user_registration_password", "Ali12345");
        start.tap("user_registration_btn");
        assertShows(start, "Choose a local password.");

        start.type("user_local_password", "1357");
        start.tap("user_registration_btn");
        assertEquals(LoginFormActivity.class, start.current().getClass());
        SharedPreferences user = start.app.getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE);
        assertEquals("1001", user.getString("client-customer-number", ""));
        assertEquals("ali", user.getString("client-user-name", ""));
        assertEquals(PasswordHasher.hash("1001", "1357"), user.getString("client-local-token", ""));
    }

    @Test
    public void aWrongPasswordIsRefusedByTheBank() throws Exception {
        register(start, "ali", "wrong", "1357");
        assertEquals(RegistrationFormActivity.class, start.current().getClass());
        assertShows(start, "The user name or password is wrong.");
    }
}
