package net.minecraft;

/** Stand-in for Minecraft 1.21.1's LootContextParameters (intermediary class_181): the parameters block drops are made with. */
public final class class_181 {
    /** BLOCK_ENTITY */
    public static final class_169<class_2586> field_1228 = of("block_entity");
    /** THIS_ENTITY: the entity whose loot it is (or who broke the block). */
    public static final class_169<class_1297> field_1226 = of("this_entity");
    /** ORIGIN: where the loot drops. */
    public static final class_169<class_243> field_24424 = of("origin");
    /** Stand-in extra: the block state broken. */
    public static final class_169<class_2680> BLOCK_STATE = of("block_state");
    /** TOOL: the tool used. */
    public static final class_169<class_1799> field_1229 = of("tool");

    private static <T> class_169<T> of(String path) {
        return new class_169<>(class_2960.method_60656(path));
    }
}
