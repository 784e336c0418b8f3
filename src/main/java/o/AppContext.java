package o;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.io.Serializable;
import java.util.Locale;

/**
 * The application object: holds the context every non-activity class reaches through {@link #getContext()},
 * the session of the signed-in user, the chosen language and the app's settings.
 */
public class AppContext extends Application {

    private static Context context;

    private static Session session;

    private static Settings settings;

    private static String sessionKey;

    /** What the app keeps about the running session. */
    public static class Session implements Serializable {

        public enum Theme {
            BLUE, GREEN
        }

        public Theme theme = Theme.BLUE;

        public ConnectionInfo.ConnectionType connectionType = ConnectionInfo.ConnectionType.NONE;

        public String userId;
    }

    /** Settings read from assets/application.properties. */
    public static class Settings {

        public String deviceSuffix;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        session = new Session();
        String theme = preferences().getString("theme", null);
        if (theme != null)
            session.theme = Session.Theme.valueOf(theme);
        BootConfigurationLoader.register();
        ThirdPartyAppStore.register();
    }

    public static Context getContext() {
        return context;
    }

    public static Session getSession() {
        return session;
    }

    public static Settings getSettings() {
        if (settings == null) {
            settings = new Settings();
            settings.deviceSuffix = ToastUtils.loadProperties("application").getProperty("device-suffix");
        }
        return settings;
    }

    /** A string in the chosen language. */
    public static String getString(Integer resId) {
        return context.getString(resId);
    }

    public static void setSessionKey(String key) {
        sessionKey = key;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    /** The customer stored on this device; the session's user is that customer. */
    public static void setRecord(UserRecord record) {
        session.userId = record == null ? null : record.customerNumber;
    }

    /** The chosen language, or the device's when none was chosen. */
    public static Locale getLocale() {
        String language = preferences().getString("language", null);
        return language == null ? context.getResources().getConfiguration().locale : new Locale(language);
    }

    /** Keeps the language and shows the app's resources in it. */
    public static void setLocale(Locale locale) {
        preferences().edit().putString("language", locale.getLanguage()).commit();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Keeps the theme every screen opened from now on is drawn in. */
    public static void setTheme(Session.Theme theme) {
        session.theme = theme;
        preferences().edit().putString("theme", theme.name()).commit();
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences("com.prisania.mbclient.SETTINGS", Context.MODE_PRIVATE);
    }
}
