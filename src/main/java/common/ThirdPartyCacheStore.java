package common;

import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyCacheData;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app keeps, while it runs, about each third-party client (by package name): the keys its key exchange
 * agreed. A client the app does not know (or no longer, after a restart) is answered KEY_EXCHANGE and exchanges again.
 */
public class ThirdPartyCacheStore {

    private static final Map<String, ThirdPartyCacheData> clients = new HashMap<>();

    public static synchronized ThirdPartyCacheData get(String packageName) {
        return clients.get(packageName);
    }

    public static synchronized void put(String packageName, ThirdPartyCacheData data) {
        clients.put(packageName, data);
    }
}
