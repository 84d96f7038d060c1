/*
 * Holds the SDK's version as a compile-time string constant.
 */
package com.game.sdk;

public class SdkInfo {
    public static final String VERSION = "1.0.0";
}
