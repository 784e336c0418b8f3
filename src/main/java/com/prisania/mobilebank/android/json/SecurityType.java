package com.prisania.mobilebank.android.json;

/** Whether a third-party message's body travels in clear or encrypted. */
public enum SecurityType {
    PLAIN, ENCRYPTED
}
