package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The session key with the bank is agreed (posted sticky). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyExchangeResponseDto {
}
