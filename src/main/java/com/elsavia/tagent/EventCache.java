package com.elsavia.tagent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts of the events recorded since the last successful flush, one per key. The static fields
 * describe the counting window that opens on the first event.
 */
public class EventCache {
    public static boolean counting;
    public static long startTime;
    public static int sessionCount;
    public static int totalCount;

    public HashMap<String, Integer> counts = new HashMap<>();

    /**
     * "lt=<type>`" followed by "name=value`" for each parameter in name order, so the same event
     * always gives the same key.
     */
    public static String buildKey(String type, HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder("lt=").append(type).append('`');
        if (params != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('`');
            }
        }
        return sb.toString();
    }

    /** The number of events held. */
    public int count() {
        int n = 0;
        for (int c : counts.values()) {
            n += c;
        }
        return n;
    }

    public HashMap<String, Integer> snapshot() {
        return new HashMap<>(counts);
    }
}
