/*
 * A brewing barrel with no menu: the block state holds its horizontal front and a stage from 0 to
 * 7. BeczkaBrowaruBlockEntity holds the contents. On the server, clicks with the listed items go
 * to uzyjPrzedmiotu, and empty-hand clicks go to uzyjReki. Any other item falls through to the
 * empty-hand path. Contents travel with the item: setPlacedBy loads them from the stack, and
 * getDrops writes them back into the dropped stack. The server ticks the block entity, while the
 * client only draws particles chosen by the stage.
 */
package talrivo.common.browar;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;
import talrivo.common.karczma.Karczma;

/**
 * Beczka browaru. Nie otwiera okna: obsluguje sie ja bezposrednio przedmiotem albo pusta reka.
 * Postawienie sprawdza {@code HakiSerwera}.
 */
public final class BeczkaBrowaruBlock extends Block implements EntityBlock {

    /** Kierunek przodu beczki (zwrocony do gracza przy stawianiu) i etap beczki (0-7). */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * The stage lives in the block state rather than only in the block entity, so animateTick can
     * choose particles from the state alone.
     */
    public static final IntegerProperty ETAP = IntegerProperty.create("etap", 0, 7);

    /** Prawie pelny blok, zwezony o pol piksela z kazdego boku. */
    private static final VoxelShape KSZTALT = Block.box(0.5, 0, 0.5, 15.5, 16, 15.5);

    BeczkaBrowaruBlock(final BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        // Facing north is only the default; getStateForPlacement always replaces it with the
        // direction toward the player.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ETAP, 0));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> budowniczy) {
        // Both properties must be declared here, or the setValue calls in the constructor would
        // fail for an unknown property.
        budowniczy.add(FACING, ETAP);
    }

