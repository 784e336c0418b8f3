package o;

/** Screens opened by action rather than from a menu. */
public enum AppScreen {
    SPLASH("com.prisania.mobilebank.android.SPLASH"),
    REGISTRATION("com.prisania.mobilebank.android.REGISTRATION"),
    LOGIN("com.prisania.mobilebank.android.LOGIN");

    public final String action;

    AppScreen(String action) {
        this.action = action;
    }
}
