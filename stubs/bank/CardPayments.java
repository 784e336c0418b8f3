package bank;

import java.util.Map;

/** Part of the bank stand-in: paying with a card: the checks of the card's details, and taking the amount from its account. */
public class CardPayments {

    /**
     * The customer's own active card {@code src-num}, once its second password (the field {@code passwordField}),
     * CVV2 ({@code cvv2}) and expiry ({@code exp-date}, YYMM) are right.
     */
    static Map<String, String> paying(Bank bank, BankRequest request, String passwordField) throws Refusal {
        Map<String, String> customer = request.customer();
        Map<String, String> card = bank.find("cards", "number", request.field("src-num"));
        if (card == null || !customer.get("number").equals(card.get("customer")))
            throw new Refusal("Card " + request.field("src-num") + " is not one of your cards.");
        if (!"active".equals(card.get("state")))
            throw new Refusal("Card " + card.get("number") + " is " + card.get("state") + ".");
        if (!card.get("secondPassword").equals(request.field(passwordField)))
            throw new Refusal("The second password of the card is wrong.");
        if (!card.get("cvv2").equals(request.field("cvv2")) || !card.get("expiry").equals(request.field("exp-date")))
            throw new Refusal("The CVV2 or the expiry date of the card is wrong.");
        return card;
    }

    /** A new tracking number for a sale or payment: one more than the last the bank gave. */
    static String tracking(Bank bank) {
        long last = 730011;
        for (String table : new String[]{"bills", "vouchers", "topups"})
            for (Map<String, String> row : bank.rows(table))
                if (row.get("tracking") != null && !row.get("tracking").isEmpty())
                    last = Math.max(last, Long.parseLong(row.get("tracking")));
        return String.valueOf(last + 1);
    }

    /** Takes the amount from the card's account; answers the balance left. */
    static long take(Bank bank, Map<String, String> card, long amount) throws Refusal {
        Map<String, String> account = bank.find("accounts", "number", card.get("account"));
        long balance = Long.parseLong(account.get("balance"));
        if (balance < amount)
            throw new Refusal("The balance of card " + card.get("number") + " is not enough.");
        balance -= amount;
        account.put("balance", String.valueOf(balance));
        return balance;
    }
}
