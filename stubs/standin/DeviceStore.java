package standin;

/**
 * Stand-in for the device's identifier services: the one store the OAID stand-ins (MSA and the
 * vendor providers) read. Empty means the device reports no OAID; a run or a test may fill it.
 */
public final class DeviceStore {
    private static volatile String oaid;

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
}
