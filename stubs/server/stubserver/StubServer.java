// Stand-in for the app's backend (the "shua-music" API and the recommend service's news), which can't be had.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * A JDK HTTP server that answers every path the loaders call in the app's envelope
 * {"code":0,"message":"","result":…}, from in-memory state per user (the userId header).
 * Run: java stubserver.StubServer PORT, and start the app with -Dwoaicaige.server=http://127.0.0.1:PORT/
 */
public class StubServer {

    /** A refused request: answered with this code and message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its query and form parameters, headers and user. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        HttpExchange ex;
        User u;

        String get(String key) {
            return p.getOrDefault(key, "");
        }

        int num(String key) {
            return p.containsKey(key) ? Integer.parseInt(p.get(key)) : 0;
        }
    }

    /** What the server keeps of one user. */
    static class User {
        String userId, nickName, photoUrl = "", wxCode, accessKey;
        User master;
        Map<String, Integer> total = new HashMap<>();
        List<Map<String, Object>> log = new ArrayList<>();
        int lastGold, lastWater, finishCount = 12;
        long seen = System.currentTimeMillis();
        List<Map<String, Object>> tasks = new ArrayList<>();
        Set<Integer> stagesClaimed = new HashSet<>(), cardsUsed = new HashSet<>(), synced = new HashSet<>();
        List<Map<String, Object>> coins = new ArrayList<>(), tickets = new ArrayList<>();
        List<String> groups = new ArrayList<>(), drawn;
        long roundAt;
        int lottoReward;
        boolean redBag;

        User(String userId) {
            this.userId = userId;
            nickName = "用户" + userId;
            for (int i = 1; i <= 4; i++) {
                tasks.add(map("taskId", i, "title", "浏览任务" + i, "desc", "浏览页面" + 30 * i + "秒",
                        "state", 0, "luck", i == 1, "h5Jump", "https://woaicaige.invalid/task/" + i,
                        "rewardMin", 10 * i, "rewardMax", 50 * i,
                        "extra", "{\"time\":" + 30 * i + ",\"inner\":true,\"jumpTimes\":" + (i - 1) + "}"));
                coins.add(map("index", i, "type", i % 2 + 1, "gold", 20 * i));
            }
            for (int i = 1; i <= finishCount; i++) {
                log.add(map("type", "dec", "desc", "猜对第" + (finishCount + 1 - i) + "首歌", "amount", 100, "time", seen - i * 60_000L));
            }
            total.put("dec", 100 * finishCount);
            tickets.add(map("id", "1", "rate", 10));
            tickets.add(map("id", "2", "rate", 20));
        }
    }

    static final int[] STAGES = {5, 10, 20, 30, 50, 100};
    static final int CARDS = 8;

