/*
 * Receives the activity's lifecycle calls through one lazily created instance and writes each to
 * the log under the tag SDKWrapper; init and setGLSurfaceView only store the context and GL view.
 * AppActivityTest compares the logged messages in order, so renaming the tag or changing a message
 * text breaks that test.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

// The one place the activity hands its life to the SDKs; the project ships none that need it,
// so each step is written to the log.
public class SDKWrapper {
    private static final String TAG = "SDKWrapper";
    private static SDKWrapper mInstance = null;
    private Context mainActive = null;
    private GLSurfaceView mGLSurfaceView = null;

    /**
     * Created on first use and held in a static field, so a recreated activity reaches the same
     * instance.
     */
    public static SDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    public void init(Context context) {
        mainActive = context;
        // The lifecycle test sees "init" right after a recreate's onDestroy, marking where the new
        // activity begins.
        Log.d(TAG, "init");
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        mGLSurfaceView = view;
        mainActive = context;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two codes are logged, not the Intent's contents.
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }
}
