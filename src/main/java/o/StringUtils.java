/*
 * Checks whether a string contains a character, treating null as containing none.
 */
package o;

/** Small string checks. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean containsChar(String text, char c) {
        // A null text gives false.
        return text != null && text.indexOf(c) >= 0;
    }
}
