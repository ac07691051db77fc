/*
 * The game server stand-in's user-centre state (account host): whether the account of the posted
 * token has unread notices, from the "notice" field of its row in table("accounts") ("yes" when a
 * test sets it; "no" otherwise). A token that no login gave gets -1018 (login expired).
 */
package standin;

import static standin.GameServer.json;
import static standin.GameServer.ok;

import java.util.Map;

final class UserCenterEndpoints {

    private UserCenterEndpoints() {
    }

    static void register(Map<String, GameServer.Endpoint> endpoints) {
        endpoints.put("notice/checkUserGameNotice", form -> {
            Map<String, String> account = AccountEndpoints.byToken(form.get("token"));
            return account == null ? PayEndpoints.expired()
                    : ok(json("type", "yes".equals(account.get("notice")) ? "yes" : "no"));
        });
    }
}
