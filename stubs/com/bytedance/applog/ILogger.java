/* Stand-in for ByteDance's AppLog SDK (not served by any registry): the logger hook of its config. */
package com.bytedance.applog;

public interface ILogger {
    void log(String tag, Throwable throwable);
}
