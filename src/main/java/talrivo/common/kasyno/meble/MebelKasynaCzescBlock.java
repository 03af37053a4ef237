/*
 * Invisible filler block for the extra cells of a multi-cell casino furniture piece; its state
 * records the furniture kind, its facing and which cell of that kind's cell list it is. From these
 * three values glowny walks back to the main furniture block and checks that it still matches.
 * Every interaction goes through that lookup: using a cell passes the main position to the
 * server-side furniture handler, and breaking or removing a cell clears the main block as well.
 */
package talrivo.common.kasyno.meble;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

public final class MebelKasynaCzescBlock extends Block {

    public static final EnumProperty<Direction> FACING =
            BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<RodzajMebla> RODZAJ =
            EnumProperty.create("rodzaj", RodzajMebla.class);
    /** Indeks kratki w bryle mebla ({@link RodzajMebla#czesc}). */
    public static final IntegerProperty NR =
            IntegerProperty.create("nr", 0, 4);

    /**
     * Package-private; the single instance is built in MebleKasyna's static initialiser with no
     * loot table, so a broken cell drops nothing by itself.
     */
    MebelKasynaCzescBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(RODZAJ, RodzajMebla.AUTOMAT)
                .setValue(NR, 0));
    }

    /** Stan kratki o indeksie {@code nr} mebla {@code rodzaj} zwróconego
     *  w kierunku {@code przod}. */
    static BlockState stan(RodzajMebla rodzaj, Direction przod, int nr) {
        return MebleKasyna.CZESC.defaultBlockState()
                .setValue(FACING, przod)
                .setValue(RODZAJ, rodzaj)
                .setValue(NR, nr);
    }

    @Override
    protected void createBlockStateDefinition(
            StateDefinition.Builder<Block, BlockState> budowniczy) {
        budowniczy.add(FACING, RODZAJ, NR);
    }

    /** Pozycja głównego bloku kratki — tylko gdy główny blok zgadza się
     *  co do rodzaju i kierunku (inaczej: null). */
    private static BlockPos glowny(Level poziom, BlockPos pozycja,
                                   BlockState stan) {
        RodzajMebla r = stan.getValue(RODZAJ);
        int nr = stan.getValue(NR);
        // NR allows 0..4 for every kind, but AUTOMAT and LOTERIA have only one cell, so an
        // out-of-range index returns null here instead of reaching the list lookup in RodzajMebla.
        if (nr >= r.ileCzesci()) {
            return null;
        }
        Direction przod = stan.getValue(FACING);
        // Negates the stored offset relative to the facing: a RULETKA cell facing north with nr 0
        // has offset [-1,0,0], negated to [1,0,0], and right of NORTH is EAST, so the main block
        // is one block east.
        BlockPos g = r.glowny(pozycja, przod, nr);
        BlockState gs = poziom.getBlockState(g);
        // Anything other than a MebelKasynaBlock of the same kind and facing, such as air after
        // the main block is gone, yields null, so a stray cell then acts alone.
        return gs.getBlock() instanceof MebelKasynaBlock m
                && m.rodzaj() == r
                && gs.getValue(MebelKasynaBlock.FACING) == przod ? g : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom,
                                               BlockPos pozycja, Player gracz,
                                               BlockHitResult trafienie) {
        // Only the server forwards the use, but SUCCESS is returned on both sides even when no
        // matching main block is found.
        if (gracz instanceof ServerPlayer serwerowy) {
            BlockPos g = glowny(poziom, pozycja, stan);
            if (g != null) {
                HakiSerwera.mebelKasyna.uzyj(serwerowy, g);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState playerWillDestroy(Level poziom, BlockPos pozycja,
                                        BlockState stan, Player gracz) {
        if (!poziom.isClientSide()) {
            BlockPos g = glowny(poziom, pozycja, stan);
            if (g != null) {
                // Because the cell has no loot, the furniture item is dropped at the main position
                // outside creative mode, and this happens before the main block is cleared.
                if (!gracz.isCreative()) {
                    popResource(poziom, g, new ItemStack(
                            MebleKasyna.PRZEDMIOTY.get(stan.getValue(RODZAJ))));
                }
                // With the main block already air, the later removal of this cell reaches
                // affectNeighborsAfterRemoval, where glowny returns null and nothing more happens.
                poziom.setBlock(g, Blocks.AIR.defaultBlockState(), 35);
            }
        }
        return super.playerWillDestroy(poziom, pozycja, stan, gracz);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState stan,
                                               ServerLevel poziom,
                                               BlockPos pozycja,
                                               boolean tlok) {
        // Runs on any removal of the cell, not only player breaking, so the main block goes too;
        // no item drops on this path.
        BlockPos g = glowny(poziom, pozycja, stan);
        if (g != null) {
            poziom.setBlock(g, Blocks.AIR.defaultBlockState(), 35);
        }
        super.affectNeighborsAfterRemoval(stan, poziom, pozycja, tlok);
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom,
                                  BlockPos pozycja, CollisionContext kontekst) {
        RodzajMebla r = stan.getValue(RODZAJ);
        int nr = stan.getValue(NR);
        // An out-of-range index falls back to a full cube instead of a per-cell shape.
        return nr < r.ileCzesci()
                ? KsztaltMebla.ksztalt(r, nr, stan.getValue(FACING))
                : Shapes.block();
    }

    @Override
    protected RenderShape getRenderShape(BlockState stan) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState stan) {
        return true;
    }

    @Override
    protected BlockState rotate(BlockState stan, Rotation obrot) {
        // Only FACING turns; NR and RODZAJ stay, because cell offsets are read relative to the
        // facing.
        return stan.setValue(FACING, obrot.rotate(stan.getValue(FACING)));
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader poziom, BlockPos pozycja,
                                          BlockState stan, boolean zDanymi) {
        // Picking any cell gives the item for the whole furniture kind.
        return new ItemStack(MebleKasyna.PRZEDMIOTY.get(stan.getValue(RODZAJ)));
    }
}
