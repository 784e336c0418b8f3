/*
 * Holds the header fields shared by third-party message bodies as plain strings, with getter and
 * setter pairs that Jackson binds. Subclasses such as the invoice request add their own fields.
 * Unknown fields in incoming JSON are ignored rather than failing the read.
 */
package com.prisania.mobilebank.android.thirdpartyservices.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** What every third-party message body carries: the client's message id, version, user id and OS, and the session. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyBaseDto {

    private String messageId;

    private String clientVersion;

    private String clientId;

    private String clientOs;

    /**
     * Nothing here checks or defaults any of these values; a field absent from the JSON stays
     * null.
     */
    private String sessionId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientOs() {
        return clientOs;
    }

    public void setClientOs(String clientOs) {
        this.clientOs = clientOs;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
