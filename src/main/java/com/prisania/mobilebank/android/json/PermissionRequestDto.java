package com.prisania.mobilebank.android.json;

/** Asks, on the event bus, for Android permissions the app lacks. */
public class PermissionRequestDto {

    private String[] permission;

    public void setPermission(String[] permission) {
        this.permission = permission;
    }
}
