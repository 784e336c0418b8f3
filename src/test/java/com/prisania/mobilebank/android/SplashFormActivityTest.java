/*
 * Checks where the splash screen sends the user: to registration on a device with nothing stored,
 * and to login once a user record and a customer number in the user preferences exist. Output from
 * launching goes to an in-memory stream, so the tests print nothing.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prisania.mobilebank.android.activities.forms.LoginFormActivity;
import com.prisania.mobilebank.android.activities.forms.RegistrationFormActivity;
import com.prisania.mobilebank.android.activities.forms.SplashFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import o.DatabaseHelper;
import o.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class SplashFormActivityTest {

    private final Start start = new Start();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Test
    public void splashShowsThenOpensRegistrationForANewDevice() throws Exception {
        // The splash is asserted before settle, while it is still the current screen; settle then
        // lets it move on.
        start.out = new PrintStream(printed, true, "UTF-8");
        start.launchApp();
        assertEquals(SplashFormActivity.class, start.current().getClass());
        assertTrue(start.text().contains("Prisania Mobile Bank"));

        start.settle();
        assertEquals(RegistrationFormActivity.class, start.current().getClass());
    }

    @Test
    public void splashOpensLoginWhenAUserIsRegistered() throws Exception {
        // The record and the preference are both in place before launchApp builds any activity.
        UserRecord record = new UserRecord();
        record.customerNumber = "1001";
        new DatabaseHelper().saveRecord(record);
        start.app.getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE).edit()
                .putString("client-customer-number", "1001").commit();
        start.out = new PrintStream(printed, true, "UTF-8");
        start.launchApp();
        start.settle();
        assertEquals(LoginFormActivity.class, start.current().getClass());
    }
}
