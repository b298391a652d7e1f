/*
 * Serves the ad SDK's position config and two ad networks' fill requests from data/ads.json. That
 * file is parsed again on each call rather than taken from the server's cached json(), so edits to
 * it show on the next request. Each filled ad points its media, APK, landing and tracking URLs
 * back at this server, and the ad/ routes below answer them. The APK and media come from the data
 * folder, the landing page is a generated title page, and every tracking URL just answers ok.
 */
package com.quavafen.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * The ad SDK's position config and the two ad networks (AdTalk, Vloveplay): an ad for the asked
 * placement from data/ads.json, in the network's format, whose landing page, APK, image and
 * tracking URLs point back at this server (every tracking GET is in hits()).
 */
class AdApi {

    static void register(StandInServer s) {
        // the position's items in the order the SDK tries them
        s.route("scenead_core_service/api/ad/config", r -> {
            JSONArray items = ads(s).getJSONObject("positions").getJSONArray(r.query.get("position"));
            if (items == null) {
                return StandInServer.Response.error(404, "position " + r.query.get("position") + " is not configured");
            }
            JSONObject config = new JSONObject(true);
            config.put("positionId", r.query.get("position"));
            config.put("adConfig", items);
            return StandInServer.Response.ok(config);
        });
        s.route("az/ad/get", r -> adTalk(s, r.json().getString("pId"), r.json().getString("reqId")));
        s.route("vplayonline/v1", r -> vloveplay(s, r.query.get("placement_id")));
        // Vloveplay's click URL of an APK ad: the click id and the download link
        s.route("ad/click/*", r -> {
            String placement = r.path.substring("ad/click/".length());
            JSONObject data = new JSONObject(true);
            data.put("clickid", UUID.randomUUID().toString());
            data.put("dstlink", s.url() + "ad/apk/" + ads(s).getJSONObject("vloveplay").getJSONObject(placement).getString("package_name") + ".apk");
            JSONObject json = new JSONObject(true);
            json.put("ret", 0);
            json.put("data", data);
            return StandInServer.Response.json(json);
        });
        s.route("ad/landing/*", r -> {
            String placement = r.path.substring("ad/landing/".length());
            return StandInServer.Response.html("<html><head><title>" + placement + "</title></head><body><h1>"
                    + placement + "</h1></body></html>");
        });
        s.route("ad/apk/*", r -> new StandInServer.Response(200, "application/vnd.android.package-archive",
                Files.readAllBytes(s.dataDir.resolve("ad_app.apk"))));
        s.route("ad/media/*", r -> {
            Path file = s.dataDir.resolve(r.path.substring("ad/media/".length()));
            return Files.exists(file) ? new StandInServer.Response(200, "image/png", Files.readAllBytes(file))
                    : new StandInServer.Response(404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
        });
        s.route("ad/track/*", r -> new StandInServer.Response(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8)));
    }

    private static JSONObject ads(StandInServer s) throws Exception {
        return JSON.parseObject(s.data("ads.json"));
    }

    private static JSONArray urls(String... urls) {
        return new JSONArray(new ArrayList<>(Arrays.asList(urls)));
    }

