/*
 * Gives a container block entity the same bridge from tag-based overrides to
 * ValueInput/ValueOutput hooks. Each final override first runs the superclass method, then wraps
 * the tag in a record for a hook that subclasses override. On removal it also hands the block
 * entity to class_1264.method_5451 at its position, which Removal.onRemove triggers before the
 * block changes on the server.
 */
package com.obvizo.simplemachines.compat.mc;

import net.minecraft.class_1264;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2624;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Base container block entity (drops its contents on removal) behind the
 * ValueInput/ValueOutput + implicit-component API.
 */
public abstract class CompatContainerBlockEntity extends class_2624 implements Removal {
    protected CompatContainerBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    @Override
    protected final void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        loadAdditional(new ValueInput(tag, registries));
    }

    @Override
    protected final void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        saveAdditional(new ValueOutput(tag, registries));
    }

    @Override
    protected final void method_57568(class_9473 components) {
        super.method_57568(components);
        applyImplicitComponents(components::method_58694);
    }

    @Override
    public final void method_57569(class_2487 tag) {
        super.method_57569(tag);
        // Registries are null here, so codec writes in removeComponentsFromTag use the plain ops
        // rather than registry-aware ones.
        removeComponentsFromTag(new ValueOutput(tag, null));
    }

    protected void loadAdditional(ValueInput input) {
    }

    protected void saveAdditional(ValueOutput output) {
    }

    protected void applyImplicitComponents(DataComponentGetter components) {
    }

    public void removeComponentsFromTag(ValueOutput output) {
    }

    @Override
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
        // The null check keeps method_5451 from being given a null field_11863; in that case
        // nothing is dropped.
        if (field_11863 != null) {
            class_1264.method_5451(field_11863, pos, this);
        }
    }
}
