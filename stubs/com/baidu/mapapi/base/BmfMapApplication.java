package com.baidu.mapapi.base;

import android.app.Application;

/**
 * Stand-in for the Application class of Baidu's map Flutter plugin (flutter_bmfbase), which no
 * registry here serves. The plugin's class only prepares its map SDK; here it is a plain
 * Application, so the app's own Application subclass runs as on a phone.
 */
public class BmfMapApplication extends Application {
}
