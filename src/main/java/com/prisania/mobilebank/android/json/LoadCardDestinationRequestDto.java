/*
 * Request body for loading card destinations. includedUserCard defaults to true, so a new request
 * serializes with that flag set unless setIncludedUserCard(false) is called.
 */
package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoadCardDestinationRequestDto extends BaseDto {

    private boolean includedUserCard = true;

    public boolean isIncludedUserCard() {
        return includedUserCard;
    }

    public void setIncludedUserCard(boolean includedUserCard) {
        this.includedUserCard = includedUserCard;
    }
}
