package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SpriteBillboardParticle (intermediary class_4003): a billboard showing a sprite. */
public abstract class class_4003 extends class_3940 {
    protected class_1058 sprite;

    protected class_4003(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    /** setSprite(provider): one of the provider's sprites, picked at random. */
    public void method_18140(class_4002 spriteProvider) {
        this.sprite = spriteProvider.getSprite(field_3840);
    }

    @Override
    protected float method_18133() {
        return sprite.method_4580(0);
    }

    @Override
    protected float method_18134() {
        return sprite.method_4580(1);
    }

    @Override
    protected float method_18135() {
        return sprite.method_4570(0);
    }

    @Override
    protected float method_18136() {
        return sprite.method_4570(1);
    }
}
