/*
 * Checks that CiezkiCios.obrazenia lets only part of a heavy hit through a raised shield, and only
 * when the attacker is in front.
 */
package talrivo.common.labirynt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class CiezkiCiosTest {

    @Test
    void gardaPrzodemPrzepuszczaCzescCiosu() {
        ServerLevel swiat = new ServerLevel();
        Player gracz = new Player(swiat);
        Player napastnik = new Player(swiat);
        // yRot 0 looks toward +Z.
        napastnik.setPos(0, 0, 3);
        // Without a shield the full 20 goes through.
        assertEquals(20f, CiezkiCios.obrazenia(gracz, napastnik, 20f));

        gracz.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHIELD));
        gracz.startUsingItem(InteractionHand.MAIN_HAND);
        // Shield raised and attacker at +Z, in front: 6 of 20 goes through, that is 30%.
        assertEquals(6f, CiezkiCios.obrazenia(gracz, napastnik, 20f), 1e-4);

        // At -Z the attacker is behind, so the shield does nothing.
        napastnik.setPos(0, 0, -3);
        assertEquals(20f, CiezkiCios.obrazenia(gracz, napastnik, 20f));
        // Exactly beside the line of sight is not the front.
        napastnik.setPos(3, 0, 0);
        assertEquals(20f, CiezkiCios.obrazenia(gracz, napastnik, 20f));
    }
}
