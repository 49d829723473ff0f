package net.minecraft;

/** Stand-in for Minecraft 1.21.1's TickScheduler (intermediary class_6762): scheduled ticks of blocks (or fluids) by position. */
public interface class_6762<T> {
    /** isQueued(pos, type): a tick for this type is waiting at the position. */
    boolean method_8674(class_2338 pos, T type);

    /** Stand-in extra (scheduleTick): queue a tick {@code delay} ticks from the scheduler's current time. */
    void schedule(class_2338 pos, T type, int delay);
}
