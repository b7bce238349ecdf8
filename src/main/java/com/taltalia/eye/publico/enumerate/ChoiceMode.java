package com.taltalia.eye.publico.enumerate;

/** How many items a picker lets the user choose. */
public enum ChoiceMode {
    SINGLE,
    MULTIPLE
}
