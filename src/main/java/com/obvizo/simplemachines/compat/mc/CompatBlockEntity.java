/*
 * Bridges the block entity's tag-based load, save and component overrides to the
 * ValueInput/ValueOutput hooks below. Each final override first runs the superclass method, then
 * wraps the compound and registries in a record and calls the matching hook, which is empty here.
 * Because the overrides are final, subclasses change this behaviour only through those hooks.
 */
package com.obvizo.simplemachines.compat.mc;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Base block entity exposing the ValueInput/ValueOutput + implicit-component
 * API.
 */
public abstract class CompatBlockEntity extends class_2586 implements Removal {
    protected CompatBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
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
        // The method reference components::method_58694 serves as DataComponentGetter.get, so the
        // hook reads components by type.
        applyImplicitComponents(components::method_58694);
    }

    @Override
    public final void method_57569(class_2487 tag) {
        super.method_57569(tag);
        // This ValueOutput carries null registries, so store calls made inside
        // removeComponentsFromTag encode with the plain ops.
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

    /**
     * Left empty here, so Removal.onRemove has no side effect for a subclass that does not
     * override it.
     */
    @Override
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
    }
}
