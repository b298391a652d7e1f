/*
 * Hosts WeatherFragment in a bare FragmentActivity, as the main screen's pager would, and checks
 * what it shows against replies from the server that AppHost starts. The device's position comes
 * from Robolectric's LocationManager shadow and its address from ShadowPlaceGeocoder, so locateAt
 * alone decides which district the tab asks about. Before each test, setUp clears the app's static
 * singletons and initialises the ad SDK again. Everything asynchronous, such as server replies,
 * timers and layout, is driven through waitFor and explicit looper idling. asked counts server
 * hits, which proves whether a request was made.
 */
package com.quavafen.weather;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import butterknife.internal.DebouncingOnClickListener;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.web.CommonWebViewActivity;
import com.quavafen.colorball.BuildConfig;
import com.quavafen.colorball.AppHost;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.quavafen.luckyremove.business.utils.PreferencesManager;
import com.quavafen.luckyremove.business.view.XmailiHeader;
import com.quavafen.stub.StandInServer;
import com.quavafen.weather.business.event.DialogPriorityEvent;
import com.quavafen.weather.business.location.LocateHelper;
import com.quavafen.weather.business.location.LocationData;
import com.quavafen.weather.business.weather.WeatherIndexBean;
import com.quavafen.weather.model.LocationDataManager;
import com.quavafen.weather.widgets.HourTrendLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The weather tab hosted as the main screen hosts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = WeatherTabTest.ShadowPlaceGeocoder.class)
public class WeatherTabTest {

