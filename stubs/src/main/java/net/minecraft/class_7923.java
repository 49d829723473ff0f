package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's Registries (intermediary class_7923): the global registries, created
 * empty here. Vanilla entries register themselves in their holders' static init (class_1802 Items,
 * class_2246 Blocks, ...), forced by class_2966.method_12851().
 */
public final class class_7923 {
    private static final Map<class_2960, class_2378<?>> ALL = new LinkedHashMap<>();

    private static <T, R extends class_2378<T>> R add(R registry) {
        ALL.put(registry.method_30517().method_29177(), registry);
        return registry;
    }

    /** SOUND_EVENT. */
    public static final class_2378<class_3414> field_41172 = add(new class_2370<>(class_7924.SOUND_EVENT));
    /** FLUID (default minecraft:empty). */
    public static final class_7922<class_3611> field_41173 = add(new class_2348<>("minecraft:empty", class_7924.FLUID));
    /** BLOCK (default minecraft:air). */
    public static final class_7922<class_2248> field_41175 = add(new class_2348<>("minecraft:air", class_7924.BLOCK));
    /** ITEM (default minecraft:air). */
    public static final class_7922<class_1792> field_41178 = add(new class_2348<>("minecraft:air", class_7924.ITEM));
    /** PARTICLE_TYPE. */
    public static final class_2378<class_2396<?>> field_41180 = add(new class_2370<>(class_7924.PARTICLE_TYPE));
    /** BLOCK_ENTITY_TYPE. */
    public static final class_2378<class_2591<?>> field_41181 = add(new class_2370<>(class_7924.BLOCK_ENTITY_TYPE));
    /** SCREEN_HANDLER. */
    public static final class_2378<class_3917<?>> field_41187 = add(new class_2370<>(class_7924.SCREEN_HANDLER));
    /** RECIPE_TYPE. */
    public static final class_2378<class_3956<?>> field_41188 = add(new class_2370<>(class_7924.RECIPE_TYPE));
    /** RECIPE_SERIALIZER. */
    public static final class_2378<class_1865<?>> field_41189 = add(new class_2370<>(class_7924.RECIPE_SERIALIZER));
    /** ITEM_GROUP. */
    public static final class_2378<class_1761> field_44687 = add(new class_2370<>(class_7924.ITEM_GROUP));
    /** DATA_COMPONENT_TYPE. */
    public static final class_2378<class_9331<?>> field_49658 = add(new class_2370<>(class_7924.DATA_COMPONENT_TYPE));
    /** ATTRIBUTE (plain name). */
    public static final class_2378<class_1320> ATTRIBUTE = add(new class_2370<>(class_7924.ATTRIBUTE));
    /** TICKET_TYPE (a registry from 1.21.5 on, plain name). */
    public static final class_2378<class_3230<?>> TICKET_TYPE = add(new class_2370<>(class_7924.TICKET_TYPE));

    /** Stand-in extra: the registry named by a registry key, or null. */
    @SuppressWarnings("unchecked")
    public static <T> @Nullable class_2378<T> byKey(class_5321<? extends class_2378<T>> key) {
        return (class_2378<T>) ALL.get(key.method_29177());
    }
}
