package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongSupplier;

/**
 * Stand-in for Minecraft 1.21.1's WorldTickScheduler (intermediary class_6757): the queue of scheduled ticks of one level.
 * Ticks run in the order of their due time, then of scheduling; at most one tick per (position, type) waits at a time.
 */
public class class_6757<T> implements class_6756<T> {
    /** One queued tick. */
    public record Scheduled<T>(class_2338 pos, T type, long dueTime, long order) {}

    private final LongSupplier time;
    private final List<Scheduled<T>> queue = new ArrayList<>();
    private long order;

    public class_6757(LongSupplier time) {
        this.time = time;
    }

    @Override
    public boolean method_8674(class_2338 pos, T type) {
        for (Scheduled<T> s : queue) if (s.pos().equals(pos) && s.type() == type) return true;
        return false;
    }

    @Override
    public void schedule(class_2338 pos, T type, int delay) {
        if (method_8674(pos, type)) return;
        queue.add(new Scheduled<>(pos.method_10062(), type, time.getAsLong() + Math.max(0, delay), order++));
    }

    @Override
    public int size() {
        return queue.size();
    }

    /** Stand-in extra: takes out every tick due at or before {@code now}, in run order. */
    public List<Scheduled<T>> takeDue(long now) {
        List<Scheduled<T>> due = new ArrayList<>();
        for (Scheduled<T> s : queue) if (s.dueTime() <= now) due.add(s);
        queue.removeAll(due);
        due.sort((a, b) -> a.dueTime() != b.dueTime() ? Long.compare(a.dueTime(), b.dueTime()) : Long.compare(a.order(), b.order()));
        return due;
    }
}
