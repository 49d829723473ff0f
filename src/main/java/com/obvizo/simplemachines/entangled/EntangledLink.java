package com.obvizo.simplemachines.entangled;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.obvizo.simplemachines.SimpleMachines;

import io.netty.buffer.ByteBuf;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_4844;
import net.minecraft.class_5699;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jspecify.annotations.Nullable;

/**
 * A link card's payload: a six-digit code, its owner, whether it is private, and its modules.
 */
public record EntangledLink(int code,
                            UUID owner,
                            boolean priv,
                            String modules) {
    /**
     * Six digits. MAX + 1 still fits in 20 bits, so the menu's two 16-bit halves always hold it.
     */
    public static final int MAX = 999_999;

    /**
     * A missing "private" reads as false and a missing "modules" reads as empty. A code outside
     * 0..MAX fails to decode.
     */
    public static final Codec<EntangledLink> CODEC = RecordCodecBuilder.create(i -> i.group(
            class_5699.method_48766(0, MAX).fieldOf("code").forGetter(EntangledLink::code),
            class_4844.field_25122.fieldOf("owner").forGetter(EntangledLink::owner),
            Codec.BOOL.optionalFieldOf("private", false).forGetter(EntangledLink::priv),
            Codec.STRING.optionalFieldOf("modules", "").forGetter(EntangledLink::modules)
    ).apply(i, EntangledLink::new));

    /**
     * Fields are written and read in this order, so both sides must list them identically.
     */
    public static final class_9139<ByteBuf, EntangledLink> STREAM_CODEC = class_9139.method_56905(
            class_9135.field_48550, EntangledLink::code,
            class_4844.field_48453, EntangledLink::owner,
            class_9135.field_48547, EntangledLink::priv,
            class_9135.field_48554, EntangledLink::modules,
            EntangledLink::new
    );

    /** The scope segment of this link's key: the owner for private, "public" for not. */
    public String scope() {
        // Private links of different owners with the same code fall in different scopes. Every
        // public link shares the one "public" scope.
        return priv ? owner.toString() : "public";
    }

    /** The six digits, zero-padded. */
    public String digits() {
        return format(code);
    }

    public static String format(int code) {
        // Codes below six digits are padded: 42 becomes "000042".
        return String.format("%06d", code);
    }

    public boolean ownedBy(class_1657 player) {
        return owner.equals(player.method_5667());
    }

    /** Whether the player may use this link: a missing or public link is open to everyone. */
    public static boolean allows(@Nullable EntangledLink link, class_1657 player) {
        // A private link passes only for the player whose UUID matches its owner.
        return link == null || !link.priv || link.ownedBy(player);
    }

    /** The one test for "is this an entangled programming source" -- the card or the backpack. */
    public static boolean programmable(class_1799 stack) {
        return stack.method_31574(SimpleMachines.linkCard)
                || stack.method_31574(SimpleMachines.entangledBackpack);
    }

    /** The same link with another code, owner and privacy; modules kept. */
    public EntangledLink withCode(int newCode, UUID who, boolean newPriv) {
        // Re-keying hands ownership to who, whatever the old owner was.
        return new EntangledLink(newCode, who, newPriv, modules);
    }

    public EntangledLink withPrivate(boolean priv) {
        return new EntangledLink(code, owner, priv, modules);
    }

    public void tooltip(Consumer<class_2561> out) {
        out.accept(class_2561.method_43469("tooltip.simplemachines.entangled_code",
                        digits(), class_2561.method_43471(priv
                                ? "tooltip.simplemachines.entangled_private"
                                : "tooltip.simplemachines.entangled_public"))
                .method_27692(class_124.field_1062));
    }

    /** Something that carries a link. */
    public interface Holder {
        @Nullable
        EntangledLink link();

        void setLink(@Nullable EntangledLink link);
    }
}
