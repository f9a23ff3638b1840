package stubs.backend;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend server, for tests and the start command: the in-memory state
 * behind {@link BackendStandIn} (users, sessions, points and energy, like orders, the top and its
 * follow relations, deceivers, referrals and rewards, promo codes, purchases, lottery), and the
 * answer of each method computed from it. Answers carry exactly the keys that the app's
 * *ResultParser and parseFromJSON classes read; resultCode is the ordinal of the method's result
 * enum. The public methods below "Seeding" let a test prepare state.
 */
public class BackendState {

    public static final int START_POINTS = 50;
    public static final double ENERGY_MAX = 10;
    public static final int DAILY_BONUS = 10;
    public static final int POINTS_FOR_FOLLOW = 2;
    public static final int INVITER_BONUS_CRYSTALS = 20;
    public static final int INVITER_BONUS_ENERGY = 2;
    public static final double PUNISH_REWARD_ENERGY = 1;
    public static final double PUNISH_PENALTY_ENERGY = 2;
    public static final int RESTORE_PRICE_PER_ENERGY = 5;
    public static final int LOTTERY_TICKET_PRICE = 10;
    private static final int PAGE = 10;
    private static final long DAY_MS = 24L * 3600 * 1000;
    private static final long ENSURE_FOLLOW_AGAIN_MS = 3600L * 1000;
    private static final long NEW_USER_MS = 7 * DAY_MS;

    public static class User {
        public final int id;
        public long siteId;
        public String shortLink;
        public String userURL;
        public String name = "";
        public String avatarURL = "";
        public int posts;
        public int likePoints = START_POINTS;
        public int bonusLikePoints;
        public double energy = ENERGY_MAX;
        public final long created = System.currentTimeMillis();
        long lastBonusDay = -1;
        long boostUntil;
        long topUntil;
        String topName = "";
        int topPenalty;
        int sessionFollowers, totalFollowers, totalBoughtSeconds;
        final List<long[]> topPurchases = new ArrayList<>();
        boolean wasInTop;
        Integer inviterId;
        int earnedCrystals;
        final Set<String> usedPromos = new HashSet<>();
        int confirms;
        long lastConfirm;
        Integer pendingOrderId;
        public boolean fake;
        boolean donor;
        String pushToken;
        final List<Object[]> energyLog = new ArrayList<>();

        User(int id) {
            this.id = id;
        }
    }

    static class Order {
        int id, creatorId, needLikes, gotLikes, waitingLikes, complains;
        String code, userName, displayURL;
        long modified = System.currentTimeMillis();
        final Set<Integer> takenBy = new HashSet<>();

        boolean complete() {
            return gotLikes >= needLikes;
        }
    }

    static class Relation {
        long id;
        int followerId, targetId;
        long created = System.currentTimeMillis(), checkedAt;
        boolean deceived, punished, ensureAsked, suspectChecked;
    }

    static class ReferralLink {
        long relationId;
        int inviterId, referralId;
        long date = System.currentTimeMillis();
        final List<Object[]> consumed = new ArrayList<>();
    }

    /** id, name, title, referral crystals needed, crystals and energy for the inviter, rank. */
    private static final Object[][] REWARDS = {
            {1L, "bronze", "First steps", 10, 5, 1.0, 1},
            {2L, "silver", "Active referral", 50, 20, 3.0, 2},
            {3L, "gold", "Star referral", 200, 50, 10.0, 3}};
    /** seconds, price, takeOff. */
    private static final int[][] TOP_PRICES = {{3600, 50, 0}, {3 * 3600, 120, 20}, {24 * 3600, 800, 33}};
    /** id, crystals, energy price, hot, takeOff. */
    private static final int[][] EXCHANGE_PACKS = {{1, 10, 5, 0, 0}, {2, 50, 20, 1, 20}};
    /** level, energy from, additional bonus, transfer fee percents. */
    private static final int[][] ENERGY_LEVELS = {{1, 0, 0, 51}, {2, 25, 5, 40}, {3, 50, 10, 30}};
    private static final String[] NEWS = {"vk", "facebook", "twitter", "telegram", "tumblr"};

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Long, String> loginKeys = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Relation> relations = new ArrayList<>();
    private final List<ReferralLink> referrals = new ArrayList<>();
    private final Map<String, int[]> promoCodes = new HashMap<>();
    private final Map<String, Integer> promoUses = new HashMap<>();
    private final Set<String> purchaseTokens = new HashSet<>();
    private final Map<String, String[]> properties = new LinkedHashMap<>();
    private final Map<String, Integer> news = new LinkedHashMap<>();
    private final Set<String> blockedDevices = new HashSet<>();
    private final List<int[]> tickets = new ArrayList<>();
    private final List<Object[]> prizes = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private int nextUserId = 1, nextOrderId = 1, nextTicketId = 1, nextPrizeId = 1;
    private long nextRelationId = 1, nextEnergyTxId = 1;
    private int minAppBuild;
    private int earnDelaySeconds = 2;

    public BackendState(String siteUrl) {
        String site = siteUrl.endsWith("/") ? siteUrl.substring(0, siteUrl.length() - 1) : siteUrl;
        property("core", "order_size_limits", "{\"min\":4,\"max\":10000}");
        property("core", "like_order_coefficient", "4");
        property("core", "min_transfer_points_value", "101");
        property("core", "points_transfer_fee_percent", "51");
        property("core", "top_penalty_value", "3");
        property("core", "max_complains_for_order", "25");
        property("core", "is_enabled_post_tools", "true");
        property("core", "hide_top_statistics_button", "false");
        property("core", "top_subscribe_timeout_millis", "0");
        property("core", "top_unsubscribe_timeout_millis", "0");
        property("core", "use_web_view_energy_screen", "false");
        property("core", "energy_levels_html_url", "about:blank");
        // in two groups (space-separated): the web view's sign-in reads it after loading web_view_authentication alone
        property("core web_view_authentication", "test_devices", "");
        property("ads", "tapjoy_app_id", "standin-tapjoy-app");
        property("ads", "ad_colony_app_id", "standin-adcolony-app");
        property("ads", "ad_colony_zone_id", "standin-adcolony-zone");
        property("ads", "ad_colony_amount_of_reward_crystals", "5");
        property("ads", "ads_frequency", "6");
        property("web_view_authentication", "web_view_authentication_links",
                "{\"startURL\":\"" + site + "/accounts/login/\",\"finishURL\":\"" + site + "/\"}");
        property("web_view_authentication", "web_view_authentication_cookies",
                "{\"" + site + "/\":[\"lang=en; path=/\"]}");
        property("web_view_authentication", "web_view_useragent",
                "Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile");
        for (String name : NEWS) news.put(name, 0);
    }

    private void property(String group, String name, String value) {
        properties.put(name, new String[]{group, value});
    }

    // ==================================================================== Seeding

