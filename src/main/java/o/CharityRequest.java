package o;

import java.io.Serializable;

/** A request to {@link CharityService}: reload the bank's list of charities. */
public class CharityRequest implements Serializable {

    public enum Action {
        RELOAD
    }

    public enum Status {
        SUCCEEDED, FAILED
    }

    public Action action;
    public Status status;
}
