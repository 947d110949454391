/*
 * Holds android.os.Build values, read when an instance is made, under the field names that
 * DeviceJobsTest expects as keys in getPhoneInfo()'s JSON.
 */
package org.cocos2dx.javascript;

import android.os.Build;

// The device facts getPhoneInfo() hands the game, each from its android.os.Build value.
public class TelephonyUtil {
    public String product = Build.PRODUCT;
    public String cpu = Build.CPU_ABI;
    public String tags = Build.TAGS;
    public int version_codes_base = Build.VERSION_CODES.BASE;
    public String model = Build.MODEL;
    public String androidversion = Build.VERSION.RELEASE;
    public String device = Build.DEVICE;
    public String display = Build.DISPLAY;
    public String brand = Build.BRAND;
    public String board = Build.BOARD;
    public String sign = Build.FINGERPRINT;
    public String id = Build.ID;
    public String maker = Build.MANUFACTURER;
    public String cpu2 = Build.CPU_ABI2;
    public String hardware = Build.HARDWARE;
    public String host = Build.HOST;
    public String type = Build.TYPE;
    public long time = Build.TIME;
    /**
     * In that test the serial key carries this value followed by an underscore and the ANDROID_ID,
     * such as SERIAL_a1b2.
     */
    public String serial = Build.SERIAL;
}
