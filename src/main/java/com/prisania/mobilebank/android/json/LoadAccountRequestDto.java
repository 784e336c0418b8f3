/*
 * Request body for loading the user's accounts. forceUpdate starts false, and @RelyOnEvent names
 * LoadAccountResponseDto as its matching response type.
 */
package com.prisania.mobilebank.android.json;

import com.prisania.mobilebank.android.activities.RelyOnEvent;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@RelyOnEvent(responseDto = LoadAccountResponseDto.class)
public class LoadAccountRequestDto extends BaseDto {

    private Boolean forceUpdate = false;

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

}
