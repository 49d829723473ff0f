package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.21.1's MultipartUnbakedModel (intermediary class_816): parts applied when the block
 * state matches their condition. One instance serves every state of its block. Stand-in extra: {@code bakes}
 * counts how often it was baked.
 */
public class class_816 implements class_1100 {
    /** One part: its condition, model and the model's rotation. */
    public record Part(Predicate<class_2680> when, class_2960 model, class_3665 settings) {}

    private final List<Part> parts;
    public int bakes;

    public class_816(List<Part> parts) {
        this.parts = List.copyOf(parts);
    }

    @Override
    public Collection<class_2960> method_4755() {
        List<class_2960> out = new ArrayList<>();
        for (Part p : parts) out.add(p.model());
        return out;
    }

    @Override
    public void method_45785(Function<class_2960, class_1100> modelLoader) {
    }

    @Override
    public class_1087 method_4753(class_7775 baker, Function<class_4730, class_1058> textureGetter, class_3665 settings) {
        bakes++;
        List<Predicate<class_2680>> whens = new ArrayList<>();
        List<class_1087> models = new ArrayList<>();
        for (Part p : parts) {
            whens.add(p.when());
            models.add(baker.bake(p.model(), p.settings()));
        }
        return (state, face, random) -> {
            // The game's multipart model gives no quads without a state.
            List<class_777> out = new ArrayList<>();
            if (state == null) return out;
            for (int i = 0; i < models.size(); i++) {
                if (whens.get(i).test(state)) out.addAll(models.get(i).method_4707(state, face, random));
            }
            return out;
        };
    }
}
