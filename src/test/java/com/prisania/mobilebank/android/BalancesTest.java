/*
 * Drives the balance, IBAN, last-transaction, statement and card-report forms under Robolectric.
 * Each test starts logged in and reaches its form either by menu taps or by opening the form's
 * intent action. Each form first gets bad input, to check the toast or the bank's refusal it
 * shows, and then good input. The bank's reply, a $-separated string beginning with ok, is then
 * checked as the newest inbox message through assertAnswer. The statement test also reads the
 * bank's stored record through start.bank. Another test switches a type spinner right after a
 * request to check that the reply still arrives.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisania.mobilebank.android.activities.forms.GetAccountCardBalanceFormActivity;
import com.prisania.mobilebank.android.activities.forms.GetShetabCardBalanceFormActivity;
import com.prisania.mobilebank.android.activities.menus.InboxMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Balances, statements and card reports, each from the main menu against the stand-in bank, ending in the inbox. */
@RunWith(RobolectricTestRunner.class)
public class BalancesTest {

    /**
     * JUnit builds a new test object for each test method, so every test gets its own helper.
     */
    private final Start start = new Start();

    @Test
    public void balanceOfAnOwnAccountOrCard() throws Exception {
        start.launchLoggedIn();
        start.tap("Account services");
        start.tap("Balance");
        start.tap("Account and card balance");
        assertEquals(GetAccountCardBalanceFormActivity.class, start.current().getClass());

        // With the number field empty, load is refused with a toast.
        start.tap("balance_load_button");
        start.assertShows("toast: Enter an account or card number.");
        // Spinner position 0 is the account type, as the account-length toast that follows shows.
        // For example, 010-1234567 has 11 characters, against the 14 of 010-1234567-01.
        start.pick("spc_fund_transfer_source_type", 0);
        start.type("spc_fund_transfer_source_num", "010-1234567");
        start.tap("balance_load_button");
        start.assertShows("toast: An account number has 14 characters.");
        // A well-formed account that the logged-in customer does not own passes the form's checks
        // but is refused by the bank. That refusal is shown on screen rather than as a toast.
        start.type("spc_fund_transfer_source_num", "020-9876543-01");
        start.tap("balance_load_button");
        start.assertShows("Account 020-9876543-01 is not one of your accounts.");
        start.type("spc_fund_transfer_source_num", "010-1234567-01");
        start.tap("balance_load_button");
        // The reply carries the account number and its balance of 125000000 in RIAL. The same
        // figure is the starting balance that the bill and draft tests reduce.
        assertAnswer("Account balance", "ok$1$010-1234567-01$125000000$RIAL");

        // assertAnswer ends on the inbox, so one back leaves the inbox for the balance form, where
        // only the type and the number change.
        start.back();
        // Position 1 switches to cards. The 16-digit card's reply carries the same 125000000
        // balance as the account above.
        start.pick("spc_fund_transfer_source_type", 1);
        start.type("spc_fund_transfer_source_num", "6221061234567890");
        start.tap("balance_load_button");
        assertAnswer("Card balance", "ok$13$6221061234567890$125000000$RIAL");
    }

    @Test
    public void shebaNumberOfAnAccount() throws Exception {
        start.launchLoggedIn();
        start.tap("Transfers");
        start.tap("Get Sheba number");
        // The Sheba form checks that the field is not empty and then its length, so the
        // 7-character 010-123 gets the 14-character message instead of reaching the bank.
        start.tap("sheba_confirm_button");
        start.assertShows("toast: Enter the account number.");
        start.type("source_number", "010-123");
        start.tap("sheba_confirm_button");
        start.assertShows("toast: An account number has 14 characters.");
        start.type("source_number", "030-5555555-01");
        start.tap("sheba_confirm_button");
        // The reply ends with the IR-prefixed IBAN of the account given, under the title IBAN
        // number.
        assertAnswer("IBAN number", "ok$57$030-5555555-01$IR520570030300005555555001");
    }

