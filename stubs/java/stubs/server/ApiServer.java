// Stand-in for the app's backend (the maker's game server, not rebuilt): every endpoint the app calls, answered on
// 127.0.0.1 from the request and the state kept in memory (coins, red-packet tokens, rewards to double, sign-in days,
// configs, user properties, users, pull-back status per device).
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    /** Red-packet codes: coins of the packet and whether it is claimed through a video. Other codes give 100, no video. */
    private static final Map<String, int[]> RED_PACKETS = Map.of("3zvWvBOAvsGC", new int[]{1000, 0}, "5R31SXHuuUQ7", new int[]{300, 1});
    /** Base configs by id: 5 and 8 close-button seconds, 6 close-ad interval, 7 continue-button seconds. */
    private static final Map<String, String> BASE_CONFIGS = Map.of("5", "3", "6", "3", "7", "5", "8", "3");
    /** Base configs a test set, answered instead of BASE_CONFIGS' until the next server starts. */
    private static final Map<String, String> SET_BASE_CONFIGS = new ConcurrentHashMap<>();
    /** A/B groups of the server's tests, and its switches. */
    private static final Map<String, Object> SETTINGS = Map.of("qqReceiveABTest", false, "xxWithdrawAB", "1", "protocolSwitch", true);
    private static final int COINS_PER_YUAN = 1000;
    private static final int WITHDRAW_COINS = 10 * COINS_PER_YUAN;
    private static final int WALLPAPER_COINS = 2500;
    private static final long AD_INTERVAL_MS = 60_000;

    private interface Handler {
        Object answer(Matcher path, JSONObject body);
    }

    /** A refused request: answered with this HTTP status and {"msg": message}. */
    private static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Map<Pattern, Handler> handlers = new LinkedHashMap<>();

    private int coins;
    private final Map<String, String> tokenCodes = new HashMap<>();
    private boolean anyReceived;
    private final Map<Integer, Integer> floatRedPackets = new LinkedHashMap<>(Map.of(1, 50, 2, 100, 3, 200));
    private int passCoin;
    private int lastAward;
    private int signDays;
    private LocalDate lastSignDay;
    private int signAward;
    private boolean signDoubled;
    private boolean wallpaperAwarded;
    private final Map<String, Long> adShownAt = new HashMap<>();
    private final Map<String, Integer> userProperties = new HashMap<>();
    private String distinctId;
    private long startUpTime;
    private int remindVersionCode;
    private int adShownCount;
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Boolean> pulledBack = new HashMap<>();

    private ApiServer() {
        String currency = "currency-service-api/api/", activity = "scenead_activity_service/api/", tool = "tool-step-service/api/";
        on(currency + "isNewUser", (p, b) -> obj("newUser", !anyReceived));
        on(currency + "preReceive", (p, b) -> preReceive(b.getString("code")));
        on(currency + "receive", (p, b) -> receive(b.getString("token")));
        on(currency + "getRemain", (p, b) -> balance(0, null));
        on(currency + "getConfig", (p, b) -> {
            int[] packet = packet(b.getString("code"));
            return obj("code", b.getString("code"), "coin", packet[0], "watchAd", packet[1]);
        });
        on(currency + "(qqReceiveABTest|xxWithdrawAB)", (p, b) -> obj("abGroup", SETTINGS.get(p.group(1))));
        on(currency + "common/userProtocolConfig/switch", (p, b) -> data(obj("show", SETTINGS.get("protocolSwitch"))));
        on(currency + "commonUpdate/getLastUpdate", (p, b) -> data(obj("appVersionCode", remindVersionCode)));
        on(currency + "commonUpdate/insertRemind", (p, b) -> {
            remindVersionCode = b.getJSONObject("data").getIntValue("appVersionCode");
            return data(true);
        });
        on(currency + "user/info", (p, b) -> obj("userCoin", obj("coin", coins), "balance", yuan(coins)));
        on(activity + "floalred/queryFloatRedPacketInfo", (p, b) -> {
            List<Object> offers = new ArrayList<>();
            floatRedPackets.forEach((id, coin) -> offers.add(obj("id", id, "coin", coin)));
            return obj("floatRedPacket", offers);
        });
        on(activity + "floalred/awardFloatRedPacket", (p, b) -> {
            Integer coin = floatRedPackets.remove(b.getIntValue("id"));
            return award(coin == null ? 0 : coin);
        });
        on(activity + "floalred/awardDoubleFloadRed/(\\d+)", (p, b) -> doubleLastAward());
        on(activity + "ballcustom/queryCustomPassCoin/(\\d+)", (p, b) -> {
            passCoin = 20 + 10 * Integer.parseInt(p.group(1));
            return obj("id", Integer.parseInt(p.group(1)), "coin", passCoin);
        });
        on(activity + "ballcustom/awardCustomCoin", (p, b) -> {
            int coin = passCoin;
            passCoin = 0;
            return award(coin);
        });
        on(activity + "ballcustom/awardCustomDoubleCoin", (p, b) -> doubleLastAward());
        on(activity + "ballcustom/addBallUserProperty/(\\d+)", (p, b) -> property("ball", p.group(1)));
        on(activity + "virusgame/addVirusUserProperty/(\\d+)/(\\d+)", (p, b) -> property(p.group(1), p.group(2)));
        on(activity + "gamebaseconfig/queryBaseConfig/(\\w+)", (p, b) -> {
            String value = SET_BASE_CONFIGS.getOrDefault(p.group(1), BASE_CONFIGS.get(p.group(1)));
            if (value == null) throw new Refused(404, "no config " + p.group(1));
            return obj("configValue", value);
        });
        on(activity + "eliminatestars/signIn", (p, b) -> signIn());
        on(activity + "eliminatestars/signConfig", (p, b) -> {
            List<Integer> weekCoins = new ArrayList<>();
            for (int day = 1; day <= 7; day++) weekCoins.add(signCoins(day));
            return obj("signDays", signDays, "weekCoins", weekCoins);
        });
        on(activity + "eliminatestars/signDouble", (p, b) -> {
            if (signAward == 0 || signDoubled) throw new Refused(409, "no sign-in award to double");
            signDoubled = true;
            coins += signAward;
            return obj("coin", 2 * signAward);
        });
        on(activity + "eliminatestars/awardWallpaperCoin", (p, b) -> {
            if (wallpaperAwarded) throw new Refused(409, "wallpaper award already given");
            wallpaperAwarded = true;
            coins += WALLPAPER_COINS;
            return data(obj("usercoindetaildto", obj("operateCoin", WALLPAPER_COINS), "usercoindto", obj("coin", coins)));
        });
        // The app joins the position id and the request time (13 digits) with no separator.
        on("scenead_config_service/api/ad/isShowAd/(\\d+)(\\d{13})", (p, b) -> {
            long now = Long.parseLong(p.group(2));
            Long last = adShownAt.get(p.group(1));
            boolean show = last == null || now - last >= AD_INTERVAL_MS;
            if (show) adShownAt.put(p.group(1), now);
            return obj("isShow", show ? 1 : 0);
        });
        on("scenead_core_service/czwy/signInDouble", (p, b) -> {
            int amount = b.getIntValue("requestJson");
            if (amount <= 0) throw new Refused(400, "no amount to double");
            coins += amount;
            return obj("coin", 2 * amount);
        });
        on(tool + "tab", (p, b) -> data(List.of(obj("id", 1, "name", "游戏"), obj("id", 2, "name", "福利"))));
        on(tool + "startUp", (p, b) -> {
            if (distinctId == null) distinctId = UUID.randomUUID().toString();
            startUpTime = System.currentTimeMillis();
            return data(obj("distinctId", distinctId));
        });
        on(tool + "pageStartUpTime", (p, b) -> data(obj("startUpTime", startUpTime)));
        on(tool + "activityChannel/getActivityChannel", (p, b) ->
                data(obj("activityChannel", distinctId == null ? "" : "lucky", "isNewVer", true, "fakePage", false)));
        on(tool + "lucky/count", (p, b) -> data(adShownCount));
        on(tool + "lucky/adShown", (p, b) -> data(++adShownCount));
        on(tool + "pullback/status", (p, b) -> data(pulledBack.put(b.getJSONObject("data").getString("deviceId"), true) != null));
        on(tool + "account/checkManyUser", (p, b) -> {
            List<JSONObject> found = usersOf(b.getJSONObject("data").getString("wxOpenid"));
            return data(obj("isManyUser", found.size() > 1 ? 1 : 0, "userMessageDtos", found));
        });
        on(tool + "account/login", (p, b) -> login(b.getJSONObject("data")));
        on(tool + "account/changeTokenLogin", (p, b) -> {
            JSONObject request = b.getJSONObject("data");
            for (JSONObject user : usersOf(request.getString("wxOpenid"))) {
                if (user.getString("changeToken").equals(request.getString("changeToken"))) return session(user);
            }
            throw new Refused(401, "换号登录已失效");
        });
        on(tool + "account/logout", (p, b) -> data(sessions.remove(b.getJSONObject("data").getString("deviceId")) != null));
    }

    /** Starts a server with fresh state on a free port of 127.0.0.1 and returns its base URL. */
    public static String start() throws IOException {
        return start(0);
    }

    public static String start(int port) throws IOException {
        SET_BASE_CONFIGS.clear();
        ApiServer server = new ApiServer();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", server::serve);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Sets a base config (such as a countdown in seconds) for the servers running until the next one starts. */
    public static void setBaseConfig(String id, String value) {
        SET_BASE_CONFIGS.put(id, value);
    }

    /** Starts the server on the given port (default 8080) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println("ApiServer at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private void on(String path, Handler handler) {
        handlers.put(Pattern.compile(path), handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        // The raw target: a path that starts with "//" (as some of the app's URLs do) is no URI authority here.
        String path = exchange.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/+", "/").replaceFirst("^/", "");
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject body = text.isBlank() ? new JSONObject() : JSON.parseObject(text);
        int status = 200;
        Object answer;
        synchronized (this) {
            try {
                answer = route(path, body);
            } catch (Refused refused) {
                status = refused.status;
                answer = obj("msg", refused.getMessage());
            } catch (RuntimeException badRequest) {
                status = 400;
                answer = obj("msg", "bad request: " + badRequest);
            }
        }
        byte[] out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Object route(String path, JSONObject body) {
        for (Map.Entry<Pattern, Handler> entry : handlers.entrySet()) {
            Matcher matcher = entry.getKey().matcher(path);
            if (matcher.matches()) return entry.getValue().answer(matcher, body);
        }
        throw new Refused(404, "no endpoint " + path);
    }

    private static int[] packet(String code) {
        return RED_PACKETS.getOrDefault(String.valueOf(code), new int[]{100, 0});
    }

    private Object preReceive(String code) {
        String token = UUID.randomUUID().toString();
        tokenCodes.put(token, code);
        int[] packet = packet(code);
        return obj("token", token, "code", code, "watchAd", packet[1], "balance", yuan(packet[0]),
                "rewardWatchAdTip", packet[1] == 1 ? "看视频领取" : "", "adId", "", "checkCsj", false);
    }

    /** Credits the packet of a pre-received token once; a used or unknown token is refused. */
    private Object receive(String token) {
        if (!tokenCodes.containsKey(token)) throw new Refused(409, "红包已领取或不存在");
        String code = tokenCodes.remove(token);
        int packetCoins = packet(code)[0];
        coins += packetCoins;
        anyReceived = true;
        return balance(packetCoins, code);
    }

    /** The balance after an award (0: a plain query): yuan amounts as text, coins as numbers. */
    private Object balance(int awardCoins, String code) {
        return obj("balance", yuan(awardCoins == 0 ? coins : awardCoins), "remain", yuan(coins), "coin", awardCoins == 0 ? coins : awardCoins,
                "coinRemain", coins, "earnAgain", yuan(Math.max(0, WITHDRAW_COINS - coins)), "withdrawLimited", yuan(WITHDRAW_COINS),
                "type", coins >= WITHDRAW_COINS ? 2 : 1, "code", code);
    }

    private Object award(int coin) {
        if (coin <= 0) throw new Refused(409, "nothing to award");
        coins += coin;
        lastAward = coin;
        return obj("coin", coin, "multiple", 2, "showAd", true, "showDoubleBtn", true,
                "flowAdPosition", "101", "doubleAdPosition", "102", "continueAdPosition", "103");
    }

    /** Doubles the last coin award once. */
    private Object doubleLastAward() {
        if (lastAward == 0) throw new Refused(409, "no award to double");
        coins += lastAward;
        int doubled = 2 * lastAward;
        lastAward = 0;
        return obj("coin", doubled);
    }

    private Object property(String category, String value) {
        userProperties.put(category, Integer.parseInt(value));
        return obj("category", category, "value", userProperties.get(category));
    }

    private static int signCoins(int dayOfWeek) {
        return 50 * dayOfWeek;
    }

    /** Signs in once a day: the day count advances and the day's coins are credited; later calls that day repeat the answer. */
    private Object signIn() {
        LocalDate today = LocalDate.now();
        if (!today.equals(lastSignDay)) {
            lastSignDay = today;
            signDays++;
            signAward = signCoins((signDays - 1) % 7 + 1);
            signDoubled = false;
            coins += signAward;
        }
        int dayOfWeek = (signDays - 1) % 7 + 1;
        return obj("value", signAward, "sign", dayOfWeek, "succesSignDay", dayOfWeek, "mulriple", 2,
                "rmb", dayOfWeek == 7 ? yuan(COINS_PER_YUAN) : null, "rewardUnit", "现金豆", "windowName", "签到弹窗",
                "fromTitle", "签到", "coinFrom", "签到", "firstWeek", signDays <= 7, "rpAwardStatus", dayOfWeek == 7 ? 1 : 0,
                "showDouble", !signDoubled);
    }

    private List<JSONObject> usersOf(String openid) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : users) {
            if (user.getString("wxOpenid").equals(openid)) found.add(user);
        }
        return found;
    }

    /** Logs the device's user of the openid in, making it on its first login. */
    private Object login(JSONObject request) {
        String openid = request.getString("wxOpenid"), deviceId = request.getString("deviceId");
        if (openid == null || openid.isEmpty()) throw new Refused(400, "微信授权失败");
        for (JSONObject user : usersOf(openid)) {
            if (user.getString("deviceId").equals(deviceId)) return session(user);
        }
        JSONObject user = obj("userId", users.size() + 1, "wxOpenid", openid, "deviceId", deviceId,
                "nickName", request.getString("wxNickName"), "changeToken", UUID.randomUUID().toString());
        users.add(user);
        return session(user);
    }

    private Object session(JSONObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(user.getString("deviceId"), token);
        return data(obj("userId", user.getIntValue("userId"), "token", token));
    }

    private static String yuan(int coins) {
        return String.format(Locale.ROOT, "%.2f", coins / (double) COINS_PER_YUAN);
    }

    private static JSONObject data(Object data) {
        return obj("data", data);
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }
}
