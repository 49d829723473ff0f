package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Minecraft 1.21.1's NbtElement (intermediary class_2520): one value of the NBT tree.
 * The concrete kinds other than the compound (class_2487) are nested here: numbers, string, list,
 * int/long/byte arrays and the end marker. Type ids are the game's: 0 end, 1 byte, 2 short,
 * 3 int, 4 long, 5 float, 6 double, 7 byte array, 8 string, 9 list, 10 compound, 11 int array,
 * 12 long array; 99 stands for "any number" in class_2487.method_10573.
 */
public interface class_2520 {
    byte END_TYPE = 0;
    byte BYTE_TYPE = 1;
    byte SHORT_TYPE = 2;
    byte INT_TYPE = 3;
    byte LONG_TYPE = 4;
    byte FLOAT_TYPE = 5;
    byte DOUBLE_TYPE = 6;
    byte BYTE_ARRAY_TYPE = 7;
    byte STRING_TYPE = 8;
    byte LIST_TYPE = 9;
    byte COMPOUND_TYPE = 10;
    byte INT_ARRAY_TYPE = 11;
    byte LONG_ARRAY_TYPE = 12;
    int NUMBER_TYPE = 99;

    /** The type id of this element. */
    byte getType();

    /** A deep copy (immutable kinds return themselves). */
    class_2520 copy();

    /** The element's payload in NBT binary form (without its type id). */
    void write(DataOutput out) throws IOException;

    /** The string of a string element, or this element's text form. */
    default String asString() {
        return toString();
    }

    // ---- binary form ----

    /** Writes type id then payload (a root element, without name). */
    static void writeElement(class_2520 element, DataOutput out) throws IOException {
        out.writeByte(element.getType());
        if (element.getType() != END_TYPE) element.write(out);
    }

    /** Reads what writeElement wrote. */
    static class_2520 readElement(DataInput in) throws IOException {
        return readPayload(in.readByte(), in);
    }

