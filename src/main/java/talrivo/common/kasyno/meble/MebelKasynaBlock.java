/*
 * The core block of a casino furniture piece that spans several cells. Placement checks every cell
 * position given by RodzajMebla.pozycjaCzesci and asks HakiSerwera.mebleKasynaWolno for
 * permission. setPlacedBy then fills those cells with MebelKasynaCzescBlock states. Removal goes
 * through usunCzesci, both from playerWillDestroy and from affectNeighborsAfterRemoval.
 * Right-clicks go to HakiSerwera.mebelKasyna, and block events are forwarded to
 * MebelKasynaBlockEntity.
 */
package talrivo.common.kasyno.meble;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

/**
 * Korpus mebla kasyna. Postawienie stawia wszystkie kratki, zniszczenie
 * usuwa je razem z korpusem.
 */
public final class MebelKasynaBlock extends Block implements EntityBlock {

    /**
     * Only horizontal directions are allowed, and every cell position and shape is derived from
     * this value.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Fixed per block instance. Placement, cell removal and the shape lookup all depend on it.
     */
    private final RodzajMebla rodzaj;

    MebelKasynaBlock(RodzajMebla rodzaj, BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        this.rodzaj = rodzaj;
        // NORTH is the orientation in which KsztaltMebla uses its boxes without rotation.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    public RodzajMebla rodzaj() {
        return rodzaj;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        budowniczy.add(FACING);
    }

    /**
     * Sprawdza <em>wszystkie</em> kratki, zanim stanie pierwsza, a potem
     * pozwolenie gracza.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        // The opposite of the player's look direction, so the front faces whoever places the
        // piece.
        Direction przod = kontekst.getHorizontalDirection().getOpposite();
        Level poziom = kontekst.getLevel();
        BlockPos pozycja = kontekst.getClickedPos();
        // Every cell is checked before anything is placed, so returning null cancels placement and
        // leaves the world untouched.
        for (int i = 0; i < rodzaj.ileCzesci(); i++) {
            BlockPos p = rodzaj.pozycjaCzesci(pozycja, przod, i);
            if (!poziom.isInsideBuildHeight(p)
                    || !poziom.getWorldBorder().isWithinBounds(p)
                    || !poziom.getBlockState(p).canBeReplaced(kontekst)) {
                return null;
            }
        }
        // Permission is asked only after the geometry passes, and only for a ServerPlayer. On the
        // client the hook is not consulted.
        if (kontekst.getPlayer() instanceof ServerPlayer gracz
                && !HakiSerwera.mebleKasynaWolno.test(gracz)) {
            return null;
        }
        return defaultBlockState().setValue(FACING, przod);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos) {
        super.setPlacedBy(level, pozycja, stan, kto, stos);
        // Cells are set only on the server.
        if (level.isClientSide()) return;
        Direction przod = stan.getValue(FACING);
        for (int i = 0; i < rodzaj.ileCzesci(); i++) {
            // The expected state for each index i comes from MebelKasynaCzescBlock.stan.
            // usunCzesci later compares against that same state.
            level.setBlock(rodzaj.pozycjaCzesci(pozycja, przod, i), MebelKasynaCzescBlock.stan(rodzaj, przod, i), Block.UPDATE_ALL);
        }
    }

    /** Zniszczenie przez gracza zabiera kratki; {@link #affectNeighborsAfterRemoval} łapie pozostałe przypadki. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pozycja, BlockState stan, Player gracz) {
        // Nothing is removed on the client. super still runs on both sides.
        if (!level.isClientSide()) {
            usunCzesci(level, pozycja, stan);
            // Clearing a cell also clears the core with drops off, so the game's own removal then
            // finds air and drops nothing: the item is given here instead.
            if (!gracz.isCreative() && !level.getBlockState(pozycja).is(this)) {
                popResource(level, pozycja, new ItemStack(asItem()));
            }
        }
        return super.playerWillDestroy(level, pozycja, stan, gracz);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState stan, ServerLevel level, BlockPos pozycja, boolean tlok) {
        // After a player break this runs a second time. The cells are already air by then, so the
        // state check skips them.
        usunCzesci(level, pozycja, stan);
        super.affectNeighborsAfterRemoval(stan, level, pozycja, tlok);
    }

    /**
     * Gasi tylko te kratki, które wciąż należą do TEGO mebla, bez dropu.
     */
    private void usunCzesci(Level level, BlockPos pozycja, BlockState stan) {
        Direction przod = stan.getValue(FACING);
        for (int i = 0; i < rodzaj.ileCzesci(); i++) {
            BlockPos p = rodzaj.pozycjaCzesci(pozycja, przod, i);
            // The expected state is rebuilt from the kind, the facing and the index. Any block
            // that replaced a cell, or a cell of another piece, does not match and is left alone.
            if (level.getBlockState(p).equals(MebelKasynaCzescBlock.stan(rodzaj, przod, i))) {
                level.setBlock(p, Blocks.AIR.defaultBlockState(), 35);
            }
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level level, BlockPos pozycja, Player gracz, BlockHitResult trafienie) {
        // Only the server calls the hook. The client still reports SUCCESS.
        if (gracz instanceof ServerPlayer serwerowy) {
            HakiSerwera.mebelKasyna.uzyj(serwerowy, pozycja);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter odczyt, BlockPos pozycja, CollisionContext kontekst) {
        // Index -1 selects the core's own box. KsztaltMebla caches one shape per kind, part and
        // facing.
        return KsztaltMebla.ksztalt(rodzaj, -1, stan.getValue(FACING));
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState stan) {
        // Returning true lets skylight pass through the core instead of being blocked by it.
        return true;
    }

    @Override
    protected BlockState rotate(BlockState stan, Rotation obrot) {
        // Only FACING changes. For example, CLOCKWISE_90 turns NORTH into EAST.
        return stan.setValue(FACING, obrot.rotate(stan.getValue(FACING)));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan) {
        return new MebelKasynaBlockEntity(pozycja, stan);
    }

    @Override
    protected boolean triggerEvent(BlockState stan, Level level, BlockPos pozycja, int rodzajRuchu, int parametr) {
        BlockEntity byt = level.getBlockEntity(pozycja);
        // With no block entity the event returns false. Otherwise the entity decides, and in
        // MebelKasynaBlockEntity it returns true.
        return byt != null && byt.triggerEvent(rodzajRuchu, parametr);
    }

    /** Jeden przedmiot za cały mebel. */
    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // The loot parameters are ignored, so the drop is always one item whatever the tool or
        // context.
        return List.of(new ItemStack(asItem()));
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader odczyt, BlockPos pozycja, BlockState stan, boolean zDanymi) {
        // Pick-block gives a plain item without data, whatever zDanymi says.
        return new ItemStack(asItem());
    }
}
