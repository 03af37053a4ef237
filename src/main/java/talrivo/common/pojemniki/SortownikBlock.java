/*
 * Follows the same pattern as SkrzyniaSprzedazyBlock: a BlokSkrzyni block backed by the vanilla
 * barrel block entity, with its own keys, item, server hook and outline. Static fields are built
 * in textual order, so the block exists before the item that wraps it. zarejestruj registers both
 * and must run before the block is used in a world.
 */
package talrivo.common.pojemniki;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

public final class SortownikBlock extends BlokSkrzyni {
    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(
        Registries.BLOCK,
        Identifier.fromNamespaceAndPath("talrivo", "sortownik")
    );
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU = ResourceKey.create(
        Registries.ITEM,
        Identifier.fromNamespaceAndPath("talrivo", "sortownik")
    );
    public static final String ULEPSZENIA = "talrivo_sortownik";
    /**
     * Three stacked parts reach full block height. At the bottom is a full 16x2x16 base plate,
     * then a 14x10x14 body from y 2 to 12 inset by 1/16 on each side, then a centred 6x4x6 top
     * from y 12 to 16.
     */
    private static final VoxelShape KSZTALT = Shapes.or(
        Block.box(0, 0, 0, 16, 2, 16), Block.box(1, 2, 1, 15, 12, 15), Block.box(5, 12, 5, 11, 16, 11)
    );
    public static final SortownikBlock BLOK = new SortownikBlock(BlockBehaviour.Properties.of()
        .mapColor(MapColor.STONE)
        .strength(2.5f, 4.8f)
        .sound(SoundType.METAL)
        .setId(KLUCZ));
    public static final Item PRZEDMIOT = new BlokSkrzyni.Przedmiot(BLOK, new Item.Properties()
        .setId(KLUCZ_PRZEDMIOTU)
        .useBlockDescriptionPrefix());

    private SortownikBlock(BlockBehaviour.Properties właściwości) {
        super(właściwości);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
        // Shares the barrel block entity type with SkrzyniaSprzedazyBlock, so each block needs its
        // own addValidBlock call.
        BlockEntityTypes.BARREL.addValidBlock(BLOK);
    }

    @Override
    protected HakiSerwera.BlokZUlepszeniami hak() { return HakiSerwera.sortownik; }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        // The combined shape is built once and returned unchanged for every state and position.
        return KSZTALT;
    }
}
