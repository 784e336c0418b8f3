package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** An app given access to the user's data, for one of its users, and whether the access stands. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyAppData extends ThirdPartyAppUser {

    private boolean appAccessPermitted;

    public boolean isAppAccessPermitted() {
        return appAccessPermitted;
    }

    public void setAppAccessPermitted(boolean appAccessPermitted) {
        this.appAccessPermitted = appAccessPermitted;
    }
}
