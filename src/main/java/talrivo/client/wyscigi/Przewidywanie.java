package talrivo.client.wyscigi;

import talrivo.common.wyscigi.FizykaBiegu;
import talrivo.common.wyscigi.KsztaltToru;
import talrivo.common.wyscigi.StanBiegacza;
import talrivo.common.wyscigi.UkladToru;

/**
 * Prognoza własnego biegu — gracz nie czeka na serwer.
 *
 * Klient liczy ten sam krok co serwer ({@link FizykaBiegu#krok}) od razu, tym
 * samym kodem. Gdy przyjdzie stan z serwera, niepotwierdzone ruchy są
 * odtwarzane od nowa, a rozjazd między prognozą a serwerem wygasa stopniowo;
 * zbyt duży rozjazd przeskakuje od razu.
 */
public final class Przewidywanie {
    /** Ile ostatnich kroków pamiętamy. */
    static final int HISTORIA = 64;

    /** Jak szybko wygasa rozjazd po korekcie. */
    static final double GASNIE = 0.75;

    /** Rozjazd większy niż to nie wygasa, tylko przeskakuje od razu. */
    static final double SKOK_S = 4.0;
    /**
     * Snap limit across the track, half that along it.
     */
    static final double SKOK_W = 2.0;

    private final FizykaBiegu.Parametry p;
    private final KsztaltToru ksztalt;
    private final UkladToru uklad;

    /** To, co liczymy na bieżąco. */
    private StanBiegacza stan;

    /** Co przewidzieliśmy — pamięć, żeby móc to odtworzyć. */
    private final int[] klawisze = new int[HISTORIA];
    /**
     * False means the step was recorded but the physics did not run.
     */
    private final boolean[] ruch = new boolean[HISTORIA];

    /**
     * The first step is 1, and step q lives in slot q % 64 until overwritten 64 steps later.
     */
    private int seq;
    /**
     * Keys of the previous step, needed to tell a fresh press from a held key.
     */
    private int poprzednie;
    private double przesS;
    private double przesW;

    /** Czy w ostatnim kroku był skok. */
    private boolean skoczyl;

    public Przewidywanie(StanBiegacza start, FizykaBiegu.Parametry p, KsztaltToru ksztalt, UkladToru uklad) {
        this.stan = start.kopia();
        this.p = p;
        this.ksztalt = ksztalt;
        this.uklad = uklad;
    }

    /**
     * Kolejny krok gracza. Liczymy go od razu.
     *
     * @return numer tego ruchu (leci do serwera razem z nim)
     */
    public int krok(int klawiszeTeraz, boolean ruchTeraz) {
        seq++;
        klawisze[seq % HISTORIA] = klawiszeTeraz;
        ruch[seq % HISTORIA] = ruchTeraz;

        skoczyl = false;
        // Keys and poprzednie still advance when there is no movement, so the next press edge
        // matches the server's replay.
        if (ruchTeraz) {
            krokFizyki(stan, poprzednie, klawiszeTeraz);
            skoczyl = stan.skoczyl;
            wyczysc(stan);
        }
        poprzednie = klawiszeTeraz;

        // The offset fades every step, moving or not.
        przesS *= GASNIE;
        przesW *= GASNIE;
        return seq;
    }

    /**
     * Przyszedł stan z serwera.
     *
     * Serwer przeliczył ruchy do {@code potwierdzone} włącznie. My mamy już
     * więcej — trzeba wyjść z jego stanu i puścić swoje nie-potwierdzone raz
     * jeszcze.
     */
    public void korekta(StanBiegacza zSerwera, int potwierdzone) {
        StanBiegacza nowy = zSerwera.kopia();

        if (potwierdzone > seq) {
            // Serwer jest przed nami — doganiamy numer.
            seq = potwierdzone;
        } else if (seq - potwierdzone < HISTORIA - 1 && potwierdzone >= 0) {
            // Replays only while every slot from potwierdzone to seq is still in the ring, e.g.
            // seq 100 with confirmed 40 replays 60 steps, while confirmed 30 keeps the bare server
            // state.
            int prev = potwierdzone > 0 ? klawisze[potwierdzone % HISTORIA] : 0;
            for (int q = potwierdzone + 1; q <= seq; q++) {
                int kl = klawisze[q % HISTORIA];
                if (ruch[q % HISTORIA]) {
                    krokFizyki(nowy, prev, kl);
                    wyczysc(nowy);
                }
                prev = kl;
            }
        }
        // Inaczej: historia za krótka — zostaje sam stan serwera.

        przesS += stan.s - nowy.s;
        przesW += stan.w - nowy.w;
        // The offset keeps the shown position continuous across the correction, e.g. shown 10.0
        // against a replayed 9.5 adds 0.5, which fades 0.375, 0.28… Above 4.0 in s or 2.0 in w it
        // is dropped and the runner snaps.
        if (Math.abs(przesS) > SKOK_S || Math.abs(przesW) > SKOK_W) {
            przesS = 0;
            przesW = 0;
        }

        stan = nowy;
    }

    /**
     * Live steps and replays both pass the previous keys, so their press flags agree.
     */
    private void krokFizyki(StanBiegacza s, int prev, int kl) {
        FizykaBiegu.krok(s, p,
                kl,
                FizykaBiegu.nacisniety(prev, kl, 4),
                FizykaBiegu.nacisniety(prev, kl, 6),
                FizykaBiegu.nacisniety(prev, kl, 8),
                ksztalt, uklad);
    }

    /** Zdarzeń nie przewidujemy — czekamy, co powie serwer. */
    private static void wyczysc(StanBiegacza s) {
        // Cleared after every predicted step so only the server reports these events.
        s.potknal = false;
        s.obil = false;
        s.skoczyl = false;
        s.zerwal = false;
        s.chceRzucic = false;
    }

    /** Przewidziany stan, bez rozjazdu. */
    public StanBiegacza stan() {
        // The live object, not a copy. Changing it changes the prediction.
        return stan;
    }

    /** Pozycja do pokazania, łącznie z jeszcze nie wygaszonym rozjazdem. */
    public double pokazS() {
        return stan.s + przesS;
    }

    public double pokazW() {
        return stan.w + przesW;
    }

    public int seq() {
        return seq;
    }

    /** Czy ostatni krok był skokiem — bez czekania na potwierdzenie z serwera. */
    public boolean skoczyl() {
        return skoczyl;
    }

    public FizykaBiegu.Parametry parametry() {
        return p;
    }
}
