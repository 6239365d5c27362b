/*
 * Converts density-independent pixels to device pixels using the stored Application's display
 * density; initApplication must run before dip2px.
 */
package com.game.plugin.utils;

import android.app.Application;

public class DisplayUtils {
    private static DisplayUtils mIns = new DisplayUtils();
    private Application mApplication;

    public static DisplayUtils getIns() {
        return mIns;
    }

    public void initApplication(Application application) {
        mApplication = application;
    }

    public int dip2px(int dp) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. 45 dp at density 2.625 gives
        // 118.125, plus 0.5, cast to 118.
        return (int) (dp * mApplication.getResources().getDisplayMetrics().density + 0.5f);
    }
}
