package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.UUID;
import java.util.stream.IntStream;

/**
 * Stand-in for Minecraft 1.21.1's Uuids (intermediary class_4844): UUID codecs. In data a UUID is
 * four ints, most significant first (an int array in NBT); on the wire it is two longs.
 */
public final class class_4844 {
    /** INT_STREAM_CODEC */
    public static final Codec<UUID> field_25122 = Codec.INT_STREAM.comapFlatMap(
            stream -> {
                int[] ints = stream.toArray();
                return ints.length == 4
                        ? DataResult.success(toUuid(ints))
                        : DataResult.error(() -> "Input is not a list of 4 ints: " + Arrays.toString(ints));
            },
            uuid -> IntStream.of(toInts(uuid)));

    /** PACKET_CODEC */
    public static final class_9139<ByteBuf, UUID> field_48453 = new class_9139<>() {
        public UUID decode(ByteBuf buf) {
            long most = buf.readLong();
            return new UUID(most, buf.readLong());
        }

        public void encode(ByteBuf buf, UUID value) {
            buf.writeLong(value.getMostSignificantBits());
            buf.writeLong(value.getLeastSignificantBits());
        }
    };

    public static int[] toInts(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
    }

    public static UUID toUuid(int[] ints) {
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }
}