    /** How long after the first group of a round the lotto draws, in ms. */
    public long drawDelay = 60_000;
    /** The newest version of the app. */
    public String latest = "1.0.0";

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on http://127.0.0.1:" + server.port() + "/");
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private StubServer(int port) throws IOException {
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> body;
        try {
            Req r = new Req();
            r.ex = ex;
            params(r.p, ex.getRequestURI().getRawQuery());
            params(r.p, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String userId = ex.getRequestHeaders().getFirst("userId");
            r.u = user(userId == null ? "" : userId);
            Function<Req, Object> route = routes.get(ex.getRequestURI().getPath().substring(1));
            if (route == null) {
                throw new Fail(404, "没有这个接口");
            }
            body = map("code", 0, "message", "", "result", route.apply(r));
        } catch (RuntimeException e) {
            body = map("code", e instanceof Fail ? ((Fail) e).code : 500, "message", e instanceof Fail ? e.getMessage() : "服务器错误");
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static void params(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private User user(String userId) {
        return users.computeIfAbsent(userId, User::new);
    }

    private static int total(User u, String type) {
        return u.total.getOrDefault(type, 0);
    }

    /** Adds to one of the user's totals (gold, water, rate, dec) and to its records. */
    private static int credit(User u, String type, int amount, String desc) {
        u.total.merge(type, amount, Integer::sum);
        u.log.add(0, map("type", type, "desc", desc, "amount", amount, "time", System.currentTimeMillis()));
        if (type.equals("gold")) {
            u.lastGold = amount;
        } else if (type.equals("water")) {
            u.lastWater = amount;
        }
        return amount;
    }

    /** The user's records of one type, newest first. */
    private static List<Map<String, Object>> records(User u, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : u.log) {
            if (item.get("type").equals(type)) {
                list.add(item);
            }
        }
        return list;
    }

    /** The user's total and records of one type older than lastTime (0: the newest), 10 at most. */
    private static Map<String, Object> page(User u, String type, long lastTime) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : records(u, type)) {
            if ((lastTime == 0 || (long) item.get("time") < lastTime) && list.size() < 10) {
                list.add(item);
            }
        }
        return map("total", total(u, type), "list", list, "lastTime", list.isEmpty() ? 0 : list.get(list.size() - 1).get("time"));
    }

    private static Map<String, Object> task(User u, int taskId) {
        for (Map<String, Object> task : u.tasks) {
            if (task.get("taskId").equals(taskId)) {
                return task;
            }
        }
        throw new Fail(1, "没有这个任务");
    }

    private static int stageStatus(User u, int i) {
        return u.stagesClaimed.contains(i + 1) ? 2 : u.finishCount >= STAGES[i] ? 1 : 0;
    }

    private static Map<String, Object> card(int cardId) {
        return map("amount", 100 * (cardId % 5 + 1), "cardNum", cardId % 4);
    }

    /** The lotto round, drawn once its time has come: six numbers, 100 gold per number hit. */
    private Map<String, Object> lotto(User u) {
        long now = System.currentTimeMillis(), drawAt = u.roundAt + drawDelay;
        if (u.drawn == null && !u.groups.isEmpty() && now >= drawAt) {
            List<String> balls = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                balls.add(String.format("%02d", i));
            }
            Collections.shuffle(balls);
            u.drawn = new ArrayList<>(balls.subList(0, 6));
            Collections.sort(u.drawn);
            int hits = 0;
            for (String group : u.groups) {
                for (String ball : group.split(",")) {
                    hits += u.drawn.contains(ball) ? 1 : 0;
                }
            }
            u.lottoReward = credit(u, "gold", hits * 100, "大乐透");
        }
        boolean open = u.drawn != null;
        return map("lottoNumers", u.groups, "correctNumbers", open ? u.drawn : new ArrayList<>(),
                "reward", open ? u.lottoReward : -1, "openTime", open || u.groups.isEmpty() ? 0 : (int) (drawAt - now));
    }

    private Map<String, Object> bind(Req r) {
        User master = users.get(r.get("masterId"));
        if (master == null || master.userId.isEmpty()) {
            throw new Fail(1, "邀请码不存在");
        } else if (master == r.u) {
            throw new Fail(2, "不能填写自己的邀请码");
        } else if (r.u.master != null) {
            throw new Fail(3, "已经填写过邀请码");
        }
        r.u.master = master;
        return map("userId", master.userId, "nickName", master.nickName, "photoUrl", master.photoUrl);
    }

