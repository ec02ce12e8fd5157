/*
 * Maps the integer mode that JavaScript passes to an upload policy made of two bits, which
 * RNMobClickAgent tests independently.
 */
package io.terminus.monitor.model.Enum;

/**
 * 上传模式: bit 1 sends each record at once, bit 2 sends only over Wi-Fi.
 */
public enum UploadModel {
    REAL_TIME(1),
    WIFI_LIMIT(2),
    /**
     * Both bits are set, so each record is sent at once, but only over Wi-Fi.
     */
    REAL_TIME_WIFI(3);

    public final int model;

    UploadModel(int model) {
        this.model = model;
    }

    public static UploadModel getModel(int model) {
        for (UploadModel uploadModel : values()) {
            if (uploadModel.model == model) {
                return uploadModel;
            }
        }
        // Any unknown number, such as 9, falls back to REAL_TIME instead of failing.
        return REAL_TIME;
    }

    public boolean isRealTime() {
        return (model & 1) != 0;
    }

    public boolean isWifiOnly() {
        return (model & 2) != 0;
    }
}
