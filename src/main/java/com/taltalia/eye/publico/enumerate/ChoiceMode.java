package com.taltalia.eye.publico.enumerate;

/** How many channels a picker hands back: one, or several. Sent as the Serializable extra "choiceMode". */
public enum ChoiceMode {
    SINGLE,
    MULTIPLE
}
