package com.obvizo.simplemachines.pipe;

import net.minecraft.class_3542;

/**
 * What a pipe face is connected to. Storage faces cycle
 * LINK&rarr;EXTRACT&rarr;OFF&rarr;LINK.
 */
public enum Link implements class_3542 {
    /** Nothing to connect to. */
    NONE("none"),
    /** Another pipe of the same kind. */
    PIPE("pipe"),
    /** Connected to storage. */
    LINK("link"),
    /** Connected to storage and pulling from it. */
    EXTRACT("extract"),
    /** Storage next to the face, connection switched off. */
    OFF("off");

    /**
     * The value written for the block state property, so renaming it changes how saved states
     * read.
     */
    private final String name;

    Link(String name) { this.name = name; }

    /**
     * True for faces connected to storage.
     */
    public boolean inventory() { return this == LINK || this == EXTRACT; }
    /**
     * True for every face with storage beside it, including one switched off. connects() keeps
     * these when storage remains.
     */
    public boolean end() { return inventory() || this == OFF; }

    /** Whether the face shows an arm. */
    public boolean drawn() { return this != NONE && this != OFF; }

    public Link cycle() {
        return switch (this) {
            case LINK -> EXTRACT;
            case EXTRACT -> OFF;
            case OFF -> LINK;
            // NONE and PIPE are unchanged by cycling.
            default -> this;
        };
    }

    @Override public String method_15434() { return this.name; }
}
