package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Asks for a session key with the bank, for a user who is not the bank's customer on this device. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyExchangeRequestDto {
}
