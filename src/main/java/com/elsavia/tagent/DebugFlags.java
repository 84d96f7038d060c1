package com.elsavia.tagent;

/**
 * Debug mode of the library: extra logs and the monitor counters. Switched on by GismSDK.debug().
 */
public class DebugFlags {
    public static boolean debug = false;
}
