package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisania.mobilebank.android.activities.forms.NewLoginFormActivity;
import com.prisania.mobilebank.android.activities.forms.RegistrationFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import o.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class NewLoginFormActivityTest {

    private final Start start = new Start();

    @Test
    public void anotherUserReplacesTheKeptOne() throws Exception {
        start.register("ali", "Ali12345", "1357");
        start.tap("new_user_link");
        assertEquals(NewLoginFormActivity.class, start.current().getClass());
        start.assertShows("Customer number: 1001");

        start.tap("new_login_button");
        assertEquals(RegistrationFormActivity.class, start.current().getClass());
        assertTrue(DatabaseHelper.instance.getRecords("1001").isEmpty());
    }
}
