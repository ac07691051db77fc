/*
 * The game server stand-in's play-session endpoints: a player entering the game and the
 * once-a-minute "still playing" reports, kept per user in table("play"): the session's minutes,
 * and each day's minutes under its date (yyyy-MM-dd).
 */
package standin;

import static standin.GameServer.fail;
import static standin.GameServer.json;
import static standin.GameServer.ok;
import static standin.GameServer.table;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

final class PlayEndpoints {

    private PlayEndpoints() {
    }

    static void register(Map<String, GameServer.Endpoint> endpoints) {
        // the player enters the game: a new session, no minutes yet
        endpoints.put("index/serverLogin", form -> {
            String uid = form.getOrDefault("user_id", "");
            if (uid.isEmpty()) {
                return fail(-1001, "no user");
            }
            Map<String, String> session = table("play").computeIfAbsent(uid, k -> new HashMap<>());
            session.put("token", form.getOrDefault("token", ""));
            session.put("minutes", "0");
            return ok(json("user_id", uid));
        });
        // a minute more of play for the user, in the session and today
        endpoints.put("index/roleOnline", form -> {
            String uid = form.getOrDefault("user_id", "");
            if (uid.isEmpty()) {
                return fail(-1001, "no user");
            }
            Map<String, String> session = table("play").computeIfAbsent(uid, k -> new HashMap<>());
            int minutes = Integer.parseInt(session.getOrDefault("minutes", "0")) + 1;
            session.put("minutes", String.valueOf(minutes));
            session.put(LocalDate.now().toString(), String.valueOf(minutesToday(uid) + 1));
            return ok(json("user_id", uid, "play_time", minutes));
        });
    }

    /** The minutes of play reported for the user today. */
    static int minutesToday(String uid) {
        return Integer.parseInt(table("play").getOrDefault(uid, Map.of()).getOrDefault(LocalDate.now().toString(), "0"));
    }
}
