/*
 * Declares the blood-pool decoration block and its item. The pool is a flat slab on the floor, and
 * players walk over it because the block has no collision. Facing, rotation, mirroring and the
 * need for sturdy ground all come from OzdobaBlock. OzdobyLochu registers this block and its item
 * under their keys.
 */
package talrivo.common.labirynt.ozdoby;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Kałuża krwi — płaska ozdoba bez kolizji, którą gracz przejdzie bez przeszkód.
 */
public final class KrewBlock extends OzdobaBlock {

    /**
     * The block and its item use the same namespace and path, in separate registries.
     */
    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(
            Registries.BLOCK, Identifier.fromNamespaceAndPath("talrivo", "krew"));

    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU = ResourceKey.create(
            Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", "krew"));

    /** Płaska plama grubości 1/16 bloku. */
    private static final VoxelShape PLAMA = Block.box(0, 0, 0, 16, 1, 16);

    /** Niszczona od razu, bez łupu; nie blokuje przejścia. */
    public static final KrewBlock BLOK = new KrewBlock(
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_RED)
                    .noCollision().noOcclusion().instabreak().noLootTable()
                    .sound(SoundType.SLIME_BLOCK).setId(KLUCZ));

    /**
     * Declared after BLOK so that BLOK is already built when the item is created;
     * useBlockDescriptionPrefix makes the item use the block's description key.
     */
    public static final Item PRZEDMIOT = new BlockItem(BLOK, new Item.Properties().setId(KLUCZ_PRZEDMIOTU).useBlockDescriptionPrefix());

    private KrewBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    /** Stan bloku zwróconego w danym kierunku. */
    public static BlockState stan(Direction kierunek) {
        // FACING changes the state only: the slab covers the whole footprint, so every direction
        // gives the same shape.
        return BLOK.defaultBlockState().setValue(FACING, kierunek);
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter swiat, BlockPos pos, CollisionContext kontekst) {
        // Outline only: the noCollision property leaves movement unblocked despite this 1/16-high
        // box.
        return PLAMA;
    }
}
