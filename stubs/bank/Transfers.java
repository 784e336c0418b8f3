package bank;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the bank stand-in: the transfers: the owner of a destination (account, card or Sheba), transfers from an
 * account or a card to an account or a card (Shetab too), payment by reference code, Paya and Satna transfers to a
 * Sheba number and their state, the charities and a payment to one. Money moves between the bank's accounts; an
 * amount over the balance, a wrong password or card data, an unknown destination is refused. Each transfer is kept in
 * table transfers under its tracking number.
 */
public class Transfers {

    /** The inbox's message ids of the answers. */
    static final String OWNER = "42", ACCOUNT_TO_ACCOUNT = "4", REFERENCE_CODE = "5", ACCOUNT_TO_CARD = "6",
            CARD_TO_ACCOUNT = "17", CARD_TO_CARD = "53", PAYA_SATNA = "61", PAYA_SATNA_STATE = "49", CHARITY = "58";

    /** The owner of an account. */
    public static String accountOwner(Bank bank, BankRequest request) throws Refusal {
        request.customer();
        Map<String, String> account = account(bank, request.field("acc-num"));
        return Bank.ok(OWNER, account.get("number"), account.get("owner"));
    }

    /** The owner of a card, of this bank or another (Shetab). */
    public static String cardOwner(Bank bank, BankRequest request) throws Refusal {
        request.customer();
        Map<String, String> card = card(bank, request.field("card-num"));
        return Bank.ok(OWNER, card.get("number"), card.get("owner"));
    }

    /** The owner of the account a Sheba number names. */
    public static String shebaOwner(Bank bank, BankRequest request) throws Refusal {
        request.customer();
        String sheba = sheba(request.field("sheba-num"));
        Map<String, String> account = bank.find("accounts", "sheba", sheba);
        if (account == null)
            throw new Refusal("No account has the Sheba number " + sheba + ".");
        return Bank.ok(OWNER, sheba, account.get("owner"));
    }

    /** A transfer from an account or a card (a 16-digit source): {@link #account} or {@link #card}. */
    public static String fund(Bank bank, BankRequest request) throws Refusal {
        return request.field("src-num").replace(" ", "").matches("[0-9]{16}") ? card(bank, request) : account(bank, request);
    }

    /**
     * From one of the customer's accounts to an account or a card (its account); to another customer the transfer
     * password is needed.
     */
    public static String account(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        Map<String, String> source = ownAccount(bank, customer, request.field("src-num"));
        String destination = request.field("dest-num");
        boolean toCard = destination.matches("[0-9]{16}");
        Map<String, String> to = toCard ? account(bank, card(bank, destination).get("account")) : account(bank, destination);
        if (!customer.get("number").equals(to.get("customer")) && !customer.get("transferPassword").equals(request.fields.get("trs-pass")))
            throw new Refusal("The transfer password is wrong.");
        long amount = amount(request.field("cost"));
        String tracking = move(bank, customer, "account", source, to, destination, amount, request.fields.get("dest-owner-name"), "");
        return Bank.ok(toCard ? ACCOUNT_TO_CARD : ACCOUNT_TO_ACCOUNT, source.get("number"), destination, amount, tracking,
                source.get("balance"), source.get("currency"));
    }

    /**
     * From one of the customer's cards to an account or a card of this bank or another (Shetab); the card's second
     * password (or PIN), and its CVV2 and expiry where given, must match; to another customer the password is needed.
     */
    public static String card(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        Map<String, String> card = card(bank, request.field("src-num").replace(" ", ""));
        if (!customer.get("number").equals(card.get("customer")))
            throw new Refusal("Card " + card.get("number") + " is not yours.");
        String destination = request.field("dest-num");
        boolean toCard = destination.matches("[0-9]{16}");
        Map<String, String> to = toCard ? card(bank, destination) : account(bank, destination);
        String password = request.fields.get("trs-pass");
        boolean passwordGiven = password != null && !password.isEmpty();
        if ((passwordGiven || !customer.get("number").equals(to.get("customer")))
                && !(card.get("secondPassword").equals(password) || card.get("pin").equals(password)))
            throw new Refusal("The card's password is wrong.");
        if (request.fields.containsKey("cvv2") && !card.get("cvv2").equals(request.fields.get("cvv2")))
            throw new Refusal("The CVV2 of card " + card.get("number") + " is wrong.");
        if (request.fields.containsKey("exp-date") && !card.get("expiry").equals(request.fields.get("exp-date")))
            throw new Refusal("The expiry date of card " + card.get("number") + " is wrong.");
        if (toCard)
            to = to.get("account").isEmpty() ? null : account(bank, to.get("account"));
        Map<String, String> source = account(bank, card.get("account"));
        long amount = amount(request.field("cost"));
        String description = request.fields.getOrDefault("description", "");
        String tracking = move(bank, customer, "card", source, to, destination, amount, request.fields.get("dest-owner-name"), description);
        return Bank.ok(toCard ? CARD_TO_CARD : CARD_TO_ACCOUNT, card.get("number"), destination, amount,
                description.isEmpty() ? tracking : description, source.get("balance"), source.get("currency"));
    }

