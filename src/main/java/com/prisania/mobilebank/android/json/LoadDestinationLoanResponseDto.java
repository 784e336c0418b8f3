package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The answer to a LoadDestinationLoanRequestDto. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoadDestinationLoanResponseDto {
}
