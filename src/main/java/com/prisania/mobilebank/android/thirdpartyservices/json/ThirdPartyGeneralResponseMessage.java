/*
 * Envelope for a reply on the third-party channel, with the same shape as the request envelope
 * plus a responseType. Jackson fills securityType, responseType, responseMessageBody, actionCode
 * and responseKey from JSON. responseObject is never read from or written to JSON, so it is null
 * after deserializing until a caller sets it.
 */
package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.prisania.mobilebank.android.json.SecurityType;
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyGeneralResponseMessage
{
   public enum ResponseType
   {
      /**
       * UNKNOWN is the marked default. When the mapper enables
       * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, an unrecognized responseType string becomes
       * UNKNOWN instead of failing the read. Without that feature, Jackson rejects such a value.
       */
      ERROR, KEY_EXCHANGE, RESPONSE_DTO, PERMISSION_DENIED, @JsonEnumDefaultValue UNKNOWN;
   }

   private SecurityType securityType;

   /**
    * This is null, not UNKNOWN, when the JSON has no responseType property at all.
    */
   private ResponseType responseType;

   @JsonIgnore
   private ThirdPartyBaseDto responseObject;

   private String responseMessageBody;

   private String actionCode;
   
   private String responseKey;
   

   public String getResponseKey()
   {
      return responseKey;
   }

   public void setResponseKey(String responseKey)
   {
      this.responseKey = responseKey;
   }

   public SecurityType getSecurityType()
   {
      return securityType;
   }

   public void setSecurityType(SecurityType securityType)
   {
      this.securityType = securityType;
   }

   public ResponseType getResponseType()
   {
      return responseType;
   }

   public void setResponseType(ResponseType responseType)
   {
      this.responseType = responseType;
   }

   public String getActionCode()
   {
      return actionCode;
   }

   public void setActionCode(String actionCode)
   {
      this.actionCode = actionCode;
   }

   public String getResponseMessageBody()
   {
      return responseMessageBody;
   }

   public void setResponseMessageBody(String responseMessageBody)
   {
      this.responseMessageBody = responseMessageBody;
   }

   public ThirdPartyBaseDto getResponseObject()
   {
      return responseObject;
   }

   public void setResponseObject(ThirdPartyBaseDto responseObject)
   {
      this.responseObject = responseObject;
   }
}
