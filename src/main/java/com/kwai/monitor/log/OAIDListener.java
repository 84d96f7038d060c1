package com.kwai.monitor.log;

/**
 * Told the device's OAID once OaidHelper has it; the empty string when the device gives none.
 */
public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
