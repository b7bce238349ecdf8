package com.Player.Source;

/**
 * Stand-in for the camera SDK's TAlarmMotionDetect structure (not served anywhere): a parameter or result type
 * of SourceInterface, whose fields no caller reads.
 */
public class TAlarmMotionDetect {
}
