package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.ServerConfig;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.assembly.Upgrade;
import com.obvizo.simplemachines.cable.Conduits;
import com.obvizo.simplemachines.compat.mc.DataComponentGetter;
import com.obvizo.simplemachines.compat.mc.Players;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;
import com.obvizo.simplemachines.machine.WorkBlockEntity;
import com.obvizo.simplemachines.pipe.Transfer;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3913;
import net.minecraft.class_4208;
import net.minecraft.class_9323;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

/**
 * Shared base of every entangled device: it carries the channel code, pays a
 * per-tick upkeep to stay online, exposes its inventory and energy only where
 * {@link EntangledAccess} allows, and runs the optional chunk loader.
 */
public abstract class EntangledDeviceBlockEntity extends WorkBlockEntity implements EntangledLink.Holder {

    /** Default energy capacity. */
    public static final int CAPACITY = 20_000;
    /** Default maximum energy input per tick. */
    public static final int MAX_IN = 200;
    /** Energy drawn per tick while online. */
    public static final int UPKEEP = 8;

    /** Link sync slots after the base seven; the loader's slots follow them. */
    public static final int LOADER_DATA = 13;
    /** Total sync slots this device ships. */
    public static final int DATA_COUNT = 25;

    /** Ticks the loader's draw may go unpaid before it powers down. */
    public static final int GRACE = 200;

    /** Ticks of draw plus upkeep a powered-down loader needs banked before
     *  it restarts. */
    public static final int RESTART_TICKS = 20;

    /**
     * Selects the channel family (BUFFER, TANK, RELAY or PAD) used with the link.
     */
    private final String kind;

    /** ON/OFF toggle from the GUI. */
    private boolean loaderOn = true;
    /** Latched when the draw went unpaid past the grace; cleared once
     *  restartEnergy() is banked. */
    private boolean powerDown;
    /** Consecutive ticks the draw went unpaid. */
    private int grace;
    /** Per-tick force-load upkeep on top of upkeep(): chunks × config FE. */
    private int draw;
    /** Last applied chunk radius, -1 when no force-load is wanted. */
    private int radius = -1;
    /** Last computed loader status, synced through menuData. */
    private LoaderStatus loader = LoaderStatus.NONE;

    /** The channel code this device is set to. */
    @Nullable
    protected EntangledLink link;
    /** Whether a code is set and the upkeep was paid this tick; drives the
     *  menu and the lit state. */
    protected boolean online;

    /** Scope seen on the last work tick, to notice changes. */
    @Nullable
    private String sharedScope;

    private static final int[] NO_SLOTS = new int[0];

    /** Menu sync block: base machine data, the link encoding, then the loader slots. */
    protected final class_3913 menuData = new class_3913() {
        @Override
        public int method_17390(int id) {
            // Ids 0 to 6 come from the base machine data, 7 to 19 hold the 13 link values, and 20
            // to 24 the five loader values. That is 7 + 13 + 5 = 25 = DATA_COUNT.
            if (id < 7) {
                return data.method_17390(id);
            }
            int k = id - 7;
            return k < LOADER_DATA
                ? EntangledDeviceMenu.encode(k, link, online, extra(0), extra(1))
                : loaderData(k - LOADER_DATA);
        }

        @Override
        public void method_17391(int id, int value) {
            // Only base values are writable. The link and loader values are computed on every
            // read.
            if (id < 7) {
                data.method_17391(id, value);
            }
        }

        public int method_17389() {
            return DATA_COUNT;
        }
    };

    /** Devices have no output slots by default. */
    @Override
    protected boolean isOutput(int slot) {
        return false;
    }

    /** Devices feed no energy out by default. */
    @Override
    public boolean energyOut(@Nullable class_2350 side) {
        return false;
    }

