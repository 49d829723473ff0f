package com.obvizo.simplemachines;

import com.mojang.authlib.GameProfile;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.machine.MachineBlock;
import com.obvizo.simplemachines.machine.WorkBlockEntity;
import com.obvizo.simplemachines.pipe.PipeFilter;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.loader.launch.FabricServerLauncher;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2846;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/** Test helper: players joined to a server booted by the launcher, acting through the game's own paths. */
public final class Play {
    public final MinecraftServer server;
    public final class_3218 world;
    public final class_3222 player;

    /** A server booted as the launcher boots it, with one joined player. */
    public Play(Path runDir) {
        server = FabricServerLauncher.start(runDir);
        world = server.method_30002();
        player = new class_3222(server, world, new GameProfile(UUID.randomUUID(), "tester"));
        server.method_3760().connect(player);
    }

    public static class_1799 stack(String id, int count) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id.contains(":") ? id : "simplemachines:" + id)), count);
    }

    public static class_1799 stack(String id) {
        return stack(id, 1);
    }

    public static class_2248 block(String id) {
        return class_7923.field_41175.method_10223(class_2960.method_60654(id.contains(":") ? id : "simplemachines:" + id));
    }

    public static String id(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    /** How many of the item {@code id} the inventory holds. */
    public static int count(class_1263 inv, String id) {
        int n = 0;
        for (int i = 0; i < inv.method_5439(); i++) if (id(inv.method_5438(i)).equals(id)) n += inv.method_5438(i).method_7947();
        return n;
    }

    /** A pipe filter holding {@code sample} in its first cell, denying or allowing it. */
    public static class_1799 filter(boolean deny, class_1799 sample) {
        PipeFilter f = PipeFilter.EMPTY.withItem(0, sample);
        class_1799 item = stack("pipe_filter");
        item.method_57379(SimpleMachines.FILTER, deny ? f.toggle(0) : f);
        return item;
    }

    /** A player joins (the PlayerManager fires Fabric's JOIN) and stands on the ground at 0.5, 64, 0.5. */
    public static class_3222 join(MinecraftServer server, String name) {
        class_3222 player = new class_3222(server, server.method_30002(),
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        server.method_3760().connect(player);
        player.method_5814(0.5, 64, 0.5);
        player.method_24830(true);
        return player;
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) FabricServerLauncher.tick(server);
    }

    /** The player holds {@code held} and uses it on the block's top face through interactBlock. */
    public static class_1269 use(class_3222 player, class_2338 pos, class_1799 held) {
        player.method_6122(class_1268.field_5808, held);
        class_3965 hit = new class_3965(class_243.method_24955(pos).method_1031(0, 0.5, 0), class_2350.field_11036, pos, false);
        return player.field_13974.method_14262(player, player.method_37908(), held, class_1268.field_5808, hit);
    }

    /** Uses the screwdriver on the block, sneaking or not. */
    public static class_1269 screw(class_3222 player, class_2338 pos, boolean sneak) {
        player.method_5660(sneak);
        class_1269 result = use(player, pos, stack("screwdriver"));
        player.method_5660(false);
        return result;
    }

    /** The key of the last message the player was sent. */
    public static String said(class_3222 player) {
        return player.messages.isEmpty() ? "" : player.messages.getLast().getString();
    }

    /**
     * The player stands in front of the block (its north side, one block down), faces it and digs it with what
     * it holds: START, then STOP on every tick until the block is gone or {@code ticks} ran out, then ABORT.
     * Returns the ticks it took, or -1 when the block still stands.
     */
    public static int mine(MinecraftServer server, class_3222 player, class_2338 pos, int ticks) {
        player.method_5808(pos.method_10263() + 0.5, pos.method_10264() - 1, pos.method_10260() - 0.5, 0, 0);
        class_1937 world = player.method_37908();
        player.field_13974.method_14263(pos, class_2846.class_2847.field_12968, class_2350.field_11043, 320, 0);
        for (int i = 0; i < ticks; i++) {
            if (world.method_8320(pos).method_26215()) return i;
            tick(server, 1);
            player.field_13974.method_14263(pos, class_2846.class_2847.field_12973, class_2350.field_11043, 320, 0);
        }
        if (world.method_8320(pos).method_26215()) return ticks;
        player.field_13974.method_14263(pos, class_2846.class_2847.field_12971, class_2350.field_11043, 320, 0);
        return -1;
    }

    /** The item entities within two blocks of pos, removed from the world. */
    public static List<class_1799> drops(class_1937 world, class_2338 pos) {
        List<class_1799> stacks = new ArrayList<>();
        for (class_1542 e : world.method_8390(class_1542.class, new class_238(pos).method_1014(2), e -> true)) {
            stacks.add(e.method_6983());
            e.method_31472();
        }
        return stacks;
    }

    /** The ids of the drops within two blocks of pos, count times each. */
    public static List<String> dropIds(class_1937 world, class_2338 pos) {
        List<String> ids = new ArrayList<>();
        for (class_1799 s : drops(world, pos)) for (int i = 0; i < s.method_7947(); i++) ids.add(id(s));
        return ids;
    }

    /** The player, looking {@code look}, places one of {@code item} at pos (which must be air). */
    public void place(class_2338 pos, class_1935 item, class_2350 look) {
        player.method_5808(pos.method_10263() + 0.5 - look.method_10148() * 2, pos.method_10264(),
                pos.method_10260() + 0.5 - look.method_10165() * 2, look.method_10144(), look.method_10164() * -90F);
        use(pos, new class_1799(item), look.method_10153(), false);
    }

    /** The player uses {@code held} on the {@code side} face of the block at pos, hit at the face's centre. */
    public class_1269 use(class_2338 pos, class_1799 held, class_2350 side, boolean sneak) {
        return use(pos, held, side, 0.5 + side.method_10148() * 0.5, 0.5 + side.method_10164() * 0.5,
                0.5 + side.method_10165() * 0.5, sneak);
    }

    /** The player uses {@code held} on the block at pos, hit at (x, y, z) inside it. */
    public class_1269 use(class_2338 pos, class_1799 held, class_2350 side, double x, double y, double z, boolean sneak) {
        player.method_6122(class_1268.field_5808, held);
        player.method_5660(sneak);
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + x, pos.method_10264() + y,
                pos.method_10260() + z), side, pos, false);
        class_1269 result = player.field_13974.method_14262(player, world, held, class_1268.field_5808, hit);
        player.method_5660(false);
        return result;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) FabricServerLauncher.tick(server);
    }

    /** The key of the last message the player got. */
    public String lastMessage() {
        return player.messages.get(player.messages.size() - 1).getString();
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

    /** The player places the core's machine at (x, 64, 0), facing north, and it is given {@code energy}. */
    public <T extends WorkBlockEntity> T machine(int x, Core core, int energy) {
        T be = place(new class_2338(x, 64, 0), SimpleMachines.MACHINES.get(core));
        be.energy().energy = energy;
        return be;
    }

    /** Whether the machine at pos is lit. */
    public boolean lit(class_2338 pos) {
        return world.method_8320(pos).method_11654(MachineBlock.LIT);
    }
}
