package net.neoforged.neoforge.client.event;

import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_5614;
import net.minecraft.class_5616;
import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's EntityRenderersEvent (mod bus); RegisterRenderers gives block entity types their renderers. */
public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends class_2586> void registerBlockEntityRenderer(class_2591<? extends T> type, class_5614<T> provider) {
            class_5616.method_32144(type, provider);
        }
    }
}
