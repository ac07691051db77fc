/*
 * The game server stand-in's pay host (orders, their query) and partner host (a channel's login,
 * orders (logged-in only), pay notice, config, app state), plus the account host's code check that
 * ApiClient calls. Tables: "orders" (order number -> amount, paid: only a test marks one paid),
 * "partner_accounts" (by the channel's openid; its real-name data, "age" and "underage", as a test
 * gives it), "config" (by app id: value, "1" by default).
 * A token sent that the server never gave gets -1018 (login expired) from the partner host.
 */
package standin;

import static standin.GameServer.fail;
import static standin.GameServer.json;
import static standin.GameServer.ok;
import static standin.GameServer.table;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class PayEndpoints {

    private static final String PAY_WEB = "https://pay.gamehost.example/?ct=index&ac=web";

    static void register(Map<String, GameServer.Endpoint> endpoints) {
        endpoints.put("index/payOrder", form -> placeOrder(form, true));
        endpoints.put("index/query", form -> {
            Map<String, String> order = table("orders").get(form.getOrDefault("order_sn", ""));
            if (order == null) {
                return fail(-2002, "订单不存在");
            }
            return "1".equals(order.get("paid"))
                    ? ok(json("order_sn", form.get("order_sn"), "money", order.get("money")))
                    : fail(-2003, "订单未支付");
        });
        endpoints.put("index/authAndLogin", form -> stale(form) ? expired() : partnerLogin(form));
        endpoints.put("index/po", form -> !known(form.get("token")) ? expired() : placeOrder(form, "1".equals(form.get("h5"))));
        endpoints.put("index/zfhd", form -> {
            Map<String, String> order = table("orders").get(form.getOrDefault("order_sn", ""));
            return stale(form) ? expired() : order == null ? fail(-2002, "订单不存在")
                    : ok(json("order_sn", form.get("order_sn"), "money", order.get("money")));
        });
        endpoints.put("index/getOnline", form -> stale(form) ? expired() : ok(json("value",
                table("config").getOrDefault(form.get("app_id"), new HashMap<>()).getOrDefault("value", "1"))));
        endpoints.put("index/notifyAppStatus", form -> stale(form) ? expired() : ok("{}"));
        // the code last sent to the account's phone ("codes": phone -> code, as the account host keeps them)
        endpoints.put("index/checkSms", form -> {
            Map<String, String> account = table("accounts").get(form.getOrDefault("username", ""));
            Map<String, String> sent = account == null ? null : table("codes").get(account.get("phone"));
            return sent != null && sent.get("code").equals(form.get("code")) && table("codes").remove(account.get("phone")) != null
                    ? ok("{}") : fail(-1005, "验证码错误");
        });
    }

    /** A new order for a positive amount; with an H5 page when asked. */
    private static String placeOrder(Map<String, String> form, boolean h5) {
        double money;
        try {
            money = Double.parseDouble(form.get("money"));
        } catch (Exception e) {
            money = 0;
        }
        if (money <= 0) {
            return fail(-2001, "金额错误");
        }
        String sn = "SN" + System.nanoTime();
        Map<String, String> order = new HashMap<>();
        order.put("money", form.get("money"));
        order.put("cp_trade_sn", form.getOrDefault("cp_trade_sn", ""));
        order.put("paid", "0");
        table("orders").put(sn, order);
        return ok(json("order_sn", sn, "h5_url", h5 ? PAY_WEB + "&order_sn=" + sn : ""));
    }

    /**
     * The channel's account by its openid, made on first sight; each login gets a new token and
     * what every login reply carries (AccountEndpoints.loginFields), with the account's real-name data.
     */
    private static String partnerLogin(Map<String, String> form) {
        String openId = form.getOrDefault("openid", "");
        if (openId.isEmpty()) {
            return fail(-1001, "渠道登录验证失败");
        }
        Map<String, Map<String, String>> accounts = table("partner_accounts");
        Map<String, String> account = accounts.get(openId);
        int created = account == null ? 1 : 0;
        if (account == null) {
            account = new HashMap<>();
            account.put("user_id", String.valueOf(900000 + accounts.size()));
            account.put("username", "p_" + openId);
        }
        account.put("token", UUID.randomUUID().toString());
        accounts.put(openId, account);
        Map<String, String> reply = AccountEndpoints.loginFields(form, account);
        reply.put("session_key", UUID.randomUUID().toString());
        reply.put("is_register", String.valueOf(created));
        return ok(AccountEndpoints.data(reply, "user_id", "username", "token", "session_key", "is_register", "code",
                "h5_game_url", "limit_total_play_time", "age", "underage"));
    }

    /** A token given by the last partner login of its account, or by the account host ("tokens"). */
    private static boolean known(String token) {
        if (table("tokens").containsKey(token)) {
            return true;
        }
        for (Map<String, String> account : table("partner_accounts").values()) {
            if (account.get("token").equals(token)) {
                return true;
            }
        }
        return false;
    }

    /** A token sent, but not one the server gave: calls before any login send none. */
    private static boolean stale(Map<String, String> form) {
        String token = form.getOrDefault("token", "");
        return !token.isEmpty() && !known(token);
    }

    static String expired() {
        return fail(-1018, "登录已过期，请重新登录");
    }
}
