package standin;

/**
 * Stand-in for the device's identifier services: the one store the OAID stand-ins (MSA and the
 * vendor providers) read, and the channel the installed APK was packed with (HumeSDK reads it).
 * Empty means the device reports none; a run or a test may fill them.
 */
public final class DeviceStore {
    private static volatile String oaid;
    private static volatile String apkChannel;

    private DeviceStore() {
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String value) {
        oaid = value;
    }

    public static boolean hasOaid() {
        return oaid != null && !oaid.isEmpty();
    }

    public static String getApkChannel() {
        return apkChannel;
    }

    public static void setApkChannel(String value) {
        apkChannel = value;
    }
}
