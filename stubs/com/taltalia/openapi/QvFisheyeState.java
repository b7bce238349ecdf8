// Stand-in for the fisheye-mode payload the camera SDK reads from a device (the real SDK can't be
// had here).
package com.taltalia.openapi;

/** Fisheye mode per channel: fishEye.fisheyeMode.value is "1,0,..." (entry i = channel i + 1). */
public class QvFisheyeState {
    public final FishEye fishEye = new FishEye();

    public static class FishEye {
        public final FisheyeMode fisheyeMode = new FisheyeMode();
    }

    public static class FisheyeMode {
        public String value = "";
    }
}
