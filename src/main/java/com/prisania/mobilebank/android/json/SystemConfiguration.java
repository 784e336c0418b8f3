package com.prisania.mobilebank.android.json;

/** How the app reaches the bank: the channel chosen (AUTO detects it) and the channel detected. */
public class SystemConfiguration {

    public enum ChannelType {
        AUTO, GPRS, SMS
    }

    private ChannelType channelType = ChannelType.AUTO;

    private ChannelType detectedChannelType;

    public ChannelType getChannelType() {
        return channelType;
    }

    public ChannelType getDetectedChannelType() {
        return detectedChannelType;
    }

    public void setDetectedChannelType(ChannelType detectedChannelType) {
        this.detectedChannelType = detectedChannelType;
    }
}
