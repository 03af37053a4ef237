// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.entity.BlockEntityTypes: only what TalriVo calls.
package net.minecraft.world.level.block.entity;

import java.util.Set;

/** The game's own block entity types that our code adds blocks to. */
public final class BlockEntityTypes {
    public static final BlockEntityType<BarrelBlockEntity> BARREL = new BlockEntityType<>((p, s) -> new BarrelBlockEntity(BlockEntityTypes.BARREL, p, s), Set.of());
    public static final BlockEntityType<ChestBlockEntity> HOPPER = new BlockEntityType<>((p, s) -> new ChestBlockEntity(BlockEntityTypes.HOPPER, p, s), Set.of());
    public static final BlockEntityType<ChestBlockEntity> CRAFTER = new BlockEntityType<>((p, s) -> new ChestBlockEntity(BlockEntityTypes.CRAFTER, p, s), Set.of());
    public static final BlockEntityType<ChestBlockEntity> FURNACE = new BlockEntityType<>((p, s) -> new ChestBlockEntity(BlockEntityTypes.FURNACE, p, s), Set.of());

    private BlockEntityTypes() {
    }
}
