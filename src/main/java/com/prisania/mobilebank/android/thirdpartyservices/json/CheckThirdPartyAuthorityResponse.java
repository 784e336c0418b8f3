/*
 * Holds the JSON reply to an authority check as a Jackson bean whose getters and setters form the
 * properties securityConfig, appPermitted, userPermitted, packageName and userId. Any other
 * property in the input is skipped rather than failing the read.
 */
package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.prisania.mobilebank.android.json.SecurityConfig;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckThirdPartyAuthorityResponse
{
   private SecurityConfig securityConfig;

   /**
    * Both permission flags are primitives, so a reply that omits either one reads as false rather
    * than null. The String fields stay null when they are absent.
    */
   private boolean appPermitted;

   private boolean userPermitted;

   private String packageName;

   private String userId;

   public SecurityConfig getSecurityConfig()
   {
      return securityConfig;
   }

   public void setSecurityConfig(SecurityConfig securityConfig)
   {
      this.securityConfig = securityConfig;
   }

   public boolean isAppPermitted()
   {
      return appPermitted;
   }

   public void setAppPermitted(boolean appPermitted)
   {
      this.appPermitted = appPermitted;
   }

   public boolean isUserPermitted()
   {
      return userPermitted;
   }

   public void setUserPermitted(boolean userPermitted)
   {
      this.userPermitted = userPermitted;
   }

   public String getPackageName()
   {
      return packageName;
   }

   public void setPackageName(String packageName)
   {
      this.packageName = packageName;
   }

   public String getUserId()
   {
      return userId;
   }

   public void setUserId(String userId)
   {
      this.userId = userId;
   }
}
