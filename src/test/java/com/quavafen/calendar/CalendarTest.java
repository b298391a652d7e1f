/*
 * Drives the calendar screens under Robolectric and checks them against the lunar library, not
 * against fixed text, wherever the answer depends on today. openCalendar resolves the calendar
 * fragment through ARouter by path and attaches it to a bare FragmentActivity. openDetail builds
 * CalendarDetailActivity directly from an Intent whose "mDate" extra holds a java.util.Date. Every
 * interaction is followed by idling the main looper, so posted work has run before anything is
 * asserted. tapDay and pick reach framework internals by reflection to imitate a finger.
 */
package com.quavafen.calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.quavafen.colorball.AppHost;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Date;

/** The month calendar from its route, the day almanac, the picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarTest {

    @Test
    public void routeShowsTodayAndATappedDayOpensOneAlmanacOfThatDay() {
        FragmentActivity host = openCalendar();
        View root = host.findViewById(R.id.layout_lundar).getRootView();
        LocalDate today = LocalDate.now();
        assertEquals(lunarDate(Solar.fromYmd(today.getYear(), today.getMonthOfYear(), today.getDayOfMonth()).getLunar()),
                text(root, R.id.tv_lunardate));

        // Taps the 28th, or the 27th when today is the 28th, so the tap always lands on a day
        // other than today; every month has both days.
        int day = today.getDayOfMonth() == 28 ? 27 : 28;
        tapDay(find(root, CalendarView.class), day);
        LocalDate tapped = today.withDayOfMonth(day);
        // The bar title follows the tapped month with no zero padding, e.g. "2021年2月".
        assertEquals(tapped.getYear() + "年" + tapped.getMonthOfYear() + "月", text(root, R.id.tv_bar_title));
        root.findViewById(R.id.ll_yiji).performClick();
        // Idles so the click's posted work has started the activity before the started-activity
        // queue is read.
        shadowOf(getMainLooper()).idle();

        // getNextStartedActivity removes the intent it returns, so the call on the next line sees
        // only a second start.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNull("one tap, one almanac", shadowOf(host).getNextStartedActivity());
        assertEquals(CalendarDetailActivity.class.getName(), intent.getComponent().getClassName());
        // LocalDate.toDate gives local midnight of the tapped day, which must equal the Date
        // carried in the extra.
        assertEquals(tapped.toDate(), intent.getSerializableExtra("mDate"));
        Activity detail = Robolectric.buildActivity(CalendarDetailActivity.class, intent).setup().get();
        // Unlike the calendar bar, the detail title zero-pads month and day, e.g. "2021年02月01日".
        assertEquals(String.format("%d年%02d月%02d日", tapped.getYear(), tapped.getMonthOfYear(), day),
                text(detail.getWindow().getDecorView(), R.id.action_bar_title));
        RecyclerView hours = detail.findViewById(R.id.rv_shichen);
        assertEquals(12, hours.getAdapter().getItemCount());
    }

    @Test
    public void arrowsMoveOneDayAcrossTheMonthEnd() {
        // Starting on January 31 makes one step right roll over into February, and two steps left
        // cross back into January.
        Activity detail = openDetail(new LocalDate(2021, 1, 31).toDate());
        View root = detail.getWindow().getDecorView();
        click(root, R.id.iv_arrow_right);
        assertEquals("2021年02月01日", text(root, R.id.action_bar_title));
        // After stepping to 2021-02-01 the lunar line must read lunar year 2020, month 12, day 20,
        // in the same month-and-day form that lunarDate builds.
        assertEquals(lunarDate(Lunar.fromYmd(2020, 12, 20)), text(root, R.id.tv_date));
        click(root, R.id.iv_arrow_left);
        // Two steps left from February 1: first to January 31, then to January 30.
        click(root, R.id.iv_arrow_left);
        assertEquals("2021年01月30日", text(root, R.id.action_bar_title));
    }

    /**
     * The wider screen qualifier applies to this test only; assertHighlighted requires all 12 hour
     * rows to be attached as RecyclerView children.
     */
    @Test
    @Config(qualifiers = "w820dp")
    public void onlyTheHourOfNowStaysHighlightedWhenTheDayMoves() {
        Date now = new Date();
        Solar day = Solar.fromDate(now);
        View root = openDetail(new LocalDate(day.getYear(), day.getMonth(), day.getDay()).toDate()).getWindow().getDecorView();
        // The expected row label joins the lunar library's two descriptions of the current time,
        // in the same form the rows show.
        String hour = Lunar.fromDate(now).getTimeInGanZhi() + Lunar.fromDate(now).getTimeTianShenLuck();
        assertHighlighted(root, hour);
        // Moving to the next day repeats the check with the label computed for now.
        click(root, R.id.iv_arrow_right);
        assertHighlighted(root, hour);
    }

    @Test
    public void pickedLunarDateMovesTheCalendar() {
        FragmentActivity host = openCalendar();
        View root = host.findViewById(R.id.layout_lundar).getRootView();
        // The title click opens the date picker, and tv_lunar is clicked before any wheel is set.
        root.findViewById(R.id.tv_bar_title).performClick();
        click(root, R.id.tv_lunar);
        pick(root.findViewById(R.id.year), 2020);
        NumberPicker month = root.findViewById(R.id.month);
        // The leap month is found by its displayed label, because its index depends on the month
        // list the wheel holds for the chosen year.
        pick(month, Arrays.asList(month.getDisplayedValues()).indexOf("闰四月"));
        pick(root.findViewById(R.id.day), 1);
        click(root, R.id.tv_confirm);

        // findViewById returning null shows the picker's views are gone from the hierarchy after
        // confirming.
        assertNull("picker closed", root.findViewById(R.id.tv_confirm));
        // Lunar 2020, leap fourth month, day 1 must land the calendar on solar 2020-05-23.
        assertEquals(new LocalDate(2020, 5, 23), new LocalDate(find(root, CalendarView.class).getDate()));
        assertEquals("闰四月初一", text(root, R.id.tv_lunardate));
        assertEquals("2020年5月", text(root, R.id.tv_bar_title));
    }

    @Test
    public void almanacOfSpringFestival2020IsTheLunarLibrarys() {
        // Solar 2020-01-25 is lunar 2020, month 1, day 1, the day passed to Lunar.fromYmd below.
        View root = openDetail(new LocalDate(2020, 1, 25).toDate()).getWindow().getDecorView();
        Lunar lunar = Lunar.fromYmd(2020, 1, 1);
        assertEquals("正月初一", text(root, R.id.tv_date));
        // Only the start is fixed; the line may continue after the three parts.
        assertTrue(text(root, R.id.tv_lunar_ymd).startsWith("庚子年 丁丑月 丁卯日"));
        // The library's lists are expected joined with single spaces.
        assertEquals(String.join(" ", lunar.getDayYi()), text(root, R.id.tv_yi));
        assertEquals(String.join(" ", lunar.getDayJi()), text(root, R.id.tv_dayji));
        assertEquals("冲" + lunar.getDayChongDesc() + " 煞" + lunar.getDaySha(), text(root, R.id.tv_chongsha));
        assertEquals(lunar.getDayNaYin(), text(root, R.id.tv_wuxing));
        assertEquals(lunar.getPengZuGan() + " " + lunar.getPengZuZhi(), text(root, R.id.tv_baiji));
        RecyclerView hours = root.findViewById(R.id.rv_shichen);
        TextView first = hours.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_timeluck);
        // The first hour row shows a fixed two-character prefix followed by the library's luck
        // text for the day's first time period.
        assertEquals("庚子" + lunar.getTimes().get(0).getTianShenLuck(), first.getText().toString());
    }

    /**
     * Routes must be loaded before build().navigation(), which finds the fragment by path;
     * commitNow attaches the fragment synchronously, and the idle then runs work it posted.
     */
    private static FragmentActivity openCalendar() {
        AppHost.loadRoutes(RuntimeEnvironment.getApplication());
        Fragment fragment = (Fragment) ARouter.getInstance().build("/calendar/CalendarFragment").navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(getMainLooper()).idle();
        return host;
    }

    /**
     * Routes are loaded here too, so ARouter is set up for this Application before the activity is
     * created.
     */
    private static Activity openDetail(Date date) {
        AppHost.loadRoutes(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarDetailActivity.class).putExtra("mDate", date);
        Activity detail = Robolectric.buildActivity(CalendarDetailActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return detail;
    }

    /**
     * For each of the 12 rows, its text color must be 0xFF3A9BF6 exactly when its text equals
     * hour; the row text serves as the failure message, so a failure names the row. Every row is
     * cast to TextView.
     */
    private static void assertHighlighted(View root, String hour) {
        RecyclerView hours = root.findViewById(R.id.rv_shichen);
        assertEquals(12, hours.getChildCount());
        for (int i = 0; i < 12; i++) {
            TextView item = (TextView) hours.getChildAt(i);
            String text = item.getText().toString();
            assertEquals(text, text.equals(hour), item.getCurrentTextColor() == 0xFF3A9BF6);
        }
    }

    /**
     * The month-and-day form compared against both the calendar's tv_lunardate and the detail's
     * tv_date.
     */
    private static String lunarDate(Lunar lunar) {
        return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }

    /** A finger on the day of the month page shown. */
    private static void tapDay(CalendarView grid, int day) {
        // The month pages are the children of the grid's first child's first child. The shown page
        // is the one whose left edge equals the container's scroll offset, so one page must sit
        // exactly at that offset.
        View page = null;
        ViewGroup pages = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                page = pages.getChildAt(i);
            }
        }
        Rect bounds = new Rect();
        // Private framework method reached by reflection; the Rect it fills is then used as the
        // cell to touch.
        ReflectionHelpers.callInstanceMethod(page, "getBoundsForDay",
                ClassParameter.from(int.class, day), ClassParameter.from(Rect.class, bounds));
        long now = SystemClock.uptimeMillis();
        // Both events share one down time; the up comes 50 ms later at the same point, a short
        // press on the cell's center.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
        shadowOf(getMainLooper()).idle();
    }

    /** A wheel scrolled to the value, as a finger leaves it. */
    private static void pick(NumberPicker wheel, int value) {
        // setValueInternal with true notifies the wheel's value-change listener, as a user scroll
        // does; the public setValue does not notify.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    /**
     * Clicks the view, then idles the main looper so work posted by the click has run before the
     * caller asserts.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, parent before children: returns v itself if it matches, otherwise the first
     * match among descendants in child order, or null when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
