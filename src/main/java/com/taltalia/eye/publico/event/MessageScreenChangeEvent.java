package com.taltalia.eye.publico.event;

/** EventBus event: the screen turned to portrait or landscape. */
public class MessageScreenChangeEvent {

    public boolean isPortrait;

    public MessageScreenChangeEvent(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }
}
