/*
 * Response body holding a list of ThirdPartyAppData entries. The list starts empty rather than
 * null, so a fresh instance reports zero items, and Jackson ignores unknown JSON fields when
 * reading it.
 */
package com.prisania.mobilebank.android.json;

import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyAppData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoadThirdPartySecurityDataResponseDto {

    private ArrayList<ThirdPartyAppData> thirdPartyAppDatas = new ArrayList<>();

    public ArrayList<ThirdPartyAppData> getThirdPartyAppDatas() {
        return thirdPartyAppDatas;
    }

    public void setThirdPartyAppDatas(ArrayList<ThirdPartyAppData> thirdPartyAppDatas) {
        this.thirdPartyAppDatas = thirdPartyAppDatas;
    }
}
