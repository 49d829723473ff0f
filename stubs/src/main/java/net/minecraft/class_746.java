package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ClientPlayerEntity (intermediary class_746): the client's copy of its server
 * player, given the server player's place, look and inventory each tick ({@link #sync}).
 */
public class class_746 extends class_1657 {
    private final class_310 client;

    public class_746(class_310 client, class_638 world, class_3222 server) {
        super(world, server.method_24515(), server.method_36454(), server.method_7334());
        this.client = client;
    }

    /** Stand-in extra: takes the server player's position, look, selected slot and stacks. */
    public void sync(class_3222 server) {
        method_5808(server.method_23317(), server.method_23318(), server.method_23321(), server.method_36454(), server.method_36455());
        class_1661 mine = method_31548(), theirs = server.method_31548();
        mine.field_7545 = theirs.field_7545;
        for (int i = 0; i < theirs.method_5439(); i++) {
            if (!class_1799.method_7973(mine.method_5438(i), theirs.method_5438(i))) mine.method_5447(i, theirs.method_5438(i).method_7972());
        }
    }

    /** closeHandledScreen: the server closes the menu, the client its screen. */
    @Override
    public void method_7346() {
        client.serverPlayer.method_7346();
        field_7512 = field_7498;
        client.setScreen(null);
    }
}