    /** From an account or a card (src-type 0 or 1) into the account a reference code (opr_code) stands for. */
    public static String referenceCode(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        Map<String, String> code = bank.find("refcodes", "code", request.field("opr_code"));
        if (code == null || !code.get("account").equals(request.field("related_acc_num")))
            throw new Refusal("Reference code " + request.fields.get("opr_code") + " is not of account " + request.fields.get("related_acc_num") + ".");
        Map<String, String> source;
        String password = request.fields.get("trs-pass");
        if ("1".equals(request.field("src-type"))) {
            Map<String, String> card = card(bank, request.field("src-num"));
            if (!customer.get("number").equals(card.get("customer")))
                throw new Refusal("Card " + card.get("number") + " is not yours.");
            if (!(card.get("secondPassword").equals(password) || card.get("pin").equals(password)))
                throw new Refusal("The card's password is wrong.");
            source = account(bank, card.get("account"));
        } else {
            source = ownAccount(bank, customer, request.field("src-num"));
            if (!customer.get("transferPassword").equals(password))
                throw new Refusal("The transfer password is wrong.");
        }
        Map<String, String> to = account(bank, code.get("account"));
        long amount = amount(request.field("cost"));
        String tracking = move(bank, customer, "refcode", source, to, to.get("number"), amount, to.get("owner"), code.get("code"));
        return Bank.ok(REFERENCE_CODE, request.field("src-num"), code.get("code"), amount, tracking, source.get("balance"),
                source.get("currency"), to.get("number"));
    }

    /** A Paya transfer from one of the customer's accounts to a Sheba number; answers its tracking number. */
    public static String paya(Bank bank, BankRequest request) throws Refusal {
        return interbank(bank, request, "paya", request.fields.get("transfer-name"));
    }

    /** A Satna transfer from one of the customer's accounts to a Sheba number; answers its tracking number. */
    public static String satna(Bank bank, BankRequest request) throws Refusal {
        return interbank(bank, request, "satna", request.fields.get("description"));
    }

    /** The state of one of the customer's Paya transfers. */
    public static String payaStatus(Bank bank, BankRequest request) throws Refusal {
        return state(bank, request, "paya");
    }

    /** The state of one of the customer's Satna transfers. */
    public static String satnaStatus(Bank bank, BankRequest request) throws Refusal {
        return state(bank, request, "satna");
    }

    /** The charities one can give to, one {@code code|name} line each. */
    public static String charities(Bank bank, BankRequest request) throws Refusal {
        request.customer();
        StringBuilder answer = new StringBuilder();
        for (Map<String, String> charity : bank.rows("charities"))
            answer.append(answer.length() == 0 ? "" : "\n").append(charity.get("code")).append('|').append(charity.get("name"));
        return answer.toString();
    }

    /** A gift to a charity (evoch-id is its code) from one of the customer's cards, with the card's password, CVV2 and expiry. */
    public static String charity(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        Map<String, String> card = card(bank, request.field("src-num"));
        if (!customer.get("number").equals(card.get("customer")))
            throw new Refusal("Card " + card.get("number") + " is not yours.");
        String password = request.fields.get("trs-pass");
        if (!(card.get("secondPassword").equals(password) || card.get("pin").equals(password)))
            throw new Refusal("The card's password is wrong.");
        if (!card.get("cvv2").equals(request.fields.get("cvv2")) || !card.get("expiry").equals(request.fields.get("exp-date")))
            throw new Refusal("The CVV2 or the expiry date of card " + card.get("number") + " is wrong.");
        Map<String, String> charity = bank.find("charities", "code", request.field("evoch-id"));
        if (charity == null)
            throw new Refusal("There is no charity " + request.fields.get("evoch-id") + ".");
        Map<String, String> source = account(bank, card.get("account"));
        long amount = amount(request.field("cost"));
        move(bank, customer, "charity", source, account(bank, charity.get("account")), charity.get("account"), amount, charity.get("name"), "");
        return Bank.ok(CHARITY, charity.get("name"), amount, source.get("number"));
    }

