/*
 * Adapts a machine's EnergyBuffer to Team Reborn's EnergyStorage so Fabric transfers can move
 * energy within transactions. Insert and extract clamp each request, record a snapshot of the
 * stored energy before changing it, and let the participant restore that value on abort;
 * buffer.changed() runs on the final commit.
 */
package com.obvizo.simplemachines.fabric;

import com.obvizo.simplemachines.machine.EnergyBuffer;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;

import team.reborn.energy.api.EnergyStorage;

/** Machine buffers seen from Fabric, with optional gates for insertion and extraction. */
public class BufferEnergyStorage extends SnapshotParticipant<Integer> implements EnergyStorage {
	private final EnergyBuffer buffer;
	/**
	 * When a gate is false, the matching supports method reports false and its transfer returns 0
	 * whatever the buffer's rates.
	 */
	private final boolean in, out;

	public BufferEnergyStorage(EnergyBuffer buffer) {
		this(buffer, true, true);
	}

	public BufferEnergyStorage(EnergyBuffer buffer, boolean in, boolean out) {
		this.buffer = buffer;
		this.in = in;
		this.out = out;
	}

	@Override
	public boolean supportsInsertion() {
		return in && buffer.maxIn > 0;
	}

	@Override
	public boolean supportsExtraction() {
		return out && buffer.maxOut > 0;
	}

	@Override
	public long insert(long maxAmount, TransactionContext transaction) {
		if (!in) return 0;
		// With capacity 1000, energy 900, maxIn 50 and maxAmount 200, this is min(100, min(200,
		// 50)) = 50.
		int add = (int) Math.min(buffer.capacity - buffer.energy, Math.min(maxAmount, buffer.maxIn));
		if (add <= 0) return 0;
		// Snapshot before changing energy, so an aborted transaction can restore the earlier
		// amount.
		updateSnapshots(transaction);
		buffer.energy += add;
		return add;
	}

	@Override
	public long extract(long maxAmount, TransactionContext transaction) {
		if (!out) return 0;
		int take = (int) Math.min(buffer.energy, Math.min(maxAmount, buffer.maxOut));
		if (take <= 0) return 0;
		updateSnapshots(transaction);
		buffer.energy -= take;
		return take;
	}

	@Override
	public long getAmount() {
		return buffer.energy;
	}

	@Override
	public long getCapacity() {
		return buffer.capacity;
	}

	@Override
	protected Integer createSnapshot() {
		return buffer.energy;
	}

	@Override
	protected void readSnapshot(Integer s) {
		buffer.energy = s;
	}

	@Override
	protected void onFinalCommit() {
		buffer.changed();
	}
}
