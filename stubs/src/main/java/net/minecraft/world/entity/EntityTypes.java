// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.EntityTypes: only what TalriVo calls.
package net.minecraft.world.entity;

public final class EntityTypes {
    /**
     * Every type here is built with a null key. So key() is null, and the type's name and toString
     * fall back to entity even after bootstrap registers it, unlike the game's types, which carry
     * their resource key.
     */
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = EntityType.Builder.<LightningBolt>of(LightningBolt::new, MobCategory.MISC)
            .sized(0.0f, 0.0f).build(null);

    public static final EntityType<Display.ItemDisplay> ITEM_DISPLAY = EntityType.Builder.<Display.ItemDisplay>of(Display.ItemDisplay::new, MobCategory.MISC)
            .sized(0.0f, 0.0f).build(null);
    public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = EntityType.Builder.<Display.BlockDisplay>of(Display.BlockDisplay::new, MobCategory.MISC)
            .sized(0.0f, 0.0f).build(null);
    public static final EntityType<Marker> MARKER = EntityType.Builder.<Marker>of(Marker::new, MobCategory.MISC)
            .sized(0.0f, 0.0f).build(null);

    public static final EntityType<net.minecraft.world.entity.decoration.ArmorStand> ARMOR_STAND = EntityType.Builder
            .<net.minecraft.world.entity.decoration.ArmorStand>of(net.minecraft.world.entity.decoration.ArmorStand::new, MobCategory.MISC)
            .sized(0.5f, 1.975f).build(null);

    public static final EntityType<net.minecraft.world.entity.npc.villager.Villager> VILLAGER = EntityType.Builder
            .<net.minecraft.world.entity.npc.villager.Villager>of(net.minecraft.world.entity.npc.villager.Villager::new, MobCategory.MISC)
            .sized(0.6f, 1.95f).build(null);

    private EntityTypes() {
    }

    /** As the game's bootstrap does: its own entity types are in the registry under their ids. */
    public static void bootstrap() {
        rejestruj("lightning_bolt", LIGHTNING_BOLT);
        rejestruj("item_display", ITEM_DISPLAY);
        rejestruj("block_display", BLOCK_DISPLAY);
        rejestruj("marker", MARKER);
        rejestruj("armor_stand", ARMOR_STAND);
        rejestruj("villager", VILLAGER);
        rejestruj("player", net.minecraft.world.entity.player.Player.TYP);
    }

    private static void rejestruj(String id, EntityType<?> typ) {
        net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE,
                net.minecraft.resources.Identifier.withDefaultNamespace(id), typ);
    }
}
