/*
 * Empty AppGlideModule subclass: it overrides nothing, so Glide keeps its defaults.
 */
package com.brivitro.operation;

import com.bumptech.glide.module.AppGlideModule;

public class CustomGlideModule extends AppGlideModule {
}
