/*
 * Exercises the loan screens against the bank behind Start. Most tests first reload the customer's
 * loans from the settings menu, then open a loan screen by its intent action. They send the form
 * empty to see the toasts in field order, then complete it. Success means the inbox screen comes
 * up and the latest answer starts with ok and a message code. Payment tests also read the bank's
 * account and loan rows back to check that the money moved. settle is called after each step that
 * reaches the bank, before the screen or the answer is checked.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The loans: the list reloaded and renamed, status and details, instalments and payments, a report sent. */
@RunWith(RobolectricTestRunner.class)
public class LoansTest {

    private final Start start = new Start();

    @Test
    public void loansAreReloadedFromTheBankAndRenamed() throws Exception {
        reloadLoans();
        // The reloaded list must name the loan and show its number 7001001.
        assertTrue(start.text(), start.text().contains("Mortgage loan") && start.text().contains("7001001"));

        start.tap("Mortgage loan");
        start.settle();
        start.type("loan_list_row_name_edit_text", "Home");
        start.tap("loan_setting_save_button");
        start.settle();
        assertEquals("LoanSettingListActivity", start.current().getClass().getSimpleName());
        start.tap("reloadButton");
        start.settle();
        // A second reload must keep the local name Home instead of bringing back the bank's title.
        assertTrue(start.text(), start.text().contains("Home") && !start.text().contains("Mortgage loan"));
    }

    @Test
    public void statusAndDetailsOfALoanComeFromTheBank() throws Exception {
        reloadLoans();
        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Loans");
        start.tap("Loan status");
        start.tap("loan_status_confirm_button");
        // ShadowToast gives the last toast Robolectric recorded; with every field empty, the loan
        // number is the first thing asked for.
        assertEquals("Enter the loan number.", ShadowToast.getTextOfLatestToast());
        start.type("loan_to", "7001001");
        start.tap("loan_status_confirm_button");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        // Code-21 answers start with the loan number, then 500000000 and 420000000.
        assertTrue(Start.latestAnswer(), Start.latestAnswer().startsWith("ok$21$7001001$500000000$420000000"));

        start.open("com.prisania.mobilebank.android.MAIN_MENU.LOAN.CALCULATION");
        start.tap("loan_info_confirm_button");
        assertEquals("Choose a loan.", ShadowToast.getTextOfLatestToast());
        start.type("loan_info_loan_number_input", "700");
        // Typing 700 offers matching saved loans as suggestions; pick 0 takes 7001001, as the
        // answer shows.
        start.pick("loan_info_loan_number_input", 0);
        start.tap("loan_info_confirm_button");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        // In this code-26 answer, 500000000 minus 80000000 gives 420000000, the same remaining
        // figure the code-21 answer reports.
        assertTrue(Start.latestAnswer(), Start.latestAnswer().startsWith("ok$26$7001001$500000000$80000000$420000000$0$0$5000000"));

        // Typing the full number without picking a suggestion is accepted too.
        start.open("com.prisania.mobilebank.android.MAIN_MENU.LOAN.CALCULATION");
        start.type("loan_info_loan_number_input", "7001001");
        start.tap("loan_info_confirm_button");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        assertTrue(Start.latestAnswer(), Start.latestAnswer().startsWith("ok$26$7001001$"));
    }

    @Test
    public void instalmentsArePaidFromAnAccountWithTheTransferPassword() throws Exception {
        reloadLoans();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.LOAN.INSTALMENT");
        start.tap("loan_instalment_pay_button");
        // Before any account is saved, the instalment form refuses to pay.
        assertEquals("Choose an account or card.", ShadowToast.getTextOfLatestToast());
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.ACCOUNT");
        start.tap("My accounts");
        // Adds an account from the settings, so the instalment form has a source to pay from.
        start.tap("addAccountButton");
        start.settle();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.LOAN.INSTALMENT");
        start.tap("loan_instalment_pay_button");
        assertEquals("Enter the number of instalments.", ShadowToast.getTextOfLatestToast());
        start.type("loan_instalment_number_input", "2");
        start.tap("loan_instalment_pay_button");
        start.type("sharePassword", "88776655");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        // bank().find reads one row of a bank table by a column value.
        assertEquals("115000000", start.bank.bank().find("accounts", "number", "010-1234567-01").get("balance"));
        // Two instalments of 5000000 each, the last figure of the code-26 answer, take the
        // remaining amount from 420000000 to 410000000.
        assertEquals("410000000", start.bank.bank().find("loans", "number", "7001001").get("remaining"));
        assertTrue(Start.latestAnswer(), Start.latestAnswer().startsWith("ok$25$") && Start.latestAnswer().contains("$10000000$17-18$0$115000000$010-1234567-01$7001001"));
    }

