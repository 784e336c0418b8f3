package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** An app given access to the user's data, for one of its users, and whether the access stands. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyAppData {

    private String packageName;

    private String userId;

    private boolean appAccessPermitted;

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

    public boolean isAppAccessPermitted() {
        return appAccessPermitted;
    }

    public void setAppAccessPermitted(boolean appAccessPermitted) {
        this.appAccessPermitted = appAccessPermitted;
    }
}
