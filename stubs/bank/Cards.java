package bank;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the bank stand-in: the card side: the customer's own cards, the balance of any of the bank's cards over
 * Shetab (with its second password), a card's reports of bought e-vouchers and paid bills between two dates, and the
 * customer's blocking of an own card, its state and the change of its second password.
 */
public class Cards {

    /** The inbox's message ids of the answers. */
    static final String CARDS = "30", BOUGHT_EVOUCHERS = "64", PAID_BILLS = "65", BLOCKED = "12", STATE = "39",
            SECOND_PASSWORD_CHANGED = "20";

    /** The customer's cards, five fields each: bank, kind, account, number, holder. */
    public static String loadCards(Bank bank, BankRequest request) throws Refusal {
        List<Object> fields = new ArrayList<>();
        for (Map<String, String> card : bank.all("cards", "customer", request.customer().get("number"))) {
            fields.add("Prisania");
            fields.add("debit");
            fields.add(card.get("account"));
            fields.add(card.get("number"));
            fields.add(card.get("owner"));
        }
        return Bank.ok(CARDS, fields.toArray());
    }

    /** The balance of a card of the bank (src-num), which its second password (second_pass) opens. */
    public static String shetabBalance(Bank bank, BankRequest request) throws Refusal {
        request.customer();
        String number = request.field("src-num");
        Map<String, String> card = bank.find("cards", "number", number);
        Map<String, String> account = card == null ? null : bank.find("accounts", "number", card.get("account"));
        if (account == null)
            throw new Refusal("There is no card " + number + ".");
        if (!"active".equals(card.get("state")))
            throw new Refusal("Card " + number + " is " + card.get("state") + ".");
        if (!card.get("secondPassword").equals(request.field("second_pass")))
            throw new Refusal("The second password of card " + number + " is wrong.");
        return Bank.ok(Accounts.CARD_BALANCE, number, account.get("balance"), account.get("currency"));
    }

    /**
     * The charge e-vouchers bought with the customer's card (src-num; "0" is any of theirs) between two dates (from_date, to_date; "0" is
     * open), or the one sale of a tracking number (tracking_num, "0" is any): date, tracking number, operator, amount
     * and PIN of each.
     */
    public static String getBoughtEvoucherCard(Bank bank, BankRequest request) throws Refusal {
        String number = request.field("src-num");
        List<Object> fields = new ArrayList<>();
        for (Map<String, String> voucher : sales(bank, "vouchers", request)) {
            Map<String, String> operator = bank.find("operators", "code", voucher.get("operator"));
            fields.add(voucher.get("date"));
            fields.add(voucher.get("tracking"));
            fields.add(operator == null ? voucher.get("operator") : operator.get("name"));
            fields.add(voucher.get("amount"));
            fields.add(voucher.get("pin"));
        }
        if (fields.isEmpty())
            throw new Refusal("No charge was bought with " + (number.equals("0") ? "your cards" : "card " + number) + " in that period.");
        return Bank.ok(BOUGHT_EVOUCHERS, fields.toArray());
    }

    /** The bills paid with the customer's card, as for e-vouchers: date, tracking number, type, bill id and amount of each. */
    public static String getPaymentBillsCard(Bank bank, BankRequest request) throws Refusal {
        String number = request.field("src-num");
        List<Object> fields = new ArrayList<>();
        for (Map<String, String> bill : sales(bank, "bills", request)) {
            fields.add(bill.get("date"));
            fields.add(bill.get("tracking"));
            fields.add(bill.get("type"));
            fields.add(bill.get("billId"));
            fields.add(bill.get("amount"));
        }
        if (fields.isEmpty())
            throw new Refusal("No bill was paid with " + (number.equals("0") ? "your cards" : "card " + number) + " in that period.");
        return Bank.ok(PAID_BILLS, fields.toArray());
    }

    /** Blocks the customer's own card (card-num); a blocked card stays so, and the other card actions see it. */
    public static String cardBlock(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> card = ownCard(bank, request, request.field("card-num"));
        if ("blocked".equals(card.get("state")))
            throw new Refusal("Card " + card.get("number") + " is blocked already.");
        card.put("state", "blocked");
        return Bank.ok(BLOCKED, card.get("number"));
    }

    /** The state of the customer's own card (card-num). */
    public static String cardStatus(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> card = ownCard(bank, request, request.field("card-num"));
        return Bank.ok(STATE, "Card " + card.get("number"), card.get("state"));
    }

    /** Changes the second password of the customer's own card (card_number) from current_sec_pass to new_sec_pass. */
    public static String changeSecPass(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> card = ownCard(bank, request, request.field("card_number"));
        if (!"active".equals(card.get("state")))
            throw new Refusal("Card " + card.get("number") + " is " + card.get("state") + ".");
        if (!card.get("secondPassword").equals(request.field("current_sec_pass")))
            throw new Refusal("The second password of card " + card.get("number") + " is wrong.");
        String password = request.field("new_sec_pass");
        if (!password.matches("[0-9]{5,12}"))
            throw new Refusal("A second password has 5 to 12 digits.");
        card.put("secondPassword", password);
        return Bank.ok(SECOND_PASSWORD_CHANGED, card.get("number"));
    }

    /** The card of that number, which must be the customer's. */
    private static Map<String, String> ownCard(Bank bank, BankRequest request, String number) throws Refusal {
        Map<String, String> customer = request.customer();
        Map<String, String> card = bank.find("cards", "number", number);
        if (card == null || !customer.get("number").equals(card.get("customer")))
            throw new Refusal("Card " + number + " is not one of your cards.");
        return card;
    }

    /** The rows of the table sold with the customer's card (src-num; "0" is any of the customer's cards) as asked. */
    private static List<Map<String, String>> sales(Bank bank, String table, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        String number = request.field("src-num");
        List<Map<String, String>> cards = new ArrayList<>();
        if (number.equals("0"))
            cards.addAll(bank.all("cards", "customer", customer.get("number")));
        else if (Accounts.own(bank, customer, number) != null)
            cards.add(bank.find("cards", "number", number));
        String tracking = request.field("tracking_num");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> card : cards)
            for (Map<String, String> row : bank.all(table, "card", card.get("number")))
                if (Accounts.within(row.get("date"), request.field("from_date"), request.field("to_date"))
                        && (tracking.equals("0") || tracking.equals(row.get("tracking"))))
                    found.add(row);
        return found;
    }
}
