/*
 * Every account, login token and unused SMS code lives in static maps for the life of the process:
 * tokens are never revoked or expired, a new SMS code for a mobile replaces the one before it, and
 * a code matched by useSmsCode is removed, so it works only once.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the SDK's platform server (the APIs and web pages HttpUrls names), which cannot be
 * had here. Each request's form field "data" holds the request bean's JSON; the user is the one
 * its user_token was issued to at login. Every answer is worked out from the request and the
 * state below: the accounts a run or test adds, the tokens issued at login, the SMS codes issued
 * per mobile, and the orders a test marked paid. Answers are {"code":200,"msg":..,"data":..} or
 * an error code with its message.
 */
public final class PlatformEndpoints {

    public static final int CODE_OK = 200;
    public static final int CODE_NO_USER = 1001;
    public static final int CODE_WRONG_PASSWORD = 1002;
    public static final int CODE_NOT_LOGGED_IN = 1003;
    public static final int CODE_WRONG_SMS_CODE = 1004;
    public static final int CODE_BAD_REQUEST = 1005;
    public static final int CODE_WRONG_MOBILE = 1006;

    private static final class Account {
        final String memId;
        final String username;
        String password;
        String mobile;
        String truename = "";
        String idcard = "";

        Account(String memId, String username, String password, String mobile) {
            this.memId = memId;
            this.username = username;
            this.password = password;
            this.mobile = mobile == null ? "" : mobile;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(10001);
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private static volatile String notice;
    private static volatile String showIndentify = "1";
    private static volatile String projectCode = "";

    private PlatformEndpoints() {
    }

    /** Adds (or replaces) an account the server will log in; mobile may be null. Returns its mem_id. */
    public static String addAccount(String username, String password, String mobile) {
        Account account = new Account(String.valueOf(NEXT_ID.getAndIncrement()), username, password, mobile);
        accounts.put(username, account);
        return account.memId;
    }

    /** The last SMS code the server issued to this mobile and that is not used yet, or null. */
    public static String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Marks the game's order paid: pay requests for this cp_order_id answer status 1 from now on. */
    public static void markPaid(String cpOrderId) {
        paidOrders.add(cpOrderId);
    }

    /** The notice text (HTML) the notice API answers; null answers no notice. */
    public static void setNotice(String html) {
        notice = html;
    }

    /** What the init API answers as show_indentify and project_code. */
    public static void setInit(String showIndentifyValue, String projectCodeValue) {
        showIndentify = showIndentifyValue;
        projectCode = projectCodeValue;
    }

    static void install(StandInServer s) {
        s.route("/system/init", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("show_indentify", showIndentify);
            data.addProperty("project_code", projectCode);
            return ok(data);
        });
        s.route("/user/login", r -> {
            JsonObject req = request(r);
            Account account = accounts.get(str(req, "username"));
            if (account == null) {
                return error(CODE_NO_USER, "账号不存在");
            }
            if (!account.password.equals(str(req, "password"))) {
                return error(CODE_WRONG_PASSWORD, "密码错误");
            }
            String token = randomHex(16);
            tokens.put(token, account.username);
            JsonObject data = new JsonObject();
            data.addProperty("mem_id", account.memId);
            data.addProperty("user_token", token);
            data.addProperty("username", account.username);
            data.addProperty("mobile", account.mobile);
            return ok(data);
        });
        s.route("/user/account", r -> {
            Account account = loggedIn(request(r));
            if (account == null) {
                return notLoggedIn();
            }
            JsonObject data = new JsonObject();
            data.addProperty("username", account.username);
            data.addProperty("mobile", account.mobile);
            data.addProperty("truename", account.truename);
            data.addProperty("idcard", account.idcard);
            return ok(data);
        });
        s.route("/sms/send", r -> {
            JsonObject req = request(r);
            String mobile = str(req, "mobile");
            if (mobile.isEmpty()) {
                return error(CODE_BAD_REQUEST, "手机号为空");
            }
            smsCodes.put(mobile, String.valueOf(100000 + RANDOM.nextInt(900000)));
            JsonObject data = new JsonObject();
            data.addProperty("mobile", mobile);
            data.addProperty("smstype", str(req, "smstype"));
            return ok(data);
        });
        s.route("/user/mobile/bind", r -> {
            JsonObject req = request(r);
            Account account = loggedIn(req);
            if (account == null) {
                return notLoggedIn();
            }
            if (!account.password.equals(str(req, "password"))) {
                return error(CODE_WRONG_PASSWORD, "密码错误");
            }
            String mobile = str(req, "mobile");
            if (!useSmsCode(mobile, str(req, "smscode"))) {
                return wrongSmsCode();
            }
            account.mobile = mobile;
            JsonObject data = new JsonObject();
            data.addProperty("code", CODE_OK);
            data.addProperty("msg", "绑定成功");
            return ok(data);
        });
        s.route("/user/mobile/verify", r -> {
            JsonObject req = request(r);
            Account account = loggedIn(req);
            if (account == null) {
                return notLoggedIn();
            }
            String mobile = str(req, "mobile");
            if (mobile.isEmpty() || !mobile.equals(account.mobile)) {
                return error(CODE_WRONG_MOBILE, "手机号与账号绑定的不一致");
            }
            if (!useSmsCode(mobile, str(req, "smscode"))) {
                return wrongSmsCode();
            }
            return ok(null);
        });
        s.route("/user/pwd/change", r -> {
            JsonObject req = request(r);
            Account account = loggedIn(req);
            if (account == null) {
                return notLoggedIn();
            }
            if (!account.password.equals(str(req, "old_pwd"))) {
                return error(CODE_WRONG_PASSWORD, "原密码错误");
            }
            account.password = str(req, "new_pwd");
            return ok(null);
        });
        s.route("/user/realname", r -> {
            JsonObject req = request(r);
            Account account = loggedIn(req);
            if (account == null) {
                return notLoggedIn();
            }
            account.truename = str(req, "realname");
            account.idcard = str(req, "idcard");
            return ok(null);
        });
        s.route("/system/notice", r -> {
            String text = notice;
            if (text == null) {
                return ok(null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("msg", text);
            return ok(data);
        });
        s.route("/user/pwd/forget", r -> {
            Account account = accounts.get(str(request(r), "username"));
            if (account == null) {
                return error(CODE_NO_USER, "账号不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("username", account.username);
            data.addProperty("mobile", account.mobile);
            // Several accounts on one mobile: the player picks the account to reset.
            List<Account> sharing = new ArrayList<>();
            for (Account a : accounts.values()) {
                if (!account.mobile.isEmpty() && account.mobile.equals(a.mobile)) {
                    sharing.add(a);
                }
            }
            JsonArray userlist = new JsonArray();
            if (sharing.size() > 1) {
                for (Account a : sharing) {
                    JsonObject user = new JsonObject();
                    user.addProperty("username", a.username);
                    user.addProperty("mobile", a.mobile);
                    userlist.add(user);
                }
            }
            data.add("userlist", userlist);
            return ok(data);
        });
        s.route("/user/pwd/forget/change", r -> {
            JsonObject req = request(r);
            Account account = accounts.get(str(req, "username"));
            if (account == null) {
                return error(CODE_NO_USER, "账号不存在");
            }
            String mobile = str(req, "mobile");
            if (mobile.isEmpty() || !mobile.equals(account.mobile)) {
                return error(CODE_WRONG_MOBILE, "手机号与账号绑定的不一致");
            }
            if (!useSmsCode(mobile, str(req, "smscode"))) {
                return wrongSmsCode();
            }
            account.password = str(req, "new_pwd");
            return ok(null);
        });
        s.route("/user/role/upload", r -> loggedIn(request(r)) == null ? notLoggedIn() : ok(null));
        s.route("/pay/order", r -> {
            JsonObject req = request(r);
            if (loggedIn(req) == null) {
                return notLoggedIn();
            }
            JsonObject order = req.has("orderinfo") && req.get("orderinfo").isJsonObject()
                    ? req.getAsJsonObject("orderinfo") : new JsonObject();
            String cpOrderId = str(order, "cp_order_id");
            if (cpOrderId.isEmpty()) {
                return error(CODE_BAD_REQUEST, "订单号为空");
            }
            JsonObject data = new JsonObject();
            // Order ids draw on the same counter as mem_id, so an order number and an account id
            // never repeat within one run.
            data.addProperty("order_id", "SO" + NEXT_ID.getAndIncrement());
            data.addProperty("status", paidOrders.contains(cpOrderId) ? 1 : 0);
            return ok(data);
        });
        page(s, "/web/usercenter", "用户中心");
        page(s, "/web/gift", "礼包中心");
        page(s, "/web/service", "客服中心");
        page(s, "/web/identify", "实名认证");
        page(s, "/web/wallet", "钱包");
    }

    /** A web page: its title and the fields of the request that opened it. */
    private static void page(StandInServer s, String path, String title) {
        s.route(path, r -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                    .append(title).append("</title></head><body><h1>").append(title).append("</h1><dl>");
            JsonObject req = request(r);
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                html.append("<dt>").append(escape(e.getKey())).append("</dt><dd>")
                        .append(escape(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()))
                        .append("</dd>");
            }
            return StandInServer.Answer.html(html.append("</dl></body></html>").toString());
        });
    }

    /** The request bean: the JSON in the form field "data" (empty when there is none). */
    private static JsonObject request(StandInServer.Request r) {
        String data = r.form().get("data");
        if (data == null || data.isEmpty()) {
            return new JsonObject();
        }
        JsonElement json = JsonParser.parseString(data);
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Account loggedIn(JsonObject req) {
        String username = tokens.get(str(req, "user_token"));
        return username == null ? null : accounts.get(username);
    }

    /** True when code is the one issued to mobile; the code is used up then. */
    private static boolean useSmsCode(String mobile, String code) {
        return !code.isEmpty() && smsCodes.remove(mobile, code);
    }

    private static StandInServer.Answer ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", CODE_OK);
        answer.addProperty("msg", "成功");
        if (data != null) {
            answer.add("data", data);
        }
        return StandInServer.Answer.json(answer.toString());
    }

    private static StandInServer.Answer error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return StandInServer.Answer.json(answer.toString());
    }

    private static StandInServer.Answer notLoggedIn() {
        return error(CODE_NOT_LOGGED_IN, "请先登录");
    }

    private static StandInServer.Answer wrongSmsCode() {
        return error(CODE_WRONG_SMS_CODE, "验证码错误");
    }

    private static String randomHex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return hex.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
