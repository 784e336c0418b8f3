/*
 * Holds a list of ThirdPartyUserAccountDto entries as a ThirdPartyBaseDto subtype that Jackson
 * reads and writes.
 */
package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyLoadUserAccountResponseDto extends ThirdPartyBaseDto
{
   private ArrayList<ThirdPartyUserAccountDto> accountInformationDtos;

   /**
    * Jackson creates instances through this no-argument constructor. The list is therefore empty
    * rather than null when the JSON omits accountInformationDtos, while an explicit JSON null
    * still sets it to null.
    */
   public ThirdPartyLoadUserAccountResponseDto()
   {
      accountInformationDtos = new ArrayList<ThirdPartyUserAccountDto>();
   }

   public ArrayList<ThirdPartyUserAccountDto> getAccountInformationDtos()
   {
      return accountInformationDtos;
   }

   public void setAccountInformationDtos(ArrayList<ThirdPartyUserAccountDto> accountInformationDtos)
   {
      this.accountInformationDtos = accountInformationDtos;
   }

}
