package com.prisania.mobilebank.android.context;

import android.content.Context;

import com.prisania.mobilebank.android.json.SystemConfiguration;

import o.AppContext;
import o.ConnectionInfo;

/** The application context as the newer-version classes reach it; it keeps its state in this version's {@link AppContext}. */
public class ApplicationContext {

    private static final SystemConfiguration systemConfiguration = new SystemConfiguration();

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static SystemConfiguration getSystemConfiguration() {
        return systemConfiguration;
    }

    /** A newly detected channel becomes the session's connection type, which every screen's connection icon shows. */
    public static void onChannelTypeChanged(SystemConfiguration.ChannelType channelType) {
        AppContext.getSession().connectionType = channelType == SystemConfiguration.ChannelType.GPRS
                ? ConnectionInfo.ConnectionType.INTERNET
                : channelType == SystemConfiguration.ChannelType.SMS ? ConnectionInfo.ConnectionType.SMS : ConnectionInfo.ConnectionType.NONE;
    }
}
