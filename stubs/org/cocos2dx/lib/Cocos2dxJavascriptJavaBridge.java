// Stand-in for the Cocos2d-x engine's JavaScript bridge (org.cocos2dx.lib): the game's scripts can't run
// here, so each script the app hands the game is written to the log under the tag "evalString".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
