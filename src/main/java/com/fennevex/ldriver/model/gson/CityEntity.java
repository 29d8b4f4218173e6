/*
 * Builds a sortable city entry. The constructor turns the name into upper-case, toneless pinyin
 * once, and compareTo orders entries by that string, so a sorted list groups cities by initial
 * letter. The code is set separately and takes no part in ordering.
 */
package com.fennevex.ldriver.model.gson;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 功  能：城市选择列表项，按城市名的拼音（大写、无声调，如 北京 -> BEIJING）排序和分组
 */
public class CityEntity implements Comparable<CityEntity> {

    /** 地名中的多音字，pinyin4j 的第一个读音不对（重庆、厦门、长沙） */
    private static final String POLYPHONE_CHARS = "重厦长";
    /**
     * Kept in step with POLYPHONE_CHARS: the character at index i maps to the reading at index i.
     */
    private static final String[] POLYPHONE_PINYIN = {"CHONG", "XIA", "CHANG"};

    private String NAME;
    private String CODE;
    private String pinyin;

    public CityEntity(String name) {
        this.NAME = name;
        this.pinyin = toPinyin(name);
    }

    private static String toPinyin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as V, so 吕 gives LV.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            // Example: 厦门 takes XIA from the table for its first character and MEN from pinyin4j
            // for the second, giving XIAMEN.
            int i = POLYPHONE_CHARS.indexOf(c);
            if (i >= 0) {
                sb.append(POLYPHONE_PINYIN[i]);
                continue;
            }
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                // Characters without a reading, such as digits or Latin letters, are kept as they
                // are, upper-cased.
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }

    public String getNAME() {
        return NAME;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int compareTo(CityEntity another) {
        // Plain String order on the pinyin, so two different names with equal pinyin compare as 0.
        return pinyin.compareTo(another.pinyin);
    }
}
