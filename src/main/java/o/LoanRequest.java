package o;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A loan request to {@link LoanStatusService} (put in {@code Message.obj}; the same object comes back with its status
 * set): the user's loans reloaded, a loan's status or information, instalments or an amount paid, a report sent.
 */
public class LoanRequest implements Serializable {

    public enum RequestType {
        RELOAD, LOAN_STATUS, LOAN_INFORMATION, INSTALLMENT_ACC, PAYMENT_ACC, SEND_REPORT_STATUS
    }

    public enum ResultStatus {
        SUCCEEDED, FAILED
    }

    public RequestType requestType;

    /** The fields the bank's action takes. */
    public HashMap<String, ?> params = new HashMap<String, String>();

    public ResultStatus status;
}
