// Part of the Cloud Functions stand-in (firebase-functions, not served): the server side of every callable the app names,
// run on the Firestore stand-in as the signed-in user. Answers {statusCode (Integer, 0 = OK), message} plus what callers read.
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class Backend {

    static final long START_COINS = 100;
    static final long FIRST_MESSAGE_PRICE = 10;
    static final long BASE_SEARCH_SCORE = 100;
    static final long BOOST_SEARCH_SCORE = 100;
    static final int MAX_ACTIVE_BOOSTS = 3;
    static final long GEM_DURATION_MS = 24L * 60 * 60 * 1000;
    static final long DAILY_REWARD_STEP = 50;
    static final long MAX_DAILY_REWARD = 250;

    private static final List<String> CALLABLES = Arrays.asList("updateProfile", "purchaseItem", "applyBoost",
            "applyTraveller", "checkSearchScore", "claimReward", "sendFirstMessage", "setChatSeen", "setBlockStatus",
            "setMuteStatus", "setUserRatings", "reportUser", "applyBlurdrop", "removeAccount", "verifyPurchase");
    private static final List<String> PROFILE_FIELDS = Arrays.asList("nick", "age", "gender", "preference",
            "profilePicture", "interests", "country", "city", "district", "postalCode", "time");
    private static final List<String> GEMS = Arrays.asList("boost", "traveller", "loveletter");

    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    @SuppressWarnings("unchecked")
    Map<String, Object> handle(String name, Object data) throws FirebaseException {
        // An unknown name fails with a plain FirebaseException whose message starts with
        // NOT_FOUND. The Cloud Functions SDK instead fails such a call with a
        // FirebaseFunctionsException carrying the NOT_FOUND code, so callers here that check for
        // that type or call getCode() don't match.
        if (!CALLABLES.contains(name)) throw new FirebaseException("NOT_FOUND: there is no callable named " + name);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // In this stub, every callable fails before it runs when no user is signed in. The Cloud
        // Functions SDK sends the call without an auth token and leaves that check to the function
        // itself.
        if (user == null) throw new FirebaseException("UNAUTHENTICATED: " + name + " needs a signed-in user");
        Map<String, Object> in = data instanceof Map ? (Map<String, Object>) data : new HashMap<>();
        String uid = user.getUid();
        // Calls run one at a time under the lock on the shared FirebaseFirestore instance, with
        // upkeep first. The reads and writes of one call therefore never interleave with those of
        // another call, an ordering that deployed functions, which can run at the same time, do
        // not give.
        synchronized (db) {
            upkeep(uid);
            switch (name) {
                case "updateProfile": return updateProfile(uid, in);
                case "purchaseItem": return purchaseItem(uid, in);
                case "applyBoost": return applyBoost(uid);
                case "applyTraveller": return applyTraveller(uid);
                case "checkSearchScore": return ok();
                case "claimReward": return claimReward(uid);
                case "sendFirstMessage": return sendFirstMessage(uid, in);
                case "setChatSeen": return setChatSeen(uid, in);
                case "setBlockStatus": return setUserProp(uid, in, "isBlocked");
                case "setMuteStatus": return setUserProp(uid, in, "isMuted");
                case "setUserRatings": return setUserRatings(uid, in);
                case "reportUser": return reportUser(uid, in);
                case "applyBlurdrop": return applyBlurdrop(uid, in);
                case "removeAccount": return removeAccount(user);
                default: return fail(1, "Purchase can't be verified"); // verifyPurchase: Google Play can't be reached
            }
        }
    }

    // Merges the profile fields into users/{uid}; the first call (the profile form, with a nick) creates the user.
    private Map<String, Object> updateProfile(String uid, Map<String, Object> in) {
        Map<String, Object> update = new LinkedHashMap<>();
        for (String field : PROFILE_FIELDS) if (in.containsKey(field)) update.put(field, in.get(field));
        if (in.get("time") instanceof Number) update.put("time", new Date(num(in.get("time")))); // the user's last active time, in ms
        if (db.read(userPath(uid)) == null) {
            if (!in.containsKey("nick")) return fail(2, "Profile not found.");
            update.put("coin", START_COINS);
            update.put("boost", 0L);
            update.put("traveller", 0L);
            update.put("loveletter", 0L);
            update.put("isTraveller", false);
            update.put("usedBoostAmount", 0L);
            update.put("dailyReward", DAILY_REWARD_STEP);
            update.put("consecutiveDailyRewardClaim", 1L);
            update.put("status", 0L);
            update.put("searchScore", searchScore(0));
            update.putIfAbsent("time", new Date());
        }
        if (in.get("age") instanceof Number) update.put("ageGroup", ageGroup(num(in.get("age"))));
        db.write(userPath(uid), update, true);
        return ok();
    }

    // The app's age groups (FilterDialog): 18-24 = 1, 25-29 = 2, 30-34 = 3, 35-39 = 4, 40-49 = 5, 50-59 = 6, 60+ = 7
    static long ageGroup(long age) {
        long group = 1;
        for (long start : new long[]{25, 30, 35, 40, 50, 60}) if (age >= start) group++;
        return group;
    }

    static long searchScore(long activeBoosts) {
        return BASE_SEARCH_SCORE + BOOST_SEARCH_SCORE * activeBoosts;
    }

    private Map<String, Object> purchaseItem(String uid, Map<String, Object> in) {
        Object item = in.get("item");
        long amount = num(in.get("amount"));
        Map<String, Object> gem = GEMS.contains(item) ? db.read("gems/" + item) : null;
        Map<String, Object> me = db.read(userPath(uid));
        if (gem == null || amount <= 0) return fail(2, "This item can't be bought.");
        if (me == null) return fail(2, "Profile not found.");
        long price = num(gem.get("price"));
        long coin = num(me.get("coin"));
        if (coin < price * amount) {
            return fail(1, "You don't have enough Chattycoins. You need " + (price * amount - coin) + " more.");
        }
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("coin", coin - price * amount);
        update.put((String) item, num(me.get(item)) + amount);
        db.write(userPath(uid), update, true);
        Map<String, Object> history = new LinkedHashMap<>();
        history.put("userId", uid);
        history.put("item", item);
        history.put("amount", amount);
        history.put("itemPrice", price);
        history.put("time", System.currentTimeMillis());
        db.write("purchaseHistory/" + newId(), history, false);
        return ok();
    }

    private Map<String, Object> applyBoost(String uid) {
        Map<String, Object> me = db.read(userPath(uid));
        if (me == null || num(me.get("boost")) <= 0) return fail(1, "You don't have a Boost gem.");
        List<Object> boosts = list(me.get("boostTimes"));
        if (boosts.size() >= MAX_ACTIVE_BOOSTS) return fail(2, "You already have " + MAX_ACTIVE_BOOSTS + " active Boosts.");
        boosts.add(new Date());
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("boost", num(me.get("boost")) - 1);
        update.put("boostTimes", boosts);
        update.put("usedBoostAmount", (long) boosts.size());
        update.put("searchScore", searchScore(boosts.size()));
        db.write(userPath(uid), update, true);
        return ok();
    }

    private Map<String, Object> applyTraveller(String uid) {
        Map<String, Object> me = db.read(userPath(uid));
        if (me == null || num(me.get("traveller")) <= 0) return fail(1, "You don't have a Traveller gem.");
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("traveller", num(me.get("traveller")) - 1);
        update.put("isTraveller", true);
        update.put("travellerTime", new Date());
        db.write(userPath(uid), update, true);
        return ok();
    }

    private Map<String, Object> claimReward(String uid) {
        Map<String, Object> me = db.read(userPath(uid));
        long reward = me == null ? 0 : num(me.get("dailyReward"));
        if (reward <= 0) return fail(1, "There is no reward to claim.");
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("coin", num(me.get("coin")) + reward);
        update.put("dailyReward", 0L);
        update.put("lastRewardClaim", new Date());
        db.write(userPath(uid), update, true);
        return ok();
    }

    // The server's periodic work, done when the user next calls: Boosts and Traveller last GEM_DURATION_MS,
    // searchScore follows the active Boosts, and a new daily reward comes on a later day than the last claim
    // (50 coins a day of the streak, at most 250; a missed day starts the streak again).
    private void upkeep(String uid) {
        Map<String, Object> me = db.read(userPath(uid));
        if (me == null) return;
        long now = System.currentTimeMillis();
        Map<String, Object> update = new LinkedHashMap<>();
        List<Object> boosts = new ArrayList<>();
        for (Object t : list(me.get("boostTimes"))) {
            if (t instanceof Date && now - ((Date) t).getTime() < GEM_DURATION_MS) boosts.add(t);
        }
        if (boosts.size() != list(me.get("boostTimes")).size()) update.put("boostTimes", boosts);
        if (num(me.get("usedBoostAmount")) != boosts.size()) update.put("usedBoostAmount", (long) boosts.size());
        if (num(me.get("searchScore")) != searchScore(boosts.size())) update.put("searchScore", searchScore(boosts.size()));
        if (Boolean.TRUE.equals(me.get("isTraveller")) && me.get("travellerTime") instanceof Date
                && now - ((Date) me.get("travellerTime")).getTime() >= GEM_DURATION_MS) {
            update.put("isTraveller", false);
        }
        if (num(me.get("dailyReward")) == 0 && me.get("lastRewardClaim") instanceof Date) {
            long lastDay = day(((Date) me.get("lastRewardClaim")).getTime());
            if (day(now) > lastDay) {
                long streak = day(now) - lastDay == 1 ? num(me.get("consecutiveDailyRewardClaim")) + 1 : 1;
                update.put("consecutiveDailyRewardClaim", streak);
                update.put("dailyReward", Math.min(MAX_DAILY_REWARD, DAILY_REWARD_STEP * streak));
            }
        }
        if (!update.isEmpty()) db.write(userPath(uid), update, true);
    }

    private static long day(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / (24L * 60 * 60 * 1000);
    }

    // Creates the chat (on the other user's waitlist until they answer) with its first message, for FIRST_MESSAGE_PRICE
    // coins; when the two already have a chat, the message goes to it.
    private Map<String, Object> sendFirstMessage(String uid, Map<String, Object> in) {
        String other = id(in.get("otherUserId"));
        Object text = in.get("message");
        Map<String, Object> me = db.read(userPath(uid));
        Map<String, Object> them = other == null || other.equals(uid) ? null : db.read(userPath(other));
        if (me == null || them == null) return fail(2, "User not found.");
        if (!(text instanceof String) || ((String) text).trim().isEmpty()) return fail(3, "Message cannot be empty!");
        String hash = uid.compareTo(other) > 0 ? other + "_" + uid : uid + "_" + other;
        String chatId = null;
        for (Map.Entry<String, Map<String, Object>> chat : db.readCollection("chats").entrySet()) {
            if (hash.equals(chat.getValue().get("participantHash"))) chatId = chat.getKey();
        }
        Date now = new Date();
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("from", uid);
        message.put("message", text);
        message.put("seen", false);
        message.put("time", now);
        if (chatId == null) {
            Map<String, Object> props = db.read(userPath(other) + "/userProps/" + uid);
            if (props != null && Boolean.TRUE.equals(props.get("isBlocked"))) {
                return fail(4, "You can't send a message to this user.");
            }
            long coin = num(me.get("coin"));
            if (coin < FIRST_MESSAGE_PRICE) {
                return fail(1, "You need " + FIRST_MESSAGE_PRICE + " Chattycoins to send a first message.");
            }
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("coin", coin - FIRST_MESSAGE_PRICE);
            db.write(userPath(uid), pay, true);
            Map<String, Object> participantData = new LinkedHashMap<>();
            participantData.put(uid, participant(me));
            participantData.put(other, participant(them));
            Map<String, Object> chat = new LinkedHashMap<>();
            chat.put("participants", Arrays.asList(uid, other));
            chat.put("inParticipants", Arrays.asList(uid, other));
            chat.put("participantHash", hash);
            chat.put("isActive", false);
            chat.put("time", now);
            chat.put("participantData", participantData);
            chat.put("lastMessage", message);
            chat.put("seen", false);
            chatId = newId();
            db.write("chats/" + chatId, chat, false);
        }
        db.write("chats/" + chatId + "/messages/" + newId(), message, false);
        Map<String, Object> result = ok();
        result.put("chatId", chatId);
        return result;
    }

    private static Map<String, Object> participant(Map<String, Object> user) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("nick", user.get("nick"));
        p.put("profilePicture", user.get("profilePicture"));
        return p;
    }

    private Map<String, Object> setChatSeen(String uid, Map<String, Object> in) {
        String chatId = id(in.get("chatId"));
        Map<String, Object> chat = chatId == null ? null : db.read("chats/" + chatId);
        if (chat == null || !list(chat.get("inParticipants")).contains(uid)) return fail(2, "Chat not found.");
        Map<String, Object> update = new HashMap<>();
        update.put("seen", true);
        db.write("chats/" + chatId, update, true);
        return ok();
    }

    // setBlockStatus {otherUserId, isBlocked} / setMuteStatus {otherUserId, isMuted} -> users/{me}/userProps/{other}
    private Map<String, Object> setUserProp(String uid, Map<String, Object> in, String field) {
        String other = id(in.get("otherUserId"));
        if (other == null || other.equals(uid)) return fail(2, "User not found.");
        Map<String, Object> update = new HashMap<>();
        update.put(field, Boolean.TRUE.equals(in.get(field)));
        db.write(userPath(uid) + "/userProps/" + other, update, true);
        return ok();
    }

    // Keeps my ratings in users/{me}/userProps/{other}; the other user's ratings are the averages of everyone's.
    private Map<String, Object> setUserRatings(String uid, Map<String, Object> in) {
        String other = id(in.get("otherUserId"));
        if (other == null || other.equals(uid) || db.read(userPath(other)) == null) return fail(2, "User not found.");
        String[] fields = {"talkRating", "lookRating", "sophisticationRating"};
        Map<String, Object> mine = new LinkedHashMap<>();
        for (String f : fields) {
            long rating = num(in.get(f));
            if (rating < 1 || rating > 5) return fail(2, "Please give each rating 1 to 5 stars.");
            mine.put(f, rating);
        }
        mine.put("isRated", true);
        db.write(userPath(uid) + "/userProps/" + other, mine, true);
        double[] sums = new double[fields.length];
        int count = 0;
        for (String rater : db.readCollection("users").keySet()) {
            Map<String, Object> props = db.read(userPath(rater) + "/userProps/" + other);
            if (props == null || !Boolean.TRUE.equals(props.get("isRated"))) continue;
            count++;
            for (int i = 0; i < fields.length; i++) sums[i] += num(props.get(fields[i]));
        }
        Map<String, Object> averages = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i++) averages.put(fields[i], sums[i] / count);
        db.write(userPath(other), averages, true);
        return ok();
    }

    private Map<String, Object> reportUser(String uid, Map<String, Object> in) {
        String reported = id(in.get("reported"));
        if (reported == null || reported.equals(uid)) return fail(2, "User not found.");
        boolean knownReason = false;
        for (Map<String, Object> reason : db.readCollection("reportReasons/languages/en").values()) {
            knownReason |= in.get("reasonId") instanceof Number && num(reason.get("reasonId")) == num(in.get("reasonId"));
        }
        if (!knownReason) return fail(2, "Please select the reason.");
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("reporter", uid);
        report.put("reported", reported);
        report.put("reasonId", in.get("reasonId"));
        report.put("message", in.get("message"));
        report.put("time", new Date());
        db.write("reports/" + newId(), report, false);
        return ok();
    }

    // Spends itemAmount love letters on another user; the count is kept in users/{me}/userProps/{other}.blurdrop.
    private Map<String, Object> applyBlurdrop(String uid, Map<String, Object> in) {
        String other = id(in.get("otherUserId"));
        long amount = num(in.get("itemAmount"));
        if (in.get("userId") != null && !uid.equals(in.get("userId"))) return fail(2, "Not allowed.");
        if (other == null || other.equals(uid) || db.read(userPath(other)) == null) return fail(2, "User not found.");
        if (amount <= 0) return fail(2, "Choose how many Love Letters to use.");
        Map<String, Object> me = db.read(userPath(uid));
        long letters = num(me.get("loveletter"));
        if (letters < amount) return fail(1, "You don't have enough Love Letters.");
        Map<String, Object> update = new HashMap<>();
        update.put("loveletter", letters - amount);
        db.write(userPath(uid), update, true);
        Map<String, Object> props = db.read(userPath(uid) + "/userProps/" + other);
        Map<String, Object> prop = new HashMap<>();
        prop.put("blurdrop", (props == null ? 0 : num(props.get("blurdrop"))) + amount);
        db.write(userPath(uid) + "/userProps/" + other, prop, true);
        return ok();
    }

    // Deletes users/{uid}, its userProps and the Auth account; chats stay for the other participants.
    private Map<String, Object> removeAccount(FirebaseUser user) {
        String uid = user.getUid();
        for (String other : db.readCollection(userPath(uid) + "/userProps").keySet()) {
            db.delete(userPath(uid) + "/userProps/" + other);
        }
        db.delete(userPath(uid));
        user.delete();
        return ok();
    }

    private static String userPath(String uid) {
        return "users/" + uid;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String id(Object value) {
        return value instanceof String && !((String) value).isEmpty() && !((String) value).contains("/") ? (String) value : null;
    }

    private static long num(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private static List<Object> list(Object value) {
        return value instanceof List ? new ArrayList<>((List<?>) value) : new ArrayList<>();
    }

    private static Map<String, Object> ok() {
        Map<String, Object> result = new HashMap<>();
        result.put("statusCode", 0);
        return result;
    }

    private static Map<String, Object> fail(int statusCode, String message) {
        Map<String, Object> result = new HashMap<>();
        result.put("statusCode", statusCode);
        result.put("message", message);
        return result;
    }
}