    @Test
    public void anAmountIsPaidTowardsALoan() throws Exception {
        reloadLoans();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.LOAN.PAYMENT");
        start.tap("loan_payment_pay_button");
        assertEquals("Enter the loan number.", ShadowToast.getTextOfLatestToast());
        start.type("loan_to", "7001001");
        start.tap("loan_payment_pay_button");
        assertEquals("Enter the source account.", ShadowToast.getTextOfLatestToast());
        start.type("account_from", "010-1234567-02");
        start.tap("loan_payment_pay_button");
        assertEquals("Enter the amount.", ShadowToast.getTextOfLatestToast());
        start.type("amount", "0");
        start.tap("loan_payment_pay_button");
        // Zero passes the empty check but fails the amount check.
        assertEquals("The amount is not valid.", ShadowToast.getTextOfLatestToast());
        start.type("amount", "5000000000");
        start.tap("loan_payment_pay_button");
        start.assertShows("5000000000");
        // The over-large amount draws no toast; a further screen shows it, and back returns to the
        // form with its fields kept. The final loan figure proves it was never paid.
        start.back();

        start.type("amount", "3000000");
        start.tap("loan_payment_pay_button");
        start.type("sharePassword", "11112222");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("The bank refused the request: The transfer password is wrong.", ShadowToast.getTextOfLatestToast());
        // A wrong transfer password comes back as the bank's reason inside the refusal text, and
        // the payment form stays open.
        assertEquals("LoanPaymentFormActivity", start.current().getClass().getSimpleName());

        // The retry keeps the typed loan, account and amount; only the password is entered again.
        start.tap("loan_payment_pay_button");
        start.type("sharePassword", "88776655");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        assertEquals("45000000", start.bank.bank().find("accounts", "number", "010-1234567-02").get("balance"));
        // 420000000 minus the 3000000 paid gives 417000000 remaining.
        assertEquals("417000000", start.bank.bank().find("loans", "number", "7001001").get("remaining"));
    }

    @Test
    public void aReportGoesToASavedFaxNumberOrAnEmailAddress() throws Exception {
        reloadLoans();
        android.content.ContentValues fax = new android.content.ContentValues();
        fax.put("user_id", "1001");
        fax.put("title", "Office");
        fax.put("address", "02188776655");
        // Saves a fax target for user 1001 straight into the local table so the report screen
        // lists it.
        new o.ReportAccountDao().insert(fax);
        start.open("com.prisania.mobilebank.android.MAIN_MENU.LOAN.REPORT_TO_MEDIA");
        assertTrue(start.text(), start.text().contains("02188776655"));
        // The saved number is taken without typing a target, and the answer carries it after the
        // loan number.
        start.tap("loan_report_send_button");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals("InboxMenu", start.current().getClass().getSimpleName());
        assertTrue(Start.latestAnswer(), Start.latestAnswer().startsWith("ok$50$7001001$02188776655"));

        start.open("com.prisania.mobilebank.android.MAIN_MENU.LOAN.REPORT_TO_MEDIA");
        // Report method 1 needs a typed target, so an empty field is refused.
        start.pick("report_method", 1);
        start.tap("loan_report_send_button");
        assertEquals("Enter the fax number or e-mail address.", ShadowToast.getTextOfLatestToast());
        start.type("report_target", "ali@example.com");
        start.tap("loan_report_send_button");
        start.tap("confirmShareButton");
        start.settle();
        assertTrue(Start.latestAnswer(), Start.latestAnswer().startsWith("ok$50$7001001$ali@example.com"));
    }

    @Test
    public void aReportAsksForALoanWhereNoneIsSaved() throws Exception {
        // Without reloadLoans no loan is saved, so an e-mail target alone is refused.
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.LOAN.REPORT_TO_MEDIA");
        start.type("report_target", "ali@example.com");
        start.tap("loan_report_send_button");
        assertEquals("Choose a loan.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs in and reloads the customer's loans through Settings, My loans, so later screens have
     * loan 7001001 to offer.
     */
    private void reloadLoans() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Settings");
        start.tap("My loans");
        start.tap("reloadButton");
        start.settle();
    }
}
