package com.brivitro.framework.upgrade.entity;

import androidx.annotation.Keep;

/** One hot fix of a version check's answer, handed as it came to the HotFixHandler. */
@Keep
public class HotFix {
    private String name;
    private String url;
}
