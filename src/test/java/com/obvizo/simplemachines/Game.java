package com.obvizo.simplemachines;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.loader.launch.FabricServerLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/** Test helper: the mod booted as the launcher does, one player joined, acting in the overworld. */
public final class Game {
    public final MinecraftServer server;
    public final class_3218 world;
    public final class_3222 player;

    public Game(Path runDir) {
        server = FabricServerLauncher.start(runDir);
        world = server.method_30002();
        player = new class_3222(server, world, new GameProfile(UUID.randomUUID(), "tester"));
        server.method_3760().connect(player);
    }

    public static class_1799 stack(String id, int count) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id)), count);
    }

    public static class_1799 stack(class_1935 item, int count) {
        return new class_1799(item, count);
    }

    /** The player uses {@code held} on the given face of pos. */
    public class_1269 use(class_2338 pos, class_2350 face, class_1799 held) {
        player.method_6122(class_1268.field_5808, held);
        class_3965 hit = new class_3965(class_243.method_24953(pos), face, pos, false);
        return player.field_13974.method_14262(player, world, held, class_1268.field_5808, hit);
    }

    /** The player, looking away from {@code facing}, places the stack's block at pos; returns its block entity. */
    @SuppressWarnings("unchecked")
    public <T extends class_2586> T place(class_2338 pos, class_1799 held, class_2350 facing) {
        player.method_36456(new int[] {0, 0, 0, 180, 270, 90}[facing.method_10146()]);
        use(pos, class_2350.field_11036, held);
        return (T) world.method_8321(pos);
    }

    /** Places the block facing north. */
    public <T extends class_2586> T place(class_2338 pos, class_1935 item) {
        return place(pos, stack(item, 1), class_2350.field_11043);
    }

    /** The player uses the block with an empty hand; returns the menu then open. */
    @SuppressWarnings("unchecked")
    public <T extends class_1703> T open(class_2338 pos) {
        use(pos, class_2350.field_11036, class_1799.field_8037);
        return (T) player.field_7512;
    }

    /** Inserts the stack from {@code side} through Fabric's item lookup, committed; returns how many went in. */
    public long insert(class_2338 pos, class_2350 side, class_1799 stack) {
        try (Transaction tx = Transaction.openOuter()) {
            long n = ItemStorage.SIDED.find(world, pos, side).insert(ItemVariant.of(stack), stack.method_7947(), tx);
            tx.commit();
            return n;
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) FabricServerLauncher.tick(server);
    }
}
