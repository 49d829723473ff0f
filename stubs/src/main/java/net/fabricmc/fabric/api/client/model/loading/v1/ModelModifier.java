package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_1100;
import net.minecraft.class_2960;

import org.jspecify.annotations.Nullable;

/** Stand-in for Fabric API's ModelModifier: hooks that may replace a model before or after it is baked. */
public final class ModelModifier {
    @FunctionalInterface
    public interface BeforeBake {
        class_1100 modifyModelBeforeBake(class_1100 model, Context context);

        interface Context {
            /** The model file's id, or null for a block state's top-level model. */
            @Nullable class_2960 resourceId();

            /** The block state's model id, or null for a model loaded by its file id. */
            @Nullable class_1091 topLevelId();
        }
    }

    @FunctionalInterface
    public interface AfterBake {
        class_1087 modifyModelAfterBake(class_1087 model, Context context);

        interface Context {
            @Nullable class_2960 resourceId();

            @Nullable class_1091 topLevelId();
        }
    }
}
