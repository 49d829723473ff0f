package net.minecraft;

/** Stand-in for Minecraft 1.21.1's AbstractSoundInstance (intermediary class_1102): a sound with a place, volume and pitch. */
public abstract class class_1102 implements class_1113 {
    protected final class_2960 sound;
    /** volume */
    protected float field_5442 = 1.0F;
    /** pitch */
    protected float field_5441 = 1.0F;
    /** x */
    protected double field_5439;
    /** y */
    protected double field_5450;
    /** z */
    protected double field_5449;
    /** repeat */
    protected boolean field_5446;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this.sound = sound.method_14833();
    }

    @Override
    public class_2960 id() {
        return sound;
    }

    @Override
    public boolean repeats() {
        return field_5446;
    }

    /** Stand-in extra (getVolume) */
    public float volume() {
        return field_5442;
    }
}