    @Test
    public void lastTransactionsOfAnAccountOrCardUpToADate() throws Exception {
        start.launchLoggedIn();
        start.tap("Account services");
        start.tap("Reports");
        start.tap("Last transactions");
        // Position 1 of this spinner is card, so the 15-digit number fails the 16-digit rule.
        // Position 0 then takes an account number.
        start.pick("transaction_type_input", 1);
        start.type("trn_src_dest_number_input", "622106123456789");
        start.tap("last3_load_button");
        start.assertShows("toast: A card number has 16 digits.");
        start.pick("transaction_type_input", 0);
        start.type("trn_src_dest_number_input", "010-1234567-01");
        start.tap("last3_load_button");
        // A valid request first shows a confirmation screen listing the number, and the bank's
        // reply comes only after confirmShareButton.
        start.assertShows("Number: 010-1234567-01");
        start.tap("confirmShareButton");
        // After the account and the currency, the reply lists groups of date, signed change and
        // resulting balance, e.g. 115000000 + 15000000 = 130000000, then 130000000 - 5000000 =
        // 125000000, the current balance.
        assertAnswer("Account statement", "ok$2$010-1234567-01$RIAL$2025/11/20$-2500000$115000000$2025/11/28$15000000$130000000"
                + "$2025/12/05$-5000000$125000000");
    }

    @Test
    public void statementSentByEmailOrFax() throws Exception {
        start.launchLoggedIn();
        start.tap("Account services");
        start.tap("Reports");
        start.tap("Statement");
        // Everything is empty, yet the toast names the contact, so the contact is checked before
        // the account.
        start.tap("fetch_transaction_load_button");
        start.assertShows("toast: Enter the fax number or e-mail address.");
        start.pick("activity_form_fetch_transaction_bank_input", 0);
        start.type("activity_form_fetch_transaction_account_input", "010-1234567-01");
        start.pick("activity_form_fetch_transaction_number_input", 1);
        // The type field is cleared before the pick at position 1. That position makes the contact
        // be checked as an e-mail, so an address without a domain is refused.
        start.type("activity_form_fetch_transaction_type_input", "");
        start.pick("activity_form_fetch_transaction_type_input", 1);
        start.type("activity_form_fetch_transaction_contact_input", "ali@");
        start.tap("fetch_transaction_load_button");
        start.assertShows("toast: This e-mail address is not valid.");
        start.type("activity_form_fetch_transaction_contact_input", "ali@example.com");
        // The from-date picker is opened and its yearDownload control tapped twice before okButton
        // sets the start of the period.
        start.tap("activity_form_fetch_transaction_fromdate");
        start.tap("yearDownload");
        start.tap("yearDownload");
        start.tap("okButton");
        start.tap("fetch_transaction_load_button");
        start.assertShows("E-mail address: ali@example.com");
        start.tap("confirmShareButton");
        // After confirmation the app goes straight to the inbox. This test fixes only the reply's
        // prefix and its ending.
        assertEquals(InboxMenu.class, start.current().getClass());
        String answer = Start.latestAnswer();
        assertTrue(answer, answer.startsWith("ok$71$010-1234567-01$3$") && answer.endsWith("$ali@example.com"));
        // The bank stored the address against the account, so the request reached the bank and did
        // not only produce an inbox entry.
        assertEquals("ali@example.com", start.bank.bank().find("statements", "account", "010-1234567-01").get("address"));

        // Two backs leave the inbox and the statement form. After reopening the form and picking
        // e-mail again, the contact field's autocomplete holds exactly one entry, left by the send
        // above.
        start.back();
        start.back();
        start.tap("Statement");
        start.type("activity_form_fetch_transaction_type_input", "");
        start.pick("activity_form_fetch_transaction_type_input", 1);
        assertEquals(1, ((android.widget.AutoCompleteTextView) start.find("activity_form_fetch_transaction_contact_input")).getAdapter().getCount());
    }

