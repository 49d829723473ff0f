package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

/** Stand-in for Minecraft 1.21.1's EntityView (intermediary class_1924): queries over the entities of a level. */
public interface class_1924 {
    /** getPlayers */
    List<? extends class_1657> method_18456();

    /** getEntitiesByClass: live entities of the class whose box meets the given box and that pass the predicate. */
    <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate);

    /** getNonSpectatingEntities */
    default <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> !e.method_7325());
    }
}
