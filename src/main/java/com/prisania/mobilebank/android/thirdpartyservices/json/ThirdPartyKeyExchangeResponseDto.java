/*
 * Holds publicKey and an optional cachedMessageId for the reply side of a key exchange. It mirrors
 * the request DTO and, like it, is a ThirdPartyBaseDto subtype.
 */
package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyKeyExchangeResponseDto extends ThirdPartyBaseDto
{
   private String publicKey;

   private String cachedMessageId = null;

   public String getCachedMessageId()
   {
      return cachedMessageId;
   }

   public void setCachedMessageId(String cachedMessageId)
   {
      this.cachedMessageId = cachedMessageId;
   }

   public String getPublicKey()
   {
      return publicKey;
   }

   public void setPublicKey(String publicKey)
   {
      this.publicKey = publicKey;
   }
}
