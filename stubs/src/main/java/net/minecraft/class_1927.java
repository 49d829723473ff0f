package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's Explosion (intermediary class_1927): the record of one explosion made by
 * World.createExplosion: where, how strong, who caused it, and which blocks it removed.
 */
public class class_1927 {
    private final List<class_2338> affectedBlocks = new ArrayList<>();

    public class_1927(@Nullable class_1297 entity, class_243 pos, float power, class_1937.class_7867 sourceType) {
    }

    /** Stand-in extra (getAffectedBlocks): the positions whose blocks the explosion removed. */
    public List<class_2338> getAffectedBlocks() {
        return affectedBlocks;
    }
}
