/*
 * Checks MainActivity's tab bar and MainPresenter against tab data served by StandInServer. Setup
 * matches LaunchTest: the server is started before routes are loaded and any screen is built. The
 * tests cover a launch with app.json's review flag set, tab selection and its colors, a reload on
 * reselecting a tab, a presenter destroyed before replies arrive, which page each tab id and type
 * produces, and the tab cache when the server is down. Time moves only through AppHost.idle; a
 * 2000 ms wait after opening gives the tab request time to be answered.
 */
package com.quavafen.colorball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.quavafen.colorball.module.fragment.EmptyFragment;
import com.quavafen.colorball.module.lauch.GameLaunchActivity;
import com.quavafen.colorball.module.main.MainActivity;
import com.quavafen.colorball.module.main.adapter.MainSectionsPagerAdapter;
import com.quavafen.colorball.module.main.bean.MainTabBean;
import com.quavafen.colorball.module.main.presenter.MainPresenter;
import com.quavafen.colorball.module.main.view.MainTabView;
import com.quavafen.luckyremove.business.account.MarketUploadHelper;
import com.quavafen.luckyremove.business.fragment.BaseFragment;
import com.quavafen.luckyremove.business.utils.CacheDataModel;
import com.quavafen.luckyremove.business.web.SceneSdkWebFragment;
import com.quavafen.stub.StandInServer;
import com.quavafen.weather.WeatherFragment;
import com.quavafen.weather.mine.WeatherMineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The review-mode main screen with the server's bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        AppHost.loadRoutes(app);
        MarketUploadHelper.setCheck(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity openMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(2000);
        return main;
    }

    private static TabLayout tabs(MainActivity main) {
        return main.findViewById(R.id.main_tab_view);
    }

    private static TextView tabName(MainActivity main, int position) {
        // Each tab's label lives in the custom view the tab bar sets on it.
        return tabs(main).getTabAt(position).getCustomView().findViewById(R.id.tab_name);
    }

    @Test
    public void reviewModeLaunchOpensTheMainScreenWithTheServersTabs() throws Exception {
        server.json("app.json").put("review", true);
        server.json("app.json").getJSONObject("protocol").put("policyFlag", true);
        GameLaunchActivity launch = Robolectric.buildActivity(GameLaunchActivity.class).setup().get();
        AppHost.idle(2000);
        launch.findViewById(com.obraren.sceneadsdk.vloveplaycore.R.id.close).performClick();
        AppHost.idle(500);
        // Pops intents until one has a component; the do-while always reads at least once.
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The intent the launch produced is used to build MainActivity, so the screen starts as
        // the launch left it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.idle(2000);
        // The three titles come from the tab data StandInServer serves.
        assertEquals(3, tabs(main).getTabCount());
        assertEquals("天气", tabName(main, 0).getText().toString());
        assertEquals("活动", tabName(main, 1).getText().toString());
        assertEquals("我的", tabName(main, 2).getText().toString());
    }

    @Test
    public void tappingATabShowsItsPageAndRestylesTheBar() throws Exception {
        MainActivity main = openMain();
        // Expected colors are read from the app's resources, not written as numbers.
        int selected = main.getResources().getColor(R.color.main_tab_color_selected);
        int normal = main.getResources().getColor(R.color.main_tab_color_normal);
        assertEquals(selected, tabName(main, 0).getCurrentTextColor());
        assertEquals(normal, tabName(main, 2).getCurrentTextColor());

        // Selecting tab 2 must move the pager to page 2 and swap the two colors between tabs 0 and
        // 2.
        tabs(main).getTabAt(2).select();
        AppHost.idle(200);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        assertEquals(selected, tabName(main, 2).getCurrentTextColor());
        assertEquals(normal, tabName(main, 0).getCurrentTextColor());
    }

    @Test
    public void tabDataSetAgainReloadsAReselectedPageOnce() throws Exception {
        MainActivity main = openMain();
        MainTabView bar = (MainTabView) tabs(main);
        List<MainTabBean> beans = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            beans.add(bar.getMainTabBeanByPosition(i));
        }
        // Feeds the bar the same tabs again. The first select switches to page 1 and the second is
        // a reselect; exactly one reload shows the reselect is handled once after the data was set
        // a second time.
        bar.updateTabLayoutFromNet(beans); // as a refresh does
        bar.getTabAt(1).select();
        AppHost.idle(200);
        bar.getTabAt(1).select();
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        // Page 1's fragment has a WebView as its root; its shadow counts reload calls.
        WebView page = (WebView) ((MainSectionsPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void aScreenClosedBeforeTheServerAnswersCrashesNoThread() throws Exception {
        // The handler may run on other threads, hence a list that is safe to append to from any of
        // them.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // on a device: the app dies
        try {
            MainPresenter presenter = new MainPresenter(app, (list, hasCache) -> { });
            // Destroying the presenter right after the load, then idling, makes any reply arrive
            // after destroy.
            presenter.loadTabAfterUpdateImei(true); // as the main screen's onCreate
            presenter.destroy();
            AppHost.idle(2000);
        } finally {
            // Restored in finally so later tests keep the handler they had, even if the body
            // throws.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // An empty List.of() equals an empty list, and any recorded crash appears in the failure
        // message.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void tabIdsAndTypesPickTheirPages() {
        // fastjson reads these unquoted keys and the single-quoted url. Six entries are listed out
        // of index order, and five pages result, in the order asserted below.
        List<MainTabBean> tabs = JSON.parseArray("[{index:3,type:1,id:3},{index:0,type:1,id:0},{index:1,type:2,id:10,url:'u'},"
                + "{index:2,type:3,id:11},{index:4,type:1,id:5},{index:5,type:4,id:12}]", MainTabBean.class);
        MainPresenter presenter = new MainPresenter(app, (list, hasCache) -> { });
        ArrayList<BaseFragment> pages = presenter.initFragment(tabs);
        List<Class<?>> types = new ArrayList<>();
        for (BaseFragment page : pages) {
            types.add(page.getClass());
        }
        assertEquals(List.of(WeatherFragment.class, SceneSdkWebFragment.class, WeatherMineFragment.class,
                EmptyFragment.class, EmptyFragment.class), types);
        // The page made from the entry with a url gets it as the "key_tab_url" argument.
        assertEquals("u", pages.get(1).getArguments().getString("key_tab_url"));
        // A null list yields null, not an empty list.
        assertNull(presenter.initFragment(null));
        // ids 5 and 6 open the SDK's screens, which the manifest declares
        for (int id : new int[]{5, 6}) {
            // An Activity built without setup serves as the starting context; the call returns
            // true and the intent it started is taken from the Application's queue.
            assertTrue(presenter.goToOtherPageByTabId(Robolectric.buildActivity(Activity.class).get(), id));
            assertNotNull(app.getPackageManager().resolveActivity(shadowOf(app).getNextStartedActivity(), 0));
        }
    }

    @Test
    public void aClearedTabCacheReadsEmpty() {
        CacheDataModel cache = new CacheDataModel(app);
        cache.addCacheContent("[{index:0,type:1,id:0}]");
        cache.clearCache();
        // After clearCache the stored tabs read as an empty string, not null.
        assertEquals("", cache.getMainTabCache());
    }

    @Test
    public void withTheServerDownTheCachedTabsShow() throws Exception {
        server.stop();
        MainActivity first = openMain();
        // With no server and no cached tabs, the error view shows.
        assertEquals(View.VISIBLE, first.findViewById(R.id.main_error_view).getVisibility());

        // One open with the server up stores the tabs; the open after the server stops must show
        // those 3 tabs and hide the error view. The field is reassigned, so tearDown acts on the
        // newest server.
        server = AppHost.startServer();
        openMain();
        server.stop();
        MainActivity cached = openMain();
        assertEquals(3, tabs(cached).getTabCount());
        assertEquals(View.GONE, cached.findViewById(R.id.main_error_view).getVisibility());
    }
}
