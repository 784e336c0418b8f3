/*
 * Checks the bank-information screens through one Start helper. Most tests log in, open the
 * information menu, send a form and expect the bank's answer as a dollar-separated string filed
 * under "Information". Opening that entry must then show the answer's fields one by one. One test
 * skips the app and builds the multiple-choice adapter directly to inspect a single row. Within a
 * test, every step goes through the same Start, so its current screen and last answer carry from
 * one call to the next.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.prisania.mobilebank.android.activities.forms.InformationBranchesFormActivity;
import com.prisania.mobilebank.android.view.MultipleChoiceListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bank's information from the main menu against the stand-in bank: branches, currency rates, facilities, deposit rates. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so every test gets its own Start
     * and no screen state carries across tests.
     */
    private final Start start = new Start();

    @Test
    public void aMultipleChoiceListShowsEachChoiceUnchecked() {
        ArrayList<String> choices = new ArrayList<>(Arrays.asList("USD", "EUR"));
        // No recycled view is passed, so the adapter has to build the row itself; with the choices
        // USD and EUR, position 1 is EUR.
        View row = new MultipleChoiceListAdapter(start.app, choices).getView(1, null, new ListView(start.app));
        assertEquals("EUR", ((TextView) row.findViewById(R.id.choiceLabelTextView)).getText().toString());
        assertFalse(((CheckBox) row.findViewById(R.id.chkItem)).isChecked());
    }

    @Test
    public void aBranchFoundByItsCodeOrPostCode() throws Exception {
        openInformation();
        start.assertShows("Branches", "Currency rates", "Facilities", "Deposit rates");
        start.tap("Branches");
        // Sending the empty form must only raise a toast and keep the branch form open.
        start.tap("branches_send_button");
        start.assertShows("toast: Enter the branch code or post code.");
        start.type("et_branch_code", "999");
        start.tap("branches_send_button");
        start.assertShows("There is no branch 999.");
        // An unknown code shows its message on the branch form rather than leaving it.
        assertEquals(InformationBranchesFormActivity.class, start.current().getClass());

        start.type("et_branch_code", "102");
        start.tap("branches_send_button");
        // The expected answer holds, between dollar signs, ok, the code 28, the branch name and
        // its address line.
        start.assertAnswer("Information", "ok$28$102 Azadi$Azadi Sq. 12, Tehran, 021-66000102");

        start.back();
        // Choice 1 of the suggestion field searches by post code; the field still holds 102, which
        // now matches no branch.
        start.pick("ti_search_suggestion", 1);
        start.tap("branches_send_button");
        start.assertShows("No branch has post code 102.");
        start.type("et_branch_code", "7134815661");
        start.tap("branches_send_button");
        // Post code 7134815661 finds branch 103, and the answer carries the same code 28 as a
        // search by branch code.
        start.assertAnswer("Information", "ok$28$103 Hafez$Hafez Blvd. 7, Shiraz, 071-32000103");
        start.tap("Information");
        start.assertShows("103 Hafez", "Hafez Blvd. 7, Shiraz, 071-32000103");
    }

    @Test
    public void ratesOfTheChosenCurrencies() throws Exception {
        openInformation();
        start.tap("Currency rates");
        start.tap("currency_send_button");
        start.assertShows("toast: Choose at least one item.");
        start.tap("US dollar to rial");
        start.tap("Euro to rial");
        start.tap("UAE dirham to rial");
        // Tapping Euro a second time clears it, so only USD and AED come back in the answer.
        start.tap("Euro to rial");
        start.tap("currency_send_button");
        start.assertAnswer("Information", "ok$28$USD$420000 / 425000$AED$114000 / 116000");
        start.tap("Information");
        start.assertShows("USD", "420000 / 425000", "AED", "114000 / 116000");
    }

    @Test
    public void termsOfTheChosenFacility() throws Exception {
        openInformation();
        start.tap("Facilities");
        start.tap("facilities_send_button");
        start.assertShows("Choose one of the bank's facilities.");
        start.pick("field_facility", 1);
        start.tap("facilities_send_button");
        // Facility answers carry code 41, then the facility name and its terms.
        start.assertAnswer("Information", "ok$41$Car loan$22% a year, up to 600000000 rials, over at most 48 months");
        start.tap("Information");
        start.assertShows("Car loan", "22% a year, up to 600000000 rials, over at most 48 months");
    }

    @Test
    public void profitRateOfTheChosenDepositType() throws Exception {
        openInformation();
        start.tap("Deposit rates");
        // Choice 1 of the deposit field is the one-year deposit, answered with code 42 and its
        // rate.
        start.pick("field_revenue", 1);
        start.tap("revenue_send_button");
        start.assertAnswer("Information", "ok$42$One-year deposit$20.5%");
        start.tap("Information");
        start.assertShows("One-year deposit", "20.5%");
    }

    /** The app started on a new device, registered for customer 1001 (ali) and logged in; the main menu's bank information open. */
    private void openInformation() throws Exception {
        start.launchLoggedIn();
        start.tap("Bank information");
    }
}
