// Stand-in for the app's backend, which can't be had: a small working server on loopback (JDK
// HttpServer and Gson). Each SecureEnvironment key names a path here; every call is a form POST
// checked for the app key and the Basic header. Users, credits, codes and gift cards live in
// memory while it runs; questions, words, vouchers, support texts, the daily ad and the credit of
// each task come from data.json beside this file. Mail is not sent: it is printed to the log.
// Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer
// (port from -Dstub.port, 8080 by default).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    static final String KEY = "MONEY";
    static final String AUTHORIZATION = "Basic " + Base64.getEncoder().encodeToString("money:YOUR_AUTH_VALUE".getBytes(StandardCharsets.UTF_8));
    static final long DAY = 24 * 60 * 60 * 1000L;

    /** One user's stored state. */
    public static class User {
        public String id, uniqId, email, firstName, lastName, image, code, token, usedCode;
        public final Map<String, String> social = new HashMap<>();
        public final List<JsonObject> ledger = new ArrayList<>();
        public final List<JsonObject> giftCards = new ArrayList<>();
        public final List<String[]> feedback = new ArrayList<>();
        public int spent, questions, words;
        public String lastCheckIn, redeemCode, redeemPlan;
        public long lastInstall, lastHotOffer;

        public int balance() {
            int sum = -spent;
            for (JsonObject entry : ledger) {
                sum += entry.get("credit").getAsInt();
            }
            return sum;
        }
    }

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public StubServer(int port) throws IOException {
        data = new Gson().fromJson(new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(Integer.getInteger("stub.port", 8080));
        System.out.println("Stub server on http://127.0.0.1:" + stub.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized User user(String uniqId) {
        return users.get(uniqId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Reply reply;
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod()) || !AUTHORIZATION.equals(exchange.getRequestHeaders().getFirst("Authorization"))
                || !KEY.equals(form.get("key"))) {
            status = 401;
            reply = new Reply().with("message", "Unauthorized request.");
        } else {
            reply = answer(exchange.getRequestURI().getPath().substring(1), form);
        }
        byte[] bytes = reply.json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final Map<String, String> TAGS = new HashMap<>();

    static {
        String[] pairs = {"login_url", "login", "ad_detail_url", "daily_checking_status", "daily_checkin_url", "daily_checking_status",
                "credit_history_url", "credit_history", "quiz_url", "get_question", "get_vocabulary_url", "vocabulary_word",
                "update_credit_url", "update_credit", "social_status", "social_credit_update", "install_app_status_url", "install_app_status",
                "hot_offer_status_url", "hot_offer_checking", "check_code_url", "code_checking", "friend_list_url", "friend_list",
                "gift_voucher_url", "redeem_plan", "withdraw_url", "redeem_credit", "check_withdrawcode_url", "check_redeem_code",
                "gift_card_url", "gift_card_history", "feedback_url", "support", "support_url", "tc_privacy"};
        for (int i = 0; i < pairs.length; i += 2) {
            TAGS.put(pairs[i], pairs[i + 1]);
        }
    }

    private Reply answer(String path, Map<String, String> form) {
        if (!TAGS.containsKey(path) || !TAGS.get(path).equals(form.get("tag"))) {
            return reply(102, "Unknown request.");
        }
        if (path.equals("login_url")) {
            return login(form);
        }
        User user = users.get(String.valueOf(form.get("uniq_id")));
        if (user == null || !user.id.equals(form.get("user_id")) || !user.token.equals(form.get("user_token"))) {
            return reply(101, "Your session has expired. Please sign in again.");
        }
        switch (path) {
            case "ad_detail_url":
                JsonObject ad = data.getAsJsonObject("ad");
                JsonObject adData = new JsonObject();
                adData.add("image", ad.get("image"));
                adData.add("image_url", ad.get("image_url"));
                return reply(100, "Success").with("time", data.get("time")).with("data", adData).with("daily_checking_msg", ad.get("message"));
            case "daily_checkin_url":
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (today.equals(user.lastCheckIn)) {
                    return reply(102, "You have already checked in today.");
                }
                user.lastCheckIn = today;
                earn(user, "4");
                return reply(100, "Sucessfully Added").with("credit", user.balance());
            case "credit_history_url":
                JsonArray history = new JsonArray();
                for (int i = user.ledger.size() - 1; i >= 0; i--) {
                    history.add(user.ledger.get(i));
                }
                return reply(100, "Success").with("credit", user.balance()).with("data", history);
            case "quiz_url":
                JsonArray questions = data.getAsJsonArray("questions");
                JsonElement question = questions.get(user.questions++ % questions.size());
                return reply(100, "Success").with("q_ad_count", data.get("q_ad_count")).with("time", data.get("time")).with("data", question);
            case "get_vocabulary_url":
                JsonArray words = data.getAsJsonArray("words");
                int index = user.words++ % words.size();
                JsonObject word = words.get(index).getAsJsonObject().deepCopy();
                word.addProperty("v_id", String.valueOf(index + 1));
                return reply(100, "Success").with("q_ad_count", data.get("q_ad_count")).with("time", data.get("time")).with("data", word);
            case "update_credit_url":
                return updateCredit(user, String.valueOf(form.get("credit_flag")));
            case "social_status":
                String flag = String.valueOf(form.get("flag"));
                if (!user.social.containsKey(flag)) {
                    return reply(102, "Unknown social task.");
                }
                if ("1".equals(user.social.get(flag))) {
                    return reply(102, "You have already earned this credit.");
                }
                user.social.put(flag, "1");
                earn(user, "2");
                return reply(100, "Credit added").with("credit", user.balance()).with("data", profile(user))
                        .with("youtube", data.get("youtube")).with("credit_details", details("2"));
            case "install_app_status_url":
                return offerStatus(user, user.lastInstall, "app_install_credit", "3");
            case "hot_offer_status_url":
                return offerStatus(user, user.lastHotOffer, "hot_offer_credit", "9");
            case "check_code_url":
                return checkCode(user, String.valueOf(form.get("code")).trim());
            case "friend_list_url":
                JsonArray friends = new JsonArray();
                for (User other : users.values()) {
                    if (user.code.equals(other.usedCode)) {
                        JsonObject friend = new JsonObject();
                        friend.addProperty("name", other.firstName + " " + other.lastName);
                        friend.addProperty("image", other.image);
                        friends.add(friend);
                    }
                }
                return reply(100, "Success").with("data", friends);
            case "gift_voucher_url":
                return reply(100, "Success").with("data", data.get("vouchers"));
            case "withdraw_url":
                JsonObject plan = plan(form.get("plan_id"));
                if (plan == null) {
                    return reply(102, "This voucher is not offered.");
                }
                if (user.balance() < plan.get("t_credit").getAsInt()) {
                    return reply(102, "You do not have enough credits for this voucher.");
                }
                user.redeemPlan = plan.get("p_id").getAsString();
                user.redeemCode = String.valueOf(100000 + random.nextInt(900000));
                System.out.println("[mail to " + user.email + "] Your redeem code for voucher " + user.redeemPlan + " is " + user.redeemCode);
                return reply(100, "We have mailed a redeem code to " + user.email + ". Enter it below with your mobile number.");
            case "check_withdrawcode_url":
                return checkRedeemCode(user, String.valueOf(form.get("code")).trim(), String.valueOf(form.get("mobile")).trim());
            case "gift_card_url":
                JsonArray cards = new JsonArray();
                user.giftCards.forEach(cards::add);
                return reply(100, "Success").with("data", cards);
            case "feedback_url":
                String subject = form.get("subject"), msg = form.get("msg");
                if (subject == null || subject.trim().isEmpty() || msg == null || msg.trim().isEmpty()) {
                    return reply(102, "Please enter a subject and a message.");
                }
                user.feedback.add(new String[]{subject, msg});
                return reply(100, "Thank you for your feedback.").with("data", String.valueOf(user.feedback.size()));
            default:
                return reply(100, "Success").with("data", data.get("support"));
        }
    }

    private Reply login(Map<String, String> form) {
        String uniqId = form.get("uniq_id");
        if (uniqId == null || uniqId.isEmpty() || "null".equals(uniqId)) {
            return reply(102, "Sign-in failed: no account id.");
        }
        User user = users.get(uniqId);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(users.size() + 1);
            user.uniqId = uniqId;
            user.code = "DM" + (1000 + users.size() + 1);
            for (String flag : new String[]{"fb_status", "whatup_status", "review_status"}) {
                user.social.put(flag, "0");
            }
            users.put(uniqId, user);
            earn(user, "1");
        }
        user.email = form.get("email");
        user.firstName = form.get("f_name");
        user.lastName = form.get("l_name");
        user.image = form.get("image");
        user.token = new java.math.BigInteger(128, random).toString(16);
        JsonArray credits = new JsonArray();
        JsonObject invite = new JsonObject();
        invite.addProperty("type", "invite_frind_p");
        invite.addProperty("credit", data.getAsJsonObject("credits").get("6").getAsString());
        credits.add(invite);
        return reply(100, "Signed in.").with("data", profile(user)).with("credit_details", credits).with("user_token", user.token)
                .with("credit", user.balance()).with("time", data.get("time")).with("youtube", data.get("youtube"))
                .with("logo_url", data.get("logo_url")).with("sharing_text", data.get("sharing_text"));
    }

    private Reply updateCredit(User user, String creditFlag) {
        long now = System.currentTimeMillis();
        switch (creditFlag) {
            case "3":
                if (now - user.lastInstall < DAY) {
                    return reply(102, "The offer has already been used today.");
                }
                user.lastInstall = now;
                break;
            case "9":
                if (now - user.lastHotOffer < DAY) {
                    return reply(102, "The hot offer has already been used today.");
                }
                user.lastHotOffer = now;
                break;
            case "7":
            case "8":
            case "15":
                break;
            default:
                return reply(102, "Unknown credit.");
        }
        earn(user, creditFlag);
        return reply(100, "Credit added").with("total_cr", user.balance()).with("credit_details", details(creditFlag));
    }

    private Reply offerStatus(User user, long last, String key, String type) {
        boolean open = System.currentTimeMillis() - last >= DAY;
        JsonObject value = new JsonObject();
        value.add("value", data.getAsJsonObject("credits").get(type));
        return reply(100, open ? "The offer is open." : "The offer has already been used today. Come back tomorrow.")
                .with("credit", user.balance()).with(key, value).with("ad_status", open);
    }

    private Reply checkCode(User user, String code) {
        if (user.usedCode != null) {
            return reply(102, "You have already used a friend's code.");
        }
        if (code.equalsIgnoreCase(user.code)) {
            return reply(102, "You cannot use your own code.");
        }
        for (User other : users.values()) {
            if (other.code.equalsIgnoreCase(code)) {
                user.usedCode = other.code;
                earn(user, "6");
                earn(other, "6");
                return reply(100, "Code verified. " + data.getAsJsonObject("credits").get("6").getAsString() + " credits added.")
                        .with("credit", user.balance());
            }
        }
        return reply(102, "This code is not valid.");
    }

    private Reply checkRedeemCode(User user, String code, String mobile) {
        if (user.redeemCode == null || !user.redeemCode.equals(code)) {
            return reply(102, "The redeem code is not valid.");
        }
        if (mobile.length() < 10) {
            return reply(102, "Please enter a valid mobile number.");
        }
        JsonObject plan = plan(user.redeemPlan);
        if (user.balance() < plan.get("t_credit").getAsInt()) {
            return reply(102, "You do not have enough credits for this voucher.");
        }
        user.spent += plan.get("t_credit").getAsInt();
        JsonObject card = new JsonObject();
        card.add("currency", plan.get("currency"));
        card.add("type", plan.get("type"));
        card.addProperty("text", plan.get("t_credit").getAsString() + " credits for mobile " + mobile);
        card.addProperty("status", "Pending");
        card.add("rs", plan.get("rs"));
        user.giftCards.add(0, card);
        user.redeemCode = null;
        return reply(100, "Your gift card is on its way.").with("credit", user.balance());
    }

    private JsonObject plan(String planId) {
        for (JsonElement plan : data.getAsJsonArray("vouchers")) {
            if (plan.getAsJsonObject().get("p_id").getAsString().equals(planId)) {
                return plan.getAsJsonObject();
            }
        }
        return null;
    }

    private void earn(User user, String type) {
        JsonObject entry = new JsonObject();
        entry.addProperty("credit", data.getAsJsonObject("credits").get(type).getAsString());
        entry.addProperty("credit_type", type);
        entry.addProperty("cr_date", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        user.ledger.add(entry);
    }

    private JsonObject details(String type) {
        JsonObject details = new JsonObject();
        details.add("slug", data.getAsJsonObject("slugs").get(type));
        details.add("value", data.getAsJsonObject("credits").get(type));
        return details;
    }

    private static JsonObject profile(User user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("user_id", user.id);
        profile.addProperty("email_id", user.email);
        profile.addProperty("uniq_id", user.uniqId);
        profile.addProperty("first_name", user.firstName);
        profile.addProperty("last_name", user.lastName);
        profile.addProperty("image", user.image);
        profile.addProperty("code", user.code);
        for (Map.Entry<String, String> status : user.social.entrySet()) {
            profile.addProperty(status.getKey(), status.getValue());
        }
        return profile;
    }

    private static Reply reply(int flag, String msg) {
        return new Reply().with("flag", flag).with("msg", msg);
    }

    /** A reply that is built in one chain. */
    private static class Reply {
        final JsonObject json = new JsonObject();

        Reply with(String key, Object value) {
            json.add(key, value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
            return this;
        }
    }
}
