package com.taltalia.eye.publico.event;

/** EventBus event: The bottom menu must be refreshed. */
public class NotifyBottomMenuEvent {
}
