package com.brivitro.operation;

import unnamed.AppGlideModule;

/**
 * Carries no configuration; it only registers an AppGlideModule for the app, so Glide defaults
 * apply.
 */
public class CustomGlideModule extends AppGlideModule {
}
