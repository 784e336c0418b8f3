/*
 * Re-detects the data channel whenever a broadcast arrives, on a new background thread so the
 * network lookup stays off the caller's thread. Detection runs only when the configured channel
 * type is AUTO. It first checks that READ_PHONE_STATE is granted, then treats a resolvable bank
 * host on an active network as GPRS and anything else as SMS. The static lastChannelType is shared
 * by every receiver instance, and ApplicationContext is told only when the detected type differs
 * from the last one reported.
 */
package com.prisania.mobilebank.android.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prisania.mobilebank.android.context.ApplicationContext;
import com.prisania.mobilebank.android.json.PermissionRequestDto;
import com.prisania.mobilebank.android.json.SystemConfiguration;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;

import o.PermissionHelper;
import o.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ConnectinCheckingReceiver extends BroadcastReceiver {

    /**
     * Null until the first detection, so the first completed run always counts as a change; it is
     * written from the worker threads.
     */
    public static SystemConfiguration.ChannelType lastChannelType;
    @Override
    public void onReceive(final Context context, Intent intent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ApplicationContext.getSystemConfiguration().getChannelType().equals(SystemConfiguration.ChannelType.AUTO)) {

                    if (PermissionHelper.checkSelfPermission(ApplicationContext.getContext(),
                            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        PermissionRequestDto requestDto = new PermissionRequestDto();
                        requestDto.setPermission(new String[]{Manifest.permission.READ_PHONE_STATE});
                        EventBus.getDefault().post(requestDto);

                        // Without the permission, nothing is detected on this broadcast: the
                        // PermissionRequestDto goes out on the EventBus, and detection waits for a
                        // later broadcast.
                        return;
                    }
                    boolean isConnected = false;
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // a resolvable bank host means data is reachable; otherwise fall back to SMS
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                        try {
                            // The system property bank.url takes precedence over the
                            // connection-config bank-url entry, but the properties file is loaded
                            // anyway because Java evaluates the default argument first. A
                            // malformed URL or a failed lookup throws an IOException.
                            InetAddress byName = InetAddress.getByName(new URL(System.getProperty("bank.url", ToastUtils.loadProperties("connection-config").getProperty("bank-url"))).getHost());
                            if (byName.getAddress() != null)
                                ApplicationContext.getSystemConfiguration().setDetectedChannelType(SystemConfiguration.ChannelType.GPRS);
                            isConnected = true;
                        } catch (IOException e) {
                            isConnected = false;
                        }
                    }
                    if (!isConnected) {
                        ApplicationContext.getSystemConfiguration().setDetectedChannelType(SystemConfiguration.ChannelType.SMS);
                    }
                    if (!ApplicationContext.getSystemConfiguration().getDetectedChannelType().equals(lastChannelType)) {
                        ApplicationContext.onChannelTypeChanged((lastChannelType = ApplicationContext.getSystemConfiguration().getDetectedChannelType()));
                    }
                }


            }
        }).start();

    }
}
