package bank;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the bank stand-in: mobile charges: the operators and the e-voucher kinds on sale, buying an e-voucher and
 * topping up a mobile number with a card, and the charges a customer has bought.
 */
public class Charges {

    /** The inbox's message ids of the answers. */
    static final String TOPPED_UP = "10", EVOUCHER_BOUGHT = "18";

    /** The operators ({@code operator|code|name}) and the e-voucher kinds ({@code evoucher|id|operator|amount|name}), one a line. */
    public static String operators(Bank bank, BankRequest request) throws Refusal {
        request.customer();
        StringBuilder answer = new StringBuilder();
        for (Map<String, String> operator : bank.rows("operators"))
            line(answer, "operator", operator.get("code"), operator.get("name"));
        for (Map<String, String> kind : bank.rows("evoucherModes"))
            line(answer, "evoucher", kind.get("evId"), kind.get("operator"), kind.get("amount"), kind.get("name"));
        return answer.toString();
    }

    /** Sells an e-voucher of the kind {@code evoch-id} for {@code cost}, paid with a card and its second password. */
    public static String purchase(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> card = CardPayments.paying(bank, request, "trs-pass");
        Map<String, String> kind = bank.find("evoucherModes", "evId", request.field("evoch-id"));
        if (kind == null || !kind.get("amount").equals(request.field("cost")))
            throw new Refusal("No e-voucher of this kind is on sale.");
        Map<String, String> voucher = null;
        for (Map<String, String> row : bank.all("vouchers", "operator", kind.get("operator")))
            if (row.get("amount").equals(kind.get("amount")) && "no".equals(row.get("sold"))) {
                voucher = row;
                break;
            }
        if (voucher == null)
            throw new Refusal("No e-voucher of this kind is left.");
        long balance = CardPayments.take(bank, card, Long.parseLong(kind.get("amount")));
        voucher.put("sold", "yes");
        voucher.put("customer", request.customer().get("number"));
        voucher.put("card", card.get("number"));
        voucher.put("date", today());
        voucher.put("tracking", CardPayments.tracking(bank));
        return Bank.ok(EVOUCHER_BOUGHT, card.get("number"), kind.get("evId"), kind.get("name"), voucher.get("serial"),
                voucher.get("pin"), balance, "RIAL");
    }

    /** Tops up {@code mobile-no} with {@code cost} rials at the operator of {@code service-type}, paid with a card and its second password. */
    public static String topup(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> card = CardPayments.paying(bank, request, "pin");
        Map<String, String> operator = null;
        for (Map<String, String> row : bank.rows("operators"))
            if (("," + row.get("serviceTypes") + ",").contains("," + request.field("service-type") + ","))
                operator = row;
        if (operator == null)
            throw new Refusal("No operator offers this service.");
        String mobile = request.field("mobile-no");
        if (!mobile.matches("09[0-9]{9}"))
            throw new Refusal("The mobile number " + mobile + " is not valid.");
        long amount;
        try {
            amount = Long.parseLong(request.field("cost"));
        } catch (NumberFormatException e) {
            throw new Refusal("The amount is not valid.");
        }
        if (amount < Long.parseLong(operator.get("minAmount")) || amount > Long.parseLong(operator.get("maxAmount")))
            throw new Refusal(operator.get("name") + " top-ups are from " + operator.get("minAmount") + " to "
                    + operator.get("maxAmount") + " rials.");
        CardPayments.take(bank, card, amount);
        Map<String, String> topup = new LinkedHashMap<>();
        topup.put("customer", request.customer().get("number"));
        topup.put("card", card.get("number"));
        topup.put("mobile", mobile);
        topup.put("operator", operator.get("name"));
        topup.put("amount", String.valueOf(amount));
        topup.put("date", today());
        topup.put("tracking", CardPayments.tracking(bank));
        bank.rows("topups").add(topup);
        return Bank.ok(TOPPED_UP, mobile, operator.get("name"), amount);
    }

    /**
     * The charges the customer bought, one a line: {@code charge|serial|pin|expiry|amount|operator|card|mobile|date}
     * (e-vouchers have no mobile number, top-ups no serial, PIN or expiry).
     */
    public static String purchased(Bank bank, BankRequest request) throws Refusal {
        String customer = request.customer().get("number");
        StringBuilder answer = new StringBuilder();
        for (Map<String, String> voucher : bank.all("vouchers", "customer", customer)) {
            Map<String, String> operator = bank.find("operators", "code", voucher.get("operator"));
            line(answer, "charge", voucher.get("serial"), voucher.get("pin"), voucher.get("expiry"), voucher.get("amount"),
                    operator.get("name"), voucher.get("card"), "", voucher.get("date"));
        }
        for (Map<String, String> topup : bank.all("topups", "customer", customer))
            line(answer, "charge", "", "", "", topup.get("amount"), topup.get("operator"), topup.get("card"),
                    topup.get("mobile"), topup.get("date"));
        return answer.toString();
    }

    /** Today's date, yyyy/MM/dd (Gregorian), as sales are dated. */
    static String today() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }

    private static void line(StringBuilder answer, String list, String... fields) {
        answer.append(answer.length() == 0 ? "" : "\n").append(list);
        for (String field : fields)
            answer.append('|').append(field);
    }
}
