/*
 * Holds one link card or entangled backpack and stamps its link component with the code and
 * privacy kept on this block entity, which are saved and loaded with the machine. The menu sees
 * the machine's seven own fields, then four more for the code, privacy and last status. setCode,
 * random and togglePrivate edit the stored values, and write() applies them to the held item for a
 * fixed energy price. The status records the result of the last write and goes back to NONE
 * whenever the code or scope changes or the menu opens.
 */
package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;
import com.obvizo.simplemachines.machine.WorkBlockEntity;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3913;

/**
 * Holds a link card or an entangled backpack and writes the programmer's code and privacy
 * to it. The code lives in the block entity, so everyone opening it sees the same one.
 */
public class EntangledProgrammerBlockEntity extends WorkBlockEntity {
    public static final int CAPACITY = 10_000;
    public static final int MAX_IN = 200;
    /** Energy spent per write. */
    public static final int PER_WRITE = 500;

    // The single slot holds the card; it is never an output.
    @Override
    protected boolean isOutput(int slot) {
        return false;
    }

    @Override
    protected boolean accepts(class_3218 level, int slot, class_1799 stack) {
        return EntangledLink.programmable(stack);
    }

    @Override
    public int method_5444() {
        return 1;
    }

    @Override
    public boolean energyOut(class_2350 side) {
        return false;
    }

    @Override
    protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
        // Lit while the buffer holds at least one write's worth, 500 of the 10,000 capacity; the
        // tick itself spends nothing.
        setLit(level, pos, state, energy.energy >= PER_WRITE);
    }

    public static final int NONE = 0;
    public static final int WROTE = 1;
    public static final int NO_CARD = 2;
    public static final int NO_POWER = 3;
    public static final int NOT_OWNER = 4;
    public static final int NO_CODE = 5;

    public static final int DATA_COUNT = 11;

    private int code = -1; // -1 until one is set
    private boolean priv;
    private int status = NONE;

    // The machine's own fields first, then code (two halves, plus one), privacy and status.
    private final class_3913 menuData = new class_3913() {
        @Override
        public int method_17390(int id) {
            // Indices 7 to 10 belong to this block; every other index falls through to the
            // machine's own data.
            return switch (id - 7) {
                // The code is sent plus one, so the unset -1 goes out as 0; code 123456 becomes
                // 123457, split into low half 57921 and high half 1.
                case 0 -> (code + 1) & 0xFFFF;
                case 1 -> (code + 1) >>> 16;
                case 2 -> priv ? 1 : 0;
                case 3 -> status;
                default -> data.method_17390(id);
            };
        }

        @Override
        public void method_17391(int id, int value) {
            // Client writes only reach the machine's own fields; code, privacy and status change
            // only through the methods below.
            if (id < 7) data.method_17391(id, value);
        }

        @Override
        public int method_17389() {
            return DATA_COUNT;
        }
    };

    public EntangledProgrammerBlockEntity(class_2338 pos, class_2680 state) {
        super(SimpleMachines.MACHINE_ENTITIES.get(Core.PROGRAMMER), pos, state, 1, CAPACITY, MAX_IN, 0);
    }

    public int code() {
        return code;
    }

    public boolean isPrivate() {
        return priv;
    }

    public void setCode(int newCode) {
        // Clamping to 0..999999 means a set code is never -1 again; a negative request becomes 0.
        this.code = Math.clamp(newCode, 0, EntangledLink.MAX);
        this.status = NONE;
        this.method_5431();
    }

    /** Picks a code that is free in the current scope. */
    public void random(class_3218 level, class_1657 player) {
        // Uses the same scope string that EntangledLink.scope() gives the written link: the
        // player's UUID text when private, "public" otherwise.
        setCode(EntangledData.get(level.method_8503()).freeCode(
                priv ? player.method_5667().toString() : "public", level.method_8409()));
    }

    public void togglePrivate() {
        // Flipping scope clears the last status.
        this.priv = !priv;
        this.status = NONE;
        this.method_5431();
    }

    public void write(class_3218 level, class_1657 player) {
        class_1799 card = items.get(0);
        EntangledLink old = card.method_57824(SimpleMachines.ENTANGLED_LINK);
        // The first failing check decides the status, so an empty slot with no code reports
        // NO_CODE. A card with no link or a public link passes the owner check. Energy is tested
        // last, so a refused write costs nothing.
        if (code < 0) {
            status = NO_CODE;
        } else if (card.method_7960()) {
            status = NO_CARD;
        } else if (old != null && !EntangledLink.allows(old, player)) {
            status = NOT_OWNER;
        } else if (energy.energy < PER_WRITE) {
            status = NO_POWER;
        } else {
            energy.energy -= PER_WRITE;
            // A new link starts without modules; re-keying keeps them and makes this player the owner.
            card.method_57379(SimpleMachines.ENTANGLED_LINK,
                    old == null ? new EntangledLink(code, player.method_5667(), priv, "")
                            : old.withCode(code, player.method_5667(), priv));
            status = WROTE;
            level.method_8396(null, method_11016(), class_3417.field_15210,
                    class_3419.field_15245, 0.6F, 1.4F);
        }
        // Marked changed in every branch, because the status changes even when the write is
        // refused.
        this.method_5431();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing tag loads as -1, so the block shows no code. Status is not saved, so it reads
        // NONE after a reload.
        code = input.getIntOr("code", -1);
        priv = input.getBooleanOr("private", false);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("code", code);
        output.putBoolean("private", priv);
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.simplemachines.entangled_programmer");
    }

    @Override
    protected class_1703 method_5465(int id, class_1661 inventory) {
        // Opening clears the last status.
        status = NONE;
        return new EntangledProgrammerMenu(id, inventory, this, menuData, this);
    }
}
