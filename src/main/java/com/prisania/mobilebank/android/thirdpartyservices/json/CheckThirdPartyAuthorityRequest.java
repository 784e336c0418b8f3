package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Asks whether an app, and its user, may use the bank app. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckThirdPartyAuthorityRequest {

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
