package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.cable.Voltage;
import com.obvizo.simplemachines.compat.mc.Players;
import com.obvizo.simplemachines.item.PowerTooltip;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3913;
import net.minecraft.class_4208;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

/**
 * A pad pair: two pads sharing a code, and a player who jumps off one lands on the other.
 * Crossing is paid from this pad's own buffer, based on the horizontal distance to the partner.
 */
public class EntangledPadBlockEntity extends EntangledDeviceBlockEntity {
    /**
     * This holds two crossings at the 50000 cap.
     */
    public static final int CAPACITY = 100_000;
    /** Fixed entry cost, plus this per whole block of distance to the partner. */
    public static final int BASE = 2_000;
    /**
     * Example: a partner 100 blocks away costs 2000 + 20 * 100 = 4000. The cap is reached at 2400
     * blocks.
     */
    public static final int PER_BLOCK = 20;
    /** Ceiling on the crossing cost. */
    public static final int MAX_COST = 50_000;
    /** Ticks before the same player can cross again. */
    public static final int COOLDOWN = 60;

    // Pad status, sent to the menu as the first extra.
    public static final int READY = 0;
    /**
     * These statuses share a field with the dimension id and must stay below 16.
     */
    public static final int NO_CODE = 1;
    public static final int ALONE = 2;
    public static final int FULL = 3;
    public static final int LOW = 4;

    /**
     * That is 25 shared device fields plus 5 for the partner's position.
     */
    public static final int DATA_COUNT = 25 + 5;

    private int status = NO_CODE;
    private int cost;
    // The partner pad, if any; found again from the channel every tick.
    private @Nullable class_4208 other;
    /**
     * This is the channel key this pad currently holds a place under, or null when it holds none.
     */
    private @Nullable String joined;
    /**
     * Starts at -1 so the very first tick runs.
     */
    private long lastTick = -1;
    // Players last seen standing on the pad, by tick; leaving it upward shortly after is a jump.
    private final Map<UUID, Long> standing = new HashMap<>();

    // The menu's view: the shared device fields, then the partner's x, y and z in 16-bit halves
    // (y only its low half).
    private final class_3913 padData = new class_3913() {
        @Override
        public int method_17390(int id) {
            if (id < 25) return menuData.method_17390(id);
            // With no partner every position field is 0, so the menu shows the origin.
            if (other == null) return 0;
            class_2338 at = other.comp_2208();
            return switch (id - 25) {
                case 0 -> at.method_10263() & 0xFFFF;
                case 1 -> at.method_10263() >>> 16;
                // Only y's low half is sent. The menu sign-extends it, so y must lie in
                // -32768..32767.
                case 2 -> at.method_10264() & 0xFFFF;
                case 3 -> at.method_10260() & 0xFFFF;
                default -> at.method_10260() >>> 16;
            };
        }

        @Override
        public void method_17391(int id, int value) {
        }

        @Override
        public int method_17389() {
            return DATA_COUNT;
        }
    };

    public EntangledPadBlockEntity(class_2338 pos, class_2680 state) {
        super(SimpleMachines.MACHINE_ENTITIES.get(Core.PAD), pos, state,
                0, EntangledData.PAD, CAPACITY, Voltage.RATE[Voltage.MV], 0);
    }

    /** Crossing cost between two pads: base plus per horizontal block, capped. */
    public static int cost(class_2338 here, class_2338 there) {
        double dx = here.method_10263() - there.method_10263();
        double dz = here.method_10260() - there.method_10260();
        // Only x and z count, and the raw coordinates are compared even when the partner is in
        // another dimension.
        int distance = (int) Math.floor(Math.sqrt(dx * dx + dz * dz));
        // Long arithmetic keeps very large distances from overflowing before the cap applies.
        return (int) Math.min((long) MAX_COST, (long) BASE + (long) PER_BLOCK * distance);
    }

    /** Dense dimension id for the sync; 0 when there is none. */
    public static int dimension(@Nullable class_5321<class_1937> key) {
        if (key == null) return 0;
        // Three levels get 1 to 3 and every other level shares 4. The value sits above the status
        // bits in the first extra.
        if (key == class_1937.field_25179) return 1;
        if (key == class_1937.field_25180) return 2;
        if (key == class_1937.field_25181) return 3;
        return 4;
    }

