package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import o.MobileOperator;

/** The mobile carriers with the e-vouchers each sells, as the bank lists them at boot. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoadCarriersResponseDto {

    private List<MobileOperator> carriers = new ArrayList<>();

    public List<MobileOperator> getCarriers() {
        return carriers;
    }

    public void setCarriers(List<MobileOperator> carriers) {
        this.carriers = carriers;
    }
}
