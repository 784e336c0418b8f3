package o;

import java.util.HashMap;

/** A request to {@link ShetabBalanceService}: the balance of any Shetab card, by its number and second password. */
public class BalanceRequest {

    public enum RequestType {
        GET_BALANCE
    }

    public enum Status {
        SUCCEEDED, FAILED
    }

    public RequestType type;

    public HashMap<String, String> params = new HashMap<String, String>();

    public Status status;
}
