package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Asks whether an app, and its user, may use the bank app. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckThirdPartyAuthorityRequest extends ThirdPartyAppUser {
}
