// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.Blocks: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ColorSet;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;

/** The game's own blocks that our code names, registered under minecraft ids. */
public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().air().replaceable().noCollision().noLootTable());
    public static final Block WATER = register("water", new Plyn(BlockBehaviour.Properties.of().replaceable().noCollision().noLootTable(), FluidState.WATER));
    public static final Block LAVA = register("lava", new Plyn(BlockBehaviour.Properties.of().replaceable().noCollision().noLootTable(), FluidState.LAVA));
    /**
     * The game's farmland also dries into dirt at moisture 0 when no crop stands on it, and stays
     * wet in rain; this stub never becomes dirt and ignores rain.
     */
    public static final Block FARMLAND = register("farmland", new Block(wlasciwosci("farmland").randomTicks()) {
        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
            b.add(BlockStateProperties.MOISTURE);
        }

        /** Water within 4 blocks (level with it or one up) wets it fully; without, it dries a step. */
        @Override
        protected void randomTick(BlockState stan, net.minecraft.server.level.ServerLevel poziom, net.minecraft.core.BlockPos pozycja,
                                  net.minecraft.util.RandomSource los) {
            boolean woda = false;
            for (net.minecraft.core.BlockPos p : net.minecraft.core.BlockPos.betweenClosed(pozycja.offset(-4, 0, -4), pozycja.offset(4, 1, 4))) {
                woda |= poziom.getFluidState(p) == FluidState.WATER;
            }
            int wilgoc = stan.getValue(BlockStateProperties.MOISTURE);
            int nowa = woda ? 7 : Math.max(0, wilgoc - 1);
            if (nowa != wilgoc) poziom.setBlock(pozycja, stan.setValue(BlockStateProperties.MOISTURE, nowa), Block.UPDATE_CLIENTS);
        }
    });
    /**
     * Blocks made from bare properties here are plain Block objects, unlike the game, where blocks
     * such as concrete powder, slime, magma, spawner and grass use their own classes with
     * behaviour.
     */
    public static final ColorSet<Block> CONCRETE = new ColorSet<>(k -> register(k.getName() + "_concrete", BlockBehaviour.Properties.of()));
    public static final ColorSet<Block> CONCRETE_POWDER = new ColorSet<>(k -> register(k.getName() + "_concrete_powder", BlockBehaviour.Properties.of()));
    public static final Block BARRIER = register("barrier", BlockBehaviour.Properties.of());
    public static final Block BARREL = register("barrel", new BarrelBlock(wlasciwosci("barrel").strength(2.5f)));
    public static final Block BEDROCK = register("bedrock", BlockBehaviour.Properties.of());
    public static final Block CHEST = register("chest", new ChestBlock(wlasciwosci("chest").strength(2.5f)));
    public static final Block COBWEB = register("cobweb", BlockBehaviour.Properties.of());
    public static final Block CRAFTER = register("crafter", new CrafterBlock(wlasciwosci("crafter").strength(1.5f, 3.5f)));
    public static final Block DEEPSLATE = register("deepslate", BlockBehaviour.Properties.of());
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of());
    public static final Block FLETCHING_TABLE = register("fletching_table", BlockBehaviour.Properties.of());
    public static final Block FURNACE = register("furnace", new FurnaceBlock(wlasciwosci("furnace").strength(3.5f)));
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of());
    public static final Block HAY_BLOCK = register("hay_block", new RotatedPillarBlock(wlasciwosci("hay_block")));
    public static final Block HOPPER = register("hopper", new HopperBlock(wlasciwosci("hopper").strength(3.0f, 4.8f)));
    public static final Block MAGMA_BLOCK = register("magma_block", BlockBehaviour.Properties.of());
    public static final Block MELON = register("melon", BlockBehaviour.Properties.of());
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", BlockBehaviour.Properties.of());
    public static final Block MUD = register("mud", BlockBehaviour.Properties.of());
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(wlasciwosci("oak_log")));
    public static final Block PACKED_ICE = register("packed_ice", BlockBehaviour.Properties.of());
    public static final Block POLISHED_ANDESITE = register("polished_andesite", BlockBehaviour.Properties.of());
    public static final Block POWERED_RAIL = register("powered_rail", new PoweredRailBlock(wlasciwosci("powered_rail").noCollision()));
    public static final Block PUMPKIN = register("pumpkin", BlockBehaviour.Properties.of());
    public static final Block REDSTONE_BLOCK = register("redstone_block", BlockBehaviour.Properties.of());
    public static final Block SLIME_BLOCK = register("slime_block", BlockBehaviour.Properties.of());
    public static final Block SMOOTH_STONE = register("smooth_stone", BlockBehaviour.Properties.of());
    public static final Block SPAWNER = register("spawner", BlockBehaviour.Properties.of());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of());
    public static final Block STONE_BRICKS = register("stone_bricks", BlockBehaviour.Properties.of());

    private Blocks() {
    }

    private static ResourceKey<Block> klucz(String id) {
        return ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(id));
    }

    private static BlockBehaviour.Properties wlasciwosci(String id) {
        return BlockBehaviour.Properties.of().setId(klucz(id));
    }

    private static Block register(String id, BlockBehaviour.Properties w) {
        return register(id, new Block(w.setId(klucz(id))));
    }

    private static Block register(String id, Block blok) {
        return Registry.register(BuiltInRegistries.BLOCK, klucz(id), blok);
    }

    /** A fluid source block. */
    private static final class Plyn extends Block {
        private final FluidState plyn;

        Plyn(BlockBehaviour.Properties w, FluidState plyn) {
            super(w);
            this.plyn = plyn;
        }

        @Override
        protected FluidState getFluidState(BlockState stan) {
            return plyn;
        }
    }
}
