/*
 * Builds CityEntity objects from city names, sorts them, and checks the order and each pinyin's
 * first letter. The letters come from place-name readings: 长沙 and 重庆 both sort under C, 厦门 sorts
 * under X, and 绿 is read as LV.
 */
package com.fennevex.ldriver.model.gson;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The city picker's order and letters (J15): by toneless upper-case pinyin, place-name readings. */
public class CityEntityTest {

    @Test
    public void citiesSortByPinyinWithPlaceNameReadings() {
        List<CityEntity> list = new ArrayList<>();
        for (String n : new String[]{"重庆市", "厦门市", "北京市", "长沙市", "安庆市", "上海市", "绿春县"}) {
            list.add(new CityEntity(n));
        }
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (CityEntity c : list) {
            sb.append(c.getNAME()).append(c.getPinyin().charAt(0)).append(' ');
        }
        assertEquals("安庆市A 北京市B 长沙市C 重庆市C 绿春县L 上海市S 厦门市X", sb.toString().trim());
        // 重 in 重庆 reads CHONG, and the pinyin is upper case and toneless.
        assertEquals("CHONGQINGSHI", list.get(3).getPinyin());
        // ü is written as V, and the pinyin carries no spaces between syllables.
        assertEquals("LVCHUNXIAN", list.get(4).getPinyin());
    }
}
