/*
 * Resolves a Uri to a file path: file URIs give their path directly, content URIs are queried for
 * the MediaStore DATA column.
 */
package com.rallevel.wuknowledge.files;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * The file path behind a file: or content: URI; null when the URI names no file.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // try-with-resources closes the cursor; query may return null, which the check below
            // handles before touching it.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex gives -1 when the provider exposes no DATA column, which
                    // yields null instead of an exception.
                    return index == -1 ? null : cursor.getString(index);
                }
            }
        }
        // Other schemes, a null or empty cursor, and content URIs without a path all end here with
        // null.
        return null;
    }
}
