// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.entity.BlockEntityTypes: only what TalriVo calls.
package net.minecraft.world.level.block.entity;

import java.util.Set;

/** The game's own block entity types that our code adds blocks to. */
public final class BlockEntityTypes {
    /**
     * Each type starts with no valid blocks; the game's matching types list the game's own blocks.
     */
    public static final BlockEntityType<BarrelBlockEntity> BARREL = new BlockEntityType<>((p, s) -> new BarrelBlockEntity(BlockEntityTypes.BARREL, p, s), Set.of());
    public static final BlockEntityType<ChestBlockEntity> CHEST = new BlockEntityType<>((p, s) -> new ChestBlockEntity(BlockEntityTypes.CHEST, p, s), Set.of());
    public static final BlockEntityType<HopperBlockEntity> HOPPER = new BlockEntityType<>(HopperBlockEntity::new, Set.of());
    public static final BlockEntityType<CrafterBlockEntity> CRAFTER = new BlockEntityType<>(CrafterBlockEntity::new, Set.of());
    public static final BlockEntityType<FurnaceBlockEntity> FURNACE = new BlockEntityType<>(FurnaceBlockEntity::new, Set.of());

    private BlockEntityTypes() {
    }
}
