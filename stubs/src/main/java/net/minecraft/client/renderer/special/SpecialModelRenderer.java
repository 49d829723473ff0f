package net.minecraft.client.renderer.special;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5599;
import net.minecraft.class_811;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's SpecialModelRenderer (1.21.4 on, so no 1.21.1 intermediary name; Mojang name): the
 * code-drawn part of a "special" item model, drawn from an argument taken from the stack.
 */
public interface SpecialModelRenderer<T> {
    void render(@Nullable T argument, class_811 displayContext, class_4587 poseStack, class_4597 bufferSource,
            int light, int overlay, boolean foil);

    @Nullable T extractArgument(class_1799 stack);

    /** The renderer as an item model's JSON names it; baked when models load. */
    interface Unbaked {
        /** Stand-in extra: the renderer types by id (the game's SpecialModelRenderers.ID_MAPPER). */
        Map<class_2960, MapCodec<? extends Unbaked>> TYPES = new LinkedHashMap<>();

        @Nullable SpecialModelRenderer<?> bake(class_5599 modelSet);

        MapCodec<? extends Unbaked> type();
    }
}
