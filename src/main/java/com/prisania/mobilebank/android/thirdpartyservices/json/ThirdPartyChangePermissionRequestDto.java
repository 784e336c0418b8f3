/*
 * Wraps one ThirdPartyAppData as the body of a permission-change request, under the JSON property
 * thirdPartyAppData, and ignores unknown input properties.
 */
package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyChangePermissionRequestDto
{
   private ThirdPartyAppData thirdPartyAppData;

   public ThirdPartyAppData getThirdPartyAppData()
   {
      return thirdPartyAppData;
   }

   public void setThirdPartyAppData(ThirdPartyAppData thirdPartyAppData)
   {
      this.thirdPartyAppData = thirdPartyAppData;
   }
}
