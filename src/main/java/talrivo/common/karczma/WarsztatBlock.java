/*
 * A workbench block that, on the server, hands the player and the block position to the
 * warsztatKlik hook when it is right-clicked with an empty hand. The block does nothing else
 * itself, and any behaviour of the click lives in whatever is registered on that hook.
 */
package talrivo.common.karczma;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import talrivo.common.HakiSerwera;

/** Warsztat: prawy klik bez przedmiotu przekazuje gracza i pozycję do haka serwera. */
public final class WarsztatBlock extends KierunkowyMebelBlock {

    WarsztatBlock(BlockBehaviour.Properties wlasciwosci) {
        // Full-height shape, inset by half a pixel on both z sides and filling the whole cell
        // along x.
        super(wlasciwosci, Block.box(0, 0, 0.5, 16, 16, 15.5), 0.0);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja,
                                               Player gracz, BlockHitResult trafienie) {
        // On the client the hook is not called, but SUCCESS is still returned on both sides, so
        // the click counts as handled.
        if (gracz instanceof ServerPlayer serwerowy) {
            HakiSerwera.warsztatKlik.accept(serwerowy, pozycja);
        }
        return InteractionResult.SUCCESS;
    }
}
