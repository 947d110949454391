/*
 * Maps a Uri to a filesystem path by checking, from specific to general, a file Uri, an
 * external-storage document, a media document and any other content Uri. Anything else returns
 * null, and the content cases read the MediaStore DATA column through getDataColumn.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

// The file path behind the Uri of a picture the gallery returned.
public class UriUtils {
    public static String formatUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // "primary:Pictures/a.png"
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            // The split limit of 2 keeps later colons in the path. The part before the first colon
            // is dropped, and the rest is appended to the external storage directory.
            return Environment.getExternalStorageDirectory() + "/" + split[1];
        }
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            // "image:42": the gallery only offers images
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            // The part after the colon becomes the _id looked up in the external images table, so
            // image:42 reads the row with _id 42.
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The cursor is closed on every path, and a null cursor or a missing first row gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }
}
