package o;

/** The bank's actions; actions.properties gives each one's path on the bank's server. */
public enum ActionType {
    REGISTER,
    OTP_LOGIN,
    SILENT_LOGIN,
    CHANGE_PASS,
    CHANGE_LOCAL_PASS,
    CHANGE_TRANS_PASS,
    REQUIRED_CHANGE_TRANS_PASS,
    CHANGE_USERNAME,
    LOAD_MESSAGES,
    LOAD_MESSAGE_LISTS,
    ACCOUNT_OWNER,
    CARD_OWNER,
    SHEBA_OWNER,
    TRANSFER_ACCOUNT,
    TRANSFER_CARD,
    TRANSFER_REFERENCE_CODE,
    TRANSFER_PAYA,
    TRANSFER_SATNA,
    PAYA_STATUS,
    SATNA_STATUS,
    LOAD_CHARITIES,
    PAY_CHARITY
}
