package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Stand-in for Minecraft 1.21.1's NbtOps (intermediary class_2509): DynamicOps over NBT
 * elements, so codecs read and write NBT. Maps are compounds, lists are NBT lists, int
 * streams are int arrays, booleans are bytes.
 */
public class class_2509 implements DynamicOps<class_2520> {
    /** INSTANCE */
    public static final class_2509 field_11560 = new class_2509();

    protected class_2509() {
    }

    @Override
    public class_2520 empty() {
        return class_2520.NbtEnd.INSTANCE;
    }

    @Override
    public class_2520 createNumeric(Number n) {
        // Picks the NBT kind from the boxed class, so an Integer gives an int element; the game's
        // NbtOps writes every number passed here as a double element.
        if (n instanceof Byte b) return class_2520.NbtByte.of(b);
        if (n instanceof Short s) return class_2520.NbtShort.of(s);
        if (n instanceof Integer i) return class_2520.NbtInt.of(i);
        if (n instanceof Long l) return class_2520.NbtLong.of(l);
        if (n instanceof Float f) return class_2520.NbtFloat.of(f);
        return class_2520.NbtDouble.of(n.doubleValue());
    }

    @Override public class_2520 createByte(byte v) { return class_2520.NbtByte.of(v); }
    @Override public class_2520 createInt(int v) { return class_2520.NbtInt.of(v); }
    @Override public class_2520 createLong(long v) { return class_2520.NbtLong.of(v); }
    @Override public class_2520 createFloat(float v) { return class_2520.NbtFloat.of(v); }
    @Override public class_2520 createBoolean(boolean v) { return class_2520.NbtByte.of(v); }

    @Override
    public class_2520 createString(String s) {
        return class_2520.NbtString.of(s);
    }

    @Override
    public DataResult<Number> getNumberValue(class_2520 input) {
        if (input instanceof class_2520.NbtNumber n) return DataResult.success(n.numberValue());
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(class_2520 input) {
        if (input instanceof class_2520.NbtString s) return DataResult.success(s.asString());
        return DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public class_2520 createList(Stream<class_2520> values) {
        // Always builds an NBT list; the game's NbtOps turns a stream of only bytes, only ints or
        // only longs into a byte, int or long array instead.
        class_2520.NbtList list = new class_2520.NbtList();
        values.forEach(list::add);
        return list;
    }

    @Override
    public DataResult<Stream<class_2520>> getStream(class_2520 input) {
        if (input instanceof class_2520.NbtList list) return DataResult.success(list.stream());
        if (input instanceof class_2520.NbtIntArray a) return DataResult.success(Arrays.stream(a.getIntArray()).mapToObj(this::createInt));
        if (input instanceof class_2520.NbtLongArray a) return DataResult.success(Arrays.stream(a.getLongArray()).mapToObj(this::createLong));
        if (input instanceof class_2520.NbtByteArray a) {
            byte[] bytes = a.getByteArray();
            return DataResult.success(IntStream.range(0, bytes.length).mapToObj(i -> createByte(bytes[i])));
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public class_2520 createMap(Stream<Pair<class_2520, class_2520>> entries) {
        class_2487 compound = new class_2487();
        entries.forEach(p -> compound.method_10566(p.getFirst().asString(), p.getSecond()));
        return compound;
    }

    @Override
    public DataResult<Stream<Pair<class_2520, class_2520>>> getMapValues(class_2520 input) {
        if (input instanceof class_2487 compound) {
            return DataResult.success(compound.getKeys().stream()
                    .map(k -> Pair.of(createString(k), compound.method_10580(k))));
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    @Override
    public DataResult<class_2520> mergeToList(class_2520 list, class_2520 value) {
        if (list != empty() && !(list instanceof class_2520.NbtList)) {
            return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
        }
        class_2520.NbtList out = list instanceof class_2520.NbtList l ? l.copy() : new class_2520.NbtList();
        try {
            out.add(value);
        } catch (UnsupportedOperationException e) {
            return DataResult.error(e::getMessage, list);
        }
        return DataResult.success(out);
    }

    @Override
    public DataResult<class_2520> mergeToMap(class_2520 map, class_2520 key, class_2520 value) {
        if (map != empty() && !(map instanceof class_2487)) {
            return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        }
        if (!(key instanceof class_2520.NbtString)) {
            return DataResult.error(() -> "key is not a string: " + key, map);
        }
        class_2487 out = map instanceof class_2487 c ? c.copy() : new class_2487();
        out.method_10566(key.asString(), value);
        return DataResult.success(out);
    }

    @Override
    public class_2520 createIntList(IntStream values) {
        return new class_2520.NbtIntArray(values.toArray());
    }

    @Override
    public DataResult<IntStream> getIntStream(class_2520 input) {
        if (input instanceof class_2520.NbtIntArray a) return DataResult.success(Arrays.stream(a.getIntArray()));
        return DynamicOps.super.getIntStream(input);
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
