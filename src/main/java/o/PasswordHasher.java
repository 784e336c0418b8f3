package o;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hashes the local password with the customer number (SHA-256, hex), as kept in {@code client-local-token}. */
public class PasswordHasher {

    public static String hash(String customerNumber, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((customerNumber + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
