package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.cable.PowerInfo;
import com.obvizo.simplemachines.compat.mc.CompatMenu;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_3532;
import net.minecraft.class_3913;
import net.minecraft.class_3917;
import net.minecraft.class_3919;

/** Shared menu for the generator, the rolling mill and the electric furnace - an
 *  energy meter over a slot or two. The generator carries a burn bar over its fuel
 *  slot; the others carry progress between input and output.
 *
 *  Data slots: 0-1 progress, 2-3 energy (lo/hi), 4 capacity in thousands, 5 the
 *  mill's mode (bits 0-1) and lock (bit 2), 6 the block's upgrade count (bits 0-7)
 *  and its screen tier plus one (bits 8-9, 0 when the block has no power info).
 *  Bit 10 is set when the block only sends power. */
public class EnergyMenu extends CompatMenu {

    /**
     * Seven data slots, 0 to 6, laid out as in the class comment; the server's data and the
     * client's must both hold this many.
     */
    public static final int DATA_COUNT = 7;

    public static EnergyMenu generator(int id, class_1661 inventory) {
        return new EnergyMenu(com.obvizo.simplemachines.SimpleMachines.GENERATOR_MENU,
                id, inventory, new class_1277(1), new class_3919(DATA_COUNT));
    }

    public static EnergyMenu rollingMill(int id, class_1661 inventory) {
        return new EnergyMenu(com.obvizo.simplemachines.SimpleMachines.ROLLING_MILL_MENU,
                id, inventory, new class_1277(2), new class_3919(DATA_COUNT));
    }

    public static EnergyMenu electricFurnace(int id, class_1661 inventory) {
        return new EnergyMenu(com.obvizo.simplemachines.SimpleMachines.ELECTRIC_FURNACE_MENU,
                id, inventory, new class_1277(2), new class_3919(DATA_COUNT));
    }

    private final class_1263 container;
    private final class_3913 data;
    private final class_1937 level;
    public final boolean generator, mill;

    public EnergyMenu(class_3917<?> type, int id, class_1661 inventory,
                      class_1263 container, class_3913 data) {
        super(type, id);
        // The menu type alone decides the layout: the generator has one slot, the mill and the
        // furnace have two.
        this.generator = type == com.obvizo.simplemachines.SimpleMachines.GENERATOR_MENU;
        this.mill = type == com.obvizo.simplemachines.SimpleMachines.ROLLING_MILL_MENU;
        // The container must hold at least the slots this layout adds: 1 for the generator, 2
        // otherwise.
        method_17359(container, generator ? 1 : 2);
        method_17361(data, DATA_COUNT);
        this.container = container;
        this.data = data;
        this.level = inventory.field_7546.method_37908();

        if (generator) {
            // The fuel slot. The generator refuses whatever it cannot burn.
            method_7621(new class_1735(container, 0, 80, 53) {
                @Override public boolean method_7680(class_1799 stack) {
                    return GeneratorBlockEntity.isSolidFuel(level, stack);
                }
            });
        } else {
            // An input slot, and an output slot nothing can be placed into.
            method_7621(new MachineMenu.InputSlot(container, 0, 56, 35));
            method_7621(new class_1735(container, 1, 116, 35) {
                @Override public boolean method_7680(class_1799 stack) {
                    return false;
                }
            });
        }
        // Player slots come after the machine slots, so quick-move sees the machine at 0 to
        // machineSlots-1 and the player's 36 slots right after.
        addStandardInventorySlots(inventory, 8, 84);
        // Registers the data slots so they are synced to the client.
        method_17360(data);
    }

    @Override public boolean method_7597(class_1657 player) {
        return container.method_5443(player);
    }

    /**
     * Shift-click. A machine slot empties into the player's 36 slots, filling from the end. A
     * player slot moves only into slot 0, so the output slot is never a target. The generator also
     * moves only solid fuel.
     */
    @Override public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = this.field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        int machineSlots = container.method_5439();
        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();

        if (index < machineSlots) {
            if (!method_7616(stack, machineSlots, machineSlots + 36, true)) {
                return class_1799.field_8037;
            }
        } else if (generator
                ? !(GeneratorBlockEntity.isSolidFuel(level, stack)
                        && method_7616(stack, 0, 1, false))
                : !method_7616(stack, 0, 1, false)) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // Nothing moved. Returning empty ends the caller's repeated quick-move.
        if (stack.method_7947() == copy.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, stack);
        return copy;
    }

    /**
     * Energy travels as two 16-bit halves, each masked before they are joined. 70,000 goes as lo
     * 4,464 and hi 1, and 4,464 | 1 << 16 = 70,000.
     */
    public int energy() { return data.method_17390(2) & 0xFFFF | (data.method_17390(3) & 0xFFFF) << 16; }
    public int upgrades() { return data.method_17390(6) & 0xFF; }

    /** The block's voltage class, read from slot 6. */
    public int voltage() {
        return voltage(data.method_17390(6));
    }

    /** Whether the block only sends power (bit 10 of slot 6). */
    public boolean sendsOnly() {
        return (data.method_17390(6) & 1024) != 0;
    }

    /** Everything slot 6 syncs about the block, packed for the client to unpack: the
     *  screen tier plus one (bits 8-9) and the only-sends bit (bit 10). 0 if the block
     *  has no power info. */
    public static int packTier(class_2248 block) {
        PowerInfo power = PowerInfo.of(block);
        return power == null ? 0
                : PowerInfo.screenTier(block) + 1 << 8 | (power.accepts() < 0 ? 1 << 10 : 0);
    }

    /** Bits 8-9 of the slot, unpacked, less one. Static, so the screen can ask a buffer. */
    public static int voltage(int slot) {
        // Gives -1 when the block had no power info, since those bits are 0.
        return (slot >> 8 & 3) - 1;
    }

    /**
     * Slot 4 is in thousands, so 40 means 40,000. The floor of 1 keeps energyFraction from
     * dividing by zero before any data arrives.
     */
    public int capacity() { return Math.max(1, data.method_17390(4)) * 1000; }
    public int millMode() { return data.method_17390(5) & 3; }
    public boolean millLocked() { return (data.method_17390(5) & RollingMillBlockEntity.LOCKED) != 0; }

    /** Button 0 asks the rolling mill to toggle its mode. */
    @Override public boolean method_7604(class_1657 player, int button) {
        // The factories give client menus a plain container, so only a menu that wraps the mill
        // entity itself acts here.
        if (button == 0 && this.container instanceof RollingMillBlockEntity be) {
            be.toggleMode();
            return true;
        }
        return false;
    }

    public float energyFraction() {
        return class_3532.method_15363((float) energy() / capacity(), 0f, 1f);
    }

    public float progress() {
        int value = data.method_17390(0);
        int max = data.method_17390(1);
        if (generator) {
            // The generator counts down, so value is the burn left. A max of 0 falls back to 200.
            return value <= 0 ? 0 : class_3532.method_15363((float) value / (max == 0 ? 200 : max), 0f, 1f);
        }
        // Other machines count up. Either value at 0 reads as idle.
        return max == 0 || value == 0 ? 0 : class_3532.method_15363((float) value / max, 0f, 1f);
    }
}
