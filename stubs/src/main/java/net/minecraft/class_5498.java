package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Perspective (intermediary class_5498). */
public enum class_5498 {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    /** isFirstPerson */
    public boolean method_31034() {
        return this == FIRST_PERSON;
    }
}
