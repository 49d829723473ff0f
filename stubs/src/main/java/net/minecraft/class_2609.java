package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's AbstractFurnaceBlockEntity (intermediary class_2609): only its fuel table is used.
 * {@link #FUEL_TIMES} is the live, mutable table that createFuelTimeMap returns: vanilla fuels are put in on first
 * use (unless already present), and Fabric's FuelRegistry stand-in adds, removes and reads entries there.
 */
public abstract class class_2609 extends class_2624 {
    /** Stand-in extra: burn time in ticks by item (vanilla fuels plus whatever FuelRegistry added). */
    public static final Map<class_1792, Integer> FUEL_TIMES = new LinkedHashMap<>();
    private static boolean vanillaAdded;
    /** Wood and wool fuels given by item tag (read when the table is made): logs and planks 300, slabs 150, ... */
    private static final Map<String, Integer> TAGS = Map.of(
            "logs_that_burn", 300, "planks", 300, "wooden_stairs", 300, "wooden_fences", 300,
            "wooden_slabs", 150, "wooden_doors", 200, "saplings", 100, "wool", 100, "wool_carpets", 67);

    protected class_2609(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    /**
     * createFuelTimeMap: the live fuel table ({@link #FUEL_TIMES}), with the items of the vanilla wood and wool tags as
     * loaded now put in when not there yet. Fabric's FuelRegistry stand-in reads and writes this map.
     */
    public static Map<class_1792, Integer> method_11196() {
        Map<class_1792, Integer> map = fuelTimes();
        TAGS.forEach((path, ticks) -> {
            class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197, class_2960.method_60656(path));
            for (class_1792 item : class_7923.field_41178.tagValues(tag)) map.putIfAbsent(item, ticks);
        });
        return map;
    }

    /** Stand-in extra: the live fuel table, with the vanilla fuel items put in on first use (after bootstrap). */
    public static synchronized Map<class_1792, Integer> fuelTimes() {
        if (!vanillaAdded) {
            vanillaAdded = true;
            class_2966.method_12851();
            addVanilla();
        }
        return FUEL_TIMES;
    }

    private static void addVanilla() {
        vanilla("lava_bucket", 20000);
        vanilla("coal_block", 16000);
        vanilla("blaze_rod", 2400);
        vanilla("coal", 1600);
        vanilla("charcoal", 1600);
        vanilla("dried_kelp_block", 4001);
        vanilla("bamboo", 50);
        vanilla("stick", 100);
        vanilla("scaffolding", 50);
        vanilla("bowl", 100);
        vanilla("crafting_table", 300);
        vanilla("chest", 300);
        vanilla("bookshelf", 300);
        vanilla("ladder", 300);
        vanilla("bow", 300);
        vanilla("fishing_rod", 300);
        vanilla("wooden_sword", 200);
        vanilla("wooden_pickaxe", 200);
        vanilla("wooden_axe", 200);
        vanilla("wooden_shovel", 200);
        vanilla("wooden_hoe", 200);
        for (String wood : new String[] {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry"}) {
            vanilla(wood + "_log", 300);
            vanilla(wood + "_planks", 300);
            vanilla(wood + "_slab", 150);
            vanilla(wood + "_sapling", 100);
        }
    }

    private static void vanilla(String path, int ticks) {
        class_2960 id = class_2960.method_60656(path);
        if (class_7923.field_41178.method_10250(id)) FUEL_TIMES.putIfAbsent(class_7923.field_41178.method_10223(id), ticks);
    }
}
