package o;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A request about a card to {@link BankService} (put in {@code Message.obj}; the same object comes back with its
 * status set). {@code params} are the fields the bank's action takes.
 */
public class ServiceMessage {

    public enum RequestType {
        GET_BALANCE, LOAD_INVOCE, SEND_INVOCE, LOAD_CARDS, SEARCH_CARDS, TRS_ACC, TRS_OWN_CARD, TRS_OTHERS_ACC,
        CARD_STATUS, CARD_BLOCK, CHANGE_SEC_PASS, BILL_PAYMENT
    }

    public enum ResponseStatus {
        SUCCEEDED, FAILED
    }

    public RequestType type;

    public HashMap<String, String> params = new HashMap<String, String>();

    public ResponseStatus status;

    /** What the request found (a search's account or card), handed on to the next screen. */
    public Serializable result;
}
