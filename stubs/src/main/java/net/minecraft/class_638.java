package net.minecraft;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Minecraft 1.21.1's ClientWorld (intermediary class_638): the client's copy of a server level, kept
 * in step by {@link #sync}: block states as the server holds them, each block entity's update data when the
 * server sent it (on creation and after each updateListeners at its position), and the block-breaking progress it
 * hands the world renderer. Nothing ticks here.
 */
public class class_638 extends class_1937 {
    private final class_1863 recipes = new class_1863();
    private final Map<class_2586, Integer> received = new IdentityHashMap<>();
    private final class_761 worldRenderer;

    public class_638(class_3218 server, class_761 worldRenderer) {
        super(server.method_27983(), server.method_8597(), 0L);
        this.worldRenderer = worldRenderer;
        recipes.setRecipes(server.method_8433().method_8126());
    }

    @Override
    public boolean method_8608() {
        return true;
    }

    @Override
    public class_1863 method_8433() {
        return recipes;
    }

    /** setBlockBreakingInfo: handed to the world renderer (and kept, as every level here keeps it). */
    @Override
    public void method_8517(int entityId, class_2338 pos, int progress) {
        super.method_8517(entityId, pos, progress);
        worldRenderer.setBlockBreakingInfo(entityId, pos, progress);
    }

    /** Stand-in extra: takes in the server level's changes since the last call. */
    public void sync(class_3218 server) {
        time = server.time;
        timeOfDay = server.timeOfDay;
        Set<class_2338> positions = new HashSet<>(states().keySet());
        positions.addAll(server.states().keySet());
        for (class_2338 pos : positions) {
            class_2680 state = server.method_8320(pos);
            if (method_8320(pos) != state) setBlockState(pos, state, 16, 0);
        }
        for (class_2586 theirs : server.blockEntities()) {
            class_2586 mine = method_8321(theirs.method_11016());
            int sent = server.listenerUpdates.getOrDefault(theirs.method_11016(), 0);
            if (mine == null || Integer.valueOf(sent).equals(received.get(mine))) continue;
            mine.method_11014(theirs.method_16887(method_30349()), method_30349());
            received.put(mine, sent);
        }
        for (var e : Map.copyOf(breakingInfos).entrySet()) {
            if (!server.breakingInfos.containsKey(e.getKey())) method_8517(e.getKey(), e.getValue().pos(), -1);
        }
        server.breakingInfos.forEach((id, info) -> {
            if (!info.equals(breakingInfos.get(id))) method_8517(id, info.pos(), info.stage());
        });
    }
}
