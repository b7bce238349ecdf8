package com.taltalia.eye.publico.event;

/** EventBus event: Show the biometric prompt on the start screen again. */
public class MessageStartBiologicalChangeEvent {
}