    /** A user known to the backend without a login of theirs (a top user, an inviter, a transfer target). */
    public synchronized User addUser(long siteId, String userName) {
        User user = userBySiteId(siteId);
        if (user == null) {
            user = new User(nextUserId++);
            user.siteId = siteId;
            users.put(user.id, user);
        }
        user.shortLink = userName;
        user.userURL = userName;
        user.name = userName;
        return user;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized User userBySiteId(long siteId) {
        for (User user : users.values()) if (user.siteId == siteId) return user;
        return null;
    }

    public synchronized void addPoints(int userId, int points) {
        users.get(userId).likePoints += points;
    }

    /** Crystals the user earned by tasks (their balance grows too), as their inviter's rewards count them. */
    public synchronized void addEarnedCrystals(int userId, int crystals) {
        earn(users.get(userId), crystals);
    }

    public synchronized void setEnergy(int userId, double energy) {
        users.get(userId).energy = energy;
    }

    public synchronized void setFake(int userId, boolean fake) {
        users.get(userId).fake = fake;
    }

    public synchronized void addPromoCode(String code, int likePoints, int maxUses, boolean active) {
        promoCodes.put(code, new int[]{likePoints, maxUses, active ? 1 : 0});
    }

    /** A follow relation of follower to target that the follower broke: the follower is target's deceiver. */
    public synchronized void addDeceiver(int targetUserId, int deceiverUserId) {
        Relation relation = relation(deceiverUserId, targetUserId);
        if (relation == null) relation = newRelation(deceiverUserId, targetUserId);
        relation.deceived = true;
    }

    public synchronized void putInTop(int userId, int seconds, String topName) {
        enterTop(users.get(userId), seconds, 0, topName);
    }

    public synchronized int addOrder(int creatorId, String code, String userName, int needLikes) {
        return newOrder(creatorId, code, userName, "", needLikes).id;
    }

    /** Likes an order got from other users (enough of them complete it). */
    public synchronized void addLikes(int orderId, int likes) {
        for (Order order : orders) if (order.id == orderId) order.gotLikes += likes;
    }

    /** The ids of a user's orders, oldest first; complete ones when complete, else the others. */
    public synchronized List<Integer> orderIds(int creatorId, boolean complete) {
        List<Integer> ids = new ArrayList<>();
        for (Order order : orders) if (order.creatorId == creatorId && order.complete() == complete) ids.add(order.id);
        return ids;
    }

    public synchronized void setProperty(String name, String value) {
        String[] old = properties.get(name);
        property(old == null ? "core" : old[0], name, value);
    }

    public synchronized void setMinAppBuild(int build) {
        minAppBuild = build;
    }

    public synchronized void blockDevice(String deviceId) {
        blockedDevices.add(deviceId);
    }

    /** Forgets the sessions of a user: their next authenticated call gets 401. */
    public synchronized void expireSessions(int userId) {
        sessions.values().removeIf(id -> id == userId);
    }

    public synchronized void setEarnDelaySeconds(int seconds) {
        earnDelaySeconds = seconds;
    }

    public synchronized void addNews(String counterName) {
        news.merge(counterName, 1, Integer::sum);
    }

    /** Draws the lottery: the biggest ticket wins the bank as a prize; the tickets are spent. */
    public synchronized void drawLottery() {
        if (tickets.isEmpty()) return;
        int[] best = tickets.get(0);
        int bank = 0;
        for (int[] ticket : tickets) {
            bank += ticket[2];
            if (ticket[2] > best[2]) best = ticket;
        }
        prizes.add(new Object[]{nextPrizeId++, best[1], System.currentTimeMillis(),
                "LOTTERY-" + UUID.randomUUID().toString().substring(0, 8), bank, false});
        tickets.clear();
    }

    // ==================================================================== Sessions

    public synchronized User sessionUser(JSONObject request) {
        Object data = request.get("sessionData");
        if (!(data instanceof JSONObject)) return null;
        Integer userId = sessions.get(String.valueOf(((JSONObject) data).get("sessionIdentifier")));
        Object claimed = ((JSONObject) data).get("userId");
        return userId != null && claimed != null && userId.toString().equals(claimed.toString())
                ? users.get(userId) : null;
    }

    public synchronized Map<String, String[]> properties() {
        return new LinkedHashMap<>(properties);
    }

    private int intProperty(String name) {
        return Integer.parseInt(properties.get(name)[1].trim());
    }

    private int orderLimit(String key, int defValue) {
        Object json = JSONValue.parse(properties.get("order_size_limits")[1]);
        return json instanceof JSONObject && ((JSONObject) json).get(key) instanceof Number
                ? ((Number) ((JSONObject) json).get(key)).intValue() : defValue;
    }

    // ==================================================================== Answers

    /**
     * The answer to one call. method: the name without leading or trailing slashes; me: the
     * session's user, null for methods without a session; appVersion: the Client-App-Version header.
     */
    public synchronized JSONObject answer(String method, JSONObject req, User me, String appVersion) {
        switch (method) {
            // ---------------------------------------------------------------- login and common
            case "login/status/generate": {
                JSONObject data = json(req, "registrationData");
                String key = "Sociali-" + UUID.randomUUID().toString().substring(0, 8);
                loginKeys.put(number(data, "siteUserId").longValue(), key);
                return result(0).with("statusText", key);
            }
            case "login/confirm":
                return confirmLogin(json(req, "confirmLoginData"), appVersion);
            case "common/check/backend/version": {
                int build = build(appVersion);
                return build < minAppBuild ? result(1).with("appVersions", appVersions(build)) : result(0);
            }
            case "common/client/app/properties": {
                Set<String> groups = new HashSet<>();
                for (Object group : array(json(req, "groupScope"), "groups")) {
                    groups.add(String.valueOf(((JSONObject) group).get("title")));
                }
                JSONArray list = new JSONArray();
                int id = 1;
                for (Map.Entry<String, String[]> entry : properties.entrySet()) {
                    if (groups.isEmpty() || !Collections.disjoint(groups, Arrays.asList(entry.getValue()[0].split(" ")))) {
                        list.add(obj("id", id, "name", entry.getKey(), "value", entry.getValue()[1]));
                    }
                    id++;
                }
                return result(0).with("propertiesContainer", obj("appProperties", list));
            }
            case "common/tip/get": {
                String language = String.valueOf(json(req, "userLanguage").get("languageCode"));
                String[] tips = "ru".equals(language)
                        ? new String[]{"Заходите каждый день за бонусом.", "Место в топе приносит подписчиков."}
                        : new String[]{"Come back every day for the daily bonus.", "A place in the top brings followers.",
                        "Invite friends: their crystals earn you rewards."};
                int day = (int) (System.currentTimeMillis() / DAY_MS);
                return result(0).with("dailyTip", obj("id", day % tips.length + 1, "text", tips[day % tips.length]));
            }
            case "common/news/refresh":
                return result(0).with("newsCounters", newsCounters());
            case "common/access":
                return result(0).with("accessLevelProperties", accessLevel(number(req, "accessLevel").intValue()));
            case "common/log/add":
            case "common/log/authenticated/add":
                logs.add(String.valueOf(req.get("userLog")));
                return result(0);
            case "common/push/send/token":
                me.pushToken = String.valueOf(json(req, "token").get("token"));
                return result(0);
            case "common/user/stats/update":
                applyUserStats(me, json(req, "userStats"));
                return result(0);
            case "common/points/get":
                return result(0).with("pointsData", points(me));
            case "common/user/access/get":
                return result(0).with("userAccessLevelProperties", userAccess(me));
            case "common/backend/user/data":
                return result(0).with("backendUserData", backendUserData(me));
            case "common/bonus/check":
                return result(0).with("dailyBonusState", dailyBonus(me));
            case "common/bonus/get": {
                if (!canGetBonus(me)) return result(1).with("dailyBonusState", dailyBonus(me));
                int bonus = DAILY_BONUS + accessProperties(me)[4];
                me.lastBonusDay = today();
                earn(me, bonus);
                me.bonusLikePoints += bonus;
                return result(0).with("afterGetDailyBonusPack", obj("gotBonusLikePoints", bonus,
                        "pointsData", points(me), "dailyBonusState", dailyBonus(me)));
            }
            case "common/promo/use":
                return usePromo(me, String.valueOf(json(req, "promoCode").get("code")).trim());
            case "common/points/transfer":
                return transfer(me, json(req, "request"));
            case "common/points/energy/stats/get":
                return result(0).with("stats", energyStats(me));
            case "common/energy/level/get":
                return result(0).with("userEnergyLevel", energyLevel(me));
            // ---------------------------------------------------------------- energy
            case "energy/restore": {
                if (me.energy >= ENERGY_MAX) return result(2).with("userPointsData", points(me));
                int price = restorePrice(me);
                if (me.likePoints < price) return result(1).with("userPointsData", points(me));
                me.likePoints -= price;
                changeEnergy(me, ENERGY_MAX - me.energy, "restore");
                return result(0).with("userPointsData", points(me));
            }
            case "energy/exchange/get/pack": {
                JSONArray items = new JSONArray();
                for (int[] pack : EXCHANGE_PACKS) {
                    items.add(obj("id", (long) pack[0], "rank", pack[0], "title", pack[1] + " crystals",
                            "description", "Exchange " + pack[2] + " energy for " + pack[1] + " crystals",
                            "crystalsAmount", pack[1], "energyPrice", pack[2], "isHotValue", pack[3] == 1,
                            "takeOff", pack[4]));
                }
                return result(0).with("pack", obj("items", items));
            }
            case "energy/to/crystals/exchange": {
                long packId = number(json(req, "packId"), "packId").longValue();
                for (int[] pack : EXCHANGE_PACKS) {
                    if (pack[0] != packId) continue;
                    if (me.energy < pack[2]) return result(1).with("userPointsData", points(me));
                    changeEnergy(me, -pack[2], "exchange");
                    me.likePoints += pack[1];
                    return result(0).with("afterExchangeEnergyPack", obj("gotCrystals", pack[1],
                            "spentEnergy", (double) pack[2], "userPointsData", points(me)));
                }
                throw new IllegalArgumentException("No such pack: " + packId);
            }
            // ---------------------------------------------------------------- earnings
            case "earnings/likes/auto/task/take":
                return takeTask(me, Boolean.TRUE.equals(json(req, "earningDetails").get("includeFollowTasks")));
            case "earnings/likes/auto/confirm":
                return confirmTask(me, json(req, "unconfirmedTask"));
            case "earnings/top/report": {
                for (Object item : array(json(req, "reports"), "reports")) {
                    JSONObject report = (JSONObject) item;
                    Relation relation = relation(me.id, number(json(report, "task"), "userId").intValue());
                    if (relation == null) continue;
                    int state = number(report, "state").intValue();
                    if (state == 0) {
                        relation.checkedAt = System.currentTimeMillis();
                        relation.ensureAsked = false;
                    }
                    if (state == 1) relation.deceived = true;
                }
                return result(0).with("pointsData", points(me));
            }
            case "earnings/followers/top/confirm/follow": {
                User target = users.get(number(req, "targetUserId").intValue());
                if (target == null || target == me || !inTop(target)) return result(2);
                if (relation(me.id, target.id) != null) return result(1);
                newRelation(me.id, target.id);
                target.sessionFollowers++;
                target.totalFollowers++;
                earn(me, POINTS_FOR_FOLLOW);
                return result(0).with("userPointsData", obj("pointsData", points(me),
                        "gotLikePoints", POINTS_FOR_FOLLOW, "penalties", target.topPenalty));
            }
            case "earnings/followers/top/confirm/unfollow": {
                Relation relation = relation(me.id, number(json(req, "target"), "targetUserId").intValue());
                if (relation == null || relation.deceived) return result(1);
                int penalty = users.get(relation.targetId).topPenalty;
                if (me.likePoints < penalty) return result(2).with("userPointsData", points(me));
                me.likePoints -= penalty;
                relations.remove(relation);
                return result(0).with("userPointsData", points(me));
            }
            case "earnings/followers/top/redeem/follow": {
                Relation relation = relation(me.id, number(json(req, "target"), "targetUserId").intValue());
                if (relation != null && !relation.deceived) return result(1);
                if (relation == null) relation = newRelation(me.id, number(json(req, "target"), "targetUserId").intValue());
                relation.deceived = false;
                relation.punished = false;
                relation.checkedAt = System.currentTimeMillis();
                return result(0).with("pointsData", points(me));
            }
            case "earnings/followers/top/suspects/get": {
                List<Relation> suspects = suspects(me);
                if (suspects.isEmpty()) {
                    for (Relation relation : relations) if (relation.targetId == me.id) relation.suspectChecked = false;
                    suspects = suspects(me);
                }
                JSONArray list = new JSONArray();
                for (Relation relation : suspects.subList(0, Math.min(PAGE, suspects.size()))) {
                    list.add(obj("id", (long) relation.followerId, "userURL", users.get(relation.followerId).shortLink));
                }
                return result(0).with("suspiciousFollowersPack", obj("suspects", list));
            }
            case "earnings/followers/top/suspects/report": {
                JSONArray found = new JSONArray();
                for (Object item : array(json(req, "pack"), "suspectStates")) {
                    JSONObject state = (JSONObject) item;
                    Relation relation = relation(number(state, "userId").intValue(), me.id);
                    if (relation == null || relation.deceived) continue;
                    relation.suspectChecked = true;
                    if (number(state, "status").intValue() == 1) {
                        relation.deceived = true;
                        found.add(deceiver(relation));
                    }
                }
                return result(0).with("afterReportSuspectsPack", obj("totalSuspectsRemains", suspects(me).size(),
                        "deceiversFound", found.size(), "deceivers", found));
            }
            // ---------------------------------------------------------------- like orders
            case "likes/orders/create":
                return createOrder(me, json(json(req, "createLikeOrderParam"), "likeBid"));
            case "likes/orders/get": {
                int criteria = number(req, "likeOrderCriteria").intValue();
                JSONArray list = new JSONArray();
                for (Order order : orders) {
                    if (order.creatorId == me.id && (criteria == 2 || order.complete() == (criteria == 1))) {
                        list.add(likeOrder(order));
                    }
                }
                return list.isEmpty() ? result(1) : result(0).with("likeOrders", list);
            }
            case "likes/orders/cancel": {
                Order order = myOrder(me, req);
                if (order != null && !order.complete()) {
                    me.likePoints += (order.needLikes - order.gotLikes) * intProperty("like_order_coefficient");
                    orders.remove(order);
                }
                return result(0).with("pointsData", points(me));
            }
            case "likes/orders/complete/delete": {
                Order order = myOrder(me, req);
                if (order != null && order.complete()) orders.remove(order);
                return result(0);
            }
            case "likes/orders/complete/list/delete": {
                int amount = number(req, "amountToDelete").intValue();
                for (Order order : new ArrayList<>(orders)) {
                    if (amount > 0 && order.creatorId == me.id && order.complete()) {
                        orders.remove(order);
                        amount--;
                    }
                }
                return result(0);
            }
            case "likes/orders/check": {
                String code = String.valueOf(json(req, "postLink").get("code"));
                for (Order order : orders) {
                    if (order.creatorId == me.id && !order.complete() && order.code.equals(code)) {
                        return result(0).with("likerOrder", likeOrder(order));
                    }
                }
                return result(1);
            }
            case "likes/orders/validate": {
                Order order = myOrder(me, req);
                if (order != null) order.modified = System.currentTimeMillis();
                return result(0);
            }
            case "likes/orders/complain": {
                for (Order order : orders) {
                    if (order.id == number(req, "orderId").intValue()) order.complains++;
                }
                return result(0);
            }
            // ---------------------------------------------------------------- purchases
            case "purchase/products/get":
                return result(0).with("products", products());
            case "purchase/confirm":
                return confirmPurchase(me, json(req, "purchaseData"));
            // ---------------------------------------------------------------- top
            case "top/get/users": {
                JSONArray list = new JSONArray();
                for (User user : users.values()) {
                    if (!inTop(user)) continue;
                    Relation relation = relation(me.id, user.id);
                    list.add(obj("id", user.id, "userShortLink", user.shortLink, "avatarURL", user.avatarURL,
                            "topUserSettings", topSettings(user), "remainsToBeInTopSeconds", remainsInTop(user),
                            "followStats", followStats(user), "isFollowedByOwner", relation != null && !relation.deceived));
                }
                return result(0).with("topUsers", list);
            }
            case "top/prices/get":
                return result(0).with("topPricesPack", topPrices());
            case "top/check/state":
                return result(0).with("userTopState", topState(me));
            case "top/buy":
                return buyTop(me, json(req, "buyPlaceInTopParam"));
            case "top/get/follow/list": {
                long last = number(json(req, "lastRelationId"), "id").longValue();
                List<Relation> mine = new ArrayList<>();
                for (Relation relation : relations) if (relation.followerId == me.id && !relation.deceived) mine.add(relation);
                JSONArray list = new JSONArray();
                boolean[] flags = page(mine, last, list, relation -> obj("relationId", relation.id,
                        "followTask", followTask(users.get(relation.targetId)),
                        "avatarURL", users.get(relation.targetId).avatarURL,
                        "penalties", users.get(relation.targetId).topPenalty));
                return result(0).with("followedUsersPack", obj("followedUsers", list,
                        "hasPrevious", flags[0], "hasNext", flags[1]));
            }
            case "top/get/deceived/list": {
                long last = number(json(req, "lastRelationId"), "id").longValue();
                List<Relation> mine = new ArrayList<>();
                for (Relation relation : relations) if (relation.followerId == me.id && relation.deceived) mine.add(relation);
                JSONArray list = new JSONArray();
                boolean[] flags = page(mine, last, list, relation -> obj("relationId", relation.id,
                        "followTask", followTask(users.get(relation.targetId)),
                        "avatarURL", users.get(relation.targetId).avatarURL,
                        "energy", relation.punished ? PUNISH_PENALTY_ENERGY : 0.0,
                        "name", users.get(relation.targetId).name));
                return result(0).with("deceivedUsersPack", obj("deceivedUsers", list,
                        "hasPrevious", flags[0], "hasNext", flags[1]));
            }
            case "top/deceivers/get": {
                long last = number(json(req, "lastDeceiverId"), "id").longValue();
                List<Relation> mine = new ArrayList<>();
                for (Relation relation : relations) {
                    if (relation.targetId == me.id && relation.deceived && !relation.punished) mine.add(relation);
                }
                mine.sort((a, b) -> Integer.compare(a.followerId, b.followerId));
                JSONArray list = new JSONArray();
                JSONArray rest = new JSONArray();
                boolean hasPrevious = false;
                for (Relation relation : mine) {
                    if (relation.followerId <= last) hasPrevious = true;
                    else (list.size() < PAGE ? list : rest).add(deceiver(relation));
                }
                return result(0).with("deceivedUsersPack", obj("deceivers", list,
                        "hasPrevious", hasPrevious, "hasNext", !rest.isEmpty()));
            }
            case "top/deceivers/punish": {
                Relation relation = relation(number(json(req, "target"), "targetUserId").intValue(), me.id);
                if (relation == null || !relation.deceived) throw new IllegalArgumentException("Not a deceiver");
                if (relation.punished) return result(1);
                relation.punished = true;
                changeEnergy(me, PUNISH_REWARD_ENERGY, "punishment");
                changeEnergy(users.get(relation.followerId), -PUNISH_PENALTY_ENERGY, "penalty");
                return result(0).with("afterPunishPack", obj("gotEnergy", PUNISH_REWARD_ENERGY, "gotPoints", 0,
                        "userPointsData", points(me), "penaltyForDeceiver", PUNISH_PENALTY_ENERGY));
            }
            // ---------------------------------------------------------------- referrals
            case "referral/specify/inviter":
                return specifyInviter(me, number(json(req, "inviter"), "id").longValue());
            case "referral/get": {
                long last = number(json(req, "lastId"), "id").longValue();
                return result(0).with("referralsPack", referralsPack(me, last));
            }
            case "referral/inviter/data": {
                long last = number(json(req, "lastId"), "id").longValue();
                JSONArray rewards = new JSONArray();
                for (Object[] reward : REWARDS) rewards.add(reward(reward));
                return result(0).with("inviterData", obj("referralsPack", referralsPack(me, last),
                        "inviterStats", inviterStats(me), "rewards", rewards));
            }
            case "referral/rewards/get": {
                ReferralLink link = referralOf(me, number(json(req, "referralId"), "id").longValue());
                JSONArray consumed = new JSONArray();
                JSONArray further = new JSONArray();
                if (link != null) {
                    for (Object[] item : link.consumed) {
                        consumed.add(obj("gotCrystals", item[1], "gotEnergy", item[2], "consumptionTime", item[3]));
                    }
                    for (Object[] reward : REWARDS) {
                        if (!isConsumed(link, (Long) reward[0])) further.add(rewardFor(link, reward));
                    }
                }
                return result(0).with("rewardsForReferralPack", obj("consumedRewards", consumed, "furtherRewards", further));
            }
            case "referral/reward/consume": {
                JSONObject param = json(req, "rewardForReferral");
                ReferralLink link = referralOf(me, number(param, "referralId").longValue());
                long rewardId = number(param, "rewardId").longValue();
                Object[] reward = null;
                for (Object[] item : REWARDS) if (item[0].equals(rewardId)) reward = item;
                if (link == null || reward == null) throw new IllegalArgumentException("No such referral or reward");
                if (isConsumed(link, rewardId)) return result(1);
                if (users.get(link.referralId).earnedCrystals < (Integer) reward[3]) return result(2);
                link.consumed.add(new Object[]{rewardId, reward[4], reward[5], System.currentTimeMillis()});
                me.likePoints += (Integer) reward[4];
                changeEnergy(me, (Double) reward[5], "referral");
                return result(0).with("afterRewardPack", obj("userPointsData", points(me), "referral", referral(link)));
            }
            case "referrals/delete": {
                ReferralLink link = referralOf(me, number(json(req, "referralId"), "id").longValue());
                if (link != null) referrals.remove(link);
                return result(0);
            }
            // ---------------------------------------------------------------- lottery
            case "lottery/state/get": {
                int bank = 0;
                for (int[] ticket : tickets) bank += ticket[2];
                return result(0).with("lotteryState", obj("pointsInBank", bank, "remainsSecondsToEnd", secondsToNextDay()));
            }
            case "lottery/ticket/get":
                return result(0).with("tickets", tickets(me));
            case "lottery/ticket/buy": {
                if (me.likePoints < LOTTERY_TICKET_PRICE) return result(1).with("userPointsData", points(me));
                me.likePoints -= LOTTERY_TICKET_PRICE;
                tickets.add(new int[]{nextTicketId++, me.id, LOTTERY_TICKET_PRICE});
                return result(0).with("afterBuyTicketPack", obj("tickets", tickets(me), "pointsData", points(me)));
            }
            case "lottery/prizes/get": {
                JSONArray list = new JSONArray();
                for (Object[] prize : prizes) {
                    if (prize[1].equals(me.id)) {
                        list.add(obj("id", prize[0], "lotteryDate", prize[2], "place", 1, "isPrizeConsumed", prize[5],
                                "promoCodePrize", obj("id", prize[0], "code", prize[3], "pointsAmount", prize[4])));
                    }
                }
                return result(0).with("prizes", obj("prizes", list));
            }
            case "lottery/prizes/consume": {
                JSONObject strategy = json(req, "consumptionStrategy");
                Integer only = number(strategy, "strategy").intValue() == 1
                        ? number(json(strategy, "prizeId"), "id").intValue() : null;
                for (Object[] prize : prizes) {
                    if (prize[1].equals(me.id) && !(Boolean) prize[5] && (only == null || only.equals(prize[0]))) {
                        prize[5] = true;
                        me.likePoints += (Integer) prize[4];
                    }
                }
                return result(0);
            }
            default:
                return null;
        }
    }

    // ==================================================================== Login

    private JSONObject confirmLogin(JSONObject data, String appVersion) {
        JSONObject credentials = json(data, "credentials");
        JSONObject stats = json(data, "userStats");
        int build = build(appVersion);
        if (build < minAppBuild) return result(2).with("appVersions", appVersions(build));
        long siteId = number(credentials, "userSiteId").longValue();
        String key = loginKeys.get(siteId);
        if (key == null || !key.equals(credentials.get("securedKey"))) return result(1);
        if (blockedDevices.contains(String.valueOf(stats.get("deviceId")))) return result(3);
        loginKeys.remove(siteId);
        String userURL = String.valueOf(credentials.get("userURL"));
        User me = userBySiteId(siteId);
        if (me == null) me = addUser(siteId, shortName(userURL));
        me.userURL = userURL;
        me.shortLink = shortName(userURL);
        applyUserStats(me, stats);
        String session = UUID.randomUUID().toString();
        sessions.put(session, me.id);
        return result(0).with("sessionData", obj(
                "sessionData", obj("sessionIdentifier", session, "userId", me.id, "isFake", me.fake),
                "newsCountersContainer", newsCounters(),
                "topPricesPack", topPrices(),
                "backendUserData", backendUserData(me),
                "referralStatus", obj("canSpecifyInviter", me.inviterId == null && isNew(me))));
    }

    private void applyUserStats(User me, JSONObject stats) {
        if (stats.get("name") != null) me.name = String.valueOf(stats.get("name"));
        if (stats.get("avatarURL") != null) me.avatarURL = String.valueOf(stats.get("avatarURL"));
        if (stats.get("countersData") instanceof JSONObject) {
            me.posts = number((JSONObject) stats.get("countersData"), "posts").intValue();
        }
    }

    private static int build(String appVersion) {
        if (appVersion == null) return 0;
        String digits = appVersion.substring(appVersion.lastIndexOf('-') + 1).replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private JSONObject appVersions(int build) {
        return obj("clientAppVersion", build, "serverAppVersion", minAppBuild);
    }

    private static String shortName(String link) {
        String name = link.replaceAll("/+$", "");
        return name.substring(name.lastIndexOf('/') + 1);
    }

    private boolean isNew(User user) {
        return System.currentTimeMillis() - user.created < NEW_USER_MS;
    }

    // ==================================================================== Points and energy

    private JSONObject points(User user) {
        return obj("likePoints", user.likePoints, "bonusLikePoints", user.bonusLikePoints, "energy", user.energy);
    }

    /** Crystals the user earned (tasks, follows, bonus): they count for the inviter's rewards. */
    private void earn(User user, int crystals) {
        user.likePoints += crystals;
        user.earnedCrystals += crystals;
    }

    private void changeEnergy(User user, double delta, String domain) {
        user.energy += delta;
        user.energyLog.add(new Object[]{nextEnergyTxId++, System.currentTimeMillis(), domain, delta});
    }

    private int restorePrice(User user) {
        return (int) Math.ceil(Math.max(0, ENERGY_MAX - user.energy) * RESTORE_PRICE_PER_ENERGY);
    }

    private JSONObject energyDelta(User user) {
        double sum = 0;
        for (Object[] tx : user.energyLog) if ((Long) tx[1] / DAY_MS == today()) sum += (Double) tx[3];
        return obj("value", Math.abs(sum), "isIncreased", sum >= 0);
    }

    private JSONObject energyStats(User user) {
        Map<Long, JSONArray> days = new LinkedHashMap<>();
        for (Object[] tx : user.energyLog) {
            days.computeIfAbsent((Long) tx[1] / DAY_MS, day -> new JSONArray())
                    .add(obj("id", tx[0], "domain", tx[2], "energy", tx[3]));
        }
        JSONArray transactions = new JSONArray();
        for (Map.Entry<Long, JSONArray> day : days.entrySet()) {
            transactions.add(obj("date", day.getKey() * DAY_MS, "transactions", day.getValue()));
        }
        JSONObject english = obj("restore", "Energy restored", "exchange", "Exchanged for crystals",
                "punishment", "A deceiver punished", "penalty", "Punished for unfollowing",
                "referral", "Reward for a referral", "inviter", "Inviter specified");
        return obj("transactions", transactions, "delta", energyDelta(user), "descriptions", obj("en", english),
                "needToRestoreEnergy", user.energy < ENERGY_MAX, "restoreEnergyPrice", restorePrice(user));
    }

    private JSONObject energyLevel(User user) {
        int current = 0;
        JSONArray levels = new JSONArray();
        for (int i = 0; i < ENERGY_LEVELS.length; i++) {
            levels.add(energyLevelJson(i));
            if (user.energy >= ENERGY_LEVELS[i][1]) current = i;
        }
        boolean hasNext = current + 1 < ENERGY_LEVELS.length;
        JSONObject result = obj("currentLevel", energyLevelJson(current), "hasNextLevel", hasNext, "levels", levels);
        if (hasNext) result.put("nextLevel", energyLevelJson(current + 1));
        return result;
    }

    private static JSONObject energyLevelJson(int i) {
        return obj("level", ENERGY_LEVELS[i][0], "additionalBonus", ENERGY_LEVELS[i][2],
                "transferFeePercents", ENERGY_LEVELS[i][3]);
    }

    private JSONObject transfer(User me, JSONObject request) {
        if (me.fake) return result(3).with("hint", obj("text", "Fake users can not transfer crystals."));
        int amount = number(request, "crystalsAmount").intValue();
        String to = shortName(String.valueOf(request.get("userShortLink")).trim());
        User target = null;
        for (User user : users.values()) if (to.equalsIgnoreCase(user.shortLink)) target = user;
        if (target == null) return result(2);
        if (amount <= 0 || amount > me.likePoints) return result(1).with("userPointsData", points(me));
        me.likePoints -= amount;
        target.likePoints += amount * (100 - intProperty("points_transfer_fee_percent")) / 100;
        return result(0).with("userPointsData", points(me));
    }

    private JSONObject usePromo(User me, String code) {
        int[] promo = promoCodes.get(code);
        if (promo == null) return result(1);
        if (promo[2] == 0) return result(2);
        if (me.usedPromos.contains(code)) return result(3);
        if (promoUses.getOrDefault(code, 0) >= promo[1]) return result(4);
        promoUses.merge(code, 1, Integer::sum);
        me.usedPromos.add(code);
        me.likePoints += promo[0];
        return result(0).with("afterUsePromoCodePack", obj("userPointsData", points(me),
                "gotBenefits", obj("likePoints", promo[0])));
    }

    // ==================================================================== Access level, bonus, user data

    /** level, delay, speed coefficient, show ads (1), bonus points, rank. */
    private int[] accessProperties(User user) {
        return accessProperties(user.boostUntil > System.currentTimeMillis() ? 1 : 0);
    }

    private int[] accessProperties(int level) {
        return level == 1 ? new int[]{1, earnDelaySeconds / 2, 2, 0, 10, 1}
                : new int[]{0, earnDelaySeconds, 1, 1, 0, 0};
    }

    private JSONObject accessLevel(int level) {
        int[] p = accessProperties(level);
        String name = p[0] == 1 ? "Boost" : "Basic";
        return obj("accessLevel", p[0], "earningsSpeed", obj("delayInSeconds", p[1], "speedToDisplay", "x" + p[2],
                        "speedCoefficient", (double) p[2]), "showAds", p[3] == 1, "name", name,
                "bonusPointsAmount", p[4], "rank", p[5], "description", obj("en", name + " earning speed x" + p[2]));
    }

    private JSONObject userAccess(User user) {
        int[] p = accessProperties(user);
        long remains = Math.max(0, (user.boostUntil - System.currentTimeMillis()) / 1000);
        int step = user.confirms % 10;
        return obj("accessLevelProperties", accessLevel(p[0]),
                "accessLevelState", obj("accessLevel", p[0], "remainsSecondsToExpire", remains, "isPersistent", p[0] == 0),
                "splashState", obj("splashStep", step, "maxSplashStep", 10, "delay", 0,
                        "secondsToNextSplash", 0L, "hasSplash", p[3] == 1 && step == 0 && user.confirms > 0));
    }

    private static long today() {
        return System.currentTimeMillis() / DAY_MS;
    }

    private static long secondsToNextDay() {
        return ((today() + 1) * DAY_MS - System.currentTimeMillis()) / 1000;
    }

    private boolean canGetBonus(User user) {
        return user.lastBonusDay < today();
    }

    private JSONObject dailyBonus(User user) {
        return obj("canGetDailyBonus", canGetBonus(user), "remainsSecondsToNext", canGetBonus(user) ? 0L : secondsToNextDay());
    }

    private JSONObject backendUserData(User user) {
        return obj("userId", (long) user.id, "userAccessLevelProperties", userAccess(user),
                "dailyBonusState", dailyBonus(user), "userTopState", topState(user), "userPointsData", points(user),
                "energyDelta", energyDelta(user),
                "userTrust", obj("isUserPageAlmostEmpty", user.posts < 3, "isUserDonor", user.donor));
    }

    private JSONObject newsCounters() {
        JSONArray list = new JSONArray();
        int id = 1;
        for (Map.Entry<String, Integer> counter : news.entrySet()) {
            list.add(obj("id", id++, "counterName", counter.getKey(), "counterValue", counter.getValue(),
                    "isVisible", true, "resourceURL", "about:blank"));
        }
        return obj("newsCountersContainer", list);
    }

    // ==================================================================== Earnings

    private JSONObject takeTask(User me, boolean withFollow) {
        if (me.pendingOrderId != null) release(me);
        Order task = null;
        boolean anyNotLiked = false;
        for (Order order : orders) {
            if (order.creatorId == me.id || order.complete() || order.takenBy.contains(me.id)) continue;
            anyNotLiked = true;
            if (order.gotLikes + order.waitingLikes < order.needLikes) {
                task = order;
                break;
            }
        }
        JSONObject likeTask;
        int code;
        if (task != null) {
            task.waitingLikes++;
            me.pendingOrderId = task.id;
            likeTask = obj("orderId", task.id, "postLink", obj("code", task.code, "userName", task.userName), "shouldDo", true);
            code = 0;
        } else {
            likeTask = obj("orderId", 0, "postLink", obj("code", "DUMMY", "userName", "DUMMY"), "shouldDo", false);
            code = anyNotLiked ? 1 : 2;
        }
        JSONArray ensure = new JSONArray();
        for (Relation relation : relations) {
            if (relation.followerId == me.id && !relation.deceived && !relation.ensureAsked
                    && System.currentTimeMillis() - relation.checkedAt > ENSURE_FOLLOW_AGAIN_MS) {
                relation.ensureAsked = true;
                ensure.add(followTask(users.get(relation.targetId)));
            }
        }
        JSONObject followTask = obj("userId", -1, "userLink", "DUMMY_USER_NAME");
        if (withFollow) {
            for (User user : users.values()) {
                if (user != me && inTop(user) && relation(me.id, user.id) == null) {
                    followTask = followTask(user);
                    break;
                }
            }
        }
        return result(code).with("taskData", obj("likeTask", likeTask, "ensureFollowTask", obj("followTasks", ensure),
                "followTask", followTask));
    }

    private void release(User me) {
        for (Order order : orders) {
            if (order.id == me.pendingOrderId && order.waitingLikes > 0) order.waitingLikes--;
        }
        me.pendingOrderId = null;
    }

    private JSONObject confirmTask(User me, JSONObject task) {
        int[] access = accessProperties(me);
        long waitMs = me.lastConfirm + access[1] * 1000L - System.currentTimeMillis();
        if (waitMs > 0) return result(1).with("secondsRemains", (int) ((waitMs + 999) / 1000));
        me.lastConfirm = System.currentTimeMillis();
        me.confirms++;
        int got = 0;
        Integer orderId = me.pendingOrderId;
        int likeState = number(task, "likeTaskState").intValue();
        if (orderId != null) {
            release(me);
            for (Order order : orders) {
                if (order.id != orderId || order.complete()) continue;
                // DUMMY, NO_FREE_SLOTS and NO_TASKS_IN_SYSTEM leave the order to be offered again.
                if (likeState != 3 && likeState != 5 && likeState != 6) order.takenBy.add(me.id);
                if (likeState == 0) {
                    order.gotLikes++;
                    order.modified = System.currentTimeMillis();
                    got += access[2];
                }
            }
        }
        if (task.get("completedFollowTask") instanceof JSONObject) {
            JSONObject follow = (JSONObject) task.get("completedFollowTask");
            User target = users.get(number(json(follow, "followTask"), "userId").intValue());
            int state = number(follow, "followTaskState").intValue();
            if (target != null && target != me && inTop(target) && relation(me.id, target.id) == null
                    && (state == 0 || state == 3)) {
                newRelation(me.id, target.id);
                if (state == 0) {
                    target.sessionFollowers++;
                    target.totalFollowers++;
                    got += POINTS_FOR_FOLLOW;
                }
            }
        }
        earn(me, got);
        return result(0).with("afterConfirmTask", obj("userAccessLevelProperties", userAccess(me),
                "userPoints", points(me), "gottenPoints", got));
    }

    // ==================================================================== Orders and purchases

    private Order newOrder(int creatorId, String code, String userName, String displayURL, int needLikes) {
        Order order = new Order();
        order.id = nextOrderId++;
        order.creatorId = creatorId;
        order.code = code;
        order.userName = userName;
        order.displayURL = displayURL;
        order.needLikes = needLikes;
        orders.add(order);
        return order;
    }

    private Order myOrder(User me, JSONObject req) {
        for (Order order : orders) {
            if (order.id == number(req, "orderId").intValue() && order.creatorId == me.id) return order;
        }
        return null;
    }

    private JSONObject createOrder(User me, JSONObject bid) {
        JSONObject postLink = json(bid, "postLink");
        String code = String.valueOf(postLink.get("code"));
        String userName = String.valueOf(postLink.get("userName"));
        int need = number(bid, "needLikes").intValue();
        if (me.fake) return result(7).with("hint", obj("text", "Fake users can not order likes."));
        if (code.trim().isEmpty() || "null".equals(code) || !code.matches("[\\w-]+")) {
            return result(3).with("postLink", obj("code", code, "userName", userName));
        }
        if (need < orderLimit("min", 4)) return result(4);
        if (need > orderLimit("max", 10000)) return result(5);
        if (me.energy <= 0) return result(6).with("pointsData", points(me));
        int price = need * intProperty("like_order_coefficient");
        if (me.likePoints < price) return result(2).with("pointsData", points(me));
        me.likePoints -= price;
        for (Order order : orders) {
            if (order.creatorId == me.id && !order.complete() && order.code.equals(code)) {
                order.needLikes += need;
                order.modified = System.currentTimeMillis();
                return result(1).with("afterCreateOrderPack", obj("userPointsData", points(me), "likeOrder", likeOrder(order)));
            }
        }
        Order order = newOrder(me.id, code, userName, String.valueOf(bid.get("displayURL")), need);
        return result(0).with("afterCreateOrderPack", obj("userPointsData", points(me), "likeOrder", likeOrder(order)));
    }

    private JSONObject likeOrder(Order order) {
        return obj("id", order.id, "creatorId", order.creatorId,
                "likeBid", obj("needLikes", order.needLikes, "postLink", obj("code", order.code, "userName", order.userName),
                        "displayURL", order.displayURL),
                "gotLikes", order.gotLikes, "waitingLikes", order.waitingLikes, "complete", order.complete(),
                "lastModificationTime", order.modified, "complainsCount", order.complains);
    }

    /** productId, crystals (0 for the boost), boost days, takeOff. */
    private static final Object[][] PRODUCTS = {
            {"crystals_100", 100, 0, 0}, {"crystals_500", 500, 0, 20}, {"boost_week", 0, 7, 0}};

    private JSONObject products() {
        JSONArray crystals = new JSONArray();
        JSONArray boosts = new JSONArray();
        int id = 1;
        for (Object[] product : PRODUCTS) {
            int points = (Integer) product[1];
            if (points > 0) {
                crystals.add(obj("id", id, "productId", product[0], "title", points + " crystals",
                        "takeOff", product[3], "isHotValue", (Integer) product[3] > 0, "hotValueForCountries", "",
                        "notHotValueForCountries", "", "pointsToGet", points, "description", obj("en", points + " crystals").toJSONString(),
                        "isVisible", true));
            } else {
                boosts.add(obj("id", id, "title", obj("en", "Boost for " + product[2] + " days").toJSONString(), "productId", product[0],
                        "accessLevelProperties", accessLevel(1), "duration", (Integer) product[2] * 24 * 3600,
                        "isVisible", true, "isHotOffer", false, "takeOff", product[3],
                        "description", obj("en", "Earn twice as fast, no ads").toJSONString()));
            }
            id++;
        }
        return obj("likePointsProducts", obj("likePointsProducts", crystals), "boostProducts", obj("boostProducts", boosts));
    }

    private JSONObject confirmPurchase(User me, JSONObject purchase) {
        Object[] product = null;
        for (Object[] item : PRODUCTS) if (item[0].equals(purchase.get("productId"))) product = item;
        Object token = purchase.get("purchaseToken");
        if (product == null || token == null || String.valueOf(token).isEmpty()) return result(2);
        if (!purchaseTokens.add(String.valueOf(token))) return result(1);
        me.donor = true;
        int points = (Integer) product[1];
        if (points > 0) {
            me.likePoints += points;
        } else {
            me.boostUntil = Math.max(me.boostUntil, System.currentTimeMillis()) + (Integer) product[2] * DAY_MS;
        }
        return result(0).with("afterConfirmPurchasePack", obj("pointsData", points(me),
                "accessLevelProperties", userAccess(me), "purchaseType", points > 0 ? 0 : 1));
    }

    // ==================================================================== Top, relations, deceivers

    private boolean inTop(User user) {
        return user.topUntil > System.currentTimeMillis();
    }

    private long remainsInTop(User user) {
        return Math.max(0, (user.topUntil - System.currentTimeMillis()) / 1000);
    }

    private void enterTop(User user, int seconds, int price, String name) {
        if (!inTop(user)) {
            user.topUntil = System.currentTimeMillis();
            user.sessionFollowers = 0;
        }
        user.topUntil += seconds * 1000L;
        user.topName = name;
        user.topPenalty = intProperty("top_penalty_value");
        user.totalBoughtSeconds += seconds;
        user.topPurchases.add(new long[]{seconds, price, System.currentTimeMillis()});
        user.wasInTop = true;
    }

    private JSONObject topSettings(User user) {
        return obj("name", user.topName, "pointsForFollow", POINTS_FOR_FOLLOW, "penaltiesForUnfollow", user.topPenalty);
    }

    private JSONObject followStats(User user) {
        return obj("gotFollowersForCurrentSession", user.sessionFollowers, "totalGotFollowers", user.totalFollowers);
    }

    private JSONObject topState(User user) {
        JSONArray purchases = new JSONArray();
        for (long[] purchase : user.topPurchases) {
            purchases.add(obj("seconds", (int) purchase[0], "price", (int) purchase[1], "date", purchase[2]));
        }
        return obj("timeStats", obj("isUserInTop", inTop(user), "remainsToBeInTopSeconds", remainsInTop(user)),
                "followStats", followStats(user),
                "purchaseStats", obj("totalBoughtSeconds", user.totalBoughtSeconds, "lastPurchases", purchases),
                "isUserWasInTop", user.wasInTop);
    }

    private JSONObject topPrices() {
        JSONArray list = new JSONArray();
        for (int[] price : TOP_PRICES) list.add(obj("seconds", price[0], "price", price[1], "takeOff", price[2]));
        return obj("topPrices", list);
    }

    private JSONObject buyTop(User me, JSONObject param) {
        String name = String.valueOf(json(param, "topUserSettings").get("name")).trim();
        int seconds = number(param, "amountOfSeconds").intValue();
        User target = me;
        if (Boolean.TRUE.equals(param.get("forOtherUser"))) {
            target = null;
            String to = shortName(String.valueOf(param.get("userURL")));
            for (User user : users.values()) if (to.equalsIgnoreCase(user.shortLink)) target = user;
            if (target == null) return result(4);
        }
        if (name.isEmpty() || "null".equals(name) || name.length() > 30 || seconds <= 0) return result(3);
        int price = (seconds + 3599) / 3600 * TOP_PRICES[0][1];
        for (int[] item : TOP_PRICES) if (item[0] == seconds) price = item[1];
        if (me.likePoints < price) return result(1).with("userPointsData", points(me));
        if (me.energy <= 0) return result(2).with("userPointsData", points(me));
        me.likePoints -= price;
        enterTop(target, seconds, price, name);
        return result(0).with("afterBuyPlaceInTopPack", obj("isForOtherUser", target != me,
                "userTopState", topState(target), "userPointsData", points(me)));
    }

    private Relation relation(int followerId, int targetId) {
        for (Relation relation : relations) {
            if (relation.followerId == followerId && relation.targetId == targetId) return relation;
        }
        return null;
    }

    private Relation newRelation(int followerId, int targetId) {
        Relation relation = new Relation();
        relation.id = nextRelationId++;
        relation.followerId = followerId;
        relation.targetId = targetId;
        relations.add(relation);
        return relation;
    }

    private List<Relation> suspects(User me) {
        List<Relation> list = new ArrayList<>();
        for (Relation relation : relations) {
            if (relation.targetId == me.id && !relation.deceived && !relation.suspectChecked) list.add(relation);
        }
        return list;
    }

    private JSONObject followTask(User user) {
        return obj("userId", user.id, "userLink", user.shortLink);
    }

    private JSONObject deceiver(Relation relation) {
        User user = users.get(relation.followerId);
        return obj("id", (long) user.id, "userURL", user.shortLink, "avatarURL", user.avatarURL, "name", user.name,
                "energyForPunishment", PUNISH_REWARD_ENERGY, "energyPenalty", PUNISH_PENALTY_ENERGY);
    }

    interface ToJson<T> {
        JSONObject apply(T item);
    }

    /** Items with id above lastId, PAGE of them, into out; returns {hasPrevious, hasNext}. */
    private static boolean[] page(List<Relation> items, long lastId, JSONArray out, ToJson<Relation> toJson) {
        boolean hasPrevious = false, hasNext = false;
        for (Relation item : items) {
            if (item.id <= lastId) hasPrevious = true;
            else if (out.size() < PAGE) out.add(toJson.apply(item));
            else hasNext = true;
        }
        return new boolean[]{hasPrevious, hasNext};
    }

    // ==================================================================== Referrals

    private JSONObject specifyInviter(User me, long inviterId) {
        User inviter = inviterId > Integer.MAX_VALUE ? null : users.get((int) inviterId);
        if (inviter == null) return result(1);
        if (inviter == me) return result(2);
        if (me.inviterId != null) return result(3);
        if (!isNew(me)) return result(4);
        me.inviterId = inviter.id;
        ReferralLink link = new ReferralLink();
        link.relationId = nextRelationId++;
        link.inviterId = inviter.id;
        link.referralId = me.id;
        referrals.add(link);
        me.likePoints += INVITER_BONUS_CRYSTALS;
        changeEnergy(me, INVITER_BONUS_ENERGY, "inviter");
        return result(0).with("afterSpecifyInviterPack", obj("gotCrystals", INVITER_BONUS_CRYSTALS,
                "gotEnergy", INVITER_BONUS_ENERGY, "userPointsData", points(me)));
    }

    private ReferralLink referralOf(User inviter, long referralUserId) {
        for (ReferralLink link : referrals) {
            if (link.inviterId == inviter.id && link.referralId == referralUserId) return link;
        }
        return null;
    }

    private static boolean isConsumed(ReferralLink link, long rewardId) {
        for (Object[] item : link.consumed) if (item[0].equals(rewardId)) return true;
        return false;
    }

    private static JSONObject reward(Object[] reward) {
        return obj("id", reward[0], "name", reward[1], "title", reward[2], "needReferralCrystals", reward[3],
                "crystalsRewardForInviter", reward[4], "energyRewardForInviter", reward[5], "rank", reward[6]);
    }

    private JSONObject rewardFor(ReferralLink link, Object[] reward) {
        return obj("reward", reward(reward), "canBeConsumed", users.get(link.referralId).earnedCrystals >= (Integer) reward[3]);
    }

    private JSONObject referral(ReferralLink link) {
        User user = users.get(link.referralId);
        JSONObject next = obj("hasNextReward", false);
        for (Object[] reward : REWARDS) {
            if (!isConsumed(link, (Long) reward[0])) {
                next = obj("hasNextReward", true, "rewardForReferral", rewardFor(link, reward));
                break;
            }
        }
        return obj("id", (long) user.id, "userURL", user.shortLink, "userName", user.name, "avatarURL", user.avatarURL,
                "invitationDate", link.date, "earnedCrystals", user.earnedCrystals, "nextInviterReward", next,
                "relationId", link.relationId);
    }

    private JSONObject referralsPack(User me, long lastRelationId) {
        JSONArray list = new JSONArray();
        boolean hasPrevious = false, hasNext = false;
        for (ReferralLink link : referrals) {
            if (link.inviterId != me.id) continue;
            if (link.relationId <= lastRelationId) hasPrevious = true;
            else if (list.size() < PAGE) list.add(referral(link));
            else hasNext = true;
        }
        return obj("referrals", list, "hasNext", hasNext, "hasPrevious", hasPrevious);
    }

    private JSONObject inviterStats(User me) {
        int total = 0, rewards = 0, crystals = 0, active = 0;
        double energy = 0;
        for (ReferralLink link : referrals) {
            if (link.inviterId != me.id) continue;
            total++;
            if (users.get(link.referralId).earnedCrystals > 0) active++;
            for (Object[] item : link.consumed) {
                rewards++;
                crystals += (Integer) item[1];
                energy += (Double) item[2];
            }
        }
        return obj("totalReferrals", total, "totalRewards", rewards, "totalGotCrystals", crystals,
                "totalEnergy", energy, "totalActiveReferrals", active);
    }

    private JSONObject tickets(User me) {
        JSONArray list = new JSONArray();
        for (int[] ticket : tickets) if (ticket[1] == me.id) list.add(obj("id", ticket[0], "pointsAmount", ticket[2]));
        return obj("tickets", list);
    }

    // ==================================================================== JSON helpers

    /** A JSON object that chains: the answer of a method. */
    public static class Result extends JSONObject {
        public Result with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    static Result result(int code) {
        return new Result().with("resultCode", code);
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return object;
    }

    private static JSONObject json(JSONObject object, String key) {
        Object value = object.get(key);
        if (!(value instanceof JSONObject)) throw new IllegalArgumentException("Missing object " + key);
        return (JSONObject) value;
    }

    private static JSONArray array(JSONObject object, String key) {
        Object value = object.get(key);
        if (!(value instanceof JSONArray)) throw new IllegalArgumentException("Missing array " + key);
        return (JSONArray) value;
    }

    private static Number number(JSONObject object, String key) {
        Object value = object.get(key);
        if (!(value instanceof Number)) throw new IllegalArgumentException("Missing number " + key);
        return (Number) value;
    }
}
