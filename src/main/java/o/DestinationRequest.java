package o;

import java.io.Serializable;

/** A request to {@link SatnaTransferService}: the name of the owner of a Sheba number, answered in {@link #ownerName}. */
public class DestinationRequest implements Serializable {

    public enum Operation {
        GET_DESTINATION_NAME
    }

    public enum Status {
        SUCCEEDED, FAILED
    }

    public Operation operation;
    public String shebaNumber;
    public String ownerName;
    public Status status;
}
