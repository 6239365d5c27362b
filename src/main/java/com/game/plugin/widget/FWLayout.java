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
        int _x = (int) ev.getX();
        int _y = (int) ev.getY();
        LoggerUtils.i(TAG, "dispatchTouchEventFix", rect, x, y, ev.getRawX(), ev.getRawY(), ev.getX(), ev.getY());
        int _ex = x;
        int _ey = y;

        if (rect.height() + _ey > getContext().getResources().getDisplayMetrics().heightPixels) {
            _ey = getContext().getResources().getDisplayMetrics().heightPixels - rect.height();
        }

        if (rect.width() + _ex > getContext().getResources().getDisplayMetrics().widthPixels) {
            _ex = getContext().getResources().getDisplayMetrics().widthPixels - rect.width();
        }

        rect.offset(_ex, _ey);
        LoggerUtils.i(TAG, "dispatchTouchEventFix", rect.height(), getContext().getResources().getDisplayMetrics().heightPixels, _ex, _ey);

        if (rect.contains(_x, _y)) {
            ev.offsetLocation(-_ex, -_ey);
            boolean dispatchTouchEvent = dispatchTouchEvent(ev);
            LoggerUtils.i(TAG, "dispatchTouchEventFix", ev.getRawX(), ev.getRawY(), ev.getX(), ev.getY());
            ev.offsetLocation(_ex, _ey);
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
            int _x = (int) event.getX();
            int _y = (int) event.getY();
            for (int i = 0; i < getChildCount(); i++) {
                Rect rect = new Rect();
                View childAt = getChildAt(i);
                if (childAt.getVisibility() != VISIBLE) {
                    continue;
                }
                childAt.getLocalVisibleRect(rect);
                if (!rect.contains(_x, _y)) {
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
