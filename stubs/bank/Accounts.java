package bank;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the bank stand-in: the account side: the customer's accounts, the balance of an own account or card, its last movements up to a
 * date, a statement sent to a fax number or e-mail address, and an account's Sheba number. A card stands for the
 * account it draws on. Movements ({@link #post}) change the balance and are listed in table transactions.
 */
public class Accounts {

    /** The inbox's message ids of the answers. */
    static final String ACCOUNT_BALANCE = "1", ACCOUNT_STATEMENT = "2", CARD_BALANCE = "13", CARD_STATEMENT = "14",
            SHEBA = "57", STATEMENT_SENT = "71", ACCOUNTS = "64";

    /** Movements a last-transactions answer lists at most. */
    static final int LAST = 3;

    /** The customer's accounts, five fields each: number, type, currency, branch, owner. */
    public static String loadAccounts(Bank bank, BankRequest request) throws Refusal {
        List<Object> fields = new ArrayList<>();
        for (Map<String, String> account : bank.all("accounts", "customer", request.customer().get("number"))) {
            fields.add(account.get("number"));
            fields.add(account.get("type"));
            fields.add(account.get("currency"));
            fields.add(account.get("branch"));
            fields.add(account.get("owner"));
        }
        return Bank.ok(ACCOUNTS, fields.toArray());
    }

    /** The balance of the customer's account or card (field src-num). */
    public static String getBalance(Bank bank, BankRequest request) throws Refusal {
        String number = request.field("src-num");
        Map<String, String> account = own(bank, request.customer(), number);
        return Bank.ok(isCard(number) ? CARD_BALANCE : ACCOUNT_BALANCE, number, account.get("balance"), account.get("currency"));
    }

    /** The last movements of the customer's account or card (acc-num) up to a date (to-date, either calendar). */
    public static String loadInvoce(Bank bank, BankRequest request) throws Refusal {
        String number = request.field("acc-num");
        Map<String, String> account = own(bank, request.customer(), number);
        List<Map<String, String>> movements = movements(bank, account, null, request.field("to-date"));
        List<Object> fields = new ArrayList<>();
        fields.add(number);
        fields.add(account.get("currency"));
        for (Map<String, String> movement : movements.subList(Math.max(0, movements.size() - LAST), movements.size())) {
            fields.add(movement.get("date"));
            fields.add(movement.get("amount"));
            fields.add(movement.get("balance"));
        }
        return Bank.ok(isCard(number) ? CARD_STATEMENT : ACCOUNT_STATEMENT, fields.toArray());
    }

    /**
     * Sends the statement of the customer's account or card (acc-num) between two dates (from-date, to-date), at
     * most row-num movements, to a fax number (fax-num) or an e-mail address (email-addr).
     */
    public static String sendInvoce(Bank bank, BankRequest request) throws Refusal {
        String number = request.field("acc-num");
        Map<String, String> account = own(bank, request.customer(), number);
        String address = request.fields.containsKey("fax-num") ? request.field("fax-num") : request.field("email-addr");
        List<Map<String, String>> movements = movements(bank, account, request.field("from-date"), request.field("to-date"));
        if (!request.field("row-num").matches("[0-9]+"))
            throw new Refusal("Choose how many transactions the statement has.");
        int rows = Math.min(movements.size(), Integer.parseInt(request.field("row-num")));
        if (rows == 0)
            throw new Refusal(number + " has no transactions between " + request.field("from-date") + " and " + request.field("to-date") + ".");
        Map<String, String> statement = new LinkedHashMap<>();
        statement.put("account", account.get("number"));
        statement.put("fromDate", request.field("from-date"));
        statement.put("toDate", request.field("to-date"));
        statement.put("rows", String.valueOf(rows));
        statement.put("address", address);
        bank.rows("statements").add(statement);
        return Bank.ok(STATEMENT_SENT, number, rows, request.field("from-date"), request.field("to-date"), address);
    }

    /** The Sheba (IBAN) number of an account of the bank (acc-num). */
    public static String getSheba(Bank bank, BankRequest request) throws Refusal {
        request.customer();
        String number = request.field("acc-num");
        Map<String, String> account = bank.find("accounts", "number", number);
        if (account == null)
            throw new Refusal("There is no account " + number + ".");
        return Bank.ok(SHEBA, number, account.get("sheba"));
    }

    /** Moves an amount (negative: out of) the account, and lists the movement with today's date. */
    static void post(Bank bank, Map<String, String> account, long amount, String description) {
        long balance = Long.parseLong(account.get("balance")) + amount;
        account.put("balance", String.valueOf(balance));
        Map<String, String> movement = new LinkedHashMap<>();
        movement.put("account", account.get("number"));
        movement.put("date", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        movement.put("amount", String.valueOf(amount));
        movement.put("balance", String.valueOf(balance));
        movement.put("description", description);
        bank.rows("transactions").add(movement);
    }

    static boolean isCard(String number) {
        return number.length() == 16;
    }

    /** The customer's account of that number, or the account the customer's card of that number draws on. */
    static Map<String, String> own(Bank bank, Map<String, String> customer, String number) throws Refusal {
        String accountNumber = number;
        if (isCard(number)) {
            Map<String, String> card = bank.find("cards", "number", number);
            if (card == null || !customer.get("number").equals(card.get("customer")))
                throw new Refusal("Card " + number + " is not one of your cards.");
            accountNumber = card.get("account");
        }
        Map<String, String> account = bank.find("accounts", "number", accountNumber);
        if (account == null || !customer.get("number").equals(account.get("customer")))
            throw new Refusal("Account " + number + " is not one of your accounts.");
        return account;
    }

    /** The account's movements between two dates (either may be null or "0": open), oldest first. */
    static List<Map<String, String>> movements(Bank bank, Map<String, String> account, String from, String to) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> movement : bank.all("transactions", "account", account.get("number")))
            if (within(movement.get("date"), from, to))
                found.add(movement);
        return found;
    }

    /** Whether the Gregorian date lies between the two dates, each Gregorian or Persian (yyyy/MM/dd), or open. */
    static boolean within(String date, String from, String to) {
        return (from == null || from.isEmpty() || from.equals("0") || date.compareTo(gregorian(from)) >= 0)
                && (to == null || to.isEmpty() || to.equals("0") || date.compareTo(gregorian(to)) <= 0);
    }

    /** A yyyy/MM/dd date in the Gregorian calendar; a Persian (solar hijri) one, year below 1700, is converted. */
    static String gregorian(String date) {
        String[] parts = date.trim().split("[/-]");
        int year = Integer.parseInt(parts[0]), month = Integer.parseInt(parts[1]), day = Integer.parseInt(parts[2]);
        if (year >= 1700)
            return String.format("%04d/%02d/%02d", year, month, day);
        // days from the Persian epoch to the date, then to a Gregorian date
        long days = 365L * (year - 1) + divide(8L * year + 21, 33) + (month <= 7 ? 31 * (month - 1) : 30 * (month - 1) + 6)
                + day + 226894;
        java.time.LocalDate gregorian = java.time.LocalDate.ofEpochDay(days - 719163);
        return String.format("%04d/%02d/%02d", gregorian.getYear(), gregorian.getMonthValue(), gregorian.getDayOfMonth());
    }

    private static long divide(long a, long b) {
        return Math.floorDiv(a, b);
    }
}
