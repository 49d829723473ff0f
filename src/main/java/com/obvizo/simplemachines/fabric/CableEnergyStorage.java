package com.obvizo.simplemachines.fabric;

import com.obvizo.simplemachines.cable.CableBlock;
import com.obvizo.simplemachines.cable.CableNetwork;
import com.obvizo.simplemachines.cable.Voltage;
import com.obvizo.simplemachines.entangled.EntangledAccess;

import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

import org.jspecify.annotations.Nullable;

import team.reborn.energy.api.EnergyStorage;

/**
 * The insert-only energy face of a cable. An insert is passed straight on to the network's ends,
 * round-robin, and the amount the network moved is snapshotted so a rolled-back transaction undoes it.
 */
public class CableEnergyStorage extends SnapshotParticipant<CableEnergyStorage.Snapshot> implements EnergyStorage {

    private final class_3218 level;
    private final class_2338 pos;
    /** The side of the cable that was asked; null when asked without one. */
    private final @Nullable class_2350 from;
    /** The network this cable belongs to, looked up on each insert. */
    private CableNetwork net;
    /**
     * Ends whose cable the network's tier overloads, collected over the transaction and blown
     * only when it commits.
     */
    private final Set<class_2338> blow = new LinkedHashSet<>();

    /** The network's moved count and the marked ends, as a transaction found them. */
    record Snapshot(int moved, Set<class_2338> blow) {
    }

    /**
     * The position is copied through method_10062 before it is kept, so the stored pos is not
     * shared with the caller's value.
     */
    public CableEnergyStorage(class_3218 level, class_2338 pos, @Nullable class_2350 from) {
        this.level = level;
        this.pos = pos.method_10062();
        this.from = from;
    }

    @Override
    public boolean supportsExtraction() {
        return false;
    }

    @Override
    public long insert(long amount, TransactionContext tx) {
        if (!CableBlock.open(level, pos, from)) return 0;           // shut to whoever is asking; see CableBlock.open
        net = CableNetwork.of(level, pos);
        // The insert is capped by the network's budget, which is looked up with
        // level.method_8510(). A zero budget or a network with no ends moves nothing.
        long left = Math.min(amount, net.budget(level.method_8510()));
        if (left <= 0 || net.ends.isEmpty()) return 0;

        // When the side is null, source stays null. equals(null) is false, so no end is skipped.
        class_2338 source = from == null ? null : pos.method_10093(from);
        long moved = 0;
        int n = net.ends.size();
        for (int i = 0; i < n && left > 0; i++) {
            // Ends are walked starting at net.next and wrapping around. For example, with n = 3
            // and next = 2 the order is 2, 0, 1.
            CableNetwork.End end = net.ends.get((net.next + i) % n);
            if (end.pos().equals(source)) continue; // the one it came from
            // offer works in int, so what is left is clamped to Integer.MAX_VALUE.
            int room = (int) Math.min(left, Integer.MAX_VALUE);
            // the end may be reached through an entangled link
            long accepted = EntangledAccess.through(level, end.pos(), end.pos().method_10093(end.side()),
                    () -> offer(end, room, tx));
            moved += accepted;
            left -= accepted;
        }
        // The start point moves on by one on every insert, even one that moved nothing, so the
        // first end changes each time.
        net.next = (net.next + 1) % n;
        if (moved > 0) {
            // The snapshot is taken before net.moved changes, so a rollback restores the earlier
            // count.
            updateSnapshots(tx);
            net.moved += (int) moved;
        }
        return moved;
    }

    /**
     * One end, asked like any machine through its side. If the network's tier overloads it,
     * nothing is offered and its cable is marked to blow at commit.
     */
    private int offer(CableNetwork.End end, int amount, TransactionContext tx) {
        if (Voltage.overloads(level, end.pos(), end.side(), net.tier)) {
            // The snapshot is taken before adding to blow, so a rollback clears the mark.
            updateSnapshots(tx);
            blow.add(end.pos());
            return 0;
        }
        EnergyStorage s = EnergyStorage.SIDED.find(level, end.pos(), end.side());
        if (s == null || !s.supportsInsertion()) return 0;
        return (int) s.insert(amount, tx);
    }

    @Override
    public long extract(long amount, TransactionContext tx) {
        return 0;
    }

    @Override
    public long getAmount() {
        return 0;
    }

    @Override
    public long getCapacity() {
        // Capacity is the cable's rate. The amount is always 0 because nothing is stored.
        return level.method_8320(pos).method_26204() instanceof CableBlock cable ? cable.rate() : 0;
    }

    @Override
    protected Snapshot createSnapshot() {
        // This uses the net set by the latest insert. Snapshots are only taken after insert has
        // assigned it.
        return new Snapshot(net.moved, new LinkedHashSet<>(blow));
    }

    @Override
    protected void readSnapshot(Snapshot snapshot) {
        net.moved = snapshot.moved();
        // Only the marks added after the snapshot go; an outer transaction's marks stay.
        blow.retainAll(snapshot.blow()); // the insert that would have blown them was rolled back
    }

    @Override
    protected void onFinalCommit() {
        // Cables are only blown once the outermost transaction commits.
        for (class_2338 p : blow) Voltage.blow(level, p);
        blow.clear();
    }
}
