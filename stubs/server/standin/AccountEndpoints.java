/*
 * The account host's endpoints of the game server's stand-in: accounts and their tokens,
 * verification codes, real-name data, the app's config and its patch and apk versions.
 * Tables: "accounts" (by name), "tokens" (token -> username), "codes" (phone -> the code last
 * sent), "login_codes" (each login's one-time code for the game's server -> user_id), "devices"
 * (android_id -> the account last registered there), "apps" (app_id -> config, with the game URL;
 * app 10001 of assets/sswl_config.json is known), "games" and "versions" ("patch": version,
 * download_url, md5; "apk": download_url, version_name, update_content, update_type), which a
 * test fills.
 */
package standin;

import static standin.GameServer.fail;
import static standin.GameServer.json;
import static standin.GameServer.ok;
import static standin.GameServer.raw;
import static standin.GameServer.table;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

class AccountEndpoints {

    /** Fields answered as JSON numbers; every other field is a string. */
    private static final Set<String> NUMBERS = Set.of("is_register", "is_verified", "age", "underage", "bind_phone",
            "auth_type", "update_type", "is_open_complete_user_info", "reg_idcard_check", "reg_idcard_force",
            "login_idcard_check", "login_idcard_force", "pay_idcard_check", "pay_idcard_force", "limit_total_play_time");
    private static final SecureRandom RANDOM = new SecureRandom();
    /** A minor's play allowance a day, in minutes. */
    private static final int MINOR_MINUTES_A_DAY = 90;

