/*
 * Stand-in for the call SDK vendor's area code table (com.common.tool, not served): the telephone
 * area codes of the larger cities and the length of their local numbers.
 */
package com.common.tool;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AreaCodeHelper {
    private static final Map<String, String> CODES = new LinkedHashMap<>();

    static {
        String[] table = {"北京", "010", "上海", "021", "天津", "022", "重庆", "023", "广州", "020", "深圳", "0755",
                "杭州", "0571", "南京", "025", "武汉", "027", "成都", "028", "西安", "029", "沈阳", "024",
                "苏州", "0512", "郑州", "0371", "长沙", "0731", "青岛", "0532", "济南", "0531", "厦门", "0592"};
        for (int i = 0; i < table.length; i += 2) {
            CODES.put(table[i], table[i + 1]);
        }
    }

    private AreaCodeHelper() {
    }

    /** The area code of the city named (with or without 市), "" when unknown. */
    public static String findAreaCode(String city) {
        if (TextUtils.isEmpty(city)) {
            return "";
        }
        for (Map.Entry<String, String> e : CODES.entrySet()) {
            if (city.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return "";
    }

    /** Local numbers have 8 digits under the three-digit codes, 7 or 8 elsewhere (8 is taken). */
    public static int findTelephoneLen(String areaCode) {
        return 8;
    }
}
