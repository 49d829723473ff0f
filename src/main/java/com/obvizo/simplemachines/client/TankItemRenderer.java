/*
 * Draws the tank item: the tank block's default-state model first, then, when the stack's tank
 * contents hold a positive amount, the fluid shell from TankRenderer on top of it. One shared
 * instance serves both the special-model path, whose Unbaked bakes to it, and the direct
 * item-render path, since render forwards to method_3166. The tint is sampled at the player's
 * position when a world and player exist, and is opaque white otherwise.
 */
package com.obvizo.simplemachines.client;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.pipe.TankContents;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3611;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5599;
import net.minecraft.class_756;
import net.minecraft.class_811;
import net.minecraft.client.renderer.special.SpecialModelRenderer;

/**
 * The tank renderer for inventories: the tank block model plus the fluid it holds.
 */
public class TankItemRenderer extends class_756 implements SpecialModelRenderer<class_1799> {

    public static TankItemRenderer INSTANCE;

    public TankItemRenderer() {
        super(
                class_310.method_1551().method_31975(),
                class_310.method_1551().method_31974()
        );
    }

    /**
     * Creates the shared renderer on the first call and returns that same instance on every later
     * call.
     */
    public static TankItemRenderer get() {
        if (INSTANCE == null) {
            INSTANCE = new TankItemRenderer();
        }
        return INSTANCE;
    }

    /** The tank item's special model (1.21.4 on): bakes to the same renderer. */
    public record Unbaked() implements SpecialModelRenderer.Unbaked {
        /**
         * Unbaked has no fields, so a unit codec, which stores nothing, is enough to decode it.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.unit(Unbaked::new);

        @Override
        public SpecialModelRenderer<class_1799> bake(class_5599 modelSet) {
            // The model set is not used; every bake yields the same shared renderer.
            return get();
        }

        @Override
        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }
    }

    @Override
    public class_1799 extractArgument(class_1799 stack) {
        return stack;
    }

    @Override
    public void render(class_1799 stack, class_811 itemDisplayContext, class_4587 poseStack,
            class_4597 multiBufferSource, int light, int overlay, boolean foil) {
        // The foil flag is dropped here.
        method_3166(stack, itemDisplayContext, poseStack, multiBufferSource, light, overlay);
    }

    @Override
    public void method_3166(
            class_1799 stack,
            class_811 itemDisplayContext,
            class_4587 poseStack,
            class_4597 multiBufferSource,
            int light,
            int overlay
    ) {
        class_310 minecraft = class_310.method_1551();

        minecraft.method_1541().method_3353(
                SimpleMachines.tank.method_9564(),
                poseStack,
                multiBufferSource,
                light,
                overlay
        );

        TankContents contents = stack.method_57824(SimpleMachines.TANK);

        // A missing component or an amount of zero or less leaves only the bare tank model.
        if (contents == null || contents.amount() <= 0) {
            return;
        }

        class_3611 fluid = contents.fluid();
        int tint = minecraft.field_1687 != null && minecraft.field_1724 != null
                ? ConduitRenderer.fluidTint(fluid, minecraft.field_1687, minecraft.field_1724.method_24515())
                : 0xFFFFFFFF;
        // glowing fluids are drawn at full brightness regardless of the light the item is drawn in

        boolean lava = fluid.method_15785().method_15759().method_26213() > 0;
        // The fluid uses the block model's pose; the surface height comes from the amount, for
        // example 648000 gives 0.3 + 7.7 = 8.0 pixels.
        TankRenderer.submitFluid(
                poseStack, new Submit(multiBufferSource), ConduitRenderer.fluidSprite(fluid), tint,
                TankRenderer.top(contents.amount()), lava ? 0xF000F0 : light);
    }
}
