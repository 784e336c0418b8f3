/*
 * Opens the notification dialog directly with the leave-app message and a dialog type, then checks
 * which buttons it shows. The notification type shows only OK, while the confirm type also offers
 * Cancel. Either button closes the dialog onto the registration form.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.prisania.mobilebank.android.activities.forms.RegistrationFormActivity;
import com.prisania.mobilebank.android.activities.dialogs.NotificationDialogActivity;
import com.prisania.mobilebank.android.activities.dialogs.NotificationDialogActivity.DialogType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class NotificationDialogActivityTest {

    private final Start start = new Start();

    private void show(DialogType type) throws Exception {
        // The app is launched first, so the dialog activity opens on top of it.
        start.launchQuietly();
        start.launch(new Intent(start.app, NotificationDialogActivity.class)
                .putExtra("content", R.string.exit_confirmation).putExtra("type", type));
        start.settle();
    }

    @Test
    public void aNotificationShowsItsMessageWithOkOnly() throws Exception {
        show(DialogType.NOTIFICATION);
        String screen = start.text();
        assertTrue(screen, screen.contains("#message_text Do you want to leave the app?"));
        assertTrue(screen, screen.contains("#ok_button OK"));
        // Cancel is hidden with INVISIBLE rather than GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, start.find("cancel_button").getVisibility());

        start.tap("ok_button");
        // OK closes the dialog, and the registration form becomes the current screen.
        assertEquals(RegistrationFormActivity.class, start.current().getClass());
    }

    @Test
    public void aConfirmationAlsoOffersCancel() throws Exception {
        show(DialogType.CONFIRM_CANCEL);
        assertTrue(start.text(), start.text().contains("#cancel_button Cancel"));

        start.tap("cancel_button");
        // Cancel closes the dialog the same way OK does.
        assertEquals(RegistrationFormActivity.class, start.current().getClass());
    }
}
