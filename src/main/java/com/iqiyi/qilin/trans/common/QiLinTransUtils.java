/*
 * Static helpers for the SDK's event reporting: null-or-empty checks for strings, arrays and JSON
 * values, MD5 hex hashing, list joining, JSON conversion, and validation of event names and event
 * parameter objects against one shared name pattern. judgeTransName and judgeTransParam both rely
 * on the pattern field, so changing it changes which names and keys are accepted. Many failures
 * are logged through Logger and turned into a fallback return value (empty string, empty map, null
 * or false) instead of being thrown, while StringToJSONObject lets JSONException reach the caller.
 */
package com.iqiyi.qilin.trans.common;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QiLinTrans 工具类
 *
 */
public class QiLinTransUtils {

    /**
     * Accepts a letter followed by up to 254 letters, digits or underscores, so matching strings
     * are 1 to 255 characters long; e.g. "a_1" matches while "1a" and "_a" do not.
     */
    private static final Pattern pattern = Pattern.compile("^([a-zA-Z][a-zA-Z\\d_]{0," + (255 - 1) + "})$", Pattern.CASE_INSENSITIVE);

    /**
     * True only for a non-null string with at least one character; whitespace-only strings such as
     * " " still count as valid.
     */
    public static boolean isValidStr(final String string) {
        return null != string && !string.equals("");
    }

    static boolean isValidList(final String[] strings) {
        return null != strings && strings.length > 0;
    }

    public static boolean isValidJSONArray(final JSONArray jsonArray) {
        return null != jsonArray && jsonArray.length() > 0;
    }

    public static boolean isValidJSONObject(final JSONObject jsonObject) {
        return null != jsonObject && jsonObject.length() > 0;
    }

    /**
     * Pins Locale.US so numbers in log messages are formatted the same whatever the device locale
     * is.
     */
    private static String format(final String string, final Object... objects) {
        return String.format(Locale.US, string, objects);
    }

    /**
     * Null or empty input yields "" rather than null; otherwise it lowercases with the default
     * locale, because no Locale is passed.
     */
    static String strToLowerCase(final String string) {
        String rtn = "";
        if (!isValidStr(string)) {
            return rtn;
        }

        return string.toLowerCase();
    }

    /**
     * Hashes the UTF-8 bytes and hex-encodes the 16-byte digest into 32 lowercase characters. If
     * either checked exception is caught, byteMd5 stays empty and "" is returned; a null argument
     * throws NullPointerException.
     */
    public static String md5(final String string) {
        byte[] byteMd5 = new byte[0];
        try {
            byteMd5 = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (final NoSuchAlgorithmException e) {
            Logger.e("md5(): NoSuchAlgorithmException: ", e);
        } catch (final UnsupportedEncodingException e) {
            Logger.e("md5(): UnsupportedEncodingException: ", e);
        }

        char[] toDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        int l = byteMd5.length;
        char[] out = new char[l << 1];

        for (int i = 0, j = 0; i < l; i++) {
            // The & promotes the signed byte to int, and masking first keeps the sign bits out;
            // e.g. byte 0xAB (-85) gives 0xA0 >>> 4 = 10, which is 'a', and then the low nibble
            // 0xB gives 'b'.
            out[j++] = toDigits[(0xF0 & byteMd5[i]) >>> 4];
            out[j++] = toDigits[0x0F & byteMd5[i]];
        }
        return new String(out);
    }

    /**
     * Returns null when either argument is null and "" for an empty list. The separator goes only
     * between items, so ["a","b","c"] with "," gives "a,b,c", and a null element is appended as
     * "null".
     */
    public static String join(final List<String> list, final String separator) {
        if (null == list || null == separator) {
            return null;
        }

        if (list.isEmpty()) {
            return "";
        }

        final StringBuilder buf = new StringBuilder();
        final int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            buf.append(list.get(i));
            if (i != listSize - 1) {
                buf.append(separator);
            }
        }
        return buf.toString();
    }

    /**
     * A null or empty list gives an empty array, but an exception during put gives null, so
     * callers must handle both results.
     */
    public static JSONArray generateJsonArray(final List<String> strings) {
        JSONArray array = new JSONArray();
        try {
            if (null == strings || strings.isEmpty()) {
                return array;
            }
            for (final String string : strings) {
                array.put(string);
            }

        } catch (Exception ex) {
            Logger.e("generateJsonArray(): ", ex);
            return null;
        }

        return array;
    }

