package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.compat.mc.CompatMenu;
import com.obvizo.simplemachines.machine.EnergyMenu;

import java.util.UUID;

import net.minecraft.class_3532;
import net.minecraft.class_3913;
import net.minecraft.class_3917;

import org.jspecify.annotations.Nullable;

/**
 * The shared menu for entangled devices: a six-digit code, an owner, a private flag,
 * whether the device is online, its power and its chunk loader.
 */
public abstract class EntangledDeviceMenu extends CompatMenu {
    /** Button id the screen sends to the server to toggle a loader-holding device. */
    public static final int BUTTON_LOADER = 1;

    protected final class_3913 data;

    // Fields as read at 7 + k:
    // 0, low 16 bits of the code plus one, so 0 means no code
    // 1, high 16 bits of it
    // 2, bit 0 = private, bit 1 = online
    // 3..6, owner UUID's most significant long, four shorts
    // 7..10, its least significant long
    // 11, 12, the device's own extras
    // 13, loader status (low nibble), radius, on flag and grace seconds
    // 14, 15, loader draw, low and high 16 bits
    // 16, loader chunk cap
    // 17, loader chunks in use
    protected EntangledDeviceMenu(@Nullable class_3917<?> type, int id, class_3913 data) {
        super(type, id);
        // The layout needs 25 fields. Indexes 0 to 6 belong to the machine and 7 to 24 to the
        // layout below. Subclasses append their own fields from 25.
        this.method_17361(data, EntangledDeviceBlockEntity.DATA_COUNT);
        this.data = data;
    }

    /** Packs field k of the shared sync; 11 and 12 carry the device's own extras, 13 and up are 0. */
    public static int encode(int k, @Nullable EntangledLink link, boolean connected, int tailA, int tailB) {
        // Extras and loader fields pass through or read 0 whether or not a link is set.
        if (k == 11) return tailA;
        if (k == 12) return tailB;
        if (k >= 13) return 0;
        if (link == null) {
            // With no link, only the online bit is sent, so code() reads back as -1.
            return k == 2 && connected ? 0x2 : 0;
        }
        return switch (k) {
            // The code is shifted by one so that zero can mean no code. For example, 123456 + 1 =
            // 123457 = 0x1E241, which is sent as 0xE241 here and 1 in field 1.
            case 0 -> (link.code() + 1) & 0xFFFF;
            case 1 -> (link.code() + 1) >>> 16;
            case 2 -> (link.priv() ? 0x1 : 0) | (connected ? 0x2 : 0);
            default -> {
                // Fields 3 to 6 take the most significant long and 7 to 10 the least. Each takes
                // its top 16 bits first, shifting 48, 32, 16 and then 0.
                int word = k - 3;
                long longs = word < 4 ? link.owner().getMostSignificantBits() : link.owner().getLeastSignificantBits();
                yield (int) (longs >>> (48 - 16 * (word % 4))) & 0xFFFF;
            }
        };
    }

    private int get(int slot) {
        // Values are kept to 16 bits, so a field that arrives sign-extended still reads in
        // 0..65535.
        return data.method_17390(7 + slot) & 0xFFFF;
    }

    /** This device's charge, 32 bits over two fields. */
    public int energy() {
        // Indexes 2 to 6 are the machine's own fields, read without the 7 offset.
        return (data.method_17390(2) & 0xFFFF) | ((data.method_17390(3) & 0xFFFF) << 16);
    }

    /** Its capacity; at least 1000, so the fraction never divides by zero. */
    public int capacity() {
        // Field 4 holds the capacity in thousands: 100 reads as 100000.
        return Math.max(1, data.method_17390(4)) * 1000;
    }

    public int voltage() {
        return EnergyMenu.voltage(data.method_17390(6));
    }

    public boolean sendsOnly() {
        return (data.method_17390(6) & 0x400) != 0;
    }

    public float energyFraction() {
        return class_3532.method_15363((float) energy() / capacity(), 0F, 1F);
    }

    public int code() {
        // This undoes the +1 from encode, so two zero fields read as -1.
        return (get(0) | (get(1) << 16)) - 1;
    }

    public boolean isPrivate() {
        return (get(2) & 0x1) != 0;
    }

    /** Whether the device reports itself online. */
    public boolean online() {
        return (get(2) & 0x2) != 0;
    }

    public UUID owner() {
        long hi = 0;
        long lo = 0;
        for (int i = 0; i < 4; i++) {
            // This rebuilds each long from four shorts, most significant first, mirroring the
            // shifts in encode.
            hi = hi << 16 | get(3 + i);
            lo = lo << 16 | get(7 + i);
        }
        return new UUID(hi, lo);
    }

    public int extra(int index) {
        return get(11 + index);
    }

    public int upgrades() {
        return data.method_17390(6) & 0xFF;
    }

    public EntangledDeviceBlockEntity.LoaderStatus loaderStatus() {
        EntangledDeviceBlockEntity.LoaderStatus[] all = EntangledDeviceBlockEntity.LoaderStatus.values();
        // A status index past the last constant clamps to it instead of throwing.
        return all[Math.min(all.length - 1, get(13) & 0xF)];
    }

    /** Loader chunk radius, two bits. */
    public int loaderRadius() {
        return (get(13) >> 4) & 0x3;
    }

    /** Bit 6: whether the loader is switched on. */
    public boolean loaderOn() {
        return (get(13) & 0x40) != 0;
    }

    /** Grace remaining in seconds (0-15). */
    public int graceSeconds() {
        // Bits 8 to 11 of field 13.
        return (get(13) >> 8) & 0xF;
    }

    /** Energy draw of the loader, 32 bits over two fields. */
    public int loaderDraw() {
        return get(14) | (get(15) << 16);
    }

    /** Most chunks the loader may hold. */
    public int chunkCap() {
        return get(16);
    }

    /** Chunks the loader currently holds. */
    public int chunksUsed() {
        return get(17);
    }

    /** Toggles the loader if the target is an entangled device. */
    protected static boolean toggleLoader(@Nullable Object target) {
        if (target instanceof EntangledDeviceBlockEntity be) {
            be.toggleLoader();
            return true;
        }
        // Returns false when the target is not an entangled device, so the caller can tell the
        // button was not handled.
        return false;
    }
}
