package o;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * Talks to the bank's server: posts an action's fields (form-encoded, with the session key and the session's
 * credentials) to the bank's base URL (connection-config.properties {@code bank-url}, or the system property
 * {@code bank.url} where the host sets one) plus the action's path (actions.properties), and reads the bank's answer: a {@code $}-separated message,
 * {@code <status>$<message id>$<field>$...}, whose status is {@code ok}, {@code change-transfer-password} (ok, but
 * the bank demands a new transfer password), {@code refused} or {@code relogin} (refused: the session is not valid;
 * the login screen opens). From the id on it is the form the inbox renders; every
 * answer is kept in the inbox (the inbox's own fetches bring several, which it keeps itself; the operator and charge lists are lines, written to their tables; the boot lists are JSON, kept out of the inbox).
 */
public class BankClient {

    public static Answer send(ActionType action, Map<String, String> fields) throws IOException {
        String base = System.getProperty("bank.url", ToastUtils.loadProperties("connection-config").getProperty("bank-url"));
        String path = ToastUtils.loadProperties("actions").getProperty(action.toString());
        StringBuilder body = new StringBuilder();
        append(body, "session-key", AppContext.getSessionKey());
        append(body, "session", SessionStore.getCredentials());
        for (Map.Entry<String, String> field : fields.entrySet())
            append(body, field.getKey(), field.getValue());
        HttpURLConnection connection = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "")).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("bank: HTTP " + connection.getResponseCode() + " for " + action);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; )
                    answer.write(buffer, 0, n);
                Answer received = new Answer(answer.toString("UTF-8"));
                if (action == ActionType.LOAD_MESSAGES || action == ActionType.LOAD_MESSAGE_LISTS || action == ActionType.LOAD_CHARITIES
                        || action == ActionType.LOAD_OPERATORS || action == ActionType.LOAD_CHARGES)
                    return received;
                if (!action.name().startsWith("BOOT_")) {
                    if (MessageStore.instance == null)
                        MessageStore.instance = new MessageStore();
                    MessageStore.instance.add(received.message);
                }
                if ("relogin".equals(received.status))
                    relogin();
                return received;
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The bank no longer knows the session: the login screen opens, saying so (registration, where nobody registered on this device). */
    private static void relogin() {
        final Intent entry = new Intent(AppScreen.entry(AppContext.getContext()).action).putExtra("need-relogin", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                AppContext.getContext().startActivity(entry);
            }
        });
    }

    private static void append(StringBuilder body, String name, String value) throws IOException {
        if (value == null)
            return;
        if (body.length() > 0)
            body.append('&');
        body.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    /** The bank's answer. */
    public static class Answer {

        /** The whole message, as the inbox keeps it. */
        public final String message;
        public final String status;
        public final String id;
        /** The fields after the id. */
        public final String[] fields;

        Answer(String message) {
            this.message = message;
            String[] parts = message.split("[$]");
            status = parts[0];
            id = parts.length > 1 ? parts[1] : "";
            fields = parts.length > 2 ? Arrays.copyOfRange(parts, 2, parts.length) : new String[0];
        }

        public boolean ok() {
            return !"refused".equals(status) && !"relogin".equals(status);
        }

        public boolean transferPasswordChangeRequired() {
            return "change-transfer-password".equals(status);
        }

        /** The text of a plain message: the string named m&lt;id&gt; formatted with the fields. */
        public String text(Context context) {
            int text = context.getResources().getIdentifier("m" + id, "string", context.getPackageName());
            return text == 0 ? message : context.getString(text, (Object[]) fields);
        }
    }
}
