package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.SimpleMachines;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

/** The pad's menu: the shared device fields plus the partner's position. */
public class EntangledPadMenu extends EntangledDeviceMenu {
    private final class_1263 container;

    public static EntangledPadMenu client(int id, class_1661 inventory) {
        // On the client, the data is a plain array of DATA_COUNT fields filled by the sync.
        return new EntangledPadMenu(id, new class_1277(0),
                new class_3919(EntangledPadBlockEntity.DATA_COUNT));
    }

    public EntangledPadMenu(int id, class_1263 container, class_3913 data) {
        super(SimpleMachines.PAD_MENU, id, data);
        this.method_17361(data, EntangledPadBlockEntity.DATA_COUNT);
        this.container = container;
        method_17360(data);
    }

    public int status() {
        // The low four bits are the status; the bits above hold the dimension id.
        return extra(0) & 0xF;
    }

    public int dimension() {
        return extra(0) >>> 4;
    }

    /** What the next jump costs; meaningful only when a partner is known. */
    public int cost() {
        return extra(1);
    }

    private int at(int index) {
        return data.method_17390(25 + index) & 0xFFFF;
    }

    /** The partner pad's position, or the origin when there is none. */
    public class_2338 target() {
        // x and z are joined from two halves. y is cast to short to restore its sign, so 0xFFC0
        // reads as -64.
        return new class_2338(at(0) | at(1) << 16, (short) at(2), at(3) | at(4) << 16);
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return container.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // The menu has no slots, so shift-clicking moves nothing.
        return class_1799.field_8037;
    }
}
