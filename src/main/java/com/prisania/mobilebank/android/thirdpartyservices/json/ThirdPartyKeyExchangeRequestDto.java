/*
 * Carries the client's public key and an optional cachedMessageId for a key exchange, as a
 * ThirdPartyBaseDto subtype that Jackson maps through its getters and setters.
 */
package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyKeyExchangeRequestDto extends ThirdPartyBaseDto
{
   private String clientPublicKey;

   /**
    * The explicit null matches the default, so this stays null unless it is set or present in the
    * input.
    */
   private String cachedMessageId = null;

   public String getCachedMessageId()
   {
      return cachedMessageId;
   }

   public void setCachedMessageId(String cachedMessageId)
   {
      this.cachedMessageId = cachedMessageId;
   }

   public String getClientPublicKey()
   {
      return clientPublicKey;
   }

   public void setClientPublicKey(String clientPublicKey)
   {
      this.clientPublicKey = clientPublicKey;
   }
}
