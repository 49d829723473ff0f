package net.minecraft;

import com.mojang.serialization.MapCodec;

/**
 * Stand-in for Minecraft 1.21.1's RecipeSerializer (intermediary class_1865): the map codec that reads a recipe from
 * data and the packet codec that sends it. Initializing this interface registers the vanilla serializers.
 */
public interface class_1865<T extends class_1860<?>> {
    /** SHAPED: minecraft:crafting_shaped */
    class_1865<class_1869> field_9035 = method_17724("crafting_shaped", new Simple<>(class_1869.MAP_CODEC, class_1869.PACKET_CODEC));
    /** SHAPELESS: minecraft:crafting_shapeless */
    class_1865<class_1867> field_9031 = method_17724("crafting_shapeless", new Simple<>(class_1867.MAP_CODEC, class_1867.PACKET_CODEC));
    /** SMELTING: minecraft:smelting */
    class_1865<class_3861> field_9042 = method_17724("smelting",
            new Simple<>(class_1874.mapCodec(class_3861::new, 200), class_1874.packetCodec(class_3861::new)));

    /** codec */
    MapCodec<T> method_53736();

    /** packetCodec */
    class_9139<class_9129, T> method_56104();

    /** register(id, serializer) */
    static <S extends class_1865<T>, T extends class_1860<?>> S method_17724(String id, S serializer) {
        return class_2378.method_10230(class_7923.field_41189, class_2960.method_60656(id), serializer);
    }

    /** A serializer over a given pair of codecs. */
    record Simple<T extends class_1860<?>>(MapCodec<T> codec, class_9139<class_9129, T> packet) implements class_1865<T> {
        @Override
        public MapCodec<T> method_53736() {
            return codec;
        }

        @Override
        public class_9139<class_9129, T> method_56104() {
            return packet;
        }
    }
}