    static void register(Map<String, GameServer.Endpoint> endpoints) {
        table("apps").putIfAbsent("10001", row("safe_app_url", "https://static.gamehost.example/safe.apk",
                "customer_service_tel", "400-000-0000", "login_before_notice", "Welcome", "login_after_notice", "",
                "login_after_notice_list", "[]", "service", "https://static.gamehost.example/service",
                "bbs", "https://static.gamehost.example/bbs", "account", "https://static.gamehost.example/account",
                "exit_show_game_list", "0", "gift", "https://static.gamehost.example/gift",
                "reg_idcard_check", "1", "reg_idcard_force", "0", "login_idcard_check", "1", "login_idcard_force", "0",
                "pay_idcard_check", "1", "pay_idcard_force", "1", "is_open_complete_user_info", "1",
                "agreement", "https://static.gamehost.example/agreement.html",
                "h5_game_url", "https://static.gamehost.example/game"));

        endpoints.put("index/reg", form -> {
            Map<String, String> account = form.get("password").isEmpty() ? null
                    : create(form.get("username"), form.get("password"), form);
            return account == null ? fail(-1, "account name taken or empty") : login(form, account, "1", false);
        });
        endpoints.put("index/login", form -> {
            Map<String, String> account = accounts().get(form.get("username"));
            return account != null && account.get("password").equals(form.get("password"))
                    ? login(form, account, "0", false) : fail(-1, "wrong account or password");
        });
        endpoints.put("index/guestLogin", form -> login(form, create("guest" + digits(8), digits(8), form), "1", true));
        endpoints.put("index/phoneLogin", form -> {
            if (!codeFits(form)) {
                return fail(-1, "wrong verification code");
            }
            Map<String, String> account = byPhone(form.get("phone"));
            if (account != null) {
                return login(form, account, "0", false);
            }
            account = create(form.get("phone"), digits(8), form);
            account.put("phone", form.get("phone"));
            account.put("bind_phone", "1");
            return login(form, account, "1", false);
        });
        endpoints.put("index/otherPlatformLogin", form -> {
            String name = form.get("openplatform") + "_" + form.get("sdk_token");
            Map<String, String> account = accounts().get(name);
            return account != null ? login(form, account, "0", false) : login(form, create(name, digits(8), form), "1", false);
        });
        endpoints.put("index/checkToken", signedIn((form, account) -> login(form, account, "0", false)));
        endpoints.put("index/getLoginSession", signedIn((form, account) -> {
            account.put("session_key", UUID.randomUUID().toString());
            return ok(data(account, "username", "user_id", "session_key"));
        }));
        endpoints.put("index/sms", form -> {
            if (!form.get("phone").matches("1\\d{10}")) {
                return fail(-1, "not a phone number");
            }
            table("codes").put(form.get("phone"), row("code", digits(6)));
            return ok("{}");
        });
        endpoints.put("index/checkEditPwdSms", form -> {
            Map<String, String> account = byPhone(form.get("phone"));
            if (account == null || !codeFits(form)) {
                return fail(-1, "wrong phone or verification code");
            }
            account.put("password", digits(8));
            return login(form, account, "0", true);
        });
        endpoints.put("index/editPwd", signedIn((form, account) -> {
            if (!account.get("password").equals(form.get("password")) || form.get("new_password").isEmpty()) {
                return fail(-1, "wrong password");
            }
            account.put("password", form.get("new_password"));
            return ok("{}");
        }));
        endpoints.put("index/getAccountInfo", form -> {
            Map<String, String> account = accounts().get(form.get("username"));
            return account == null ? fail(-1, "no such account") : ok(data(account, "username", "user_id", "bind_phone", "is_verified"));
        });
        endpoints.put("index/getAccountInfoByDeviceIdAndImei", form -> {
            Map<String, String> device = table("devices").get(form.get("android_id"));
            Map<String, String> account = device == null ? null : accounts().get(device.get("username"));
            return ok(account == null ? "{}" : data(account, "username", "phone", "password", "idcard"));
        });
        endpoints.put("user/bindPhone", signedIn((form, account) -> {
            if (!codeFits(form)) {
                return fail(-1, "wrong verification code");
            }
            account.put("phone", form.get("phone"));
            account.put("bind_phone", "1");
            return profile(account);
        }));
        endpoints.put("user/unbindPhone", signedIn((form, account) -> {
            if (!form.get("phone").equals(account.get("phone")) || !codeFits(form)) {
                return fail(-1, "wrong phone or verification code");
            }
            account.remove("phone");
            account.put("bind_phone", "0");
            return ok("{}");
        }));
        endpoints.put("user/verifyIdcard", signedIn((form, account) -> {
            int age = age(form.get("idcard"));
            if (age < 0 || form.get("realname").isEmpty()) {
                return fail(-1, "invalid name or ID card number");
            }
            account.put("realname", form.get("realname"));
            account.put("idcard", form.get("idcard"));
            account.put("is_verified", "1");
            account.put("age", String.valueOf(age));
            account.put("underage", age < 18 ? "1" : "0");
            return ok(data(account, "is_verified", "age", "underage"));
        }));
        endpoints.put("user/bindAccount", signedIn((form, account) -> {
            Map<String, String> other = accounts().get(form.get("username"));
            if (other == null || !other.get("password").equals(form.get("password"))) {
                return fail(-1, "wrong account or password");
            }
            for (String key : new String[] {"realname", "idcard", "is_verified", "age", "underage"}) {
                if (other.containsKey(key)) {
                    account.put(key, other.get(key));
                }
            }
            return profile(account);
        }));
        for (String api : new String[] {"user/getUserInfo", "user/getBindState", "user/getRealNameStatus",
                "user/getRealNameInfo", "user/getPlayerState"}) {
            endpoints.put(api, signedIn((form, account) -> profile(account)));
        }
        endpoints.put("user/getAccountList", signedIn((form, account) -> {
            List<String> list = new ArrayList<>();
            for (Map<String, String> other : accounts().values()) {
                if (other.get("device").equals(account.get("device"))) {
                    list.add(data(other, "username", "user_id"));
                }
            }
            return ok("[" + String.join(",", list) + "]");
        }));
        endpoints.put("notice/getHotNewGameNoticeList", form -> {
            List<String> list = new ArrayList<>();
            for (Map<String, String> game : table("games").values()) {
                list.add(data(game, game.keySet().toArray(new String[0])));
            }
            return ok("[" + String.join(",", list) + "]");
        });
        endpoints.put("notice/checkLoginNotice", app((form, app) -> ok(data(app, "login_before_notice", "login_after_notice"))));
        endpoints.put("sys/getUserAgreement", app((form, app) -> ok(data(app, "agreement"))));
        endpoints.put("sys/getInfo", app((form, app) -> ok(data(app, app.keySet().toArray(new String[0])))));
        endpoints.put("gengXin/huoQuBuDing", form -> ok(data(version("patch"), "version", "download_url", "md5")));
        endpoints.put("gengXin/jianChaGengXin", form ->
                ok(data(version("apk"), "download_url", "version_name", "update_content", "update_type")));
    }

    /** What the server knows of an account; auth_type 1 while its real name is still to give. */
    private static String profile(Map<String, String> account) {
        Map<String, String> reply = new HashMap<>(account);
        reply.put("auth_type", "1".equals(account.get("is_verified")) ? "0" : "1");
        return ok(data(reply, "username", "user_id", "phone", "bind_phone", "is_verified", "age", "underage",
                "realname", "idcard", "auth_type"));
    }

    private static Map<String, Map<String, String>> accounts() {
        return table("accounts");
    }

