/* Part of the backend stand-in (see Server): start-up, notices and the update check.
 *
 * Paths of the app's Api classes that have none yet (the Api classes must use these):
 *   InitApi   GET v1/init/config  -> {client_config{appId, appSecret}, goods_config{banner_auto_play},
 *                                    chat_config{chat_api, chat_ws}, store_config{show_store "1"|"0"},
 *                                    share_config{share_type}, domain_config{h5_domain, api_domain}}
 *   SplashApi GET v1/init/splash  -> {imgs, time (seconds, a String), link_type, link_params, name}
 *   UpdateApi GET v1/init/update  -> {version_number (the newest versionCode, a String), now_version, force 1|0,
 *                                    download_url, market_url, content}; the seed's is the app's own version, so
 *                                    no update is offered until a test raises it (seed("app").update)
 */
package server;

import com.google.gson.JsonObject;

final class AppRoutes {

    static void register(Server s) {
        JsonObject app = s.seed("app");

        s.get("v1/init/config", req -> {
            JsonObject config = app.getAsJsonObject("config").deepCopy();
            // The app appends "/" to both domains, so they are given without it.
            String base = s.url().substring(0, s.url().length() - 1);
            JsonObject domain = new JsonObject();
            domain.addProperty("h5_domain", base);
            domain.addProperty("api_domain", base);
            config.add("domain_config", domain);
            return config;
        });

        s.get("v1/init/splash", req -> app.getAsJsonObject("splash"));

        s.get("v1/init/update", req -> app.getAsJsonObject("update"));
    }
}
