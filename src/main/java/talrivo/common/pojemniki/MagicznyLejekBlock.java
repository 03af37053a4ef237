/*
 * Defines a hopper block with its own block item and registers both. It adds the block to the
 * vanilla hopper block entity type, so it uses the ordinary hopper entity. Placement permission,
 * what happens after placement, and the dropped item are all handed to HakiSerwera.magicznyLejek.
 * The block entity, when present, goes into the drop, and the stack a player places from goes into
 * the post-placement hook.
 */
package talrivo.common.pojemniki;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import talrivo.common.HakiSerwera;

/**
 * Magiczny lejek: {@link HopperBlock} z własnym przedmiotem. Stawianie, drop
 * i zawartość obsługuje serwer przez {@link HakiSerwera}; blok korzysta
 * z BlockEntity zwykłego lejka.
 */
public class MagicznyLejekBlock extends HopperBlock {

    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("talrivo", "magiczny_lejek"));
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU = ResourceKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "magiczny_lejek"));

    public static final String MAGIA = "talrivo_magia";

    public static final MagicznyLejekBlock BLOK = new MagicznyLejekBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.STONE)
            .strength(3.0F, 4.8F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .setId(KLUCZ));

    /**
     * useBlockDescriptionPrefix gives the item the block's translation key.
     */
    public static final Item PRZEDMIOT = new Przedmiot(BLOK, new Item.Properties()
            .setId(KLUCZ_PRZEDMIOTU)
            .useBlockDescriptionPrefix());

    protected MagicznyLejekBlock(BlockBehaviour.Properties ustawienia) {
        super(ustawienia);
    }

    /**
     * getDrops builds its base drop stack from this method.
     */
    protected Item przedmiotBloku() {
        return PRZEDMIOT;
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
        // The hopper block entity type accepts only blocks listed as valid, so without this the
        // entity created by HopperBlock would not attach here.
        BlockEntityTypes.HOPPER.addValidBlock(BLOK);
    }

    /** Przy zmianie z innego lejka BlockEntity zostaje. */
    protected boolean shouldChangedStateKeepBlockEntity(BlockState stary) {
        // Replacing any HopperBlock state, vanilla or this one, keeps the existing entity and its
        // contents.
        return stary.getBlock() instanceof HopperBlock;
    }

    /** Drop to zawsze przedmiot lejka, uzupełniony przez serwer na podstawie BlockEntity. */
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // No loot table is used; the result is always one stack. The BLOCK_ENTITY parameter may be
        // absent, in which case null goes to the hook together with a fresh stack of this block's
        // item.
        return List.of(HakiSerwera.magicznyLejek.przedmiot(
                parametry.getOptionalParameter(LootContextParams.BLOCK_ENTITY),
                new ItemStack(przedmiotBloku())));
    }

    /** Po postawieniu serwer dostaje stos, z którego postawiono lejek. */
    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos) {
        // super runs first so the normal hopper placement handling is done before the hook. On the
        // client the hook is skipped.
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        if (poziom instanceof ServerLevel serwerowy) {
            HakiSerwera.magicznyLejek.postawiony(serwerowy, pozycja, stos, kto);
        }
    }

    /** Przedmiot lejka; o postawieniu przez gracza decyduje serwer. */
    protected static final class Przedmiot extends BlockItem {

        Przedmiot(Block blok, Item.Properties ustawienia) {
            super(blok, ustawienia);
        }

        @Override
        protected boolean canPlace(BlockPlaceContext kontekst, BlockState stan) {
            // The normal placement checks come first. Only a ServerPlayer is asked about
            // permission; a client player or a null player (no one placing) gets the plain result.
            if (!super.canPlace(kontekst, stan)) {
                return false;
            }
            return !(kontekst.getPlayer() instanceof ServerPlayer gracz)
                    || HakiSerwera.magicznyLejek.wolnoPostawic(gracz, kontekst.getClickedPos(), kontekst.getItemInHand());
        }
    }
}
