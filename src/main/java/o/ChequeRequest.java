package o;

import java.util.HashMap;

/**
 * A cheque request to {@link TransactionService} (put in {@code Message.obj}; the same object comes back with its
 * status set). {@code params} are the fields the bank's action takes.
 */
public class ChequeRequest {

    public enum RequestType {
        GET_PAYED_STATUS, REGISTER_CHEQUE
    }

    public enum ResultStatus {
        SUCCEEDED, FAILED
    }

    public RequestType type;

    public HashMap<String, String> params = new HashMap<String, String>();

    public ResultStatus status;
}
