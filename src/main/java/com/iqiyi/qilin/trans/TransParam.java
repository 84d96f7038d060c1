package com.iqiyi.qilin.trans;

/**
 * Event parameter keys. GenerateUploadData sends a parameter whose key is the value of one of
 * these public static fields top-level as "u_<key>"; every other key goes into "u_extra".
 * Every public field must stay static and a String, since QiLinTransUtils.classHasMember reads
 * them without an instance.
 */
public class TransParam {

    public static final String COLD_START = "cold_start";
    public static final String INTERVAL_TIME = "interval_time";
    public static final String TOTAL_TIME = "total_time";
    public static final String ACCOUNT = "account";
    public static final String VALUE = "value";
    public static final String MONEY = "money";
    public static final String ROLE_NAME = "role_name";
    public static final String ROLE_LEVEL = "role_level";

    /**
     * value() is the level Logger uses: 0 logs nothing, 1 everything, 2 info and above, 3 errors.
     */
    public enum LogLevel {
        LOG_NONE(0),
        LOG_DEBUG(1),
        LOG_INFO(2),
        LOG_ERROR(3);

        private final int value;

        LogLevel(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
