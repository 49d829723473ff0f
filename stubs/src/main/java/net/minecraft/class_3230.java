package net.minecraft;

import java.util.Comparator;

/** Stand-in for Minecraft 1.21.1's ChunkTicketType (intermediary class_3230): a named kind of chunk-loading ticket. */
public class class_3230<T> {
    private final String name;
    private final Comparator<T> comparator;

    protected class_3230(String name, Comparator<T> comparator, long expiryTicks) {
        this.name = name;
        this.comparator = comparator;
    }

    /** create(name, argumentComparator): a ticket type that never expires. */
    public static <T> class_3230<T> method_14291(String name, Comparator<T> comparator) {
        return new class_3230<>(name, comparator, 0L);
    }

    /** Stand-in extra: compares two ticket arguments. */
    public Comparator<T> getArgumentComparator() {
        return comparator;
    }

    @Override
    public String toString() {
        return name;
    }
}
