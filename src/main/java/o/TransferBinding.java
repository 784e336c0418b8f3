package o;

import java.io.Serializable;

/**
 * A transfer to another person's account or card as its confirmation screen shows it ("binding-object"): source,
 * destination and amount; title, type, channel and the registered user's record id describe the destination when the
 * screen saves it.
 */
public class TransferBinding implements Serializable {

    public enum TransferType {
        OTHERS
    }

    public enum TransferChannel {
        OTHERS
    }

    public String sourceNumber;
    public String destNumber;
    public String cost;
    public String title;
    public TransferType type;
    public String accountId;
    public String channel;
}
