/*
 * Holds the four values GismSDK.init reads: a Builder collects the application and the id, name
 * and channel, and build() copies them into final fields. Any setter left uncalled leaves its
 * field null, which init passes on as it is.
 */
package com.elsavia.sdk;

import android.app.Application;

/**
 * What GismSDK.init needs: the application, the app's id and name and the channel it was packed
 * for.
 */
public class GismConfig {
    final Application application;
    final String appID;
    final String appName;
    final String appChannel;

    private GismConfig(Builder builder) {
        this.application = builder.application;
        this.appID = builder.appID;
        this.appName = builder.appName;
        this.appChannel = builder.appChannel;
    }

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    public static class Builder {
        private final Application application;
        private String appID;
        private String appName;
        private String appChannel;

        Builder(Application application) {
            this.application = application;
        }

        public Builder appID(String appID) {
            this.appID = appID;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new config from the builder's current
         * values.
         */
        public GismConfig build() {
            return new GismConfig(this);
        }
    }
}
