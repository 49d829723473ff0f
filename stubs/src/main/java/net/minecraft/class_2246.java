/*
 * Builds the vanilla blocks the mod needs and registers each one into the block registry by name
 * when the class loads. The chest and shulker box block entity types are registered right after
 * their blocks, and the block entity constructors read them. Most blocks are plain class_2248
 * instances built from a settings chain. The nested classes add only the properties and behaviour
 * written in them, which is a small part of what the game's own block classes do.
 */
package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's Blocks (intermediary class_2246): the vanilla blocks the mod, its data and
 * its jobs need, registered into the block registry (class_7923.field_41175) on class init. Their drops come
 * from the loot tables in the stand-in's data; glass, leaves and fluids have none.
 * Every block here except air, the fluids and the crops has a same-named BlockItem in Items (H2).
 */
public final class class_2246 {
    /** AIR */
    public static final class_2248 field_10124 = register("air", new class_2248(settings().method_26250().method_51371()
            .method_9634().method_42327()) {
        @Override
        protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            return class_259.method_1073();
        }

        @Override
        protected class_2464 method_9604(class_2680 state) {
            return class_2464.field_11455;
        }
    });
    /** STONE */
    public static final class_2248 field_10340 = register("stone", new class_2248(settings()
            .method_31710(class_3620.field_16023).method_29292().method_9629(1.5F, 6.0F)));
    /** COBBLESTONE */
    public static final class_2248 field_10445 = register("cobblestone", new class_2248(settings()
            .method_31710(class_3620.field_16023).method_29292().method_9629(2.0F, 6.0F)));
    /** GRASS_BLOCK */
    public static final class_2248 field_10219 = register("grass_block", new class_2248(settings()
            .method_31710(class_3620.field_15995).method_9632(0.6F).method_9640()));
    /** DIRT */
    public static final class_2248 field_10566 = register("dirt", new class_2248(settings()
            .method_31710(class_3620.field_15977).method_9632(0.5F)));
    /** FARMLAND */
    public static final class_2248 field_10362 = register("farmland", new Farmland(settings()
            .method_31710(class_3620.field_15977).method_9632(0.6F).method_9640()));
    /** SAND */
    public static final class_2248 field_10102 = register("sand", new class_2248(settings()
            .method_31710(class_3620.field_15986).method_9632(0.5F)));
    /** GRAVEL */
    public static final class_2248 field_10255 = register("gravel", new class_2248(settings()
            .method_31710(class_3620.field_16023).method_9632(0.6F)));
    /** WATER */
    public static final class_2248 field_10382 = register("water", new FluidBlock(true, settings()
            .method_31710(class_3620.field_16019).method_51371().method_9634().method_9632(100.0F).method_42327()));
    /** LAVA */
    public static final class_2248 field_10164 = register("lava", new FluidBlock(false, settings()
            .method_31710(class_3620.field_16020).method_51371().method_9634().method_9632(100.0F).method_42327()
            .method_9631(s -> 15)));
    /** OAK_PLANKS */
    public static final class_2248 field_10161 = register("oak_planks", new class_2248(settings()
            .method_31710(class_3620.field_15996).method_9629(2.0F, 3.0F)));
    /** OAK_LOG */
    public static final class_2248 field_10431 = register("oak_log", log());
    /** SPRUCE_LOG */
    public static final class_2248 field_10037 = register("spruce_log", log());
    /** BIRCH_LOG */
    public static final class_2248 field_10511 = register("birch_log", log());
    /** JUNGLE_LOG */
    public static final class_2248 field_10306 = register("jungle_log", log());
    /** ACACIA_LOG */
    public static final class_2248 field_10533 = register("acacia_log", log());
    /** DARK_OAK_LOG */
    public static final class_2248 field_10010 = register("dark_oak_log", log());
    /** OAK_LEAVES */
    public static final class_2248 field_10503 = register("oak_leaves", leaves());
    /** SPRUCE_LEAVES */
    public static final class_2248 field_9988 = register("spruce_leaves", leaves());
    /** BIRCH_LEAVES */
    public static final class_2248 field_10539 = register("birch_leaves", leaves());
    /** JUNGLE_LEAVES */
    public static final class_2248 field_10335 = register("jungle_leaves", leaves());
    /** ACACIA_LEAVES */
    public static final class_2248 field_10098 = register("acacia_leaves", leaves());
    /** DARK_OAK_LEAVES */
    public static final class_2248 field_10035 = register("dark_oak_leaves", leaves());
    /** COAL_ORE */
    public static final class_2248 field_10418 = register("coal_ore", ore());
    /** IRON_ORE */
    public static final class_2248 field_10212 = register("iron_ore", ore());
    /** GOLD_ORE */
    public static final class_2248 field_10571 = register("gold_ore", ore());
    /** GLASS */
    public static final class_2248 field_10033 = register("glass", new class_2248(settings()
            .method_9632(0.3F).method_22488().method_42327()) {
        @Override
        protected boolean method_9579(class_2680 state, class_1922 world, class_2338 pos) {
            return true;
        }
    });
    /** OBSIDIAN */
    public static final class_2248 field_10540 = register("obsidian", new class_2248(settings()
            .method_31710(class_3620.field_16009).method_29292().method_9629(50.0F, 1200.0F)));
    /** COPPER_ORE */
    public static final class_2248 field_27120 = register("copper_ore", new class_2248(settings()
            .method_31710(class_3620.field_16023).method_29292().method_9629(3.0F, 3.0F)));
    /** DEEPSLATE_IRON_ORE */
    public static final class_2248 field_29027 = register("deepslate_iron_ore", deepslateOre());
    /** DEEPSLATE_COPPER_ORE */
    public static final class_2248 field_29221 = register("deepslate_copper_ore", new class_2248(settings()
            .method_31710(class_3620.field_16023).method_29292().method_9629(4.5F, 3.0F)));
    /** DEEPSLATE_GOLD_ORE */
    public static final class_2248 field_29026 = register("deepslate_gold_ore", deepslateOre());
    /** SPRUCE_PLANKS */
    public static final class_2248 field_9975 = register("spruce_planks", planks());
    /** BIRCH_PLANKS */
    public static final class_2248 field_10148 = register("birch_planks", planks());
    /** JUNGLE_PLANKS */
    public static final class_2248 field_10334 = register("jungle_planks", planks());
    /** ACACIA_PLANKS */
    public static final class_2248 field_10218 = register("acacia_planks", planks());
    /** DARK_OAK_PLANKS */
    public static final class_2248 field_10075 = register("dark_oak_planks", planks());
    /** CRAFTING_TABLE */
    public static final class_2248 field_9980 = register("crafting_table", new class_2248(settings()
            .method_31710(class_3620.field_15996).method_9632(2.5F)));
    /** CHEST: a single chest with its 27-slot block entity (no menu, no double chests) */
    public static final class_2248 field_10034 = register("chest", new Chest(settings()
            .method_31710(class_3620.field_15996).method_9632(2.5F)));
    /** Stand-in extra: the chest's block entity type, minecraft:chest */
    static final class_2591<ChestBlockEntity> CHEST_ENTITY = class_2378.method_10230(class_7923.field_41181,
            class_2960.method_60656("chest"), class_2591.class_2592.method_20528(ChestBlockEntity::new, field_10034).method_11034(null));
    /** FURNACE (no block entity in the stand-in) */
    public static final class_2248 field_10181 = register("furnace", new Facing(settings()
            .method_31710(class_3620.field_16023).method_29292().method_9632(3.5F)
            .method_9631(st -> st.method_11654(class_2741.field_12548) ? 13 : 0)) {
        {
            method_9590(method_9564().method_11657(class_2741.field_12548, false));
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.field_12481, class_2741.field_12548);
        }
    });
    /** SHULKER_BOX (stand-in name): the undyed box, holding its 27 slots; unlike a chest it does not scatter them */
    public static final class_2248 SHULKER_BOX = register("shulker_box", new ShulkerBox(settings()
            .method_31710(class_3620.field_15996).method_9632(2.0F)));
    /** Stand-in extra: the shulker box's block entity type, minecraft:shulker_box */
    static final class_2591<ShulkerBoxBlockEntity> SHULKER_BOX_ENTITY = class_2378.method_10230(class_7923.field_41181,
            class_2960.method_60656("shulker_box"), class_2591.class_2592.method_20528(ShulkerBoxBlockEntity::new, SHULKER_BOX).method_11034(null));
    /** LEVER (stand-in name): powers its neighbours while on; use toggles it (no wall or floor attachment) */
    public static final class_2248 LEVER = register("lever", new Lever(settings().method_9634().method_9632(0.5F)));
    /** REDSTONE_BLOCK (stand-in name): always powers its neighbours */
    public static final class_2248 REDSTONE_BLOCK = register("redstone_block", new class_2248(settings()
            .method_31710(class_3620.field_16020).method_29292().method_9629(5.0F, 6.0F)) {
        @Override
        protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
            return 15;
        }
    });
    /** COMPARATOR (stand-in name): a comparator in compare mode, facing as placed (input behind it) */
    public static final class_2248 COMPARATOR = register("comparator", new Comparator(settings().method_9618()));
    /** BRICKS */
    public static final class_2248 field_10104 = register("bricks", new class_2248(settings()
            .method_31710(class_3620.field_16020).method_29292().method_9629(2.0F, 6.0F)));
    /** CRYING_OBSIDIAN */
    public static final class_2248 field_22423 = register("crying_obsidian", new class_2248(settings()
            .method_31710(class_3620.field_16009).method_29292().method_9629(50.0F, 1200.0F).method_9631(st -> 10)));
    /** NETHERITE_BLOCK */
    public static final class_2248 field_22108 = register("netherite_block", new class_2248(settings()
            .method_31710(class_3620.field_16009).method_29292().method_9629(50.0F, 1200.0F)));
    /** ANCIENT_DEBRIS */
    public static final class_2248 field_22109 = register("ancient_debris", new class_2248(settings()
            .method_31710(class_3620.field_16009).method_29292().method_9629(30.0F, 1200.0F)));
    /** RESPAWN_ANCHOR */
    public static final class_2248 field_23152 = register("respawn_anchor", new class_2248(settings()
            .method_31710(class_3620.field_16009).method_29292().method_9629(50.0F, 1200.0F)));
    /** WHEAT */
    public static final class_2248 field_10293 = register("wheat", new class_2302(crop()));

    /** CAULDRON */
    public static final class_2248 field_10593 = register("cauldron", new class_2248(cauldron()));
    /** WATER_CAULDRON: level 1..3 (thirds of a bucket) */
    public static final class_2248 field_27097 = register("water_cauldron", new class_2248(cauldron()) {
        {
            method_9590(method_9564().method_11657(class_2741.field_27220, 1));
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.field_27220);
        }
    });
    /** LAVA_CAULDRON */
    public static final class_2248 field_27098 = register("lava_cauldron", new class_2248(cauldron()
            .method_9631(s -> 15)));

    /** The blocks above that have no same-named block item. */
    public static final List<class_2248> WITHOUT_ITEMS = List.of(field_10124, field_10382, field_10164,
            field_10293, field_27097, field_27098);

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), block);
    }

    private static class_4970.class_2251 settings() {
        return class_4970.class_2251.method_9637();
    }

    private static class_4970.class_2251 cauldron() {
        return settings().method_31710(class_3620.field_16023).method_29292().method_9632(2.0F);
    }

    private static class_2248 log() {
        return new Pillar(settings().method_31710(class_3620.field_15996).method_9632(2.0F));
    }

    private static class_2248 leaves() {
        return new class_2397(settings().method_31710(class_3620.field_15999).method_9632(0.2F).method_9640()
                .method_22488().method_26243((s, w, p) -> false).method_26245((s, w, p) -> false).method_42327());
    }

    private static class_2248 planks() {
        return new class_2248(settings().method_31710(class_3620.field_15996).method_9629(2.0F, 3.0F));
    }

    private static class_2248 deepslateOre() {
        return new class_2248(settings().method_31710(class_3620.field_16023).method_29292().method_9629(4.5F, 3.0F));
    }

    private static class_2248 ore() {
        return new class_2248(settings().method_31710(class_3620.field_16023).method_29292().method_9629(3.0F, 3.0F));
    }

    private static class_4970.class_2251 crop() {
        return settings().method_31710(class_3620.field_15999).method_9634().method_9640().method_9618();
    }

    /** A block facing one of four sides, set from the placer (chest, furnace). */
    private static class Facing extends class_2248 {
        Facing(class_4970.class_2251 settings) {
            super(settings);
            method_9590(method_9564().method_11657(class_2741.field_12481, class_2350.field_11043));
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.field_12481);
        }

        @Override
        public class_2680 method_9605(class_1750 context) {
            return method_9564().method_11657(class_2741.field_12481, context.method_8042().method_10153());
        }
    }

    /** A chest: holds a ChestBlockEntity and scatters its items when replaced. */
    private static class Chest extends Facing implements class_2343 {
        /**
         * Unlike the game's ChestBlock, this one has only the facing property: there is no
         * double-chest type and no waterlogged property.
         */
        Chest(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            return new ChestBlockEntity(pos, state);
        }

        @Override
        protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
            // The game's chest also has the world update comparators after scattering the items;
            // this one only drops the items.
            if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof class_1263 inventory)
                class_1264.method_5451(world, pos, inventory);
            super.method_9536(state, world, pos, newState, moved);
        }
    }

    /** Stand-in for ChestBlockEntity: 27 slots saved as "Items"; an Inventory, so Fabric's item lookup finds it. */
    private static class ChestBlockEntity extends class_2624 {
        private class_2371<class_1799> items = class_2371.method_10213(27, class_1799.field_8037);

        ChestBlockEntity(class_2338 pos, class_2680 state) {
            this(CHEST_ENTITY, pos, state);
        }

        ChestBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
            super(type, pos, state);
        }

        @Override
        protected class_2371<class_1799> method_11282() {
            return items;
        }

        @Override
        protected void method_11281(class_2371<class_1799> stacks) {
            items = stacks;
        }

        @Override
        protected class_2561 method_17823() {
            return class_2561.method_43471("container.chest");
        }

        /** No chest menu in the stand-in. */
        @Override
        protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
            return null;
        }

        @Override
        protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
            // Unlike the game's chest block entity, this one neither resets the list first nor
            // reads a loot table key, so a slot missing from the tag keeps whatever stack it
            // already held.
            super.method_11014(nbt, registries);
            class_1262.method_5429(nbt, items, registries);
        }

        @Override
        protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
            super.method_11007(nbt, registries);
            class_1262.method_5426(nbt, items, registries);
        }
    }

    /** A shulker box: holds a ShulkerBoxBlockEntity; its items leave only through its loot. */
    private static class ShulkerBox extends class_2248 implements class_2343 {
        ShulkerBox(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            return new ShulkerBoxBlockEntity(pos, state);
        }
    }

    /** Stand-in for ShulkerBoxBlockEntity: 27 slots, handed out as the container component, so its loot carries them. */
    private static class ShulkerBoxBlockEntity extends ChestBlockEntity {
        ShulkerBoxBlockEntity(class_2338 pos, class_2680 state) {
            super(SHULKER_BOX_ENTITY, pos, state);
        }

        @Override
        protected class_2561 method_17823() {
            return class_2561.method_43471("container.shulkerBox");
        }

        @Override
        protected void method_57567(class_9323.class_9324 builder) {
            super.method_57567(builder);
            builder.method_57840(class_9334.CONTAINER, class_9288.method_57493(method_11282()));
        }
    }

    /** Lever: a powered property that use toggles; while on it gives 15 to every side. */
    private static class Lever extends class_2248 {
        static final class_2746 POWERED = class_2746.method_11825("powered");

        Lever(class_4970.class_2251 settings) {
            super(settings);
            method_9590(method_9564().method_11657(POWERED, false));
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(POWERED);
        }

        @Override
        protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
            // The game's lever toggles only on the server, plays a sound, emits a game event and
            // updates the block it is attached to. This one toggles on either side and does
            // nothing more than set the state with flags 3.
            world.method_8652(pos, state.method_11657(POWERED, !state.method_11654(POWERED)), 3);
            return class_1269.field_5812;
        }

        @Override
        protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
            return state.method_11654(POWERED) ? 15 : 0;
        }
    }

    /**
     * Comparator: its output, sent out of its front, is the comparator output of the block behind it, or the
     * power that block sends it. It is read when asked, so it follows the block behind at once.
     */
    private static class Comparator extends Facing {
        Comparator(class_4970.class_2251 settings) {
            super(settings);
        }

        /**
         * The game's comparator keeps its output in a block entity and schedules ticks when its
         * input changes. It also reads side inputs and has a subtract mode. Here nothing notifies
         * the neighbours when the block behind changes, and a view that is not a class_1937 gets
         * 0.
         */
        @Override
        protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
            class_2350 facing = state.method_11654(class_2741.field_12481);
            if (direction != facing || !(world instanceof class_1937 level)) return 0;
            class_2338 behind = pos.method_10093(facing);
            class_2680 input = level.method_8320(behind);
            return input.method_26221() ? input.getComparatorOutput(level, behind) : level.getEmittedRedstonePower(behind, facing);
        }
    }

    /** A log (PillarBlock): an axis property, upright by default. */
    private static class Pillar extends class_2248 {
        /**
         * The game's PillarBlock sets the axis from the clicked side when placed. This class has
         * no placement override, so a placed log keeps the upright default unless its state is set
         * directly.
         */
        Pillar(class_4970.class_2251 settings) {
            super(settings);
            method_9590(method_9564().method_11657(class_2741.field_12496, class_2350.class_2351.field_11052));
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.field_12496);
        }
    }

    /** Farmland: a moisture property, 15/16 high. */
    private static class Farmland extends class_2248 {
        private static final class_265 SHAPE = method_9541(0, 0, 0, 16, 15, 16);

        /**
         * The game's farmland dries out and is trampled when entities land on it. This one only
         * carries the moisture property and its lower shape.
         */
        Farmland(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.field_12510);
        }

        @Override
        protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            return SHAPE;
        }
    }

    /** Water or lava (FluidBlock): level 0 is a source, 1..7 flowing, 8+ falling. */
    private static class FluidBlock extends class_2248 {
        private final boolean water;

        FluidBlock(boolean water, class_4970.class_2251 settings) {
            super(settings);
            this.water = water;
            method_9590(method_9564().method_11657(class_2741.field_12538, 0));
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.field_12538);
        }

        @Override
        protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            return class_259.method_1073();
        }

        @Override
        protected class_2464 method_9604(class_2680 state) {
            return class_2464.field_11455;
        }

        @Override
        protected class_3610 method_9545(class_2680 state) {
            class_3609 fluid = water ? class_3612.field_15910 : class_3612.field_15908;
            int level = state.method_11654(class_2741.field_12538);
            return level == 0 ? fluid.getStill(false) : fluid.getFlowing(8 - Math.min(level, 8), level >= 8);
        }
    }
}
