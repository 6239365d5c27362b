/*
 * Multidex install hook that callers can invoke at startup; it does nothing.
 */
package com.game.plugin.utils.dex;

import android.content.Context;

public class MultiDex {

    /**
     * Nothing to load: from API 21 on, the VM loads every dex file of the app itself.
     */
    public static void install(Context context) {
    }
}
