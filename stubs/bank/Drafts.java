package bank;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the bank stand-in: bank drafts an ATM pays without a card: issuing one from the customer's account (the
 * amount held from the account, the draft's own password for the withdrawal), cancelling an issued one (the amount
 * back to the account), and the report of the customer's drafts by number, dates, amounts and state.
 */
public class Drafts {

    /** The inbox's message ids of the answers. */
    static final String ISSUED = "59", CANCELLED = "32", REPORT = "64";

    /** The states the app's report asks for by their place in its list of conditions (0: any). */
    static final List<String> CONDITIONS = List.of("", "issued", "withdrawn", "cancelled");

    /**
     * Issues a draft of amount from the customer's account acc-num with its password draft-pass (mobNum, email and
     * description kept when given); the transfer password trs-pass opens the account.
     */
    public static String issueDraft(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        Map<String, String> account = Accounts.own(bank, customer, request.field("acc-num"));
        if (!customer.get("transferPassword").equals(request.fields.get("trs-pass")))
            throw new Refusal("The transfer password is wrong.");
        long amount;
        try {
            amount = Long.parseLong(request.field("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0)
            throw new Refusal("The amount " + request.field("amount") + " is not valid.");
        String password = request.field("draft-pass");
        if (!password.matches("[0-9]{4,8}"))
            throw new Refusal("A draft's password has 4 to 8 digits.");
        if (amount > Long.parseLong(account.get("balance")))
            throw new Refusal("The balance of account " + account.get("number") + " is not enough.");
        List<Map<String, String>> drafts = bank.rows("drafts");
        String number = String.valueOf(800001 + drafts.size());
        Accounts.post(bank, account, -amount, "Draft " + number);
        Map<String, String> draft = new LinkedHashMap<>();
        draft.put("number", number);
        draft.put("customer", customer.get("number"));
        draft.put("account", account.get("number"));
        draft.put("amount", String.valueOf(amount));
        draft.put("password", password);
        draft.put("mobile", request.fields.getOrDefault("mobNum", ""));
        draft.put("email", request.fields.getOrDefault("email", ""));
        draft.put("description", request.fields.getOrDefault("description", ""));
        draft.put("date", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        draft.put("state", "issued");
        drafts.add(draft);
        return Bank.ok(ISSUED, number, amount);
    }

    /** Cancels the customer's issued draft draftId; its amount goes back to its account. */
    public static String cancelDraft(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        String number = request.field("draftId");
        Map<String, String> draft = bank.find("drafts", "number", number);
        if (draft == null || !customer.get("number").equals(draft.get("customer")))
            throw new Refusal("There is no draft " + number + " of yours.");
        if (!"issued".equals(draft.get("state")))
            throw new Refusal("Draft " + number + " is " + draft.get("state") + ".");
        draft.put("state", "cancelled");
        Accounts.post(bank, bank.find("accounts", "number", draft.get("account")), Long.parseLong(draft.get("amount")),
                "Draft " + number + " cancelled");
        return Bank.ok(CANCELLED, number);
    }

    /**
     * The customer's drafts between fromDate and toDate, of the number draftId, of at least fromAmount and at most
     * toAmount (each when given) and in the state of conditionDraft: date, number, account, amount and state of each.
     */
    public static String reportDraft(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        String number = request.fields.get("draftId");
        long from = amount(request.fields.get("fromAmount"), 0), to = amount(request.fields.get("toAmount"), Long.MAX_VALUE);
        String state = CONDITIONS.get(Integer.parseInt(request.fields.getOrDefault("conditionDraft", "0")));
        List<Object> fields = new ArrayList<>();
        for (Map<String, String> draft : bank.all("drafts", "customer", customer.get("number"))) {
            long amount = Long.parseLong(draft.get("amount"));
            if ((number == null || number.equals(draft.get("number"))) && from <= amount && amount <= to
                    && (state.isEmpty() || state.equals(draft.get("state")))
                    && Accounts.within(draft.get("date"), request.fields.get("fromDate"), request.fields.get("toDate"))) {
                fields.add(draft.get("date"));
                fields.add(draft.get("number"));
                fields.add(draft.get("account"));
                fields.add(draft.get("amount"));
                fields.add(draft.get("state"));
            }
        }
        if (fields.isEmpty())
            throw new Refusal("No draft of yours fits the report's conditions.");
        return Bank.ok(REPORT, fields.toArray());
    }

    private static long amount(String amount, long none) throws Refusal {
        if (amount == null)
            return none;
        try {
            return Long.parseLong(amount);
        } catch (NumberFormatException e) {
            throw new Refusal("The amount " + amount + " is not valid.");
        }
    }
}
