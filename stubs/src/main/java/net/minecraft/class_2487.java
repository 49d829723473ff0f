package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Minecraft 1.21.1's NbtCompound (intermediary class_2487): string keys to NBT
 * elements. Getters of a missing key or of another kind give 0 / "" / false / an empty compound
 * or list, as the game's do. Intermediary-named members are the ones the mod calls; the rest
 * (plain names) serve the other stand-ins.
 */
public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    @Override
    public byte getType() {
        return COMPOUND_TYPE;
    }

    // ---- mod-called members ----

    /** put: stores element under key, returning the element it replaced (or null). */
    public class_2520 method_10566(String key, class_2520 element) {
        if (element == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return entries.put(key, element);
    }

    /** get: the element under key, or null. */
    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    /** remove */
    public void method_10551(String key) {
        entries.remove(key);
    }

    /** contains(key, type): true when key holds that kind; type 99 matches any number. */
    public boolean method_10573(String key, int type) {
        byte held = getType(key);
        if (held == type) return true;
        return type == NUMBER_TYPE && held >= BYTE_TYPE && held <= DOUBLE_TYPE;
    }

    /** putInt */
    public void method_10569(String key, int value) {
        entries.put(key, NbtInt.of(value));
    }

    /** putLong */
    public void method_10544(String key, long value) {
        entries.put(key, NbtLong.of(value));
    }

    /** putFloat */
    public void method_10548(String key, float value) {
        entries.put(key, NbtFloat.of(value));
    }

    /** putBoolean (stored as a byte 0/1) */
    public void method_10556(String key, boolean value) {
        entries.put(key, NbtByte.of(value));
    }

    /** putString */
    public void method_10582(String key, String value) {
        entries.put(key, NbtString.of(value));
    }

    /** getInt: any number under key as int, else 0. */
    public int method_10550(String key) {
        return entries.get(key) instanceof NbtNumber n ? n.intValue() : 0;
    }

    /** getLong */
    public long method_10537(String key) {
        return entries.get(key) instanceof NbtNumber n ? n.longValue() : 0L;
    }

    /** getFloat */
    public float method_10583(String key) {
        return entries.get(key) instanceof NbtNumber n ? n.floatValue() : 0F;
    }

    /** getBoolean: a non-zero byte. */
    public boolean method_10577(String key) {
        return getByte(key) != 0;
    }

    /** getString: the string under key, else "". */
    public String method_10558(String key) {
        return entries.get(key) instanceof NbtString s ? s.asString() : "";
    }

    /** The type id held under key, 0 if missing. */
    public byte getType(String key) {
        class_2520 e = entries.get(key);
        return e == null ? END_TYPE : e.getType();
    }

    public Set<String> getKeys() {
        return entries.keySet();
    }

    public byte getByte(String key) {
        return entries.get(key) instanceof NbtNumber n ? n.byteValue() : 0;
    }

    @Override
    public class_2487 copy() {
        class_2487 out = new class_2487();
        entries.forEach((k, v) -> out.entries.put(k, v.copy()));
        return out;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().getType());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(END_TYPE);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        entries.forEach((k, v) -> {
            if (sb.length() > 1) sb.append(',');
            sb.append(k).append(':').append(v);
        });
        return sb.append('}').toString();
    }
}
