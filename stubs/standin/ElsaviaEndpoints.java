package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for the com.elsavia tracking server's upload endpoint. Each stored file arrives as one
 * Base64 line of the body; the endpoint decodes it, keeps the event lines and answers how many it
 * took. An upload with no lines is refused with 400.
 */
public final class ElsaviaEndpoints {
    public static final String UPLOAD_PATH = "/tagent/upload";

    private static final List<String> lines = new ArrayList<>();

    private ElsaviaEndpoints() {
    }

    static void install(StandInServer s) {
        s.route(UPLOAD_PATH, ElsaviaEndpoints::upload);
    }

    private static StandInServer.Answer upload(StandInServer.Request request) {
        if (!"POST".equals(request.method)) {
            return StandInServer.Answer.text(405, "POST only");
        }
        List<String> received = new ArrayList<>();
        for (String stored : request.bodyText().split("\n")) {
            if (stored.isEmpty()) {
                continue;
            }
            String text = new String(Base64.getDecoder().decode(stored), StandardCharsets.UTF_8);
            for (String line : text.split("\n")) {
                if (!line.isEmpty()) {
                    received.add(line);
                }
            }
        }
        if (received.isEmpty()) {
            return StandInServer.Answer.text(400, "no lines");
        }
        synchronized (lines) {
            lines.addAll(received);
        }
        return StandInServer.Answer.text(200, "received " + received.size() + " lines");
    }

    /** Every event line received so far, oldest first. */
    public static List<String> lines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    public static void clear() {
        synchronized (lines) {
            lines.clear();
        }
    }
}
