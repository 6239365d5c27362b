/*
 * Holds the Application in a static field, set through attachApplication.
 */
package com.game.plugin.utils;

import android.app.Application;

public class PluginUtils {
    private static Application mApplication;

    public static void attachApplication(Application application) {
        mApplication = application;
    }
}
