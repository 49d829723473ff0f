package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2960;

/**
 * Stand-in for Fabric API's ModelLoadingPlugin: runs each time models load (the stand-in BakedModelManager's
 * reload), adding extra models and modifiers before and after baking.
 */
@FunctionalInterface
public interface ModelLoadingPlugin {
    /** Stand-in extra: the registered plugins, in order. */
    List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

    static void register(ModelLoadingPlugin plugin) {
        PLUGINS.add(plugin);
    }

    void onInitializeModelLoader(Context pluginContext);

    interface Context {
        void addModels(Collection<? extends class_2960> ids);

        Event<ModelModifier.BeforeBake> modifyModelBeforeBake();

        Event<ModelModifier.AfterBake> modifyModelAfterBake();
    }
}
