/*
 * Declares the buy-back block and its block item, both built during class initialisation and put
 * into the game registries by zarejestruj() under keys that share one identifier. The block is a
 * gray metal post narrower and lower than a full cell, so it neither hides neighbouring faces nor
 * fills its cell. Using it on the server hands the player and the clicked position to
 * HakiSerwera.skup.uzyj, while the client side only reports success.
 */
package talrivo.common.skup;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

/**
 * Blok Skupu. Użycie go przez gracza po stronie serwera przekazuje
 * obsługę do skupu serwera.
 */
public final class SkupBlock extends Block {

    public static final ResourceKey<Block> KLUCZ =
            ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("talrivo", "skup"));
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU =
            ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", "skup"));

    /**
     * Declared before PRZEDMIOT because static fields initialise in text order and the item
     * constructor needs the finished block; setId binds the properties to KLUCZ, the same key used
     * in zarejestruj, and noOcclusion keeps neighbouring faces rendered since the post does not
     * fill the cell.
     */
    public static final SkupBlock BLOK = new SkupBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_GRAY)
            .strength(2.0f, 6.0f)
            .sound(SoundType.METAL)
            .noOcclusion()
            .setId(KLUCZ));

    // Słupek 10x14.5x10 na środku bloku.
    private static final VoxelShape KSZTALT = Block.box(3, 0, 3, 13, 14.5, 13);

    /**
     * useBlockDescriptionPrefix makes the item take its display name from the block's translation
     * key instead of its own.
     */
    public static final Item PRZEDMIOT = new BlockItem(BLOK,
            new Item.Properties().setId(KLUCZ_PRZEDMIOTU).useBlockDescriptionPrefix());

    private SkupBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    public static void zarejestruj() {
        // Registers the block before the item, which wraps it; both objects already exist from
        // static initialisation.
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja,
                                  CollisionContext kontekst) {
        // The same box serves every state, and the default collision shape is derived from this
        // shape, so players bump into the post rather than a full cube.
        return KSZTALT;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja,
                                               Player gracz, BlockHitResult trafienie) {
        // Only a server-side player reaches the buy-back logic; on the client the check fails and
        // nothing is called, yet SUCCESS is returned on both sides so the interaction counts as
        // handled.
        if (gracz instanceof ServerPlayer serwerowy) {
            HakiSerwera.skup.uzyj(serwerowy, pozycja);
        }
        return InteractionResult.SUCCESS;
    }
}
