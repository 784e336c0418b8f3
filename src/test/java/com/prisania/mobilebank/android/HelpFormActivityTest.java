/*
 * Registers, opens help from the login screen and checks the version text. It then taps the
 * website entry and checks, in the text Start writes to its out stream, that a VIEW intent for the
 * bank's site was started.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisania.mobilebank.android.activities.forms.HelpFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class HelpFormActivityTest {

    private final Start start = new Start();

    @Test
    public void theLoginScreensHelpOpensTheBanksWebsite() throws Exception {
        start.register("ali", "Ali12345", "1357");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Start's output is redirected into a buffer so the started intent's description can be
        // read back as UTF-8 text.
        start.out = new PrintStream(printed, true, "UTF-8");
        start.tap("help_button");
        assertEquals(HelpFormActivity.class, start.current().getClass());
        start.assertShows("Software version 1.0");

        start.tap("help_website");
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("act=android.intent.action.VIEW dat=http://www.bank.example"));
    }
}
