/*
 * Defines a distilling kettle that is two blocks tall and has no menu. The lower half owns the
 * StacjaBlockEntity and its server ticker, and clicks on either half are passed to that entity
 * through dolna. Placement needs free room above and the server hook's consent, and then
 * setPlacedBy adds the upper half and loads any station contents carried by the item. updateShape
 * keeps the two halves together. For the lower half it also looks for a cooler block next to the
 * kettle and turns FACING so the cooler sits clockwise of the front. PRACUJE drives the
 * client-side flame, smoke and crackle, and only the lower half drops an item, which holds the
 * station's contents.
 */
package talrivo.common.browar;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

/**
 * Kocioł destylacyjny: dwublokowy, bez GUI.
 *
 * <p>Dolna połówka trzyma {@link StacjaBlockEntity} i liczy pracę stacji,
 * górna tylko kieruje do niej kliknięcia. Gdy obok stoi chłodnica, kocioł
 * obraca się tak, żeby leżała po stronie {@code FACING.getClockWise()}.
 */
public final class KociolDestylacyjnyBlock
        extends Block implements EntityBlock {

    /**
     * Front of the kettle; the cooler side is always worked out from it.
     */
    public static final EnumProperty<Direction> FACING =
            BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoubleBlockHalf> POLOWA =
            BlockStateProperties.DOUBLE_BLOCK_HALF;
    /** Obok kotła stoi chłodnica. */
    public static final BooleanProperty POLACZONY =
            BooleanProperty.create("polaczony");
    /** Stacja pracuje: widać ogień i parę. */
    public static final BooleanProperty PRACUJE =
            BooleanProperty.create("pracuje");

    // ── Kształty połówek ────────────────────────────────────────────────
    //
    // Dolna połówka: prawie pełny blok.
    private static final VoxelShape DOL =
            Block.box(1, 0, 1, 15, 16, 15);
    // Górna połówka: węższa i niższa.
    private static final VoxelShape GORA =
            Block.box(4, 0, 4, 12, 12, 12);

    /**
     * By default a new state is the lower half, facing north, with no cooler and not working.
     */
    KociolDestylacyjnyBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(POLOWA, DoubleBlockHalf.LOWER)
                .setValue(POLACZONY, false)
                .setValue(PRACUJE, false));
    }

    @Override
    protected void createBlockStateDefinition(
            StateDefinition.Builder<Block, BlockState> budowniczy) {
        // All four properties must be registered here, or setting them in the constructor would
        // throw.
        budowniczy.add(FACING, POLOWA, POLACZONY, PRACUJE);
    }

    // ── Połączenie z chłodnicą ──────────────────────────────────────────

    /** Strona kotła, po której stoi chłodnica, albo null bez połączenia. */
    public static Direction doChlodnicy(BlockState stan) {
        // Example: FACING NORTH with POLACZONY true gives EAST, since NORTH turned clockwise is
        // EAST.
        return stan.getValue(POLACZONY)
                ? stan.getValue(FACING).getClockWise() : null;
    }

    /**
     * Ustawia połączenie z chłodnicą stojącą obok; bez chłodnicy
     * POLACZONY jest false.
     */
    private static BlockState zPolaczeniem(
            BlockState stan, LevelReader poziom, BlockPos pozycja) {
        // Dopóki chłodnica stoi przy dotychczasowym boku, stan zostaje bez zmian.
        Direction dotad = doChlodnicy(stan);
        // Keeping the current side while its cooler still stands stops the kettle from turning
        // toward a second cooler.
        if (dotad != null && poziom.getBlockState(pozycja.relative(dotad))
                .is(Browar.CHLODNICA)) {
            return stan;
        }
        // Sides are checked in the fixed order NORTH, EAST, SOUTH, WEST, and the first cooler
        // found wins. A cooler to the EAST sets FACING to NORTH, because EAST turned
        // counter-clockwise is NORTH.
        for (Direction bok : Direction.Plane.HORIZONTAL) {
            if (poziom.getBlockState(pozycja.relative(bok))
                    .is(Browar.CHLODNICA)) {
                // Obrót tak, żeby getClockWise() frontu wskazywało chłodnicę.
                return stan.setValue(POLACZONY, true)
                        .setValue(FACING, bok.getCounterClockWise());
            }
        }
        // With no cooler nearby, FACING keeps its current value and only the flag is cleared.
        return stan.setValue(POLACZONY, false);
    }

    // ── Postawienie dwóch połówek ───────────────────────────────────────

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        BlockPos pozycja = kontekst.getClickedPos();
        Level poziom = kontekst.getLevel();
        // Górna połówka musi zmieścić się w świecie i mieć wolne miejsce.
        if (pozycja.getY() >= poziom.getMaxY()
                || !poziom.getBlockState(pozycja.above())
                        .canBeReplaced(kontekst)) {
            // Returning null cancels the placement.
            return null;
        }
        // Hak serwera może zabronić stawiania w tym miejscu.
        if (kontekst.getPlayer() instanceof ServerPlayer gracz
                && !HakiSerwera.browarStawianie.wolno(gracz, pozycja, this)) {
            return null;
        }
        // The front faces the placing player, unless a neighbouring cooler makes zPolaczeniem turn
        // it.
        return zPolaczeniem(defaultBlockState().setValue(FACING,
                kontekst.getHorizontalDirection().getOpposite()), poziom,
                pozycja);
    }

    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan,
                            LivingEntity kto, ItemStack stos) {
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        // The upper half is set from the default state with only POLOWA changed, so its other
        // properties stay at their defaults.
        poziom.setBlock(pozycja.above(), defaultBlockState()
                .setValue(POLOWA, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
        // Item-blok niesie zawartość stacji, jak beczka i kadź.
        if (!poziom.isClientSide()
                && poziom.getBlockEntity(pozycja) instanceof StacjaBlockEntity byt) {
            byt.wczytajZawartosc(UrzadzenieItem.zawartosc(stos));
        }
    }

    // ── Kto poległ, ten poległ w komplecie ──────────────────────────────

    @Override
    protected BlockState updateShape(
            BlockState stan, LevelReader poziom, ScheduledTickAccess tiki,
            BlockPos pozycja, Direction strona, BlockPos sasiad,
            BlockState stanSasiada, RandomSource los) {
        // The lower half depends on the block above it and the upper half on the block below it.
        boolean dolna = stan.getValue(POLOWA) == DoubleBlockHalf.LOWER;
        Direction domniemana = dolna ? Direction.UP : Direction.DOWN;
        if (strona == domniemana && !stanSasiada.is(this)) {
            // If the partner half is gone, this half turns to air, so breaking one half removes
            // both.
            return Blocks.AIR.defaultBlockState();
        }
        // Zmiana sąsiada z boku odświeża połączenie z chłodnicą, tylko w dolnej połówce.
        return dolna && strona.getAxis().isHorizontal()
                ? zPolaczeniem(stan, poziom, pozycja) : stan;
    }

    @Override
    public BlockState playerWillDestroy(
            Level poziom, BlockPos pozycja, BlockState stan, Player gracz) {
        // Niszcząc górną połówkę, niszczymy też dolną, bo to ona daje drop.
        if (!poziom.isClientSide()
                && stan.getValue(POLOWA) == DoubleBlockHalf.UPPER
                && poziom.getBlockState(pozycja.below()).is(this)) {
            // The lower half is broken with drops only for players without infinite materials, so
            // creative breaking gives no item.
            poziom.destroyBlock(pozycja.below(), !gracz.hasInfiniteMaterials(), gracz);
        }
        return super.playerWillDestroy(poziom, pozycja, stan, gracz);
    }

    // ── Ogień, sok i wiadra ─────────────────────────────────────────────

    /** Z każdej połówki prowadzi do dolnej, to ona trzyma stan stacji. */
    private static BlockPos dolna(BlockState stan, BlockPos pozycja) {
        return stan.getValue(POLOWA) == DoubleBlockHalf.UPPER
                ? pozycja.below() : pozycja;
    }

    /**
     * Przedmioty, które kocioł przyjmuje: węgiel, węgiel drzewny,
     * przefermentowany nastaw, bimber i wódka.
     */
    private static boolean wsad(ItemStack stos) {
        return stos.is(Items.COAL) || stos.is(Items.CHARCOAL)
                || stos.is(Browar.WIADRO_PRZEFERMENTOWANE)
                || stos.is(Browar.BUTELKA_BIMBRU)
                || stos.is(Browar.BUTELKA_WODKI);
    }

    @Override
    protected InteractionResult useItemOn(
            ItemStack stos, BlockState stan, Level poziom, BlockPos pozycja,
            Player gracz, InteractionHand reka, BlockHitResult trafienie) {
        // Passing with this result lets the click fall through to useWithoutItem.
        if (!wsad(stos)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // On the client side nothing is done, but SUCCESS is still returned so the hand swings.
        if (gracz instanceof ServerPlayer serwerowy
                && poziom.getBlockEntity(dolna(stan, pozycja))
                        instanceof StacjaBlockEntity byt) {
            byt.uzyjPrzedmiotu(serwerowy, reka, stos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState stan, Level poziom, BlockPos pozycja, Player gracz,
            BlockHitResult trafienie) {
        // Ręką tylko sprawdzasz stan stacji.
        if (gracz instanceof ServerPlayer serwerowy
                && poziom.getBlockEntity(dolna(stan, pozycja))
                        instanceof StacjaBlockEntity byt) {
            // Reports the station's state to the player.
            byt.powiedzStan(serwerowy);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void animateTick(
            BlockState stan, Level poziom, BlockPos pozycja, RandomSource los) {
        // Effects play only from the lower half, and only while the station is working.
        if (stan.getValue(POLOWA) != DoubleBlockHalf.LOWER
                || !stan.getValue(PRACUJE)) {
            return;
        }
        Direction przod = stan.getValue(FACING);
        // Puts the flame at the front face. Facing SOUTH, with stepX 0 and stepZ 1, gives x =
        // X+0.5 and z = Z+1.0. The random spread below is multiplied by stepZ on x and by stepX on
        // z, so it runs along the face.
        double x = pozycja.getX() + 0.5 + przod.getStepX() * 0.5;
        double z = pozycja.getZ() + 0.5 + przod.getStepZ() * 0.5;
        // Płomień przy froncie, rozrzucony w poprzek kotła.
        poziom.addParticle(ParticleTypes.FLAME,
                x + (los.nextDouble() - 0.5) * 0.3 * przod.getStepZ(),
                pozycja.getY() + 0.2,
                z + (los.nextDouble() - 0.5) * 0.3 * przod.getStepX(),
                0, 0.01, 0);
        // Smoke appears on roughly one call in three, 1.75 blocks above the lower half, which puts
        // it inside the upper half.
        if (los.nextInt(3) == 0) {
            poziom.addParticle(ParticleTypes.WHITE_SMOKE,
                    pozycja.getX() + 0.5, pozycja.getY() + 1.75,
                    pozycja.getZ() + 0.5, 0, 0.03, 0);
        }
        // Od czasu do czasu trzask ognia.
        if (los.nextInt(12) == 0) {
            poziom.playLocalSound(pozycja, SoundEvents.FIRE_AMBIENT,
                    SoundSource.BLOCKS, 0.6f,
                    0.8f + los.nextFloat() * 0.3f, false);
        }
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level poziom, BlockState stan, BlockEntityType<T> typ) {
        // The ticker exists only on the server and only for the station type; the type check comes
        // before the cast to StacjaBlockEntity.
        return !poziom.isClientSide() && typ == Browar.TYP_STACJI
                ? (l, p, s, byt) -> ((StacjaBlockEntity) byt)
                        .tick((ServerLevel) l, p)
                : null;
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom,
                                  BlockPos pozycja, CollisionContext kontekst) {
        // Each half gets its own shape, DOL or GORA.
        return stan.getValue(POLOWA) == DoubleBlockHalf.LOWER ? DOL : GORA;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected boolean propagatesSkylightDown(BlockState stan) {
        // Sky light passes straight down through both halves.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected BlockState rotate(BlockState stan, Rotation obrot) {
        // Only FACING is rotated. The cooler side turns with it, because that side is worked out
        // from FACING.
        return stan.setValue(FACING, obrot.rotate(stan.getValue(FACING)));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan) {
        // Stan stacji siedzi w dolnej połówce, górna nie ma bytu.
        return stan.getValue(POLOWA) == DoubleBlockHalf.LOWER
                ? new StacjaBlockEntity(pozycja, stan) : null;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState stan,
                                       LootParams.Builder parametry) {
        // Tylko dolna połówka daje drop, razem z zawartością stacji.
        if (stan.getValue(POLOWA) != DoubleBlockHalf.LOWER) {
            // The upper half drops nothing, so each kettle drops at most one item.
            return List.of();
        }
        // The block entity parameter may be absent; in that case null is passed and the item
        // carries no contents.
        BlockEntity byt =
                parametry.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        return List.of(UrzadzenieItem.zZawartoscia(this,
                byt instanceof UrzadzenieBrowaru ub ? ub : null));
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader poziom, BlockPos pozycja,
                                          BlockState stan, boolean zDanymi) {
        // The picked item is always the plain block item, whatever zDanymi is.
        return new ItemStack(asItem());
    }
}
