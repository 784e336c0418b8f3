package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/** The banks of the card network, as the bank lists them at boot: code, name and card number prefix. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoadInstitutionsResponseDto {

    private List<Institution> institutions = new ArrayList<>();

    public List<Institution> getInstitutions() {
        return institutions;
    }

    public void setInstitutions(List<Institution> institutions) {
        this.institutions = institutions;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Institution {

        public String code;

        public String name;

        public String cardPrefix;
    }
}
