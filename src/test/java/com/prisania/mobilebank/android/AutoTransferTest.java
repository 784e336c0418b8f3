/*
 * Exercises both periodic transfer forms end to end under Robolectric through Start, plus the Paya
 * dates adapter on its own. Fields are filled by view id, the password dialog is confirmed and
 * background work settled. The result is then read from the newest inbox message and from the
 * standing order kept by the test bank. Form errors surface as toasts, and bank refusals as toasts
 * starting with "The bank refused the request:".
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Map;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisania.mobilebank.android.view.ACHAutoTransferAdapter;

import o.AchPeriod;
import o.MessageItem;
import o.MessageStore;

/** Periodic transfers: between accounts, and Paya (ACH) to a Sheba number on chosen dates; the bank keeps the order. */
@RunWith(RobolectricTestRunner.class)
public class AutoTransferTest {

    private final Start start = new Start();

    private String lastAnswer() {
        // The query passes empty selection values and arguments and sorts by _id descending, so
        // index 0 is the message stored last.
        return ((MessageItem) MessageStore.instance.query(new ContentValues(), new ArrayList(), "_id DESC").get(0)).message;
    }

    /**
     * Each use starts a fresh logged-in session and reaches the given entry through the main menu,
     * Transfers and Periodic transfers.
     */
    private void openPeriodicTransfers(String entry) throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Transfers");
        start.tap("Periodic transfers");
        start.tap(entry);
    }

    @Test
    public void thePayaDatesAdapterShowsEachPeriodsDates() {
        ArrayList<AchPeriod> periods = new ArrayList<>();
        periods.add(new AchPeriod());
        periods.get(0).fromDate = "1403/01/01";
        periods.get(0).toDate = "1403/06/31";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The row shows a period's start date as its title and its end date as its subtitle.
        View row = new ACHAutoTransferAdapter(activity, periods).getView(0, null, new ListView(activity));
        assertEquals("1403/01/01", ((TextView) row.findViewById(R.id.ach_auto_transfer_list_row_title)).getText().toString());
        assertEquals("1403/06/31", ((TextView) row.findViewById(R.id.ach_auto_transfer_list_row_subtitle)).getText().toString());
    }

    @Test
    public void aMonthlyTransferToAnotherPersonsAccountIsRegistered() throws Exception {
        openPeriodicTransfers("Periodic transfer between accounts");
        start.type("input_regular_payment_source", "010-1234567-01");
        start.pick("input_regular_payment_dest_type", 1);
        start.type("input_regular_payment_dest", "020-9876543-01");
        start.type("input_regular_payment_amount", "500000");
        start.type("input_regular_payment_period_size", "1");
        start.tap("regular_payment_confirm_button");
        // Every other field is filled, yet the form still refuses while the period unit is unset.
        assertEquals("Choose the unit of the period.", ShadowToast.getTextOfLatestToast());

        // Unit index 2 gives a one-month period, as the monthly dates of the stored order show,
        // and frequency index 1 gives three transfers.
        start.pick("input_regular_payment_period_unit", 2);
        start.pick("input_regular_payment_transfer_frequency", 1);
        start.tap("regular_payment_confirm_button");
        assertTrue(start.text(), start.text().contains("Destination account: 020-9876543-01")
                && start.text().contains("Number of transfers: 3"));
        start.type("sharePassword", "88776655");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        // The answer's fields are separated by $; the checked prefix holds the status, a fixed
        // second field, the source, the destination and the amount, and the rest is not checked.
        assertTrue(lastAnswer(), lastAnswer().startsWith("ok$33$010-1234567-01$020-9876543-01$500000$"));
        LocalDate first = LocalDate.now();
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        Map<String, String> order = start.bank.bank().find("standing_orders", "kind", "normal");
        // Three transfers of 500000 a month apart starting today, each written as date-amount and
        // joined by commas; the total is 3 × 500000 = 1500000.
        assertEquals(first.format(day) + "-500000," + first.plusMonths(1).format(day) + "-500000,"
                + first.plusMonths(2).format(day) + "-500000", order.get("transfers"));
        assertEquals("1500000", order.get("total"));
    }

    /** The Paya form: the Sheba number's owner from the bank, the amount and descriptions, on to the dates screen. */
    private void inquireAndGoOn() {
        start.type("source_account_edit", "010-1234567-01");
        start.type("sheba_number_edit", "420570020200009876543001");
        start.tap("inquiry_sheba_button");
        start.settle();
        assertTrue(start.text(), start.text().contains("Sara Karimi"));
        start.type("amount_edit", "3000000");
        start.type("transaction_desc_edit", "rent");
        start.type("desc_edit", "two payments");
        start.tap("next_button");
        assertEquals("ConfirmACHAutoTransferFormActivity", start.current().getClass().getSimpleName());
    }

    @Test
    public void aPayaTransferAsksTheOwnerAndHandsTheSixValuesOn() throws Exception {
        openPeriodicTransfers("Periodic Paya transfer");
        start.type("source_account_edit", "010-1234567-01");
        // This Sheba number differs from the valid one only in its first two digits, and it is
        // refused with a toast instead of showing an owner.
        start.type("sheba_number_edit", "430570020200009876543001");
        start.tap("inquiry_sheba_button");
        assertEquals("The Sheba number is not valid.", ShadowToast.getTextOfLatestToast());

        inquireAndGoOn();
        start.tap("confirm_auto_transfer_confirm_button");
        String text = start.text();
        // The confirmation shows the 24 typed digits with IR put in front, and the total in Rials.
        assertTrue(text, text.contains("Source account: 010-1234567-01") && text.contains("Sheba number: IR420570020200009876543001")
                && text.contains("Owner of the Sheba number: Sara Karimi") && text.contains("Total amount: 3000000 Rials")
                && text.contains("Transfer description: rent") && text.contains("Description: two payments"));
    }

    /**
     * Adds one dated amount. With nextDay the calendar dialog is opened, its dayUpload control
     * tapped and OK pressed, so the new date differs from the previous one; without it the date
     * already shown is used.
     */
    private void addDate(String amount, boolean nextDay) {
        if (nextDay) {
            start.tap("confirm_auto_transfer_calendar_area");
            start.tap("dayUpload");
            start.tap("okButton");
        }
        start.type("date_amount_field", amount);
        start.tap("confirm_auto_transfer_add_button");
    }

    @Test
    public void thePayaTransfersDatesAreChosenAndTheBankKeepsThem() throws Exception {
        openPeriodicTransfers("Periodic Paya transfer");
        inquireAndGoOn();
        addDate("1000000", false);
        // The calendar area's text read right after an add is the date that amount was added with,
        // kept for the later checks.
        String first = ((TextView) start.find("confirm_auto_transfer_calendar_area")).getText().toString();
        addDate("2000000", true);
        String second = ((TextView) start.find("confirm_auto_transfer_calendar_area")).getText().toString();
        addDate("1000000", true);
        String third = ((TextView) start.find("confirm_auto_transfer_calendar_area")).getText().toString();
        start.tap("confirm_auto_transfer_confirm_button");
        start.type("sharePassword", "88776655");
        start.tap("confirmShareButton");
        start.settle();
        // The dates add up to 1000000 + 2000000 + 1000000 = 4000000, which is not the 3000000
        // total, so the bank refuses the order.
        assertEquals("The bank refused the request: The amounts of the dates add up to 4000000, not to the total 3000000.",
                ShadowToast.getTextOfLatestToast());

        // The delete button removes the first date here, leaving 2000000 + 1000000 = 3000000,
        // which matches the total.
        start.tap("sign_verification_delete_button");
        assertFalse(start.text(), start.text().contains(first));
        start.tap("confirm_auto_transfer_confirm_button");
        start.type("sharePassword", "88776655");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        String periods = second + "-2000000," + third + "-1000000";
        // After the source and the Sheba number, the answer carries the remaining dates as
        // date-amount pairs joined by commas, then the total and the transfer description.
        assertTrue(lastAnswer(), lastAnswer().startsWith("ok$7$010-1234567-01$IR420570020200009876543001$" + periods + "$3000000$rent$"));
        Map<String, String> order = start.bank.bank().find("standing_orders", "kind", "ach");
        assertEquals(periods, order.get("transfers"));
        // The order keeps the owner's name from the inquiry as its receiver.
        assertEquals("Sara Karimi", order.get("receiver"));
    }
}
