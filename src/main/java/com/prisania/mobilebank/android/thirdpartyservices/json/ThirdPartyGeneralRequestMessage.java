/*
 * Envelope for a request on the third-party channel. Jackson maps securityType,
 * requestMessageBody, actionCode and requestKey to JSON. The typed requestObject stays on the Java
 * side only, so a payload reaches the serialized form only as text in requestMessageBody.
 */
package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.prisania.mobilebank.android.json.SecurityType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyGeneralRequestMessage
{
   private SecurityType securityType;

   /**
    * Jackson treats the ignore marker as covering the whole property, so its getter and setter are
    * skipped too. After deserializing, this field is therefore always null until a caller sets it.
    */
   @JsonIgnore
   private ThirdPartyBaseDto requestObject;

   private String requestMessageBody;

   private String actionCode;
   
   private String requestKey;
   

   public String getRequestKey()
   {
      return requestKey;
   }

   public void setRequestKey(String requestKey)
   {
      this.requestKey = requestKey;
   }

   public SecurityType getSecurityType()
   {
      return securityType;
   }

   public void setSecurityType(SecurityType securityType)
   {
      this.securityType = securityType;
   }

   public ThirdPartyBaseDto getRequestObject()
   {
      return requestObject;
   }

   public void setRequestObject(ThirdPartyBaseDto requestObject)
   {
      this.requestObject = requestObject;
   }

   public String getActionCode()
   {
      return actionCode;
   }

   public void setActionCode(String actionCode)
   {
      this.actionCode = actionCode;
   }

   public String getRequestMessageBody()
   {
      return requestMessageBody;
   }

   public void setRequestMessageBody(String requestMessageBody)
   {
      this.requestMessageBody = requestMessageBody;
   }
}
