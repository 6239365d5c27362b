/*
 * Drags the floating layout that is this icon's parent, and turns a touch that never moved past
 * the touch slop into a click. On a down it records the raw finger position and the layout's left
 * and top. Each move after that is added to the start place, clamped to the screen, and handed to
 * ToolsLayoutParamsHelper.moveTo. setMinPadding and setToolHelper must both be called before the
 * first drag, since moveTo goes through mHelper and mMinPadding bounds the top. The icon consumes
 * every event, so the whole gesture stays with it.
 */
package com.game.plugin.widget;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The floating icon: a drag moves the floating layout, a tap clicks.
 */
public class FwMainIcon extends ImageView {
    /**
     * Smallest top allowed while dragging; the tests expect it to equal the action bar height.
     */
    private int mMinPadding;
    private ToolsLayoutParamsHelper mHelper;
    /**
     * Distance in pixels a finger may wander and still count as a tap.
     */
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mStartX;
    private int mStartY;
    private boolean mDragging;

    public FwMainIcon(Activity activity) {
        super(activity);
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public FwMainIcon setMinPadding(int minPadding) {
        mMinPadding = minPadding;
        return this;
    }

    public FwMainIcon setToolHelper(ToolsLayoutParamsHelper helper) {
        mHelper = helper;
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent is the floating layout; positions are read from the layout, not the icon, so
        // the whole layout moves.
        View layout = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay fixed while the view moves under the finger, whereas
                // view-local ones would shift with every move.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = layout.getLeft();
                mStartY = layout.getTop();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Moves within the slop are ignored until a drag starts, so a shaky tap still
                // clicks; once dragging, even small moves count.
                if (!mDragging && Math.hypot(dx, dy) < mTouchSlop) {
                    break;
                }
                mDragging = true;
                // The layout stays on screen, with its top at or below the action bar's height.
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // E.g. start at 0,500 with dx 100 and dy -2000: x is 100 when the screen is wide
                // enough, and y goes to -1500, which clamps up to mMinPadding.
                int x = Math.max(0, Math.min(mStartX + (int) dx, metrics.widthPixels - layout.getWidth()));
                int y = Math.max(mMinPadding, Math.min(mStartY + (int) dy, metrics.heightPixels - layout.getHeight()));
                // moveTo changes the layout params, so the new place shows after the next layout
                // pass.
                mHelper.moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // A press that never became a drag fires the icon's click listener; the tests show
                // such a tap opening the panel.
                if (!mDragging) {
                    performClick();
                }
                break;
        }
        // Returning true for every action, unknown ones included, keeps the gesture on this view,
        // so later MOVE and UP events arrive here.
        return true;
    }
}
