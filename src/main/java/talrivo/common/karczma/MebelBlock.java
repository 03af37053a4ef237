/*
 * Furniture block with a fixed shape, an optional seat height and an optional side it must rest
 * on. A click with no item seats a non-sneaking player through Siedzisko.usiadz, while a block
 * item in hand is passed on so placement can happen. The support side is checked in canSurvive,
 * and updateShape turns the block to air once that support fails. Subclasses make seat angle,
 * shape and support depend on the state by overriding kierunekSiedzenia, ksztalt and
 * podpora(BlockState).
 */
package talrivo.common.karczma;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Bazowy mebel: stały kształt, opcjonalne siedzenie i opcjonalna podpora.
 * Meble z siedzeniem sadzają gracza po kliknięciu; gdy podpora zniknie, mebel znika.
 */
public class MebelBlock extends Block {
    /**
     * Returned by getShape for every state unless ksztalt(BlockState) is overridden.
     */
    private final VoxelShape ksztalt;
    /**
     * Seat height in pixels; any value above zero makes the piece seatable.
     */
    private final double siedzenie;
    private final Direction podpora;

    protected MebelBlock(BlockBehaviour.Properties wlasciwosci, VoxelShape ksztalt,
            double siedzenie, Direction podpora) {
        super(wlasciwosci);
        this.ksztalt = ksztalt;
        this.siedzenie = siedzenie;
        // Null means the block needs no support.
        this.podpora = podpora;
    }

    /** true = mebel ma siedzenie. */
    public boolean doSiedzenia() {
        return siedzenie > 0;
    }

    /** Czy mebel reaguje na użycie: zwykły mebel tylko wtedy, gdy ma siedzenie. */
    public boolean uzywalny() {
        return doSiedzenia();
    }

    /** Strona, z której mebel potrzebuje podpory; null = żadna. */
    protected Direction podpora(BlockState stan) {
        return podpora;
    }

    /** Kąt siedzenia; domyślnie NaN. */
    protected float kierunekSiedzenia(BlockState stan) {
        // Subclasses return an angle here; the value goes unchanged into Siedzisko.usiadz.
        return Float.NaN;
    }

    protected VoxelShape ksztalt(BlockState stan) {
        return ksztalt;
    }

    /** Z blokiem w ręce klik nie sadza, tylko przepuszcza stawianie bloku. */
    @Override
    protected InteractionResult useItemOn(ItemStack stos, BlockState stan, Level poziom, BlockPos pozycja,
            Player gracz, InteractionHand reka, BlockHitResult trafienie) {
        // Only seatable furniture passes here, so a block can be placed against a seat instead of
        // sitting down. Other furniture keeps the default handling.
        if (doSiedzenia() && stos.getItem() instanceof BlockItem) {
            return InteractionResult.PASS;
        }
        return super.useItemOn(stos, stan, poziom, pozycja, gracz, reka, trafienie);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja, Player gracz,
            BlockHitResult trafienie) {
        // Sneaking skips seating and falls back to the default handling.
        if (doSiedzenia() && !gracz.isSecondaryUseActive()) {
            // Seating happens only on the server, but both sides return SUCCESS so the client's
            // result matches the server's.
            if (gracz instanceof ServerPlayer serwerowy && poziom instanceof ServerLevel serwerowyPoziom) {
                // Pixels are converted to a fraction of a block, e.g. a seat at 8.0 gives 0.5.
                Siedzisko.usiadz(serwerowy, serwerowyPoziom, pozycja, siedzenie / 16.0, kierunekSiedzenia(stan));
            }
            return InteractionResult.SUCCESS;
        }
        return super.useWithoutItem(stan, poziom, pozycja, gracz, trafienie);
    }

    @Override
    protected boolean canSurvive(BlockState stan, LevelReader poziom, BlockPos pozycja) {
        Direction strona = podpora(stan);
        // Checks the centre of the neighbour's face that points back at this block; with podpora
        // UP, the bottom face of the block above must give centre support.
        return strona == null || canSupportCenter(poziom, pozycja.relative(strona), strona.getOpposite());
    }

    @Override
    protected BlockState updateShape(BlockState stan, LevelReader poziom, ScheduledTickAccess tiki, BlockPos pozycja,
            Direction kierunek, BlockPos sasiadPoz, BlockState sasiad, RandomSource los) {
        // Only an update coming from the support side can remove the block; changes on other sides
        // go to the default handling.
        if (kierunek == podpora(stan) && !stan.canSurvive(poziom, pozycja)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(stan, poziom, tiki, pozycja, kierunek, sasiadPoz, sasiad, los);
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        return ksztalt(stan);
    }

    /** Światło nieba przechodzi przez mebel. */
    @Override
    protected boolean propagatesSkylightDown(BlockState stan) {
        // Skylight is not blocked, whatever the shape.
        return true;
    }

    /** Zawsze wypada sam mebel. */
    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // Ignores loot tables: one item of this block, whatever the tool or state.
        return List.of(new ItemStack(asItem()));
    }
}
