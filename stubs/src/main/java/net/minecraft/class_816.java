package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft 1.21.1's MultipartUnbakedModel (intermediary class_816): parts applied when the block
 * state matches their condition. One instance serves every state of its block. Stand-in extra: {@code bakes}
 * counts how often it was baked.
 */
public class class_816 implements class_1100 {
    /** stateFactory: the states of the block whose file this is. */
    private final class_2689<class_2248, class_2680> field_4329;
    private final List<class_819> components;
    public int bakes;

    public class_816(class_2689<class_2248, class_2680> stateFactory, List<class_819> components) {
        this.field_4329 = stateFactory;
        this.components = List.copyOf(components);
    }

    /** Stand-in extra: the parts as read from the file. */
    public List<class_819> components() {
        return components;
    }

    @Override
    public Collection<class_2960> method_4755() {
        List<class_2960> out = new ArrayList<>();
        for (class_819 c : components) out.add(c.model);
        return out;
    }

    /** Each part's model, given by {@code modelLoader}, resolves its own parents. */
    @Override
    public void method_45785(Function<class_2960, class_1100> modelLoader) {
        for (class_2960 id : method_4755()) modelLoader.apply(id).method_45785(modelLoader);
    }

    @Override
    public class_1087 method_4753(class_7775 baker, Function<class_4730, class_1058> textureGetter, class_3665 settings) {
        bakes++;
        List<Predicate<class_2680>> whens = new ArrayList<>();
        List<class_1087> models = new ArrayList<>();
        for (class_819 c : components) {
            whens.add(c.method_3530(field_4329));
            models.add(baker.bake(c.model, c.settings));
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
