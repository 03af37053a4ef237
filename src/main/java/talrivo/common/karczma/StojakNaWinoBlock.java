/*
 * Block side of a wine rack that stores its bottle count in the ILE state property and hands every
 * real change to StojakNaWinoBlockEntity. A click holding a wine bottle goes to wloz; an
 * empty-hand click goes to wyjmij, or to powiedzStan while secondary use (sneaking) is active. The
 * entity is only called for a ServerPlayer, so the client just reports success while the server
 * does the work and syncs ILE back.
 */
package talrivo.common.karczma;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import talrivo.common.browar.Browar;

/**
 * Stojak na butelki wina, w którym wino dojrzewa dalej. PPM z butelką wkłada ją,
 * PPM bez przedmiotu wyjmuje ostatnią, a z kucaniem pokazuje stan stojaka.
 */
public final class StojakNaWinoBlock extends KierunkowyMebelBlock implements EntityBlock {
    /** Liczba butelek w stojaku (0-9). */
    public static final IntegerProperty ILE = IntegerProperty.create("ile", 0, 9);

    StojakNaWinoBlock(BlockBehaviour.Properties wlasciwosci) {
        // Outline in pixel units: 0.5 to 15.5 across x, full height, and 2 to 15 along z, so it is
        // narrower than a full block at the edges.
        super(wlasciwosci, Block.box(0.5, 0, 2, 15.5, 16, 15), 0.0);
        // A new rack starts at ILE 0, which matches a block entity with an empty bottle list.
        registerDefaultState(defaultBlockState().setValue(ILE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        // The parent's properties are added first, so ILE joins them rather than replacing them.
        super.createBlockStateDefinition(budowniczy);
        budowniczy.add(ILE);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stos, BlockState stan, Level poziom,
                                          BlockPos pozycja, Player gracz, InteractionHand reka,
                                          BlockHitResult trafienie) {
        // TRY_WITH_EMPTY_HAND makes the game fall through to useWithoutItem, so a click with an
        // empty hand still takes a bottle out.
        if (stos.isEmpty()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // Any item other than a wine bottle returns PASS, so that item's own use can run instead.
        if (!stos.is(Browar.BUTELKA_WINA)) return InteractionResult.PASS;
        // SUCCESS is returned on both sides even when there is no matching block entity, so the
        // click is consumed and goes no further.
        if (gracz instanceof ServerPlayer serwerowy
                && poziom.getBlockEntity(pozycja) instanceof StojakNaWinoBlockEntity byt) {
            byt.wloz(serwerowy, stos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja,
                                               Player gracz, BlockHitResult trafienie) {
        if (gracz instanceof ServerPlayer serwerowy
                && poziom.getBlockEntity(pozycja) instanceof StojakNaWinoBlockEntity byt) {
            // Secondary use only reports the count and leaves the stored bottles unchanged.
            if (serwerowy.isSecondaryUseActive()) byt.powiedzStan(serwerowy);
            else byt.wyjmij(serwerowy);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan) {
        return new StojakNaWinoBlockEntity(pozycja, stan);
    }
}
