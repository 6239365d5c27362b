/*
 * attachApplication opens the private preference file fw_data and must run before isOpen or
 * setOpen, which read and write through it. Each entry maps to the boolean key "crack_" plus its
 * id, so entry 2's state lives under crack_2. Entries sharing an id share one state, and an entry
 * that was never set reads as off.
 */
package com.game.plugin.widget;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.game.plugin.bean.CrackItemData;

/**
 * Keeps each mod entry's on/off state in the app's SharedPreferences.
 */
public class FWDataUtils {
    private static FWDataUtils mIns = new FWDataUtils();
    private SharedPreferences mSharedPreferences;

    public static FWDataUtils getIns() {
        return mIns;
    }

    public void attachApplication(Application application) {
        mSharedPreferences = application.getSharedPreferences("fw_data", Context.MODE_PRIVATE);
    }

    public boolean isOpen(CrackItemData data) {
        return mSharedPreferences.getBoolean("crack_" + data.getId(), false);
    }

    public void setOpen(CrackItemData data, boolean open) {
        // apply updates memory at once and writes to disk in the background, so an isOpen straight
        // after sees the new value.
        mSharedPreferences.edit().putBoolean("crack_" + data.getId(), open).apply();
    }
}
