package com.taltalia.eye.publico.entity;

import java.io.Serializable;

/** An alarm message handed to playback with its arguments (carried, not read). */
public class MessageInfo implements Serializable {
}
