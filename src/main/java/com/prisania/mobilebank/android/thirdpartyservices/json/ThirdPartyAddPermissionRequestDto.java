package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Gives an app, for one of its users, access to the user's data. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyAddPermissionRequestDto {

    private String packageName;

    private String userId;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
