package bank;

import java.util.Map;

/** Part of the bank stand-in: one request's fields, and the customer its session or device token names. */
public class BankRequest {

    public final Map<String, String> fields;
    Bank bank;

    BankRequest(Map<String, String> fields) {
        this.fields = fields;
    }

    /** A field the action needs; its absence is refused. */
    public String field(String name) throws Refusal {
        String value = fields.get(name);
        if (value == null)
            throw new Refusal("The request has no " + name + ".");
        return value;
    }

    /** The device row the app's token (field app-token) names. */
    public Map<String, String> device() throws Refusal {
        Map<String, String> device = bank.find("devices", "token", fields.get("app-token"));
        if (device == null)
            throw new Refusal("The device is not registered.");
        return device;
    }

    /**
     * The logged-in customer: the session field is {@code <device token>$<password>}, the password being the
     * device's local password (silent login) or the customer's password (OTP login).
     */
    public Map<String, String> customer() throws Refusal {
        String session = fields.get("session");
        int split = session == null ? -1 : session.indexOf('$');
        Map<String, String> device = split < 0 ? null : bank.find("devices", "token", session.substring(0, split));
        if (device == null)
            throw new Refusal("relogin", "The session is not valid; log in again.");
        Map<String, String> customer = bank.find("customers", "number", device.get("customer"));
        String password = session.substring(split + 1);
        if (customer == null || !(password.equals(device.get("localPassword")) || password.equals(customer.get("password"))))
            throw new Refusal("relogin", "The session is not valid; log in again.");
        return customer;
    }
}
