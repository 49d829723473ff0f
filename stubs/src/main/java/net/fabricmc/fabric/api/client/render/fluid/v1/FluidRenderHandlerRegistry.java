package net.fabricmc.fabric.api.client.render.fluid.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3611;
import net.minecraft.class_3612;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Fabric API's FluidRenderHandlerRegistry. As Fabric does, it holds handlers for water (tinted with
 * the default water colour) and lava, whose sprites come from the block atlas.
 */
public final class FluidRenderHandlerRegistry {
    public static final FluidRenderHandlerRegistry INSTANCE = new FluidRenderHandlerRegistry();
    private final Map<class_3611, FluidRenderHandler> handlers = new HashMap<>();

    private FluidRenderHandlerRegistry() {
        FluidRenderHandler water = vanilla("water", 0xFF3F76E4);
        FluidRenderHandler lava = vanilla("lava", -1);
        register(class_3612.field_15910, water);
        register(class_3612.FLOWING_WATER, water);
        register(class_3612.field_15908, lava);
        register(class_3612.FLOWING_LAVA, lava);
    }

    private static FluidRenderHandler vanilla(String name, int colour) {
        return new FluidRenderHandler() {
            @Override
            public class_1058[] getFluidSprites(net.minecraft.class_1920 view, net.minecraft.class_2338 pos, net.minecraft.class_3610 state) {
                var atlas = class_310.method_1551().method_1549(class_1059.field_5275);
                return new class_1058[]{atlas.apply(class_2960.method_60656("block/" + name + "_still")),
                        atlas.apply(class_2960.method_60656("block/" + name + "_flow"))};
            }

            @Override
            public int getFluidColor(net.minecraft.class_1920 view, net.minecraft.class_2338 pos, net.minecraft.class_3610 state) {
                // Water's tint here is this fixed colour for any view and position, whereas
                // Fabric's water handler gives the biome's water colour when it has a world view.
                return colour;
            }
        };
    }

    public void register(class_3611 fluid, FluidRenderHandler handler) {
        handlers.put(fluid, handler);
    }

    public @Nullable FluidRenderHandler get(class_3611 fluid) {
        return handlers.get(fluid);
    }
}
