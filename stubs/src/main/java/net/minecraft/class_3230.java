package net.minecraft;

import java.util.Comparator;

/** Stand-in for Minecraft 1.21.1's ChunkTicketType (intermediary class_3230): a named kind of chunk-loading ticket. */
public class class_3230<T> {
    private final String name;
    private final Comparator<T> comparator;
    private final long expiryTicks;

    protected class_3230(String name, Comparator<T> comparator, long expiryTicks) {
        this.name = name;
        this.comparator = comparator;
        this.expiryTicks = expiryTicks;
    }

    /** create(name, argumentComparator): a ticket type that never expires. */
    public static <T> class_3230<T> method_14291(String name, Comparator<T> comparator) {
        return new class_3230<>(name, comparator, 0L);
    }

    /** create(name, argumentComparator, expiryTicks) */
    public static <T> class_3230<T> method_14291(String name, Comparator<T> comparator, int expiryTicks) {
        return new class_3230<>(name, comparator, expiryTicks);
    }

    /** Stand-in extra: compares two ticket arguments. */
    public Comparator<T> getArgumentComparator() {
        return comparator;
    }

    /** Stand-in extra: 0 means the ticket lasts until removed. */
    public long getExpiryTicks() {
        return expiryTicks;
    }

    @Override
    public String toString() {
        return name;
    }
}
