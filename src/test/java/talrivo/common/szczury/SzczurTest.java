/*
 * Checks a shielded rat against frontal player hits. Every hit before the blokow-th is blocked and
 * leaves the shield up. The blokow-th is blocked too, but drops the shield and sets the pause to
 * WYTRACENIE_PRZERWA. None of these hits costs health, and the next hit lands. It runs for
 * TARCZOWNIK with 4 blocks and PANCERNY_TARCZA with 7.
 */
package talrivo.common.szczury;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SzczurTest {

    @ParameterizedTest
    @CsvSource({"TARCZOWNIK, 4", "PANCERNY_TARCZA, 7"})
    void tarczaPadaPoSeriiBlokow(Szczur.Rodzaj rodzaj, int blokow) {
        // typ throws IllegalStateException while the entity types are unregistered. Registering
        // only on that failure keeps registration to once across both parameterized runs.
        try {
            Szczur.typ(rodzaj);
        } catch (IllegalStateException e) {
            Szczur.zarejestruj();
        }
        ServerLevel swiat = new ServerLevel();
        Szczur szczur = Szczur.typ(rodzaj).create(swiat, EntitySpawnReason.MOB_SUMMONED);
        swiat.addFreshEntity(szczur);
        Player gracz = new Player(swiat);
        gracz.setPos(0, 0, 2); // przed szczurem (obrot 0 patrzy na +Z)
        // Forces the shield up so the test does not depend on when the rat would raise it.
        szczur.wymusOslone(true);
        float zdrowie = szczur.getHealth();

        // For TARCZOWNIK this loop takes hits 1 to 3, and the hit after the loop is the fourth,
        // the one that breaks the shield.
        for (int i = 1; i < blokow; i++) {
            assertFalse(szczur.hurtServer(swiat, swiat.damageSources().playerAttack(gracz), 5f));
            assertTrue(szczur.oslona());
        }
        assertFalse(szczur.hurtServer(swiat, swiat.damageSources().playerAttack(gracz), 5f));
        assertFalse(szczur.oslona());
        assertEquals(Szczur.WYTRACENIE_PRZERWA, szczur.tarczaPrzerwa());
        assertEquals(zdrowie, szczur.getHealth());

        // Bez tarczy cios wchodzi.
        assertTrue(szczur.hurtServer(swiat, swiat.damageSources().playerAttack(gracz), 5f));
    }
}
