/*
 * A block-placement context whose target cell and facing are given explicitly instead of being
 * taken from where the player is looking. Placement code that asks for rotation, horizontal facing
 * or look directions gets answers derived from the stored yaw and pitch. dla builds the hit point
 * from a cell plus a fractional offset inside it.
 */
package talrivo.common.kielnia;

import java.util.Arrays;
import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Kontekst stawiania w zadanej kratce, z zadanym obrotem i pochyleniem zamiast wzroku gracza.
 */
public final class KontekstKielni extends BlockPlaceContext {
    /**
     * Yaw and pitch in degrees, used by every overridden direction method in place of the player's
     * own view.
     */
    private final float obrot;
    private final float pochylenie;

    private KontekstKielni(Level poziom, Player gracz, ItemStack stos, BlockHitResult trafienie, float obrot, float pochylenie) {
        // Placement always counts as made with the main hand.
        super(poziom, gracz, InteractionHand.MAIN_HAND, stos, trafienie);
        this.obrot = obrot;
        this.pochylenie = pochylenie;
        // Setting this flag makes the placement position the given cell itself rather than the
        // neighbour beyond the clicked face.
        this.replaceClicked = true;
    }

    /** Cel przekazany jako kratka + ściana + ułamek w kratce. */
    public static KontekstKielni dla(
        Level poziom, Player gracz, ItemStack stos, BlockPos kratka, Direction sciana, Vec3 wPierwszym, float obrot, float pochylenie
    ) {
        // For example, cell (10, 64, -3) with offset (0.5, 1.0, 0.5) gives the hit point (10.5,
        // 65.0, -2.5). Blocks such as slabs read this fractional height when choosing their half.
        var miejsce = new Vec3(kratka.getX() + wPierwszym.x, kratka.getY() + wPierwszym.y, kratka.getZ() + wPierwszym.z);
        // The false flag marks the hit as not coming from inside a block.
        return new KontekstKielni(poziom, gracz, stos, new BlockHitResult(miejsce, sciana, kratka, false), obrot, pochylenie);
    }

    @Override
    public Direction getHorizontalDirection() {
        // Maps the stored yaw to the nearest horizontal direction.
        return Direction.fromYRot(this.obrot);
    }

    @Override
    public float getRotation() {
        return this.obrot;
    }

    @Override
    public boolean isSecondaryUseActive() {
        // Placement never behaves as if the player were sneaking.
        return false;
    }

    /** Kierunki posortowane od najbliższego kierunkowi wzroku. */
    @Override
    public Direction[] getNearestLookingDirections() {
        // Unit vector of the stored view. At pitch 90, looking straight down, it is (0, -1, 0).
        var wzrok = Vec3.directionFromRotation(this.pochylenie, this.obrot);
        var kierunki = Direction.values().clone();
        // The sort key is the negated dot product, so the best-aligned direction comes first. At
        // pitch 90, DOWN scores 1 and comes first, while UP comes last. The sort is stable, so
        // ties keep the order of Direction.values().
        Arrays.sort(kierunki, Comparator.comparingDouble(kierunek -> -kierunek.getUnitVec3().dot(wzrok)));
        return kierunki;
    }

    @Override
    public Direction getNearestLookingDirection() {
        return getNearestLookingDirections()[0];
    }

    @Override
    public Direction getNearestLookingVerticalDirection() {
        // Negative pitch means looking up. A pitch of exactly 0 counts as DOWN.
        return this.pochylenie < 0.0f ? Direction.UP : Direction.DOWN;
    }
}
