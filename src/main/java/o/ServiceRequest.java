package o;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A request about an account to {@link AccountService} (put in {@code Message.obj}; the same object comes back with its
 * status set). {@code params} are the fields the bank's action takes.
 */
public class ServiceRequest {

    public enum RequestType {
        GET_BALANCE, LOAD_INVOCE, SEND_INVOCE, GET_BOUGHT_EVOUCHER_CARD, GET_PAYMENT_BILLS_CARD, LOAD_ACCOUNTS,
        SEARCH_ACCOUNTS, TRS_ACC, TRS_CARD, TRS_OWN_ACC, GET_STATUS, NORMAL_AUTO_TRANSFER
    }

    public enum ResultStatus {
        SUCCEEDED, FAILED
    }

    public RequestType type;

    public HashMap<String, String> params = new HashMap<String, String>();

    public ResultStatus status;

    /** What the request found (a search's account or card), handed on to the next screen. */
    public Serializable result;
}
