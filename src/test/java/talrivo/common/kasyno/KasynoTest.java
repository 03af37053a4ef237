/*
 * Checks payouts, stake validity and encoding for roulette bets, and hand totals for blackjack.
 */
package talrivo.common.kasyno;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;
import talrivo.common.kasyno.Ruletka.Zaklad;

class KasynoTest {
    @Test
    void ruletkaPlaciWedlugTypuZakladu() {
        // Four bets of 10 each on the same table.
        List<Zaklad> stol = List.of(new Zaklad(Ruletka.LICZBA, 7, 10), new Zaklad(Ruletka.CZERWONE_, 0, 10),
                new Zaklad(Ruletka.TUZIN, 1, 10), new Zaklad(Ruletka.PARZYSTE, 0, 10));
        // 7: number (36x), red (2x), first dozen (3x); even loses.
        assertEquals(360 + 20 + 30, Ruletka.wyplata(stol, 7));
        // suma adds up the stakes, 40.
        assertEquals(40, Ruletka.suma(stol));
        // Zero wins only a bet on zero itself.
        assertEquals(0, Ruletka.wyplata(stol, 0));
        assertEquals(360, Ruletka.wyplata(new Zaklad(Ruletka.LICZBA, 0, 10), 0));
        // Dozen 4 does not exist and a zero stake is not allowed, so both bets are invalid.
        assertFalse(new Zaklad(Ruletka.TUZIN, 4, 10).poprawny());
        assertFalse(new Zaklad(Ruletka.CZARNE, 0, 0).poprawny());
        // koduj and dekoduj must round-trip the bet list.
        assertEquals(stol, Ruletka.dekoduj(Ruletka.koduj(stol)));
    }

    @Test
    void blackjackLiczyAsyIFure() {
        // Cards are indices with rank = index mod 13, plus 1: 0 is an ace, 4 a five, 5 a six, 12 a
        // king; 13 + krol is a king from the next suit.
        int as = 0, krol = 12, piatka = 4, szostka = 5;
        assertEquals(21, Blackjack.suma(List.of(as, krol)));
        assertTrue(Blackjack.blackjack(List.of(as, krol)));
        assertTrue(Blackjack.miekka(List.of(as, piatka)));
        // A soft 16 plus a king counts the ace as 1.
        assertEquals(16, Blackjack.suma(List.of(as, piatka, krol)));
        assertFalse(Blackjack.blackjack(List.of(as, piatka, piatka)));
        // 10 + 6 + 10 = 26, a bust.
        assertTrue(Blackjack.fura(List.of(krol, szostka, 13 + krol)));
    }
}
