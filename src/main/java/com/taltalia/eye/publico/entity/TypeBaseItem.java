package com.taltalia.eye.publico.entity;

/** One choice of a list dialog: a shown name and its type value. */
public class TypeBaseItem {

    private final String name;
    private final int type;

    public TypeBaseItem(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
