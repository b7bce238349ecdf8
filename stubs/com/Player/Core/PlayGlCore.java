package com.Player.Core;

/**
 * Stand-in for the camera SDK's native player core (not served anywhere): an opaque handle that
 * SourceInterface.InitParam takes. The real one drives decoding in native code.
 */
public class PlayGlCore {
}