    /** A new account on the posting device, or null when the name is empty or taken. */
    private static synchronized Map<String, String> create(String name, String password, Map<String, String> form) {
        if (name.isEmpty() || accounts().containsKey(name)) {
            return null;
        }
        Map<String, String> account = row("username", name, "password", password, "user_id",
                String.valueOf(10001 + accounts().size()), "bind_phone", "0", "is_verified", "0", "device", form.get("android_id"));
        accounts().put(name, account);
        table("devices").put(form.get("android_id"), row("username", name));
        return account;
    }

    /** A login's reply, with a new token for the account; the password only where the server made it. */
    private static String login(Map<String, String> form, Map<String, String> account, String isRegister,
            boolean withPassword) {
        String token = UUID.randomUUID().toString();
        table("tokens").put(token, row("username", account.get("username")));
        Map<String, String> reply = loginFields(form, account);
        reply.put("token", token);
        reply.put("is_register", isRegister);
        if (!withPassword) {
            reply.remove("password");
        }
        return ok(data(reply, "token", "user_id", "username", "password", "is_register", "is_verified", "age",
                "underage", "bind_phone", "code", "h5_game_url", "limit_total_play_time"));
    }

    /**
     * The account's row with what every login reply adds: a fresh one-time code for the game's
     * server, the posting app's game URL, and for a minor the minutes left today (0 for anyone else).
     */
    static Map<String, String> loginFields(Map<String, String> form, Map<String, String> account) {
        Map<String, String> reply = new HashMap<>(account);
        String code = UUID.randomUUID().toString();
        table("login_codes").put(code, row("user_id", account.get("user_id")));
        reply.put("code", code);
        reply.put("h5_game_url", table("apps").getOrDefault(form.getOrDefault("app_id", ""), Map.of())
                .getOrDefault("h5_game_url", ""));
        int left = Math.max(0, MINOR_MINUTES_A_DAY - PlayEndpoints.minutesToday(account.get("user_id")));
        reply.put("limit_total_play_time", "1".equals(account.get("underage")) ? String.valueOf(left) : "0");
        return reply;
    }

    /** Answers for the account of the posted token; fails when the token is no login's. */
    private static GameServer.Endpoint signedIn(BiFunction<Map<String, String>, Map<String, String>, String> answer) {
        return form -> {
            Map<String, String> account = byToken(form.get("token"));
            return account == null ? fail(-1, "not logged in") : answer.apply(form, account);
        };
    }

    /** The account a login gave this token to, or null. */
    static Map<String, String> byToken(String token) {
        Map<String, String> login = token == null ? null : table("tokens").get(token);
        return login == null ? null : accounts().get(login.get("username"));
    }

    /** Answers from the posting app's config; fails for an unknown app. */
    private static GameServer.Endpoint app(BiFunction<Map<String, String>, Map<String, String>, String> answer) {
        return form -> {
            Map<String, String> app = table("apps").get(form.get("app_id"));
            return app == null ? fail(-1, "unknown app") : answer.apply(form, app);
        };
    }

    private static Map<String, String> byPhone(String phone) {
        for (Map<String, String> account : accounts().values()) {
            if (phone.equals(account.get("phone"))) {
                return account;
            }
        }
        return null;
    }

    /** True when the posted code is the one last sent to the posted phone, which is then used up. */
    private static boolean codeFits(Map<String, String> form) {
        Map<String, String> sent = table("codes").get(form.get("phone"));
        return sent != null && sent.get("code").equals(form.get("code")) && table("codes").remove(form.get("phone")) != null;
    }

    /** The age from the birth date in a well-formed 18-character ID card number, else -1. */
    private static int age(String idcard) {
        try {
            LocalDate birth = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            int age = Period.between(birth, LocalDate.now()).getYears();
            return idcard.matches("\\d{17}[\\dX]") && age >= 0 ? age : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Map<String, String> version(String name) {
        return table("versions").getOrDefault(name, Map.of());
    }

    /** The given fields of a row as a JSON object; missing fields are left out. */
    static String data(Map<String, String> row, String... keys) {
        List<Object> pairs = new ArrayList<>();
        for (String key : keys) {
            String value = row.get(key);
            if (value != null) {
                pairs.add(key);
                pairs.add(NUMBERS.contains(key) ? raw(value) : value);
            }
        }
        return json(pairs.toArray());
    }

    private static Map<String, String> row(String... pairs) {
        Map<String, String> row = new ConcurrentHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static String digits(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(RANDOM.nextInt(10));
        }
        return out.toString();
    }
}
