// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.context.UseOnContext: only what TalriVo calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** A click with an item on a block face. */
public class UseOnContext {
    private final Level poziom;
    private final Player gracz;
    private final InteractionHand reka;
    private final ItemStack stos;
    private final BlockHitResult trafienie;

    public UseOnContext(Player gracz, InteractionHand reka, BlockHitResult trafienie) {
        this(gracz.level(), gracz, reka, gracz.getItemInHand(reka), trafienie);
    }

    /**
     * Public here, while the game declares this five-argument constructor protected, so outside
     * code there reaches it only through a subclass or the three-argument form.
     */
    public UseOnContext(Level poziom, Player gracz, InteractionHand reka, ItemStack stos, BlockHitResult trafienie) {
        this.poziom = poziom;
        this.gracz = gracz;
        this.reka = reka;
        this.stos = stos;
        this.trafienie = trafienie;
    }

    protected final BlockHitResult getHitResult() {
        return trafienie;
    }

    public BlockPos getClickedPos() {
        return trafienie.getBlockPos();
    }

    public Direction getClickedFace() {
        return trafienie.getDirection();
    }

    public ItemStack getItemInHand() {
        return stos;
    }

    public Player getPlayer() {
        return gracz;
    }

    public InteractionHand getHand() {
        return reka;
    }

    public Level getLevel() {
        return poziom;
    }

    public Direction getHorizontalDirection() {
        return gracz == null ? Direction.NORTH : gracz.getHorizontalDirection();
    }

    public boolean isSecondaryUseActive() {
        return gracz != null && gracz.isShiftKeyDown();
    }

    public float getRotation() {
        return gracz == null ? 0f : gracz.getYRot();
    }
}
