package com.obvizo.simplemachines.fabric;

import com.obvizo.simplemachines.SimpleMachines;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1799;

import team.reborn.energy.api.EnergyStorage;

/**
 * A charged item given an energy face. The charge lives in the stack's energy component and is
 * only read or changed when the context holds a single item.
 */
public class ItemEnergyStorage implements EnergyStorage {

    private final ContainerItemContext ctx;
    private final int capacity;
    private final int rate;

    public ItemEnergyStorage(ContainerItemContext ctx, int capacity, int rate) {
        this.ctx = ctx;
        this.capacity = capacity;
        this.rate = rate;
    }

    /** Write energy back to the stack in hand, exchanging one item for a copy that carries it. */
    private boolean set(int energy, TransactionContext tx) {
        // This works on a copy of the current variant, so the stack is never edited in place.
        class_1799 stack = ctx.getItemVariant().toStack();
        if (energy > 0) stack.method_57379(SimpleMachines.ENERGY, energy);
        else stack.method_57381(SimpleMachines.ENERGY); // an empty item carries no energy component
        // This fails, and the caller reports 0, when the context won't exchange exactly one item.
        return ctx.exchange(ItemVariant.of(stack), 1, tx) == 1;
    }

    @Override
    public long insert(long amount, TransactionContext tx) {
        // A stack of two or more is never charged or drained.
        if (ctx.getAmount() != 1) return 0; // only a single item is charged
        // The insert is limited by the rate and the room left. For example, rate 100, capacity
        // 1000, 950 stored and 500 asked gives 50.
        int n = (int) Math.min(Math.min(amount, rate), capacity - getAmount());
        return n > 0 && set((int) getAmount() + n, tx) ? n : 0;
    }

    @Override
    public long extract(long amount, TransactionContext tx) {
        if (ctx.getAmount() != 1) return 0;
        int n = (int) Math.min(Math.min(amount, rate), getAmount());
        return n > 0 && set((int) getAmount() - n, tx) ? n : 0;
    }

    @Override
    public long getAmount() {
        // A stack with no energy component counts as 0.
        return ctx.getItemVariant().toStack().method_57825(SimpleMachines.ENERGY, 0);
    }

    @Override
    public long getCapacity() {
        return capacity;
    }
}
