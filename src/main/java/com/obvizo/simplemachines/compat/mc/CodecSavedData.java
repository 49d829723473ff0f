package com.obvizo.simplemachines.compat.mc;

import com.mojang.serialization.Codec;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

/**
 * Saved data that remembers the codec it was created with so the data type
 * can persist and restore it.
 */
public abstract class CodecSavedData extends class_18 {
    /** Codec used to (de)serialize this data. Set by {@link SavedDataType}. */
    Codec<?> codec;

    /**
     * Delegates to SavedDataType, which casts and uses the codec field. An instance that never
     * went through SavedDataType.get has a null codec and fails here.
     */
    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        return SavedDataType.save(this, tag, registries);
    }
}