    /** AdTalk: status 200 and one video ad (materialType 4); no ad for the placement: status 204. */
    private static StandInServer.Response adTalk(StandInServer s, String pId, String reqId) throws Exception {
        JSONObject ad = ads(s).getJSONObject("adtalk").getJSONObject(pId);
        JSONObject json = new JSONObject(true);
        json.put("reqId", reqId);
        json.put("pId", pId);
        if (ad == null) {
            json.put("status", 204);
            json.put("error", "no ad for placement " + pId);
            return StandInServer.Response.json(json);
        }
        String track = s.url() + "ad/track/adtalk/" + pId + "/";
        JSONObject video = new JSONObject(true);
        JSONObject media = new JSONObject(true);
        media.put("src", s.url() + "ad/media/ad_video.mp4");
        media.put("width", ad.getIntValue("width"));
        media.put("height", ad.getIntValue("height"));
        video.put("mediaFiles", urls().fluentAdd(media));
        video.put("duration", ad.getIntValue("duration"));
        JSONObject videoTracking = new JSONObject(true);
        for (String event : new String[]{"vstart", "vfirst", "vsecond", "vthird", "vcomplete", "vskip", "vclose", "open"}) {
            videoTracking.put(event, urls(track + event + "?ts=__TIMESTAMP__"));
        }
        video.put("videoTracking", videoTracking);
        JSONObject material = new JSONObject(true);
        material.put("materialType", 4);
        material.put("title", ad.getString("title"));
        material.put("desc", ad.getString("desc"));
        material.put("imgList", urls(s.url() + "ad/media/ad_image.png"));
        material.put("appName", ad.getString("appName"));
        material.put("packageName", ad.getString("packageName"));
        material.put("video", video);
        JSONObject tracks = new JSONObject(true);
        tracks.put("imp", urls(track + "imp?ts=__TIMESTAMP__"));
        tracks.put("clk", urls(track + "clk?ts=__TIMESTAMP__&w=__WIDTH__&h=__HEIGHT__&dx=__CLICK_DOWN_X__&dy=__CLICK_DOWN_Y__&ux=__CLICK_UP_X__&uy=__CLICK_UP_Y__"));
        for (String event : new String[]{"dost", "docp", "inst", "incp", "dptk"}) {
            tracks.put(event, urls(track + event + "?ts=__TIMESTAMP__"));
        }
        JSONObject content = new JSONObject(true);
        content.put("adUniqKey", pId + "-" + reqId);
        // adAction 1: the landing URL is the APK; 2: a web page
        content.put("adAction", ad.getIntValue("adAction"));
        content.put("landingUrl", ad.getIntValue("adAction") == 1 ? s.url() + "ad/apk/" + ad.getString("packageName") + ".apk"
                : s.url() + "ad/landing/" + pId);
        content.put("deeplink", ad.getString("deeplink"));
        content.put("materialInfo", material);
        content.put("tracks", tracks);
        json.put("status", 200);
        json.put("ads", urls().fluentAdd(content));
        return StandInServer.Response.json(json);
    }

    /** Vloveplay: status 1 and one ad of the placement's format; no ad for the placement: HTTP 204. */
    private static StandInServer.Response vloveplay(StandInServer s, String placement) throws Exception {
        JSONObject ad = ads(s).getJSONObject("vloveplay").getJSONObject(placement);
        if (ad == null) {
            return new StandInServer.Response(204, "text/plain", new byte[0]);
        }
        String track = s.url() + "ad/track/vloveplay/" + placement + "/";
        // type 0 URLs take {append_params} and {timestamp}; type 1 (GDT) URLs take __CLICK_ID__ and sizes
        boolean gdt = ad.getIntValue("advertiser_type") == 1;
        String macros = gdt ? "?click_id=__CLICK_ID__&w=__WIDTH__&h=__HEIGHT__" : "?ts={timestamp}&{append_params}";
        String click = gdt ? "?w=__WIDTH__&h=__HEIGHT__&dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__"
                : "?ts={timestamp}&dx={click_start_x}&dy={click_start_y}&ux={click_end_x}&uy={click_end_y}&{append_params}";
        JSONObject info = new JSONObject(true);
        info.putAll(ad);
        info.remove("format");
        info.put("id", placement + "-" + UUID.randomUUID());
        info.put("icon", s.url() + "ad/media/ad_image.png");
        JSONObject image = new JSONObject(true);
        image.put("url", s.url() + "ad/media/ad_image.png");
        image.put("resolution", "320x200");
        info.put("image_list", urls().fluentAdd(image));
        info.put("video_url", s.url() + "ad/media/ad_video.mp4");
        info.put("impression_url", urls(track + "imp" + macros));
        info.put("notice_url", urls(track + "clk" + click));
        info.put("deeplink_notice_url", urls(track + "dptk" + macros));
        // open_type 3: the click URL answers the APK link; others: the landing page
        info.put("click_url", s.url() + (ad.getIntValue("open_type") == 3 ? "ad/click/" : "ad/landing/") + placement);
        JSONObject tracking = new JSONObject(true);
        JSONArray percentage = new JSONArray();
        for (int rate : new int[]{0, 25, 50, 75, 100}) {
            JSONObject p = new JSONObject(true);
            p.put("rate", rate);
            p.put("url", track + "play" + rate + macros);
            percentage.add(p);
        }
        tracking.put("play_percentage", percentage);
        for (String event : new String[]{"unmute", "mute", "video_close", "down_start", "down_end", "install_start",
                "install_end", "app_open", "video_loaded"}) {
            tracking.put(event, urls(track + event + macros));
        }
        info.put("ad_tracking", tracking);
        JSONObject data = new JSONObject(true);
        data.put("format", ad.getIntValue("format"));
        data.put("append_params", "placement_id=" + placement);
        data.put("ad_info", urls().fluentAdd(info));
        JSONObject json = new JSONObject(true);
        json.put("status", 1);
        json.put("msg", "success");
        json.put("data", data);
        return StandInServer.Response.json(json);
    }
}
