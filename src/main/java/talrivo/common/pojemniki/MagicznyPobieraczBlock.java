/*
 * Declares a second block on top of MagicznyLejekBlock, with its own keys, its own item and a
 * hopper block entity registration. It also has a helper that swaps between its item and the
 * MagicznyLejekBlock item. BLOK must be built before PRZEDMIOT, which wraps it. zarejestruj must
 * run before either one is used in a world.
 */
package talrivo.common.pojemniki;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class MagicznyPobieraczBlock extends MagicznyLejekBlock {
    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(
        Registries.BLOCK,
        Identifier.fromNamespaceAndPath("talrivo", "magiczny_pobieracz")
    );
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU = ResourceKey.create(
        Registries.ITEM,
        Identifier.fromNamespaceAndPath("talrivo", "magiczny_pobieracz")
    );
    public static final MagicznyPobieraczBlock BLOK = new MagicznyPobieraczBlock(BlockBehaviour.Properties.of()
        .mapColor(MapColor.STONE)
        .strength(3f, 4.8f)
        .sound(SoundType.METAL)
        .noOcclusion()
        .setId(KLUCZ));
    public static final Item PRZEDMIOT = new MagicznyLejekBlock.Przedmiot(BLOK, new Item.Properties()
        .setId(KLUCZ_PRZEDMIOTU)
        .useBlockDescriptionPrefix());

    private MagicznyPobieraczBlock(BlockBehaviour.Properties właściwości) {
        super(właściwości);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
        // Lets the vanilla hopper block entity type accept this block as its host.
        BlockEntityTypes.HOPPER.addValidBlock(BLOK);
    }

    @Override
    protected Item przedmiotBloku() { return PRZEDMIOT; }

    // Zamienia lejek na pobieracz i odwrotnie; dla innych przedmiotów zwraca null.
    public static Item zamiana(Item przedmiot) {
        // The test compares by reference, which relies on each item being a single static
        // instance. For example, MagicznyLejekBlock.PRZEDMIOT yields this class's PRZEDMIOT, and
        // passing that back yields the lejek item again.
        if (przedmiot == MagicznyLejekBlock.PRZEDMIOT) return PRZEDMIOT;
        if (przedmiot == PRZEDMIOT) return MagicznyLejekBlock.PRZEDMIOT;
        return null;
    }
}