    /**
     * Reads with no byte count or nesting limit, so a length prefix sizes the array or list as
     * given; the game's reader tracks both and throws past its limits.
     */
    static class_2520 readPayload(byte type, DataInput in) throws IOException {
        switch (type) {
            case END_TYPE: return NbtEnd.INSTANCE;
            case BYTE_TYPE: return NbtByte.of(in.readByte());
            case SHORT_TYPE: return NbtShort.of(in.readShort());
            case INT_TYPE: return NbtInt.of(in.readInt());
            case LONG_TYPE: return NbtLong.of(in.readLong());
            case FLOAT_TYPE: return NbtFloat.of(in.readFloat());
            case DOUBLE_TYPE: return NbtDouble.of(in.readDouble());
            case BYTE_ARRAY_TYPE: {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return new NbtByteArray(a);
            }
            case STRING_TYPE: return NbtString.of(in.readUTF());
            case LIST_TYPE: {
                byte elementType = in.readByte();
                int size = in.readInt();
                NbtList list = new NbtList();
                for (int i = 0; i < size; i++) list.add(readPayload(elementType, in));
                return list;
            }
            case COMPOUND_TYPE: {
                class_2487 compound = new class_2487();
                byte t;
                while ((t = in.readByte()) != END_TYPE) {
                    String key = in.readUTF();
                    compound.method_10566(key, readPayload(t, in));
                }
                return compound;
            }
            case INT_ARRAY_TYPE: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new NbtIntArray(a);
            }
            case LONG_ARRAY_TYPE: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new NbtLongArray(a);
            }
            default: throw new IOException("Unknown NBT type " + type);
        }
    }

    // ---- kinds ----

    /** The end marker; also the "empty" value of NbtOps. */
    final class NbtEnd implements class_2520 {
        public static final NbtEnd INSTANCE = new NbtEnd();

        private NbtEnd() {
        }

        public byte getType() { return END_TYPE; }
        public class_2520 copy() { return this; }
        public void write(DataOutput out) { }
        public String toString() { return "END"; }
    }

    /** Base of the numeric kinds. */
    abstract class NbtNumber implements class_2520 {
        public abstract Number numberValue();
        public byte byteValue() { return numberValue().byteValue(); }
        public int intValue() { return numberValue().intValue(); }
        public long longValue() { return numberValue().longValue(); }
        public float floatValue() { return numberValue().floatValue(); }
        public class_2520 copy() { return this; }

        @Override
        public boolean equals(Object o) {
            // Compares boxed values, so NaN equals NaN and 0.0 differs from -0.0; the game's float
            // and double elements compare with ==, which gives the opposite in both cases.
            return o != null && o.getClass() == getClass() && numberValue().equals(((NbtNumber) o).numberValue());
        }

        @Override
        public int hashCode() { return numberValue().hashCode(); }
    }

    final class NbtByte extends NbtNumber {
        public static final NbtByte ZERO = new NbtByte((byte) 0);
        public static final NbtByte ONE = new NbtByte((byte) 1);
        private final byte value;
        private NbtByte(byte value) { this.value = value; }
        /**
         * Makes a new element on each call; the game's NbtByte.of hands out one cached instance
         * per byte value, so identity checks differ in this stub.
         */
        public static NbtByte of(byte value) { return new NbtByte(value); }
        public static NbtByte of(boolean value) { return value ? ONE : ZERO; }
        public Number numberValue() { return value; }
        public byte getType() { return BYTE_TYPE; }
        public void write(DataOutput out) throws IOException { out.writeByte(value); }
        public String toString() { return value + "b"; }
    }

    final class NbtShort extends NbtNumber {
        private final short value;
        private NbtShort(short value) { this.value = value; }
        public static NbtShort of(short value) { return new NbtShort(value); }
        public Number numberValue() { return value; }
        public byte getType() { return SHORT_TYPE; }
        public void write(DataOutput out) throws IOException { out.writeShort(value); }
        public String toString() { return value + "s"; }
    }

    final class NbtInt extends NbtNumber {
        private final int value;
        private NbtInt(int value) { this.value = value; }
        public static NbtInt of(int value) { return new NbtInt(value); }
        public Number numberValue() { return value; }
        public byte getType() { return INT_TYPE; }
        public void write(DataOutput out) throws IOException { out.writeInt(value); }
        public String toString() { return Integer.toString(value); }
    }

    final class NbtLong extends NbtNumber {
        private final long value;
        private NbtLong(long value) { this.value = value; }
        public static NbtLong of(long value) { return new NbtLong(value); }
        public Number numberValue() { return value; }
        public byte getType() { return LONG_TYPE; }
        public void write(DataOutput out) throws IOException { out.writeLong(value); }
        public String toString() { return value + "L"; }
    }

    final class NbtFloat extends NbtNumber {
        private final float value;
        private NbtFloat(float value) { this.value = value; }
        public static NbtFloat of(float value) { return new NbtFloat(value); }
        public Number numberValue() { return value; }
        public byte getType() { return FLOAT_TYPE; }
        public void write(DataOutput out) throws IOException { out.writeFloat(value); }
        public String toString() { return value + "f"; }
    }

    final class NbtDouble extends NbtNumber {
        private final double value;
        private NbtDouble(double value) { this.value = value; }
        public static NbtDouble of(double value) { return new NbtDouble(value); }
        public Number numberValue() { return value; }
        public byte getType() { return DOUBLE_TYPE; }
        public void write(DataOutput out) throws IOException { out.writeDouble(value); }
        public String toString() { return value + "d"; }
    }

    final class NbtString implements class_2520 {
        private final String value;
        private NbtString(String value) { this.value = Objects.requireNonNull(value, "Null string not allowed"); }
        public static NbtString of(String value) { return new NbtString(value); }
        public byte getType() { return STRING_TYPE; }
        public class_2520 copy() { return this; }
        public void write(DataOutput out) throws IOException { out.writeUTF(value); }
        public String asString() { return value; }
        public boolean equals(Object o) { return o instanceof NbtString s && s.value.equals(value); }
        public int hashCode() { return value.hashCode(); }
        public String toString() { return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
    }

    /** A list of elements, all of one kind (the kind of the first element added). */
    final class NbtList extends AbstractList<class_2520> implements class_2520 {
        private final List<class_2520> values = new ArrayList<>();
        private byte heldType = END_TYPE;

        public NbtList() {
        }

        public byte getType() { return LIST_TYPE; }

        private void accept(class_2520 e) {
            if (e.getType() == END_TYPE) throw new UnsupportedOperationException("Can't add an end element to a list");
            if (heldType == END_TYPE || values.isEmpty()) heldType = e.getType();
            else if (heldType != e.getType())
                throw new UnsupportedOperationException("Trying to add element of type " + e.getType() + " to list of " + heldType);
        }

        @Override public class_2520 get(int i) { return values.get(i); }
        @Override public int size() { return values.size(); }
        @Override public class_2520 set(int i, class_2520 e) { accept(e); return values.set(i, e); }
        @Override public void add(int i, class_2520 e) { accept(e); values.add(i, e); }
        @Override public class_2520 remove(int i) { return values.remove(i); }

        public NbtList copy() {
            NbtList out = new NbtList();
            for (class_2520 e : values) out.add(e.copy());
            return out;
        }

        public void write(DataOutput out) throws IOException {
            out.writeByte(values.isEmpty() ? END_TYPE : heldType);
            out.writeInt(values.size());
            for (class_2520 e : values) e.write(out);
        }

        /**
         * Prints through ArrayList, giving "[1, 2]" with a space after each comma; the game's text
         * form has no spaces, as in "[1,2]".
         */
        public String toString() { return values.toString(); }
    }

    /**
     * Not a java.util.List in this stub, unlike the game's int, long and byte arrays, which are
     * collections of their numeric elements.
     */
    final class NbtIntArray implements class_2520 {
        private final int[] value;
        public NbtIntArray(int[] value) { this.value = value; }
        public int[] getIntArray() { return value; }
        public byte getType() { return INT_ARRAY_TYPE; }
        public class_2520 copy() { return new NbtIntArray(value.clone()); }
        public void write(DataOutput out) throws IOException {
            out.writeInt(value.length);
            for (int v : value) out.writeInt(v);
        }
        public boolean equals(Object o) { return o instanceof NbtIntArray a && Arrays.equals(a.value, value); }
        public int hashCode() { return Arrays.hashCode(value); }
        /**
         * Prints "[I;1, 2]" with spaces after commas; the game gives "[I;1,2]".
         */
        public String toString() { return "[I;" + Arrays.toString(value).replace("[", "").replace("]", "") + "]"; }
    }

    final class NbtLongArray implements class_2520 {
        private final long[] value;
        public NbtLongArray(long[] value) { this.value = value; }
        public long[] getLongArray() { return value; }
        public byte getType() { return LONG_ARRAY_TYPE; }
        public class_2520 copy() { return new NbtLongArray(value.clone()); }
        public void write(DataOutput out) throws IOException {
            out.writeInt(value.length);
            for (long v : value) out.writeLong(v);
        }
        public boolean equals(Object o) { return o instanceof NbtLongArray a && Arrays.equals(a.value, value); }
        public int hashCode() { return Arrays.hashCode(value); }
        /**
         * Prints no L suffix on the values and a space after each comma; the game gives
         * "[L;1L,2L]".
         */
        public String toString() { return "[L;" + Arrays.toString(value).replace("[", "").replace("]", "") + "]"; }
    }

    final class NbtByteArray implements class_2520 {
        private final byte[] value;
        public NbtByteArray(byte[] value) { this.value = value; }
        public byte[] getByteArray() { return value; }
        public byte getType() { return BYTE_ARRAY_TYPE; }
        public class_2520 copy() { return new NbtByteArray(value.clone()); }
        public void write(DataOutput out) throws IOException {
            out.writeInt(value.length);
            out.write(value);
        }
        public boolean equals(Object o) { return o instanceof NbtByteArray a && Arrays.equals(a.value, value); }
        public int hashCode() { return Arrays.hashCode(value); }
        /**
         * Prints values without the B suffix and with spaces; the game gives "[B;1B,2B]".
         */
        public String toString() { return "[B;" + Arrays.toString(value).replace("[", "").replace("]", "") + "]"; }
    }
}
