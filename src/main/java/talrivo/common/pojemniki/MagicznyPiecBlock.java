/*
 * Defines a furnace variant that reuses the vanilla furnace behaviour and block entity, and adds
 * its own registry keys, a light level that follows the lit state, a fixed drop and an outline
 * that turns with the block's facing. The static fields are built in textual order: the keys
 * first, then the shape table, then the block, then the item that wraps the finished block. Moving
 * PRZEDMIOT above BLOK would hand the item a null block. zarejestruj must run once during
 * registration, before the block appears in a world.
 */
package talrivo.common.pojemniki;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class MagicznyPiecBlock extends FurnaceBlock {
    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(
        Registries.BLOCK,
        Identifier.fromNamespaceAndPath("talrivo", "magiczny_piec")
    );
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU = ResourceKey.create(
        Registries.ITEM,
        Identifier.fromNamespaceAndPath("talrivo", "magiczny_piec")
    );
    /**
     * The body is a full-width slab 12/16 of a block tall, with a 4x4 column on top from x and z
     * 10 to 14. rotateHorizontal makes one rotated copy for each horizontal direction, so the
     * column turns with the furnace.
     */
    private static final Map<Direction, VoxelShape> KSZTALTY = Shapes.rotateHorizontal(Shapes.or(
        Block.box(0.0, 0.0, 0.0, 16.0, 12.0, 16.0),
        Block.box(10.0, 12.0, 10.0, 14.0, 16.0, 14.0)
    ));
    public static final MagicznyPiecBlock BLOK = new MagicznyPiecBlock(BlockBehaviour.Properties.of()
        .mapColor(MapColor.STONE)
        .strength(3.5f)
        .sound(SoundType.METAL)
        .lightLevel(stan -> stan.getValue(LIT) ? 13 : 0)
        .setId(KLUCZ));
    public static final Item PRZEDMIOT = new BlockItem(BLOK, new Item.Properties()
        .setId(KLUCZ_PRZEDMIOTU)
        .useBlockDescriptionPrefix());

    private MagicznyPiecBlock(BlockBehaviour.Properties właściwości) {
        super(właściwości);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
        // Adds the block to the furnace block entity type's set of valid blocks, so the furnace
        // entity is accepted at this block's position.
        BlockEntityTypes.FURNACE.addValidBlock(BLOK);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // Ignores the state and loot parameters and returns exactly one item of this block, so no
        // loot table decides the drop.
        return List.of(new ItemStack(PRZEDMIOT));
    }

    @Override
    protected VoxelShape getShape(
        BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst
    ) {
        // Looks up the precomputed shape for the block's FACING value, so no shape is built on
        // each call.
        return KSZTALTY.get(stan.getValue(FACING));
    }
}
