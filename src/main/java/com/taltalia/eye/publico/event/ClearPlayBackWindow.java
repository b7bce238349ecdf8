package com.taltalia.eye.publico.event;

/** EventBus event: The network dropped on the playback page: clear the playback windows. */
public class ClearPlayBackWindow {
}
