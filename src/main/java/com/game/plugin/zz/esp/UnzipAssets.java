/*
 * Copies a bundled asset byte for byte into the app's private files folder, so code such as
 * BitmapUtils can read it through a plain file path. The copy streams through a 4 KB buffer, and
 * both streams close even when reading or writing throws. A failed open or copy is only logged
 * with the asset name and the exception; no error reaches the caller.
 */
package com.game.plugin.zz.esp;

import android.content.Context;

import com.game.plugin.utils.LoggerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UnzipAssets {
    private static final String TAG = UnzipAssets.class.getSimpleName();

    /**
     * Copies the named asset into the app's files folder, once: an existing copy is kept.
     */
    public static void releaseData(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (file.exists()) {
            return;
        }
        try (InputStream inputStream = context.getAssets().open(name);
             OutputStream outputStream = new FileOutputStream(file)) {
            // read returns how many bytes it filled, or -1 at the end, and only that many are
            // written, so the last short chunk is not padded.
            byte[] bytes = new byte[4096];
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
        } catch (IOException e) {
            LoggerUtils.i(TAG, "releaseData", name, e);
        }
    }
}
