/*
 * Request body for loading destination loans, paired by @RelyOnEvent with
 * LoadDestinationLoanResponseDto. includeUserLoans starts true, so a freshly built request carries
 * that flag set unless it is cleared.
 */
package com.prisania.mobilebank.android.json;

import com.prisania.mobilebank.android.activities.RelyOnEvent;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@RelyOnEvent(responseDto = LoadDestinationLoanResponseDto.class)
public class LoadDestinationLoanRequestDto {
    private boolean includeUserLoans = true;

    public boolean isIncludeUserLoans() {
        return includeUserLoans;
    }

    public void setIncludeUserLoans(boolean includeUserLoans) {
        this.includeUserLoans = includeUserLoans;
    }
}
