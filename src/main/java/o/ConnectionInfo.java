package o;

/** The channel the app reaches the bank through. */
public class ConnectionInfo {

    public enum ConnectionType {
        INTERNET, SMS, NONE
    }
}
