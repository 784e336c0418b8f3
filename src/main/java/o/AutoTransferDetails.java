package o;

/** What the periodic Paya transfer form handed on: source account, Sheba number, total amount, descriptions, owner. */
public class AutoTransferDetails {

    public String source;
    public String shebaNum;
    public String price;
    public String desc;
    public String description;
    public String shebaName;
}
