package o;

import java.io.Serializable;
import java.util.Map;

/** A payment from a card or an account: to a charity (field evoch-id) or into the account of a reference code (opr_code). */
public class PaymentRequest implements Serializable {

    public enum RequestType {
        PAY
    }

    public enum ResultStatus {
        SUCCEEDED, FAILED
    }

    public RequestType type;
    public Map<String, ?> params;
    public ResultStatus status;
}
