package com.taltalia.eye.play.ui.view;

/**
 * Playback's channel picker in landscape (request 100 of PlaybackFragmentQv): the same picker as SelectDeviceChannelActivity, declared landscape.
 */
public class LandscapeSelectDeviceChannelActivity extends SelectDeviceChannelActivity {
}
