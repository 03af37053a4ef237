/*
 * Checks race track shapes and running physics. Every KsztaltToru must close into a loop. The
 * oval's length and curvature must follow from its straights and arcs. Throttle must speed a
 * runner up. Reaching the edge must clamp the position, turn the angle back and cut speed, once on
 * entry and not on every later step at the edge.
 */
package talrivo.common.wyscigi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

class FizykaBieguTest {

    @ParameterizedTest
    @EnumSource(KsztaltToru.class)
    void torZamykaSieWPetle(KsztaltToru tor) {
        double[] start = tor.punkt(0, 1.5);
        // The point at one full lap, with offset 1.5, must coincide with the start.
        assertArrayEquals(start, tor.punkt(tor.okrazenie(), 1.5), 1e-6);
        // At distance 0 the four values are 0, v0 + 1.5, 1 and 0.
        assertArrayEquals(new double[]{0, tor.v0() + 1.5, 1, 0}, start, 1e-9);
    }

    @Test
    void owalMaDlugoscIKrzywizneZOdcinkow() {
        KsztaltToru owal = KsztaltToru.OWAL;
        // A curvature of 0.1 means radius 10, and two half circles of radius 10 give 20π. The
        // rest, 48, is straight.
        assertEquals(48 + 20 * Math.PI, owal.okrazenie(), 1e-9);
        // At distance 6 the runner is on a straight; at 20 it is on an arc.
        assertEquals(0, owal.krzywizna(6), 0);
        assertEquals(0.1, owal.krzywizna(20), 1e-12);
        assertEquals(2, owal.luki());
    }

    @Test
    void gazRozpedzaAKrawreznikHamujeRazPrzyWejsciu() {
        FizykaBiegu.Parametry p = FizykaBiegu.Parametry.z(new int[]{100, 50, 0, 0});
        UkladToru pusty = UkladToru.pusty(KsztaltToru.STADION);
        StanBiegacza b = StanBiegacza.start(2, p);
        // 40 throttle steps from the start must lift speed above 6 and still stay under vmax.
        for (int i = 0; i < 40; i++) {
            FizykaBiegu.krok(b, p, FizykaBiegu.GAZ, false, false, false, KsztaltToru.STADION, pusty);
        }
        assertTrue(b.v > 6 && b.v < p.vmax(), "v=" + b.v);

        // 0.01 inside GRANICA, angled at 0.4 and steering LEWO, so the next step crosses the edge.
        b.w = FizykaBiegu.GRANICA - 0.01;
        b.kat = 0.4;
        double v = b.v;
        FizykaBiegu.krok(b, p, FizykaBiegu.GAZ | FizykaBiegu.LEWO, false, false, false, KsztaltToru.STADION, pusty);
        assertTrue(b.obil);
        assertEquals(FizykaBiegu.GRANICA, b.w, 0);
        assertTrue(b.kat < 0);
        assertTrue(b.v < v * 0.9);
        // With obil cleared and the runner still at the edge, a second step must not set it again,
        // so the penalty applies only on entry.
        b.obil = false;
        FizykaBiegu.krok(b, p, FizykaBiegu.GAZ | FizykaBiegu.LEWO, false, false, false, KsztaltToru.STADION, pusty);
        assertFalse(b.obil);
    }
}
