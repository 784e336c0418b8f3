/*
 * Each constant pairs a title string resource with an intent action. The constructor turns the
 * short dotted action into the full one by putting the app's package prefix in front. FormMenuItem
 * reads title and intentAction to build a menu row. Form buttons, such as the inbox-bound ones and
 * the e-mail and fax ones, store another constant's intentAction as the screen that comes next.
 * The constants are in name order, not menu order; the dotted action strings carry the nesting.
 */
package o;

import com.prisania.mobilebank.android.R;

/** Every screen of the app: its title and the action that opens it. */
public enum FormType {
    /**
     * Actions nest by dots: this action extends BALANCE's, which extends ACCOUNT_QUERY's
     * MAIN_MENU.ACC_QUERY.
     */
    ACCOUNT_CARD_BALANCE(R.string.form_title_account_card_balance, "MAIN_MENU.ACC_QUERY.BALANCE.ACCOUNT_CARD"),
    ACCOUNT_QUERY(R.string.form_title_account_query, "MAIN_MENU.ACC_QUERY"),
    /**
     * The SETTING.ACCOUNT branch covers own and others' accounts and reference codes; add, edit
     * and search sit under others.
     */
    ACCOUNT_SETTING(R.string.form_title_account_setting, "MAIN_MENU.SETTING.ACCOUNT"),
    ACCOUNT_SETTING_OTHERS(R.string.form_title_account_setting_others, "MAIN_MENU.SETTING.ACCOUNT.TYPE.OTHERS"),
    ACCOUNT_SETTING_OTHERS_ADD(R.string.form_title_account_setting_others_add, "MAIN_MENU.SETTING.ACCOUNT.TYPE.OTHERS.ADD"),
    ACCOUNT_SETTING_OTHERS_EDIT(R.string.form_title_account_setting_others_edit, "MAIN_MENU.SETTING.ACCOUNT.TYPE.OTHERS.EDIT"),
    ACCOUNT_SETTING_OTHERS_SEARCH(R.string.form_title_account_setting_others_search, "MAIN_MENU.SETTING.ACCOUNT.TYPE.OTHERS.SEARCH_ACCOUNT"),
    ACCOUNT_SETTING_OWN(R.string.form_title_account_setting_own, "MAIN_MENU.SETTING.ACCOUNT.TYPE.OWN"),
    ACCOUNT_SETTING_OWN_EDIT(R.string.form_title_account_setting_own_edit, "MAIN_MENU.SETTING.ACCOUNT.TYPE.OWN.EDIT"),
    ACCOUNT_SETTING_REFCODES(R.string.form_title_account_setting_refcodes, "MAIN_MENU.SETTING.ACCOUNT.TYPE.REFCODES"),
    /**
     * Both auto-transfer kinds, ACH here and NORMAL further down, extend AUTO_TRASNFER's action.
     */
    ACH_AUTO_TRANSFER(R.string.form_title_ach_auto_transfer, "MAIN_MENU.TRANSFER.AUTO.ACH"),
    /**
     * The two confirmation screens extend FUND_TRASFER_FORM's action, MAIN_MENU.TRANSFER.FUND.
     */
    ADD_OTHER_ACCOUNT_CONFIRMATION(R.string.form_title_add_other_account_confirmation, "MAIN_MENU.TRANSFER.FUND.ACCOUNT_CONFIRMATION"),
    ADD_OTHER_CARD_CONFIRMATION(R.string.form_title_add_other_card_confirmation, "MAIN_MENU.TRANSFER.FUND.CARD_CONFIRMATION"),
    AUTO_TRASNFER(R.string.form_title_auto_trasnfer, "MAIN_MENU.TRANSFER.AUTO"),
    /**
     * Auto update sits under SETTING, unlike its transfer-branch neighbours.
     */
    AUTO_UPDATE(R.string.form_title_auto_update, "MAIN_MENU.SETTING.AUTO_UPDATE"),
    BALANCE(R.string.form_title_balance, "MAIN_MENU.ACC_QUERY.BALANCE"),
    BILL_PAYMENT_FORM(R.string.form_title_bill_payment_form, "MAIN_MENU.BILL_PAYMENT"),
    /**
     * The NO_CARD branch holds the draft screens: cancel here, issue and report further down, with
     * NO_CARD_OPRATIONS_QUERY as their parent.
     */
    CANCEL_DRAFT(R.string.form_title_cancel_draft, "MAIN_MENU.NO_CARD.CANCEL_DRAFT"),
    /**
     * CARD_QUERY's MAIN_MENU.CARD is the parent of block, status, the Shetab balance and the two
     * card reports.
     */
    CARD_BLOCK(R.string.form_title_card_block, "MAIN_MENU.CARD.BLOCK"),
    CARD_QUERY(R.string.form_title_card_query, "MAIN_MENU.CARD"),
    CARD_SETTING(R.string.form_title_card_setting, "MAIN_MENU.SETTING.CARD"),
    CARD_SETTING_OTHERS(R.string.form_title_card_setting_others, "MAIN_MENU.SETTING.CARD.TYPE.OTHERS"),
    CARD_SETTING_OTHERS_ADD(R.string.form_title_card_setting_others_add, "MAIN_MENU.SETTING.CARD.TYPE.OTHERS.ADD"),
    CARD_SETTING_OTHERS_EDIT(R.string.form_title_card_setting_others_edit, "MAIN_MENU.SETTING.CARD.TYPE.OTHERS.EDIT"),
    CARD_SETTING_OTHERS_SEARCH(R.string.form_title_card_setting_others_search, "MAIN_MENU.SETTING.CARD.TYPE.OTHERS.SEARCH_CARD"),
    CARD_SETTING_OWN(R.string.form_title_card_setting_own, "MAIN_MENU.SETTING.CARD.TYPE.OWN"),
    CARD_SETTING_OWN_EDIT(R.string.form_title_card_setting_own_edit, "MAIN_MENU.SETTING.CARD.TYPE.OWN.EDIT"),
    CARD_STATUS(R.string.form_title_card_status, "MAIN_MENU.CARD.STATUS"),
    /**
     * Password screens extend PASSWORD's MAIN_MENU.SETTING.PASSWORD; the username change sits
     * there too.
     */
    CHANGE_LOCAL_PASSWORD_FORM(R.string.form_title_change_local_password_form, "MAIN_MENU.SETTING.PASSWORD.LOCAL"),
    CHANGE_PASSWORD_FORM(R.string.form_title_change_password_form, "MAIN_MENU.SETTING.PASSWORD.LOGIN"),
    CHANGE_SECOND_PASSWORD(R.string.form_title_change_second_password, "MAIN_MENU.SETTING.PASSWORD.CARD_SECOND"),
    CHANGE_TRANSFER_PASSWORD_FORM(R.string.form_title_change_transfer_password_form, "MAIN_MENU.SETTING.PASSWORD.TRANSFER"),
    CHANGE_USERNAME_FORM(R.string.form_title_change_username_form, "MAIN_MENU.SETTING.PASSWORD.USERNAME"),
    /**
     * CHARGE_MENU's action is the parent of purchase and the top-up screens, while the charge
     * settings list sits under SETTING.
     */
    CHARGE_MENU(R.string.form_title_charge_menu, "MAIN_MENU.CHARGE"),
    /**
     * Purchased charges are listed under the account query branch, and their edit screen extends
     * the list's action.
     */
    CHARGE_PURCHASED_LIST(R.string.form_title_charge_purchased_list, "MAIN_MENU.ACC_QUERY.CHARGE.PURCHASED"),
    CHARGE_PURCHASED_REMOVE(R.string.form_title_charge_purchased_remove, "MAIN_MENU.ACC_QUERY.CHARGE.PURCHASED.EDIT"),
    CHARGE_PURCHASE_FORM(R.string.form_title_charge_purchase_form, "MAIN_MENU.CHARGE.PURCHASE"),
    CHARGE_SETTING_LIST(R.string.form_title_charge_setting_list, "MAIN_MENU.SETTING.CHARGE"),
    CHARITY_SETTING_LIST(R.string.form_title_charity_setting_list, "MAIN_MENU.SETTING.CHARITY"),
    /**
     * Cheque screens extend CHEQUE_QUERY's MAIN_MENU.CHEQUE.
     */
    CHECK_PAYED_STATUS(R.string.form_title_check_payed_status, "MAIN_MENU.CHEQUE.PAYED_STATUS"),
    CHECK_REGISTRATION(R.string.form_title_check_registration, "MAIN_MENU.CHEQUE.REGISTRATION"),
    CHECK_STATUS(R.string.form_title_check_status, "MAIN_MENU.CHEQUE.STATUS"),
    CHEQUE_QUERY(R.string.form_title_cheque_query, "MAIN_MENU.CHEQUE"),
    /**
     * ConnectionSettingMenuItem opens the add and list screens of this branch. The e-mail and fax
     * add and edit buttons return to the list screens.
     */
    CONNECTION_SETTING(R.string.form_title_connection_setting, "MAIN_MENU.SETTING.CONNECTION"),
    CONNECTION_SETTING_EMAIL_ADD(R.string.form_title_connection_setting_email_add, "MAIN_MENU.SETTING.CONNECTION.ADD_EMAIL"),
    CONNECTION_SETTING_EMAIL_EDIT(R.string.form_title_connection_setting_email_edit, "MAIN_MENU.SETTING.CONNECTION.EDIT_EMAIL"),
    CONNECTION_SETTING_EMAIL_LIST(R.string.form_title_connection_setting_email_list, "MAIN_MENU.SETTING.CONNECTION.EMAIL"),
    CONNECTION_SETTING_FAX_ADD(R.string.form_title_connection_setting_fax_add, "MAIN_MENU.SETTING.CONNECTION.ADD_FAX"),
    CONNECTION_SETTING_FAX_EDIT(R.string.form_title_connection_setting_fax_edit, "MAIN_MENU.SETTING.CONNECTION.EDIT_FAX"),
    CONNECTION_SETTING_FAX_LIST(R.string.form_title_connection_setting_fax_list, "MAIN_MENU.SETTING.CONNECTION.FAX"),
    /**
     * The statement and last-transactions screens extend REPORT_QUERY's action.
     */
    FETCH_TRANSACTION_LIST(R.string.form_title_fetch_transaction_list, "MAIN_MENU.ACC_QUERY.REPORT.STATEMENT"),
    /**
     * The transfer kinds, among them Shetab, reference code, Paya, Satna and charity, all extend
     * TRANSFER's MAIN_MENU.TRANSFER.
     */
    FUND_TRASFER_FORM(R.string.form_title_fund_trasfer_form, "MAIN_MENU.TRANSFER.FUND"),
    FUND_TRASFER_OVER_SHETAB_FORM(R.string.form_title_fund_trasfer_over_shetab_form, "MAIN_MENU.TRANSFER.SHETAB"),
    FUND_TRASFER_REFERENSE_CODE_FORM(R.string.form_title_fund_trasfer_referense_code_form, "MAIN_MENU.TRANSFER.REFERENCE_CODE"),
    GET_BOUGHT_EVOUCHERS_CARD_REPORT(R.string.form_title_get_bought_evouchers_card_report, "MAIN_MENU.CARD.REPORT.EVOUCHERS"),
    GET_PAYMENT_BILLS_CARD_REPORT(R.string.form_title_get_payment_bills_card_report, "MAIN_MENU.CARD.REPORT.BILLS"),
    HELP_FORM(R.string.form_title_help_form, "MAIN_MENU.HELP"),
    /**
     * The cheque status, currency, facilities and statement forms' buttons lead here.
     * MESSAGE_CONTENT extends this action.
     */
    INBOX_ENUM(R.string.form_title_inbox_enum, "MAIN_MENU.INBOX"),
    /**
     * The information screens cover branches, currency, facilities and revenue, the same four
     * names as FormMessage.FormMessageType.
     */
    INFORMATION(R.string.form_title_information, "MAIN_MENU.INFORMATION"),
    INFO_BRANCHES(R.string.form_title_info_branches, "MAIN_MENU.INFORMATION.BRANCHES"),
    INFO_CURRENCY(R.string.form_title_info_currency, "MAIN_MENU.INFORMATION.CURRENCY"),
    INFO_FACILITIES(R.string.form_title_info_facilities, "MAIN_MENU.INFORMATION.FACILITIES"),
    INFO_REVENUE(R.string.form_title_info_revenue, "MAIN_MENU.INFORMATION.REVENUE"),
    ISSUE_DRAFT(R.string.form_title_issue_draft, "MAIN_MENU.NO_CARD.ISSUE_DRAFT"),
    LAST_TRANSACTION_LIST(R.string.form_title_last_transaction_list, "MAIN_MENU.ACC_QUERY.REPORT.LAST_TRANSACTIONS"),
    /**
     * Loan screens extend LOAN_QUERY's MAIN_MENU.LOAN; the loan list's settings sit under SETTING
     * instead.
     */
    LOAN_INFORMATION_CALCULATION(R.string.form_title_loan_information_calculation, "MAIN_MENU.LOAN.CALCULATION"),
    LOAN_INSTALMENT(R.string.form_title_loan_instalment, "MAIN_MENU.LOAN.INSTALMENT"),
    LOAN_PAYMENT(R.string.form_title_loan_payment, "MAIN_MENU.LOAN.PAYMENT"),
    LOAN_QUERY(R.string.form_title_loan_query, "MAIN_MENU.LOAN"),
    LOAN_REPORT_TO_MEDIA(R.string.form_title_loan_report_to_media, "MAIN_MENU.LOAN.REPORT_TO_MEDIA"),
    LOAN_SETTING_LIST(R.string.form_title_loan_setting_list, "MAIN_MENU.SETTING.LOAN"),
    LOAN_SETTING_LIST_EDIT(R.string.form_title_loan_setting_list_edit, "MAIN_MENU.SETTING.LOAN.EDIT"),
    LOAN_STATUS(R.string.form_title_loan_status, "MAIN_MENU.LOAN.STATUS"),
    /**
     * LOGIN and REGISTRATION are the only actions without the MAIN_MENU prefix.
     */
    LOGIN(R.string.form_title_login, "LOGIN"),
    /**
     * Root action; every other action here except LOGIN and REGISTRATION starts with it.
     */
    MAIN_MENU(R.string.form_title_main_menu, "MAIN_MENU"),
    MESSAGE_CONTENT(R.string.form_title_message_content, "MAIN_MENU.INBOX.CONTENT"),
    NORMAL_AUTO_TRANSFER(R.string.form_title_normal_auto_transfer, "MAIN_MENU.TRANSFER.AUTO.NORMAL"),
    NO_CARD_OPRATIONS_QUERY(R.string.form_title_no_card_oprations_query, "MAIN_MENU.NO_CARD"),
    PASSWORD(R.string.form_title_password, "MAIN_MENU.SETTING.PASSWORD"),
    /**
     * The Paya and Satna follow-up screens extend the actions of TRANSFER_PAYA and TRANSFER_SATNA.
     */
    PAYA_TRANSFER_PURSUE_TRANSFORMATION(R.string.form_title_paya_transfer_pursue_transformation, "MAIN_MENU.TRANSFER.PAYA.PURSUE"),
    REGISTRATION(R.string.form_title_registration, "REGISTRATION"),
    REPORT_DRAFT(R.string.form_title_report_draft, "MAIN_MENU.NO_CARD.REPORT_DRAFT"),
    REPORT_QUERY(R.string.form_title_report_query, "MAIN_MENU.ACC_QUERY.REPORT"),
    /**
     * Sits in the password branch beside CHANGE_TRANSFER_PASSWORD_FORM's action.
     */
    REQUIRED_CHANGE_TRANSFER_PASSWORD_FORM(R.string.form_title_required_change_transfer_password_form, "MAIN_MENU.SETTING.PASSWORD.TRANSFER_REQUIRED"),
    SATNA_TRANSFER_PURSUE_TRANSFORMATION(R.string.form_title_satna_transfer_pursue_transformation, "MAIN_MENU.TRANSFER.SATNA.PURSUE"),
    SETTINGS(R.string.form_title_settings, "MAIN_MENU.SETTING"),
    SHETAB_CARD_BALANCER(R.string.form_title_shetab_card_balancer, "MAIN_MENU.CARD.SHETAB_BALANCE"),
    /**
     * The three operator top-up screens extend this one's MAIN_MENU.CHARGE.TOPUP.
     */
    TOPUP_CHARGE_PURCHASE_FORM(R.string.form_title_topup_charge_purchase_form, "MAIN_MENU.CHARGE.TOPUP"),
    TOPUP_IRANCELL_CHARGE_PURCHASE_FORM(R.string.form_title_topup_irancell_charge_purchase_form, "MAIN_MENU.CHARGE.TOPUP.IRANCELL"),
    TOPUP_MCI_CHARGE_PURCHASE_FORM(R.string.form_title_topup_mci_charge_purchase_form, "MAIN_MENU.CHARGE.TOPUP.MCI"),
    TOPUP_RIGHTEL_CHARGE_PURCHASE_FORM(R.string.form_title_topup_rightel_charge_purchase_form, "MAIN_MENU.CHARGE.TOPUP.RIGHTEL"),
    TRANSFER(R.string.form_title_transfer, "MAIN_MENU.TRANSFER"),
    TRANSFER_GET_SHEBA_NUM(R.string.form_title_transfer_get_sheba_num, "MAIN_MENU.TRANSFER.GET_SHEBA"),
    TRANSFER_PAYA(R.string.form_title_transfer_paya, "MAIN_MENU.TRANSFER.PAYA"),
    TRANSFER_SATNA(R.string.form_title_transfer_satna, "MAIN_MENU.TRANSFER.SATNA"),
    /**
     * WALEFARE's action sits in the transfer branch, while CHARITY_SETTING_LIST sits under
     * SETTING.
     */
    WALEFARE(R.string.form_title_walefare, "MAIN_MENU.TRANSFER.CHARITY");

    /** The string resource of the screen's title (an Integer, so AppContext.getString(title) is the static one). */
    public final Integer title;

    /** The text of the title bar's left button, or null when the screen has none. */
    public final Integer titleResId;

    /** The intent action that opens (or reopens) the screen. */
    public final String intentAction;

    /**
     * This is the only constructor, so every constant gets its int title boxed into the Integer
     * field and no left-button text.
     */
    FormType(int title, String action) {
        this.title = title;
        this.titleResId = null;
        // ACCOUNT_QUERY's "MAIN_MENU.ACC_QUERY" becomes the package prefix followed by
        // "MAIN_MENU.ACC_QUERY". No two constants share an action.
        this.intentAction = "com.prisania.mobilebank.android." + action;
    }
}
