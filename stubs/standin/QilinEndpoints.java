package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the tracking servers of com.iqiyi.qilin.trans, which cannot be had here: cloud
 * config, event upload, ping-back and log upload. Each endpoint reads the request as the SDK
 * sends it, records what it accepted and answers with a code ("c", 0 = accepted) and message
 * ("m"). The cloud config it serves is the one a run or test set for the requesting app id.
 */
public final class QilinEndpoints {

    public static final String CLOUD_CONF = "/qilin/cloudconf";
    public static final String EVENT = "/qilin/event";
    public static final String PING_BACK = "/qilin/pingback";
    public static final String LOG = "/qilin/log";

    private static final Map<String, String> cloudConfigs = new ConcurrentHashMap<>();
    private static final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    private static final List<JSONObject> pingBacks = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> logs = Collections.synchronizedList(new ArrayList<>());

    private QilinEndpoints() {
    }

    static void install(StandInServer s) {
        s.route(CLOUD_CONF, QilinEndpoints::cloudConf);
        s.route(EVENT, QilinEndpoints::event);
        s.route(PING_BACK, QilinEndpoints::pingBack);
        s.route(LOG, QilinEndpoints::log);
    }

    /**
     * Sets the cloud config served to one app id: a JSON object with the keys ParseCloudConf reads
     * (for example u, us, ebl, d, sv, mls). An app id with none set gets only the code and message.
     */
    public static void setCloudConfig(String appId, String configJson) {
        cloudConfigs.put(appId, configJson);
    }

    /** The events accepted so far, as posted (keys "e", "a", "sid", "u_..."), oldest first. */
    public static List<JSONObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The ping-backs accepted so far, as posted (their "trans" entry carries "qlid", "t", "ev"). */
    public static List<JSONObject> pingBacks() {
        synchronized (pingBacks) {
            return new ArrayList<>(pingBacks);
        }
    }

    /** The log uploads accepted so far: each the file name, a line break, then the file's text. */
    public static List<String> logs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    /**
     * GET with sid and e in the query. e holds the real parameters (a = app id, ...): URL-encoded
     * Base64 of the parameter text XORed with the last 20 characters of sid, as EncryptUrl writes it.
     */
    private static StandInServer.Answer cloudConf(StandInServer.Request request) throws Exception {
        Map<String, String> query = StandInServer.parseForm(request.query);
        String sid = query.get("sid");
        String e = query.get("e");
        if (sid == null || sid.length() < 20 || e == null) {
            return answer(1, "sid and e required", null);
        }
        String seed = sid.substring(sid.length() - 20);
        String xored = new String(Base64.getDecoder().decode(e), StandardCharsets.UTF_8);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < xored.length(); i++) {
            text.append((char) (xored.charAt(i) ^ seed.charAt(i % seed.length())));
        }
        String appId = StandInServer.parseForm(text.toString()).get("a");
        if (appId == null || appId.isEmpty()) {
            return answer(1, "no app id", null);
        }
        String config = cloudConfigs.get(appId);
        return answer(0, "ok", config == null ? new JSONObject() : new JSONObject(config));
    }

    /** JSON body; accepted when it names the event ("e") and the app ("a"). */
    private static StandInServer.Answer event(StandInServer.Request request) throws Exception {
        JSONObject event = new JSONObject(request.bodyText());
        if (event.optString("e").isEmpty() || event.optString("a").isEmpty()) {
            return answer(1, "e and a required", null);
        }
        events.add(event);
        return answer(0, "ok", null);
    }

    /** Body: URL-encoded JSON with a "trans" array. */
    private static StandInServer.Answer pingBack(StandInServer.Request request) throws Exception {
        JSONObject pingBack = new JSONObject(URLDecoder.decode(request.bodyText(), StandardCharsets.UTF_8));
        if (pingBack.optJSONArray("trans") == null) {
            return answer(1, "trans required", null);
        }
        pingBacks.add(pingBack);
        return answer(0, "ok", null);
    }

    /** multipart/form-data with one file part named "uploadFile". */
    private static StandInServer.Answer log(StandInServer.Request request) {
        String type = String.valueOf(request.header("Content-type"));
        int b = type.indexOf("boundary=");
        String body = request.bodyText();
        String marker = "name=\"uploadFile\"; filename=\"";
        int name = body.indexOf(marker);
        if (b < 0 || name < 0) {
            return answer(1, "uploadFile part required", null);
        }
        String boundary = "--" + type.substring(b + "boundary=".length());
        int nameEnd = body.indexOf('"', name + marker.length());
        int start = body.indexOf("\r\n\r\n", nameEnd) + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        if (start < 4 || end < 0) {
            return answer(1, "malformed multipart", null);
        }
        logs.add(body.substring(name + marker.length(), nameEnd) + "\n" + body.substring(start, end));
        return answer(0, "ok", null);
    }

    private static StandInServer.Answer answer(int code, String msg, JSONObject body) {
        JSONObject json = body == null ? new JSONObject() : body;
        try {
            json.put("c", code);
            json.put("m", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return StandInServer.Answer.json(json.toString());
    }
}
