/*
 * Checks AppActivity's own screen behaviour in a Robolectric-launched activity: the launch image
 * layered over the engine view, the back key routed to the game, and the order in which lifecycle
 * steps reach SDKWrapper's log.
 */
package org.cocos2dx.javascript;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.joyplus.rummy.R;
import java.util.ArrayList;
import java.util.List;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    // the launch image shows over the engine view until removeLaunchImage()
    @Test
    public void launchImage() throws Exception {
        ViewGroup content = Host.launch().get().findViewById(android.R.id.content);
        // The engine view is child 0 and the splash image child 1 of the content view, so the
        // image draws on top.
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        ImageView img = (ImageView) content.getChildAt(1);
        assertEquals(R.drawable.splash_img, shadowOf(img.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, img.getVisibility());
        AppActivity.removeLaunchImage();
        // The image becomes GONE only after idling.
        Host.idle();
        assertEquals(View.GONE, img.getVisibility());
    }

    // a back key press goes to the game and leaves the activity open
    @Test
    public void backKey() throws Exception {
        AppActivity a = Host.launch().get();
        // Both the down and the up event are sent, yet the game is told once and the activity does
        // not finish.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(asList("cc.vv.utils.onNativeBackEvent();"), Host.told());
        assertFalse(a.isFinishing());
    }

    // each step of the life reaches SDKWrapper; the rewarded ad lives until destroy
    @Test
    public void lifecycle() throws Exception {
        ActivityController<AppActivity> c = Host.launch();
        // Clears the log lines from the launch so that only the steps below are compared.
        ShadowLog.clear();
        // recreate() from resumed runs pause, stop, save state and destroy, then init, start,
        // restore state and resume on the new activity, as the expected list shows.
        c.pause().resume().pause().stop().restart().resume().recreate();
        AppActivity.startPlayVideo("cb");
        Host.idle();
        c.pause().stop().destroy();
        // After destroy the same call tells cb(0) instead of cb(1).
        AppActivity.startPlayVideo("cb");
        List<String> steps = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("SDKWrapper")) steps.add(i.msg);
        assertEquals(asList("onPause", "onResume", "onPause", "onStop", "onRestart",
                "onStart", "onResume", "onPause", "onStop", "onSaveInstanceState", "onDestroy", "init", "onStart",
                "onRestoreInstanceState", "onResume", "onPause", "onStop", "onDestroy"), steps);
        assertEquals(asList("cb(1);", "cb(0);"), Host.told());
    }
}
