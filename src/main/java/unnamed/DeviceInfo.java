/*
 * Static accessors for fixed version numbers and for the device's maker-and-model id and OS
 * release.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import com.IQzone.postitial.configuration.module.Reflected4AdModule;

public class DeviceInfo {
    static {
        // A Logger is created and discarded when the class loads.
        new Logger();
    }
    
    public static String getVersionString() {
        return "309";
    }
    
    public static int getVersionCode() {
        return 171;
    }

    /** The device model's id: the hash of its maker and model names. */
    public static int getDeviceId() {
        // Every device with the same maker and model gets this same value, and it may be negative.
        return (Build.MANUFACTURER + " " + Build.MODEL).hashCode();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
    
    public static void logHardlink() {
        // Logs at info level under the tag Postitial.
        Log.i("Postitial", "hardlink:" + Reflected4AdModule.class.toString());
    }
}
