// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry: only what TalriVo calls.
package net.fabricmc.fabric.api.object.builder.v1.entity;

public final class FabricDefaultAttributeRegistry {
    private static final java.util.Map<net.minecraft.world.entity.EntityType<?>, net.minecraft.world.entity.ai.attributes.AttributeSupplier> DOMYSLNE = new java.util.HashMap<>();

    private FabricDefaultAttributeRegistry() {
    }

    /** Registers the default attributes of a living entity type; a second registration replaces the first. */
    public static void register(net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.LivingEntity> typ,
                                net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder atrybuty) {
        register(typ, atrybuty.build());
    }

    public static void register(net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.LivingEntity> typ,
                                net.minecraft.world.entity.ai.attributes.AttributeSupplier atrybuty) {
        DOMYSLNE.put(typ, atrybuty);
    }

    /** The registered defaults of the type, or null (host side: read when an entity is made). */
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier get(net.minecraft.world.entity.EntityType<?> typ) {
        return DOMYSLNE.get(typ);
    }
}
