// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.ChestBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A single 27-slot chest. */
public class ChestBlock extends Block implements EntityBlock {
    /**
     * The game's chest has facing, chest-type and waterlogged states and can join a neighbour as a
     * double chest; this stub defines no states.
     */
    public ChestBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan) {
        return new net.minecraft.world.level.block.entity.ChestBlockEntity(net.minecraft.world.level.block.entity.BlockEntityTypes.CHEST, pozycja, stan);
    }

    /** As the game does: the server opens the block entity's menu for the player; both sides take the click. */
    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja, Player gracz, BlockHitResult trafienie) {
        if (!poziom.isClientSide() && poziom.getBlockEntity(pozycja) instanceof MenuProvider menu) gracz.openMenu(menu);
        return InteractionResult.SUCCESS;
    }
}
