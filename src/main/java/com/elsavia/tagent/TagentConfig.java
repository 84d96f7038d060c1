/*
 * A plain holder with public fields; GismSDK sets all of them except eventLimit, sizeLimit and
 * userId, which stay 0, 0 and null. toString prints the settings and limits but not the store and
 * upload configs.
 */
package com.elsavia.tagent;

/**
 * Everything applyConfig hands to the store, the uploader and the settings.
 */
public class TagentConfig {
    public FileStore.StoreConfig storeConfig;
    public Uploader.UploadConfig uploadConfig;
    public int eventLimit;
    public long sizeLimit;
    public String appKey;
    public String appVersion;
    public String channel;
    public String userId;
    public String sdkVersion;

    @Override
    public String toString() {
        return "TagentConfig{appKey=" + appKey + ", appVersion=" + appVersion + ", channel=" + channel
                + ", userId=" + userId + ", sdkVersion=" + sdkVersion + ", eventLimit=" + eventLimit
                + ", sizeLimit=" + sizeLimit + "}";
    }
}
