package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/** The customer's loans, as the bank lists them: number and type (and amounts the app does not keep). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoadLoansResponseDto {

    private List<LoanDto> loans = new ArrayList<>();

    public List<LoanDto> getLoans() {
        return loans;
    }

    public void setLoans(List<LoanDto> loans) {
        this.loans = loans;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LoanDto {

        public String number;

        public String type;
    }
}
