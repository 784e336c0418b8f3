package o;

import android.content.ContentValues;
import android.database.Cursor;

import com.prisania.mobilebank.android.json.KeyExchangeRequestDto;
import com.prisania.mobilebank.android.json.KeyExchangeResponseDto;
import com.prisania.mobilebank.android.json.LoadThirdPartySecurityDataResponseDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.CheckThirdPartyAuthorityRequest;
import com.prisania.mobilebank.android.thirdpartyservices.json.CheckThirdPartyAuthorityResponse;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyAddPermissionRequestDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyAppData;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyCacheData;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyChangePermissionRequestDto;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import common.PermissionAddedEvent;
import common.ThirdPartyCacheStore;
import core.LoadThirdPartySecurityDataRequest;

/**
 * Table third_party_apps: the apps the user gave access to the bank app, for one of their users each, and whether
 * the access stands. It answers the third-party screens' requests on the event bus: an app is permitted while one of
 * its users is, a user while their row is.
 */
public class ThirdPartyAppStore extends BaseDao {

    public static final ThirdPartyAppStore instance = new ThirdPartyAppStore();

    private ThirdPartyAppStore() {
        super("third_party_apps");
    }

    /** Answers the screens' requests from now on (once, as the app starts). */
    public static void register() {
        if (!EventBus.getDefault().isRegistered(instance))
            EventBus.getDefault().register(instance);
    }

    @Override
    protected Object read(Cursor cursor) {
        ThirdPartyAppData app = new ThirdPartyAppData();
        app.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
        app.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
        app.setAppAccessPermitted(cursor.getInt(cursor.getColumnIndexOrThrow("permitted")) != 0);
        return app;
    }

    @Subscribe
    public void onEvent(CheckThirdPartyAuthorityRequest request) {
        CheckThirdPartyAuthorityResponse response = new CheckThirdPartyAuthorityResponse();
        response.setPackageName(request.getPackageName());
        response.setUserId(request.getUserId());
        ContentValues permitted = new ContentValues();
        permitted.put("package_name", request.getPackageName());
        permitted.put("permitted", 1);
        response.setAppPermitted(!query(permitted, null, null).isEmpty());
        permitted.put("user_id", request.getUserId());
        response.setUserPermitted(!query(permitted, null, null).isEmpty());
        ThirdPartyCacheData cached = ThirdPartyCacheStore.get(request.getPackageName());
        if (cached != null)
            response.setSecurityConfig(cached.getSecurityConfig());
        EventBus.getDefault().post(response);
    }

    /**
     * Nobody is logged in: the session key is made as the user logs in (LoginFormActivity), so there is nothing to
     * exchange before that; the answer has the third-party screen ask for the login.
     */
    @Subscribe
    public void onEvent(KeyExchangeRequestDto request) {
        EventBus.getDefault().post(new KeyExchangeResponseDto());
    }

    @Subscribe
    public void onEvent(ThirdPartyAddPermissionRequestDto request) {
        setPermitted(request.getPackageName(), request.getUserId(), true);
        EventBus.getDefault().post(new PermissionAddedEvent());
    }

    @Subscribe
    public void onEvent(ThirdPartyChangePermissionRequestDto request) {
        ThirdPartyAppData app = request.getThirdPartyAppData();
        setPermitted(app.getPackageName(), app.getUserId(), app.isAppAccessPermitted());
    }

    @Subscribe
    public void onEvent(LoadThirdPartySecurityDataRequest request) {
        LoadThirdPartySecurityDataResponseDto response = new LoadThirdPartySecurityDataResponseDto();
        response.setThirdPartyAppDatas(query(null, null, "_id"));
        EventBus.getDefault().post(response);
    }

    private void setPermitted(String packageName, String userId, boolean permitted) {
        ContentValues values = new ContentValues();
        values.put("permitted", permitted ? 1 : 0);
        ContentValues where = new ContentValues();
        where.put("package_name", packageName);
        where.put("user_id", userId);
        if (update(values, where, null) == 0) {
            values.putAll(where);
            insert(values);
        }
    }
}
