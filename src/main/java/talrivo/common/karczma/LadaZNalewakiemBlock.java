/*
 * Directional furniture block whose block entity is a LadaBlockEntity. Clicking with an empty mug
 * fills it from the counter's bottles on the server. A tray or a full mug passes through, so the
 * item's own use runs. Other items get the parent behaviour, and an empty hand opens the
 * container.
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
import net.minecraft.world.phys.BlockHitResult;

/**
 * Lada z nalewakiem: pusty kufel nalewa piwo z zawartości lady, pusta ręka otwiera jej pojemnik.
 */
public final class LadaZNalewakiemBlock extends KierunkowyMebelBlock implements EntityBlock {
    LadaZNalewakiemBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci, Block.box(0, 0, 0.8, 16, 16, 16), 0);
    }

    /**
     * Pusty kufel napełnia z lady; tacka i pełny kufel są przepuszczane, reszta działa zwyczajnie.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stos, BlockState stan, Level poziom, BlockPos pozycja, Player gracz, InteractionHand reka, BlockHitResult trafienie) {
        // PASS lets the item's useOn run. For a full mug that is KufelPiwaItem.useOn, which places
        // the mug on the counter.
        if (stos.getItem() instanceof TackaItem || stos.is(Karczma.KUFEL_PIWA))
            return InteractionResult.PASS;
        // Any other item keeps the parent block's handling.
        if (!stos.is(Karczma.KUFEL_PRZEDMIOT)) return super.useItemOn(stos, stan, poziom, pozycja, gracz, reka, trafienie);
        // Filling happens only on the server. The client still returns SUCCESS, so the hand
        // swings.
        if (gracz instanceof ServerPlayer serwer && poziom.getBlockEntity(pozycja) instanceof LadaBlockEntity lada)
            lada.nalej(serwer, reka, stos);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja, Player gracz, BlockHitResult trafienie) {
        // The menu is opened server-side only. Both sides report SUCCESS.
        if (gracz instanceof ServerPlayer serwer && poziom.getBlockEntity(pozycja) instanceof LadaBlockEntity lada)
            serwer.openMenu(lada);
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan) {
        return new LadaBlockEntity(pozycja, stan);
    }
}
