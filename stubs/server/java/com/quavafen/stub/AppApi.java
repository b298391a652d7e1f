/*
 * Answers the app backend's settings from app.json, which the server caches, so changes made
 * through json() last. It keeps one in-memory User per device id, created on first use, and sets
 * the upgrade flag only when the configured version code is above the app's and is not the user's
 * ignored one. Relative tab URLs get this server's base URL put in front.
 */
package com.quavafen.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's own backend: users kept by device id, the protocol, upgrade and review settings of
 * data/app.json.
 */
class AppApi {

    /** One user of the app, kept by device id. */
    static class User {
        final String deviceId;
        String channel;
        int ignoredVersion;

        User(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    static void register(StandInServer s) {
        Map<String, User> users = new ConcurrentHashMap<>();
        java.util.function.Function<StandInServer.Request, User> user = r -> users.computeIfAbsent(r.deviceId(), User::new);
        String api = "currency-service-api/api/";
        s.route(api + "user/updateAppUserInfo", r -> {
            user.apply(r).channel = r.json().getString("channel");
            return StandInServer.Response.ok(null);
        });
        s.route(api + "common/protocolConfig", r -> StandInServer.Response.ok(s.json("app.json").getJSONObject("protocol")));
        s.route(api + "common/newUserPathType", r -> StandInServer.Response.ok(s.json("app.json").getBooleanValue("review")));
        s.route(api + "common/upgrade", r -> {
            JSONObject latest = s.json("app.json").getJSONObject("latestVersion");
            int latestCode = latest.getIntValue("appVersionCode");
            int appCode = r.json().getJSONObject("phead").getIntValue("versionCode");
            JSONObject answer = new JSONObject();
            answer.putAll(latest);
            answer.put("url", s.url() + latest.getString("url"));
            answer.put("flag", latestCode > appCode && latestCode != user.apply(r).ignoredVersion);
            return StandInServer.Response.ok(answer);
        });
        s.route(api + "common/ignoreVersion", r -> {
            user.apply(r).ignoredVersion = r.json().getIntValue("version");
            return StandInServer.Response.ok(null);
        });
        s.route(api + "common/distinctId", r -> {
            JSONObject answer = new JSONObject();
            answer.put("distinctId", "sa-" + Integer.toHexString(user.apply(r).deviceId.hashCode()));
            return StandInServer.Response.ok(answer);
        });
        s.route(api + "common/activityChannel", r -> {
            JSONObject answer = new JSONObject();
            answer.put("activityChannel", s.json("app.json").getString("activityChannel"));
            answer.put("isNewVer", true);
            return StandInServer.Response.ok(answer);
        });
        s.route(api + "common/bottomTabs", r -> {
            com.alibaba.fastjson.JSONArray tabs = s.json("app.json").getJSONArray("tabs");
            com.alibaba.fastjson.JSONArray answer = new com.alibaba.fastjson.JSONArray();
            for (int i = 0; i < tabs.size(); i++) {
                JSONObject tab = (JSONObject) tabs.getJSONObject(i).clone();
                for (String key : new String[]{"iconSelected", "iconUnSelect", "url"}) {
                    if (tab.getString(key) != null && !tab.getString(key).startsWith("http")) {
                        tab.put(key, s.url() + tab.getString(key));
                    }
                }
                answer.add(tab);
            }
            return StandInServer.Response.ok(answer);
        });
        s.route("static/*", r -> new StandInServer.Response(200, r.path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8",
                java.nio.file.Files.readAllBytes(s.dataDir.resolve(r.path))));
        s.route("download/*", r -> new StandInServer.Response(200, "application/vnd.android.package-archive",
                java.nio.file.Files.readAllBytes(s.dataDir.resolve(r.path))));
        s.route(api + "common/launchAdInterval", r -> StandInServer.Response.ok(s.json("app.json").getIntValue("launchAdInterval")));
    }
}
