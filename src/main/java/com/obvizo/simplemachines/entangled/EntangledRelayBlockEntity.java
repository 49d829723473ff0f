package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.cable.CableBlock;
import com.obvizo.simplemachines.cable.ConduitBlockEntity;
import com.obvizo.simplemachines.cable.Conduits;
import com.obvizo.simplemachines.cable.Voltage;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;
import com.obvizo.simplemachines.machine.EnergyBuffer;
import com.obvizo.simplemachines.pipe.Transfer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3913;

import org.jspecify.annotations.Nullable;

/**
 * One end of a linked power relay. Relays on the same channel with opposite modes are peers: a
 * sender splits its energy round-robin among the receiving peers, losing {@link #LOSS_PERCENT}
 * percent in transit, and a receiver pushes what it gets out to its neighbours.
 */
public class EntangledRelayBlockEntity extends EntangledDeviceBlockEntity {
    /** Buffer per tier. */
    public static final int[] CAPACITY = {20000, 160000, 1280000};

    /** How much of what a relay spends is lost in transit between the two ends. */
    public static final int LOSS_PERCENT = 10;

    /** Menu data size: the base 25 plus the outgoing flow. */
    public static final int DATA_COUNT = 26;

    public final int voltage;

    private boolean receive;
    private int lastEnd;
    private int flowIn;
    private int flowOut;
    private int peers;
    private int turn;
    private long lastTick = -1;

    /** Energy already delivered this tick, so several senders share the receiver's per-tick cap. */
    private long gotTick = -1;
    private int got;

    /** Channel key joined, or {@code null}. */
    private @Nullable String joined;

    public EntangledRelayBlockEntity(final class_2338 pos, final class_2680 state, final int voltage) {
        // The voltage index picks the block-entity type, the buffer and the rates, so it must be 0
        // to 2 to index CAPACITY.
        super(SimpleMachines.MACHINE_ENTITIES.get(Core.RELAYS[voltage]), pos, state, 0, EntangledData.RELAY,
                CAPACITY[voltage], Voltage.RATE[voltage], Voltage.RATE[voltage]);
        this.voltage = voltage;
    }

    public boolean receiving() {
        return this.receive;
    }

    public void toggleMode() {
        this.receive = !this.receive;
        this.method_5431();
        if (this.field_11863 instanceof class_3218 server) {
            Transfer.invalidator.invalidate(server, this.field_11867);
            Conduits.refreshAround(server, this.field_11867);
        }
    }

    @Override
    protected int extra(final int index) {
        // Extra 0 packs the mode in bit 0 and the peer count above it, capped at Short.MAX_VALUE
        // to stay within 16 bits. A receiver with 3 peers sends 1 | 6 = 7.
        return index == 0 ? (this.receive ? 1 : 0) | (Math.min(this.peers, Short.MAX_VALUE) << 1)
                : Math.min(this.flowIn, 0xFFFF);
    }

    @Override
    public boolean energyIn(final @Nullable class_2350 side) {
        return !this.receive && exposed();
    }

    @Override
    public boolean energyOut(final @Nullable class_2350 side) {
        return this.receive && exposed();
    }

    @Override
    public void serverTick(final class_3218 level, final class_2338 pos, final class_2680 state) {
        super.serverTick(level, pos, state);
        // A receiver accepts nothing from its neighbours. A sender's intake also covers what the
        // loader draws.
        this.energy.maxIn = this.receive ? 0 : Voltage.RATE[this.voltage] + loaderDraw();
        this.energy.maxOut = Voltage.RATE[this.voltage];
    }

    @Override
    protected void work(final class_3218 level, final class_2338 pos, final class_2680 state, final Tier tier) {
        long now = level.method_8510();
        // Runs at most once per game tick, even if work is called again in the same tick.
        if (now == this.lastTick) {
            return;
        }
        this.lastTick = now;
        // The gain since the end of last tick, clamped at 0 when the buffer fell.
        this.flowIn = Math.max(0, this.energy.energy - this.lastEnd);

        super.work(level, pos, state, tier);

        // Register in the channel; the other ends are this one's peers.
        Set<EntangledRelayBlockEntity> on = join(EntangledData.get(level.method_8503()));
        List<EntangledRelayBlockEntity> others = new ArrayList<>();
        if (on != null) {
            for (EntangledRelayBlockEntity r : on) {
                // Peers exclude this relay, removed block entities and relays in the same mode.
                if (r != this && !r.method_11015() && r.receive != this.receive) {
                    others.add(r);
                }
            }
        }
        this.peers = others.size();
        this.flowOut = 0;

        // Only online relays move energy, but peers are counted either way.
        if (this.online && !this.receive) {
            send(others, now);
        }
        if (this.online && this.receive) {
            push(level, pos);
        }
        this.lastEnd = this.energy.energy;
    }

    /** Joins the channel and returns the group that currently shares it. */
    private @Nullable Set<EntangledRelayBlockEntity> join(final EntangledData data) {
        String key = this.link == null ? null : EntangledData.key(EntangledData.RELAY, this.link);
        // A changed or cleared link leaves the old group first, so a relay is never in two groups.
        if (this.joined != null && !this.joined.equals(key)) {
            leave(data);
        }
        this.joined = key;
        if (key == null) {
            return null;
        }
        // Insertion order keeps the receiver list, and so the round-robin order, stable from tick
        // to tick.
        Set<EntangledRelayBlockEntity> set = data.relays.computeIfAbsent(key, k -> new LinkedHashSet<>());
        set.add(this);
        return set;
    }

