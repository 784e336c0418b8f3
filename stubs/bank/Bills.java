package bank;

import java.util.Map;

/** Part of the bank stand-in: paying a bill (by its bill ID and payment ID) with a card. */
public class Bills {

    /** The inbox's message id of the answer. */
    static final String PAID_BY_CARD = "19";

    /** Pays the bill {@code bill-id}/{@code pay-id} with a card and its second password ({@code trs-pass}). */
    public static String pay(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> card = CardPayments.paying(bank, request, "trs-pass");
        Map<String, String> bill = null;
        for (Map<String, String> row : bank.all("bills", "billId", request.field("bill-id")))
            if (row.get("paymentId").equals(request.field("pay-id")))
                bill = row;
        if (bill == null)
            throw new Refusal("No bill has the bill ID " + request.field("bill-id") + " and the payment ID "
                    + request.field("pay-id") + ".");
        if ("yes".equals(bill.get("paid")))
            throw new Refusal("This bill has already been paid.");
        long balance = CardPayments.take(bank, card, Long.parseLong(bill.get("amount")));
        bill.put("paid", "yes");
        bill.put("card", card.get("number"));
        bill.put("date", Charges.today());
        bill.put("tracking", CardPayments.tracking(bank));
        return Bank.ok(PAID_BY_CARD, card.get("number"), bill.get("billId"), bill.get("paymentId"),
                bill.get("type") + " bill, tracking number " + bill.get("tracking"), bill.get("amount"), balance, "RIAL");
    }
}
