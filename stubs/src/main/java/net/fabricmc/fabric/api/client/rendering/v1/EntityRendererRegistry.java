// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry: only what TalriVo calls.
package net.fabricmc.fabric.api.client.rendering.v1;

public final class EntityRendererRegistry {
    private static final java.util.Map<net.minecraft.world.entity.EntityType<?>, net.minecraft.client.renderer.entity.EntityRendererProvider<?>> DOSTAWCY =
            new java.util.LinkedHashMap<>();

    private EntityRendererRegistry() {
    }

    /** Registers the renderer of an entity type; a later registration replaces an earlier one. */
    public static <E extends net.minecraft.world.entity.Entity> void register(net.minecraft.world.entity.EntityType<? extends E> typ,
            net.minecraft.client.renderer.entity.EntityRendererProvider<E> dostawca) {
        DOSTAWCY.put(typ, dostawca);
    }

    /** Host side: the provider registered for the type, or null. */
    @SuppressWarnings("unchecked")
    public static <E extends net.minecraft.world.entity.Entity> net.minecraft.client.renderer.entity.EntityRendererProvider<E> get(
            net.minecraft.world.entity.EntityType<E> typ) {
        return (net.minecraft.client.renderer.entity.EntityRendererProvider<E>) DOSTAWCY.get(typ);
    }

    /** Host side: every registered type, in registration order. */
    public static java.util.Set<net.minecraft.world.entity.EntityType<?>> types() {
        return java.util.Collections.unmodifiableSet(DOSTAWCY.keySet());
    }
}
