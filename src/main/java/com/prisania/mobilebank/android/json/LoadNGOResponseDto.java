package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import o.CharityItem;

/** The charities (NGOs) one can give to, as the bank lists them at boot. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoadNGOResponseDto {

    private List<CharityItem> ngos = new ArrayList<>();

    public List<CharityItem> getNgos() {
        return ngos;
    }

    public void setNgos(List<CharityItem> ngos) {
        this.ngos = ngos;
    }
}