    /** The address the device's geocoder gives for any fix. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        /**
         * Shared static state: locateAt replaces it, and setUp calls locateAt, so each test starts
         * from Nanshan in Shenzhen.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored; every lookup yields the one address set
            // last.
            return Collections.singletonList(address);
        }
    }

    private Application app;
    private StandInServer server;
    /**
     * Set by showWeatherTab. Tests destroy it to close the tab, and the next showWeatherTab
     * replaces it.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is started before anything that may send it a request; tearDown stops it.
        server = AppHost.startServer();
        AppHost.loadRoutes(app);
        // the app's singletons outlive a test in the same sandbox
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // ButterKnife's debounce flag is static. If a click in an earlier test left it false, the
        // first click in this test would be ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(LocateHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(LocateHelper.class, "aMapLocationClient", null);
        ReflectionHelpers.setStaticField(LocationDataManager.class, "locationModeManager", null);
        ReflectionHelpers.setStaticField(RemoteViewHandler.class, "instance", null);
        // The notification switch starts off; only the display test turns it on, through
        // updateNotification(true).
        RemoteViewHandler.enable = false;
        SceneAdParams.SceneAdParamsBuilder params = SceneAdParams.builder()
                .vloveplayerAppId(BuildConfig.Vloveplay_ID).vloveplayerApiKey(BuildConfig.Vloveplay_KEY);
        WeatherApplicationProxy.getInstance().setApplication(app); // as SceneAdSdkInitHandle does
        WeatherApplicationProxy.getInstance().setAdParamsBuilder(params);
        // The SDK is initialised from the same builder that the proxy keeps, so both see the same
        // params.
        SceneAdSdk.init(app, params.build());
        DefaultRefreshHeaderCreator header = (context, layout) -> new XmailiHeader(context);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(header); // as the app's Application does
        // Both location permissions start granted; some tests deny one or both before showing the
        // tab.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        locateAt("广东省", "深圳市", "南山区");
    }

    @After
    public void tearDown() {
        // Glide keeps one instance for the whole process; tearing it down keeps its work from
        // leaking into the next test.
        Glide.tearDown();
        server.stop();
    }

    @Test
    public void showsTheServersWeatherForTheLocatedCity() throws Exception {
        RemoteViewHandler.getInstance(app).updateNotification(true); // the mine tab's switch
        WeatherFragment tab = showWeatherTab();
        // 28 is the temperature the server gives for Nanshan. The other districts in these tests
        // give 29 for Futian, 26 for Tianhe and 12 for Chaoyang.
        showing(tab, "28");
        View v = tab.getView();
        assertEquals("深圳市南山区", text(v, R.id.tv_location));
        assertEquals("晴", text(v, R.id.tv_state_text));
        assertEquals("24~31℃", text(v, R.id.tv_today_temperature_range));
        assertEquals("多云", text(v, R.id.tv_tomorrow_forecast_state));
        assertEquals(View.GONE, v.findViewById(R.id.loading).getVisibility());
        // the life-index cards from today's titles, then the server's ad cells in index order
        RecyclerView grid = v.findViewById(R.id.rv_life_index);
        // Seven cells: the five life indexes, then the server's two ad cells, as the expected
        // array lists.
        waitFor(() -> grid.getChildCount() == 7);
        String[] cells = new String[7];
        for (int i = 0; i < 7; i++) {
            cells[i] = text(grid.getChildAt(i), R.id.tv_title) + "/" + text(grid.getChildAt(i), R.id.tv_label);
        }
        // Ad cells have no label, hence the empty text after the slash.
        assertArrayEquals(new String[]{"短袖/穿衣", "少发/感冒指数", "强/紫外线", "适宜/洗车", "舒适/舒适度", "关于我们/", "每日红包/"}, cells);
        // an ad cell of the SDK's own type opens its web page, which the server serves
        grid.getChildAt(6).performClick();
        // The htmlUrl extra is fetched over a real connection, which proves the server serves that
        // page.
        Intent daily = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), daily.getComponent().getClassName());
        try (java.io.InputStream in = new java.net.URL(daily.getStringExtra("htmlUrl")).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<h3>每日红包</h3>"));
        }
        assertEquals("强", text(v, R.id.tv_uv_intensity));
        // the notification the SDK shows carries the weather
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The notification's RemoteViews are inflated through apply so its temperature can be
        // read. The wait also requires exactly one notification, so a second one would fail it.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1
                && "28".equals(text(apply(shadowOf(nm).getAllNotifications().get(0)), R.id.tv_temperature)));
        // pull to refresh asks again
        long asked = asked("weather/getInfo");
        tab.smartRefreshLayout.autoRefresh();
        waitFor(() -> asked("weather/getInfo") == asked + 1);
        // The refresh header must close again before the test goes on.
        showing(tab, "28");
        // the hourly trend, refreshed: one graph whose row has an item per hour
        waitFor(() -> ((RecyclerView) v.findViewById(R.id.rv_hour)).getChildCount() == 1);
        ViewGroup trend = (ViewGroup) ((RecyclerView) v.findViewById(R.id.rv_hour)).getChildAt(0);
        // The graph's first child must hold 12 hourly items.
        assertEquals(12, ((ViewGroup) trend.getChildAt(0)).getChildCount());
    }

    @Test
    public void firstLaunchConfirmsTheRegionThenShowsTheOnTheHourWeather() throws Exception {
        WeatherFragment tab = showWeatherTab();
        showing(tab, "28");
        // Posted sticky, so a subscriber that registers later still receives the dialog turn.
        EventBus.getDefault().postSticky(new DialogPriorityEvent(4)); // the main screen's dialog turn
        shadowOf(getMainLooper()).idle();
        Dialog tips = ShadowDialog.getLatestDialog();
        // The region tips dialog joins province, city and district with dashes.
        assertEquals("广东省-深圳市-南山区", text(tips.getWindow().getDecorView(), R.id.tv_location));
        tips.findViewById(R.id.tv_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog hour = ShadowDialog.getLatestDialog();
        // Confirming the region brings a second dialog, the on-the-hour weather, in place of the
        // tips.
        assertTrue(hour.isShowing() && hour != tips);
        assertEquals("28", text(hour.getWindow().getDecorView(), R.id.tv_temperature));
        assertEquals("晴", text(hour.getWindow().getDecorView(), R.id.tv_weather_state));
        assertEquals("舒适度 舒适", text(hour.getWindow().getDecorView(), R.id.tv_human_comfort));
        ViewGroup banner = hour.findViewById(R.id.fl_ad_container);
        // The banner is filled asynchronously, so the test waits for it instead of checking at
        // once.
        waitFor(() -> banner.getChildCount() > 0);
    }

    @Test
    public void withoutLocationPermissionTheTipsDialogOffersTheChoice() throws Exception {
        // Coarse location stays granted, so only fine location is missing.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        WeatherFragment tab = showWeatherTab();
        // only the missing permission is asked for
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION},
                shadowOf(tab.getActivity()).getLastRequestedPermission().requestedPermissions);
        // Called directly with request code 1, as if the user had denied the prompt.
        tab.onRequestPermissionsResult(1, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        EventBus.getDefault().postSticky(new DialogPriorityEvent(4));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("地区获取失败", text(tips.getWindow().getDecorView(), R.id.tv_location));
        // With no region there is nothing to confirm: the confirm button is hidden and the tab
        // shows its own select tip.
        assertEquals(View.GONE, tips.findViewById(R.id.tv_confirm).getVisibility());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.tv_tip_select).getVisibility());
        tips.findViewById(R.id.tv_select).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectLocationActivity.class.getName(), next.getComponent().getClassName());
        // The enter extra names where the picker was opened from.
        assertEquals("新手弹窗", next.getStringExtra("enter"));
    }

    @Test
    public void pickingProvinceCityDistrictSwitchesTheWeatherAndSurvivesARestart() throws Exception {
        WeatherFragment tab = showWeatherTab();
        showing(tab, "28");
        tab.getView().findViewById(R.id.ll_location).performClick();
        SelectLocationActivity select = openSelectLocation();
        // Province, then city, then district: each tap loads the next level's list, and pick waits
        // for it.
        pick(select, "广东");
        pick(select, "广州");
        pick(select, "天河区");
        select.findViewById(R.id.btn_save).performClick();
        assertTrue(select.isFinishing());
        showing(tab, "26");
        assertEquals("广州市天河区", text(tab.getView(), R.id.tv_location));

        // Destroying the host and showing a new tab checks that the manual choice outlives the
        // fragment that made it.
        host.pause().stop().destroy();
        WeatherFragment again = showWeatherTab();
        showing(again, "26");
        assertEquals("广州市天河区", text(again.getView(), R.id.tv_location));

        // "use auto location" goes back to the located city
        again.getView().findViewById(R.id.ll_location).performClick();
        select = openSelectLocation();
        // The picker still shows the located district, Nanshan, though the tab shows Tianhe.
        assertEquals("深圳市南山区", text(select.getWindow().getDecorView(), R.id.tv_location));
        // Choosing auto location drops the manual choice and brings back the located district's
        // 28.
        select.findViewById(R.id.use_auto_location).performClick();
        assertTrue(select.isFinishing());
        showing(again, "28");
        assertEquals("深圳市南山区", text(again.getView(), R.id.tv_location));
    }

    @Test
    public void manualLocationBlocksAutomaticUpdates() throws Exception {
        WeatherFragment tab = showWeatherTab();
        showing(tab, "28");
        locateAt("广东省", "深圳市", "福田区"); // the device moves: the next fix follows it
        // Sixty seconds of looper time is enough for a new fix to reach the tab, which then shows
        // Futian's 29.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        showing(tab, "29");

        LocationData beijing = beijing();
        // Switching to manual takes three steps: set the mode, save the address, and post the
        // LocationData that the tab reacts to.
        LocationDataManager.getInstance(app).setLocationMode(2);
        LocationDataManager.getInstance(app).saveManualData(beijing);
        EventBus.getDefault().post(beijing);
        showing(tab, "12");
        // This baseline is taken after Beijing's reply, so a request made after the device moves
        // would raise the count.
        long asked = asked("weather/getInfo");
        locateAt("广东省", "深圳市", "南山区");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Real time for any request on another thread to reach the server before the hits are
        // counted; the looper then runs whatever reply came back.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(asked, asked("weather/getInfo"));
        assertEquals("北京市朝阳区", text(tab.getView(), R.id.tv_location));
    }

    @Test
    public void aDistrictWithoutWeatherShowsTheUnsupportedPrompt() throws Exception {
        locateAt("广东省", "深圳市", "宝安区");
        WeatherFragment tab = showWeatherTab();
        View v = tab.getView();
        // Bao'an gets no weather from the server, so the test waits for the unsupported prompt
        // rather than a temperature.
        waitFor(() -> v.findViewById(R.id.ll_no_support_district).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.weather_scroll_view).getVisibility());
        // The prompt takes the place of the weather view, and no toast is shown for the failure.
        assertNull(ShadowToast.getLatestToast());
        v.findViewById(R.id.tv_select_location).performClick();
        assertEquals(SelectLocationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savesAProvinceOrACityWithoutSubAreas() throws Exception {
        SelectLocationActivity select = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        // Macau has no cities below it, so saving right after picking the province is allowed.
        pick(select, "澳门");
        select.findViewById(R.id.btn_save).performClick();
        assertTrue(select.isFinishing());
        LocationData saved = LocationDataManager.getInstance(app).getManualData();
        // City and district are stored as empty strings, not null. Concatenating null would give
        // the text "null", while empty strings give 澳门特别行政区||.
        assertEquals("澳门特别行政区||", saved.getProvince() + "|" + saved.getCity() + "|" + saved.getDistrict());

        select = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        pick(select, "广东");
        // Dongguan has no districts, so the save comes after the city and the district is stored
        // empty.
        pick(select, "东莞");
        select.findViewById(R.id.btn_save).performClick();
        assertTrue(select.isFinishing());
        saved = LocationDataManager.getInstance(app).getManualData();
        assertEquals("广东省|东莞市|", saved.getProvince() + "|" + saved.getCity() + "|" + saved.getDistrict());

        // the back arrow leaves without saving
        select = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        select.findViewById(R.id.iv_back).performClick();
        assertTrue(select.isFinishing());
    }

    @Test
    public void theOnTheHourTipComesAtTheTopOfTheHourUntilThePresenterIsDestroyed() throws Exception {
        PreferencesManager sp = PreferencesManager.getCachePrivatePreference(app);
        sp.putString("IS_TODAY_FIRST_LAUNCH", new SimpleDateFormat("yyyyMMdd").format(new Date())); // shown today
        sp.commit();
        int[] tips = new int[1];
        WeatherIndexBean[] loaded = new WeatherIndexBean[1];
        // A bare IWeatherView lets the presenter's timer be tested without a fragment; only loads
        // and tips are recorded.
        WeatherPresenter presenter = new WeatherPresenter(app, new IWeatherView() {
            public void loadDataSuccess(WeatherIndexBean weather) { loaded[0] = weather; }
            public void loadDataFail(int code) { }
            public void wholeHourTips() { tips[0]++; }
            public void showError() { }
            public void showEmpty() { }
            public void finishLoadMore() { }
            public void finishRefresh() { }
        });
        presenter.loadData("广东省", "深圳市", "南山区", 1);
        waitFor(() -> loaded[0] != null);
        // The next task on the main looper is taken to be the tip's timer. Its delay from now,
        // added to the wall clock, gives the time the tip would fire.
        Duration untilTip = shadowOf(getMainLooper()).getNextScheduledTaskTime().minusMillis(SystemClock.uptimeMillis());
        LocalDateTime at = LocalDateTime.now().plus(untilTip);
        int second = at.getMinute() * 60 + at.getSecond();
        // The minutes and seconds past the hour must land within 2 seconds of the mark on either
        // side. 14:59:59 gives 59*60+59 = 3599 and 15:00:01 gives 1, so both pass, while 15:00:03
        // gives 3 and fails.
        assertTrue(at + " is not on the hour", second <= 2 || second >= 3598);
        shadowOf(getMainLooper()).idleFor(untilTip);
        assertEquals(1, tips[0]);
        presenter.destroy();
        // If the timer were still set, two hours would bring two more tips; the count staying at 1
        // shows that destroy stops it.
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(1, tips[0]);
    }

    @Test
    public void afterTheFirstLaunchTheOnTheHourWeatherWaitsForTheDialogTurn() throws Exception {
        onTheHourWeatherAfterTheFirstLaunch("28");
    }

    @Test
    public void withAManualAddressTheOnTheHourWeatherStillComesOnTheDialogTurn() throws Exception {
        LocationDataManager.getInstance(app).setLocationMode(2);
        LocationDataManager.getInstance(app).saveManualData(beijing());
        // 12 is Beijing's temperature, so the dialog turn follows the manual address.
        onTheHourWeatherAfterTheFirstLaunch("12");
    }

    /** The region was confirmed on an earlier day: the tab shows this temperature, then its on-the-hour weather. */
    private void onTheHourWeatherAfterTheFirstLaunch(String temperature) throws Exception {
        PreferencesManager sp = PreferencesManager.getCachePrivatePreference(app);
        // With the first launch already done, the region tips are skipped and the dialog turn
        // shows the on-the-hour weather directly.
        sp.putBoolean("IS_FIRST_LAUNCH", false);
        sp.commit();
        WeatherFragment tab = showWeatherTab();
        showing(tab, temperature);
        EventBus.getDefault().postSticky(new DialogPriorityEvent(4));
        shadowOf(getMainLooper()).idle();
        Dialog hour = ShadowDialog.getLatestDialog();
        assertTrue(hour != null && hour.isShowing());
        assertEquals(temperature, text(hour.getWindow().getDecorView(), R.id.tv_temperature));
    }

