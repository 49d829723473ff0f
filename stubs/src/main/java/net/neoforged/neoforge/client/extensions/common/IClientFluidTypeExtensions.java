package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_3612;

/**
 * Stand-in for NeoForge's IClientFluidTypeExtensions: how a fluid's type is drawn. As NeoForge's for vanilla's
 * types: water's still texture, tinted with the default water colour, and lava's, untinted.
 */
public interface IClientFluidTypeExtensions {
    static IClientFluidTypeExtensions of(class_3611 fluid) {
        boolean lava = fluid == class_3612.field_15908 || fluid == class_3612.FLOWING_LAVA;
        return new IClientFluidTypeExtensions() {
            @Override
            public class_2960 getStillTexture() {
                return class_2960.method_60656(lava ? "block/lava_still" : "block/water_still");
            }

            @Override
            public int getTintColor(class_3610 state, class_1920 getter, class_2338 pos) {
                return lava ? -1 : 0xFF3F76E4;
            }
        };
    }

    class_2960 getStillTexture();

    int getTintColor(class_3610 state, class_1920 getter, class_2338 pos);
}
