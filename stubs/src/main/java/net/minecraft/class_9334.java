package net.minecraft;

import com.mojang.serialization.Codec;

/**
 * Stand-in for Minecraft 1.21.1's DataComponentTypes (intermediary class_9334): the vanilla component
 * types, registered in class_7923.field_49658. field_49623 is BLOCK_STATE and field_50077 TOOL (the two
 * the mod names); the rest carry plain names. TOOL and ATTRIBUTE_MODIFIERS are item defaults here and
 * have no codec (transient).
 */
public final class class_9334 {
    private static <T> class_9331<T> register(String id, class_9331.class_9332<T> builder) {
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60656(id), builder.method_57880());
    }

    public static final class_9331<Integer> MAX_STACK_SIZE = register("max_stack_size",
            class_9331.<Integer>method_57873().method_57881(Codec.intRange(1, 99)));
    public static final class_9331<Integer> MAX_DAMAGE = register("max_damage",
            class_9331.<Integer>method_57873().method_57881(Codec.intRange(1, Integer.MAX_VALUE)));
    public static final class_9331<Integer> DAMAGE = register("damage",
            class_9331.<Integer>method_57873().method_57881(Codec.intRange(0, Integer.MAX_VALUE)));
    public static final class_9331<String> CUSTOM_NAME_STRING = register("custom_name",
            class_9331.<String>method_57873().method_57881(Codec.STRING));
    public static final class_9331<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override",
            class_9331.<Boolean>method_57873().method_57881(Codec.BOOL));
    public static final class_9331<class_9285> ATTRIBUTE_MODIFIERS = register("attribute_modifiers",
            class_9331.<class_9285>method_57873());
    public static final class_9331<class_9288> CONTAINER = register("container",
            class_9331.<class_9288>method_57873().method_57881(class_9288.field_49335));
    /** TOOL. */
    public static final class_9331<class_9424> field_50077 = register("tool", class_9331.<class_9424>method_57873());
    /** BLOCK_STATE. */
    public static final class_9331<class_9275> field_49623 = register("block_state",
            class_9331.<class_9275>method_57873().method_57881(class_9275.CODEC).method_59871());
}
