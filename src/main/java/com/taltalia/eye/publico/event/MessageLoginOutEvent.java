package com.taltalia.eye.publico.event;

/** EventBus event: the cloud account was signed out. */
public class MessageLoginOutEvent {
}
