package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's BlockStateComponent (intermediary class_9275): block state property
 * values carried by an item stack, by property name.
 */
public record class_9275(Map<String, String> comp_2381) {
    /** DEFAULT: no properties. */
    public static final class_9275 field_49284 = new class_9275(Map.of());
    public static final Codec<class_9275> CODEC =
            Codec.unboundedMap(Codec.STRING, Codec.STRING).xmap(class_9275::new, class_9275::comp_2381);

    public class_9275 {
        comp_2381 = Map.copyOf(comp_2381);
    }

    /** getValue(property): the parsed value, or null when absent or unparsable. */
    public <T extends Comparable<T>> @Nullable T method_57418(class_2769<T> property) {
        String text = comp_2381.get(property.method_11899());
        return text == null ? null : property.method_11900(text).orElse(null);
    }

    /** with(property, value). */
    public <T extends Comparable<T>> class_9275 method_57420(class_2769<T> property, T value) {
        Map<String, String> m = new LinkedHashMap<>(comp_2381);
        m.put(property.method_11899(), property.method_11901(value));
        return new class_9275(m);
    }
}
