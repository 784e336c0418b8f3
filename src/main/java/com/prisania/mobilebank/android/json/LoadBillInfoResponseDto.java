package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A place-holder class for the bill info response, that includes:
 * <p/>
 * 1. billDtoList: List of BillDto
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoadBillInfoResponseDto extends BaseDto {

    private List<BillDto> billDtoList = new ArrayList<>();

    public List<BillDto> getBillDtoList() {
        return billDtoList;
    }

    public void setBillDtoList(List<BillDto> billDtoList) {
        this.billDtoList = billDtoList;
    }

}