    private List<Map<String, Object>> ranking() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : users.values()) {
            list.add(map("userId", u.userId, "nickName", u.nickName, "water", total(u, "water")));
        }
        list.sort((a, b) -> (int) b.get("water") - (int) a.get("water"));
        return list;
    }

    private void routes() {
        // config, invite link, shortcuts, banners, location
        routes.put("shua-music/app/common", r -> map("isShow", true, "ttDrawAdClickChance", true, "multiAdDistance", 6));
        routes.put("shua-music/invite/shareUrl", r -> map("url", "https://woaicaige.invalid/invite?code=" + r.u.userId));
        routes.put("shua-music/myPage/kingkong", r -> List.of(map("title", "邀请好友"), map("title", "我的水滴")));
        routes.put("shua-music/banner/list", r -> List.of(map("title", "大乐透"), map("title", "刮刮卡")));
        routes.put("bp/user/uploadLbs", r -> null);

        // credit: records, tickets that raise the compute ability
        routes.put("shua-music/user/getDecList", r -> page(r.u, "dec", Long.parseLong(r.get("lastTime"))));
        routes.put("shua-music/user/getRateList", r -> page(r.u, "rate", Long.parseLong(r.get("lastTime"))));
        routes.put("shua-music/user/rateDetail", r -> map("list", r.u.tickets));
        routes.put("shua-music/user/exchangeTicket", r -> {
            for (Map<String, Object> ticket : r.u.tickets) {
                if (ticket.get("id").equals(r.get("id"))) {
                    r.u.tickets.remove(ticket);
                    return credit(r.u, "rate", (int) ticket.get("rate"), "兑换券");
                }
            }
            throw new Fail(1, "兑换券不存在或已兑换");
        });

        // water drops
        routes.put("shua-music/water/double/reward", r -> credit(r.u, "water", r.u.lastWater > 0 ? r.u.lastWater : 10, "双倍水滴"));
        routes.put("shua-music/water/outline/income", r -> {
            int minutes = (int) Math.min(120, (System.currentTimeMillis() - r.u.seen) / 60_000);
            r.u.seen = System.currentTimeMillis();
            return credit(r.u, "water", minutes, "离线收益");
        });
        routes.put("shua-music/water/notEnough", r -> credit(r.u, "water", total(r.u, "water") < 100 ? 100 - total(r.u, "water") : 10, "水滴补给"));
        routes.put("shua-music/quit/notice", r -> {
            int n = 0;
            for (Map<String, Object> task : r.u.tasks) {
                n += task.get("state").equals(1) ? 1 : 0;
            }
            for (int i = 0; i < STAGES.length; i++) {
                n += stageStatus(r.u, i) == 1 ? 1 : 0;
            }
            return n > 0 ? "还有" + n + "个奖励没领取，确定要离开吗？" : "明天再来猜歌吧";
        });
        routes.put("shua-music/user/water/details", r -> page(r.u, "water", Long.parseLong(r.get("lastTime"))));
        routes.put("shua-music/rank/water/Message", r -> map("list", ranking()));
        routes.put("shua-music/rank/reward/win", r -> {
            List<Map<String, Object>> list = ranking();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get("userId").equals(r.u.userId)) {
                    return map("rank", i + 1);
                }
            }
            return null;
        });

        // gold: earnings, system messages, new-user award
        routes.put("shua-music/earningsPage/pageDetail", r -> map("goldAmount", total(r.u, "gold")));
        routes.put("shua-music/partner/earningsDetail", r -> map("goldAmount", total(r.u, "gold")));
        routes.put("shua-music/earningsPage/contributeRecordList", r -> {
            List<Map<String, Object>> gold = records(r.u, "gold");
            int size = r.num("pageSize"), from = Math.max(0, (r.num("pageIndex") - 1) * size);
            return gold.subList(Math.min(from, gold.size()), Math.min(from + size, gold.size()));
        });
        routes.put("walk/task/open/systemMessage", r -> r.u.synced.add(r.num("type")));
        routes.put("shua-music/app/redBag", r -> {
            if (r.u.redBag) {
                throw new Fail(1, "新人红包已领取");
            }
            r.u.redBag = true;
            return credit(r.u, "gold", 1000, "新人红包");
        });

        // invite
        routes.put("shua-music/friend/invitePage", r -> map("myMaster", r.u.master == null ? null
                : map("userId", r.u.master.userId, "nickName", r.u.master.nickName, "photoUrl", r.u.master.photoUrl)));
        routes.put("shua-music/friend/submitBound", this::bind);
        routes.put("shua-music/friend/invite", r -> {
            bind(r);
            return "绑定成功";
        });

        // lucky coins
        routes.put("shua-music/lucky/feed", r -> map("coins", r.u.coins));
        routes.put("shua-music/lucky/award/message", r -> map("type", r.num("type"), "num", r.num("num"),
                "gold", r.num("num") * (r.num("scanVideo") == 1 ? 2 : 1)));
        routes.put("shua-music/lucky/get/reward", r -> {
            for (Map<String, Object> coin : r.u.coins) {
                if (coin.get("index").equals(r.num("index"))) {
                    r.u.coins.remove(coin);
                    return credit(r.u, "gold", (int) coin.get("gold"), "幸运金币");
                }
            }
            throw new Fail(1, "金币已领取");
        });

        // news of the recommend service
        routes.put("api/news/", r -> {
            if (r.ex.getRequestHeaders().getFirst("base-key") == null) {
                throw new Fail(401, "缺少 base-key");
            }
            List<Map<String, Object>> news = new ArrayList<>();
            for (int i = 1; i <= 10; i++) {
                news.add(map("id", r.get("typeId") + "-" + i, "title", "新闻" + i));
            }
            return news;
        });

        // farm: version, task done, profile
        routes.put("shua-music/version/check", r -> latest.equals(r.ex.getRequestHeaders().getFirst("version"))
                ? map("force", -1) : map("force", 0, "version", latest, "url", "https://woaicaige.invalid/woaicaige-" + latest + ".apk"));
        routes.put("shua-music/task/business/finish", r -> {
            Map<String, Object> task = task(r.u, r.num("taskId"));
            if (!task.get("state").equals(0)) {
                throw new Fail(1, "任务已完成");
            }
            task.put("state", 1);
            return "任务完成";
        });
        routes.put("shua-music/user/message", r -> map("userId", r.u.userId, "nickName", r.u.nickName, "photoUrl", r.u.photoUrl));

        // user
        routes.put("shua-music/user/wxLogin", r -> {
            if (r.get("code").isEmpty()) {
                throw new Fail(1, "微信登录失败");
            }
            User u = null;
            for (User known : users.values()) {
                if (r.get("code").equals(known.wxCode)) {
                    u = known;
                }
            }
            if (u == null) {
                u = user(String.valueOf(10001 + users.size()));
                u.wxCode = r.get("code");
                u.accessKey = UUID.randomUUID().toString();
            }
            return map("userId", u.userId, "nickName", u.nickName, "photoUrl", u.photoUrl, "wxCode", u.wxCode, "accessKey", u.accessKey);
        });
        routes.put("shua-music/user/account", r -> map("nickName", r.u.nickName, "photoUrl", r.u.photoUrl,
                "dec", total(r.u, "dec"), "hashRate", total(r.u, "rate"), "goldAmount", total(r.u, "gold")));

        // song: tasks and song stages
        routes.put("shua-music/task/business/list", r -> {
            List<Map<String, Object>> stages = new ArrayList<>();
            for (int i = 0; i < STAGES.length; i++) {
                stages.add(map("id", i + 1, "target", STAGES[i], "status", stageStatus(r.u, i)));
            }
            return map("taskList", r.u.tasks, "musicReward", map("finishCount", r.u.finishCount, "list", stages));
        });
        routes.put("shua-music/task/business/reward", r -> {
            Map<String, Object> task = task(r.u, r.num("taskId"));
            if (!task.get("state").equals(1)) {
                throw new Fail(1, task.get("state").equals(0) ? "任务还没完成" : "已经领取过");
            }
            task.put("state", 2);
            int min = (int) task.get("rewardMin");
            return credit(r.u, "gold", min + (int) (Math.random() * ((int) task.get("rewardMax") - min + 1)), (String) task.get("title"));
        });
        routes.put("shua-music/music/stage/reward", r -> {
            int id = r.num("id");
            if (id < 1 || id > STAGES.length || stageStatus(r.u, id - 1) == 0) {
                throw new Fail(1, "条件未满足，快去猜歌");
            } else if (stageStatus(r.u, id - 1) == 2) {
                throw new Fail(2, "已经领取过");
            }
            r.u.stagesClaimed.add(id);
            return credit(r.u, "gold", STAGES[id - 1] * 10, "猜歌" + STAGES[id - 1] + "首");
        });
        routes.put("shua-music/reward/double", r -> {
            int amount = credit(r.u, "gold", r.u.lastGold > 0 ? r.u.lastGold : 50, "翻倍奖励");
            r.u.lastGold = 0;
            return amount;
        });

        // song: scratch cards
        routes.put("shua-music/card/list", r -> {
            List<Map<String, Object>> feed = new ArrayList<>();
            List<Integer> adArr = new ArrayList<>();
            for (int i = 1; i <= CARDS; i++) {
                if (!r.u.cardsUsed.contains(i)) {
                    feed.add(map("index", i, "desc", "第" + i + "张", "url", ""));
                    if (feed.size() > 3) {
                        adArr.add(i);
                    }
                }
            }
            return map("feed", feed, "adArr", adArr, "openTime", lotto(r.u).get("openTime"));
        });
        routes.put("shua-music/card/message", r -> card(r.num("cardId")));
        routes.put("shua-music/card/reward", r -> {
            int cardId = r.num("cardId");
            if (cardId < 1 || cardId > CARDS || !r.u.cardsUsed.add(cardId)) {
                throw new Fail(1, "这张卡已经刮过了");
            }
            Map<String, Object> card = card(cardId);
            return credit(r.u, "gold", (int) card.get("cardNum") > 0 ? (int) card.get("amount") : 0, "刮刮卡");
        });

        // song: lotto
        routes.put("shua-music/lotto/choose", r -> {
            List<String> balls = List.of(r.get("ballNum").split(","));
            if (new HashSet<>(balls).size() != 6 || !balls.stream().allMatch(ball -> ball.matches("[0-5][0-9]"))) {
                throw new Fail(1, "请选择6个不同的号码");
            }
            if (r.u.drawn != null) {
                r.u.groups = new ArrayList<>();
                r.u.drawn = null;
            }
            if (r.u.groups.size() >= 5) {
                throw new Fail(2, "今天已选满5注");
            }
            if (r.u.groups.isEmpty()) {
                r.u.roundAt = System.currentTimeMillis();
            }
            r.u.groups.add(r.get("ballNum"));
            return "选号成功";
        });
        routes.put("shua-music/lotto/open", r -> {
            if (r.u.groups.isEmpty()) {
                throw new Fail(1, "还没有选号");
            }
            return lotto(r.u);
        });
    }
}
