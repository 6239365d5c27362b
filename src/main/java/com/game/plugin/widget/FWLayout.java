package com.game.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.game.plugin.utils.LoggerUtils;

public class FWLayout extends FrameLayout {
    private static final String TAG = FWLayout.class.getSimpleName();
    public View.OnClickListener mDismissListener;
    private int x;
    private int y;

    public FWLayout(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        LoggerUtils.i(TAG, "dispatchTouchEvent", dispatchTouchEvent);
        return dispatchTouchEvent;
    }

    public boolean dispatchTouchEventFix(MotionEvent ev) {
        LoggerUtils.i(TAG, "dispatchTouchEventFix=======================================");
        LoggerUtils.i(TAG, "dispatchTouchEventFix", getParent(), x, y);
        Rect rect = new Rect();
        this.getLocalVisibleRect(rect);
        int touchX = (int) ev.getX();
        int touchY = (int) ev.getY();
        LoggerUtils.i(TAG, "dispatchTouchEventFix", rect, x, y, ev.getRawX(), ev.getRawY(), ev.getX(), ev.getY());
        int left = x;
        int top = y;

        if (rect.height() + top > getContext().getResources().getDisplayMetrics().heightPixels) {
            top = getContext().getResources().getDisplayMetrics().heightPixels - rect.height();
        }

        if (rect.width() + left > getContext().getResources().getDisplayMetrics().widthPixels) {
            left = getContext().getResources().getDisplayMetrics().widthPixels - rect.width();
        }

        rect.offset(left, top);
        LoggerUtils.i(TAG, "dispatchTouchEventFix", rect.height(), getContext().getResources().getDisplayMetrics().heightPixels, left, top);

        if (rect.contains(touchX, touchY)) {
            ev.offsetLocation(-left, -top);
            boolean dispatchTouchEvent = dispatchTouchEvent(ev);
            LoggerUtils.i(TAG, "dispatchTouchEventFix", ev.getRawX(), ev.getRawY(), ev.getX(), ev.getY());
            ev.offsetLocation(left, top);
            LoggerUtils.i(TAG, "dispatchTouchEventFix", dispatchTouchEvent);
            return dispatchTouchEvent;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LoggerUtils.i(TAG, "onInterceptTouchEvent", ev.getAction());
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        LoggerUtils.i(TAG, "onInterceptTouchEvent", onInterceptTouchEvent);
        return onInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LoggerUtils.i(TAG, "onTouchEvent", event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            for (int i = 0; i < getChildCount(); i++) {
                Rect rect = new Rect();
                View childAt = getChildAt(i);
                if (childAt.getVisibility() != VISIBLE) {
                    continue;
                }
                childAt.getLocalVisibleRect(rect);
                if (!rect.contains(touchX, touchY)) {
                    if (mDismissListener != null) {
                        mDismissListener.onClick(this);
                    }
                }
            }
        }
        boolean onTouchEvent = super.onTouchEvent(event);
        LoggerUtils.i(TAG, "onTouchEvent", onTouchEvent);
        return onTouchEvent;
    }

    public void setOnDismissListener(OnClickListener listener) {
        mDismissListener = listener;
    }

    public void setXY(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void onDestroy(Activity activity) {
    }
}
