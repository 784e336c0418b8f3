package bank;

import java.util.List;
import java.util.Map;

/**
 * Part of the bank stand-in: the inbox side: the messages the bank holds for a customer (table messages), which the
 * app fetches once, and the lists the inbox needs to show the bank's answers (operations and code texts). Each
 * answers one line per entry.
 */
public class Inbox {

    /** The customer's messages not fetched yet, one message a line; they are then handed over. */
    public static String messages(Bank bank, BankRequest request) throws Refusal {
        String customer = request.customer().get("number");
        List<Map<String, String>> held = bank.all("messages", "customer", customer);
        StringBuilder answer = new StringBuilder();
        for (Map<String, String> message : held)
            answer.append(answer.length() == 0 ? "" : "\n").append(message.get("message"));
        bank.rows("messages").removeAll(held);
        return answer.toString();
    }

    /** The lists: {@code operation|code|name} and {@code lookup|key|text} lines. */
    public static String lists(Bank bank, BankRequest request) throws Refusal {
        request.customer();
        StringBuilder answer = new StringBuilder();
        for (Map<String, String> row : bank.rows("operationInfos"))
            line(answer, "operation", row.get("code"), row.get("name"));
        for (Map<String, String> row : bank.rows("lookups"))
            line(answer, "lookup", row.get("key"), row.get("text"));
        return answer.toString();
    }

    private static void line(StringBuilder answer, String list, String code, String text) {
        answer.append(answer.length() == 0 ? "" : "\n").append(list).append('|').append(code).append('|').append(text);
    }
}
