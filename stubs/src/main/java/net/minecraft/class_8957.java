package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Stand-in for Minecraft 1.21.1's RawShapedRecipe (intermediary class_8957): a crafting pattern (rows of key
 * characters, ' ' for an empty cell) and its key, turned into a width x height grid of ingredients.
 * The pattern is trimmed of empty border rows and columns; it matches a trimmed crafting input straight or
 * mirrored left to right.
 */
public final class class_8957 {
    /** The pattern and key as written in data. */
    public record Data(Map<Character, class_1856> key, List<String> pattern) {
        private static final Codec<Character> KEY_ENTRY = Codec.STRING.comapFlatMap(s -> {
            if (s.length() != 1) return DataResult.error(() -> "Invalid key entry: '" + s + "' is an invalid symbol (must be 1 character only).");
            if (" ".equals(s)) return DataResult.error(() -> "Invalid key entry: ' ' is a reserved symbol.");
            return DataResult.success(s.charAt(0));
        }, String::valueOf);

        static final MapCodec<Data> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.unboundedMap(KEY_ENTRY, class_1856.field_46096).fieldOf("key").forGetter(Data::key),
                Codec.STRING.listOf().fieldOf("pattern").forGetter(Data::pattern))
                .apply(i, Data::new));
    }

    /** CODEC: reads {"key": {...}, "pattern": [...]}, checking every symbol is keyed and every key used. */
    public static final MapCodec<class_8957> field_47321 = Data.CODEC.flatXmap(class_8957::fromData,
            raw -> raw.data.map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Cannot encode unpacked recipe")));

    /** PACKET_CODEC: width, height, then the ingredients row by row. */
    public static final class_9139<class_9129, class_8957> field_48359 = new class_9139<>() {
        @Override
        public class_8957 decode(class_9129 buf) {
            int w = class_9135.readVarInt(buf);
            int h = class_9135.readVarInt(buf);
            class_2371<class_1856> list = class_2371.method_10213(w * h, class_1856.field_9017);
            for (int i = 0; i < w * h; i++) list.set(i, class_1856.field_48355.decode(buf));
            return new class_8957(w, h, list, Optional.empty());
        }

        @Override
        public void encode(class_9129 buf, class_8957 value) {
            class_9135.writeVarInt(buf, value.width);
            class_9135.writeVarInt(buf, value.height);
            for (class_1856 i : value.ingredients) class_1856.field_48355.encode(buf, i);
        }
    };

    private final int width;
    private final int height;
    private final class_2371<class_1856> ingredients;
    private final Optional<Data> data;
    private final int ingredientCount;
    private final boolean symmetrical;

    public class_8957(int width, int height, class_2371<class_1856> ingredients, Optional<Data> data) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.data = data;
        int n = 0;
        for (class_1856 i : ingredients) if (!i.method_8103()) n++;
        this.ingredientCount = n;
        boolean sym = true;
        for (int y = 0; y < height && sym; y++) {
            for (int x = 0; x < width / 2; x++) {
                if (!ingredients.get(x + y * width).equals(ingredients.get(width - 1 - x + y * width))) {
                    sym = false;
                    break;
                }
            }
        }
        this.symmetrical = sym;
    }

    /** create(key, pattern...) */
    public static class_8957 method_55086(Map<Character, class_1856> key, String... pattern) {
        return method_55085(key, Arrays.asList(pattern));
    }

    /** create(key, pattern) */
    public static class_8957 method_55085(Map<Character, class_1856> key, List<String> pattern) {
        return fromData(new Data(key, pattern)).getOrThrow();
    }

    private static DataResult<class_8957> fromData(Data data) {
        // The size checks run here only after trimming, unlike the game, whose pattern codec
        // rejects more than 3 rows, a row over 3 characters or rows of unequal width before any
        // trimming. So ["A", "", "", ""] passes here as one row, and ["AB", "A"] passes as "AB",
        // "A " because trim pads the short row, while the game rejects both.
        List<String> rows = trim(data.pattern());
        if (rows.isEmpty()) return DataResult.error(() -> "Invalid pattern: empty pattern not allowed");
        int w = rows.get(0).length();
        for (String r : rows) {
            if (r.length() != w) return DataResult.error(() -> "Invalid pattern: each row must be the same width");
        }
        if (rows.size() > 3 || w > 3) return DataResult.error(() -> "Invalid pattern: too many rows or columns, 3 is maximum");
        int h = rows.size();
        class_2371<class_1856> list = class_2371.method_10213(w * h, class_1856.field_9017);
        Set<Character> unused = new HashSet<>(data.key().keySet());
        for (int y = 0; y < h; y++) {
            String row = rows.get(y);
            for (int x = 0; x < w; x++) {
                char c = row.charAt(x);
                if (c == ' ') continue;
                class_1856 ing = data.key().get(c);
                if (ing == null) return DataResult.error(() -> "Pattern references symbol '" + c + "' but it's not defined in the key");
                unused.remove(c);
                list.set(x + y * w, ing);
            }
        }
        if (!unused.isEmpty()) return DataResult.error(() -> "Key defines symbols that aren't used in pattern: " + unused);
        return DataResult.success(new class_8957(w, h, list, Optional.of(new Data(new LinkedHashMap<>(data.key()), data.pattern()))));
    }

    /** Drops empty rows and columns around the pattern. */
    private static List<String> trim(List<String> pattern) {
        int left = Integer.MAX_VALUE, right = -1, top = -1, bottom = -1;
        for (int y = 0; y < pattern.size(); y++) {
            String row = pattern.get(y);
            for (int x = 0; x < row.length(); x++) {
                if (row.charAt(x) != ' ') {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    if (top < 0) top = y;
                    bottom = y;
                }
            }
        }
        List<String> out = new ArrayList<>();
        if (right < 0) return out;
        for (int y = top; y <= bottom; y++) {
            String row = pattern.get(y);
            StringBuilder b = new StringBuilder();
            for (int x = left; x <= right; x++) b.append(x < row.length() ? row.charAt(x) : ' ');
            out.add(b.toString());
        }
        return out;
    }

    /** matches(input): same size as the trimmed input and every cell accepted, straight or mirrored. */
    public boolean matches(class_9694 input) {
        if (input.method_59990() != ingredientCount) return false;
        if (input.method_59991() != width || input.method_59992() != height) return false;
        if (matches(input, false)) return true;
        return !symmetrical && matches(input, true);
    }

    private boolean matches(class_9694 input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                class_1856 ing = mirrored ? ingredients.get(width - 1 - x + y * width) : ingredients.get(x + y * width);
                if (!ing.method_8093(input.method_59985(x, y))) return false;
            }
        }
        return true;
    }

    /** getWidth */
    public int getWidth() {
        return width;
    }

    /** getHeight */
    public int getHeight() {
        return height;
    }

    /** getIngredients: width x height, row by row; EMPTY for blank cells. */
    public class_2371<class_1856> getIngredients() {
        return ingredients;
    }
}
