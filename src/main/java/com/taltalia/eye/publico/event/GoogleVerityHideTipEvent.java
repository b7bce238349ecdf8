package com.taltalia.eye.publico.event;

/** EventBus event: Dismiss the MFA prompt. */
public class GoogleVerityHideTipEvent {
}
