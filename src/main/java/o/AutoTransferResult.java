package o;

/** Where a registered periodic Paya transfer leads: the inbox, where the bank's answer is. */
public enum AutoTransferResult {
    CONFIRM(FormType.INBOX_ENUM.intentAction);

    public final String action;

    AutoTransferResult(String action) {
        this.action = action;
    }
}
