/*
 * Starts a dedicated server once with two players, "owner" and "other", and drives entangled
 * devices as a player would: placing them, using or screwing them, ticking the server and reading
 * what it said to each player. The device helper places a machine, gives it a link and an energy
 * store; each test then checks energy sums, shared slots and tanks, refusal messages and chunk
 * holds. The config helper rewrites the server properties file and re-runs ServerConfig.init, so
 * chunk-loading switches can be changed mid-test. Devices sit at separate positions, and the
 * switches chunkLoading turns off are set back on at its end.
 */
package com.obvizo.simplemachines.entangled;

import static com.obvizo.simplemachines.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.ServerConfig;
import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Upgrade;
import com.obvizo.simplemachines.compat.mc.ChunkTickets;
import com.obvizo.simplemachines.machine.MachineBlock;
import com.obvizo.simplemachines.machine.WorkBlockEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Properties;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.loader.launch.FabricServerLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3215;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4208;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J53-J61: entangled devices, cards, programmer, shared buffer and tank, relays, pads, backpack and chunk loading. */
class EntangledTest {
    static MinecraftServer server;
    static class_3218 world;
    static class_3222 p1, p2;
    /**
     * Path of the server properties file that the config helper rewrites.
     */
    static Path config;
    /**
     * Counts config edits; each edit pushes the file's modification time two seconds further
     * ahead.
     */
    static int edits;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        server = FabricServerLauncher.start(runDir);
        // The properties file lives in the run directory's config folder.
        config = runDir.resolve("config").resolve("simplemachines-server.properties");
        world = server.method_30002();
        // p1 owns the devices; p2 is the second player whom the private checks refuse.
        p1 = join(server, "owner");
        p2 = join(server, "other");
    }

    /**
     * Tests compare links read off cards and devices against a fresh one built here, so a link
     * must equal one built with the same code, owner and privacy.
     */
    private static EntangledLink link(int code, class_3222 owner, boolean priv) {
        return new EntangledLink(code, owner.method_5667(), priv, "");
    }

    @SuppressWarnings("unchecked")
    private static <T extends WorkBlockEntity> T device(Core core, class_2338 pos, EntangledLink link, int energy) {
        world.method_8652(pos, SimpleMachines.MACHINES.get(core).method_9564(), 3);
        T be = (T) world.method_8321(pos);
        if (link != null) ((EntangledLink.Holder) be).setLink(link);
        be.energy().energy = energy;
        return be;
    }

    /**
     * Loads the current properties, sets one key and stores them back; Properties.store rewrites
     * the whole file, dropping its comments and original key order.
     */
    private static void config(String key, String value) throws IOException {
        Properties props = new Properties();
        try (var in = Files.newBufferedReader(config)) {
            props.load(in);
        }
        props.setProperty(key, value);
        try (var out = Files.newBufferedWriter(config)) {
            props.store(out, null);
        }
        // Each edit gets a modification time 2 s later than the previous edit's and ahead of the
        // clock, so rewrites inside one second still carry distinct, rising times before
        // ServerConfig.init runs.
        Files.setLastModifiedTime(config, FileTime.fromMillis(System.currentTimeMillis() + 2000L * ++edits));
        ServerConfig.init(server);
    }

    /** J53: a device pays 8 FE a tick while online; its owner makes it private, and then it refuses other players. */
    @Test
    void upkeepAndPrivacy() {
        class_2338 pos = new class_2338(0, 64, 20);
        EntangledDeviceBlockEntity buffer = device(Core.BUFFER, pos, link(42, p1, false), 1000);
        tick(server, 10);
        // Ten ticks at 8 FE upkeep is 80 FE, so 1,000 falls to 920.
        assertEquals(920, buffer.energy().energy);
        assertTrue(buffer.online() && world.method_8320(pos).method_11654(MachineBlock.LIT));
        // p2 is not the owner, so the screw is refused with a message.
        screw(p2, pos, false);
        assertEquals("message.simplemachines.entangled_not_owner", said(p2));
        // The owner's screw switches the link to private.
        screw(p1, pos, false);
        assertTrue(buffer.link().priv());
        assertEquals("message.simplemachines.entangled_now_private", said(p1));
        use(p2, pos, class_1799.field_8037);
        assertEquals("message.simplemachines.entangled_not_owner", said(p2));
        // No menu opened: p2's open menu is still its own player menu.
        assertSame(p2.field_7498, p2.field_7512);
        use(p1, pos, class_1799.field_8037);
        assertInstanceOf(EntangledBufferMenu.class, p1.field_7512);
        // Closes the buffer menu so p1 carries no open menu into later steps.
        p1.method_7346();
        // 5 FE is below the 8 FE upkeep, so one tick takes the device offline and unlit.
        buffer.energy().energy = 5;
        tick(server, 1);
        assertFalse(buffer.online() || world.method_8320(pos).method_11654(MachineBlock.LIT));
    }

    /** J54: a sneaking player copies a device's code onto a card and writes it into another; private codes refuse others. */
    @Test
    void linkCardCopiesAndWrites() {
        // a carries p1's public code, b is unlinked, c carries p1's private code 7.
        class_2338 a = new class_2338(4, 64, 20), b = new class_2338(6, 64, 20), c = new class_2338(8, 64, 20);
        device(Core.BUFFER, a, link(123456, p1, false), 1000);
        EntangledBufferBlockEntity blank = device(Core.BUFFER, b, null, 1000);
        device(Core.BUFFER, c, link(7, p1, true), 1000);
        class_1799 card = stack("link_card");
        // Sneaking makes the use copy the device's link onto the card; a non-owner may copy a
        // public code.
        p2.method_5660(true);
        use(p2, a, card);
        p2.method_5660(false);
        assertEquals(link(123456, p1, false), card.method_57824(SimpleMachines.ENTANGLED_LINK));
        // Used without sneaking, the card writes its code into b.
        use(p2, b, card);
        assertEquals(123456, blank.link().code());

        class_1799 mine = stack("link_card"), theirs = stack("link_card");
        p1.method_5660(true);
        use(p1, c, mine);
        p1.method_5660(false);
        assertTrue(mine.method_57824(SimpleMachines.ENTANGLED_LINK).priv());
        // Clears b so the refused write below can be seen to leave it unlinked.
        blank.setLink(null);
        // p2 holds a card with p1's private code, so writing it into b is refused.
        use(p2, b, mine);
        assertEquals("message.simplemachines.entangled_not_owner", said(p2));
        assertNull(blank.link());
        p2.method_5660(true);
        // A sneaking non-owner on a private device copies nothing, so the card stays without a
        // link.
        use(p2, c, theirs);
        p2.method_5660(false);
        assertNull(theirs.method_57824(SimpleMachines.ENTANGLED_LINK));
    }

    /** J55: the programmer's buttons set a code and write it, with the player as owner, onto the card for 500 FE. */
    @Test
    void programmerWritesCards() {
        class_2338 pos = new class_2338(10, 64, 20);
        // 10,000 FE, enough for the 500 FE write.
        EntangledProgrammerBlockEntity be = device(Core.PROGRAMMER, pos, null, 10_000);
        be.method_5447(0, stack("link_card"));
        use(p1, pos, class_1799.field_8037);
        EntangledProgrammerMenu menu = (EntangledProgrammerMenu) p1.field_7512;
        // Button 1042 followed by button 2 leaves code 42, public and owned by p1, on the card;
        // 10,000 less 500 leaves 9,500.
        menu.method_7604(p1, 1042);
        menu.method_7604(p1, 2);
        assertEquals(link(42, p1, false), be.method_5438(0).method_57824(SimpleMachines.ENTANGLED_LINK));
        assertEquals(9_500, be.energy().energy);
        assertEquals(EntangledProgrammerBlockEntity.WROTE, menu.status());
        // With slot 0 emptied, button 2 reports NO_CARD instead of writing.
        be.method_5441(0);
        menu.method_7604(p1, 2);
        assertEquals(EntangledProgrammerBlockEntity.NO_CARD, menu.status());
        p1.method_7346();
    }

    /** J56: buffers on one code show the same 27 slots; one gone offline reads its own slots. */
    @Test
    void buffersShareSlots() {
        EntangledLink code = link(4242, p1, false);
        class_2338 a = new class_2338(12, 64, 20);
        EntangledBufferBlockEntity first = device(Core.BUFFER, a, code, 1000);
        EntangledBufferBlockEntity second = device(Core.BUFFER, new class_2338(14, 64, 20), code, 1000);
        // One tick lets both buffers come online on the shared code before the insert.
        tick(server, 1);
        // Inserts 10 cobblestone from above through Fabric's sided item storage at a; the
        // transaction must commit for the insert to stick.
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(10, ItemStorage.SIDED.find(world, a, class_2350.field_11036)
                    .insert(ItemVariant.of(stack("minecraft:cobblestone")), 10, tx));
            tx.commit();
        }
        assertEquals(10, second.method_5438(0).method_7947());
        assertEquals(10, first.method_5438(0).method_7947());
        // With no energy the second buffer goes offline after a tick and shows its own slots,
        // which are empty.
        second.energy().energy = 0;
        tick(server, 1);
        assertTrue(second.method_5438(0).method_7960());
    }

    /** J57: a bucket poured into one tank fills the store every tank on the code shares; another fluid is not poured. */
    @Test
    void tanksShareOneStore() {
        EntangledLink code = link(7, p1, false);
        EntangledTankBlockEntity a = device(Core.TANK, new class_2338(16, 64, 20), code, 1000);
        EntangledTankBlockEntity b = device(Core.TANK, new class_2338(18, 64, 20), code, 1000);
        // One tick brings both tanks online before the bucket goes in.
        tick(server, 1);
        // Slot 0 takes the filled bucket and slot 1 gets the empty bucket back.
        a.method_5447(0, stack("minecraft:water_bucket"));
        tick(server, 1);
        assertEquals("minecraft:bucket", id(a.method_5438(1)));
        // 81,000 droplets is one bucket in Fabric's transfer units, and b reports the whole of it.
        assertEquals(81_000, b.amount());
        // Lava is another fluid than the stored water, so it stays in slot 0 unpoured.
        b.method_5447(0, stack("minecraft:lava_bucket"));
        tick(server, 1);
        assertEquals("minecraft:lava_bucket", id(b.method_5438(0)));
        // An empty bucket in slot 0 draws the water back out through b, emptying the store that a
        // also reports.
        b.method_5447(0, stack("minecraft:bucket"));
        tick(server, 1);
        assertEquals("minecraft:water_bucket", id(b.method_5438(1)));
        assertEquals(0, a.amount());
    }

    /** J58: a sender relay sends 1,000 FE a tick for 900 delivered; the receiver, switched by its menu button, feeds a furnace. */
    @Test
    void relaysSendPower() {
        EntangledLink code = link(5, p1, false);
        class_2338 r = new class_2338(22, 64, 20);
        EntangledRelayBlockEntity sender = device(Core.RELAY_LV, new class_2338(20, 64, 20), code, 10_000);
        // The receiver starts at 0 FE; the furnace sits on its east side.
        EntangledRelayBlockEntity receiver = device(Core.RELAY_LV, r, code, 0);
        WorkBlockEntity furnace = device(Core.FURNACE, r.method_10093(class_2350.field_11034), null, 0);
        // p1 opens the receiver's menu, and button 0 switches it to receiving.
        use(p1, r, class_1799.field_8037);
        p1.field_7512.method_7604(p1, 0);
        p1.method_7346();
        assertTrue(receiver.receiving());
        // Two ticks bring both relays online and start the flow; the next tick is then measured
        // alone.
        tick(server, 2);
        int before = sender.energy().energy, got = receiver.energy().energy + furnace.energy().energy;
        tick(server, 1);
        // The sender pays the 1,000 FE sent plus its 8 FE upkeep.
        assertEquals(before - 1_008, sender.energy().energy);
        // Of the 1,000 sent, 900 arrive; the receiver's own 8 FE upkeep leaves 892 gained across
        // receiver and furnace.
        assertEquals(900 - 8, receiver.energy().energy + furnace.energy().energy - got);
        assertTrue(furnace.energy().energy > 0 && furnace.energy().energy <= 600);
    }

    /**
     * Stands the player on the pad for a tick, then lifts them 0.4 higher and off the ground for a
     * tick as a jump would; it ends with the on-ground flag set again wherever the player now is.
     */
    private static void hop(class_3222 player, class_2338 pad) {
        player.method_5814(pad.method_10263() + 0.5, pad.method_10264() + 1, pad.method_10260() + 0.5);
        player.method_24830(true);
        tick(server, 1);
        player.method_24830(false);
        player.method_5814(pad.method_10263() + 0.5, pad.method_10264() + 1.4, pad.method_10260() + 0.5);
        tick(server, 1);
        player.method_24830(true);
    }

    /** J59: a player who jumps on a ready pad lands on its partner, paying 2,000 + 20 per block from the pad. */
    @Test
    void padTeleportsAJumpingPlayer() {
        EntangledLink code = link(4200, p1, false);
        class_2338 a = new class_2338(40, 64, 40), b = new class_2338(140, 64, 40);
        EntangledPadBlockEntity pad = device(Core.PAD, a, code, 10_000);
        device(Core.PAD, b, code, 0);
        // Two ticks bring both pads online.
        tick(server, 2);
        hop(p2, a);
        // Landed on the partner: x 140.5 is its centre and y 65 is one above its block.
        assertEquals(140.5, p2.method_23317());
        assertEquals(65.0, p2.method_23318());
        // The pads are 100 blocks apart, so the cost is 2,000 + 20 × 100 = 4,000 and 10,000 falls
        // to 6,000.
        assertEquals(6_000, pad.energy().energy);
        // The second hop comes too soon, so the cooldown refuses it and p2 stays at x 40.5, where
        // hop put them.
        hop(p2, a);
        assertEquals("message.simplemachines.pad_cooldown", said(p2));
        assertEquals(40.5, p2.method_23317());
    }

    /** J59: a third pad on the code is refused as full, and a pad without the cost in its buffer is low. */
    @Test
    void padRefusesFullAndLow() {
        EntangledLink code = link(4300, p1, false);
        class_2338 a = new class_2338(40, 64, 50), c = new class_2338(44, 64, 50);
        device(Core.PAD, a, code, 3_000);
        device(Core.PAD, new class_2338(140, 64, 50), code, 0);
        tick(server, 2);
        // The third pad joins only after the pair is online, so it is the one refused.
        device(Core.PAD, c, code, 10_000);
        tick(server, 2);
        hop(p1, c);
        assertEquals("message.simplemachines.pad_full", said(p1));
        // a holds 3,000 FE, below the 4,000 cost of reaching its partner 100 blocks off.
        hop(p1, a);
        assertEquals("message.simplemachines.pad_low", said(p1));
    }

    /** J60: sneak-use opens the backpack's buffer channel for 1,000 FE; plain use wears it; the key payload finds none worn once it is off. */
    @Test
    void backpackOpensTheBufferChannel() {
        EntangledLink code = link(4400, p1, false);
        // Puts 3 diamonds in slot 0 of the code's buffer channel before any device or backpack
        // opens it.
        EntangledData.get(server).channel(EntangledData.BUFFER, code).items.set(0, stack("minecraft:diamond", 3));
        class_1799 pack = stack("entangled_backpack");
        pack.method_57379(SimpleMachines.ENTANGLED_LINK, code);
        pack.method_57379(SimpleMachines.ENERGY, 5_000);
        p1.method_6122(class_1268.field_5808, pack);
        p1.method_5660(true);
        // Runs the use through the player's interaction manager, as a real use would go.
        p1.field_13974.method_14256(p1, world, pack, class_1268.field_5808);
        p1.method_5660(false);
        EntangledBufferMenu menu = (EntangledBufferMenu) p1.field_7512;
        assertEquals(3, menu.field_7761.get(0).method_7677().method_7947());
        // Opening costs 1,000 FE: 5,000 falls to 4,000.
        assertEquals(4_000, pack.method_57824(SimpleMachines.ENERGY));
        // Moving slot 0 out through the menu empties slot 0 of the shared channel itself.
        menu.method_7601(p1, 0);
        assertTrue(EntangledData.get(server).find(EntangledData.BUFFER, code).items.get(0).method_7960());
        p1.method_7346();

        // A plain use wears the backpack and leaves the main hand empty.
        p1.field_13974.method_14256(p1, world, pack, class_1268.field_5808);
        assertEquals("simplemachines:entangled_backpack", id(p1.method_6118(class_1304.field_6174)));
        assertTrue(p1.method_6047().method_7960());
        // Takes the backpack off before the open payload arrives, so that payload finds none worn.
        p1.method_5673(class_1304.field_6174, class_1799.field_8037);
        ServerPlayNetworking.receive(p1, EntangledBackpackItem.OpenPayload.INSTANCE);
        assertEquals("message.simplemachines.backpack_not_worn", said(p1));
    }

    /** J60: a backpack without a code, on another player's private code, or without 1,000 FE is refused. */
    @Test
    void backpackRefusals() {
        // Three cases: no code; p1's private code in p2's hands; p2's own private code with 999
        // FE, one short of the 1,000 FE cost, which is refused for power.
        for (Object[] c : new Object[][] {{null, 5_000, "backpack_no_code"}, {link(9, p1, true), 5_000, "entangled_not_owner"},
                {link(9, p2, true), 999, "backpack_no_power"}}) {
            class_1799 pack = stack("entangled_backpack");
            pack.method_57379(SimpleMachines.ENTANGLED_LINK, (EntangledLink) c[0]);
            pack.method_57379(SimpleMachines.ENERGY, (Integer) c[1]);
            p2.method_6122(class_1268.field_5808, pack);
            p2.method_5660(true);
            p2.field_13974.method_14256(p2, world, pack, class_1268.field_5808);
            p2.method_5660(false);
            assertEquals("message.simplemachines." + c[2], said(p2));
            // No case opens a menu: p2's open menu stays its own player menu.
            assertSame(p2.field_7498, p2.field_7512);
        }
    }

    /**
     * J61: a buffer with a loader and a range module holds 3x3 chunks for 288 FE a tick, holds them again after a restart,
     * powers down after 200 unpaid ticks, lets go when its owner leaves with offline loading off, is switched off by its
     * menu, and follows the cap and the feature switch.
     */
    @Test
    void chunkLoading() throws IOException {
        class_2338 pos = new class_2338(60, 64, 60);
        EntangledDeviceBlockEntity be = device(Core.BUFFER, pos, link(4500, p1, false), 20_000);
        // The loader module makes the buffer hold chunks and the range module widens the hold to
        // 3x3.
        be.setUpgrades(List.of(Upgrade.CHUNK_LOADER, Upgrade.RANGE));
        class_4208 at = class_4208.method_19443(world.method_27983(), pos);
        ChunkLoaders loaders = ChunkLoaders.get(server);
        tick(server, 1);
        assertEquals(EntangledDeviceBlockEntity.LoaderStatus.ACTIVE, be.loaderStatus());
        // 288 FE for nine chunks is 32 FE each.
        assertEquals(288, be.loaderDraw());
        assertEquals(List.of(new ChunkLoaders.Entry(at, p1.method_5667(), 1)), loaders.entries());
        assertTrue(loaders.holding(at));
        // After the restart the loaders and the block entity are fetched again from the restarted
        // server.
        FabricServerLauncher.restart(server);
        loaders = ChunkLoaders.get(server);
        be = (EntangledDeviceBlockEntity) world.method_8321(pos);
        class_1923 chunk = new class_1923(pos);
        // The saved hold comes back as one chunk ticket on the buffer's own chunk.
        assertEquals(List.of(new class_3215.Ticket<>(ChunkTickets.TYPE, chunk, 3, chunk)), world.method_14178().tickets());
        int energy = be.energy().energy;
        tick(server, 1);
        // 288 for the chunks plus the 8 FE upkeep makes 296 a tick.
        assertEquals(energy - 296, be.energy().energy);
        be.energy().energy = 0;
        // The first unpaid tick only enters GRACE; 200 unpaid ticks in all (1 + 199) bring
        // NO_POWER and end the hold.
        tick(server, 1);
        assertEquals(EntangledDeviceBlockEntity.LoaderStatus.GRACE, be.loaderStatus());
        tick(server, 199);
        assertEquals(EntangledDeviceBlockEntity.LoaderStatus.NO_POWER, be.loaderStatus());
        assertFalse(loaders.holding(at));
        be.energy().energy = 20_000;
        // Once refilled, one tick is enough to hold the chunks again.
        tick(server, 1);
        assertTrue(loaders.holding(at));

        // With offline loading off, the hold follows the owner's connection: gone on disconnect,
        // back on connect.
        config(ServerConfig.LOAD_OFFLINE, "false");
        server.method_3760().disconnect(p1);
        assertFalse(loaders.holding(at));
        server.method_3760().connect(p1);
        assertTrue(loaders.holding(at));

        use(p1, pos, class_1799.field_8037);
        // Button 1 of the buffer's menu switches the loader off; toggleLoader turns it back on for
        // the cap checks below.
        p1.field_7512.method_7604(p1, 1);
        p1.method_7346();
        tick(server, 1);
        assertEquals(EntangledDeviceBlockEntity.LoaderStatus.OFF, be.loaderStatus());
        assertFalse(loaders.holding(at));
        be.toggleLoader();

        // A cap of 5 is below the nine chunks wanted, so the loader reports OVER_LIMIT; 75 lifts
        // the cap again.
        config(ServerConfig.MAX_CHUNKS, "5");
        tick(server, 1);
        assertEquals(EntangledDeviceBlockEntity.LoaderStatus.OVER_LIMIT, be.loaderStatus());
        config(ServerConfig.MAX_CHUNKS, "75");
        // With chunk loading switched off entirely, the status becomes DISABLED.
        config(ServerConfig.CHUNK_LOADING, "false");
        tick(server, 1);
        assertEquals(EntangledDeviceBlockEntity.LoaderStatus.DISABLED, be.loaderStatus());
        // Both switches go back to true, so later tests find chunk loading and offline loading on.
        config(ServerConfig.CHUNK_LOADING, "true");
        config(ServerConfig.LOAD_OFFLINE, "true");
    }
}
