package net.minecraft;

import com.mojang.serialization.Codec;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's ComponentType (intermediary class_9331): a data component type with
 * an optional persistent codec and an optional packet codec. Types without a codec are transient
 * (kept on stacks, never saved).
 */
public final class class_9331<T> {
    private final @Nullable Codec<T> codec;
    private final @Nullable class_9139<? super class_9129, T> packetCodec;

    private class_9331(@Nullable Codec<T> codec, @Nullable class_9139<? super class_9129, T> packetCodec) {
        this.codec = codec;
        this.packetCodec = packetCodec;
    }

    /** builder(). */
    public static <T> class_9332<T> method_57873() {
        return new class_9332<>();
    }

    /** getCodec: null for a transient type. */
    public @Nullable Codec<T> method_57875() {
        return codec;
    }

    /** getCodecOrThrow. */
    public Codec<T> method_57876() {
        if (codec == null) throw new IllegalStateException(this + " is not a persistent component");
        return codec;
    }

    /** shouldSkipSerialization: true when the type has no codec. */
    public boolean method_57877() {
        return codec == null;
    }

    /** Plain extra: the packet codec, or null. */
    public @Nullable class_9139<? super class_9129, T> packetCodec() {
        return packetCodec;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_49658.method_10221(this);
        return id != null ? id.toString() : "[unregistered component type]";
    }

    /** Builder of a component type. */
    public static final class class_9332<T> {
        private @Nullable Codec<T> codec;
        private @Nullable class_9139<? super class_9129, T> packetCodec;

        /** codec. */
        public class_9332<T> method_57881(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /** packetCodec. */
        public class_9332<T> method_57882(class_9139<? super class_9129, T> packetCodec) {
            this.packetCodec = packetCodec;
            return this;
        }

        /** cache. */
        public class_9332<T> method_59871() {
            return this;
        }

        /** build. */
        public class_9331<T> method_57880() {
            return new class_9331<>(codec, packetCodec);
        }
    }
}
