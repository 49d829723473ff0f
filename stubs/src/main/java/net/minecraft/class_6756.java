package net.minecraft;

/** Stand-in for Minecraft 1.21.1's QueryableTickScheduler (intermediary class_6756): a tick scheduler that can be asked about its queue. */
public interface class_6756<T> extends class_6762<T> {
    /** Stand-in extra: number of ticks still queued. */
    int size();
}
