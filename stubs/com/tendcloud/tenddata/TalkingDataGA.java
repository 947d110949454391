// Stand-in for TalkingData game analytics (com.tendcloud.tenddata), which can't be had here: written to the log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
    public static void init(Context context, String appId, String channel) {
        Log.i("TalkingData", "init app " + appId + " channel " + channel);
    }
}
