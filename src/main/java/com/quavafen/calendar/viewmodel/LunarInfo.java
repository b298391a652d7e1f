/*
 * Computes the almanac of the local day of a Date through the lunar library. Each field is
 * flattened to a display string at construction. The library's lists are joined with spaces, and
 * each double hour is kept as its ganzhi followed by its luck.
 */
package com.quavafen.calendar.viewmodel;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.Getter;

/**
 * 黄历: the almanac of one day, from the lunar library.
 */
@Getter
public class LunarInfo {
    /** 十二时辰: ganzhi and 吉/凶 of each double hour, 子 to 亥 */
    private final List<String> timeLuckList = new ArrayList<>();
    private final String wuxing;
    private final String chongsha;
    private final String tianshen;
    private final String zhixing;
    private final String jishen;
    private final String xiongshen;
    private final String taishen;
    private final String ershibaxingxiu;
    private final String baiji;
    private final String dayji;
    private final String yi;
    private final String lunarYmd;

    public LunarInfo(Date date) {
        // Calendar.getInstance uses the default time zone, so the day taken is the Date's local
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Lunar lunar = Solar.fromCalendar(calendar).getLunar();
        // getTimes() ends with the late 子 hour (23:00) of the next day; the day has twelve
        for (LunarTime time : lunar.getTimes().subList(0, 12)) {
            timeLuckList.add(time.getGanZhi() + time.getTianShenLuck());
        }
        wuxing = lunar.getDayNaYin();
        // Written as 冲 with the clash description, a space, then 煞 with its direction.
        chongsha = "冲" + lunar.getDayChongDesc() + " 煞" + lunar.getDaySha();
        tianshen = lunar.getDayTianShen() + "(" + lunar.getDayTianShenType() + ")";
        zhixing = lunar.getZhiXing();
        // An empty list joins to an empty string.
        jishen = String.join(" ", lunar.getDayJiShen());
        xiongshen = String.join(" ", lunar.getDayXiongSha());
        taishen = lunar.getDayPositionTai();
        // Concatenates the mansion name, its 七政 element and its animal, with its luck in
        // parentheses.
        ershibaxingxiu = lunar.getXiu() + lunar.getZheng() + lunar.getAnimal() + "(" + lunar.getXiuLuck() + ")";
        baiji = lunar.getPengZuGan() + " " + lunar.getPengZuZhi();
        dayji = String.join(" ", lunar.getDayJi());
        yi = String.join(" ", lunar.getDayYi());
        // Year, month and day in ganzhi, separated by spaces, followed by the year's zodiac in
        // 【属…】.
        lunarYmd = lunar.getYearInGanZhi() + "年 " + lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日 【属"
                + lunar.getYearShengXiao() + "】";
    }
}
