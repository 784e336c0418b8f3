package bank;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the bank stand-in: the reference codes the customer has for deposits into an account. */
public class Refcodes {

    /** The inbox's message id of the answer. */
    static final String LIST = "28";

    /** The customer's codes: each code, then what it is for and the account. */
    public static String loadRefcodes(Bank bank, BankRequest request) throws Refusal {
        String customer = request.customer().get("number");
        List<Object> fields = new ArrayList<>();
        for (Map<String, String> code : bank.all("refcodes", "customer", customer)) {
            fields.add(code.get("code"));
            fields.add(code.get("description") + " (" + code.get("account") + ")");
        }
        return Bank.ok(LIST, fields.toArray());
    }
}
