/*
 * Stand-in for the call SDK vendor's number helper (com.common.tool, not served): checks and
 * normalises the numbers the SDK dials, adding the caller's city area code to local landlines.
 */
package com.common.tool;

import android.text.TextUtils;

public final class NumberUtil {
    private static String prefAreaCode = "";
    private static int telephoneLen = 0;

    private NumberUtil() {
    }

    /** True when the number holds characters a phone number can't (the name says the opposite). */
    public static boolean hasLegalChar(String number) {
        return !number.matches("[0-9+\\-() ]+");
    }

    /** Emergency and other short service numbers can't be called through the SDK. */
    public static boolean isUnSupportNumber(String number) {
        String n = getCloudNumber(number);
        return n.length() <= 5 && n.matches("1[0-9]{2}|12[0-9]{3}");
    }

    public static void setPrefAreaCode(String areaCode, int len) {
        prefAreaCode = areaCode == null ? "" : areaCode;
        telephoneLen = len;
    }

    /** The number without separators and the country prefix. */
    public static String getCloudNumber(String number) {
        if (number == null) {
            return "";
        }
        String n = number.replaceAll("[^0-9+]", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("0086")) {
            n = n.substring(4);
        }
        return n;
    }

    /** A local landline of the city's length gets the city's area code in front. */
    public static String getDisplayNumber(String number) {
        String n = getCloudNumber(number);
        if (!TextUtils.isEmpty(prefAreaCode) && telephoneLen > 0 && n.length() == telephoneLen
                && !n.startsWith("0") && !n.startsWith("1")) {
            return prefAreaCode + n;
        }
        return n;
    }

    public static boolean hasAddAreaCode(String number, String displayNumber) {
        String n = getCloudNumber(number);
        return !TextUtils.isEmpty(prefAreaCode) && !n.equals(displayNumber) && displayNumber.equals(prefAreaCode + n);
    }
}
