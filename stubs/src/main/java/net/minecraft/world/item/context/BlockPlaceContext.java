// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.context.BlockPlaceContext: only what TalriVo calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** Placing a block: into the clicked block if it can be replaced, else next to it. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pozycja;
    private final boolean zastepujeKlikniety;

    public BlockPlaceContext(UseOnContext k) {
        this(k.getLevel(), k.getPlayer(), k.getHand(), k.getItemInHand(), k.getHitResult());
    }

    public BlockPlaceContext(Player gracz, InteractionHand reka, ItemStack stos, BlockHitResult trafienie) {
        this(gracz.level(), gracz, reka, stos, trafienie);
    }

    public BlockPlaceContext(Level poziom, Player gracz, InteractionHand reka, ItemStack stos, BlockHitResult trafienie) {
        super(poziom, gracz, reka, stos, trafienie);
        BlockPos klikniety = trafienie.getBlockPos();
        this.zastepujeKlikniety = poziom.getBlockState(klikniety).canBeReplaced(this);
        this.pozycja = zastepujeKlikniety ? klikniety : klikniety.relative(trafienie.getDirection());
    }

    @Override
    public BlockPos getClickedPos() {
        return pozycja;
    }

    public boolean canPlace() {
        return zastepujeKlikniety || getLevel().getBlockState(pozycja).canBeReplaced(this);
    }

    public boolean replacingClickedOnBlock() {
        return zastepujeKlikniety;
    }

    public Direction getNearestLookingDirection() {
        return getHorizontalDirection();
    }
}
