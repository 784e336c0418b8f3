package com.prisania.mobilebank.android.json;

/** How the app reaches the bank: the channel chosen (AUTO detects it) and the channel detected. */
public class SystemConfiguration {

    public enum ChannelType {
        AUTO, GPRS, SMS
    }

    /** The configurations loaded at boot: the general one (carriers, NGOs, institutions) and the user's. */
    public enum ConfigLoadLoadType {
        GENERAL_CONFIG, USER_CONFIG
    }

    private ChannelType channelType = ChannelType.AUTO;

    private ChannelType detectedChannelType;

    private final java.util.EnumSet<ConfigLoadLoadType> configLoaded = java.util.EnumSet.noneOf(ConfigLoadLoadType.class);

    public ChannelType getChannelType() {
        return channelType;
    }

    public ChannelType getDetectedChannelType() {
        return detectedChannelType;
    }

    public void setDetectedChannelType(ChannelType detectedChannelType) {
        this.detectedChannelType = detectedChannelType;
    }

    public void setConfigLoaded(ConfigLoadLoadType type) {
        configLoaded.add(type);
    }
}
