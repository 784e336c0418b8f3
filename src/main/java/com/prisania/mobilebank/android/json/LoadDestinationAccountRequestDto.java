/*
 * Request body for loading destination accounts, paired by @RelyOnEvent with
 * LoadDestinationAccountResponseDto. includedSourceAccount defaults to true, and Jackson skips
 * unknown JSON fields when reading it.
 */
package com.prisania.mobilebank.android.json;

import com.prisania.mobilebank.android.activities.RelyOnEvent;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@RelyOnEvent(responseDto = LoadDestinationAccountResponseDto.class)
public class LoadDestinationAccountRequestDto {
    private boolean includedSourceAccount = true;

    public boolean isIncludedSourceAccount() {
        return includedSourceAccount;
    }

    public void setIncludedSourceAccount(boolean includedSourceAccount) {
        this.includedSourceAccount = includedSourceAccount;
    }
}