    private void leave(final EntangledData data) {
        Set<EntangledRelayBlockEntity> set = data.relays.get(this.joined);
        if (set != null) {
            set.remove(this);
            if (set.isEmpty()) {
                // Empty groups are dropped so the map keeps no keys without members.
                data.relays.remove(this.joined);
            }
        }
        this.joined = null;
    }

    @Override
    public void method_11012() {
        // Leaving on removal stops senders from delivering into a removed relay.
        if (this.joined != null && this.field_11863 instanceof class_3218 server) {
            leave(EntangledData.get(server.method_8503()));
        }
        super.method_11012();
    }

    /** Sends up to this tier's rate, round-robin over the receivers, losing {@link #LOSS_PERCENT} in transit. */
    private void send(final List<EntangledRelayBlockEntity> to, final long now) {
        if (to.isEmpty()) {
            return;
        }
        int budget = Math.min(this.energy.energy, Voltage.RATE[this.voltage]);
        int n = to.size();
        // Advancing each tick rotates which receiver is served first, so the remainder isn't
        // always given to the same one.
        this.turn = (this.turn + 1) % n;

        for (int i = 0; i < n && budget > 0; i++) {
            EntangledRelayBlockEntity r = to.get((this.turn + i) % n);
            // Recomputed over what's left, so budget a full receiver couldn't take goes to the rest.
            int share = budget / (n - i);
            // With a budget of 900 and 3 receivers, the share is 300, 270 is delivered, and the
            // cost rounds up to (27000 + 89) / 90 = 300. The loss is never rounded away, and the
            // cost never exceeds the budget.
            int delivered = Math.min(share * (100 - LOSS_PERCENT) / 100, r.room(now));
            if (delivered > 0) {
                int cost = Math.min(budget, (delivered * 100 + (100 - LOSS_PERCENT) - 1)
                        / (100 - LOSS_PERCENT));
                r.take(delivered, now);
                this.energy.energy -= cost;
                budget -= cost;
                this.flowOut += cost;
            }
        }
        if (this.flowOut > 0) {
            this.method_5431();
        }
    }

    /** What still fits through for the current tick, capped at this tier's per-tick rate. */
    private int room(final long now) {
        // The counter resets on the first call of a new tick, so all senders share one receiver's
        // per-tick rate.
        if (this.gotTick != now) {
            this.gotTick = now;
            this.got = 0;
        }
        return Math.max(0, Math.min(this.energy.capacity - this.energy.energy, Voltage.RATE[this.voltage] - this.got));
    }

    private void take(final int n, final long now) {
        // Called first so that a new tick resets the counter before adding to it.
        room(now);
        this.got += n;
        this.energy.energy += n;
        this.method_5431();
    }

    /** Pushes buffered energy out at this block's faces, starting from a rotating side. */
    private void push(final class_3218 level, final class_2338 pos) {
        int left = Math.min(this.energy.energy, Voltage.RATE[this.voltage]);
        class_2350[] dirs = class_2350.values();
        for (int i = 0; i < dirs.length && left > 0; i++) {
            class_2350 d = dirs[(this.turn + i) % dirs.length];
            class_2338 target = pos.method_10093(d);
            // On a private link, energy goes only into cable blocks owned by the link's owner;
            // every other face is skipped.
            if (this.link != null && this.link.priv() && !(level.method_8320(target).method_26204() instanceof CableBlock
                    && this.link.owner().equals(ConduitBlockEntity.ownerAt(level, target)))) {
                continue;
            }
            // If the target can't take this voltage and holds a buffer, the buffer is blown and
            // pushing ends for this tick. An overloading face without a buffer is just skipped.
            if (Voltage.overloads(level, target, d.method_10153(), this.voltage)) {
                if (EnergyBuffer.lookup.has(level, target, d.method_10153())) {
                    // Too high a voltage for the buffer there: it blows.
                    Voltage.blow(level, target);
                    return;
                }
                continue;
            }
            int n = EnergyBuffer.pusher.push(level, target, d.method_10153(), left);
            if (n > 0) {
                left -= n;
                this.energy.energy -= n;
                this.flowOut += n;
            }
        }
        // Rotates the starting face each tick so no single side always gets served first.
        this.turn = (this.turn + 1) % dirs.length;
        if (this.flowOut > 0) {
            this.method_5431();
        }
    }

    @Override
    protected void loadAdditional(final ValueInput input) {
        super.loadAdditional(input);
        this.receive = input.getBooleanOr("receive", false);
    }

    @Override
    protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("receive", this.receive);
    }

    // Name and menu.

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("block.simplemachines." + Core.RELAYS[this.voltage].block);
    }

    @Override
    protected class_1703 method_5465(final int id, final class_1661 inventory) {
        return new EntangledRelayMenu(id, this, relayData, this);
    }

    /** The base data plus the relay's outgoing flow. */
    private final class_3913 relayData = new class_3913() {
        @Override
        public int method_17390(final int index) {
            if (index < 25) {
                return EntangledRelayBlockEntity.this.menuData.method_17390(index);
            }
            // Value 25 is the outgoing flow, capped to 16 bits. Writes from the menu are ignored.
            return Math.min(EntangledRelayBlockEntity.this.flowOut, 0xFFFF);
        }

        @Override
        public void method_17391(final int index, final int value) {
        }

        @Override
        public int method_17389() {
            return DATA_COUNT;
        }
    };
}
