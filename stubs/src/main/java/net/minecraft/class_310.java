package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.client.renderer.item.ItemModelResolver;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's MinecraftClient (intermediary class_310): the client of a server in the same
 * process. It reads the assets on the class path (language, sounds.json, block states and models, particle
 * definitions, textures) as the game's resource reload does; ids that resolve to no file go to {@code missing}.
 * Its player joins through {@link #join}; {@link #tick} takes in the server's updates, then ticks the screen,
 * particles and sounds. The window is 480 x 270 scaled pixels.
 */
public class class_310 {
    private static class_310 instance;
    /** world */
    public @Nullable class_638 field_1687;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** particleManager */
    public final class_702 field_1713 = new class_702(() -> field_1687);
    /** player */
    public @Nullable class_746 field_1724;
    /** currentScreen */
    public @Nullable class_437 field_1755;
    /** interactionManager */
    public @Nullable class_636 field_1761;
    /** crosshairTarget */
    public @Nullable class_239 field_1765;
    /** worldRenderer */
    public final class_761 field_1769 = new class_761();
    /** gameRenderer */
    public final class_757 field_1773 = new class_757();
    /** Stand-in extra (textRenderer) */
    public final class_327 textRenderer = new class_327();
    /** Stand-in extras: the integrated server, this client's player on it, and every unresolved resource id. */
    public final class_1132 server;
    public @Nullable class_3222 serverPlayer;
    public final Set<String> missing = new TreeSet<>();
    /** Stand-in extra: what the last frame drew ({@link #render}). */
    public class_4597.Recording frame = new class_4597.Recording();
    private final class_3300 resources = id -> {
        URL url = class_310.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + id.method_12832());
        return url == null ? Optional.empty() : Optional.of(new class_3298("assets", url::openStream));
    };
    private final Set<class_2960> sounds = new HashSet<>();
    private final class_1144 soundManager = new class_1144(sounds::contains, missing);
    private final class_1092 bakedModelManager = new class_1092();
    private final class_776 blockRenderManager = new class_776(bakedModelManager);
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final class_918 itemRenderer = new class_918(bakedModelManager, itemModelResolver);
    private final class_824 blockEntityRenderDispatcher = new class_824();
    private final class_9779 renderTickCounter = new class_9779();
    private final Map<String, class_1058> sprites = new HashMap<>();
    private @Nullable class_634 networkHandler;

    public class_310(class_1132 server) {
        this.server = server;
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** Stand-in extra (reloadResources): language, sounds, models and particle sprites. */
    public void reloadResources() {
        Set<String> namespaces = new LinkedHashSet<>(List.of("minecraft"));
        for (class_1792 item : class_7923.field_41178) namespaces.add(class_7923.field_41178.method_10221(item).method_12836());
        Map<String, String> lang = new HashMap<>();
        sounds.clear();
        for (String ns : namespaces) {
            JsonObject json = json(class_2960.method_60655(ns, "lang/en_us.json"));
            if (json != null) json.entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
            json = json(class_2960.method_60655(ns, "sounds.json"));
            if (json != null) json.keySet().forEach(k -> sounds.add(class_2960.method_60655(ns, k)));
        }
        class_2477.setInstance(lang);
        bakedModelManager.reload(resources, method_1549(class_1059.field_5275), missing);
        ParticleFactoryRegistry.getInstance().pending.forEach(this::particleFactory);
    }

    private <T extends class_2394> void particleFactory(class_2396<T> type, ParticleFactoryRegistry.PendingParticleFactory<?> pending) {
        class_2960 id = class_7923.field_41180.method_10221(type);
        JsonObject json = json(class_2960.method_60655(id.method_12836(), "particles/" + id.method_12832() + ".json"));
        if (json == null) missing.add("particle " + id);
        List<class_1058> list = new ArrayList<>();
        if (json != null) for (JsonElement t : json.getAsJsonArray("textures")) {
            list.add(method_1549(class_1059.PARTICLE_ATLAS).apply(class_2960.method_60654(t.getAsString())));
        }
        if (list.isEmpty()) list.add(new class_1058(class_1047.method_4539()));
        FabricSpriteProvider provider = new FabricSpriteProvider() {
            @Override public class_1058 getSprite(class_5819 random) { return list.get(random.method_43048(list.size())); }
        };
        @SuppressWarnings("unchecked")
        class_707<T> factory = ((ParticleFactoryRegistry.PendingParticleFactory<T>) pending).create(provider);
        field_1713.register(type, factory);
    }

    private @Nullable JsonObject json(class_2960 id) {
        var resource = resources.method_14486(id);
        if (resource.isEmpty()) return null;
        try (Reader reader = resource.get().method_43039()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + id, e);
        }
    }

    /** Stand-in extra: whether the texture file exists; a missing one is noted. */
    public boolean texture(class_2960 file) {
        if (resources.method_14486(file).isPresent()) return true;
        missing.add("texture " + file);
        return false;
    }

    /** Stand-in extra (joinWorld): a player with this profile joins the server and the client follows it. */
    public void join(GameProfile profile) {
        serverPlayer = new class_3222(server, server.method_30002(), profile);
        server.method_3760().connect(serverPlayer);
        field_1687 = new class_638(server.method_30002(), field_1769);
        field_1724 = new class_746(this, field_1687, serverPlayer);
        field_1687.method_8649(field_1724);
        field_1761 = new class_636(this);
        networkHandler = new class_634(this);
        networkHandler.sync();
    }

    /** Stand-in extra (tick): the server's updates, then the screen, particles and sounds. */
    public void tick() {
        if (networkHandler != null) {
            networkHandler.sync();
            field_1773.method_19418().update(field_1724);
        }
        if (field_1755 != null) field_1755.tick();
        field_1713.tick();
        soundManager.tick();
    }

    /**
     * Stand-in extra (render a frame): the block entities in view, the player's main-hand stack as the first-person
     * view draws it, then the particles.
     */
    public void render() {
        frame = new class_4597.Recording();
        if (field_1724 == null) return;
        field_1769.renderBlockEntities(field_1687, blockEntityRenderDispatcher, field_1773.method_19418(),
                renderTickCounter.method_60637(false), frame);
        itemRenderer.renderItem(field_1724, field_1724.method_6047(), class_811.FIRST_PERSON_RIGHT_HAND,
                class_761.method_23794(field_1687, field_1724.method_24515()), class_4608.field_21444, new class_4587(), frame,
                field_1687, field_1724.method_5628());
        field_1713.render(frame, field_1773.method_19418(), renderTickCounter.method_60637(false));
    }

    /** Stand-in extra (setScreen): shows the screen (set up at the window's size), or none. */
    public void setScreen(@Nullable class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, 480, 270);
    }

    /** Stand-in extra (the keyboard): a key goes to the screen, or to the key bindings when none is shown. */
    public void pressKey(int code) {
        if (field_1755 != null) field_1755.method_25404(code, 0, 0);
        else class_304.onKeyPressed(code);
    }

    /** getSpriteAtlas: the sprite of a texture id (textures/<path>.png, particles: textures/particle/<path>.png). */
    public Function<class_2960, class_1058> method_1549(class_2960 atlas) {
        String dir = atlas.equals(class_1059.PARTICLE_ATLAS) ? "textures/particle/" : "textures/";
        return id -> sprites.computeIfAbsent(atlas + " " + id, k ->
                texture(class_2960.method_60655(id.method_12836(), dir + id.method_12832() + ".png"))
                        ? new class_1058(id) : new class_1058(class_1047.method_4539()));
    }

    /** getResourceManager */
    public class_3300 method_1478() {
        return resources;
    }

    /** getItemRenderer */
    public class_918 method_1480() {
        return itemRenderer;
    }

    /** getItemModelResolver (1.21.4 on; Mojang name): the item model definitions, read by its {@code load}. */
    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** isPaused */
    public boolean method_1493() {
        return false;
    }

    /** getBlockRenderManager */
    public class_776 method_1541() {
        return blockRenderManager;
    }

    /** getBakedModelManager */
    public class_1092 method_1554() {
        return bakedModelManager;
    }

    /** getNetworkHandler */
    public @Nullable class_634 method_1562() {
        return networkHandler;
    }

    /** getServer */
    public class_1132 method_1576() {
        return server;
    }

    /** getEntityModelLoader */
    public class_5599 method_31974() {
        return new class_5599();
    }

    /** getBlockEntityRenderDispatcher */
    public class_824 method_31975() {
        return blockEntityRenderDispatcher;
    }

    /** getRenderTickCounter */
    public class_9779 method_60646() {
        return renderTickCounter;
    }
}
