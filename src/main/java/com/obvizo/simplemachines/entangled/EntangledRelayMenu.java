/*
 * Shows a relay's mode, peer count and flows from synced data, and forwards the loader and mode
 * buttons to the relay on the server side. It has no item slots, so shift-clicks move nothing.
 */
package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.SimpleMachines;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

import org.jspecify.annotations.Nullable;

/** The shared menu for every relay: the mode toggle, peer count and flow readings. */
public class EntangledRelayMenu extends EntangledDeviceMenu {
    public static final int BUTTON_MODE = 0;

    private final class_1263 container;
    private final @Nullable EntangledRelayBlockEntity relay;

    public static EntangledRelayMenu client(final int id, final class_1661 inventory) {
        // Client copy: an empty container, a data array sized for the relay's 26 words, and no
        // relay.
        return new EntangledRelayMenu(id, new class_1277(0), new class_3919(EntangledRelayBlockEntity.DATA_COUNT), null);
    }

    public EntangledRelayMenu(final int id, final class_1263 container, final class_3913 data,
                              final @Nullable EntangledRelayBlockEntity relay) {
        super(SimpleMachines.RELAY_MENU, id, data);
        method_17361(data, EntangledRelayBlockEntity.DATA_COUNT);
        this.container = container;
        this.relay = relay;
        method_17360(data);
    }

    public boolean receiving() {
        // Extra word 0 packs the receive flag in bit 0 and the peer count above it, so 5 means
        // receiving with 2 peers.
        return (extra(0) & 1) != 0;
    }

    public int peers() {
        return extra(0) >>> 1;
    }

    public int flowIn() {
        return extra(1);
    }

    public int flowOut() {
        // Word 25 is the relay's outgoing flow, capped at 0xFFFF on the server.
        return this.data.method_17390(25) & 0xFFFF;
    }

    @Override
    public boolean method_7604(final class_1657 player, final int id) {
        // The loader id is checked first; the mode toggle needs the server-side relay, so on the
        // client it returns false.
        if (id == BUTTON_LOADER) {
            return toggleLoader(this.relay);
        }
        if (id == BUTTON_MODE && this.relay != null) {
            this.relay.toggleMode();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_7597(final class_1657 player) {
        return this.container.method_5443(player);
    }

    @Override
    public class_1799 method_7601(final class_1657 player, final int index) {
        return class_1799.field_8037;
    }
}
