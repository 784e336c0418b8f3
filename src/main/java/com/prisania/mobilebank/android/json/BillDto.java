package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A bill in a list of bills. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillDto {
}
