package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's SoundEvents (intermediary class_3417): the vanilla sound events the
 * mod names, registered in class_7923.field_41172 on class init. The vanilla ids are chosen from what
 * each caller plays (bucket emptying, furnace crackle, equip, click...).
 */
public final class class_3417 {
    /** Plain: registers a sound event under minecraft:<path>. */
    public static class_3414 register(String path) {
        class_2960 id = class_2960.method_60656(path);
        class_3414 existing = class_7923.field_41172.method_10223(id);
        if (existing != null) return existing;
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    private static class_6880.class_6883<class_3414> reference(String path) {
        class_3414 sound = register(path);
        return class_7923.field_41172.getEntry(sound.method_14833()).orElseThrow();
    }

    /** The leather equip sound (the backpack's equip sound). */
    public static final class_6880<class_3414> field_14581 = reference("item.armor.equip_leather");
    /** Anvil place (assembly steps). */
    public static final class_3414 field_14667 = register("block.anvil.place");
    /** Lever click (screwing, pipe/cable mode changes). */
    public static final class_3414 field_14674 = register("block.lever.click");
    /** Item pickup (tool stand part taken). */
    public static final class_3414 field_14770 = register("entity.item.pickup");
    /** Bucket emptied. */
    public static final class_3414 field_14834 = register("item.bucket.empty");
    /** Iron equip sound (assembly finished). */
    public static final class_6880<class_3414> field_14860 = reference("item.armor.equip_iron");
    /** Ender chest open (backpack opened). */
    public static final class_3414 field_14952 = register("block.ender_chest.open");
    /** Furnace crackle. */
    public static final class_3414 field_15006 = register("block.furnace.fire_crackle");
    /** Lava bucket emptied. */
    public static final class_3414 field_15010 = register("item.bucket.empty_lava");
    /** UI button click. */
    public static final class_6880.class_6883<class_3414> field_15015 = reference("ui.button.click");
    /** Note block chime (link card written). */
    public static final class_3414 field_15210 = register("block.note_block.chime");
    /** Chain place (quarry frame laid). */
    public static final class_3414 field_21921 = register("block.chain.place");
    /** Copper place (pipe filter fitted). */
    public static final class_3414 field_26962 = register("block.copper.place");
    /** Dye used. */
    public static final class_3414 field_28391 = register("item.dye.use");
    /** Teleport (entangled pad). */
    public static final class_3414 field_46945 = register("entity.enderman.teleport");
    /** Bucket filled (water), lava bucket filled. */
    public static final class_3414 ITEM_BUCKET_FILL = register("item.bucket.fill");
    public static final class_3414 ITEM_BUCKET_FILL_LAVA = register("item.bucket.fill_lava");
}
