package com.prisania.mobilebank.android.context;

import android.content.Context;

import com.prisania.mobilebank.android.json.SystemConfiguration;
import com.prisania.mobilebank.android.json.User;

import o.AppContext;
import o.ConnectionInfo;

/** The application context as the newer-version classes reach it; it keeps its state in this version's {@link AppContext}. */
public class ApplicationContext {

    private static SystemConfiguration systemConfiguration = new SystemConfiguration();

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static SystemConfiguration getSystemConfiguration() {
        return systemConfiguration;
    }

    public static void updateSystemConfiguration(SystemConfiguration configuration) {
        systemConfiguration = configuration;
    }

    /** The session's user: a customer of this bank once a customer number is registered on this device, else a general customer. */
    public static User getUser() {
        User user = new User();
        user.setUserId(AppContext.getSession().userId);
        user.setUserType(user.getUserId() == null ? User.UserType.GENERAL_CUSTOMER : User.UserType.PARSIAN_CUSTOMER);
        return user;
    }

    public static User.UserType getUserType() {
        return getUser().getUserType();
    }

    /** The key of the session with the bank, null until login. */
    public static String getSessionKey() {
        return AppContext.getSessionKey();
    }

    /** A newly detected channel becomes the session's connection type, which every screen's connection icon shows. */
    public static void onChannelTypeChanged(SystemConfiguration.ChannelType channelType) {
        AppContext.getSession().connectionType = channelType == SystemConfiguration.ChannelType.GPRS
                ? ConnectionInfo.ConnectionType.INTERNET
                : channelType == SystemConfiguration.ChannelType.SMS ? ConnectionInfo.ConnectionType.SMS : ConnectionInfo.ConnectionType.NONE;
    }
}
