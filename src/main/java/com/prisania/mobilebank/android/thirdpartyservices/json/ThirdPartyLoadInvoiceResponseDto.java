/*
 * Holds a list of ThirdPartyAccountStatementDto entries as a ThirdPartyBaseDto subtype that
 * Jackson reads and writes.
 */
package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyLoadInvoiceResponseDto extends ThirdPartyBaseDto
{

   /**
    * The list starts empty, so input without this property yields zero entries instead of null. An
    * explicit JSON null still replaces it with null through the setter.
    */
   private ArrayList<ThirdPartyAccountStatementDto> accountStatementDtoArrayList = new ArrayList<ThirdPartyAccountStatementDto>();

   public ArrayList<ThirdPartyAccountStatementDto> getAccountStatementDtoArrayList()
   {
      return accountStatementDtoArrayList;
   }

   public void setAccountStatementDtoArrayList(ArrayList<ThirdPartyAccountStatementDto> accountStatementDtoArrayList)
   {
      this.accountStatementDtoArrayList = accountStatementDtoArrayList;
   }
}