    @Override
    protected int extra(int index) {
        // Extra 0 packs the status in bits 0 to 3 and the dimension from bit 4. Extra 1 is the
        // cost.
        return index == 0
                ? status | (dimension(other == null ? null : other.comp_2207()) << 4)
                : cost;
    }

    @Override
    protected int upkeep() {
        // The pad pays per crossing, not per tick.
        return 0;
    }

    @Override
    protected boolean lit() {
        return status == READY;
    }

    @Override
    public void serverTick(class_3218 level, class_2338 pos, class_2680 state) {
        super.serverTick(level, pos, state);
        // This is reapplied after every super tick so the pad's input rate stays at
        // Voltage.RATE[1].
        energy.maxIn = Voltage.RATE[Voltage.MV];
    }

    @Override
    protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
        long now = level.method_8510();
        if (now == lastTick) return; // run once per tick
        lastTick = now;

        update(level, now);
        super.work(level, pos, state, tier);

        // The box is the block space directly above the pad, where a standing player's feet are.
        for (class_1657 player : level.method_18467(class_1657.class, new class_238(
                pos.method_10263(), pos.method_10264() + 1, pos.method_10260(),
                pos.method_10263() + 1, pos.method_10264() + 2, pos.method_10260() + 1))) {
            if (!(player instanceof class_3222 living) || living.method_5765() || player.method_7325()) continue;
            // Overlapping the box is not enough; the player's x and z must fall in the pad's own
            // column.
            if (Math.floor(player.method_23317()) != pos.method_10263()
                    || Math.floor(player.method_23321()) != pos.method_10260()) continue;
            double feet = player.method_23318() - (pos.method_10264() + 1);
            // Feet within 0.01 of the pad top while on the ground count as standing. Leaving the
            // ground upward within 4 ticks counts as a jump. Standing at tick 100 and airborne at
            // 103 jumps; airborne at 105 does not.
            if (player.method_24828() && Math.abs(feet) < 0.01) {
                standing.put(player.method_5667(), now);
            } else if (!player.method_24828() && feet > 0.01
                    && now - standing.getOrDefault(player.method_5667(), -100L) <= 4) {
                // Removing the entry makes one jump trigger only one crossing.
                standing.remove(player.method_5667());
                jump(level, living, now);
            }
        }
        // Entries older than 40 ticks are dropped so players who only pass by do not build up.
        if (!standing.isEmpty()) standing.values().removeIf(t -> now - t > 40);
    }

    /** Keeps our claim, our partner, and our cost in step with the code and the channel. */
    private void update(class_3218 level, long now) {
        EntangledData data = EntangledData.get(level.method_8503());
        String key = link == null ? null : EntangledData.key(EntangledData.PAD, link);

        // Code changed: leave the old channel.
        if (joined != null && !joined.equals(key)) leave(data);

        // Partner and cost are rebuilt every tick, so a partner that left the channel is not kept.
        other = null;
        cost = 0;
        if (key == null) {
            status = NO_CODE;
            return;
        }
        EntangledData.Channel channel = data.channel(EntangledData.PAD, link);
        // Claim a place. A full channel is pruned of stale entries about once a second.
        class_4208 me = class_4208.method_19443(level.method_27983(), field_11867);
        if (!channel.pads.contains(me)) {
            // The position hash staggers pads so that full channels do not all prune on the same
            // tick.
            if (channel.pads.size() >= EntangledData.MAX_PADS && (now + field_11867.hashCode()) % 20 == 0) {
                prune(level.method_8503(), channel, key);
            }
            // Checked again after pruning, which may have freed a place.
            if (channel.pads.size() >= EntangledData.MAX_PADS) {
                status = FULL; // only two pads per channel
                return;
            }
            channel.pads.add(me);
            data.method_80();
        }
        joined = key;
        // A channel holds at most two pads, so any entry other than this pad is the partner.
        for (class_4208 candidate : channel.pads) {
            if (!candidate.equals(me)) other = candidate;
        }
        if (other == null) {
            status = ALONE;
            return;
        }
        cost = cost(field_11867, other.comp_2208());
        // READY requires the buffer to cover the full cost, and it is recomputed every tick as
        // energy changes.
        status = energy.energy >= cost ? READY : LOW;
    }

    private static void prune(MinecraftServer server, EntangledData.Channel channel, String key) {
        channel.pads.removeIf(pad -> {
            class_3218 world = server.method_3847(pad.comp_2207());
            // A pad whose world no longer exists is dropped.
            if (world == null) return true;
            if (!world.method_8477(pad.comp_2208())) return false; // unloaded is not gone
            // A loaded position is kept only while it is still a pad on the same key.
            return !(world.method_8321(pad.comp_2208()) instanceof EntangledPadBlockEntity theirs
                    && key.equals(theirs.key()));
        });
    }

    /** The channel key for this pad's link, if any. */
    private @Nullable String key() {
        return link == null ? null : EntangledData.key(EntangledData.PAD, link);
    }

    private void leave(EntangledData data) {
        // The lookup uses the stored key, not the current link, because the link may already have
        // changed.
        EntangledData.Channel channel = data.byKey(joined);
        if (channel != null && field_11863 != null
                && channel.pads.remove(class_4208.method_19443(field_11863.method_27983(), field_11867))) {
            data.method_80();
        }
        joined = null;
    }

    private static void tell(class_1657 player, String key, Object... args) {
        Players.overlay(player, class_2561.method_43469(
                "message.simplemachines." + key, args).method_27692(class_124.field_1061));
    }

    private void jump(class_3218 level, class_3222 player, long now) {
        // Permission is checked before status, so a player without access never learns the pad's
        // state.
        if (!EntangledLink.allows(link, player)) {
            tell(player, "pad_not_owner");
            return;
        }
        switch (status) {
            case NO_CODE -> {
                tell(player, "pad_no_code");
                return;
            }
            case ALONE -> {
                tell(player, "pad_alone");
                return;
            }
            case FULL -> {
                // 2 is the channel's pad limit, shown in the message.
                tell(player, "pad_full", EntangledData.MAX_PADS);
                return;
            }
            case LOW -> {
                tell(player, "pad_low", PowerTooltip.num(cost));
                return;
            }
            default -> { /* ready */ }
        }
        EntangledData data = EntangledData.get(level.method_8503());
        // Cooldowns live in the shared data by player, so one crossing blocks every pad for
        // COOLDOWN ticks.
        if (data.padCooldown.getOrDefault(player.method_5667(), 0L) > now) {
            tell(player, "pad_cooldown");
            return;
        }
        class_4208 position = other;
        class_3218 destination = position == null ? null
                : level.method_8503().method_3847(position.comp_2207());
        // If the partner's world is not present, nothing happens and no message is sent.
        if (position == null || destination == null) return;

        destination.method_22350(position.comp_2208()); // load the partner's chunk
        // The partner must still be a pad on the same key as this one.
        if (!(destination.method_8321(position.comp_2208()) instanceof EntangledPadBlockEntity theirs)
                || joined == null || !joined.equals(theirs.key())) {
            // The partner is gone: drop it from the channel.
            EntangledData.Channel channel = data.byKey(joined);
            if (channel != null && channel.pads.remove(position)) data.method_80();
            tell(player, "pad_gone");
            return;
        }
        class_243 to = class_243.method_24955(position.comp_2208().method_10084());
        // Only jump if the player fits above the partner.
        if (!destination.method_8587(player,
                player.method_5829().method_997(to.method_1020(player.method_19538())))) {
            tell(player, "pad_blocked");
            return;
        }
        // Energy is taken only after every check passes, so a refused jump costs nothing.
        energy.energy -= cost;
        method_5431();
        data.padCooldown.put(player.method_5667(), now + COOLDOWN);
        // Expired cooldowns are swept only once more than 64 are stored.
        if (data.padCooldown.size() > 64) data.padCooldown.values().removeIf(t -> t <= now);
        level.method_8396(null, field_11867.method_10084(), class_3417.field_46945,
                class_3419.field_15245, 1F, 1F);
        player.method_48105(destination, to.field_1352, to.field_1351, to.field_1350,
                Set.of(), player.method_36454(), player.method_36455());
        player.method_38785();
        destination.method_8396(null, position.comp_2208().method_10084(),
                class_3417.field_46945, class_3419.field_15245, 1F, 1F);
    }

    @Override
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
        // Give up this pad's place in its channel.
        if (joined != null && this.field_11863 instanceof class_3218 server) {
            leave(EntangledData.get(server.method_8503()));
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("block.simplemachines.entangled_pad");
    }

    @Override
    protected class_1703 method_5465(int id, class_1661 inventory) {
        return new EntangledPadMenu(id, this, padData);
    }
}
