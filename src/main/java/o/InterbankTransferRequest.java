package o;

import java.io.Serializable;
import java.util.HashMap;

/** A request to {@link StatusService}: a Paya, Satna or Shetab transfer, or the state of a Paya or Satna transfer. */
public class InterbankTransferRequest implements Serializable {

    public enum RequestType {
        TRANSFER_PAYA, TRANSFER_SATNA, OVER_SHETAB, GET_STATUS_PAYA, GET_STATUS_SATNA
    }

    public enum ResultStatus {
        SUCCEEDED, FAILED
    }

    public RequestType requestType;
    public HashMap<String, String> params;
    public ResultStatus status;
}
