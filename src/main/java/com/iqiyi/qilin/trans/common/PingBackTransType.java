package com.iqiyi.qilin.trans.common;

/**
 * QiLinPingBackHelper switches on the ordinal: 1 is tagged "cc", 2 is tagged "ev". Keep the order.
 */
public enum PingBackTransType {
    TRANS_TYPE_NONE,
    TRANS_TYPE_CLOUD_CONF,
    TRANS_TYPE_EVENT
}
