package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Asks for the last movements of one of the user's accounts. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyLoadInvoiceRequestDto extends ThirdPartyBaseDto {

    private String accountNumber;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}
