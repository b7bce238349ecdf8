package com.taltalia.eye.publico.event;

/** EventBus event: The folding state of a foldable screen changed. */
public class MessageFoldingScreen {
}
