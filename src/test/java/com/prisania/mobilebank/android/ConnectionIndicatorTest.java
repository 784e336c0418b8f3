/*
 * Checks the main menu's connection indicator. Under the default connectivity the session records
 * INTERNET and the image uses net_icon. With no active network it records SMS and uses sms_icon.
 * Each test resets the receiver's last detected channel, launches, and opens the screen twice,
 * reading the icon only after the second opening.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.prisania.mobilebank.android.receiver.ConnectinCheckingReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import o.AppContext;
import o.ConnectionInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectionIndicatorTest {

    private final Start start = new Start();

    @Before
    public void startTheApp() throws Exception {
        // The field is static, so a channel left by an earlier test in the same JVM would carry
        // over without this reset.
        ConnectinCheckingReceiver.lastChannelType = null; // a new process: nothing detected yet
        start.launchQuietly();
    }

    private int icon() {
        // Reads, through the Robolectric shadow, the resource id the indicator's drawable was
        // created from, so it can be compared with R.drawable ids.
        return shadowOf(((ImageView) start.find("connection_type_image")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void everyScreenShowsTheDetectedInternetChannel() throws Exception {
        start.open("MainMenuActivity");
        assertEquals(ConnectionInfo.ConnectionType.INTERNET, AppContext.getSession().connectionType);

        start.open("MainMenuActivity");
        assertEquals(R.drawable.net_icon, icon());
    }

    @Test
    public void withoutADataConnectionTheScreensShowSms() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) start.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the tests show the app having no data connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start.open("MainMenuActivity");

        start.open("MainMenuActivity");
        assertEquals(ConnectionInfo.ConnectionType.SMS, AppContext.getSession().connectionType);
        assertEquals(R.drawable.sms_icon, icon());
    }
}
