package com.elsavia.tagent;

import android.content.Context;

import java.util.HashMap;

/**
 * What the tracking agent offers: configure once, then count events.
 */
public interface TagentApi {
    void applyConfig(Context context, TagentConfig config);

    void recordEvent(String type, HashMap<String, String> params);
}
