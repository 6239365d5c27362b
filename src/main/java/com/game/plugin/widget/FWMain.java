package com.game.plugin.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.game.plugin.interfaces.OnPluginFwCrackListener;
import com.game.plugin.utils.BitmapUtils;
import com.game.plugin.utils.DisplayUtils;
import com.game.plugin.utils.LoggerUtils;

public class FWMain {
    private int widthPixels;
    private int heightPixels;
    private int minPixel;

    private static final String TAG = FWMain.class.getSimpleName();
    private boolean isMod = true;
    private int mFwType = 0;
    private FWLayout mFWLayout;
    private Activity mActivity;
    private FwMainIcon mFWIcon;
    private FwCrackContent mFwCrackContent;
    private ToolsLayoutParamsHelper mHelper;

    public void attach(Activity activity) {
        mActivity = activity;
        widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
        minPixel = Math.min(widthPixels, heightPixels);
        mHelper = new ToolsLayoutParamsHelper(activity);
        if (isMod) {
            addFwLayout();
            showFw();
        }
    }

    public static ViewGroup getParent(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    private void addFwLayout() {
        if (mFWLayout == null) {
            mFWLayout = new FWLayout(mActivity);
            mFWLayout.setOnDismissListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFwIcon();
                }
            });
            mHelper.setContentView(mFWLayout);
        }
    }

    private void showFw() {
        switch (mFwType) {
            default:
            case 0:
                showFwIcon();
                break;
        }
    }

    private void showFwIcon() {
        if (mFwCrackContent != null) {
            mFwCrackContent.setVisibility(View.GONE);
        }
        if (mFWIcon == null) {
            mFWIcon = new FwMainIcon(mActivity).setMinPadding(mHelper.getActionBarHeight()).setToolHelper(mHelper);
            mFWIcon.setImageDrawable(BitmapUtils.getIns().getMainIcon());
            int dp = DisplayUtils.getIns().dip2px(45);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp, dp);
            mFWLayout.addView(mFWIcon, params);
            mFWIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFWIcon.setVisibility(View.GONE);
                    showFwContentLayout();
                }
            });
        }
        mFWIcon.setVisibility(View.VISIBLE);
    }

    public void showFwContentLayout() {
        if (mFWIcon != null) {
            mFWIcon.setVisibility(View.GONE);
        }
        if (mFwCrackContent == null) {
            mFwCrackContent = new FwCrackContent(mActivity, minPixel, new OnPluginFwCrackListener() {
                @Override
                public void onBackClick() {
                    showFwIcon();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mFWLayout.addView(mFwCrackContent, params);
        }
        mFwCrackContent.setVisibility(View.VISIBLE);
    }

    public boolean equals(Activity activity) {
        if (activity != null) {
            return activity.equals(mActivity);
        }
        return false;
    }

    public void onDestroy(Activity activity) {
        if (mFWLayout != null && mHelper != null) {
            mHelper.onDestroy();
        }
    }

    public boolean onTouch(MotionEvent event) {
        boolean intercept = mFWLayout.dispatchTouchEventFix(event);
        LoggerUtils.i(TAG, "mFWLayout.onInterceptTouchEvent(event)", intercept);
        return intercept;
    }
}
