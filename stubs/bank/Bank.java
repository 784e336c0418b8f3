package bank;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the bank stand-in: the bank's state, tables of rows (column name to value) read from bank-data.txt.
 * The data file has one section per table: {@code [table]}, a line of column names, then one line per row, fields
 * split by {@code |}; {@code #} starts a comment line.
 */
public class Bank {

    static final File DATA = new File("stubs/bank/bank-data.txt");

    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

    static Bank seeded() throws IOException {
        Bank bank = new Bank();
        List<Map<String, String>> rows = null;
        String[] columns = null;
        for (String line : Files.readAllLines(DATA.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#"))
                continue;
            if (line.startsWith("[")) {
                rows = bank.rows(line.substring(1, line.indexOf(']')));
                columns = null;
            } else if (columns == null) {
                columns = line.split("\\|", -1);
            } else {
                String[] values = line.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++)
                    row.put(columns[i].trim(), i < values.length ? values[i].trim() : "");
                rows.add(row);
            }
        }
        return bank;
    }

    /** The rows of a table (an empty table if it has none yet); the list and its rows may be changed. */
    public List<Map<String, String>> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** The first row whose column holds the value, or null. */
    public Map<String, String> find(String table, String column, String value) {
        for (Map<String, String> row : rows(table))
            if (value != null && value.equals(row.get(column)))
                return row;
        return null;
    }

    /** The rows whose column holds the value. */
    public List<Map<String, String>> all(String table, String column, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows(table))
            if (value != null && value.equals(row.get(column)))
                found.add(row);
        return found;
    }

    /** An answer that the request was done: message id and fields. */
    public static String ok(String messageId, Object... fields) {
        return message("ok", messageId, fields);
    }

    static String message(String status, String messageId, Object... fields) {
        StringBuilder message = new StringBuilder(status).append('$').append(messageId);
        for (Object field : fields)
            message.append('$').append(field);
        return message.toString();
    }
}
