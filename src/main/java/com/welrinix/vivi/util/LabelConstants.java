/*
 * Builds lookup maps from a category or sign number to its display name, filled once in the static
 * block. The language is chosen at class load, so a later locale change does not update the maps.
 * Keys run from 1, so a number outside 1 to 7 or 1 to 12 gets null from get.
 */
package com.welrinix.vivi.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of the hobby categories (1 TV to 7 other) and of the zodiac signs (1 Aries to 12 Pisces),
 * in Chinese or English after the language.
 */
public class LabelConstants {
    public static final Map<Integer, String> HOBBY_NAMES = new HashMap<>();
    public static final Map<Integer, String> ZODIAC_NAMES = new HashMap<>();

    private static final String[] HOBBIES_ZH = {"电视剧", "电影", "音乐", "游戏", "书籍", "宠物", "其他"};
    private static final String[] HOBBIES_EN = {"TV", "Movies", "Music", "Games", "Books", "Pets", "Other"};
    private static final String[] ZODIACS_ZH = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    private static final String[] ZODIACS_EN = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
            "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"};

    static {
        // Read once. Any locale whose language is zh, whatever its country, gets the Chinese
        // arrays.
        boolean chinese = LanguageUtil.isChinese();
        String[] hobbies = chinese ? HOBBIES_ZH : HOBBIES_EN;
        for (int i = 0; i < hobbies.length; i++) {
            // Array index i becomes key i + 1; for example, HOBBY_NAMES.get(3) is the third entry,
            // "Music" in English.
            HOBBY_NAMES.put(i + 1, hobbies[i]);
        }
        String[] zodiacs = chinese ? ZODIACS_ZH : ZODIACS_EN;
        for (int i = 0; i < zodiacs.length; i++) {
            ZODIAC_NAMES.put(i + 1, zodiacs[i]);
        }
    }
}
