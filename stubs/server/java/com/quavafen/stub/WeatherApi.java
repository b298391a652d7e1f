/*
 * Parses weather.json again on each request and picks the place matching the asked province, city
 * and district. It turns icon names into URLs under weather/icon/ and labels the hourly rows from
 * the current local hour, with the first labelled now. Reported locations are kept per device, in
 * memory only.
 */
package com.quavafen.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.time.LocalTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The weather tab's backend: the weather of the asked province/city/district from
 * data/weather.json (current, two days, the hours from now on, life-index titles, ad cells),
 * error -1 for a place it has no data for; the users' reported locations; the icons it names
 * (data/weather/NAME.png).
 */
class WeatherApi {

    static void register(StandInServer s) {
        Map<String, JSONObject> userLocations = new ConcurrentHashMap<>();
        s.route("currency-service-api/api/weather/getInfo", r -> getInfo(s, r.json().getJSONObject("data")));
        s.route("currency-service-api/api/weatheruser/reportWeatherUserInfo", r -> {
            userLocations.put(r.deviceId(), r.json().getJSONObject("data"));
            return StandInServer.Response.ok(null);
        });
        s.route("weather/icon/*", r -> new StandInServer.Response(200, "image/png",
                Files.readAllBytes(s.dataDir.resolve("weather").resolve(r.path.substring("weather/icon/".length())))));
    }

    private static StandInServer.Response getInfo(StandInServer s, JSONObject asked) throws Exception {
        JSONObject data = JSON.parseObject(s.data("weather.json"));
        for (Object o : data.getJSONArray("places")) {
            JSONObject place = (JSONObject) o;
            if (place.getString("prov").equals(name(asked, "prov")) && place.getString("city").equals(name(asked, "city"))
                    && place.getString("area").equals(name(asked, "area"))) {
                return StandInServer.Response.ok(weather(s.url() + "weather/icon/", place, data.getJSONArray("adConfigList")));
            }
        }
        return StandInServer.Response.error(-1, "暂不支持该地区");
    }

    private static String name(JSONObject asked, String key) {
        return asked == null || asked.getString(key) == null ? "" : asked.getString(key);
    }

    private static JSONObject weather(String icons, JSONObject place, JSONArray ads) {
        JSONObject now = place.getJSONObject("now");
        now.put("iconUrl", icons + now.remove("icon") + ".png");
        now.put("aqiIconUrl", icons + now.remove("aqiIcon") + ".png");
        JSONArray days = place.getJSONArray("days");
        for (Object day : days) {
            ((JSONObject) day).put("iconUrl", icons + ((JSONObject) day).remove("icon") + ".png");
        }
        JSONObject h = place.getJSONObject("hours");
        JSONArray hours = new JSONArray();
        int hour = LocalTime.now().getHour();
        for (int i = 0; i < h.getJSONArray("temperatures").size(); i++) {
            JSONObject item = new JSONObject(true);
            item.put("time", i == 0 ? "现在" : String.format("%02d:00", (hour + i) % 24));
            item.put("temperature", h.getJSONArray("temperatures").getString(i));
            item.put("windDirection", h.getString("windDirection"));
            item.put("windPower", h.getString("windPower"));
            item.put("iconUrl", icons + h.getString("icon") + ".png");
            hours.add(item);
        }
        for (Object ad : ads) {
            ((JSONObject) ad).put("iconUrl", icons + ((JSONObject) ad).remove("icon") + ".png");
        }
        JSONObject weather = new JSONObject(true);
        weather.put("realTimeWeatherInfo", now);
        weather.put("daysWeatherInfos", days);
        weather.put("hoursWeatherInfos", hours);
        weather.put("adConfigList", ads);
        return weather;
    }
}
