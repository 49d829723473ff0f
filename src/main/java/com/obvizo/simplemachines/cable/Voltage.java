package com.obvizo.simplemachines.cable;

import com.obvizo.simplemachines.ServerConfig;
import com.obvizo.simplemachines.machine.WorkBlockEntity;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

/**
 * Voltage tiers: per-tick rates, names, colours and the overload check.
 */
public final class Voltage {

    private Voltage() {}

    /** Per-tick energy rates of the tiers. */
    public static final int LV = 0, MV = 1, HV = 2;
    /**
     * RATE, NAME and COLOR are indexed by LV, MV and HV, so all three need the same length.
     */
    public static final int[]    RATE  = { 1_000, 8_000, 64_000 };

    public static final String[] NAME  = { "LV", "MV", "HV" };
    public static final int[]    COLOR = { 16021596, 15253032, 9889008 };

    private static final float POWER = 2.0F; // explosion power of a blown block

    /** Voltage rating of whatever stands at 'pos' - a cable its tier, a transformer that of the side it is met at - or -1 if it
     *  takes no power. 'side' is the face it is met at. */
    public static int rating( class_1937 level, class_2338 pos, @Nullable class_2350 side ) {
        final class_2680 state = level.method_8320( pos );
        if ( state.method_26204() instanceof CableBlock wire )
            return wire.tier;
        // The facing side is rated high, and every other side, including a null side, high - 1.
        if ( state.method_26204() instanceof TransformerBlock transformer )
            return side == state.method_11654( class_2741.field_12525 ) ? transformer.high : transformer.high - 1;
        final int accepts = accepts( state.method_26204() );
        // MV and HV blocks are rated on every side, whatever side is passed.
        if ( accepts > 0 ) return accepts;
        // an LV block counts only if it takes energy on that side
        return accepts == 0 && level.method_8321( pos ) instanceof WorkBlockEntity be && be.energyIn( side ) ? 0 : -1;
    }

    /** The voltage a block sends out on 'side', 0 if it sends none. */
    public static int sending( class_1937 level, class_2338 pos, class_2350 side ) {
        final class_2680 state = level.method_8320( pos );
        if ( state.method_26204() instanceof CableBlock wire )
            return wire.tier;
        if ( state.method_26204() instanceof TransformerBlock transformer )
            return side == state.method_11654( class_2741.field_12525 ) ? transformer.high : transformer.high - 1;
        // A block that sends nothing (-1) reads as 0, the same as an LV sender.
        return Math.max( 0, sends( state.method_26204() ) );
    }

    // read from the power table; -1 for unknown blocks
    public static int accepts( class_2248 block ) { final PowerInfo info = PowerInfo.of( block ); return info == null ? -1 : info.accepts(); }
    public static int sends( class_2248 block )   { final PowerInfo info = PowerInfo.of( block ); return info == null ? -1 : info.sends(); }

    /** Whether the block at 'pos' is rated below 'tier'; blocks that take no power never overload. */
    public static boolean overloads( class_1937 level, class_2338 pos, @Nullable class_2350 side, int tier ) {
        final int rating = rating( level, pos, side );
        // Blocks rated -1 never overload, and an equal rating is fine. Example: rating 0 against
        // tier 1 overloads.
        return rating >= 0 && rating < tier;
    }

    /** Removes an overloaded block and sets off an explosion in its place. */
    public static void blow( class_3218 level, class_2338 pos ) {
        // An empty position gives no explosion.
        if ( level.method_8320( pos ).method_26215() ) return;
        level.method_8650( pos, false );
        // The explosion is centred on the block, and it breaks terrain only when the server config
        // allows.
        level.method_8437( null, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, POWER, terrainDamage( level.method_8503() ) ? class_1937.class_7867.field_40889 : class_1937.class_7867.field_40888 );
    }

    /** Whether an overvoltage explosion may break blocks, read from the server config. */
    public static boolean terrainDamage( MinecraftServer server ) {
        return ServerConfig.bool( server, ServerConfig.TERRAIN_DAMAGE );
    }
}
