/*
 * Pays red packets from redpack.json in two steps. preReceive stores a random one-time token in
 * the device's in-memory wallet, and receive removes that token, so each token pays only once. The
 * payment is the packet's next amount, cycling by the wallet's opened count. Each wallet is locked
 * while its tokens or balance change.
 */
package com.quavafen.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's red packets (data/redpack.json): a pre-receive hands out a one-time token, the
 * receive with it credits the user's balance once; the balance, the countdown config, the AB group.
 */
class RedpackApi {

    /** One user's packets: tokens not yet used (token -> packet code), the count opened, the balance in yuan. */
    static class Wallet {
        final Map<String, String> tokens = new HashMap<>();
        int opened;
        BigDecimal balance = BigDecimal.ZERO;
    }

    static void register(StandInServer s) {
        Map<String, Wallet> wallets = new ConcurrentHashMap<>();
        String api = "currency-service-api/api/redpacket/";
        s.route(api + "preReceive", r -> {
            String code = r.json().getString("code");
            JSONObject packet = s.json("redpack.json").getJSONObject("packets").getJSONObject(code == null ? "" : code);
            if (packet == null) {
                return StandInServer.Response.error(1001, "没有这个红包");
            }
            String token = UUID.randomUUID().toString();
            Wallet wallet = wallets.computeIfAbsent(r.deviceId(), id -> new Wallet());
            synchronized (wallet) {
                wallet.tokens.put(token, code == null ? "" : code);
            }
            JSONObject answer = new JSONObject();
            answer.put("token", token);
            answer.put("watchAd", packet.getIntValue("watchAd"));
            answer.put("rewardWatchAdTip", packet.getString("rewardWatchAdTip"));
            answer.put("adId", packet.getString("adId"));
            answer.put("checkCsj", s.json("redpack.json").getBooleanValue("checkCsj"));
            answer.put("code", code);
            return StandInServer.Response.ok(answer);
        });
        s.route(api + "receive", r -> {
            Wallet wallet = wallets.computeIfAbsent(r.deviceId(), id -> new Wallet());
            BigDecimal reward;
            synchronized (wallet) {
                String code = wallet.tokens.remove(r.json().getString("token"));
                if (code == null) {
                    return StandInServer.Response.error(1002, "红包已领取");
                }
                JSONArray amounts = s.json("redpack.json").getJSONObject("packets").getJSONObject(code).getJSONArray("amounts");
                reward = amounts.getBigDecimal(wallet.opened++ % amounts.size());
                wallet.balance = wallet.balance.add(reward);
            }
            JSONObject answer = remain(s, wallet);
            answer.put("reward", reward.setScale(2).toPlainString());
            return StandInServer.Response.ok(answer);
        });
        s.route(api + "remain", r -> StandInServer.Response.ok(remain(s, wallets.computeIfAbsent(r.deviceId(), id -> new Wallet()))));
        s.route(api + "abTest", r -> {
            JSONObject answer = new JSONObject();
            answer.put("abGroup", s.json("redpack.json").getBooleanValue("abGroup"));
            return StandInServer.Response.ok(answer);
        });
        s.route(api + "config", r -> {
            String value = s.json("redpack.json").getJSONObject("config").getString(r.json().getString("key"));
            if (value == null) {
                return StandInServer.Response.error(1003, "没有这个配置");
            }
            JSONObject answer = new JSONObject();
            answer.put("configValue", value);
            return StandInServer.Response.ok(answer);
        });
    }

    /** The balance in yuan, the withdraw threshold, the balance in cash beans (1000 a yuan). */
    private static JSONObject remain(StandInServer s, Wallet wallet) throws java.io.IOException {
        JSONObject answer = new JSONObject();
        synchronized (wallet) {
            answer.put("remain", wallet.balance.setScale(2).toPlainString());
            answer.put("coinRemain", String.valueOf(wallet.balance.movePointRight(3).intValue()));
        }
        answer.put("withdrawLimited", s.json("redpack.json").getString("withdrawLimited"));
        return answer;
    }
}