    protected EntangledDeviceBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state,
                                         int size, String kind) {
        this(type, pos, state, size, kind, CAPACITY, MAX_IN, 0);
    }

    protected EntangledDeviceBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state,
                                         int size, String kind, int capacity, int maxIn, int maxOut) {
        super(type, pos, state, size, capacity, maxIn, maxOut);
        this.kind = kind;
    }

    /** Hook for the subclass to fill its two extra sync values. */
    protected int extra(int i) {
        // Passed to encode with the link values. Subclasses override it to ship their own two
        // values.
        return 0;
    }

    /**
     * The shared channel for this device's code, or null while unlinked,
     * offline or not on the server.
     */
    protected EntangledData.@Nullable Channel channel() {
        // Offline or unlinked devices never reach the shared contents. The call creates the
        // channel if it is missing.
        if (this.link == null || !this.online || !(this.field_11863 instanceof class_3218 level)) {
            return null;
        }
        return EntangledData.get(level.method_8503()).channel(this.kind, this.link);
    }

    /** True while the device actually runs — a code is set and it is powered. */
    public boolean online() {
        return this.online;
    }

    @Override
    @Nullable
    public EntangledLink link() {
        return this.link;
    }

    @Override
    public void setLink(@Nullable EntangledLink link) {
        this.link = link;
        this.method_5431();
    }

    @Override
    public void method_5431() {
        super.method_5431();
        // A linked device also dirties the shared saved data, because channel state may have
        // changed with it.
        if (this.link != null && this.field_11863 instanceof class_3218 server) {
            EntangledData.get(server.method_8503()).method_80();
        }
    }

    /** Whether automation may reach this device's items and energy. */
    @Override
    public boolean exposed() {
        return EntangledAccess.allows(this.field_11863, this.field_11867, this.link);
    }

    @Override
    public boolean energyIn(@Nullable class_2350 side) {
        // Follow item access: a closed machine stays closed to the network too.
        return this.exposed();
    }

    @Override
    public int[] method_5494(class_2350 side) {
        return this.exposed() ? super.method_5494(side) : NO_SLOTS;
    }

    @Override
    public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
        return this.exposed() && super.method_5492(slot, stack, side);
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
        return this.exposed() && super.method_5493(slot, stack, side);
    }

    @Override
    protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
        // A scope change moves the device to other channels, so refresh the
        // transfer caches and conduits around it.
        String scope = this.link == null ? "public" : this.link.scope();
        if (!scope.equals(this.sharedScope)) {
            this.sharedScope = scope;
            Transfer.invalidator.invalidate(level, pos);
            Conduits.refreshAround(level, pos);
        }
        // Online while a code is set and the upkeep can be paid.
        boolean was = this.online;
        // The device goes offline as soon as the stored energy falls below one tick of upkeep.
        // Nothing is drawn while offline.
        this.online = this.link != null && this.energy.energy >= this.upkeep();
        if (this.online) {
            this.energy.energy -= this.upkeep();
        }
        // Marked dirty only on a change, not on every tick.
        if (was != this.online) {
            this.method_5431();
        }
        this.setLit(level, pos, state, this.lit());
    }

    /** State of the device's chunk loader, as shown in the menu. */
    public enum LoaderStatus {
        /** No chunk-loader upgrade installed. */
        NONE,
        /** The loader toggle is off. */
        OFF,
        /** Chunk loading disabled in the server config. */
        DISABLED,
        /** No code set. */
        NO_CODE,
        /** Live: chunks held, draw paid. */
        ACTIVE,
        /** Registered, but the chunks are not currently held. */
        AWAY,
        /** Draw unpaid, still within the grace period. */
        GRACE,
        /** Powered down after the grace ran out. */
        NO_POWER,
        /** Refused against the per-player chunk cap. */
        OVER_LIMIT,
    }

    @Override
    public void serverTick(class_3218 level, class_2338 pos, class_2680 state) {
        super.serverTick(level, pos, state);
        this.loaderTick(level, pos);
        // Raise the input rate by the loader's draw.
        this.energy.maxIn += this.draw;
    }

    /** Wanted chunk radius: one per range upgrade up to 2, kept within the
     *  configured range, or -1 without a chunk-loader upgrade. */
    private int wantedRadius(MinecraftServer server) {
        if (!this.upgrades().contains(Upgrade.CHUNK_LOADER)) {
            return -1;
        }
        // The loaded square must fit inside the configured range.
        int width = Math.max(1, ServerConfig.integer(server, ServerConfig.MAX_RANGE));
        return Math.min(Math.min(Upgrade.MAX_RANGE,
                Upgrade.count(this.upgrades(), Upgrade.RANGE)),
            (width - 1) / 2);
    }

    private void loaderTick(class_3218 level, class_2338 pos) {
        MinecraftServer server = level.method_8503();
        ChunkLoaders loaders = ChunkLoaders.get(server);
        class_4208 at = class_4208.method_19443(level.method_27983(), pos);
        int r = this.wantedRadius(server);
        this.radius = r;
        // The draw is reset every tick, so it stays 0 unless a code is set and the loader is on
        // and enabled.
        this.draw = 0;
        LoaderStatus next;
        if (r < 0) {
            next = LoaderStatus.NONE;
        } else if (!ServerConfig.bool(server, ServerConfig.CHUNK_LOADING)) {
            next = LoaderStatus.DISABLED;
        } else if (!this.loaderOn) {
            next = LoaderStatus.OFF;
        } else if (this.link == null) {
            next = LoaderStatus.NO_CODE;
        } else {
            // Energy per chunk times the side length squared, meaning the number of chunks in the
            // square.
            this.draw = ServerConfig.integer(server, ServerConfig.FE_PER_CHUNK)
                * ChunkLoaders.side(r) * ChunkLoaders.side(r);
            // After a power-down the loader stays off until restartEnergy() is stored, not just
            // one tick's draw.
            if (this.powerDown && this.energy.energy < this.restartEnergy()) {
                // Stay down until the restart reserve is banked.
                next = LoaderStatus.NO_POWER;
            } else {
                if (this.powerDown) {
                    this.powerDown = false;
                    // powerDown is saved, so clearing it marks the block dirty.
                    this.method_5431();
                }
                // start runs every tick. A refusal by the per-player cap ends in stop below.
                if (!loaders.start(server, at, this.link.owner(), r)) {
                    next = LoaderStatus.OVER_LIMIT;
                } else if (!loaders.holding(at)) {
                    // While AWAY nothing is drawn and the grace count is left as it is.
                    next = LoaderStatus.AWAY;
                } else if (this.energy.energy >= this.draw) {
                    this.energy.energy -= this.draw;
                    this.grace = 0;
                    next = LoaderStatus.ACTIVE;
                } else if (++this.grace < GRACE) {
                    next = LoaderStatus.GRACE;
                } else {
                    this.grace = 0;
                    this.powerDown = true;
                    this.method_5431();
                    next = LoaderStatus.NO_POWER;
                }
            }
        }
        // DISABLED resyncs the registration instead of stopping it. ACTIVE, GRACE and AWAY keep
        // it, and every other status stops it.
        if (next == LoaderStatus.DISABLED) {
            loaders.resync(server, at);
        } else if (next != LoaderStatus.ACTIVE && next != LoaderStatus.GRACE && next != LoaderStatus.AWAY) {
            loaders.stop(server, at);
        }
        if (next != this.loader) {
            this.loader = next;
            this.method_5431();
        }
    }

    /** Buffer level required before a powered-down loader may restart:
     *  RESTART_TICKS of draw plus upkeep, capped by the capacity. */
    private int restartEnergy() {
        // Example: a draw of 36 and upkeep of 8 need 20 × 44 = 880 stored. The capacity cap keeps
        // the target reachable when it would exceed the buffer.
        return Math.min(this.energy.capacity, RESTART_TICKS * (this.draw + this.upkeep()));
    }

    /** Whether the loader is meant to run: upgrade installed, switched on,
     *  linked and not powered down. */
    public boolean loading() {
        return this.upgrades().contains(Upgrade.CHUNK_LOADER)
            && this.loaderOn && this.link != null && !this.powerDown;
    }

    /** Status for the menu. */
    public LoaderStatus loaderStatus() {
        return this.loader;
    }

    /** Per-tick force-load upkeep, for the menu. */
    public int loaderDraw() {
        return this.draw;
    }

    /** The ON/OFF button's handler. */
    public void toggleLoader() {
        // Without the upgrade the button does nothing.
        if (!this.upgrades().contains(Upgrade.CHUNK_LOADER)) {
            return;
        }
        this.loaderOn = !this.loaderOn;
        // Toggling starts a fresh grace period.
        this.grace = 0;
        this.method_5431();
    }

    /** Stop this device's chunk loading. */
    protected void dropLoader() {
        if (this.field_11863 instanceof class_3218 server) {
            ChunkLoaders.get(server.method_8503()).stop(server.method_8503(),
                class_4208.method_19443(server.method_27983(), this.field_11867));
        }
    }

    /** The loader must never outlive the block. */
    @Override
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
        // Stops the force-load before the rest of removal runs.
        this.dropLoader();
        super.preRemoveSideEffects(pos, state);
    }

    private int loaderData(int k) {
        return switch (k) {
            // Bits 0 to 3 hold the status (9 values), bits 4 and 5 the radius (0 to 2), bit 6 the
            // toggle, and bits 8 to 11 the grace seconds capped at 15. A full grace gives (200 +
            // 19) / 20 = 10 seconds, and one tick left gives 1.
            case 0 -> this.loader.ordinal()
                | (this.radius < 0 ? 0 : this.radius) << 4
                | (this.loaderOn ? 64 : 0)
                // Remaining grace in seconds, rounded up.
                | Math.min(15, (GRACE - this.grace + 19) / 20) << 8;
            // The draw is split into two 16-bit halves, since each sync value carries only 16
            // bits.
            case 1 -> this.draw & 0xFFFF;
            case 2 -> this.draw >>> 16;
            // Clamped to 16 bits for the same reason. It reads 0 off the server.
            case 3 -> this.field_11863 instanceof class_3218 server
                ? Math.min(0xFFFF, ServerConfig.integer(server.method_8503(),
                    ServerConfig.MAX_CHUNKS))
                : 0;
            case 4 -> this.field_11863 instanceof class_3218 server && this.link != null
                ? Math.min(0xFFFF, ChunkLoaders.get(server.method_8503()).used(this.link.owner()))
                : 0;
            default -> 0;
        };
    }

    /** Recurring upkeep, overridable by subclasses. */
    protected int upkeep() {
        return UPKEEP;
    }

    /** Whether the block should render lit, defaults to being online. */
    protected boolean lit() {
        return this.online;
    }

    /** Only players the link allows may open the device. */
    @Override
    public boolean method_17489(class_1657 player) {
        if (!EntangledLink.allows(this.link, player)) {
            Players.overlay(player,
                class_2561.method_43471("message.simplemachines.entangled_not_owner")
                    .method_27692(class_124.field_1061));
            return false;
        }
        return super.method_17489(player);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // No saved link means unlinked.
        this.link = input.read("entangled_link", EntangledLink.CODEC).orElse(null);
        this.online = input.getBooleanOr("online", false);
        this.loaderOn = input.getBooleanOr("chunk_loader_on", true);
        // The latch is saved, so a reload doesn't restart the loader before its reserve is stored.
        this.powerDown = input.getBooleanOr("chunk_loader_down", false);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Written only when linked. Load treats a missing entry as null.
        if (this.link != null) {
            output.store("entangled_link", EntangledLink.CODEC, this.link);
        }
        output.putBoolean("online", this.online);
        output.putBoolean("chunk_loader_on", this.loaderOn);
        output.putBoolean("chunk_loader_down", this.powerDown);
    }

    @Override
    protected void method_57567(class_9323.class_9324 components) {
        super.method_57567(components);
        if (this.link != null) {
            components.method_57840(SimpleMachines.ENTANGLED_LINK, this.link);
        }
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        this.link = components.get(SimpleMachines.ENTANGLED_LINK);
    }

    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        super.removeComponentsFromTag(output);
        // The link moves with the item as a component, so its tag copy is dropped.
        output.discard("entangled_link");
    }
}
