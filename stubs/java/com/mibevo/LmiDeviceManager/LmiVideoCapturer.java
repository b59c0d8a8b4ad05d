/*
 * Stand-in for the video engine's Java camera capturer com.mibevo.LmiDeviceManager.LmiVideoCapturer (shipped with the
 * engine's native library, served nowhere): the activity showing the conference tells it when it leaves and when it
 * comes back to the front, so that capture stops and starts again with it.
 */
package com.mibevo.LmiDeviceManager;

public class LmiVideoCapturer {

    private static volatile boolean paused;

    public static void onActivityPause() {
        paused = true;
    }

    public static void onActivityResume() {
        paused = false;
    }
}
