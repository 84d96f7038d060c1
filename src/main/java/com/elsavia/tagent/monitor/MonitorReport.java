package com.elsavia.tagent.monitor;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

/**
 * Debug-only: adds the events of a save and of a load to the monitor counters.
 */
public class MonitorReport {

    public static void recordSaved(HashMap<String, Integer> counts) {
        int n = 0;
        for (int c : counts.values()) {
            n += c;
        }
        MonitorStats.addCount("save_file.log", n);
    }

    /** Each stored text is Base64 of lines that end in "ev_vl=<count>`stm=<time>`". */
    public static void recordLoaded(List<String> stored) {
        int n = 0;
        for (String text : stored) {
            String plain = new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
            for (String line : plain.split("\n")) {
                int at = line.lastIndexOf("ev_vl=");
                if (at >= 0) {
                    n += Integer.parseInt(line.substring(at + 6, line.indexOf('`', at)));
                }
            }
        }
        MonitorStats.addCount("get_file.log", n);
    }
}
