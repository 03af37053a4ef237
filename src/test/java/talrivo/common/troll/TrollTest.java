/*
 * Checks the troll's two-stage death. A first lethal hit leaves it alive, lying, at 1 health. It
 * then heals while lying and stands up over WSTAWANIE_DLUGOSC ticks. A second lethal hit after
 * that kills it without lying down again.
 */
package talrivo.common.troll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;

import org.junit.jupiter.api.Test;

class TrollTest {

    /**
     * Registers the entity type only when typ throws, so every test reuses a single registration.
     */
    static Troll troll(ServerLevel swiat) {
        try {
            Troll.typ();
        } catch (IllegalStateException e) {
            Troll.zarejestruj();
        }
        Troll t = Troll.typ().create(swiat, EntitySpawnReason.MOB_SUMMONED);
        swiat.addFreshEntity(t);
        return t;
    }

    @Test
    void pierwszySmiertelnyCiosPowalaDrugiZabija() {
        ServerLevel swiat = new ServerLevel();
        Troll t = troll(swiat);
        t.ustaw(0, 8, 4, 5.0);

        assertTrue(t.hurtServer(swiat, swiat.damageSources().generic(), 500f));
        assertTrue(t.lezy() && t.padl() && t.isAlive());
        assertEquals(1f, t.getHealth());

        // 4 s lying: one 5% heal each second (10 of 200), then 14 ticks standing up.
        for (int i = 0; i < 80; i++) swiat.tickEntities();
        assertEquals(Troll.WSTAWANIE, t.akcja());
        // 1 health plus four heals of 10 gives 41.
        assertEquals(41f, t.getHealth());
        for (int i = 0; i < Troll.WSTAWANIE_DLUGOSC; i++) swiat.tickEntities();
        assertFalse(t.zajety());

        assertTrue(t.hurtServer(swiat, swiat.damageSources().generic(), 500f));
        assertTrue(t.isDeadOrDying());
        assertFalse(t.lezy());
    }
}