    /** Beczka patrzy na gracza. */
    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext kontekst) {
        // The placement hook runs only for a server player, so on the client this check is
        // skipped.
        if (kontekst.getPlayer() instanceof final ServerPlayer gracz
                && !HakiSerwera.browarStawianie.wolno(gracz, kontekst.getClickedPos(), this)) {
            // Returning null cancels the placement.
            return null;
        }
        // The front turns toward the player, so a player looking north places a barrel facing
        // south.
        return defaultBlockState().setValue(FACING, kontekst.getHorizontalDirection().getOpposite());
    }

    /** Zawartosc postawionej beczki wczytywana z przedmiotu. */
    @Override
    public void setPlacedBy(final Level poziom, final BlockPos pozycja, final BlockState stan,
            final LivingEntity kto, final ItemStack stos) {
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        // Only the server loads contents, and only when the block entity already exists at this
        // position.
        if (!poziom.isClientSide()
                && poziom.getBlockEntity(pozycja) instanceof final BeczkaBrowaruBlockEntity byt) {
            byt.wczytajZawartosc(UrzadzenieItem.zawartosc(stos));
        }
    }

    /** Przedmioty obslugiwane przez beczke: wiadra brzeczki, moszczu i zacieru, wiadro, butelka, kufel i znacznik. */
    private static boolean uzywany(final ItemStack stos) {
        // Any item not in this list is not consumed here; useItemOn passes the click on to
        // useWithoutItem.
        return stos.is(Browar.WIADRO_BRZECZKI) || stos.is(Browar.WIADRO_MOSZCZU) || stos.is(Browar.WIADRO_ZACIERU)
                || stos.is(Items.BUCKET) || stos.is(Items.GLASS_BOTTLE)
                || stos.is(Karczma.KUFEL_PRZEDMIOT) || stos.is(Items.NAME_TAG);
    }

    /**
     * Obslugiwany przedmiot trafia do beczki; z kazdym innym klik dziala dalej jak pusta reka.
     */
    @Override
    protected InteractionResult useItemOn(final ItemStack stos, final BlockState stan, final Level poziom,
            final BlockPos pozycja, final Player gracz, final InteractionHand reka,
            final BlockHitResult trafienie) {
        if (!uzywany(stos)) {
            // Lets the game retry the same click as an empty hand, so an unrelated held item still
            // opens the empty-hand action.
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // The change happens only on the server side; the client just reports SUCCESS.
        if (gracz instanceof final ServerPlayer serwerowy
                && poziom.getBlockEntity(pozycja) instanceof final BeczkaBrowaruBlockEntity byt) {
            byt.uzyjPrzedmiotu(serwerowy, reka, stos);
        }
        // SUCCESS is returned even if the block entity is missing, so the click is never passed
        // further.
        return InteractionResult.SUCCESS;
    }

    /** Pusta reka. */
    @Override
    protected InteractionResult useWithoutItem(final BlockState stan, final Level poziom, final BlockPos pozycja,
            final Player gracz, final BlockHitResult trafienie) {
        if (gracz instanceof final ServerPlayer serwerowy
                && poziom.getBlockEntity(pozycja) instanceof final BeczkaBrowaruBlockEntity byt) {
            byt.uzyjReki(serwerowy);
        }
        return InteractionResult.SUCCESS;
    }

    /** Czastki zalezne od etapu: babelki przy etapie 1, kropla z przodu przy etapach 2-6. */
    @Override
    public void animateTick(final BlockState stan, final Level poziom, final BlockPos pozycja, final RandomSource los) {
        // Stage 1 bubbles on every animation tick; stages 2 to 6 drip with a 1-in-8 chance; stages
        // 0 and 7 show nothing.
        final int etap = stan.getValue(ETAP);
        if (etap == 1) {
            // babelki na wierzchu
            poziom.addParticle(ParticleTypes.BUBBLE_POP,
                    pozycja.getX() + 0.42 + los.nextDouble() * 0.16, pozycja.getY() + 1.02,
                    pozycja.getZ() + 0.42 + los.nextDouble() * 0.16, 0, 0.02, 0);
        } else if (etap > 1 && etap < 7 && los.nextInt(8) == 0) {
            // od czasu do czasu kropla z przodu beczki
            final var kierunek = stan.getValue(FACING);
            // The drop sits 0.46 from the centre toward the front, 0.23 up; for FACING east that
            // is x+0.96, z+0.5.
            poziom.addParticle(ParticleTypes.FALLING_HONEY,
                    pozycja.getX() + 0.5 + kierunek.getStepX() * 0.46, pozycja.getY() + 0.23,
                    pozycja.getZ() + 0.5 + kierunek.getStepZ() * 0.46, 0, 0, 0);
        }
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level poziom, final BlockState stan,
            final BlockEntityType<T> typ) {
        // Ticks only on the server and only for the barrel type, which makes the cast to
        // ServerLevel valid.
        return !poziom.isClientSide() && typ == Browar.TYP_BECZKI
                ? (l, p, s, byt) -> ((BeczkaBrowaruBlockEntity) byt).tick((ServerLevel) l, p)
                : null;
    }

    @Override
    protected VoxelShape getShape(final BlockState stan, final BlockGetter poziom,
            final BlockPos pozycja, final CollisionContext kontekst) {
        return KSZTALT;
    }

    @Override
    protected boolean propagatesSkylightDown(final BlockState stan) {
        // Sky light passes through this block.
        return true;
    }

    @Override
    protected BlockState rotate(final BlockState stan, final Rotation obrot) {
        return stan.setValue(FACING, obrot.rotate(stan.getValue(FACING)));
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pozycja, final BlockState stan) {
        return new BeczkaBrowaruBlockEntity(pozycja, stan);
    }

    /** Zniszczona - wypada jako przedmiot z zawartoscia. */
    @Override
    protected List<ItemStack> getDrops(final BlockState stan, final LootParams.Builder parametry) {
        // The block entity parameter may be absent; then null goes to zZawartoscia.
        final var byt = parametry.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        // Always exactly one item, carrying the contents when the block entity is an
        // UrzadzenieBrowaru.
        return List.of(UrzadzenieItem.zZawartoscia(this,
                byt instanceof final UrzadzenieBrowaru urzadzenie ? urzadzenie : null));
    }

    @Override
    protected ItemStack getCloneItemStack(final LevelReader poziom, final BlockPos pozycja,
            final BlockState stan, final boolean zDanymi) {
        // Picking the block gives a plain item without contents, whatever zDanymi says.
        return new ItemStack(asItem());
    }
}