    /**
     * Copies each top-level key into a HashMap with the value exactly as get returns it, so nested
     * JSONObject and JSONArray values stay JSON types. A null input gives an empty map; if a
     * JSONException interrupts the loop, the entries copied so far are returned.
     */
    public static Map<String, Object> convertJsonToMap(final JSONObject jsonObj) {

        final Map<String, Object> map = new HashMap<String, Object>();
        if (null != jsonObj) {
            try {
                final Iterator<?> it = jsonObj.keys();
                while (it.hasNext()) {
                    final String key = String.valueOf(it.next());
                    final Object value = jsonObj.get(key);
                    map.put(key, value);
                }

            } catch (final JSONException e) {
                Logger.e("convertJsonToMap(): ", e);
            }
        }

        return map;
    }


    /**
     * 判断事件名称是否合法
     *
     * @param transName 事件名称
     */
    public static boolean judgeTransName(final String transName) {
        if (!QiLinTransUtils.isValidStr(transName)) {
            Logger.e("QiLinTrans SDK 数据上报transType不能为空");
            return false;
        }

        // Anything that fails the shared pattern, e.g. "1event" or "my-event", is rejected with a
        // logged reason.
        if (!pattern.matcher(transName).matches()) {
            Logger.e("QiLinTrans SDK 数据上报transType只能包含字母、数字或下划线，且必须以字母开头，最大长度为255");
            return false;
        }

        return true;
    }

