package com.obvizo.simplemachines.quarry;

import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * A piece of the quarry frame: a full-height post or a top hub, with
 * an arm toward each connected horizontal side.
 */
public class QuarryFrameBlock extends class_2248 {
    public static final MapCodec<QuarryFrameBlock> CODEC = method_54094(QuarryFrameBlock::new);

    /** Whether the piece is a full-height post rather than a hub. */
    public static final class_2746 POST = class_2746.method_11825("post");
    public static final class_2746 NORTH = class_2741.field_12489;
    public static final class_2746 EAST = class_2741.field_12487;
    public static final class_2746 SOUTH = class_2741.field_12540;
    public static final class_2746 WEST = class_2741.field_12527;

    /**
     * The post runs the full height, 0 to 16, in a column from 5 to 11. The hub keeps only its top
     * part, 10 to 16.
     */
    private static final class_265 POST_SHAPE = method_9541(5, 0, 5, 11, 16, 11);
    private static final class_265 HUB = method_9541(5, 10, 5, 11, 16, 11);

    /* shapes are built once per block state and reused, by the server and client threads alike */
    private final Map<class_2680, class_265> shapes = new ConcurrentHashMap<>();

    public QuarryFrameBlock(class_4970.class_2251 properties) {
        super(properties);
        // Starts as a post with no arms.
        method_9590(field_10647.method_11664().method_11657(POST, true)
                .method_11657(NORTH, false).method_11657(EAST, false)
                .method_11657(SOUTH, false).method_11657(WEST, false));
    }

    @Override
    protected MapCodec<QuarryFrameBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Every property used for the default state in the constructor has to be added here.
        builder.method_11667(POST, NORTH, EAST, SOUTH, WEST);
    }

    /** The boolean for the arm toward this face. */
    public static class_2746 arm(class_2350 direction) {
        // Only the horizontal faces have arms. Any other direction, up and down included, maps to
        // WEST.
        return switch (direction) {
            case field_11043 -> NORTH;
            case field_11034 -> EAST;
            case field_11035 -> SOUTH;
            default -> WEST;
        };
    }

    /* The post or hub, plus an arm toward each connected side. */
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return shapes.computeIfAbsent(state, s -> {
            class_265 shape = s.method_11654(POST) ? POST_SHAPE : HUB;
            // Arms sit at 10 to 16 like the hub and reach the block's edge on their side. NORTH
            // spans z from 0 to 5.
            if (s.method_11654(NORTH)) shape = class_259.method_1084(shape, method_9541(5, 10, 0, 11, 16, 5));
            if (s.method_11654(SOUTH)) shape = class_259.method_1084(shape, method_9541(5, 10, 11, 11, 16, 16));
            if (s.method_11654(WEST)) shape = class_259.method_1084(shape, method_9541(0, 10, 5, 5, 16, 11));
            if (s.method_11654(EAST)) shape = class_259.method_1084(shape, method_9541(11, 10, 5, 16, 16, 11));
            return shape;
        });
    }

    /* Lets skylight pass through. */
    @Override
    protected boolean method_9579(class_2680 state, class_1922 level, class_2338 pos) {
        return true;
    }
}
