/*
 * Carries one account's five details as strings, which Jackson binds through the getter and setter
 * pairs; any extra JSON field is dropped. The fields match those of
 * LoadAccountResponseDto.Account, except that the number is named accountNumber here, so a copy
 * between the two must map that field by hand.
 */
package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** One of the user's accounts, as the bank lists it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyUserAccountDto {

    private String accountNumber;

    private String type;

    private String currency;

    private String branch;

    private String owner;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
