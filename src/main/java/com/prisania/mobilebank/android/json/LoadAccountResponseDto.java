package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/** The customer's own accounts, as the bank lists them: number, type, currency, branch and owner. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoadAccountResponseDto {

    private List<Account> accounts = new ArrayList<>();

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Account {

        public String number;

        public String type;

        public String currency;

        public String branch;

        public String owner;
    }
}
