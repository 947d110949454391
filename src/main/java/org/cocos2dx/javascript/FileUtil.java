/*
 * Passes the Context and Uri straight to UriUtils.formatUri and returns its path, or its null.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.net.Uri;

// The file path behind a gallery Uri on Androids before 7; the look-up is UriUtils'.
public class FileUtil {
    public static String getFilePathByUri(Context context, Uri uri) {
        return UriUtils.formatUri(context, uri);
    }
}
