/*
 * Drives the account settings screens through the shared Start helper under Robolectric. Each test
 * either launches a logged-in session or builds a view directly. It then taps labels or view ids,
 * types into fields and checks the visible text, the current activity's class name, the latest
 * toast or AccountRepository. A saved account of another person is also looked for in the fund
 * transfer form, so saving and the transfer's destination list are tested together.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisania.mobilebank.android.view.AccountSpinnerAdaptor;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import o.AccountRepository;
import o.OthersAccountBinding;
import o.OthersAccountStore;

/**
 * The settings of accounts: own accounts loaded from the bank and renamed; others' accounts found, saved (then
 * offered as a transfer's destination), removed; reference codes.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own Start and
     * no screen state carries over.
     */
    private final Start start = new Start();

    @Test
    public void theAccountsDropDownShowsAnAccountsNameAndNumber() {
        OthersAccountBinding account = new OthersAccountBinding();
        account.name = "Rent";
        account.number = "020-7654321-01";
        ArrayList<OthersAccountBinding> accounts = new ArrayList<>();
        accounts.add(account);
        // The adapter is asked for the drop-down row at position 0 with no recycled view, so it
        // has to build the row itself; the title shows the name and the subtitle the number.
        View row = new AccountSpinnerAdaptor(start.app, accounts).getDropDownView(0, null, new LinearLayout(start.app));
        assertEquals("Rent", ((TextView) row.findViewById(R.id.accountbinding_spinner_row_textview_title)).getText().toString());
        assertEquals("020-7654321-01", ((TextView) row.findViewById(R.id.accountbinding_spinner_row_textview_subtitle)).getText().toString());
    }

    @Test
    public void loadsTheOwnAccountsAndRenamesOne() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Settings");
        start.tap("Account settings");
        start.tap("My accounts");
        // The own-account list does not hold the bank's account before Reload, so the number only
        // appears once the bank has been asked.
        assertFalse(start.text(), start.text().contains("010-1234567-02"));
        start.tap("Reload");
        assertTrue(start.text(), start.text().contains("saving") && start.text().contains("010-1234567-02"));

        start.tap("010-1234567-02");
        start.type("name_text", "Savings");
        start.tap("setting_account_save");
        assertEquals("AccountSettingOwnMenu", start.current().getClass().getSimpleName());
        // After saving, the list shows the new name in place of the old one, which the negated
        // check on the old name confirms.
        assertTrue(start.text(), start.text().contains("Savings") && !start.text().contains("saving"));
    }

    @Test
    public void findsAnotherPersonsAccountSavesItAndRemovesIt() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.ACCOUNT");
        start.tap("Others' accounts");
        start.tap("Add");
        start.type("account_number_search_edit", "030-5555555-01");
        start.tap("setting_account_search");
        assertEquals("SaveOthersAccountFormActivity", start.current().getClass().getSimpleName());
        assertTrue(start.text(), start.text().contains("030-5555555-01") && start.text().contains("Reza Ahmadi"));

        start.tap("setting_account_confirm");
        assertEquals("AccountSettingOthersMenu", start.current().getClass().getSimpleName());
        assertTrue(start.text(), start.text().contains("Reza Ahmadi") && start.text().contains("030-5555555-01"));
        // The confirm leaves exactly one other account in the repository.
        assertEquals(1, AccountRepository.getOtherAccounts().size());

        start.open("com.prisania.mobilebank.android.MAIN_MENU.TRANSFER.FUND");
        // Picks the third source type, index 2, on the fund transfer form; the destination
        // drop-down then offers the saved accounts, and entry 0 is the one just saved.
        start.pick("type_editText", 2);
        start.tap("acc_dest");
        start.pick("acc_dest", 0);
        assertTrue(start.text(), start.text().contains("#acc_dest 030-5555555-01"));
        // Back returns to the others' accounts list, so the saved entry can be tapped to remove
        // it.
        start.back();

        start.tap("Reza Ahmadi");
        start.tap("setting_account_remove");
        assertEquals("AccountSettingOthersMenu", start.current().getClass().getSimpleName());
        assertFalse(start.text(), start.text().contains("Reza Ahmadi"));
    }

    @Test
    public void theSearchRefusesAnEmptyAKeptAndAnUnknownAccount() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.ACCOUNT.TYPE.OTHERS.SEARCH_ACCOUNT");
        // Searching with an empty field is refused with a toast.
        start.tap("setting_account_search");
        assertEquals("Enter the account number.", ShadowToast.getTextOfLatestToast());

        start.type("account_number_search_edit", "010-0000000-09");
        start.tap("setting_account_search");
        assertEquals("The bank refused the request: There is no account 010-0000000-09.", ShadowToast.getTextOfLatestToast());
        // After the bank's refusal the search form stays the current activity.
        assertEquals("AccountSettingSearchOthersForm", start.current().getClass().getSimpleName());

        // Stores the account directly, so the search for the same number that follows is refused
        // as already kept.
        OthersAccountStore.instance.save(null, "030-5555555-01", "Reza", "030-5555555-01", "Reza Ahmadi", null);
        start.type("account_number_search_edit", "030-5555555-01");
        start.tap("setting_account_search");
        assertEquals("This account is in your list already.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reloadsAndListsTheReferenceCodes() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING.ACCOUNT");
        start.tap("Reference codes");
        // Like own accounts, reference codes appear only after Reload; each row reads code,
        // description, then the account in parentheses.
        assertFalse(start.text(), start.text().contains("55001001"));
        start.tap("Reload");
        assertEquals("AccountSettingRefCodesMenu", start.current().getClass().getSimpleName());
        assertTrue(start.text(), start.text().contains("55001001 rent (010-1234567-01)")
                && start.text().contains("55001002 school (010-1234567-02)"));
    }
}
