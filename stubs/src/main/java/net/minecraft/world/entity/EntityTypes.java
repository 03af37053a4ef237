// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.EntityTypes: only what TalriVo calls.
package net.minecraft.world.entity;

public final class EntityTypes {
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = EntityType.Builder.<LightningBolt>of(LightningBolt::new, MobCategory.MISC)
            .sized(0.0f, 0.0f).build(null);

    public static final EntityType<Display.ItemDisplay> ITEM_DISPLAY = EntityType.Builder.<Display.ItemDisplay>of(Display.ItemDisplay::new, MobCategory.MISC)
            .sized(0.0f, 0.0f).build(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE,
                    net.minecraft.resources.Identifier.withDefaultNamespace("item_display")));
    public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = EntityType.Builder.<Display.BlockDisplay>of(Display.BlockDisplay::new, MobCategory.MISC)
            .sized(0.0f, 0.0f).build(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE,
                    net.minecraft.resources.Identifier.withDefaultNamespace("block_display")));
    public static final EntityType<Marker> MARKER = EntityType.Builder.<Marker>of(Marker::new, MobCategory.MISC)
            .sized(0.0f, 0.0f).build(null);

    public static final EntityType<net.minecraft.world.entity.decoration.ArmorStand> ARMOR_STAND = EntityType.Builder
            .<net.minecraft.world.entity.decoration.ArmorStand>of(net.minecraft.world.entity.decoration.ArmorStand::new, MobCategory.MISC)
            .sized(0.5f, 1.975f).build(null);

    private EntityTypes() {
    }
}
