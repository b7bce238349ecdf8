package com.taltalia.eye.publico.event;

/** EventBus event: The login state changed (login, logout, visitor init). */
public class MessageLoginChangeEvent {
}
