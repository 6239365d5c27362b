/*
 * Process-wide holder of the Application, used to build the floating icon's drawable. attach must
 * run before getMainIcon, which reads the files folder and resources through the stored
 * Application. The icon is decoded from the copy that UnzipAssets writes into that folder. The
 * white tint is decided again on every call from PluginApplication's flag, so a changed flag
 * affects only drawables built later.
 */
package com.game.plugin.utils;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.game.plugin.app.PluginApplication;

import java.io.File;

public class BitmapUtils {
    /**
     * Eager singleton, created when the class loads, so getIns never returns null.
     */
    private static BitmapUtils mIns = new BitmapUtils();
    private Application mApplication;

    public static BitmapUtils getIns() {
        return mIns;
    }

    public void attach(Application application) {
        mApplication = application;
    }

    /**
     * The icon that UnzipAssets released into the app's files, drawn white when the app asks for it.
     */
    public Drawable getMainIcon() {
        // If the file is missing or unreadable, decodeFile returns null and the drawable holds no
        // bitmap.
        String path = new File(mApplication.getFilesDir(), "icon.png").getPath();
        BitmapDrawable drawable = new BitmapDrawable(mApplication.getResources(), BitmapFactory.decodeFile(path));
        if (PluginApplication.mApp.isIconWhite()) {
            // SRC_IN keeps the bitmap's alpha and replaces every colour with white, so the icon
            // keeps its shape and only its colour changes.
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }
}
