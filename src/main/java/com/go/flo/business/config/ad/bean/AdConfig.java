package com.go.flo.business.config.ad.bean;

/**
 * The ad config of the analysis screens: valid once a config arrived, the record-ad switch, and
 * the minutes to wait between two ads.
 */
public class AdConfig {
    private final boolean configValid;
    private final boolean recordAdSwitch;
    private final int splitProtectTime;

    public AdConfig(boolean configValid, boolean recordAdSwitch, int splitProtectTime) {
        this.configValid = configValid;
        this.recordAdSwitch = recordAdSwitch;
        this.splitProtectTime = splitProtectTime;
    }

    public boolean isConfigValid() {
        return configValid;
    }

    public boolean isRecordAdSwitch() {
        return recordAdSwitch;
    }

    public int getSplitProtectTime() {
        return splitProtectTime;
    }

    @Override
    public String toString() {
        return "AdConfig{configValid=" + configValid + ", recordAdSwitch=" + recordAdSwitch
                + ", splitProtectTime=" + splitProtectTime + '}';
    }
}
