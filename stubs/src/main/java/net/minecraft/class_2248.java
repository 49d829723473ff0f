package net.minecraft;

import com.mojang.serialization.MapCodec;

import org.jspecify.annotations.Nullable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's Block (intermediary class_2248): builds its states from appendProperties,
 * keeps a default state, gives its item through the BlockItem map, and has the game's static drop helpers.
 * Every block state gets a raw id (in creation order) for getRawIdFromState.
 */
public class class_2248 extends class_4970 implements class_1935 {
    public static final MapCodec<class_2248> CODEC = method_54094(class_2248::new);

    private static final List<class_2680> STATES = new ArrayList<>();
    private static final Map<class_2680, Integer> STATE_IDS = new IdentityHashMap<>();

    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.field_10647 = builder.method_11668(class_2248::method_9564, class_2680::new);
        method_9590(field_10647.method_11664());
        synchronized (STATES) {
            for (class_2680 s : field_10647.method_11662()) {
                // State raw ids are handed out as each block is constructed, in creation order,
                // whereas Minecraft fills its state id list from the block registry once blocks
                // are registered.
                STATE_IDS.put(s, STATES.size());
                STATES.add(s);
            }
        }
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    public class_2689<class_2248, class_2680> method_9595() {
        return field_10647;
    }

    public final class_2680 method_9564() {
        return defaultState;
    }

    protected final void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    /** A shape from box corners in sixteenths of a block. */
    public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) {
        return class_259.method_1081(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** Whether the shape fills the whole block (one of its boxes spans 0..1 on every axis). */
    public static boolean method_9614(class_265 shape) {
        // A shape counts as full here only if one single box covers the cube. Minecraft compares
        // the whole shape with the full cube, so two half boxes that together fill the block are
        // full there but not here.
        for (class_238 b : shape.method_1090())
            if (b.field_1323 <= 0 && b.field_1322 <= 0 && b.field_1321 <= 0
                    && b.field_1320 >= 1 && b.field_1325 >= 1 && b.field_1324 >= 1) return true;
        return false;
    }

    public static int method_9507(@Nullable class_2680 state) {
        if (state == null) return 0;
        Integer id = STATE_IDS.get(state);
        // An unknown state gives -1 here, whereas Minecraft's getRawIdFromState answers 0 for it.
        return id == null ? -1 : id;
    }

    public @Nullable class_2680 method_9605(class_1750 context) {
        return method_9564();
    }

    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
    }

    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    }

    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) {
        return new class_1799(this);
    }

    @Override
    public class_1792 method_8389() {
        return class_1792.BLOCK_ITEMS.getOrDefault(this, class_1802.field_8162);
    }

    public String method_9539() {
        class_2960 id = registryId();
        // An unregistered block gives block.unregistered here, where Minecraft's defaulted block
        // registry would give air's key.
        return id == null ? "block.unregistered" : "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    /** This block's id, or null while it is not registered (the block registry answers air's id then). */
    private @Nullable class_2960 registryId() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return id != null && class_7923.field_41175.method_10223(id) == this ? id : null;
    }

    public class_5250 method_9518() {
        return class_2561.method_43471(method_9539());
    }

    // Drops
    //

    public static List<class_1799> method_9562(class_2680 state, class_3218 world, class_2338 pos, @Nullable class_2586 blockEntity) {
        return method_9609(state, world, pos, blockEntity, null, class_1799.field_8037);
    }

    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos,
                                               @Nullable class_2586 blockEntity, @Nullable class_1297 entity, class_1799 tool) {
        class_8567.class_8568 builder = new class_8567.class_8568(world)
                .method_51874(class_181.field_24424, class_243.method_24953(pos))
                .method_51874(class_181.BLOCK_STATE, state)
                .method_51874(class_181.field_1229, tool)
                .method_51877(class_181.field_1226, entity)
                .method_51877(class_181.field_1228, blockEntity);
        return state.method_26189(builder);
    }

    public static void method_9511(class_2680 state, class_1937 world, class_2338 pos, @Nullable class_2586 blockEntity,
                                   @Nullable class_1297 entity, class_1799 tool) {
        if (world instanceof class_3218 server)
            for (class_1799 s : method_9609(state, server, pos, blockEntity, entity, tool)) method_9577(world, pos, s);
    }

    /** Spawns the stack as an item entity at the block (server side, non-empty stacks only). */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        // There is no doTileDrops game rule check here, unlike Minecraft, where that rule being
        // off stops the drop.
        if (world.method_8608() || stack.method_7960()) return;
        class_1264.method_5449(world, pos.method_10263(), pos.method_10264(), pos.method_10260(), stack);
    }

    @Override
    public String toString() {
        class_2960 id = registryId();
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
