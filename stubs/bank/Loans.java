package bank;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the bank stand-in: the loans. The customer's loans, a loan's status and details (paid, remaining, overdue
 * instalments with their penalty, the next instalment), instalments or an amount paid from the customer's account with
 * the transfer password (the account's balance and the loan's debt go down), and a loan's report sent to a fax number
 * or e-mail address (kept in table loanReports).
 */
public class Loans {

    /** The inbox's message ids of the answers. */
    static final String LOANS = "64", STATUS = "21", PAID = "24", INSTALMENTS_PAID = "25", DETAILS = "26", REPORT_SENT = "50";

    /** The penalty on an overdue instalment, in percent of its amount. */
    static final long PENALTY_PERCENT = 6;

    /** The customer's loans, five fields each: number, type, amount, remaining debt, instalment amount. */
    public static String loadLoans(Bank bank, BankRequest request) throws Refusal {
        List<Object> fields = new ArrayList<>();
        for (Map<String, String> loan : bank.all("loans", "customer", request.customer().get("number"))) {
            fields.add(loan.get("number"));
            fields.add(loan.get("type"));
            fields.add(loan.get("amount"));
            fields.add(loan.get("remaining"));
            fields.add(loan.get("instalmentAmount"));
        }
        return Bank.ok(LOANS, fields.toArray());
    }

    /** The status of the customer's loan (loan-num): its amount and remaining debt. */
    public static String loanStatus(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> loan = own(bank, request);
        return Bank.ok(STATUS, loan.get("number"), loan.get("amount"), loan.get("remaining"));
    }

    /**
     * The details of the customer's loan (loan-num): amount, paid, remaining, the overdue instalments' amount and
     * penalty, and the next instalment's amount.
     */
    public static String loanInformation(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> loan = own(bank, request);
        long amount = Long.parseLong(loan.get("amount")), remaining = Long.parseLong(loan.get("remaining"));
        long overdue = 0, next = 0;
        String today = today();
        for (Map<String, String> instalment : unpaid(bank, loan)) {
            if (Accounts.gregorian(instalment.get("dueDate")).compareTo(today) < 0)
                overdue += Long.parseLong(instalment.get("amount"));
            else if (next == 0)
                next = Long.parseLong(instalment.get("amount"));
        }
        return Bank.ok(DETAILS, loan.get("number"), amount, amount - remaining, remaining, overdue,
                overdue * PENALTY_PERCENT / 100, next);
    }

    /**
     * Pays the next instalments (count) of the customer's loan (loan-num) from the customer's account (source-num) with
     * the transfer password (trs-pass); an overdue instalment is paid with its penalty.
     */
    public static String payInstalments(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        Map<String, String> loan = own(bank, request);
        Map<String, String> source = source(bank, request, customer);
        int count;
        try {
            count = Integer.parseInt(request.field("count").trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        int paid = Integer.parseInt(loan.get("paidInstalments")), total = Integer.parseInt(loan.get("instalments"));
        if (count <= 0 || count > total - paid)
            throw new Refusal("Loan " + loan.get("number") + " has " + (total - paid) + " instalments left; "
                    + request.fields.get("count") + " can't be paid.");
        long instalmentAmount = Long.parseLong(loan.get("instalmentAmount")), amount = 0, penalty = 0;
        List<Map<String, String>> unpaid = unpaid(bank, loan);
        String today = today();
        for (int i = 0; i < count; i++) {
            Map<String, String> instalment = i < unpaid.size() ? unpaid.get(i) : null;
            long due = instalment == null ? instalmentAmount : Long.parseLong(instalment.get("amount"));
            amount += due;
            if (instalment != null && Accounts.gregorian(instalment.get("dueDate")).compareTo(today) < 0)
                penalty += due * PENALTY_PERCENT / 100;
        }
        take(source, amount + penalty);
        for (int i = 0; i < count && i < unpaid.size(); i++)
            unpaid.get(i).put("paid", "yes");
        loan.put("paidInstalments", String.valueOf(paid + count));
        lower(loan, amount);
        Accounts.post(bank, source, -(amount + penalty), "Instalments of loan " + loan.get("number"));
        String numbers = count == 1 ? String.valueOf(paid + 1) : (paid + 1) + "-" + (paid + count);
        return Bank.ok(INSTALMENTS_PAID, today, amount, numbers, penalty, source.get("balance"), source.get("number"),
                loan.get("number"));
    }

    /** Pays an amount (amount) towards the customer's loan (loan-num) from the customer's account (source-num). */
    public static String payLoan(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        Map<String, String> loan = own(bank, request);
        Map<String, String> source = source(bank, request, customer);
        long amount;
        try {
            amount = Long.parseLong(request.field("amount").replaceAll("[,\u066c]", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0)
            throw new Refusal("The amount " + request.fields.get("amount") + " is not valid.");
        if (amount > Long.parseLong(loan.get("remaining")))
            throw new Refusal("The amount is more than the debt of loan " + loan.get("number") + " (" + loan.get("remaining") + ").");
        take(source, amount);
        lower(loan, amount);
        Accounts.post(bank, source, -amount, "Payment of loan " + loan.get("number"));
        return Bank.ok(PAID, today(), amount, source.get("balance"), source.get("number"), loan.get("number"));
    }

    /** Sends the report of the customer's loan (loan-num) to a fax number (fax-num) or an e-mail address (email-address). */
    public static String sendReport(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> loan = own(bank, request);
        String address = request.fields.containsKey("fax-num") ? request.field("fax-num") : request.field("email-address");
        if (request.fields.containsKey("fax-num") ? !address.matches("[0-9]{6,15}") : !address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new Refusal(address + " is not a valid " + (request.fields.containsKey("fax-num") ? "fax number." : "e-mail address."));
        Map<String, String> report = new LinkedHashMap<>();
        report.put("loan", loan.get("number"));
        report.put("address", address);
        report.put("date", today());
        bank.rows("loanReports").add(report);
        return Bank.ok(REPORT_SENT, loan.get("number"), address);
    }

    /** The customer's loan that loan-num names. */
    static Map<String, String> own(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        String number = request.field("loan-num").trim();
        Map<String, String> loan = bank.find("loans", "number", number);
        if (loan == null || !customer.get("number").equals(loan.get("customer")))
            throw new Refusal("Loan " + number + " is not one of your loans.");
        return loan;
    }

    /**
     * The customer's account that source-num names (the app sends the account as its drop-down shows it: the number
     * last, after the account's name), checked with the transfer password.
     */
    private static Map<String, String> source(Bank bank, BankRequest request, Map<String, String> customer) throws Refusal {
        String[] words = request.field("source-num").trim().split("\\s+");
        Map<String, String> account = Accounts.own(bank, customer, words[words.length - 1]);
        if (!customer.get("transferPassword").equals(request.fields.get("trs-pass")))
            throw new Refusal("The transfer password is wrong.");
        return account;
    }

    private static void take(Map<String, String> account, long amount) throws Refusal {
        if (amount > Long.parseLong(account.get("balance")))
            throw new Refusal("The balance of account " + account.get("number") + " is not enough.");
    }

    private static void lower(Map<String, String> loan, long amount) {
        loan.put("remaining", String.valueOf(Math.max(0, Long.parseLong(loan.get("remaining")) - amount)));
    }

    /** The loan's unpaid instalments, in order. */
    private static List<Map<String, String>> unpaid(Bank bank, Map<String, String> loan) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> instalment : bank.all("instalments", "loan", loan.get("number")))
            if (!"yes".equals(instalment.get("paid")))
                found.add(instalment);
        return found;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }
}
