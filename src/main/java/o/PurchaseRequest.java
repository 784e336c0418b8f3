package o;

import java.io.Serializable;
import java.util.HashMap;

/** A request to {@link ChargeService}: buy a charge e-voucher, top up a mobile number, or reload the operators' list. */
public class PurchaseRequest implements Serializable {

    public enum RequestType {
        PURCHASE, TOPUP, RELOAD
    }

    public enum Status {
        SUCCEEDED, FAILED
    }

    public RequestType type;
    /** The request's fields, as the bank takes them. */
    public HashMap<String, ?> params = new HashMap<String, String>();
    public Status status;
}
