/*
 * Tests client-side race prediction and the race controls. Przewidywanie applies inputs locally
 * and numbers the steps. korekta takes a server state and the last sequence it confirms, then
 * replays the later steps on top of it. pokazS is the shown position: it eases out small gaps and
 * snaps on large ones. SterowanieWyscigu maps held keys to FizykaBiegu bit flags and takes the
 * jump key only while enabled.
 */
package talrivo.client.wyscigi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.input.KeyEvent;

import org.junit.jupiter.api.Test;

import talrivo.common.wyscigi.FizykaBiegu;
import talrivo.common.wyscigi.KsztaltToru;
import talrivo.common.wyscigi.StanBiegacza;
import talrivo.common.wyscigi.UkladToru;

class PrzewidywanieTest {
    /**
     * All tests share these stats, the OWAL track and an empty layout, so server and prediction
     * run the same physics.
     */
    private static final FizykaBiegu.Parametry P = FizykaBiegu.Parametry.z(new int[] {60, 50, 50, 50});
    private static final KsztaltToru TOR = KsztaltToru.OWAL;
    private static final UkladToru UKLAD = UkladToru.pusty(TOR);

    @Test
    void korektaOdtwarzaNiepotwierdzoneKroki() {
        StanBiegacza start = StanBiegacza.start(0, P);
        Przewidywanie pr = new Przewidywanie(start, P, TOR, UKLAD);
        pr.krok(FizykaBiegu.GAZ, true);
        pr.krok(FizykaBiegu.GAZ | FizykaBiegu.LEWO, true);
        pr.krok(FizykaBiegu.nacisnij(FizykaBiegu.GAZ, FizykaBiegu.SKOK), true);
        double s = pr.stan().s, w = pr.stan().w;
        // The server agrees with the first step; the two later ones are replayed on top of it.
        StanBiegacza serwer = start.kopia();
        FizykaBiegu.krok(serwer, P, FizykaBiegu.GAZ, false, false, false, TOR, UKLAD);
        // Sequence 1 confirms only the first step, so steps 2 and 3 are replayed on serwer. Serwer
        // equals the local first step, so the replay gives the same s and w within 1e-9, and
        // pokazS has no leftover offset.
        pr.korekta(serwer, 1);
        assertEquals(s, pr.stan().s, 1e-9);
        assertEquals(w, pr.stan().w, 1e-9);
        assertEquals(pr.stan().s, pr.pokazS(), 1e-9);
    }

    @Test
    void rozjazdWygasaAMalyNiePrzeskakuje() {
        Przewidywanie pr = new Przewidywanie(StanBiegacza.start(0, P), P, TOR, UKLAD);
        pr.krok(FizykaBiegu.GAZ, true);
        StanBiegacza serwer = pr.stan().kopia();
        // A gap of 1.0 counts as small: right after korekta the display stays at the old local
        // position, serwer.s + 1.0, instead of jumping.
        serwer.s -= 1.0;
        pr.korekta(serwer, pr.seq());
        assertEquals(serwer.s + 1.0, pr.pokazS(), 1e-9);
        // After one step with no input the display is GASNIE ahead of the server position, so the
        // 1.0 offset has decayed to GASNIE.
        pr.krok(0, false);
        assertEquals(serwer.s + Przewidywanie.GASNIE, pr.pokazS(), 1e-9);
        serwer = pr.stan().kopia();
        // A 10.0 gap is large enough that the display snaps straight to the server position.
        serwer.s -= 10.0;
        pr.korekta(serwer, pr.seq());
        assertEquals(serwer.s, pr.pokazS(), 1e-9);
    }

    @Test
    void sterowanieSkrecaWeWlasciwaStroneASkokJestImpulsem() {
        // Argument one maps to GAZ, three to LEWO and four to PRAWO; the second argument is false
        // in both calls here.
        assertEquals(FizykaBiegu.GAZ | FizykaBiegu.LEWO, SterowanieWyscigu.przytrzymane(true, false, true, false));
        assertEquals(FizykaBiegu.PRAWO, SterowanieWyscigu.przytrzymane(false, false, false, true));
        Options o = Minecraft.getInstance().options;
        KeyEvent skok = new KeyEvent(o.keyJump.getDefaultKey().getValue());
        // With the controls off, the jump key is left to the game.
        assertFalse(SterowanieWyscigu.przechwytuje(skok, 1));
        SterowanieWyscigu.ustaw(true);
        try {
            assertTrue(SterowanieWyscigu.przechwytuje(skok, 1));
            // The second argument follows GLFW actions, 1 for a press and 2 for a repeat. Both are
            // taken, yet the SKOK count stays 1, so holding the key gives one jump, not one per
            // repeat.
            assertTrue(SterowanieWyscigu.przechwytuje(skok, 2));
            assertEquals(1, FizykaBiegu.licznik(SterowanieWyscigu.klawisze(), FizykaBiegu.SKOK));
        } finally {
            SterowanieWyscigu.ustaw(false);
        }
    }
}
