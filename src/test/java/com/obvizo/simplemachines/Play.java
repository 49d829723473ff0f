package com.obvizo.simplemachines;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.launch.FabricServerLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Test helper: a server booted as the launcher boots it, with one joined player who places blocks
 * and uses items through the game's block-use path.
 */
public final class Play {
    public final MinecraftServer server;
    public final class_3218 world;
    public final class_3222 player;

    public Play(Path runDir) {
        server = FabricServerLauncher.start(runDir);
        world = server.method_30002();
        player = new class_3222(server, world, new GameProfile(UUID.randomUUID(), "tester"));
        server.method_3760().connect(player);
    }

    public static class_1799 stack(String id, int count) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id)), count);
    }

    public static class_2248 block(String id) {
        return class_7923.field_41175.method_10223(class_2960.method_60654(id));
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
}
