package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Gives an app, for one of its users, access to the user's data. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyAddPermissionRequestDto extends ThirdPartyAppUser {
}
