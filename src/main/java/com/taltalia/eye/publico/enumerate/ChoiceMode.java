package com.taltalia.eye.publico.enumerate;

/** How many channels a picker lets the user choose: one, or several. */
public enum ChoiceMode {
    SINGLE,
    MULTIPLE
}
