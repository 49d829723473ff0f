package net.minecraft;

/** Stand-in for Minecraft 1.21.1's PositionedSoundInstance (intermediary class_1109): a one-shot sound. */
public class class_1109 extends class_1102 {
    private class_1109(class_3414 sound, float pitch) {
        super(sound, null, class_5819.method_43047());
        this.field_5441 = pitch;
        this.field_5442 = 0.25F;
    }

    /** master(sound, pitch): a UI sound, heard everywhere. */
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return new class_1109(sound.comp_349(), pitch);
    }
}
