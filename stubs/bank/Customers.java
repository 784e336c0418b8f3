package bank;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the bank stand-in: the customer side: registering a device, OTP login, and changing the password, the
 * device's local password, the transfer password and the user name.
 */
public class Customers {

    /** The inbox's message ids of the answers. */
    static final String PASSWORD_CHANGED = "3", TRANSFER_PASSWORD_CHANGED = "15", USER_NAME_CHANGED = "22",
            LOGGED_IN = "62", REGISTERED = "66", LOCAL_PASSWORD_CHANGED = "67";

    /** Registers this device for the customer with that user name and password: answers customer number and device token. */
    public static String register(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = bank.find("customers", "userName", request.field("user-name"));
        if (customer == null || !customer.get("password").equals(request.field("password")))
            throw new Refusal("The user name or password is wrong.");
        Map<String, String> device = new LinkedHashMap<>();
        device.put("token", UUID.randomUUID().toString().replace("-", ""));
        device.put("customer", customer.get("number"));
        device.put("localPassword", request.field("local-password"));
        bank.rows("devices").add(device);
        return Bank.ok(REGISTERED, customer.get("number"), device.get("token"));
    }

    /** Logs the device's customer in with the one-time password and the password; may demand a new transfer password. */
    public static String otpLogin(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = bank.find("customers", "number", request.device().get("customer"));
        if (!customer.get("otp").equals(request.field("otp")) || !customer.get("password").equals(request.field("password")))
            throw new Refusal("The one-time password or the password is wrong.");
        String last = customer.get("lastLogin");
        customer.put("lastLogin", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return Bank.message("yes".equals(customer.get("mustChangeTransferPassword")) ? "change-transfer-password" : "ok",
                LOGGED_IN, customer.get("name") + " " + customer.get("family"), last.isEmpty() ? "-" : last);
    }

    public static String changeTransferPassword(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        if (!customer.get("transferPassword").equals(request.field("current-trans-pass")))
            throw new Refusal("The current transfer password is wrong.");
        customer.put("transferPassword", request.field("new-trans-pass"));
        customer.put("mustChangeTransferPassword", "no");
        return Bank.ok(TRANSFER_PASSWORD_CHANGED);
    }

    public static String changePassword(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        if (!customer.get("password").equals(request.field("current-pass")))
            throw new Refusal("The current password is wrong.");
        customer.put("password", request.field("new-pass"));
        return Bank.ok(PASSWORD_CHANGED);
    }

    public static String changeLocalPassword(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> device = request.device();
        if (!device.get("localPassword").equals(request.field("current-pass")))
            throw new Refusal("The current password is wrong.");
        device.put("localPassword", request.field("new-pass"));
        return Bank.ok(LOCAL_PASSWORD_CHANGED);
    }

    public static String changeUserName(Bank bank, BankRequest request) throws Refusal {
        Map<String, String> customer = request.customer();
        if (!customer.get("userName").equals(request.field("current-username")))
            throw new Refusal("The current user name is wrong.");
        String name = request.field("new-username");
        if (bank.find("customers", "userName", name) != null)
            throw new Refusal("The user name " + name + " is taken.");
        customer.put("userName", name);
        return Bank.ok(USER_NAME_CHANGED, name);
    }
}
