/*
 * A plain block whose outline is the shape passed to its constructor, with two preset shapes made
 * of boxes measured in sixteenths of a block.
 */
package com.obvizo.simplemachines.quarry;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * A quarry part with a fixed shape, given when the block is created.
 */
public class QuarryPartBlock extends class_2248 {
    /**
     * A flat base 8 pixels wide and 1 pixel tall, topped by a shaft 5 pixels wide that reaches
     * height 13.
     */
    public static final class_265 POST = class_259.method_1084(method_9541(4, 0, 4, 12, 1, 12),
            method_9541(5.5, 1, 5.5, 10.5, 13, 10.5));

    /**
     * A head 10 pixels wide filling the top half, with a stem 4 pixels wide below it.
     */
    public static final class_265 HEAD = class_259.method_1084(method_9541(3, 8, 3, 13, 16, 13),
            method_9541(6, 0, 6, 10, 8, 10));

    private final class_265 shape;
    private final MapCodec<QuarryPartBlock> codec;

    public QuarryPartBlock(class_4970.class_2251 properties, class_265 shape) {
        super(properties);
        this.shape = shape;
        // The codec rebuilds the block with this same shape, since a single static codec could not
        // carry a shape that differs per instance.
        this.codec = method_54094(p -> new QuarryPartBlock(p, shape));
    }

    @Override
    protected MapCodec<QuarryPartBlock> method_53969() {
        return codec;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return this.shape;
    }
}
