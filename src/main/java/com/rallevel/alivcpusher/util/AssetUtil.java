/*
 * Copies a bundled asset byte for byte to a file path in 8 KB chunks, logging rather than throwing
 * when any step fails.
 */
package com.rallevel.alivcpusher.util;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtil {

    private static final String TAG = "AssetUtil";

    /**
     * Copies an asset of the app to the given file path.
     */
    public static void copyAssetFileToSdCard(Context context, String assetName, String destPath) {
        // try-with-resources closes both streams even when opening or copying fails; a missing
        // asset or unwritable destination path lands in the catch below.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, and only the count actually read is written, so a
            // short final chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // The error is only logged, so the caller gets no signal that the copy did not
            // complete.
            Log.e(TAG, "copyAssetFileToSdCard: " + assetName, e);
        }
    }
}