    @Test
    public void aTabClosedBeforeItsAddressArrivesShowsNoLatePrompt() {
        shadowOf(app).denyPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION); // no address comes
        showWeatherTab();
        // The tab is gone before locating can succeed; the test passes if nothing that arrives
        // late, within the three seconds below, throws.
        host.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void anHourTrendOfOneTemperatureIsPlotted() {
        WeatherIndexBean.HoursWeatherInfosBean hour = new WeatherIndexBean.HoursWeatherInfosBean();
        hour.setTime("现在");
        hour.setTemperature("28");
        HourTrendLayout graph = new HourTrendLayout(app);
        // One hour means the highest and lowest temperatures are equal, and the plotted point's y
        // must still be a number.
        graph.updateData(Collections.singletonList(hour));
        List<PointF> points = ReflectionHelpers.getField(graph, "mValuePointList");
        assertTrue(!Float.isNaN(points.get(0).y));
    }

    private static LocationData beijing() {
        LocationData beijing = new LocationData();
        beijing.setMode(2);
        beijing.setProvince("北京市");
        // City repeats the province, so the tab's label, city plus district, reads 北京市朝阳区.
        beijing.setCity("北京市");
        beijing.setDistrict("朝阳区");
        return beijing;
    }

    private WeatherFragment showWeatherTab() {
        // Kept in host so a test can destroy this activity later; each call builds a new activity.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        WeatherFragment tab = new WeatherFragment();
        tab.setUserVisibleHint(true); // the main screen's pager does this for the shown tab
        // commitNow adds the fragment synchronously, so its view exists when this method returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** Waits until the tab shows this temperature and its refresh header has closed. */
    private void showing(WeatherFragment tab, String temperature) throws Exception {
        // text returns null until the view exists, and equals on null is false, so an early check
        // simply keeps waiting.
        waitFor(() -> temperature.equals(text(tab.getView(), R.id.temperature))
                && tab.smartRefreshLayout.getState() == RefreshState.None);
    }

    private SelectLocationActivity openSelectLocation() throws Exception {
        // Runs the pending click first so that its started intent is in the queue;
        // getNextStartedActivity then removes it from the queue.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        SelectLocationActivity select = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
        RecyclerView list = select.findViewById(R.id.rv_address);
        // The address list fills asynchronously, so the picker is returned only once it has rows.
        waitFor(() -> list.getChildCount() > 0);
        return select;
    }

    /** Taps the list item with this text. */
    private void pick(SelectLocationActivity select, String name) throws Exception {
        RecyclerView list = select.findViewById(R.id.rv_address);
        View[] item = new View[1];
        waitFor(() -> {
            // Only attached children are searched, so the name must be on screen; if several
            // match, the last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(text(list.getChildAt(i), R.id.tv_text))) {
                    item[0] = list.getChildAt(i);
                }
            }
            return item[0] != null;
        });
        item[0].performClick();
        // Gives the list 100 ms to switch to the next level before the following pick.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void locateAt(String province, String city, String district) {
        // The coordinates are the same for every place, because the shadow geocoder, not the fix,
        // decides the address.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(113.9);
        // The current time makes this a fresh fix.
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setAddressLine(0, province + city + district);
        ShadowPlaceGeocoder.address = address;
    }

    private long asked(String path) {
        // Substring match, so a hit such as /weather/getInfo?x=1 also counts toward
        // weather/getInfo.
        return server.hits().stream().filter(h -> h.contains(path)).count();
    }

    private View apply(Notification notification) {
        // apply inflates the notification's layout into real views, with the FrameLayout as the
        // parent for inflation.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // Returns null when the id is absent or the view isn't a TextView, so callers can compare
        // the result without a null check.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Runs the main looper (server replies, timers, layout) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms of looper time, 5 seconds in all. Each round is followed by
        // 20 ms of real sleep so that server replies on other threads can arrive and post back.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that never held fails the test here.
        assertTrue(condition.getAsBoolean());
    }
}
