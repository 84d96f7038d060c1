/* Stand-in for ByteDance's AppLog SDK (not served by any registry): the init config it is given. */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    int uriConfig;
    ILogger logger;
    boolean abEnable;
    boolean autoStart;
    boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " uriConfig=" + uriConfig + " abEnable=" + abEnable
                + " autoStart=" + autoStart + " enablePlay=" + enablePlay;
    }
}
