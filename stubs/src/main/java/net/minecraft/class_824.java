package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's BlockEntityRenderDispatcher (intermediary class_824): one renderer per block
 * entity type, made from the registered factories.
 */
public class class_824 {
    private final Map<class_2591<?>, class_827<?>> renderers = new HashMap<>();

    /** Stand-in extra (get): the renderer for the entity's type, or null. */
    @SuppressWarnings("unchecked")
    public <T extends class_2586> @Nullable class_827<T> get(T entity) {
        return (class_827<T>) renderers.computeIfAbsent(entity.method_11017(), type -> {
            class_5614<?> factory = class_5616.FACTORIES.get(type);
            return factory == null ? null : factory.create(new class_5614.class_5615());
        });
    }

    /** Stand-in extra (render): draws the entity with the light at its position; false when it has no renderer. */
    public <T extends class_2586> boolean render(T entity, float tickDelta, class_4587 matrices, class_4597 consumers) {
        class_827<T> renderer = get(entity);
        if (renderer == null || entity.method_10997() == null) return false;
        renderer.method_3569(entity, tickDelta, matrices, consumers,
                class_761.method_23794(entity.method_10997(), entity.method_11016()), class_4608.field_21444);
        return true;
    }
}
