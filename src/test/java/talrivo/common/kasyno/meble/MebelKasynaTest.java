/*
 * Places a roulette table from its item on a stone floor and breaks its core in survival and in
 * creative. Survival must drop exactly one item, creative none, and in both cases every cell of
 * the table must be gone.
 */
package talrivo.common.kasyno.meble;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class MebelKasynaTest {
    /** Breaking the table's core drops one table in survival and none in creative; its cells go too. */
    @Test
    void rozbicieRdzeniaDajeJedenStol() {
        // Each mode gets a fresh level and player, so drops from the first pass cannot be counted
        // in the second.
        for (boolean kreatywny : new boolean[] {false, true}) {
            ServerLevel poziom = new ServerLevel();
            ServerPlayer gracz = new ServerPlayer(poziom);
            poziom.addFreshEntity(gracz);
            gracz.setCreative(kreatywny);
            BlockPos pod = new BlockPos(0, 63, 0);
            // A 7x7 stone floor gives every table cell support.
            for (BlockPos p : BlockPos.betweenClosed(pod.offset(-3, 0, -3), pod.offset(3, 0, 3))) {
                poziom.setBlockAndUpdate(p, Blocks.STONE.defaultBlockState());
            }
            gracz.setPos(0.5, 64, 4.5);
            gracz.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MebleKasyna.PRZEDMIOTY.get(RodzajMebla.RULETKA)));
            // Clicking the top of the stone at pod puts the core one block up.
            gracz.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pod), Direction.UP, pod, false));
            BlockPos rdzen = pod.above();
            assertTrue(poziom.getBlockState(rdzen).is(MebleKasyna.BLOKI.get(RodzajMebla.RULETKA)));

            gracz.destroyBlock(rdzen);

            // Counts item totals within 4 blocks of the core, so drops from any cell are included.
            var upuszczone = poziom.getEntitiesOfClass(ItemEntity.class, new AABB(rdzen).inflate(4));
            assertEquals(kreatywny ? 0 : 1, upuszczone.stream().mapToInt(e -> e.getItem().getCount()).sum());
            // The 7x3x7 box above the floor must be all air: breaking the core removes the other
            // cells too.
            for (BlockPos p : BlockPos.betweenClosed(rdzen.offset(-3, 0, -3), rdzen.offset(3, 2, 3))) {
                assertTrue(poziom.getBlockState(p).isAir(), "kratka w " + p);
            }
        }
    }
}
