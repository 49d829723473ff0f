package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BlockTags (intermediary class_3481): block tag keys. field_15475 logs,
 * field_33713/33715/33716 mineable/axe|pickaxe|shovel, field_49925 incorrect_for_netherite_tool,
 * field_49927 incorrect_for_iron_tool. Contents come from tag data.
 */
public final class class_3481 {
    private static class_6862<class_2248> of(String path) {
        return class_6862.method_40092(class_7924.BLOCK, class_2960.method_60656(path));
    }

    /** LOGS. */
    public static final class_6862<class_2248> field_15475 = of("logs");
    /** AXE_MINEABLE. */
    public static final class_6862<class_2248> field_33713 = of("mineable/axe");
    /** PICKAXE_MINEABLE. */
    public static final class_6862<class_2248> field_33715 = of("mineable/pickaxe");
    /** SHOVEL_MINEABLE. */
    public static final class_6862<class_2248> field_33716 = of("mineable/shovel");
    /** INCORRECT_FOR_NETHERITE_TOOL. */
    public static final class_6862<class_2248> field_49925 = of("incorrect_for_netherite_tool");
    /** INCORRECT_FOR_IRON_TOOL. */
    public static final class_6862<class_2248> field_49927 = of("incorrect_for_iron_tool");
    public static final class_6862<class_2248> INCORRECT_FOR_DIAMOND_TOOL = of("incorrect_for_diamond_tool");
}
