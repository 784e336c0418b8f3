package o;

/** The logged-in session: the credentials ({@code token$password}) the bank client sends and the login action's path. */
public class SessionStore {

    private static String credentials;
    private static String url;

    public static synchronized void put(String tokenAndPassword, String loginUrl) {
        credentials = tokenAndPassword;
        url = loginUrl;
    }

    public static synchronized String getCredentials() {
        return credentials;
    }

    public static synchronized String getUrl() {
        return url;
    }
}
