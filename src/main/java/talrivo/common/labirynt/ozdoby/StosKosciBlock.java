/*
 * Declares the bone-pile decoration block and its item. The pile is a low box inset one pixel from
 * each edge and has no collision. Facing, rotation and the need for sturdy ground come from
 * OzdobaBlock. The block and item are registered through OzdobyLochu.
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
 * Stos kości — niska ozdoba bez kolizji.
 */
public final class StosKosciBlock extends OzdobaBlock {

    /**
     * Shares its namespace and path with the item key below, in a different registry.
     */
    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(
            Registries.BLOCK, Identifier.fromNamespaceAndPath("talrivo", "stos_kosci"));

    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU = ResourceKey.create(
            Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", "stos_kosci"));

    /** Niski stos, 5/16 bloku wysokości. */
    private static final VoxelShape STOS = Block.box(1, 0, 1, 15, 5, 15);

    /**
     * Hardness 0.4 means it takes a moment to break, unlike the instantly broken blood pool, and
     * with no loot table breaking it drops nothing.
     */
    public static final StosKosciBlock BLOK = new StosKosciBlock(
            BlockBehaviour.Properties.of().mapColor(MapColor.SAND)
                    .noCollision().noOcclusion().strength(0.4F).noLootTable()
                    .sound(SoundType.BONE_BLOCK).setId(KLUCZ));

    /**
     * Must follow BLOK: if it came first, the item would be built around a null block.
     */
    public static final Item PRZEDMIOT = new BlockItem(BLOK, new Item.Properties().setId(KLUCZ_PRZEDMIOTU).useBlockDescriptionPrefix());

    private StosKosciBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    /** Stan bloku zwróconego w danym kierunku. */
    public static BlockState stan(Direction kierunek) {
        // The shape is the same for every facing, since STOS is centred and square.
        return BLOK.defaultBlockState().setValue(FACING, kierunek);
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter swiat, BlockPos pos, CollisionContext kontekst) {
        // From pixel 1 to 15 in X and Z, a 14-by-14 footprint, 5 pixels high.
        return STOS;
    }
}
