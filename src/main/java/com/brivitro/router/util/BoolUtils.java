package com.brivitro.router.util;

/**
 * Reads a URL flag: "true" (any case) or "1".
 */
public class BoolUtils {
    public static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
