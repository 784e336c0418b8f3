package bank;

/**
 * Part of the bank stand-in: the bank refuses a request. The answer is message 34 ("the bank refused the request")
 * with the bank's reason.
 */
public class Refusal extends Exception {

    static final String REFUSED = "34";

    /** refused, or relogin where the session is not valid (the app then asks the user to log in again). */
    final String status;

    public Refusal(String reason) {
        this("refused", reason);
    }

    Refusal(String status, String reason) {
        super(reason);
        this.status = status;
    }

    String answer() {
        return Bank.message(status, REFUSED, getMessage());
    }
}
