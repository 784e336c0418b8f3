/*
 * Runs the bank app against ThirdPartyCaller, a second app installed on the same Robolectric
 * device. allowShop logs in, exchanges keys for shop user u1 and taps Give access; after that the
 * caller holds the bank app's public key, so later sends are encrypted. Each test sends action 001
 * or 002 and calls start.settle() before reading the result or the prompt on screen. Access is
 * kept per app and per shop user, and the settings screen can take it back.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyAddPermissionRequestDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyBaseDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyChangePermissionRequestDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyGeneralResponseMessage.ResponseType;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyLoadInvoiceRequestDto;

import o.AppContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another app (ThirdPartyCaller) asks the bank app for the user's data; the user allows or denies it, and can take it back. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {

    private final Start start = new Start();

    /**
     * Set by allowShop, or by the login test, before any send.
     */
    private ThirdPartyCaller shop;

    @Test
    public void anAllowedAppGetsTheUsersAccountsAndAnAccountsMovementsEncrypted() throws Exception {
        allowShop();
        shop.send("001", user("u1"));
        start.settle();
        // Still being on the caller means u1, allowed in allowShop, got its answer without a
        // prompt.
        assertEquals("ThirdPartyCaller", start.current().getClass().getSimpleName());
        assertTrue(shop.body(), shop.body().contains("\"accountNumber\":\"010-1234567-01\"") && shop.body().contains("\"clientId\":\"u1\""));

        ThirdPartyLoadInvoiceRequestDto invoice = new ThirdPartyLoadInvoiceRequestDto();
        invoice.setClientId("u1");
        invoice.setAccountNumber("010-1234567-01");
        shop.send("002", invoice);
        start.settle();
        assertEquals(ResponseType.RESPONSE_DTO, shop.responseType());
        assertTrue(shop.body(), shop.body().contains("\"balance\":\"125000000\""));
    }

    @Test
    public void anotherUserOfTheAppIsAskedForAndADenialAnswersPermissionDenied() throws Exception {
        allowShop();
        // Only u1 was allowed, so the same app is asked about again for its user u2.
        shop.send("001", user("u2"));
        start.settle();
        assertTrue(start.text(), start.text().contains("Allow Shop to use your bank accounts for its user u2?"));
        start.tap("tvDeny");
        assertEquals(ResponseType.PERMISSION_DENIED, shop.responseType());
        // Result code 1 is Activity.RESULT_FIRST_USER, neither RESULT_OK (-1) nor RESULT_CANCELED
        // (0).
        assertEquals(1, shop.resultCode);
    }

    @Test
    public void accessTakenBackInTheSettingsIsAskedForAgain() throws Exception {
        allowShop();
        start.open("SettingsSecurityActivity");
        assertTrue(start.text(), start.text().contains("Apps with access") && start.text().contains("Shop") && start.text().contains("u1"));
        // Turning the switch off takes back u1's access, so the following 001 for the same user
        // brings back the access prompt.
        start.tap("switchButton");
        start.back();
        shop.send("001", user("u1"));
        start.settle();
        assertTrue(start.text(), start.text().contains("Shop is not among the apps with access to your bank accounts."));
    }

    @Test
    public void anAppNoLongerInstalledIsListedByItsPackageAndTheListChangesNoAccess() throws Exception {
        start.launchQuietly();
        ThirdPartyAddPermissionRequestDto gone = new ThirdPartyAddPermissionRequestDto();
        gone.setPackageName("com.example.gone");
        gone.setUserId("u9");
        EventBus.getDefault().post(gone);
        PermissionChanges changes = new PermissionChanges();
        // Registered only after the add event is posted and unregistered before the asserts, so
        // count holds just the change events sent while the settings screen builds its list; 0
        // means listing the app with its switch on sends none.
        EventBus.getDefault().register(changes);
        start.open("SettingsSecurityActivity");
        EventBus.getDefault().unregister(changes);
        assertTrue(start.text(), start.text().contains("com.example.gone\n  #userId u9\n  #switchButton [x]"));
        assertEquals(0, changes.count);
    }

    /** Counts the permission changes sent. */
    public static class PermissionChanges {
        int count;

        @Subscribe
        public void onEvent(ThirdPartyChangePermissionRequestDto change) {
            count++;
        }
    }

    @Test
    public void aRequestWhileNobodyIsLoggedInOpensTheLoginFirst() throws Exception {
        start.register("ali", "Ali12345", "1357");
        // the shop calls a bank app whose process starts anew: its session is empty
        AppContext.getSession().userId = null;
        // Clearing both the user id and the session key leaves the bank app with no logged-in
        // user, though the account was registered above.
        AppContext.setSessionKey(null);
        shop = ThirdPartyCaller.open(start);
        shop.send("001", user("u1"));
        start.settle();
        assertEquals("LoginFormActivity", start.current().getClass().getSimpleName());
        // 1357 is the third argument given to register, the one this login form takes as its
        // password.
        start.type("password", "1357");
        start.tap("login_button");
        start.tap("Give access");
        assertTrue(shop.response, shop.body().contains("\"accountNumber\":\"010-1234567-02\""));
    }

    /** The logged-in user gives the shop access when it first asks (its key exchange, for its user u1). */
    private void allowShop() throws Exception {
        start.launchLoggedIn();
        shop = ThirdPartyCaller.open(start);
        shop.exchangeKeys("u1");
        start.settle();
        assertTrue(start.text(), start.text().contains("Shop is not among the apps with access to your bank accounts."));
        start.tap("Give access");
        assertEquals("ThirdPartyCaller", start.current().getClass().getSimpleName());
        // Must come after Give access, once the key exchange's response is back; from then on send
        // encrypts.
        shop.keysExchanged();
    }

    /**
     * The 001 requests need only a client id, so a bare ThirdPartyBaseDto carries it.
     */
    private static ThirdPartyBaseDto user(String userId) {
        ThirdPartyBaseDto request = new ThirdPartyBaseDto();
        request.setClientId(userId);
        return request;
    }
}
