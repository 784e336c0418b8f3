package bank;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the bank stand-in: the bank's information: a branch by its code or post code, the rates of currencies, a
 * facility's terms and a deposit type's profit rate. Anyone may ask; nothing is changed.
 */
public class Info {

    /** The inbox's message ids of the answers: label and value pairs (28), one wide row (41), one row (42). */
    static final String PAIRS = "28", WIDE = "41", ROW = "42";

    /** The branch with the code (br-code) or post code (post-code): its code and name, and where it is. */
    public static String branches(Bank bank, BankRequest request) throws Refusal {
        boolean byPostCode = request.fields.containsKey("post-code");
        String code = byPostCode ? request.field("post-code") : request.field("br-code");
        Map<String, String> branch = bank.find("branches", byPostCode ? "postCode" : "code", code);
        if (branch == null)
            throw new Refusal(byPostCode ? "No branch has post code " + code + "." : "There is no branch " + code + ".");
        return Bank.ok(PAIRS, branch.get("code") + " " + branch.get("name"),
                branch.get("address") + ", " + branch.get("city") + ", " + branch.get("phone"));
    }

    /** The buying and selling rates in rials of the currencies (currencies, codes separated by commas). */
    public static String currency(Bank bank, BankRequest request) throws Refusal {
        List<Object> fields = new ArrayList<>();
        for (String code : request.field("currencies").split(",")) {
            Map<String, String> rate = bank.find("rates", "currency", code.trim());
            if (rate == null)
                throw new Refusal("The bank has no rate for " + code + ".");
            fields.add(rate.get("currency"));
            fields.add(rate.get("buy") + " / " + rate.get("sell"));
        }
        return Bank.ok(PAIRS, fields.toArray());
    }

    /** The terms of the facility with the code (fcl-code). */
    public static String facilities(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> facility = bank.find("facilities", "code", request.field("fcl-code"));
        if (facility == null)
            throw new Refusal("Choose one of the bank's facilities.");
        return Bank.ok(WIDE, facility.get("name"), facility.get("rate") + "% a year, up to " + facility.get("maxAmount")
                + " rials, over at most " + facility.get("months") + " months");
    }

    /** The yearly profit rate of the deposit type with the code (rev-code). */
    public static String revenue(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> deposit = bank.find("deposits", "code", request.field("rev-code"));
        if (deposit == null)
            throw new Refusal("There is no deposit type " + request.field("rev-code") + ".");
        return Bank.ok(ROW, deposit.get("name"), deposit.get("rate") + "%");
    }
}
