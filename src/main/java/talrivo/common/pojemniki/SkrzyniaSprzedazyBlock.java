/*
 * Declares a block built on BlokSkrzyni that hosts a vanilla barrel block entity, gives the base
 * class its server hook and uses a fixed, slightly inset outline. Static fields are built in
 * order: the keys, the shape, the block, then the item that wraps that block. zarejestruj
 * registers the block and the item and adds the block to the barrel type's valid blocks. It must
 * run before the block is placed.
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
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

public final class SkrzyniaSprzedazyBlock extends BlokSkrzyni {
    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(
        Registries.BLOCK,
        Identifier.fromNamespaceAndPath("talrivo", "skrzynia_sprzedazy")
    );
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU = ResourceKey.create(
        Registries.ITEM,
        Identifier.fromNamespaceAndPath("talrivo", "skrzynia_sprzedazy")
    );
    public static final String ULEPSZENIA = "talrivo_skrzynia";
    /**
     * 14/16 of a block wide on x and z, with a 1/16 margin on each side, and 13/16 tall.
     */
    private static final VoxelShape KSZTALT = Block.box(1, 0, 1, 15, 13, 15);
    public static final SkrzyniaSprzedazyBlock BLOK = new SkrzyniaSprzedazyBlock(BlockBehaviour.Properties.of()
        .mapColor(MapColor.STONE)
        .strength(2.5f, 4.8f)
        .sound(SoundType.METAL)
        .setId(KLUCZ));
    public static final Item PRZEDMIOT = new BlokSkrzyni.Przedmiot(BLOK, new Item.Properties()
        .setId(KLUCZ_PRZEDMIOTU)
        .useBlockDescriptionPrefix());

    private SkrzyniaSprzedazyBlock(BlockBehaviour.Properties właściwości) {
        super(właściwości);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
        // The barrel block entity type must list this block, or it will not accept the entity at
        // this position.
        BlockEntityTypes.BARREL.addValidBlock(BLOK);
    }

    @Override
    protected HakiSerwera.BlokZUlepszeniami hak() { return HakiSerwera.skrzyniaSprzedazy; }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        // The same shape is returned for every state, because the outline does not depend on
        // facing.
        return KSZTALT;
    }
}