    @Test
    public void answersArriveAfterTheUserPickedTheOtherSourceType() throws Exception {
        start.launchLoggedIn();
        // Each form here is opened by its intent action instead of by menu taps.
        start.open("com.prisania.mobilebank.android.MAIN_MENU.ACC_QUERY.BALANCE.ACCOUNT_CARD");
        start.pick("spc_fund_transfer_source_type", 0);
        start.type("spc_fund_transfer_source_num", "010-1234567-01");
        // The button is tapped and the source-type spinner is then changed. The reply must still
        // be the account balance that was asked for.
        start.clickThenPickTheOtherType("balance_load_button", "spc_fund_transfer_source_type");
        assertAnswer("Account balance", "ok$1$010-1234567-01$125000000$RIAL");

        start.open("com.prisania.mobilebank.android.MAIN_MENU.ACC_QUERY.REPORT.LAST_TRANSACTIONS");
        start.pick("transaction_type_input", 0);
        start.type("trn_src_dest_number_input", "010-1234567-01");
        start.tap("last3_load_button");
        // Here the switch comes on the confirmation tap. Landing on the inbox shows that the
        // request went through anyway.
        start.clickThenPickTheOtherType("confirmShareButton", "transaction_type_input");
        assertEquals(start.text(), InboxMenu.class, start.current().getClass());

        start.open("com.prisania.mobilebank.android.MAIN_MENU.ACC_QUERY.REPORT.STATEMENT");
        start.pick("activity_form_fetch_transaction_bank_input", 0);
        start.type("activity_form_fetch_transaction_account_input", "010-1234567-01");
        start.pick("activity_form_fetch_transaction_number_input", 1);
        start.type("activity_form_fetch_transaction_contact_input", "02188776655");
        start.tap("activity_form_fetch_transaction_fromdate");
        start.tap("yearDownload");
        start.tap("yearDownload");
        start.tap("okButton");
        start.tap("fetch_transaction_load_button");
        // The bank spinner changes after confirming, yet the fax number typed earlier still ends
        // the reply.
        start.clickThenPickTheOtherType("confirmShareButton", "activity_form_fetch_transaction_bank_input");
        assertEquals(start.text(), InboxMenu.class, start.current().getClass());
        assertTrue(Start.latestAnswer(), Start.latestAnswer().endsWith("$02188776655"));
    }

    @Test
    public void shetabBalanceOfACardWithItsSecondPassword() throws Exception {
        start.launchLoggedIn();
        start.tap("Card services");
        start.tap("Shetab card balance");
        assertEquals(GetShetabCardBalanceFormActivity.class, start.current().getClass());

        // The local checks come first: an empty number, then a card number that does not belong to
        // this bank, are both refused by toast.
        start.tap("shetab_balance_load_button");
        start.assertShows("toast: Enter the card number.");
        start.type("ti_src_num", "6037991111222233");
        start.tap("shetab_balance_load_button");
        start.assertShows("toast: The card must be a card of this bank");
        start.type("ti_src_num", "6221069876543210");
        start.type("ti_second_password", "11112222");
        // The bank refuses a wrong second password, and the form stays in front so the password
        // can be typed again.
        start.tap("shetab_balance_load_button");
        start.assertShows("The second password of card 6221069876543210 is wrong.");
        assertEquals(GetShetabCardBalanceFormActivity.class, start.current().getClass());

        start.type("ti_second_password", "99887766");
        start.tap("shetab_balance_load_button");
        // With the right second password the bank answers with this card's balance, 9300000.
        assertAnswer("Card balance", "ok$13$6221069876543210$9300000$RIAL");
    }

    @Test
    public void reportsOfACardsBoughtChargesAndPaidBills() throws Exception {
        start.launchLoggedIn();
        start.tap("Card services");
        start.tap("Charges bought by card");
        start.type("ti_src_num", "6221061234567890");
        // Only the card number is filled before btn_report.
        start.tap("btn_report");
        assertAnswer("Report", "ok$64$2026/11/30$640021$MCI$10000$6120048817");

        // Two backs leave the inbox and the charges form for the card services menu.
        start.back();
        start.back();
        start.tap("Bills paid by card");
        // Tracking number 999 matches no paid bill, so the bank answers with its empty-period
        // message. Clearing the field brings back the one bill.
        start.type("ti_track_num", "999");
        start.tap("btn_report");
        start.assertShows("No bill was paid with your cards in that period.");
        start.type("ti_track_num", "");
        start.tap("btn_report");
        assertAnswer("Report", "ok$65$2026/11/25$730011$GAS$9988776655439$450000");
    }

    /** The bank's answer is the inbox's newest message, on top of the inbox the form went to, and opens to show its fields. */
    private void assertAnswer(String title, String message) {
        // The opened message must show its title field and at least one msg_ field.
        start.assertAnswer(title, message);
        start.tap(title);
        String text = start.text();
        assertTrue(text, text.contains("#message_title " + title) && text.contains("#msg_"));
        // Back returns to the inbox, so a caller can back out to its form from there.
        start.back();
    }

}
