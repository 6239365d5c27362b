/*
 * Owns the floating layout's FrameLayout params on the parent that FWMain.getParent gives for the
 * activity. setContentView must run first, since moveTo and onDestroy use the layout and params it
 * stores. The layout starts at the configured Direction's gravity. On every layout pass, including
 * those that moveTo triggers, the layout's new left and top are reported back to it through setXY,
 * so its touch forwarding follows it. onDestroy removes the layout from that same parent.
 */
package com.game.plugin.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.game.plugin.app.PluginApplication;

/**
 * Places the floating layout on the activity's decor view and moves it.
 */
public class ToolsLayoutParamsHelper {
    private Activity mActivity;
    private FWLayout mContentView;
    private FrameLayout.LayoutParams mParams;

    public ToolsLayoutParamsHelper(Activity activity) {
        mActivity = activity;
    }

    public void setContentView(final FWLayout view) {
        mContentView = view;
        // WRAP_CONTENT both ways, so the layout is only as large as the icon or panel it shows.
        mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                PluginApplication.mApp.getDirection().gravity);
        // Fires after every layout pass, including the first, so setXY always holds the place
        // where the layout is actually drawn.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                view.setXY(left, top);
            }
        });
        FWMain.getParent(mActivity).addView(view, mParams);
    }

    /**
     * Moves the layout's top left corner to x, y of the window.
     */
    public void moveTo(int x, int y) {
        // LEFT and TOP make the margins plain offsets from the parent's top left; under the first
        // gravity they would shift a centred place instead.
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.leftMargin = x;
        mParams.topMargin = y;
        // Setting the params again requests a new layout, so the change shows.
        mContentView.setLayoutParams(mParams);
    }

    public int getActionBarHeight() {
        TypedValue value = new TypedValue();
        // true resolves theme references to the final value; if the theme has no action bar size,
        // the height is 0.
        if (mActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // Turns the theme's dimension into whole pixels for this density, e.g. 56 dp at
            // density 2 gives 112.
            return TypedValue.complexToDimensionPixelSize(value.data, mActivity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public void onDestroy() {
        FWMain.getParent(mActivity).removeView(mContentView);
    }
}
