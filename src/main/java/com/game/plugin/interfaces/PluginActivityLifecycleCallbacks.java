package com.game.plugin.interfaces;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.game.plugin.utils.LoggerUtils;
import com.game.plugin.widget.FWMain;

import java.util.HashMap;

public class PluginActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = PluginActivityLifecycleCallbacks.class.getSimpleName();

    private FWMain mFWMain;
    private HashMap<String, FWMain> mCacheMap = new HashMap<>();

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        LoggerUtils.i(TAG, "onActivityCreated", activity,activity.getWindow().getDecorView());
        activity.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LoggerUtils.i(TAG, "onActivityCreated", event.getAction(),activity.getWindow().getDecorView());
                boolean intercept = mFWMain.onTouch(event);
                LoggerUtils.i(TAG, "onActivityCreated", intercept);
                LoggerUtils.logStackTraceElement();
                return intercept;
            }
        });
    }

    private void checkSurfaceView(View view) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LoggerUtils.i(TAG, "onActivityStarted", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LoggerUtils.i(TAG, "onActivityResumed", activity);
        if (activity == null) {
            return;
        }
        LoggerUtils.i(TAG, "onActivityResumed==================================");
        checkSurfaceView(activity.getWindow().getDecorView());
        String key = activity.toString();
        mFWMain = this.mCacheMap.get(key);
        if (mFWMain == null) {
            mFWMain = new FWMain();
            this.mCacheMap.put(key, mFWMain);
        }
        mFWMain.attach(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LoggerUtils.i(TAG, "onActivityPaused", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LoggerUtils.i(TAG, "onActivityStopped", activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LoggerUtils.i(TAG, "onActivitySaveInstanceState", activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LoggerUtils.i(TAG, "onActivityDestroyed", activity);
        if (activity == null) {
            return;
        }
        String key = activity.toString();
        FWMain fwMain = this.mCacheMap.remove(key);
        if (fwMain != null) {
            fwMain.onDestroy(activity);
        }
    }
}
