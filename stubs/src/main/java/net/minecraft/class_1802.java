/*
 * Registers a chosen set of items into the item registry as the class loads, then a block item for
 * each remaining vanilla block that has none; every other game item is absent.
 */
package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's Items (intermediary class_1802): the vanilla items the mod and its data
 * name, registered in class_7923.field_41178 on class init. A name that is a registered vanilla block
 * (class_2246) becomes that block's class_1747 BlockItem; every other vanilla block without an item gets
 * one at the end. The constants the mod names carry intermediary names: field_8162 AIR, field_20412
 * COBBLESTONE, field_20414 HONEYCOMB, field_20417 HONEY_BOTTLE, field_8469 GLASS_BOTTLE, field_8550
 * BUCKET, field_8705 WATER_BUCKET, field_8187 LAVA_BUCKET, field_8377 DIAMOND_PICKAXE, field_8403
 * IRON_PICKAXE, field_8530 REDSTONE_TORCH, field_8054 GUNPOWDER, field_8725 REDSTONE.
 */
public final class class_1802 {
    private static class_1792.class_1793 settings() {
        return new class_1792.class_1793();
    }

    /**
     * Items are registered in a different order from the game's Items class, so raw ids taken from
     * the item registry, as the packet codecs write them, do not match the game's.
     */
    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(path), item);
    }

    private static boolean hasBlock(String path) {
        class_2960 id = class_2960.method_60656(path);
        if (!class_7923.field_41175.method_10250(id)) return false;
        return !class_2246.WITHOUT_ITEMS.contains(class_7923.field_41175.method_10223(id));
    }

    /** A block item when the vanilla block exists, else a plain item. */
    private static class_1792 item(String path) {
        return item(path, settings());
    }

    private static class_1792 item(String path, class_1792.class_1793 settings) {
        if (hasBlock(path)) return register(path, new class_1747(class_7923.field_41175.method_10223(class_2960.method_60656(path)), settings));
        return register(path, new class_1792(settings));
    }

    private static class_1792 tool(String path, int durability, class_6862<class_2248> incorrect, class_6862<class_2248> mineable, float speed) {
        return register(path, new class_1792(settings().method_7895(durability).method_57349(class_9334.field_50077,
                new class_9424(List.of(class_9424.class_9425.method_58427(incorrect),
                        class_9424.class_9425.method_58428(mineable, speed)), 1.0f, 1))));
    }

    private static class_6862<class_2248> blockTag(String path) {
        return class_6862.method_40092(class_7924.BLOCK, class_2960.method_60656(path));
    }

    private static final class_6862<class_2248> INCORRECT_WOOD = blockTag("incorrect_for_wooden_tool");

    /** AIR (the block item of air). */
    public static final class_1792 field_8162 = register("air", new class_1747(class_2246.field_10124, settings()));

    /** COBBLESTONE. */
    public static final class_1792 field_20412 = item("cobblestone");
    public static final class_1792 STONE = item("stone");

    // ---- buckets and bottles ----
    /** BUCKET. */
    public static final class_1792 field_8550 = register("bucket", new class_1755(class_3612.field_15906, settings().method_7889(16)));
    /** WATER_BUCKET. */
    public static final class_1792 field_8705 = register("water_bucket",
            new class_1755(class_3612.field_15910, settings().method_7889(1).recipeRemainder(field_8550)));
    /** LAVA_BUCKET. */
    public static final class_1792 field_8187 = register("lava_bucket",
            new class_1755(class_3612.field_15908, settings().method_7889(1).recipeRemainder(field_8550)));
    /** GLASS_BOTTLE. */
    public static final class_1792 field_8469 = item("glass_bottle");
    /** HONEYCOMB. */
    public static final class_1792 field_20414 = item("honeycomb");
    /** HONEY_BOTTLE. */
    public static final class_1792 field_20417 = item("honey_bottle", settings().method_7889(16).recipeRemainder(field_8469));

    // ---- redstone ----
    /** REDSTONE. */
    public static final class_1792 field_8725 = item("redstone");
    /** REDSTONE_TORCH. */
    public static final class_1792 field_8530 = item("redstone_torch");
    /** GUNPOWDER. */
    public static final class_1792 field_8054 = item("gunpowder");

    // ---- tools ----
    /** IRON_PICKAXE. */
    public static final class_1792 field_8403 = tool("iron_pickaxe", 250, class_3481.field_49927, class_3481.field_33715, 6.0f);
    /** DIAMOND_PICKAXE. */
    public static final class_1792 field_8377 = tool("diamond_pickaxe", 1561, class_3481.INCORRECT_FOR_DIAMOND_TOOL, class_3481.field_33715, 8.0f);
    /**
     * These are plain items with only a durability and a tool component. The game uses pickaxe,
     * axe and shovel item types that also carry attack modifiers, and its axes strip logs and its
     * shovels make paths on use.
     */
    public static final class_1792 WOODEN_PICKAXE = tool("wooden_pickaxe", 59, INCORRECT_WOOD, class_3481.field_33715, 2.0f);
    public static final class_1792 WOODEN_AXE = tool("wooden_axe", 59, INCORRECT_WOOD, class_3481.field_33713, 2.0f);
    public static final class_1792 WOODEN_SHOVEL = tool("wooden_shovel", 59, INCORRECT_WOOD, class_3481.field_33716, 2.0f);

    // ---- materials ----
    public static final class_1792 IRON_INGOT = item("iron_ingot");
    public static final class_1792 GOLD_INGOT = item("gold_ingot");
    public static final class_1792 COPPER_INGOT = item("copper_ingot");
    public static final class_1792 RAW_IRON = item("raw_iron");
    public static final class_1792 RAW_GOLD = item("raw_gold");
    public static final class_1792 RAW_COPPER = item("raw_copper");
    public static final class_1792 LAPIS_LAZULI = item("lapis_lazuli");
    public static final class_1792 DIAMOND = item("diamond");
    public static final class_1792 COAL = item("coal");
    public static final class_1792 CHARCOAL = item("charcoal");
    public static final class_1792 STICK = item("stick");
    /**
     * No block is registered under "string", so this is a plain item. The game's string places
     * tripwire.
     */
    public static final class_1792 STRING = item("string");
    public static final class_1792 BOOK = item("book");
    /**
     * This is a plain item that stacks to 16. The game's ender pearl is its own item type and is
     * thrown when used.
     */
    public static final class_1792 ENDER_PEARL = item("ender_pearl", settings().method_7889(16));
    public static final class_1792 BLAZE_ROD = item("blaze_rod");

    // ---- farming ----
    public static final class_1792 WHEAT_SEEDS = item("wheat_seeds");
    public static final class_1792 WHEAT = item("wheat");
    public static final class_1792 WHITE_WOOL = item("white_wool");

    // ---- building blocks (block items where the block exists) ----
    public static final class_1792 OAK_PLANKS = item("oak_planks");
    public static final class_1792 SPRUCE_PLANKS = item("spruce_planks");
    public static final class_1792 BIRCH_PLANKS = item("birch_planks");
    public static final class_1792 JUNGLE_PLANKS = item("jungle_planks");
    public static final class_1792 ACACIA_PLANKS = item("acacia_planks");
    public static final class_1792 DARK_OAK_PLANKS = item("dark_oak_planks");
    public static final class_1792 OAK_LOG = item("oak_log");
    public static final class_1792 SPRUCE_LOG = item("spruce_log");
    public static final class_1792 BIRCH_LOG = item("birch_log");
    public static final class_1792 JUNGLE_LOG = item("jungle_log");
    public static final class_1792 ACACIA_LOG = item("acacia_log");
    public static final class_1792 DARK_OAK_LOG = item("dark_oak_log");
    public static final class_1792 SAND = item("sand");
    public static final class_1792 GRAVEL = item("gravel");
    public static final class_1792 DIRT = item("dirt");
    public static final class_1792 GLASS = item("glass");
    public static final class_1792 BRICKS = item("bricks");
    public static final class_1792 OBSIDIAN = item("obsidian");
    public static final class_1792 COAL_ORE = item("coal_ore");
    public static final class_1792 IRON_ORE = item("iron_ore");
    public static final class_1792 GOLD_ORE = item("gold_ore");
    public static final class_1792 COPPER_ORE = item("copper_ore");
    public static final class_1792 DEEPSLATE_IRON_ORE = item("deepslate_iron_ore");
    public static final class_1792 DEEPSLATE_GOLD_ORE = item("deepslate_gold_ore");
    public static final class_1792 DEEPSLATE_COPPER_ORE = item("deepslate_copper_ore");
    public static final class_1792 COAL_BLOCK = item("coal_block");
    public static final class_1792 CRAFTING_TABLE = item("crafting_table");
    public static final class_1792 FURNACE = item("furnace");
    public static final class_1792 CHEST = item("chest");
    public static final class_1792 LEVER = item("lever");

    static {
        // The 16 dyes, in colour id order.
        for (class_1767 color : class_1767.values())
            register(color.method_7792() + "_dye", new class_1769(color, settings()));
        // Every remaining vanilla block with an item gets its block item.
        for (class_2248 block : List.copyOf(toList(class_7923.field_41175))) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            if (!"minecraft".equals(id.method_12836()) || class_2246.WITHOUT_ITEMS.contains(block)) continue;
            if (class_1792.BLOCK_ITEMS.containsKey(block) || class_7923.field_41178.method_10250(id)) continue;
            register(id.method_12832(), new class_1747(block, settings()));
        }
    }

    private static <T> List<T> toList(Iterable<T> it) {
        java.util.ArrayList<T> out = new java.util.ArrayList<>();
        it.forEach(out::add);
        return out;
    }
}
