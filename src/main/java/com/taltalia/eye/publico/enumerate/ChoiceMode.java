package com.taltalia.eye.publico.enumerate;

/** How many channels a picker returns. */
public enum ChoiceMode {
    SINGLE,
    MULTIPLE
}
