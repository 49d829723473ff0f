package com.obvizo.simplemachines.pipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_3611;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * What a tank block holds, as stored on its item, with a codec for
 * saving and a stream codec for syncing.
 */
public record TankContents(class_3611 fluid, long amount) {
    /**
     * Uses the same field names as the block entity's saved keys. The fluid is written by its
     * registry id and the amount as a long.
     */
    public static final Codec<TankContents> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_7923.field_41173.method_39673().fieldOf("fluid").forGetter(TankContents::fluid),
            Codec.LONG.fieldOf("amount").forGetter(TankContents::amount)
    ).apply(instance, TankContents::new));

    /**
     * Fluid first, then amount. Decoding reads them back in that order into the constructor.
     */
    public static final class_9139<class_9129, TankContents> STREAM_CODEC = class_9139.method_56435(
            class_9135.method_56365(class_7924.field_41270),
            TankContents::fluid,
            class_9135.field_48551.method_56430(),
            TankContents::amount,
            TankContents::new
    );
}
