package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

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

    // ---- extras for the other stand-ins ----

    public boolean contains(String key) {
        return entries.containsKey(key);
    }

    /** The type id held under key, 0 if missing. */
    public byte getType(String key) {
        class_2520 e = entries.get(key);
        return e == null ? END_TYPE : e.getType();
    }

    public Set<String> getKeys() {
        return entries.keySet();
    }

    public int size() {
        return entries.size();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public void putByte(String key, byte value) {
        entries.put(key, NbtByte.of(value));
    }

    public byte getByte(String key) {
        return entries.get(key) instanceof NbtNumber n ? n.byteValue() : 0;
    }

    public void putShort(String key, short value) {
        entries.put(key, NbtShort.of(value));
    }

    public short getShort(String key) {
        return entries.get(key) instanceof NbtNumber n ? n.shortValue() : 0;
    }

    public void putDouble(String key, double value) {
        entries.put(key, NbtDouble.of(value));
    }

    public double getDouble(String key) {
        return entries.get(key) instanceof NbtNumber n ? n.doubleValue() : 0D;
    }

    public void putIntArray(String key, int[] value) {
        entries.put(key, new NbtIntArray(value));
    }

    public int[] getIntArray(String key) {
        return entries.get(key) instanceof NbtIntArray a ? a.getIntArray() : new int[0];
    }

    public void putLongArray(String key, long[] value) {
        entries.put(key, new NbtLongArray(value));
    }

    public long[] getLongArray(String key) {
        return entries.get(key) instanceof NbtLongArray a ? a.getLongArray() : new long[0];
    }

    /** A UUID is stored as an int array of four ints, most significant first. */
    public void putUuid(String key, UUID uuid) {
        entries.put(key, class_4844.toNbt(uuid));
    }

    public UUID getUuid(String key) {
        return class_4844.fromNbt(entries.get(key));
    }

    public boolean containsUuid(String key) {
        return entries.get(key) instanceof NbtIntArray a && a.getIntArray().length == 4;
    }

    /** The compound under key, or a new empty one (not attached) if missing. */
    public class_2487 getCompound(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The list under key whose elements are of the given type, or a new empty list. */
    public NbtList getList(String key, int type) {
        if (entries.get(key) instanceof NbtList l && (l.isEmpty() || l.getHeldType() == type)) return l;
        return new NbtList();
    }

    public void put(String key, class_2520 element) {
        method_10566(key, element);
    }

    public class_2520 get(String key) {
        return method_10580(key);
    }

    /** Copies every entry of other into this (nested compounds are merged). */
    public class_2487 copyFrom(class_2487 other) {
        for (Map.Entry<String, class_2520> e : other.entries.entrySet()) {
            if (e.getValue() instanceof class_2487 c && entries.get(e.getKey()) instanceof class_2487 mine) {
                mine.copyFrom(c);
            } else {
                entries.put(e.getKey(), e.getValue().copy());
            }
        }
        return this;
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
