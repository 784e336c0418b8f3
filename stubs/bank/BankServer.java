package bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the bank's server, which can't be had: a small HTTP server (JDK com.sun.net.httpserver) on a free
 * localhost port, holding an in-memory bank seeded from bank-data.txt beside it. The start and the tests run it
 * in-process and point the app's bank client at {@link #url()}.
 *
 * Protocol: the app POSTs form-encoded fields to {@code /<area>/<action>}; the answer is one {@code $}-separated
 * message {@code <status>$<message id>$<field>$...} with status {@code ok}, {@code change-transfer-password} or
 * {@code refused}. An action is the public static method {@code String <action>(Bank, BankRequest)} (the action's
 * name in camel case) of the class {@code bank.<Area>} (e.g. customers/change-transfer-password is
 * {@link Customers#changeTransferPassword}); it computes its answer from the bank's state, or throws a
 * {@link Refusal}. Actions run one at a time.
 */
public class BankServer {

    private static BankServer running;

    private final HttpServer server;
    private Bank bank;

    private BankServer() throws IOException {
        bank = Bank.seeded();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** The running stand-in, started on first use, with the bank back at its seeded state. */
    public static synchronized BankServer start() throws IOException {
        if (running == null)
            running = new BankServer();
        else
            running.reset();
        return running;
    }

    public synchronized void reset() throws IOException {
        bank = Bank.seeded();
    }

    public synchronized Bank bank() {
        return bank;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Method action = path.length == 2 ? action(path[0], path[1]) : null;
            if (action == null) {
                code = 404;
                answer = "no action " + exchange.getRequestURI().getPath();
            } else {
                BankRequest request = new BankRequest(fields(exchange.getRequestBody()));
                synchronized (this) {
                    request.bank = bank;
                    answer = (String) action.invoke(null, bank, request);
                }
            }
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Refusal) {
                answer = ((Refusal) e.getCause()).answer();
            } else {
                e.getCause().printStackTrace();
                code = 500;
                answer = String.valueOf(e.getCause());
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            answer = String.valueOf(e);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Method action(String area, String action) {
        StringBuilder className = new StringBuilder("bank.");
        className.append(Character.toUpperCase(area.charAt(0))).append(area.substring(1));
        StringBuilder method = new StringBuilder();
        for (String word : action.split("-"))
            method.append(method.length() == 0 ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        try {
            return Class.forName(className.toString()).getMethod(method.toString(), Bank.class, BankRequest.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }

    private static Map<String, String> fields(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&"))
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        return fields;
    }
}
