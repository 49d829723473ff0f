package net.minecraft;

import com.mojang.serialization.Codec;

/** Stand-in for Minecraft 1.21.1's CraftingRecipeCategory (intermediary class_7710): the recipe book tab of a crafting recipe. */
public enum class_7710 implements class_3542 {
    /** BUILDING */
    field_40248("building"),
    /** REDSTONE */
    field_40249("redstone"),
    /** EQUIPMENT */
    field_40250("equipment"),
    /** MISC */
    field_40251("misc");

    /** CODEC: by name. */
    public static final Codec<class_7710> field_40252 = class_3542.method_28140(class_7710::values);
    /** PACKET_CODEC: by index. */
    public static final class_9139<io.netty.buffer.ByteBuf, class_7710> field_48353 = new class_9139<>() {
        @Override
        public class_7710 decode(io.netty.buffer.ByteBuf buf) {
            return values()[class_9135.readVarInt(buf)];
        }

        @Override
        public void encode(io.netty.buffer.ByteBuf buf, class_7710 value) {
            class_9135.writeVarInt(buf, value.ordinal());
        }
    };

    private final String id;

    class_7710(String id) {
        this.id = id;
    }

    @Override
    public String method_15434() {
        return id;
    }
}
