/*
 * Declares only a few of the registry keys the game's RegistryKeys holds, so a key the game has
 * may be missing from this stub.
 */
package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's RegistryKeys (intermediary class_7924): the keys naming each
 * registry. field_41197 is the item registry, field_41270 the fluid registry (the names the mod
 * uses); the rest carry plain names.
 */
public final class class_7924 {
    /** ITEM. */
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.method_29180(class_2960.method_60656("item"));
    /** FLUID. */
    public static final class_5321<class_2378<class_3611>> field_41270 = class_5321.method_29180(class_2960.method_60656("fluid"));

    /**
     * ITEM and FLUID point at the same key objects as field_41197 and field_41270, under plain
     * names that the game's intermediary class does not have.
     */
    public static final class_5321<class_2378<class_1792>> ITEM = field_41197;
    public static final class_5321<class_2378<class_3611>> FLUID = field_41270;
    public static final class_5321<class_2378<class_2248>> BLOCK = class_5321.method_29180(class_2960.method_60656("block"));
    public static final class_5321<class_2378<class_2591<?>>> BLOCK_ENTITY_TYPE = class_5321.method_29180(class_2960.method_60656("block_entity_type"));
    public static final class_5321<class_2378<class_3917<?>>> SCREEN_HANDLER = class_5321.method_29180(class_2960.method_60656("menu"));
    public static final class_5321<class_2378<class_3956<?>>> RECIPE_TYPE = class_5321.method_29180(class_2960.method_60656("recipe_type"));
    public static final class_5321<class_2378<class_1865<?>>> RECIPE_SERIALIZER = class_5321.method_29180(class_2960.method_60656("recipe_serializer"));
    public static final class_5321<class_2378<class_9331<?>>> DATA_COMPONENT_TYPE = class_5321.method_29180(class_2960.method_60656("data_component_type"));
    public static final class_5321<class_2378<class_3414>> SOUND_EVENT = class_5321.method_29180(class_2960.method_60656("sound_event"));
    public static final class_5321<class_2378<class_2396<?>>> PARTICLE_TYPE = class_5321.method_29180(class_2960.method_60656("particle_type"));
    public static final class_5321<class_2378<class_1761>> ITEM_GROUP = class_5321.method_29180(class_2960.method_60656("creative_mode_tab"));
    public static final class_5321<class_2378<class_1320>> ATTRIBUTE = class_5321.method_29180(class_2960.method_60656("attribute"));
    /** TICKET_TYPE (a registry from 1.21.5 on; NeoForge's binding registers into it). */
    public static final class_5321<class_2378<class_3230<?>>> TICKET_TYPE = class_5321.method_29180(class_2960.method_60656("ticket_type"));
    public static final class_5321<class_2378<class_1937>> WORLD = class_5321.method_29180(class_2960.method_60656("dimension"));
}
