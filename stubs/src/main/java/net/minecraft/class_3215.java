package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's ServerChunkManager (intermediary class_3215): here it only remembers chunk tickets.
 * Every chunk of the stand-in level is always loaded; tickets are kept until the mod removes them or the server
 * restarts.
 */
public class class_3215 {
    /** One ticket held on a chunk. */
    public record Ticket<T>(class_3230<T> type, class_1923 pos, int radius, T argument) {}

    private final List<Ticket<?>> tickets = new ArrayList<>();

    public class_3215(class_3218 world) {
    }

    /** addTicket(type, pos, radius, argument) */
    public <T> void method_17297(class_3230<T> type, class_1923 pos, int radius, T argument) {
        tickets.add(new Ticket<>(type, pos, radius, argument));
    }

    /** Stand-in extra: the tickets held now, oldest first. */
    public List<Ticket<?>> tickets() {
        return tickets;
    }

    /** removeTicket(type, pos, radius, argument): removes one matching ticket (argument matched by the type's comparator). */
    @SuppressWarnings("unchecked")
    public <T> void method_17300(class_3230<T> type, class_1923 pos, int radius, T argument) {
        for (int i = 0; i < tickets.size(); i++) {
            Ticket<?> t = tickets.get(i);
            if (t.type() == type && t.pos().equals(pos) && t.radius() == radius
                    && type.getArgumentComparator().compare((T) t.argument(), argument) == 0) {
                tickets.remove(i);
                return;
            }
        }
    }
}
