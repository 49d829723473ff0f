/*
 * Supplies block behaviour defaults and a settings builder, and each block state forwards its
 * calls to the matching method of its block. Loot is rolled by class_52 from the loot table JSON.
 * Several settings methods in this stub take an argument or mark a flag but keep nothing.
 */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;

/**
 * Stand-in for Minecraft 1.21.1's AbstractBlock (intermediary class_4970): the block behaviour defaults that
 * blocks override, the block Settings, and AbstractBlockState (class_4970$class_4971), which forwards every
 * call to its block. Two state members carry plain stand-in names: onStateReplaced and getComparatorOutput. Loot is
 * read from the block's loot table in data (getDroppedStacks, method_9560).
 */
public abstract class class_4970 {
    protected final class_2251 field_23155;
    protected final boolean field_23159; // collidable

    public class_4970(class_2251 settings) {
        this.field_23155 = settings;
        this.field_23159 = settings.collidable;
    }

    protected abstract MapCodec<? extends class_2248> method_53969();

    /** The settings field of a block codec: encodes nothing and decodes to fresh default settings. */
    public static <B extends class_2248> RecordCodecBuilder<B, class_2251> method_54096() {
        return class_2251.CODEC.fieldOf("properties").forGetter(b -> b.field_23155);
    }

    public static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        return RecordCodecBuilder.mapCodec(i -> i.group(class_4970.<B>method_54096()).apply(i, factory));
    }

    public abstract class_1792 method_8389();

    /** getBlastResistance */
    public float method_9520() {
        return field_23155.resistance;
    }

    // Behaviour defaults, reached through AbstractBlockState.
    //

    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                     class_1936 world, class_2338 pos, class_2338 neighborPos) {
        return state;
    }

    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock,
                               class_2338 sourcePos, boolean notify) {
    }

    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
    }

    /** Removes the block entity when the block itself is replaced (not when only its state changes). */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (state.method_31709() && !state.method_27852(newState.method_26204())) world.method_8544(pos);
    }

    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        return class_9062.field_47731;
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return field_23159 ? state.method_26172(world, pos, context) : class_259.method_1073();
    }

    /** Light passes through: not a full cube and no fluid. */
    protected boolean method_9579(class_2680 state, class_1922 world, class_2338 pos) {
        return !class_2248.method_9614(state.method_26218(world, pos)) && state.method_26227().method_15769();
    }

    protected boolean method_9526(class_2680 state) {
        return false;
    }

    protected boolean method_9498(class_2680 state) {
        return false;
    }

    protected int method_9572(class_2680 state, class_1937 world, class_2338 pos) {
        return 0;
    }

    protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
        return 0;
    }

    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return true;
    }

    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state;
    }

    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state;
    }

    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    protected class_3610 method_9545(class_2680 state) {
        return class_3612.field_15906.method_15785();
    }

    /** The block's loot: its loot table (ns:blocks/path) from the server's data, rolled; none with dropsNothing. */
    protected List<class_1799> method_9560(class_2680 state, class_8567.class_8568 builder) {
        if (field_23155.dropsNothing) return List.of();
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204()).method_45138("blocks/");
        return class_52.roll(builder.getWorld().method_8503().lootTables.get(id), state, builder);
    }

    /** Stand-in for AbstractBlock.ContextPredicate (intermediary class_4970$class_4973). */
    @FunctionalInterface
    public interface class_4973 {
        boolean test(class_2680 state, class_1922 world, class_2338 pos);
    }

    /** Stand-in for AbstractBlock.Settings (intermediary class_4970$class_2251): a builder of block properties. */
    public static class class_2251 {
        static final Codec<class_2251> CODEC = Codec.unit(class_2251::method_9637);

        boolean collidable = true;
        ToIntFunction<class_2680> luminance = s -> 0;
        float resistance;
        float hardness;
        boolean isAir;
        boolean replaceable;
        boolean dropsNothing;
        boolean toolRequired;

        private class_2251() {
        }

        public static class_2251 method_9637() {
            return new class_2251();
        }

        /**
         * The colour is ignored in this stub, unlike Minecraft, which stores it as the block's map
         * colour.
         */
        public class_2251 method_31710(class_3620 color) {
            return this;
        }

        /**
         * Only collision is turned off here, while Minecraft's noCollision also marks the block as
         * not opaque.
         */
        public class_2251 method_9634() {
            this.collidable = false;
            return this;
        }

        /**
         * Changes nothing in this stub, unlike Minecraft, where this setting is recorded on the
         * builder.
         */
        public class_2251 method_22488() {
            return this;
        }

        /**
         * The argument is ignored in this stub, unlike Minecraft, which stores it in the settings.
         */
        public class_2251 method_9626(class_2498 group) {
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            this.luminance = luminance;
            return this;
        }

        public class_2251 method_9629(float hardness, float resistance) {
            return method_36557(hardness).method_36558(resistance);
        }

        public class_2251 method_9632(float strength) {
            return method_9629(strength, strength);
        }

        public class_2251 method_9618() {
            return method_9632(0.0F);
        }

        public class_2251 method_36557(float hardness) {
            this.hardness = hardness;
            return this;
        }

        public class_2251 method_36558(float resistance) {
            this.resistance = Math.max(0.0F, resistance);
            return this;
        }

        /** requiresTool: the block drops only when mined with a tool suitable for it. */
        public class_2251 method_29292() {
            this.toolRequired = true;
            return this;
        }

        /**
         * Changes nothing in this stub, unlike Minecraft, where this setting is recorded on the
         * builder.
         */
        public class_2251 method_9640() {
            return this;
        }

        public class_2251 method_42327() {
            this.dropsNothing = true;
            return this;
        }

        public class_2251 method_26250() {
            this.isAir = true;
            return this;
        }

        public class_2251 method_51371() {
            this.replaceable = true;
            return this;
        }

        /**
         * The predicate is dropped in this stub, unlike Minecraft, which stores it for the block's
         * state queries.
         */
        public class_2251 method_26236(class_4973 predicate) {
            return this;
        }

        /**
         * The predicate is dropped here, unlike Minecraft, which stores it.
         */
        public class_2251 method_26243(class_4973 predicate) {
            return this;
        }

        /**
         * The predicate is dropped here, unlike Minecraft, which stores it.
         */
        public class_2251 method_26245(class_4973 predicate) {
            return this;
        }
    }

    /**
     * Stand-in for AbstractBlock.AbstractBlockState (intermediary class_4970$class_4971): a block state;
     * everything is forwarded to the block with this state.
     */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
            super(block, entries);
        }

        protected abstract class_2680 method_26233();

        public class_2248 method_26204() {
            return field_24739;
        }

        public boolean method_27852(class_2248 block) {
            return field_24739 == block;
        }

        /** Tag membership read from the block registry's tag values. */
        public boolean method_26164(class_6862<class_2248> tag) {
            return class_7923.field_41175.tagValues(tag).contains(field_24739);
        }

        public boolean method_26215() {
            return field_24739.field_23155.isAir;
        }

        public boolean method_45474() {
            return field_24739.field_23155.replaceable;
        }

        public int method_26213() {
            return field_24739.field_23155.luminance.applyAsInt(method_26233());
        }

        public float method_26214(class_1922 world, class_2338 pos) {
            return field_24739.field_23155.hardness;
        }

        /** isToolRequired */
        public boolean method_29291() {
            return field_24739.field_23155.toolRequired;
        }

        /**
         * calcBlockBreakingDelta: the share of the block one tick of digging takes, the player's breaking
         * speed over the hardness, over 30 when the player can harvest the block and 100 otherwise;
         * 0 for unbreakable blocks (hardness -1).
         */
        public float method_26165(class_1657 player, class_1922 world, class_2338 pos) {
            float hardness = method_26214(world, pos);
            if (hardness == -1.0F) return 0.0F;
            return player.method_7351(method_26233()) / hardness / (player.method_7305(method_26233()) ? 30 : 100);
        }

        public class_3610 method_26227() {
            return field_24739.method_9545(method_26233());
        }

        public boolean method_31709() {
            return field_24739 instanceof class_2343;
        }

        public class_265 method_26172(class_1922 world, class_2338 pos, class_3726 context) {
            return field_24739.method_9530(method_26233(), world, pos, context);
        }

        public class_265 method_26218(class_1922 world, class_2338 pos) {
            return method_26172(world, pos, class_3726.method_16194());
        }

        public class_265 method_26194(class_1922 world, class_2338 pos, class_3726 context) {
            return field_24739.method_9549(method_26233(), world, pos, context);
        }

        public class_265 method_26220(class_1922 world, class_2338 pos) {
            return method_26194(world, pos, class_3726.method_16194());
        }

        public boolean method_26221() {
            return field_24739.method_9498(method_26233());
        }

        /** The game's getComparatorOutput on the state (stand-in name). */
        public int getComparatorOutput(class_1937 world, class_2338 pos) {
            return field_24739.method_9572(method_26233(), world, pos);
        }

        public int method_26195(class_1922 world, class_2338 pos, class_2350 direction) {
            return field_24739.method_9524(method_26233(), world, pos, direction);
        }

        public boolean method_26184(class_4538 world, class_2338 pos) {
            return field_24739.method_9558(method_26233(), world, pos);
        }

        public class_2680 method_26186(class_2470 rotation) {
            return field_24739.method_9598(method_26233(), rotation);
        }

        public class_2680 method_26191(class_2350 direction, class_2680 neighborState, class_1936 world,
                                       class_2338 pos, class_2338 neighborPos) {
            return field_24739.method_9559(method_26233(), direction, neighborState, world, pos, neighborPos);
        }

        public void method_26181(class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
            field_24739.method_9612(method_26233(), world, pos, sourceBlock, sourcePos, notify);
        }

        public void method_26182(class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
            field_24739.method_9615(method_26233(), world, pos, oldState, notify);
        }

        /** The game's onStateReplaced on the state (stand-in name). */
        public void onStateReplaced(class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
            field_24739.method_9536(method_26233(), world, pos, newState, moved);
        }

        public void method_26199(class_3218 world, class_2338 pos, class_5819 random) {
            field_24739.method_9588(method_26233(), world, pos, random);
        }

        public class_9062 method_55780(class_1799 stack, class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
            return field_24739.method_55765(stack, method_26233(), world, hit.method_17777(), player, hand, hit);
        }

        public class_1269 method_55781(class_1937 world, class_1657 player, class_3965 hit) {
            return field_24739.method_55766(method_26233(), world, hit.method_17777(), player, hit);
        }

        public List<class_1799> method_26189(class_8567.class_8568 builder) {
            return field_24739.method_9560(method_26233(), builder);
        }
    }
}
