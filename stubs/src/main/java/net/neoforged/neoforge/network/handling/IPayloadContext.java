package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1657;

/** Stand-in for NeoForge's IPayloadContext: who sent a payload, and running work on the main thread. */
public interface IPayloadContext {
    class_1657 player();

    /** Runs the work on the main thread; the stand-in receives on it, so the work runs at once. */
    default CompletableFuture<Void> enqueueWork(Runnable work) {
        return CompletableFuture.runAsync(work, Runnable::run);
    }
}
