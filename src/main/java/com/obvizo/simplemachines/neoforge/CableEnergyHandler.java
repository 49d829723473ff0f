package com.obvizo.simplemachines.neoforge;

import com.obvizo.simplemachines.cable.CableBlock;
import com.obvizo.simplemachines.cable.CableNetwork;
import com.obvizo.simplemachines.cable.Voltage;
import com.obvizo.simplemachines.entangled.EntangledAccess;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/**
 * The energy capability of a {@link CableBlock}: an insert is offered to the
 * {@link CableNetwork.End}s of the cable's network in round-robin order, capped
 * by {@link CableNetwork#budget}. Ends that the network's tier overloads are
 * blown up when the root transaction commits.
 */
public class CableEnergyHandler extends SnapshotJournal<CableEnergyHandler.Snapshot> implements EnergyHandler {

    private final ServerLevel level;
    private final BlockPos pos;
    private final @Nullable Direction from;
    /**
     * Assigned by insert before any updateSnapshots call, since createSnapshot and
     * revertToSnapshot read it.
     */
    private @Nullable CableNetwork network;

    /** Ends to blow up: applied at root commit only, reverted with the transaction that marked them. */
    private final Set<BlockPos> blow = new LinkedHashSet<>();

    /** The network's moved count and the marked ends, as a transaction found them. */
    record Snapshot(int moved, Set<BlockPos> blow) {
    }

    public CableEnergyHandler(ServerLevel level, BlockPos pos, @Nullable Direction from) {
        this.level = level;
        this.pos = pos.immutable();
        this.from = from;
    }

    @Override
    public long getAmountAsLong() {
        // A cable stores nothing, so it always reports 0 held; capacity is the cable block's rate,
        // or 0 once the block is no longer a cable.
        return 0;
    }

    @Override
    public long getCapacityAsLong() {
        return level.getBlockState(pos).getBlock() instanceof CableBlock c ? c.rate() : 0;
    }

    @Override
    public int insert(int amount, TransactionContext tx) {
        if (!CableBlock.open(level, pos, from)) return 0;
        network = CableNetwork.of(level, pos);
        // The network budget for the current game time caps the whole insert, whatever the caller
        // asks.
        int left = Math.min(amount, network.budget(level.getGameTime()));
        if (left <= 0 || network.ends.isEmpty()) return 0;

        // The neighbour the power came from; an end at that position is skipped so power does not
        // flow straight back. With no side, nothing is skipped.
        BlockPos source = from == null ? null : pos.relative(from);
        int moved = 0;
        // size is fixed at the start, so each end is offered power at most once per insert, beginning
        // at network.next.
        int size = network.ends.size();
        for (int i = 0; i < size && left > 0; i++) {
            CableNetwork.End end = network.ends.get((network.next + i) % size);
            if (end.pos().equals(source)) continue;
            // Copy of left for the lambda, which needs an effectively final value.
            int room = left;
            int t = EntangledAccess.through(level, end.pos(), end.pos().relative(end.side()),
                    () -> offer(end, room, tx));
            moved += t;
            left -= t;
        }
        // Rotate after the pass so consecutive ticks start at different ends.
        network.next = (network.next + 1) % size;
        if (moved > 0) {
            // Journaled: an aborted insert must not spend the network's budget.
            updateSnapshots(tx);
            network.moved += moved;
        }
        return moved;
    }

    /** One end of the network takes up to {@code amount}; an overloaded end takes nothing. */
    private int offer(CableNetwork.End end, int amount, TransactionContext tx) {
        // An overloaded end is marked to blow up on root commit instead of receiving power.
        if (Voltage.overloads(level, end.pos(), end.side(), network.tier)) {
            // Snapshot before marking so a rollback also clears the mark.
            updateSnapshots(tx);
            blow.add(end.pos());
            return 0;
        }
        EnergyHandler h = level.getCapability(Capabilities.Energy.BLOCK, end.pos(), end.side());
        if (h == null) return 0;
        return h.insert(amount, tx);
    }

    public int extract(int amount, TransactionContext tx) {
        return 0;
    }

    @Override
    protected Snapshot createSnapshot() {
        return new Snapshot(network.moved, new LinkedHashSet<>(blow));
    }

    @Override
    protected void revertToSnapshot(Snapshot snapshot) {
        network.moved = snapshot.moved();
        blow.retainAll(snapshot.blow());
    }

    @Override
    protected void onRootCommit(Snapshot original) {
        // Ends blow up only when the outermost transaction commits, so a simulated insert destroys
        // nothing.
        for (BlockPos p : blow) Voltage.blow(level, p);
        blow.clear();
    }
}
