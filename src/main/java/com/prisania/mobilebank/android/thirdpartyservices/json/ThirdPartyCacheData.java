package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.prisania.mobilebank.android.json.SecurityConfig;

/** What the app keeps about a third-party client between its requests: the keys of its channel. */
public class ThirdPartyCacheData {

    private SecurityConfig securityConfig;

    public SecurityConfig getSecurityConfig() {
        return securityConfig;
    }

    public void setSecurityConfig(SecurityConfig securityConfig) {
        this.securityConfig = securityConfig;
    }
}
