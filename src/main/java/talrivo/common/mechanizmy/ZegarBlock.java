/*
 * Defines a redstone clock block whose block, item and block-entity type are static singletons,
 * registered under one namespaced path by zarejestruj. The block's POWERED state alone sets the
 * redstone output. Comparator output, neighbour changes and server ticks are handed to the block
 * entity. Clicks without an item and placements go to server hooks. Settings travel from the block
 * entity into the dropped item in getDrops, and back from the item into the new block entity in
 * setPlacedBy.
 */
package talrivo.common.mechanizmy;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

import talrivo.common.HakiSerwera;

/**
 * Blok zegara – źródło sygnału redstone sterowane cyklem {@link CyklZegara},
 * z wyjściem dla komparatora i ustawieniami zapisywanymi w przedmiocie.
 */
public final class ZegarBlock extends Block implements EntityBlock {
    /**
     * The block key, the item key and the block-entity type identifier registered in zarejestruj
     * are all built from the same namespace and path.
     */
    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(
        Registries.BLOCK, Identifier.fromNamespaceAndPath("talrivo", "zegar"));
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU = ResourceKey.create(
        Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", "zegar"));
    /**
     * Uses the vanilla POWERED property, so the saved block state keeps the on/off value that
     * getSignal reads.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /** Najkrótszy i najdłuższy cykl zegara w minutach. */
    public static final int MIN_MINUT = 1;
    public static final int MAKS_MINUT = 120;

    /** Co ile ticków sprawdzane jest wejście zegara. */
    public static final int IMPULS_TIKOW = 20;

    /**
     * BLOK must be declared before PRZEDMIOT and TYP_BYTU, because their static initialisers
     * reference it. Moving it below them would hand them null.
     */
    public static final ZegarBlock BLOK = new ZegarBlock(BlockBehaviour.Properties.of()
        .mapColor(MapColor.STONE).strength(2.0F, 6.0F).sound(SoundType.STONE)
        .setId(KLUCZ));

    public static final Item PRZEDMIOT = new BlockItem(BLOK,
        new Item.Properties().setId(KLUCZ_PRZEDMIOTU).useBlockDescriptionPrefix());

    /**
     * The set of valid blocks holds only BLOK, and getTicker compares types by identity against
     * this instance.
     */
    public static final BlockEntityType<ZegarBlockEntity> TYP_BYTU = new BlockEntityType<>(
        ZegarBlockEntity::new, Set.of(BLOK));

    private ZegarBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        // Placed blocks start unpowered. POWERED is added in createBlockStateDefinition, which is
        // why setValue here is accepted.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    /**
     * Registers the three static objects. All of them already exist, because static initialisation
     * completes before this method can run.
     */
    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("talrivo", "zegar"), TYP_BYTU);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        budowniczy.add(POWERED);
    }

    @Override
    protected boolean isSignalSource(BlockState stan) {
        return true;
    }

    @Override
    protected int getSignal(BlockState stan, BlockGetter poziom, BlockPos pozycja, Direction strona) {
        // The side argument is ignored, so every side gets the same strength: 15 when POWERED,
        // otherwise 0.
        return stan.getValue(POWERED) ? 15 : 0;
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState stan) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState stan, Level poziom, BlockPos pozycja, Direction strona) {
        // A missing block entity, or one of another type, makes comparators read 0.
        return poziom.getBlockEntity(pozycja) instanceof ZegarBlockEntity zegar ? zegar.poziomKomparatora() : 0;
    }

    @Override
    protected void neighborChanged(BlockState stan, Level poziom, BlockPos pozycja, Block blok,
                                   Orientation orientacja, boolean ruch) {
        // The default handling runs first. Then, only on the server, the entity is flagged so its
        // next tick re-reads its input instead of waiting for the periodic check.
        super.neighborChanged(stan, poziom, pozycja, blok, orientacja, ruch);
        if (!poziom.isClientSide()
            && poziom.getBlockEntity(pozycja) instanceof ZegarBlockEntity zegar) {
            zegar.sasiadZmieniony();
        }
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan) {
        return new ZegarBlockEntity(pozycja, stan);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level poziom, BlockState stan,
                                                                  BlockEntityType<T> typ) {
        // Client levels and other block-entity types get no ticker, so the cycle advances only on
        // the server. The cast in the lambda holds because the type was just checked to equal
        // TYP_BYTU.
        if (poziom.isClientSide() || typ != TYP_BYTU) {
            return null;
        }
        return (lvl, pos, st, byt) -> ((ZegarBlockEntity) byt).tik(lvl, pos, st);
    }

    /**
     * Kliknięcie bez przedmiotu przekazuje obsługę do haka serwera.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja,
                                               Player gracz, BlockHitResult trafienie) {
        // On the client the hook is skipped, but SUCCESS is still returned, so the click counts as
        // handled on both sides.
        if (gracz instanceof ServerPlayer serwerowy) {
            HakiSerwera.zegarKlik.uzyj(serwerowy, pozycja);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Upuszcza przedmiot zegara z zapisanymi ustawieniami.
     */
    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // The drop is exactly one clock item, whatever the loot parameters hold. Settings are
        // copied only when the loot context carries a ZegarBlockEntity.
        ItemStack stos = new ItemStack(PRZEDMIOT);
        if (parametry.getOptionalParameter(LootContextParams.BLOCK_ENTITY)
            instanceof ZegarBlockEntity zegar) {
            zegar.doPrzedmiotu(stos);
        }
        return List.of(stos);
    }

    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan,
                            LivingEntity kto, ItemStack stos) {
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        // Settings are loaded and the placement hook runs only on a server level. The hook
        // receives the stack after the entity has already read its settings.
        if (poziom instanceof ServerLevel serwerowy) {
            if (poziom.getBlockEntity(pozycja) instanceof ZegarBlockEntity zegar) {
                zegar.zPrzedmiotu(stos);
            }
            HakiSerwera.zegar.postawiony(serwerowy, pozycja, stos, kto);
        }
    }
}
