package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The common base of the JSON messages exchanged with the bank. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseDto {
}
