package net.minecraft;

/** Stand-in for Minecraft 1.21.1's GameOptions (intermediary class_315): only the camera perspective. */
public class class_315 {
    /** Stand-in extra (perspective) */
    public class_5498 perspective = class_5498.FIRST_PERSON;

    /** getPerspective */
    public class_5498 method_31044() {
        return perspective;
    }
}
