/*
 * Immutable settings built only through TurboConfigBuilder, since both constructors are private.
 * create takes a Context and keeps its application context, each setter fills one field and
 * returns the builder for chaining, and build copies all five values into a new TurboConfig.
 * Values never set stay null for the strings and false for debug; nothing is checked.
 */
package com.kwai.monitor.log;

import android.content.Context;

/**
 * What TurboAgent.init needs: the application context, the app's id and name in Kuaishou's ad
 * service, the channel the app was packed for, and whether debug lines are written.
 */
public class TurboConfig {
    private final Context context;
    private final String appId;
    private final String appName;
    private final String appChannel;
    private final boolean enableDebug;

    /**
     * Copies the values at build time, so later builder calls do not change a config that has
     * already been built.
     */
    private TurboConfig(TurboConfigBuilder builder) {
        context = builder.context;
        appId = builder.appId;
        appName = builder.appName;
        appChannel = builder.appChannel;
        enableDebug = builder.enableDebug;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public static class TurboConfigBuilder {
        private final Context context;
        private String appId;
        private String appName;
        private String appChannel;
        private boolean enableDebug;

        private TurboConfigBuilder(Context context) {
            // Stores the application context rather than the one passed in, so a config created
            // from an Activity does not hold that Activity; a null context throws here.
            this.context = context.getApplicationContext();
        }

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder(context);
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        /**
         * Each call returns a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
