package bank;

/**
 * Part of the bank stand-in: the bank refuses a request. The answer is message 34 ("the bank refused the request")
 * with the bank's reason.
 */
public class Refusal extends Exception {

    static final String REFUSED = "34";

    public Refusal(String reason) {
        super(reason);
    }

    String answer() {
        return Bank.message("refused", REFUSED, getMessage());
    }
}
