/*
 * Callback the mod panel fires when its back button is pressed, so the panel's owner can swap back
 * to the icon.
 */
package com.game.plugin.interfaces;

public interface OnPluginFwCrackListener {
    void onBackClick();
}
