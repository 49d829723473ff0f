package net.minecraft;

import org.jspecify.annotations.Nullable;

import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's CrafterBlock (intermediary class_8886): only its recipe lookup is used,
 * the first crafting recipe of the world's recipe manager that matches the input.
 */
public class class_8886 extends class_2237 {
    public class_8886(class_4970.class_2251 settings) {
        super(settings);
    }

    public static Optional<class_8786<class_3955>> method_54475(class_1937 world, class_9694 input) {
        for (class_8786<class_3955> entry : world.method_8433().method_30027(class_3956.field_17545))
            if (entry.comp_1933().method_8115(input, world)) return Optional.of(entry);
        return Optional.empty();
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        return null;
    }
}
