package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft 1.21.1's EntityLike (intermediary class_5568): what a level's entity bookkeeping needs of an entity. */
public interface class_5568 {
    /** getUuid */
    UUID method_5667();

    /** getBlockPos: the block the entity's feet are in. */
    class_2338 method_24515();
}