    /**
     * 判断自定义事件参数是否合法
     *
     * @param transParam 自定义事件参数
     */
    public static boolean judgeTransParam(final JSONObject transParam) {
        // A null transParam throws NullPointerException here; an empty object counts as valid.
        if (transParam.length() == 0) {
            return true;
        }

        // Validation stops at the first bad key or value and returns false after logging it; true
        // is returned only when every entry passes.
        final Iterator<String> iterator = transParam.keys();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            if (!QiLinTransUtils.isValidStr(key)) {
                Logger.e("QiLinTrans SDK 数据上报transParam参数的key不能为空");
                return false;
            }

            if (!pattern.matcher(key).matches()) {
                Logger.e("QiLinTrans SDK 数据上报transParam只能包含字母、数字或下划线，且必须以字母开头，最大长度为255");
                return false;
            }

            JSONArray jsonArray;
            try {
                final Object object = transParam.get(key);
                // Top-level values may be String, Number, Boolean, JSONArray or JSONObject. The
                // contents of a nested JSONObject are not inspected, whereas a JSONArray is
                // checked below.
                if (!(object instanceof String) && !(object instanceof Number) && !(object instanceof Boolean)) {
                    if (!(object instanceof JSONArray) && !(object instanceof JSONObject)) {
                        Logger.e(format("QiLinTrans SDK 数据上报transParam只能为String、Number、Boolean、JSONArray、JSONObject。key=%s,value=%s", key, object.toString()));
                        return false;
                    }
                }

                if (object instanceof JSONArray) {
                    jsonArray = (JSONArray) object;
                    // Every array element must be a String, Number or Boolean, so arrays holding
                    // arrays or objects fail.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final Object jsonArrayValue = jsonArray.get(i);
                        if (!(jsonArrayValue instanceof String) && !(jsonArrayValue instanceof Number) && !(jsonArrayValue instanceof Boolean)) {
                            Logger.e(format("QiLinTrans SDK 数据上报transParam参数中某个元素为JSONArray，则JSONArray中每个元素必须是String、Number、Boolean。key=%s,value=%s", key, object.toString()));
                            return false;
                        }
                    }
                    // 如果长度>1，还需要判断元素类型是否相同
                    if (jsonArray.length() > 1) {

                        // Each element is compared with the first by kind, e.g. [1, 2.5] passes
                        // because both are Number, while [1, "a"] fails. The loop also compares
                        // the first element with itself, which passes because the loop above
                        // already checked its type.
                        final Object first = jsonArray.get(0);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final Object element = jsonArray.get(i);
                            if ((element instanceof String && first instanceof String) || (element instanceof Number && first instanceof Number)
                                    || (element instanceof Boolean && first instanceof Boolean)) {
                                continue;
                            }
                            Logger.e("QiLinTrans SDK 数据上报transParam参数中国呢某个元素为JSONArray，则JSONArray中元素类型必须相同");
                            return false;
                        }
                    }
                }
            } catch (final JSONException ex) {
                // Any JSONException while reading a value makes the whole parameter object
                // invalid.
                Logger.e(format("UnException trans param key = '%s'", ex));
                return false;
            }
        }

        return true;
    }

    /**
     * Only logs a hint when transType is exactly "active_app"; it returns nothing and changes no
     * state.
     */
    @Deprecated
    public static void isActivateApp(final String transType) {
        // 判断上报是否为激活事件
        if ("active_app".equals(transType)) {
            Logger.w("您可以通过上报TransType.QLActionTypeActive事件统计激活行为，或者由SDK自动识别激活还是启动行为，并上报");
        }

    }

    /**
     * True for exactly "active_app" or "start_app"; a null argument returns false because equals
     * is called on the literals.
     */
    @Deprecated
    public static boolean isActivateAppOrStartApp(String transType) {
        if ("active_app".equals(transType) || "start_app".equals(transType)) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户当前时间
     */
    public static long getCurTime() {
        // Milliseconds since the Unix epoch from the device clock, the same value
        // System.currentTimeMillis() gives.
        return new Date().getTime();
    }

    /**
     * key-value组合url
     */
    public static String combinationUrl(final String key, final String value) {
        // Builds a query fragment such as "&uid=42" from ("uid", "42") and inserts key and value
        // exactly as given. If either is null or empty the result is "", so callers can append it
        // without checking.
        if (QiLinTransUtils.isValidStr(key) && QiLinTransUtils.isValidStr(value))
            return "&" + key + "=" + value;
        return "";

    }

    /**
     * 将字符串转换成JSONObject
     */
    public static JSONObject StringToJSONObject(final String str) throws JSONException {
        // Only null maps to an empty object; any other text is parsed, and malformed input throws
        // JSONException to the caller.
        if (str == null) {
            return new JSONObject();
        }
        return new JSONObject(str);
    }

    /**
     * 反转字符串
     */
    public static String reverseString(final String string) {
        // Null or empty input returns null, not ""; e.g. "abc" gives "cba".
        if (!QiLinTransUtils.isValidStr(string))
            return null;
        return new StringBuffer(string).reverse().toString();
    }

    /**
     * Returns true only when currentVersion is strictly newer, so identical strings return false.
     * ("2.10", "2.9") compares "10" with "9", the longer run wins, and the result is false;
     * ("1.2", "1.2.1") matches on every shared segment, so the length check returns true.
     */
    public static boolean compareVersion(final String oldVersion, final String currentVersion) {
        // Compares the dot-separated segments in turn; of two digit runs the longer is the larger,
        // so 1.0.10 is newer than 1.0.9. A missing segment counts as older. A null oldVersion throws.
        String[] olds = oldVersion.split("\\."), currents = currentVersion.split("\\.");
        for (int i = 0; i < olds.length && i < currents.length; i++) {
            if (!olds[i].equals(currents[i])) {
                return olds[i].length() != currents[i].length() ? olds[i].length() < currents[i].length() : olds[i].compareTo(currents[i]) < 0;
            }
        }
        return olds.length < currents.length;
    }

    /**
     * Checks whether key equals the toString of a value held by a public field of the object's
     * class, inherited ones included, and not whether some field is named key. A null object ends
     * in the catch and leaves the result true.
     */
    public static boolean classHasMember(final String key, final Object object) {

        boolean rtn = true;
        try {
            final Field[] fields = object.getClass().getFields();

            final Set<String> strings = new TreeSet<>();
            for (final Field field : fields) {
                // 获取Field name
                final String name = field.getName();
                // 获取Field对象
                final Field f = object.getClass().getField(name);
                // 获取Field对象的值
                final Object objValue = f.get(object.getClass());
                strings.add(objValue.toString());
            }

            if (!strings.contains(key)) {
                rtn = false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return rtn;
    }

    @Deprecated
    public static String transParamValueToString(final Object object) {
        // A null argument throws NullPointerException.
        return object.toString();
    }

    /**
     * Maps null to ""; any other string, including "", is returned unchanged.
     */
    public static String nullToEmpty(final String string) {
        if (null == string) {
            return "";
        }

        return string;
    }

}
