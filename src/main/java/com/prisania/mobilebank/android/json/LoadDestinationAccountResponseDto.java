package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The answer to a LoadDestinationAccountRequestDto. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoadDestinationAccountResponseDto {
}
