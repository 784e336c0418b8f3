package bank;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the bank stand-in: cheques of the customer's accounts: registering an issued cheque (number, amount, date),
 * the state of one cheque, and the states of an account's cheques between two dates.
 */
public class Cheques {

    /** The inbox's message ids of the answers. */
    static final String REGISTERED = "31", PAID = "68", STATES = "69", NOT_PAID = "70";

    /** The states the inbox names by their place (1 on) in its list of cheque states. */
    static final List<String> STATE_NAMES = List.of("paid", "returned", "cancelled", "registered");

    /** Registers the cheque cheque-num of the customer's account acc-num: amount cheque-amount, dated cheque-date. */
    public static String registerCheque(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> account = ownAccount(bank, request);
        String number = request.field("cheque-num");
        Map<String, String> cheque = bank.find("cheques", "number", number);
        if (cheque != null && !cheque.get("account").equals(account.get("number")))
            throw new Refusal("Cheque " + number + " is not a cheque of account " + account.get("number") + ".");
        if (cheque != null && !"issued".equals(cheque.get("state")))
            throw new Refusal("Cheque " + number + " is " + cheque.get("state") + " already.");
        long amount;
        try {
            amount = Long.parseLong(request.field("cheque-amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0)
            throw new Refusal("The amount " + request.field("cheque-amount") + " is not valid.");
        String date = request.field("cheque-date");
        try {
            Accounts.gregorian(date);
        } catch (RuntimeException e) {
            throw new Refusal("The date " + date + " is not valid.");
        }
        if (cheque == null) {
            cheque = new LinkedHashMap<>();
            cheque.put("number", number);
            cheque.put("account", account.get("number"));
            cheque.put("payee", "");
            bank.rows("cheques").add(cheque);
        }
        cheque.put("amount", String.valueOf(amount));
        cheque.put("date", date);
        cheque.put("state", "registered");
        return Bank.ok(REGISTERED, number);
    }

    /** The state of cheque cheque-num of the customer's account acc-num: its payment, or that it is not paid. */
    public static String getStatus(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> account = ownAccount(bank, request);
        String number = request.field("cheque-num");
        Map<String, String> cheque = bank.find("cheques", "number", number);
        if (cheque == null || !cheque.get("account").equals(account.get("number")))
            throw new Refusal("There is no cheque " + number + " of account " + account.get("number") + ".");
        if ("paid".equals(cheque.get("state")))
            return Bank.ok(PAID, account.get("number"), cheque.get("amount"), cheque.get("date"), number, account.get("currency"));
        return Bank.ok(NOT_PAID, number, cheque.get("date").isEmpty() ? "-" : cheque.get("date"));
    }

    /**
     * The dated cheques of the customer's account acc-num between from-date and to-date (cheque-num "null": all, else
     * that one): number, date, amount and state of each.
     */
    public static String getPayedStatus(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> account = ownAccount(bank, request);
        String number = request.field("cheque-num");
        List<Object> fields = new ArrayList<>();
        for (Map<String, String> cheque : bank.all("cheques", "account", account.get("number")))
            if (!cheque.get("date").isEmpty() && (number.equals("null") || number.equals(cheque.get("number")))
                    && Accounts.within(Accounts.gregorian(cheque.get("date")), request.field("from-date"), request.field("to-date"))) {
                fields.add(cheque.get("number"));
                fields.add(cheque.get("date"));
                fields.add(cheque.get("amount"));
                fields.add(STATE_NAMES.indexOf(cheque.get("state")) + 1);
            }
        if (fields.isEmpty())
            throw new Refusal("No cheque of account " + account.get("number") + " is dated in that period.");
        return Bank.ok(STATES, fields.toArray());
    }

    private static Map<String, String> ownAccount(Bank bank, BankRequest request) throws Refusal {
        return Accounts.own(bank, request.customer(), request.field("acc-num"));
    }
}
