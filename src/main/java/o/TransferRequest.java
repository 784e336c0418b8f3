package o;

import java.util.HashMap;

/** A request about a transfer account to {@link StatusService}: its Sheba (IBAN) number. */
public class TransferRequest {

    public enum RequestType {
        GET_SHEBA
    }

    public enum ResultStatus {
        SUCCEEDED, FAILED
    }

    public RequestType type;

    public HashMap<String, String> params = new HashMap<String, String>();

    public ResultStatus status;
}
