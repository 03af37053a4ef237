// Plain stand-in for the loader API's net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback: adds layers to each living-entity renderer made.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;

@FunctionalInterface
public interface LivingEntityRenderLayerRegistrationCallback {
    Event<LivingEntityRenderLayerRegistrationCallback> EVENT = Event.create(listeners -> (type, renderer, helper, context) -> {
        for (LivingEntityRenderLayerRegistrationCallback l : listeners) {
            l.registerRenderLayers(type, renderer, helper, context);
        }
    });

    void registerRenderLayers(EntityType<?> entityType, LivingEntityRenderer<?, ?, ?> entityRenderer,
                              RegistrationHelper registrationHelper, EntityRendererProvider.Context context);

    /** Adds a layer to the renderer being made. */
    @FunctionalInterface
    interface RegistrationHelper {
        void register(RenderLayer<?, ?> layer);
    }
}
