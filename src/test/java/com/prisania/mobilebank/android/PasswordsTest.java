/*
 * Covers the password menu: the login password change sent to the bank, the user name, the local
 * password and the transfer password. Each test logs in as ali, with login password Ali12345,
 * local password 1357 and transfer password 88776655. It then sends a wrong or unrepeated value
 * first, then the right one. A refusal keeps the form open, usually with a toast. Success returns
 * to the password menu, which shows the session goes on after the change. One test captures the
 * request sent to the bound service, to see which values leave the device.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import o.ChangePasswordRequest;
import o.ChangeTransferPasswordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The password menu: the login, local and transfer passwords and the user name changed; wrong or unrepeated values refused; the session goes on with a changed password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {

    private final Start start = new Start();

    @Test
    public void changesTheLoginPasswordAtTheBankAfterAWrongOne() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING");
        start.tap("Passwords");
        start.tap("Change password");
        // On this form, fid_localPassEdit takes the current login password, and
        // fid_localPassValidationEdit takes the local password.
        start.type("fid_localPassEdit", "Wrong123");
        start.type("fid_newPassEdit", "Ali98765");
        start.type("fid_confirmPassEdit", "Ali98765");
        start.type("fid_localPassValidationEdit", "1357");
        start.tap("fid_changePassBtn");
        assertEquals("ChangePasswordFormActivity", start.current().getClass().getSimpleName());
        // The bank refuses the wrong current password, and the form stays open.
        assertEquals("The bank refused the request: The current password is wrong.", ShadowToast.getTextOfLatestToast());

        // Only the current password is retyped; the new password, its repeat and the local
        // password keep their values.
        start.type("fid_localPassEdit", "Ali12345");
        start.tap("fid_changePassBtn");
        assertEquals("PasswordMenuActivity", start.current().getClass().getSimpleName());
    }

    @Test
    public void theLoginPasswordChangeKeepsTheLocalPasswordOnTheDevice() throws Exception {
        start.launchLoggedIn();
        final List<ChangePasswordRequest> sent = new ArrayList<>();
        // Robolectric will answer any bindService for this intent with the Messenger below, so
        // each request lands in sent.
        shadowOf(start.app).setComponentNameAndServiceForBindServiceForIntent(new Intent(start.app, ChangeTransferPasswordService.class),
                new ComponentName(start.app, ChangeTransferPasswordService.class), new Messenger(new Handler(Looper.getMainLooper()) {
                    public void handleMessage(Message msg) {
                        // The handler runs on the main looper, and each message's obj is cast to
                        // the request type.
                        sent.add((ChangePasswordRequest) msg.obj);
                    }
                }).getBinder());
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.PASSWORD");
        start.tap("Change password");
        start.type("fid_localPassEdit", "Ali12345");
        start.type("fid_newPassEdit", "Ali98765");
        start.type("fid_confirmPassEdit", "Ali98765");
        start.type("fid_localPassValidationEdit", "1357");
        start.tap("fid_changePassBtn");
        assertEquals("Ali98765", sent.get(0).params.get("new-pass"));
        // The request carries the new password under new-pass, and none of its values may be the
        // local password 1357.
        assertFalse(sent.get(0).params.toString(), sent.get(0).params.containsValue("1357"));
    }

    @Test
    public void theUserNameThenTheLocalPasswordChangeAfterWrongOrUnrepeatedValues() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.PASSWORD.USERNAME");
        start.type("et_current_username", "ali");
        start.type("et_new_username", "Ali_2");
        // The new name and its repeat differ only in case, Ali_2 against ali_2, and that is
        // refused.
        start.type("et_confirm_username", "ali_2");
        start.type("et_local_pass", "9999");
        start.tap("bt_change_username");
        // The latest toast is only the failure message; the check is that the user-name form stays
        // open.
        assertEquals(ShadowToast.getTextOfLatestToast(), "ChangeUserNameFormActivity", start.current().getClass().getSimpleName());
        start.type("et_new_username", "ali_2");
        start.tap("bt_change_username");
        // Once the names match, the wrong local password 9999 is refused next.
        assertEquals("The local password is wrong.", ShadowToast.getTextOfLatestToast());
        start.type("et_local_pass", "1357");
        start.tap("bt_change_username");
        assertEquals("PasswordMenuActivity", start.current().getClass().getSimpleName());

        start.tap("Change local password");
        start.type("fid_localPassEdit", "1357");
        start.type("fid_newPassEdit", "2468");
        start.type("fid_confirmPassEdit", "2469");
        start.tap("fid_changePassBtn");
        // 2468 and its repeat 2469 differ, so the change is refused.
        assertEquals("The new password and its repeat differ.", ShadowToast.getTextOfLatestToast());
        start.type("fid_confirmPassEdit", "2468");
        start.tap("fid_changePassBtn");
        assertEquals("PasswordMenuActivity", start.current().getClass().getSimpleName());

        start.tap("Change local password");
        start.type("fid_localPassEdit", "1357");
        start.type("fid_newPassEdit", "1111");
        start.type("fid_confirmPassEdit", "1111");
        start.tap("fid_changePassBtn");
        // After the change to 2468, the old 1357 is refused, which shows the new local password
        // took effect.
        assertEquals("The local password is wrong.", ShadowToast.getTextOfLatestToast());
        start.type("fid_localPassEdit", "2468");
        start.tap("fid_changePassBtn");
        assertEquals("PasswordMenuActivity", start.current().getClass().getSimpleName());
    }

    @Test
    public void theTransferPasswordNeedsEightCharactersAndTheRightOldOne() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.PASSWORD");
        start.tap("Change transfer password");
        start.type("et_current_trans_password", "88776655");
        start.type("et_new_trans_password", "1234567");
        start.tap("bt_change_trans_password");
        // Seven characters are refused even though the current password is right and no repeat has
        // been typed yet.
        assertEquals("The new transfer password needs at least 8 characters.", ShadowToast.getTextOfLatestToast());
        start.type("et_current_trans_password", "11111111");
        start.type("et_new_trans_password", "12345678");
        start.type("et_confirm_trans_password", "12345678");
        start.tap("bt_change_trans_password");
        // Eight characters pass the length check, but the wrong current password 11111111 keeps
        // the form open.
        assertEquals("ChangeTransferPasswordFormActivity", start.current().getClass().getSimpleName());
        start.type("et_current_trans_password", "88776655");
        start.tap("bt_change_trans_password");
        assertEquals("PasswordMenuActivity", start.current().getClass().getSimpleName());
    }
}
