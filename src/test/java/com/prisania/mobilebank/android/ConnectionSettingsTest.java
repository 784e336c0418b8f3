/*
 * Covers the e-mail and fax entries of the connection settings. The e-mail test adds an address
 * once a malformed one has been refused, opens it from the list into the edit form, and removes
 * it. The fax test adds a named number, edits the number and removes the entry, checking the list
 * screen after each step. A third test builds an EmailSpinnerAdaptor over one ContactItem and
 * checks the address in its drop-down row.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisania.mobilebank.android.view.EmailSpinnerAdaptor;

import java.util.ArrayList;

import o.ContactItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The connection settings: e-mail addresses and fax numbers saved, listed, opened, changed and removed. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionSettingsTest {

    private final Start start = new Start();

    @Test
    public void addsAnEmailListsOpensAndRemovesIt() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Settings");
        start.tap("Connection settings");
        assertTrue(start.text(), start.text().contains("#form_title_text Connection settings"));
        start.tap("Add e-mail");
        start.type("email_add_address_field", "ali.example.com");
        start.tap("email_add_button");
        // An address without '@' is refused, and the form stays open for the corrected address
        // below.
        start.assertShows("The e-mail address is not valid.");
        start.type("email_add_address_field", "ali@example.com");
        start.tap("email_add_button");
        // Saving returns to the list screen, which now shows the new address.
        assertEquals("EmailAddMenuActivity", start.current().getClass().getSimpleName());
        assertTrue(start.text(), start.text().contains("ali@example.com"));

        // Tapping the listed address opens its edit form.
        start.tap("ali@example.com");
        assertEquals("EmailEditFormActivity", start.current().getClass().getSimpleName());
        assertTrue(start.text(), start.text().contains("ali@example.com"));
        start.tap("email_edit_remove_button");
        assertEquals("EmailAddMenuActivity", start.current().getClass().getSimpleName());
        assertFalse(start.text(), start.text().contains("ali@example.com"));
    }

    @Test
    public void theEmailDropDownShowsAnAddress() {
        ContactItem email = new ContactItem();
        email.address = "ali@example.com";
        ArrayList<ContactItem> emails = new ArrayList<>();
        emails.add(email);
        // No convertView is passed, so the adaptor has to build a new row; the LinearLayout serves
        // only as the parent.
        View row = new EmailSpinnerAdaptor(start.app, emails).getDropDownView(0, null, new LinearLayout(start.app));
        assertEquals("ali@example.com", ((TextView) row.findViewById(R.id.email_chooser_spinner_row_address)).getText().toString());
    }

    @Test
    public void addsAFaxNumberEditsAndRemovesIt() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.CONNECTION");
        start.tap("Fax number");
        start.type("fax_add_name_field", "Office");
        start.type("fax_add_number_field", "02188776655");
        start.tap("fax_add_button");
        assertEquals("FaxNumMenuActivity", start.current().getClass().getSimpleName());
        assertTrue(start.text(), start.text().contains("Office") && start.text().contains("02188776655"));

        start.tap("Office");
        assertTrue(start.text(), start.text().contains("Edit fax number"));
        start.type("fax_edit_number_field", "02111112222");
        start.tap("fax_edit_save_button");
        // After saving, the old number is gone from the list, so the entry was changed rather than
        // a second one added.
        assertTrue(start.text(), start.text().contains("02111112222") && !start.text().contains("02188776655"));

        // The entry keeps its name, so it is opened again by the same label to be removed.
        start.tap("Office");
        start.tap("fax_edit_remove_button");
        assertEquals("FaxNumMenuActivity", start.current().getClass().getSimpleName());
        assertFalse(start.text(), start.text().contains("Office"));
    }
}
