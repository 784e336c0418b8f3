package o;

import android.content.Context;

/** Screens opened by action rather than from a menu. */
public enum AppScreen {
    SPLASH("com.prisania.mobilebank.android.SPLASH"),
    REGISTRATION("com.prisania.mobilebank.android.REGISTRATION"),
    LOGIN("com.prisania.mobilebank.android.LOGIN");

    public final String action;

    AppScreen(String action) {
        this.action = action;
    }

    /** Where a user starts on this device: login once a customer is registered on it, else registration. */
    public static AppScreen entry(Context context) {
        return context.getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE)
                .contains("client-customer-number") ? LOGIN : REGISTRATION;
    }
}
