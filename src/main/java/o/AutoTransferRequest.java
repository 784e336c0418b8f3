package o;

import java.util.HashMap;

/**
 * A periodic Paya transfer to {@link AutoTransferService} (put in {@code Message.obj}; the same object comes back with
 * its status set). {@code params} are the fields the bank's action takes.
 */
public class AutoTransferRequest {

    public enum RequestType {
        ACH_AUTO_TRANSFER
    }

    public enum ResponseStatus {
        SUCCEEDED, FAILED
    }

    public RequestType type;

    public HashMap<String, String> params = new HashMap<String, String>();

    public ResponseStatus status;
}
