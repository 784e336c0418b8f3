package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The app's user: a customer of this bank (with a customer number) or a general customer of other banks. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

    public enum UserType {
        GENERAL_CUSTOMER, PARSIAN_CUSTOMER
    }

    private String userId;

    private UserType userType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }
}
