package com.taltalia.eye.publico.event;

/** EventBus event: Show the MFA (authenticator) prompt. */
public class GoogleVerityTipEvent {
}
