/*
 * Gives the gravity for the floating layout's first place; ToolsLayoutParamsHelper reads it when
 * it first adds the layout.
 */
package com.game.plugin;

import android.view.Gravity;

/**
 * Where the floating icon first sits on the activity's window.
 */
public enum Direction {
    /**
     * Left edge, centred vertically; the first drag replaces this gravity with LEFT and TOP plus
     * margins.
     */
    LEFT_CENTER(Gravity.LEFT | Gravity.CENTER_VERTICAL);

    public final int gravity;

    Direction(int gravity) {
        this.gravity = gravity;
    }
}
