package com.prisania.mobilebank.android.thirdpartyservices.json;

/** An app that asks for the user's data (its package) and the user it asks for (its own user id). */
public abstract class ThirdPartyAppUser {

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
