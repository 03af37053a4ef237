/*
 * Condenser block that pairs with the lower half of a horizontally adjacent distillation kettle,
 * storing in its state whether it is connected and turning to face away from the kettle's side.
 * The pairing is recomputed at placement and whenever a horizontal neighbour changes, with an
 * existing pairing kept for as long as its kettle remains. Placement can be vetoed by a server
 * hook. The item's stored contents are loaded into the block entity on placement and packed back
 * into the dropped item when the block breaks. A glass bottle pours from the block entity and an
 * empty hand asks it for its state, both only on the server. While the connected kettle reports it
 * is working, water drips from the front.
 */
package talrivo.common.browar;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

/**
 * Chłodnica stacji destylacji. Łączy się z sąsiednim dolnym blokiem kotła
 * destylacyjnego i obraca się do niego; pustą szklanką nalewa się z niej trunek.
 */
public final class ChlodnicaBlock extends Block implements EntityBlock {

    /**
     * When connected, the kettle sits on the counter-clockwise side of this facing.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty POLACZONA = BooleanProperty.create("polaczona");
    /**
     * Three values, 0 to 2, with 0 in the default state.
     */
    public static final IntegerProperty PLYN = IntegerProperty.create("plyn", 0, 2);

    /**
     * Box in pixels: 1.5 to 14.5 on x, full height, 0 to 15.5 on z; used as both outline and
     * collision shape.
     */
    private static final VoxelShape KSZTALT = Block.box(1.5D, 0.0D, 0.0D, 14.5D, 16.0D, 15.5D);

    ChlodnicaBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                .setValue(POLACZONA, false).setValue(PLYN, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        // Every property set in the constructor's default state must be added here, or setValue
        // would throw.
        budowniczy.add(new Property[]{FACING, POLACZONA, PLYN});
    }

    /**
     * Only the lower half counts, so the upper half of a two-block kettle never triggers a
     * connection.
     */
    private static boolean kociol(BlockState stan) {
        return stan.is(Browar.KOCIOL_DESTYLACYJNY)
                && stan.getValue(KociolDestylacyjnyBlock.POLOWA) == DoubleBlockHalf.LOWER;
    }

    /**
     * If already connected and the kettle is still at FACING counter-clockwise, the state is kept,
     * so a second kettle placed nearby does not steal the pairing. Otherwise the horizontal sides
     * are scanned in north, east, south, west order and the first kettle wins: a kettle to the
     * east gives FACING south, whose counter-clockwise side is east again. With no kettle the
     * facing stays and POLACZONA becomes false.
     */
    private static BlockState zPolaczeniem(BlockState stan, LevelReader poziom, BlockPos pozycja) {
        if (stan.getValue(POLACZONA)
                && kociol(poziom.getBlockState(pozycja.relative(stan.getValue(FACING).getCounterClockWise())))) {
            return stan;
        }
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (kociol(poziom.getBlockState(pozycja.relative(d)))) {
                return stan.setValue(POLACZONA, true).setValue(FACING, d.getClockWise());
            }
        }
        return stan.setValue(POLACZONA, false);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        // Returning null cancels the placement; the hook is only checked for server players, so
        // client-side prediction skips it.
        if (kontekst.getPlayer() instanceof ServerPlayer gracz
                && !HakiSerwera.browarStawianie.wolno(gracz, kontekst.getClickedPos(), this)) {
            return null;
        }
        // The block first faces the placing player, but zPolaczeniem overrides the facing when a
        // kettle is adjacent.
        return zPolaczeniem(defaultBlockState()
                        .setValue(FACING, kontekst.getHorizontalDirection().getOpposite()),
                kontekst.getLevel(), kontekst.getClickedPos());
    }

    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos) {
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        // Contents are loaded only on the server, from data stored on the item stack.
        if (!poziom.isClientSide() && poziom.getBlockEntity(pozycja) instanceof ChlodnicaBlockEntity byt) {
            byt.wczytajZawartosc(UrzadzenieItem.zawartosc(stos));
        }
    }

    @Override
    protected BlockState updateShape(BlockState stan, LevelReader poziom, ScheduledTickAccess tiki,
            BlockPos pozycja, Direction strona, BlockPos sasiad, BlockState stanSasiada, RandomSource los) {
        // Only horizontal neighbours can hold a kettle, so changes above or below keep the state
        // as it is.
        return strona.getAxis().isHorizontal() ? zPolaczeniem(stan, poziom, pozycja) : stan;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stos, BlockState stan, Level poziom, BlockPos pozycja,
            Player gracz, InteractionHand reka, BlockHitResult trafienie) {
        // Any other item falls through to the empty-hand handling, which ends up in
        // useWithoutItem.
        if (!stos.is(Items.GLASS_BOTTLE)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (gracz instanceof ServerPlayer serwerowy
                && poziom.getBlockEntity(pozycja) instanceof ChlodnicaBlockEntity byt) {
            byt.nalej(serwerowy, reka, stos);
        }
        // SUCCESS is returned on both sides, while the pour itself only runs on the server.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja, Player gracz,
            BlockHitResult trafienie) {
        if (gracz instanceof ServerPlayer serwerowy
                && poziom.getBlockEntity(pozycja) instanceof ChlodnicaBlockEntity byt) {
            byt.powiedzStan(serwerowy);
        }
        return InteractionResult.SUCCESS;
    }

    /** Gdy połączony kocioł pracuje, z przodu chłodnicy od czasu do czasu kapie woda. */
    @Override
    public void animateTick(BlockState stan, Level poziom, BlockPos pozycja, RandomSource los) {
        // Roughly one animate tick in four produces a drip, and only while connected.
        if (!stan.getValue(POLACZONA) || los.nextInt(4) != 0) {
            return;
        }
        Direction przod = stan.getValue(FACING);
        // The same counter-clockwise side that zPolaczeniem connects to. With FACING south the
        // drip appears at z + 0.86, that is 0.5 + 0.36.
        BlockState obok = poziom.getBlockState(pozycja.relative(przod.getCounterClockWise()));
        // The block type is checked before reading PRACUJE, since getValue on a block lacking that
        // property would throw.
        if (obok.is(Browar.KOCIOL_DESTYLACYJNY) && obok.getValue(KociolDestylacyjnyBlock.PRACUJE)) {
            poziom.addParticle(ParticleTypes.FALLING_WATER,
                    pozycja.getX() + 0.5D + przod.getStepX() * 0.36D,
                    pozycja.getY() + 0.4D,
                    pozycja.getZ() + 0.5D + przod.getStepZ() * 0.36D, 0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        return KSZTALT;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState stan) {
        // Lets skylight pass through, as with other partial blocks.
        return true;
    }

    @Override
    protected BlockState rotate(BlockState stan, Rotation obrot) {
        return stan.setValue(FACING, obrot.rotate(stan.getValue(FACING)));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan) {
        return new ChlodnicaBlockEntity(pozycja, stan);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // The block entity is optional in loot context; without one, null is passed and the item
        // is built from the block alone.
        BlockEntity byt = parametry.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        return List.of(UrzadzenieItem.zZawartoscia(this,
                byt instanceof UrzadzenieBrowaru urzadzenie ? urzadzenie : null));
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader poziom, BlockPos pozycja, BlockState stan, boolean zDanymi) {
        // Pick-block gives a plain item without stored contents, whatever zDanymi is.
        return new ItemStack(asItem());
    }
}
