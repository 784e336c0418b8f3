package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A request the bank refused or could not answer, with the reason. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorMessageEvent {

    private String message;

    public ErrorMessageEvent() {
    }

    public ErrorMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
