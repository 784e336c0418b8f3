/*
 * Runs the card, cheque and draft forms under Robolectric from a logged-in start. Each test steps
 * through a form's local checks one toast at a time, then a bank refusal, then an accepted request
 * read as the newest inbox message. Some tests also read the bank's stored records through
 * start.bank to confirm the effect, such as a changed second password, or a balance reduced by a
 * draft and restored when it is cancelled. Dates are set through pickDate, which writes straight
 * into a ParsianDatePicker instead of driving its dialog, then calls settle.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;

import com.prisania.mobilebank.android.activities.forms.CardBlockFormActivity;
import com.prisania.mobilebank.android.activities.forms.ChangeSecondPasswordCardFormActivity;
import com.prisania.mobilebank.android.activities.forms.ChequeRegistrationFormActivity;
import com.prisania.mobilebank.android.activities.forms.IssueDraftFormActivity;
import com.prisania.mobilebank.android.view.ParsianDatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cards, cheques and bank drafts from the start against the stand-in bank: card block, card state and a card's second
 * password; cheque registration, a cheque's status and an account's cheques; a draft's issue, cancel and report.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private final Start start = new Start();

    @Test
    public void blockAnOwnCardWithConfirmationThenItsStateIsBlocked() throws Exception {
        start.launchLoggedIn();
        start.tap("Card services");
        start.tap("Block a card");
        assertEquals(CardBlockFormActivity.class, start.current().getClass());

        start.tap("card_block_confirm_button");
        start.assertShows("toast: Enter the card number.");
        // An 8-digit number fails the 16-digit rule. A full-length card that is not the customer's
        // reaches the confirmation screen and is refused only after confirmShareButton.
        start.type("cardNumberField", "62210612");
        start.tap("card_block_confirm_button");
        start.assertShows("toast: A card number has 16 digits.");
        start.type("cardNumberField", "6221069876543210");
        start.tap("card_block_confirm_button");
        start.assertShows("Card number: 6221069876543210");
        start.tap("confirmShareButton");
        start.assertShows("Card 6221069876543210 is not one of your cards.");

        // The own card is blocked, and the status form then reports it as blocked, so both forms
        // see the same bank state within one test.
        start.type("cardNumberField", "6221061234567890");
        start.tap("card_block_confirm_button");
        start.tap("confirmShareButton");
        start.assertAnswer("Card block", "ok$12$6221061234567890");

        // Two backs leave the inbox and the block form for the card services menu.
        start.back();
        start.back();
        start.tap("Card status");
        start.tap("card_state_confirm_button");
        start.assertShows("toast: Enter the card number.");
        start.type("fid_cardnum_AutoCompleteTextView", "6221061234567890");
        start.tap("card_state_confirm_button");
        start.assertAnswer("Card status", "ok$39$Card 6221061234567890$blocked");
    }

    @Test
    public void changeASecondPasswordRefusingEmptyShortAndMismatchedOnes() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.PASSWORD.CARD_SECOND");
        assertEquals(ChangeSecondPasswordCardFormActivity.class, start.current().getClass());

        // The checks run in order: card number, current password, length of the new password (4
        // digits fail the 5-digit minimum), then the repetition. Only after these does the bank
        // compare the current second password, and 11111111 is wrong.
        start.tap("bt_change_password");
        start.assertShows("toast: Enter the card number.");
        start.type("et_card_number", "6221061234567890");
        start.tap("bt_change_password");
        start.assertShows("toast: Enter the current second password.");
        start.type("et_current_password", "11111111");
        start.type("et_new_password", "1234");
        start.tap("bt_change_password");
        start.assertShows("toast: The new second password needs at least 5 digits.");
        start.type("et_new_password", "24681357");
        start.type("et_confirm_password", "24681358");
        start.tap("bt_change_password");
        start.assertShows("toast: The new second password and its repetition differ.");
        start.type("et_confirm_password", "24681357");
        start.tap("bt_change_password");
        start.assertShows("The second password of card 6221061234567890 is wrong.");

        // With the right current password the bank stores the new one, which is read back from its
        // cards table.
        start.type("et_current_password", "55667788");
        start.tap("bt_change_password");
        start.assertAnswer("Second password change", "ok$20$6221061234567890");
        assertEquals("24681357", start.bank.bank().find("cards", "number", "6221061234567890").get("secondPassword"));
    }

    @Test
    public void registerAChequeThenItsStatusAndTheAccountsCheques() throws Exception {
        start.launchLoggedIn();
        start.tap("Cheques");
        start.tap("Cheque registration");
        assertEquals(ChequeRegistrationFormActivity.class, start.current().getClass());

        // The cheque checks run account, length, cheque number, amount, then date, and a past date
        // is refused by toast.
        start.tap("cheque_register_button");
        start.assertShows("toast: Enter the account number.");
        start.type("src_input", "010-1234567");
        start.tap("cheque_register_button");
        start.assertShows("toast: An account number has 14 characters.");
        start.type("src_input", "010-1234567-01");
        start.tap("cheque_register_button");
        start.assertShows("toast: Enter the cheque number.");
        start.type("cheque_no_input", "300501");
        start.tap("cheque_register_button");
        start.assertShows("toast: Enter the cheque's amount.");
        start.type("cost_input", "7500000");
        pickDate("date_input", 2020, 1, 31);
        start.tap("cheque_register_button");
        start.assertShows("toast: The cheque's date cannot be before today.");
        // With a future date the bank checks the cheque number against the account's cheques:
        // 300501 is not one of them, 100203 is.
        pickDate("date_input", 2030, 1, 31);
        start.tap("cheque_register_button");
        start.assertShows("Cheque 300501 is not a cheque of account 010-1234567-01.");
        start.type("cheque_no_input", "100203");
        start.tap("cheque_register_button");
        start.assertAnswer("Cheque registration", "ok$31$100203");

        start.back();
        start.back();
        start.tap("Cheque status");
        start.tap("cheque_status_pursue_button");
        start.assertShows("toast: Enter the account number.");
        start.type("cheque_status_account_field", "010-1234567-01");
        start.tap("cheque_status_pursue_button");
        start.assertShows("toast: Enter the cheque number.");
        start.type("cheque_status_cheuqe_number_field", "100203");
        start.tap("cheque_status_pursue_button");
        // The just registered cheque's status returns its date. Cheque 100201 is answered as a
        // cheque payment instead, with its account, amount and date.
        start.assertAnswer("Cheque status", "ok$70$100203$2030/01/31");
        start.back();
        start.type("cheque_status_cheuqe_number_field", "100201");
        start.tap("cheque_status_pursue_button");
        start.assertAnswer("Cheque payment", "ok$68$010-1234567-01$12000000$1405/09/20$100201$RIAL");

        start.back();
        start.back();
        start.tap("Paid cheque status");
        start.type("src_input", "010-1234567-01");
        // A five-day period holds no cheque of the account. Moving the end date later brings both
        // cheques, followed by 1 for 100201 and 4 for 100203.
        pickDate("from_date_input", 2026, 12, 1);
        pickDate("to_date_input", 2026, 12, 5);
        start.tap("cheque_payed_status_button");
        start.assertShows("No cheque of account 010-1234567-01 is dated in that period.");
        pickDate("to_date_input", 2030, 12, 31);
        start.tap("cheque_payed_status_button");
        start.assertAnswer("Cheque statuses", "ok$69$100201$1405/09/20$12000000$1$100203$2030/01/31$7500000$4");
    }

    @Test
    public void issueADraftWithTheTransferPasswordThenCancelIt() throws Exception {
        start.launchLoggedIn();
        start.tap("Cardless operations");
        start.tap("Issue a draft");
        assertEquals(IssueDraftFormActivity.class, start.current().getClass());

        // The local checks run account, length, amount, draft password (2 digits fail the 4-digit
        // minimum), then e-mail. An empty e-mail passes on to the confirmation.
        start.tap("issue_draft_confirm_button");
        start.assertShows("toast: Enter the account number.");
        start.type("field_account", "010-1234567");
        start.tap("issue_draft_confirm_button");
        start.assertShows("toast: An account number has 14 characters.");
        start.type("field_account", "010-1234567-01");
        start.tap("issue_draft_confirm_button");
        start.assertShows("toast: Enter the amount.");
        start.type("field_amount", "3000000");
        start.tap("issue_draft_confirm_button");
        start.assertShows("toast: Enter the draft's password.");
        start.type("field_draft_pass", "24");
        start.tap("issue_draft_confirm_button");
        start.assertShows("toast: A draft's password has at least 4 digits.");
        start.type("field_draft_pass", "2468");
        start.type("field_email", "ali@");
        start.tap("issue_draft_confirm_button");
        start.assertShows("toast: The e-mail address is not valid.");
        start.type("field_email", "");
        start.tap("issue_draft_confirm_button");
        start.assertShows("Account number: 010-1234567-01");
        // The confirmation asks for the transfer password. A wrong one is refused by the bank, so
        // the form's button is tapped again.
        start.type("sharePassword", "11111111");
        start.tap("confirmShareButton");
        start.assertShows("The transfer password is wrong.");

        start.tap("issue_draft_confirm_button");
        start.type("sharePassword", "88776655");
        start.tap("confirmShareButton");
        // Draft 800002 takes its 3000000 from the account: 125000000 - 3000000 = 122000000.
        start.assertAnswer("Draft", "ok$59$800002$3000000");
        assertEquals("122000000", start.bank.bank().find("accounts", "number", "010-1234567-01").get("balance"));

        start.back();
        start.back();
        start.tap("Cancel a draft");
        start.tap("cancel_draft_confirm_button");
        // An empty id gets the bank's message rather than a toast.
        start.assertShows("The request has no draftId.");
        start.type("edittext_draft_id", "800001");
        start.tap("cancel_draft_confirm_button");
        // Draft 800001 is already withdrawn and is refused. Cancelling 800002 returns its 3000000,
        // so the balance is back at 125000000.
        start.assertShows("Draft 800001 is withdrawn.");
        start.type("edittext_draft_id", "800002");
        start.tap("cancel_draft_confirm_button");
        start.assertAnswer("Draft cancellation", "ok$32$800002");
        assertEquals("125000000", start.bank.bank().find("accounts", "number", "010-1234567-01").get("balance"));
    }

    @Test
    public void reportDraftsByStateAndAmount() throws Exception {
        start.launchLoggedIn();
        start.tap("Cardless operations");
        start.tap("Draft report");
        // A minimum amount of 5000000 matches no draft. With it cleared and the condition at
        // position 2, there is still none until a from-date is picked, which brings in withdrawn
        // draft 800001 of 2000000.
        start.type("input_fromAmount", "5000000");
        start.tap("report_draft_confirm_button");
        start.assertShows("No draft of yours fits the report's conditions.");
        start.type("input_fromAmount", "");
        start.pick("input_condition", 2);
        start.tap("report_draft_confirm_button");
        start.assertShows("No draft of yours fits the report's conditions.");
        pickDate("datepicker_fromDate", 2026, 11, 1);
        start.tap("report_draft_confirm_button");
        start.assertAnswer("Report", "ok$64$2026/11/10$800001$010-1234567-01$2000000$withdrawn");
    }

    /** The date a person picks in the picker's dialog: the picker's date and its text (Gregorian, as in English). */
    private void pickDate(String id, int year, int month, int day) {
        // Both the calendar and the shown text are set, so they agree whichever of the two the
        // form reads, and settle runs before the next tap.
        ParsianDatePicker picker = (ParsianDatePicker) start.find(id);
        picker.calendar.setDate(year, month, day);
        picker.setText(picker.calendar.getDate());
        start.settle();
    }
}
