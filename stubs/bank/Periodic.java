package bank;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the bank stand-in: periodic (standing) transfers from one of the customer's accounts: to an account, from a
 * first date every period (days, weeks or months) a number of times; and Paya transfers to a Sheba number on the dates
 * given, each with its amount, which add up to the total. The bank checks the order, works out the dates of its
 * transfers and keeps it in table standing_orders; the money moves on those dates, not now. Dates are year/month/day,
 * Persian (years before 1700) or Gregorian.
 */
public class Periodic {

    /** The inbox's message ids of the answers. */
    static final String NORMAL = "33", ACH = "7";

    /** A standing order to an account (per_type 0 day, 1 week, 2 month); to another customer the transfer password is needed. */
    public static String normal(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        Map<String, String> source = Transfers.ownAccount(bank, customer, request.field("acc-num"));
        Map<String, String> to = Transfers.account(bank, request.field("destination_acc_num"));
        if (to == source)
            throw new Refusal("The source and the destination are the same.");
        if (!customer.get("number").equals(to.get("customer")) && !customer.get("transferPassword").equals(request.fields.get("trsPass")))
            throw new Refusal("The transfer password is wrong.");
        long amount = Transfers.amount(request.field("amount"));
        int length = number(request.field("per_len"), "period length", 365);
        String per = request.field("per_type");
        if (!per.matches("[012]"))
            throw new Refusal("The period unit " + per + " is not valid.");
        int unit = Integer.parseInt(per);
        int times = number(request.field("repeat_count"), "number of transfers", 120);
        List<String> transfers = new ArrayList<>();
        int[] date = date(request.field("date"));
        for (int i = 0; i < times; i++) {
            transfers.add(text(date) + "-" + amount);
            date = unit == 2 ? addMonths(date, length) : addDays(date, unit == 1 ? 7 * length : length);
        }
        String order = keep(bank, customer, "normal", source, to.get("number"), to.get("owner"), amount * times, transfers, "");
        return Bank.ok(NORMAL, source.get("number"), to.get("number"), amount, dateOf(transfers.get(0)),
                dateOf(transfers.get(times - 1)), times, order);
    }

    /** A standing Paya transfer to a Sheba number on the dates given (period: date-amount pairs), with the transfer password. */
    public static String ach(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        Map<String, String> source = Transfers.ownAccount(bank, customer, request.field("acc-num"));
        if (!customer.get("transferPassword").equals(request.fields.get("trsPass")))
            throw new Refusal("The transfer password is wrong.");
        String sheba = Transfers.sheba(request.field("sheba_num"));
        if (!sheba.matches("IR[0-9]{24}"))
            throw new Refusal("The Sheba number " + sheba + " is not valid.");
        long total = Transfers.amount(request.field("amount"));
        List<String> transfers = new ArrayList<>();
        long sum = 0;
        for (String period : request.field("period").split(",")) {
            if (period.trim().isEmpty())
                continue;
            int dash = period.lastIndexOf('-');
            if (dash < 0)
                throw new Refusal("The transfer " + period + " has no amount.");
            long amount = Transfers.amount(period.substring(dash + 1).trim());
            transfers.add(text(date(period.substring(0, dash))) + "-" + amount);
            sum += amount;
        }
        if (transfers.isEmpty())
            throw new Refusal("No transfer date was given.");
        if (sum != total)
            throw new Refusal("The amounts of the dates add up to " + sum + ", not to the total " + total + ".");
        Map<String, String> to = bank.find("accounts", "sheba", sheba);
        String receiver = to != null ? to.get("owner") : request.fields.getOrDefault("sheba_name", "");
        String description = request.fields.getOrDefault("trs_description", "");
        keep(bank, customer, "ach", source, sheba, receiver, total, transfers, description);
        return Bank.ok(ACH, source.get("number"), sheba, String.join(",", transfers), total, description,
                source.get("balance"), source.get("currency"));
    }

    /** Keeps the order and returns its number. */
    private static String keep(Bank bank, Map<String, String> customer, String kind, Map<String, String> source,
                               String destination, String receiver, long total, List<String> transfers, String description) {
        List<Map<String, String>> orders = bank.rows("standing_orders");
        String number = String.valueOf(700001 + orders.size());
        Map<String, String> order = new LinkedHashMap<>();
        order.put("number", number);
        order.put("kind", kind);
        order.put("customer", customer.get("number"));
        order.put("source", source.get("number"));
        order.put("destination", destination);
        order.put("receiver", receiver == null || receiver.isEmpty() ? "-" : receiver);
        order.put("total", String.valueOf(total));
        order.put("transfers", String.join(",", transfers));
        order.put("description", description);
        orders.add(order);
        return number;
    }

    private static int number(String value, String what, int most) throws Refusal {
        try {
            int number = Integer.parseInt(value.trim());
            if (number >= 1 && number <= most)
                return number;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal("The " + what + " " + value + " is not valid.");
    }

    private static int[] date(String value) throws Refusal {
        String[] parts = value.trim().split("/");
        try {
            int[] date = {Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
            if (parts.length == 3 && date[1] >= 1 && date[1] <= 12 && date[2] >= 1 && date[2] <= days(date[0], date[1]))
                return date;
        } catch (RuntimeException e) {
            // refused below
        }
        throw new Refusal("The date " + value + " is not valid.");
    }

    private static int days(int year, int month) {
        if (year >= 1700)
            return YearMonth.of(year, month).lengthOfMonth();
        if (month <= 6)
            return 31;
        return month <= 11 || (25 * year + 11) % 33 < 8 ? 30 : 29;
    }

    private static int[] addDays(int[] date, int count) {
        int year = date[0], month = date[1], day = date[2] + count;
        while (day > days(year, month)) {
            day -= days(year, month);
            if (++month > 12) {
                month = 1;
                year++;
            }
        }
        return new int[]{year, month, day};
    }

    private static int[] addMonths(int[] date, int count) {
        int months = date[1] - 1 + count;
        int year = date[0] + months / 12, month = months % 12 + 1;
        return new int[]{year, month, Math.min(date[2], days(year, month))};
    }

    private static String text(int[] date) {
        return String.format("%04d/%02d/%02d", date[0], date[1], date[2]);
    }

    private static String dateOf(String transfer) {
        return transfer.substring(0, transfer.indexOf('-'));
    }
}
