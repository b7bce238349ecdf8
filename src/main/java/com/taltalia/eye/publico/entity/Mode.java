package com.taltalia.eye.publico.entity;

/** A list's mode: Normal, or Edit with selection boxes. */
public enum Mode {
    Normal,
    Edit
}
