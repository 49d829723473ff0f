package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's Particle (intermediary class_703): a point that moves by its velocity each tick,
 * falls by its gravity and dies past its age. Stand-in extras: {@link #pos()} and {@link #isAlive()}.
 */
public abstract class class_703 {
    /** world */
    protected final class_638 field_3851;
    /** prevPosX, prevPosY, prevPosZ */
    protected double field_3858, field_3838, field_3856;
    /** x, y, z */
    protected double field_3874, field_3854, field_3871;
    /** velocityX, velocityY, velocityZ */
    protected double field_3852, field_3869, field_3850;
    /** collidesWithWorld */
    protected boolean field_3862 = true;
    /** gravityStrength */
    protected float field_3844;
    /** maxAge */
    protected int field_3847;
    /** age */
    protected int field_3866;
    /** random */
    protected final class_5819 field_3840 = class_5819.method_43047();
    /** red, green, blue, alpha */
    protected float field_3861 = 1.0F, field_3842 = 1.0F, field_3859 = 1.0F, field_3841 = 1.0F;
    private boolean dead;

    protected class_703(class_638 world, double x, double y, double z) {
        this.field_3851 = world;
        method_3063(x, y, z);
        this.field_3858 = x;
        this.field_3838 = y;
        this.field_3856 = z;
        this.field_3847 = (int) (4.0F / (field_3840.method_43057() * 0.9F + 0.1F));
    }

    /** tick: remembers the position, ages, falls and moves (without collision here), slowed by 0.98. */
    public void method_3070() {
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }
        field_3869 -= 0.04 * field_3844;
        method_3063(field_3874 + field_3852, field_3854 + field_3869, field_3871 + field_3850);
        field_3852 *= 0.98;
        field_3869 *= 0.98;
        field_3850 *= 0.98;
    }

    /** setPos */
    public void method_3063(double x, double y, double z) {
        field_3874 = x;
        field_3854 = y;
        field_3871 = z;
    }

    /** getBrightness: the light at its position. */
    public int method_3068(float tickDelta) {
        return class_761.method_23794(field_3851, class_2338.method_49637(field_3874, field_3854, field_3871));
    }

    /** setColor */
    public void method_3084(float red, float green, float blue) {
        field_3861 = red;
        field_3842 = green;
        field_3859 = blue;
    }

    /** markDead */
    public void method_3085() {
        dead = true;
    }

    /** scale */
    public class_703 method_3087(float scale) {
        return this;
    }

    /** getType */
    public abstract class_3999 method_18122();

    /** Stand-in extra (isAlive) */
    public boolean isAlive() {
        return !dead;
    }

    /** Stand-in extra: where it is now. */
    public class_243 pos() {
        return new class_243(field_3874, field_3854, field_3871);
    }

    /** Stand-in extra (buildGeometry): draws the particle for a frame; nothing for the base particle. */
    public void buildGeometry(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
    }
}
