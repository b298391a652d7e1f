package com.quavafen.stub;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account's backend, per user (device id): the token the app signs in with (handed out by
 * login, or taken from the phead; dropped for good by logout), the weather user's two switches, the balance of
 * data/account.json and its withdraws (the amount signed with the server time), the server time;
 * and the web pages the app opens (data/account.json "pages", by funid).
 */
class AccountApi {

    static class User {
        String token = "";
        JSONObject weatherUser;
        double balance;
    }

    static void register(StandInServer s) {
        Map<String, User> users = new ConcurrentHashMap<>();
        Set<String> loggedOut = ConcurrentHashMap.newKeySet();
        java.util.function.Function<StandInServer.Request, User> user = r -> {
            User u = users.computeIfAbsent(r.deviceId(), id -> {
                User created = new User();
                try {
                    created.weatherUser = (JSONObject) s.json("account.json").getJSONObject("weatherUser").clone();
                    created.balance = s.json("account.json").getDoubleValue("balance");
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                return created;
            });
            JSONObject phead = r.json().getJSONObject("phead");
            String token = phead != null ? phead.getString("accessToken") : null;
            if (token != null && !token.isEmpty() && !loggedOut.contains(token)) {
                u.token = token;
            }
            return u;
        };
        String api = "currency-service-api/api/";
        s.route(api + "weatheruser/queryWeatherUser", r -> StandInServer.Response.ok(user.apply(r).weatherUser));
        s.route(api + "weatheruser/updateUserStatus", r -> {
            JSONObject data = r.json().getJSONObject("data");
            if (data == null || !data.containsKey("type") || !data.containsKey("status")) {
                return StandInServer.Response.error(-1, "参数错误");
            }
            user.apply(r).weatherUser.put(data.getIntValue("type") == 1 ? "warnStatu" : "informStatu", data.getIntValue("status"));
            return StandInServer.Response.ok(null);
        });
        s.route(api + "user/getUserInfo", r -> {
            JSONObject answer = new JSONObject();
            answer.put("login", !user.apply(r).token.isEmpty());
            answer.put("activityEntranceConfig", s.json("account.json").getJSONArray("activityEntranceConfig"));
            return StandInServer.Response.ok(answer);
        });
        s.route(api + "user/login", r -> {
            User u = user.apply(r);
            u.token = "tk-" + java.util.UUID.randomUUID();
            JSONObject answer = new JSONObject();
            answer.put("token", u.token);
            return StandInServer.Response.ok(answer);
        });
        s.route(api + "user/logout", r -> {
            User u = user.apply(r);
            loggedOut.add(u.token);
            u.token = "";
            return StandInServer.Response.ok(null);
        });
        s.route(api + "withdraw/getWithdrawConfig", r -> StandInServer.Response.ok(s.json("account.json").getJSONObject("withdrawConfig")));
        s.route("tool-step-service/api/common/getTimeStamp", r -> StandInServer.Response.ok(System.currentTimeMillis()));
        s.route(api + "withdraw/withdraw", r -> {
            User u = user.apply(r);
            String[] signed = new String(Base64.getDecoder().decode(r.json().getJSONObject("data").getString("amount")),
                    StandardCharsets.UTF_8).split("_");
            double amount = Double.parseDouble(signed[0]);
            if (u.token.isEmpty() || Math.abs(System.currentTimeMillis() - Long.parseLong(signed[1])) > 60_000) {
                return StandInServer.Response.error(-2, "请重新登录");
            }
            if (amount > u.balance) {
                return StandInServer.Response.error(-1, "{\"data\":{\"code\":505,\"msg\":\"余额不足\"}}");
            }
            u.balance -= amount;
            JSONObject answer = new JSONObject();
            answer.put("amount", amount);
            answer.put("orderNo", "W" + System.nanoTime());
            answer.put("time", System.currentTimeMillis());
            return StandInServer.Response.ok(answer);
        });
        s.route("scenead_frontend_service/common", r -> {
            JSONObject page = s.json("account.json").getJSONObject("pages").getJSONObject(r.query.getOrDefault("funid", ""));
            if (page == null) {
                return new StandInServer.Response(404, "text/plain", "no page".getBytes(StandardCharsets.UTF_8));
            }
            String text = String.format(page.getString("text"), r.query.get("ballNum"));
            String button = "60".equals(r.query.get("funid"))
                    ? "<button onclick=\"withdrawBridge.onBallWithdrawState(1)\">立即提现</button>" : "";
            return StandInServer.Response.html("<html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                    + "</title></head><body><h3>" + page.getString("title") + "</h3><p>" + text + "</p>" + button + "</body></html>");
        });
    }
}
