/*
 * Holds one statement line as three strings, which Jackson binds through the getters and setters;
 * unknown JSON fields are skipped. The amount and balance stay text, so no number format or
 * rounding is applied here.
 */
package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** One movement of an account: its date, amount and the balance after it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyAccountStatementDto {

    private String date;

    private String amount;

    private String balance;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
