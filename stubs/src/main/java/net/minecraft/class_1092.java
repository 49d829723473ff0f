package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's BakedModelManager (intermediary class_1092) with Fabric's model loading. {@link
 * #reload} reads the blockstates of every registered block that has one ("variants" or "multipart"), the block
 * models they name, each item's model (models/item/<id>.json, with its "overrides") and the extra models plugins
 * add, has each top-level model load its dependencies and resolve its parents, runs the plugins' hooks around each
 * top-level bake and after each model the baker bakes, and keeps the baked models. JSON models are taken in their
 * plain form: "textures" and "elements" (from, to, faces with texture, optional uv and tintindex), or the parent
 * "builtin/entity"; no other parents and no element rotations (a block state's x and y turns are applied). Ids
 * that resolve to no file go to {@code missing}, as does an item with a builtin renderer but no model.
 */
public class class_1092 {
    private final Map<class_2960, class_1087> byId = new HashMap<>();
    private final Map<class_2680, class_1087> byState = new HashMap<>();
    private final Map<class_2248, class_816> multiparts = new HashMap<>();
    private final Map<class_1792, ItemModel> items = new HashMap<>();

    /** Stand-in extra: an item's baked model and its overrides in file order (the game's ModelOverrideList). */
    public record ItemModel(class_1087 model, List<ModelOverride> overrides) {}

    /** Stand-in extra: an override, chosen when every predicate's value is at least the one given. */
    public record ModelOverride(Map<class_2960, Float> predicate, class_1087 model) {}

    /** getModel(id) (Fabric's FabricBakedModelManager): an extra model added by a plugin, or null. */
    public @Nullable class_1087 getModel(class_2960 id) {
        return byId.get(id);
    }

    /** Stand-in extra (BlockModels.getModel): the baked model of a block state, or null. */
    public @Nullable class_1087 blockModel(class_2680 state) {
        return byState.get(state);
    }

    /** Stand-in extra (ItemModels.getModel): an item's model, or null when it has none. */
    public @Nullable ItemModel itemModel(class_1792 item) {
        return items.get(item);
    }

    /** Stand-in extra: the unbaked multipart model of a block, as the last reload read it, or null. */
    public @Nullable class_816 multipart(class_2248 block) {
        return multiparts.get(block);
    }

    /** Stand-in extra: loads and bakes every model, as a resource reload does. */
    public void reload(class_3300 resources, Function<class_2960, class_1058> blockAtlas, Set<String> missing) {
        byId.clear();
        byState.clear();
        multiparts.clear();
        items.clear();
        List<class_2960> extra = new ArrayList<>();
        Event<ModelModifier.BeforeBake> before = EventFactory.createArrayBacked(ModelModifier.BeforeBake.class,
                hooks -> (model, ctx) -> { for (var h : hooks) model = h.modifyModelBeforeBake(model, ctx); return model; });
        Event<ModelModifier.AfterBake> after = EventFactory.createArrayBacked(ModelModifier.AfterBake.class,
                hooks -> (model, ctx) -> { for (var h : hooks) model = h.modifyModelAfterBake(model, ctx); return model; });
        for (ModelLoadingPlugin plugin : ModelLoadingPlugin.PLUGINS) {
            plugin.onInitializeModelLoader(new ModelLoadingPlugin.Context() {
                @Override public void addModels(Collection<? extends class_2960> ids) { extra.addAll(ids); }
                @Override public Event<ModelModifier.BeforeBake> modifyModelBeforeBake() { return before; }
                @Override public Event<ModelModifier.AfterBake> modifyModelAfterBake() { return after; }
            });
        }
        Map<String, class_1087> parts = new HashMap<>();
        Map<class_2960, class_1100> loaded = new HashMap<>();
        Function<class_2960, class_1100> loader = id -> loaded.computeIfAbsent(id, i -> load(resources, i, missing));
        Function<class_4730, class_1058> sprites = sid -> blockAtlas.apply(sid.texture());
        class_7775 baker = new class_7775() {
            @Override
            public class_1087 bake(class_2960 id, class_3665 settings) {
                class_1087 done = parts.get(id + " " + settings);
                if (done == null) parts.put(id + " " + settings, done = after.invoker().modifyModelAfterBake(
                        loader.apply(id).method_4753(this, sprites, settings), new Ctx(id, null)));
                return done;
            }
        };
        for (class_2248 block : class_7923.field_41175) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            JsonObject json = json(resources, class_2960.method_60655(id.method_12836(), "blockstates/" + id.method_12832() + ".json"));
            if (json == null) continue;
            class_816 multipart = json.has("multipart") ? multipart(block, json.getAsJsonArray("multipart")) : null;
            if (multipart != null) multiparts.put(block, multipart);
            for (class_2680 state : block.method_9595().method_11662()) {
                class_1091 top = new class_1091(id, variant(state));
                class_1100 model = multipart != null ? multipart : variantModel(resources, json.getAsJsonObject("variants"), state, missing);
                if (model == null) {
                    missing.add("blockstate variant " + top);
                    continue;
                }
                model.method_4755().forEach(loader::apply);
                model.method_45785(loader);
                model = before.invoker().modifyModelBeforeBake(model, new Ctx(null, top));
                class_1087 baked = model.method_4753(baker, sprites, class_3665.IDENTITY);
                byState.put(state, after.invoker().modifyModelAfterBake(baked, new Ctx(null, top)));
            }
        }
        for (class_1792 item : class_7923.field_41178) {
            class_2960 id = class_7923.field_41178.method_10221(item), model = class_2960.method_60655(id.method_12836(), "item/" + id.method_12832());
            JsonObject json = json(resources, class_2960.method_60655(id.method_12836(), "models/" + model.method_12832() + ".json"));
            if (json == null) {
                if (BuiltinItemRendererRegistry.INSTANCE.get(item) != null) missing.add("item model " + model);
                continue;
            }
            loaded.putIfAbsent(model, new JsonModel(json));
            List<ModelOverride> overrides = new ArrayList<>();
            if (json.has("overrides")) for (JsonElement e : json.getAsJsonArray("overrides")) {
                Map<class_2960, Float> predicate = new LinkedHashMap<>();
                e.getAsJsonObject().getAsJsonObject("predicate").entrySet().forEach(p -> predicate.put(class_2960.method_60654(p.getKey()), p.getValue().getAsFloat()));
                overrides.add(new ModelOverride(predicate, baker.bake(class_2960.method_60654(e.getAsJsonObject().get("model").getAsString()), class_3665.IDENTITY)));
            }
            items.put(item, new ItemModel(baker.bake(model, class_3665.IDENTITY), overrides));
        }
        for (class_2960 id : extra) {
            class_1100 model = before.invoker().modifyModelBeforeBake(load(resources, id, missing), new Ctx(id, null));
            byId.put(id, after.invoker().modifyModelAfterBake(model.method_4753(baker, sprites, class_3665.IDENTITY), new Ctx(id, null)));
        }
    }

    /** Stand-in extra: bakes the model at models/<id>.json alone, as the newer game bakes the models item definitions name. */
    public class_1087 bake(class_3300 resources, class_2960 id, Function<class_2960, class_1058> blockAtlas, Set<String> missing) {
        return load(resources, id, missing).method_4753(null, sid -> blockAtlas.apply(sid.texture()), class_3665.IDENTITY);
    }

    /** A model's rotation from "x" and "y" (quarter turns), as a block state applies it. */
    record Rotation(int x, int y) implements class_3665 {
        static class_3665 of(JsonObject ref) {
            int x = ref.has("x") ? ref.get("x").getAsInt() : 0, y = ref.has("y") ? ref.get("y").getAsInt() : 0;
            return x == 0 && y == 0 ? class_3665.IDENTITY : new Rotation(x, y);
        }

        /** A point in pixels, turned about the block's centre: x first, then y (90 turns north to down, resp. east). */
        float[] apply(float[] p) {
            float px = p[0], py = p[1], pz = p[2];
            for (int i = 0; i < Math.floorMod(x, 360) / 90; i++) { float t = py; py = pz; pz = 16 - t; }
            for (int i = 0; i < Math.floorMod(y, 360) / 90; i++) { float t = px; px = 16 - pz; pz = t; }
            return new float[]{px, py, pz};
        }
    }

    private record Ctx(@Nullable class_2960 resourceId, @Nullable class_1091 topLevelId)
            implements ModelModifier.BeforeBake.Context, ModelModifier.AfterBake.Context {
    }

    /** "a=b,c=d", properties by name. */
    private static String variant(class_2680 state) {
        Map<String, String> props = new TreeMap<>();
        for (class_2769<?> p : state.method_28501()) props.put(p.method_11899(), value(state, p));
        StringBuilder sb = new StringBuilder();
        props.forEach((k, v) -> sb.append(sb.isEmpty() ? "" : ",").append(k).append('=').append(v));
        return sb.toString();
    }

    private static <T extends Comparable<T>> String value(class_2680 state, class_2769<T> p) {
        return p.method_11901(state.method_11654(p));
    }

    private static @Nullable class_2769<?> prop(class_2680 state, String name) {
        for (class_2769<?> p : state.method_28501()) if (p.method_11899().equals(name)) return p;
        return null;
    }

    private static boolean matches(class_2680 state, String key) {
        if (key.isEmpty()) return true;
        for (String pair : key.split(",")) {
            String[] kv = pair.split("=");
            class_2769<?> p = prop(state, kv[0]);
            if (p == null || !value(state, p).equals(kv[1])) return false;
        }
        return true;
    }

    private static class_1100 variantModel(class_3300 resources, JsonObject variants, class_2680 state, Set<String> missing) {
        for (Map.Entry<String, JsonElement> e : variants.entrySet()) {
            if (!matches(state, e.getKey())) continue;
            JsonElement v = e.getValue();
            JsonObject ref = v.isJsonArray() ? v.getAsJsonArray().get(0).getAsJsonObject() : v.getAsJsonObject();
            return load(resources, class_2960.method_60654(ref.get("model").getAsString()), missing);
        }
        return null;
    }

    private static class_816 multipart(class_2248 block, JsonArray cases) {
        List<class_819> parts = new ArrayList<>();
        for (JsonElement c : cases) {
            JsonObject o = c.getAsJsonObject();
            JsonElement apply = o.get("apply");
            JsonObject ref = apply.isJsonArray() ? apply.getAsJsonArray().get(0).getAsJsonObject() : apply.getAsJsonObject();
            parts.add(new class_819(o.has("when") ? o.getAsJsonObject("when") : null,
                    class_2960.method_60654(ref.get("model").getAsString()), Rotation.of(ref)));
        }
        return new class_816(block.method_9595(), parts);
    }

    private static @Nullable JsonObject json(class_3300 resources, class_2960 id) {
        var resource = resources.method_14486(id);
        if (resource.isEmpty()) return null;
        try (Reader reader = resource.get().method_43039()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + id, e);
        }
    }

    /** The JSON model at models/<path>.json; an empty model (noted missing) when there is none. */
    private static class_1100 load(class_3300 resources, class_2960 id, Set<String> missing) {
        JsonObject json = json(resources, class_2960.method_60655(id.method_12836(), "models/" + id.method_12832() + ".json"));
        if (json == null) missing.add("model " + id);
        return new JsonModel(json == null ? new JsonObject() : json);
    }

    /** The game's JsonUnbakedModel, in its plain form. */
    private record JsonModel(JsonObject json) implements class_1100 {
        @Override
        public Collection<class_2960> method_4755() {
            return List.of();
        }

        @Override
        public void method_45785(Function<class_2960, class_1100> modelLoader) {
        }

        @Override
        public class_1087 method_4753(class_7775 baker, Function<class_4730, class_1058> textureGetter, class_3665 settings) {
            if (json.has("parent") && class_2960.method_60654(json.get("parent").getAsString()).equals(class_2960.method_60656("builtin/entity"))) {
                return new class_1087() {
                    @Override
                    public List<class_777> method_4707(@Nullable class_2680 state, @Nullable class_2350 face, class_5819 random) {
                        return List.of();
                    }

                    @Override
                    public boolean isBuiltin() {
                        return true;
                    }
                };
            }
            class_1087.Basic model = new class_1087.Basic();
            Map<String, String> textures = new LinkedHashMap<>();
            if (json.has("textures")) json.getAsJsonObject("textures").entrySet().forEach(e -> textures.put(e.getKey(), e.getValue().getAsString()));
            if (!json.has("elements")) return model;
            for (JsonElement el : json.getAsJsonArray("elements")) {
                JsonObject o = el.getAsJsonObject();
                float[] from = floats(o.getAsJsonArray("from")), to = floats(o.getAsJsonArray("to"));
                for (Map.Entry<String, JsonElement> f : o.getAsJsonObject("faces").entrySet()) {
                    class_2350 dir = class_2350.method_10168(f.getKey());
                    JsonObject face = f.getValue().getAsJsonObject();
                    String tex = face.get("texture").getAsString();
                    for (int i = 0; i < 8 && tex.startsWith("#"); i++) tex = textures.getOrDefault(tex.substring(1), tex);
                    class_1058 sprite = textureGetter.apply(new class_4730(class_1059.field_5275, class_2960.method_60654(tex)));
                    float[] uv = face.has("uv") ? floats(face.getAsJsonArray("uv")) : defaultUv(dir, from, to);
                    int[] data = new int[32];
                    float[][] corners = corners(dir, from[0], from[1], from[2], to[0], to[1], to[2]);
                    if (settings instanceof Rotation r) {
                        for (int v = 0; v < 4; v++) corners[v] = r.apply(corners[v]);
                        float[] c = r.apply(new float[]{8 + 8 * dir.method_10148(), 8 + 8 * dir.method_10164(), 8 + 8 * dir.method_10165()});
                        dir = class_2350.method_10147(c[0] - 8, c[1] - 8, c[2] - 8);
                    }
                    float[][] uvs = {{uv[0], uv[1]}, {uv[0], uv[3]}, {uv[2], uv[3]}, {uv[2], uv[1]}};
                    var n = dir.method_23955();
                    int normal = ((int) (n.x * 127) & 0xFF) | ((int) (n.y * 127) & 0xFF) << 8 | ((int) (n.z * 127) & 0xFF) << 16;
                    for (int v = 0; v < 4; v++) {
                        data[v * 8] = Float.floatToRawIntBits(corners[v][0] / 16f);
                        data[v * 8 + 1] = Float.floatToRawIntBits(corners[v][1] / 16f);
                        data[v * 8 + 2] = Float.floatToRawIntBits(corners[v][2] / 16f);
                        data[v * 8 + 3] = -1;
                        data[v * 8 + 4] = Float.floatToRawIntBits(sprite.method_4580(uvs[v][0] / 16f));
                        data[v * 8 + 5] = Float.floatToRawIntBits(sprite.method_4570(uvs[v][1] / 16f));
                        data[v * 8 + 7] = normal;
                    }
                    int tint = face.has("tintindex") ? face.get("tintindex").getAsInt() : -1;
                    class_2350 cull = face.has("cullface") ? class_2350.method_10168(face.get("cullface").getAsString()) : null;
                    model.add(cull, new class_777(data, tint, dir, sprite, true));
                }
            }
            return model;
        }

        private static float[] floats(JsonArray a) {
            float[] out = new float[a.size()];
            for (int i = 0; i < out.length; i++) out[i] = a.get(i).getAsFloat();
            return out;
        }
    }

    /** UVs from the element's position, as the game derives them for a face without "uv". */
    static float[] defaultUv(class_2350 dir, float[] from, float[] to) {
        return switch (dir) {
            case field_11033 -> new float[]{from[0], 16 - to[2], to[0], 16 - from[2]};
            case field_11036 -> new float[]{from[0], from[2], to[0], to[2]};
            case field_11043 -> new float[]{16 - to[0], 16 - to[1], 16 - from[0], 16 - from[1]};
            case field_11035 -> new float[]{from[0], 16 - to[1], to[0], 16 - from[1]};
            case field_11039 -> new float[]{from[2], 16 - to[1], to[2], 16 - from[1]};
            case field_11034 -> new float[]{16 - to[2], 16 - to[1], 16 - from[2], 16 - from[1]};
        };
    }

    /**
     * Stand-in extra: the four corners of a box's face, counter-clockwise seen from outside, starting at the corner
     * where the face's texture has its top left.
     */
    public static float[][] corners(class_2350 dir, float x0, float y0, float z0, float x1, float y1, float z1) {
        return switch (dir) {
            case field_11033 -> new float[][]{{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}};
            case field_11036 -> new float[][]{{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}};
            case field_11043 -> new float[][]{{x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}};
            case field_11035 -> new float[][]{{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}};
            case field_11039 -> new float[][]{{x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}};
            case field_11034 -> new float[][]{{x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}};
        };
    }
}
