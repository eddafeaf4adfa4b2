// Stand-in for the Audience Network SDK (not served here): test-device settings, ignored.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceId) {
    }
}
