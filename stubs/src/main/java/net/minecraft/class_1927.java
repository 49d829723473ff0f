package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's Explosion (intermediary class_1927): the record of one explosion made by
 * World.createExplosion: where, how strong, who caused it, and which blocks it removed.
 */
public class class_1927 {
    private final @Nullable class_1297 entity;
    private final class_243 pos;
    private final float power;
    private final class_1937.class_7867 sourceType;
    private final List<class_2338> affectedBlocks = new ArrayList<>();

    public class_1927(@Nullable class_1297 entity, class_243 pos, float power, class_1937.class_7867 sourceType) {
        this.entity = entity;
        this.pos = pos;
        this.power = power;
        this.sourceType = sourceType;
    }

    /** Stand-in extra (getEntity) */
    public @Nullable class_1297 getEntity() {
        return entity;
    }

    /** Stand-in extra (getPosition) */
    public class_243 getPosition() {
        return pos;
    }

    /** Stand-in extra (getPower) */
    public float getPower() {
        return power;
    }

    /** Stand-in extra (getSourceType) */
    public class_1937.class_7867 getSourceType() {
        return sourceType;
    }

    /** Stand-in extra (getAffectedBlocks): the positions whose blocks the explosion removed. */
    public List<class_2338> getAffectedBlocks() {
        return affectedBlocks;
    }
}
