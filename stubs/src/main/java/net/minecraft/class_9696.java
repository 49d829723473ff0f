package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SingleStackRecipeInput (intermediary class_9696): one stack, as furnaces use. */
public record class_9696(class_1799 item) implements class_9695 {
    @Override
    public class_1799 method_59984(int slot) {
        if (slot != 0) throw new IllegalArgumentException("No item for index " + slot);
        return item;
    }

    @Override
    public int method_59983() {
        return 1;
    }
}