    private static String interbank(Bank bank, BankRequest request, String kind, String description) throws Refusal {
        Map<String, String> customer = request.customer();
        Map<String, String> source = ownAccount(bank, customer, request.field("acc-num"));
        if (!customer.get("transferPassword").equals(request.fields.get("trs-pass")))
            throw new Refusal("The transfer password is wrong.");
        String sheba = sheba(request.field("sheba-num"));
        if (!sheba.matches("IR[0-9]{24}"))
            throw new Refusal("The Sheba number " + sheba + " is not valid.");
        Map<String, String> to = bank.find("accounts", "sheba", sheba);
        String receiver = to != null ? to.get("owner")
                : (request.fields.getOrDefault("owner-name", "") + " " + request.fields.getOrDefault("owner-family", "")).trim();
        long amount = amount(request.field("amount"));
        String tracking = move(bank, customer, kind, source, to, sheba, amount, receiver, description == null ? "" : description);
        return Bank.ok(PAYA_SATNA, tracking, source.get("number"), sheba, amount, source.get("currency"));
    }

    private static String state(Bank bank, BankRequest request, String kind) throws Refusal {
        Map<String, String> customer = request.customer();
        Map<String, String> transfer = bank.find("transfers", "tracking", request.field("track-num"));
        if (transfer == null || !kind.equals(transfer.get("kind")) || !customer.get("number").equals(transfer.get("customer")))
            throw new Refusal("There is no " + (kind.equals("paya") ? "Paya" : "Satna") + " transfer with the tracking number "
                    + request.fields.get("track-num") + ".");
        String destination = transfer.get("destination");
        Map<String, String> to = bank.find("accounts", "sheba", destination);
        return Bank.ok(PAYA_SATNA_STATE, transfer.get("source"), destination, transfer.get("receiver"), transfer.get("amount"),
                to != null ? "Prisania" : destination.substring(4, 7), transfer.get("date"), transfer.get("state"),
                transfer.get("description").isEmpty() ? "-" : transfer.get("description"));
    }

    /**
     * Takes the amount from the source account and gives it to the destination account (none when it leaves the
     * bank); keeps the transfer and returns its tracking number.
     */
    private static String move(Bank bank, Map<String, String> customer, String kind, Map<String, String> source,
                               Map<String, String> to, String destination, long amount, String receiver, String description)
            throws Refusal {
        if (to == source)
            throw new Refusal("The source and the destination are the same.");
        long balance = Long.parseLong(source.get("balance"));
        if (amount > balance)
            throw new Refusal("The balance of account " + source.get("number") + " is not enough.");
        Accounts.post(bank, source, -amount, "Transfer to " + destination);
        if (to != null)
            Accounts.post(bank, to, amount, "Transfer from " + source.get("number"));
        List<Map<String, String>> transfers = bank.rows("transfers");
        String tracking = String.valueOf(900001 + transfers.size());
        Map<String, String> transfer = new LinkedHashMap<>();
        transfer.put("tracking", tracking);
        transfer.put("kind", kind);
        transfer.put("customer", customer.get("number"));
        transfer.put("source", source.get("number"));
        transfer.put("destination", destination);
        transfer.put("amount", String.valueOf(amount));
        transfer.put("date", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        transfer.put("state", "0");
        transfer.put("receiver", receiver == null || receiver.isEmpty() ? "-" : receiver);
        transfer.put("description", description);
        transfers.add(transfer);
        return tracking;
    }

    static Map<String, String> account(Bank bank, String number) throws Refusal {
        Map<String, String> account = bank.find("accounts", "number", number);
        if (account == null)
            throw new Refusal("There is no account " + number + ".");
        return account;
    }

    static Map<String, String> ownAccount(Bank bank, Map<String, String> customer, String number) throws Refusal {
        Map<String, String> account = account(bank, number);
        if (!customer.get("number").equals(account.get("customer")))
            throw new Refusal("Account " + number + " is not yours.");
        return account;
    }

    private static Map<String, String> card(Bank bank, String number) throws Refusal {
        Map<String, String> card = bank.find("cards", "number", number);
        if (card == null)
            throw new Refusal("There is no card " + number + ".");
        return card;
    }

    static String sheba(String number) {
        String sheba = number.trim().toUpperCase();
        return sheba.startsWith("IR") ? sheba : "IR" + sheba;
    }

    static long amount(String amount) throws Refusal {
        try {
            long value = Long.parseLong(amount.replaceAll("[,\u066c]", ""));
            if (value > 0)
                return value;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal("The amount " + amount + " is not valid.");
    }
}
