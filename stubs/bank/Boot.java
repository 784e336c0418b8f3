package bank;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the bank stand-in: the lists the app loads when it starts (its boot screen), answered as JSON. Anyone may
 * ask for the general lists (the banks of the card network, the mobile carriers with the e-vouchers they sell, the
 * charities); the logged-in customer's accounts, cards and loans need a valid session.
 */
public class Boot {

    private static final ObjectMapper JSON = new ObjectMapper();

    /** The banks of the card network: code, name and card number prefix. */
    public static String institutions(Bank bank, BankRequest request) throws JsonProcessingException {
        return json("institutions", bank.rows("institutions"), "code", "name", "cardPrefix");
    }

    /** The mobile carriers (operators), each with the e-vouchers it sells: id, name and value in rials. */
    public static String carriers(Bank bank, BankRequest request) throws JsonProcessingException {
        List<Map<String, Object>> carriers = new ArrayList<>();
        for (Map<String, String> operator : bank.rows("operators")) {
            List<Map<String, Object>> evouchers = new ArrayList<>();
            for (Map<String, String> kind : bank.all("evoucherModes", "operator", operator.get("code")))
                evouchers.add(object(kind, "id", "evId", "name", "name", "value", "amount"));
            Map<String, Object> carrier = object(operator, "code", "code", "name", "name");
            carrier.put("evouchers", evouchers);
            carriers.add(carrier);
        }
        return JSON.writeValueAsString(Map.of("carriers", carriers));
    }

    /** The charities one can give to: the code a gift names (evochId) and the name. */
    public static String ngos(Bank bank, BankRequest request) throws JsonProcessingException {
        List<Map<String, Object>> ngos = new ArrayList<>();
        for (Map<String, String> charity : bank.rows("charities"))
            ngos.add(object(charity, "evochId", "code", "name", "name"));
        return JSON.writeValueAsString(Map.of("ngos", ngos));
    }

    /** The customer's accounts: number, type, currency, branch and owner. */
    public static String accounts(Bank bank, BankRequest request) throws Refusal, JsonProcessingException {
        return json("accounts", bank.all("accounts", "customer", request.customer().get("number")),
                "number", "type", "currency", "branch", "owner");
    }

    /** The customer's cards: number, the account it draws on and its holder. */
    public static String cards(Bank bank, BankRequest request) throws Refusal, JsonProcessingException {
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, String> card : bank.all("cards", "customer", request.customer().get("number")))
            cards.add(object(card, "number", "number", "account", "account", "holder", "owner"));
        return JSON.writeValueAsString(Map.of("cards", cards));
    }

    /** The customer's loans: number, type, amount, remaining debt and instalment amount. */
    public static String loans(Bank bank, BankRequest request) throws Refusal, JsonProcessingException {
        return json("loans", bank.all("loans", "customer", request.customer().get("number")),
                "number", "type", "amount", "remaining", "instalmentAmount");
    }

    /** {"name": [rows with these columns]}. */
    private static String json(String name, List<Map<String, String>> rows, String... columns) throws JsonProcessingException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, Object> object = new LinkedHashMap<>();
            for (String column : columns)
                object.put(column, row.get(column));
            list.add(object);
        }
        return JSON.writeValueAsString(Map.of(name, list));
    }

    /** An object of a row's columns under other names: property, column, property, column... */
    private static Map<String, Object> object(Map<String, String> row, String... propertiesAndColumns) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i + 1 < propertiesAndColumns.length; i += 2)
            object.put(propertiesAndColumns[i], row.get(propertiesAndColumns[i + 1]));
        return object;
    }
}
