package o;

/** A request to {@link RefCodesService}: reload the user's reference codes from the bank. */
public class RefCodesRequest {

    public enum RequestType {
        RELOAD
    }

    public enum ResultStatus {
        SUCCEEDED, FAILED
    }

    public RequestType requestType;
    public ResultStatus resultStatus;
}
