package talrivo.common.wyscigi;

/**
 * Fizyka biegu po torze (s wzdłuż toru, w w poprzek), niezależna od Minecrafta.
 */
public final class FizykaBiegu {

    private FizykaBiegu() {}

    // Bity 0-3 to trzymane klawisze (PRZYTRZYMANE). Wyżej leżą 2-bitowe liczniki wciśnięć (modulo 4)
    // pod przesunięciami SKOK, ZRYW i RZUT; wciśnięcie wykrywa się po zmianie licznika.
    public static final int GAZ = 1;
    public static final int HAMULEC_BIT = 2;
    /**
     * SKOK, ZRYW and RZUT are shifts, not masks. Their counters sit in bits 4-5, 6-7 and 8-9,
     * clear of the held-key bits 0-3, even though SKOK and LEWO share the value 4.
     */
    public static final int SKOK = 4;   // przesunięcie licznika skoku
    public static final int ZRYW = 6;   // przesunięcie licznika zrywu
    public static final int RZUT = 8;   // przesunięcie licznika rzutu trzymanego biegacza
    public static final int LEWO = 4;   // bit trzymanego skrętu w lewo
    public static final int PRAWO = 8;
    public static final int PRZYTRZYMANE = 15;

    /// Aktualna wartość licznika klawisza.
    public static int licznik(int klawisze, int ktory) {
        return (klawisze >> ktory) & 3;
    }

    /// Czy licznik klawisza `ktory` zmienił się od poprzedniego słowa (`poprzednie`),
    /// czyli czy między odczytami było nowe wciśnięcie.
    public static boolean nacisniety(int poprzednie, int teraz, int ktory) {
        // Four presses between two reads bring the counter back to the same value and read as no
        // press.
        return licznik(poprzednie, ktory) != licznik(teraz, ktory);
    }

    /// Nowe słowo klawiszy po jednym wciśnięciu w bicie `ktory` (licznik modulo 4).
    public static int nacisnij(int klawisze, int ktory) {
        // The addition binds before &, so the counter wraps from 3 to 0.
        int l = licznik(klawisze, ktory) + 1 & 3;
        // The old two bits are cleared first, so the new count replaces them instead of being ORed
        // in.
        return klawisze & ~(3 << ktory) | (l << ktory); // pozostałe bity bez zmian
    }

    // stałe fizyki
    public static final double DT = 0.05;
    public static final double PAS = 3.0;          // rozstaw pasów (m)
    public static final double PROMIEN = 0.35;     // promień biegacza (m)
    // największe odsunięcie od środka toru (m)
    public static final double GRANICA = 2.65;
    public static final double ZRYW_MN = 1.25;     // mnożnik vmax w czasie zrywu
    public static final double ZRYW_S = 3.0;       // czas trwania zrywu (s)
    // ładunki zrywu: na starcie i najwyżej
    public static final int ZRYWY_START = 1;
    public static final int ZRYWY_MAX = 2;
    static final double HAMULEC = 16.0;            // m/s²
    static final double SKOK_KOSZT = 4.0;          // koszt sił za skok
    public static final double SKOK_WYS = 1.1;     // wysokość szczytu skoku (m)
    static final double BLOTO_V = 0.5;             // błoto: mnożnik prędkości docelowej
    static final double BLOTO_PRZYSP = 0.6;        // błoto: wolniejszy rozpęd
    static final double LOD_PRZYCZEP = 0.2;        // lód: mnożnik przyczepności
    static final double LOD_REAKCJA = 0.3;         // lód: mnożnik reakcji skrętu
    static final double LOD_PRZYSP = 0.5;          // lód: wolniejszy rozpęd
    static final double LOD_HAMULEC = 0.35;        // lód: słabsze hamowanie
    static final double BOOST_MN = 1.4;            // mnożnik vmax w czasie przyspieszenia
    static final double BOOST_S = 1.2;             // czas trwania przyspieszenia (s)
    static final double POSLIZG = 0.35;            // ułamek nadmiaru ponad przyczepność zamieniany na znoszenie
    static final double KRAWEZNIK_V = 0.85;        // mnożnik prędkości przy uderzeniu w krawężnik
    static final double TARCIE = 0.97;             // mnożnik prędkości przy jeździe wzdłuż krawężnika
    static final double POTKNIECIE_V = 0.3;        // zachowane 30 % prędkości

    public static final double SIEC_V = 0.35;      // mnożnik prędkości docelowej w siatce
    public static final double SIEC_S = 1.4;       // czas trwania siatki (s)
    public static final double SIEC_UDERZ = 0.5;
    public static final double SLUZ_S = 1.1;       // czas trwania śluzu (s)
    public static final double SLUZ_UDERZ = 0.75;
    static final double SLUZ_PRZYCZEP = 0.3;       // mnożnik przyczepności pod śluzem

    /// Parametry biegacza wyliczone z cech.
    ///
    /// @param vmax   maksymalna prędkość
    /// @param vc     prędkość komfortowa: powyżej ubywa sił, poniżej się odnawiają
    /// @param zapas  największy zapas sił
    /// @param przysp przyspieszenie
    /// @param katMax największy kąt skrętu (rad)
    /// @param reakcja szybkość dochodzenia kąta do celu
    /// @param przyczep przyczepność w zakręcie
    /// @param skokCzas czas skoku (s)
    /// @param stunCzas czas ogłuszenia po potknięciu (s)
    /// @param odpornosc odporność biegacza
    public record Parametry(double vmax, double vc, double zapas, double przysp, double katMax,
                            double reakcja, double przyczep, double skokCzas, double stunCzas,
                            double odpornosc) {

        /// Parametry z czterech cech w skali 0..100.
        public static Parametry z(int[] cechyKlasy) {
            // Expects at least four entries, each scaled to 0..1. Example {100, 50, 0, 0}: vmax
            // 9.0, vc 9.0 * 0.75 = 6.75, zapas 80, przysp 1.6, stunCzas 1.0.
            double s = cechyKlasy[0] / 100.0;
            double w = cechyKlasy[1] / 100.0;
            double z = cechyKlasy[2] / 100.0;
            double c = cechyKlasy[3] / 100.0;
            double vmax = 6.5 + 2.5 * s;        // 6.5 .. 9.0

            return new Parametry(
                    vmax,
                    vmax * (0.6 + 0.30 * w),    // prędkość komfortowa rośnie z w
                    50 + 60 * w,                // zapas sił 50 .. 110
                    1.6 + 1.2 * c,              // przyspieszenie
                    0.42 + 0.18 * z,            // największy kąt skrętu
                    5.0 + 4.0 * z,              // reakcja
                    6.5 + 6.0 * z,              // przyczepność
                    0.45 + 0.20 * z,            // czas skoku
                    1.0 - 0.4 * c,              // niższe c = dłuższe ogłuszenie
                    1.1 - 0.4 * c);             // odporność
        }
    }

    /// Jeden krok fizyki o długości DT. Ustawia też zdarzenia kroku w stanie biegacza
    /// (potknal, obil, skoczyl, zerwal, chceRzucic).
    /// @param klawisze trzymane klawisze (GAZ, HAMULEC_BIT, LEWO, PRAWO)
    /// @param skok     nowe wciśnięcie skoku
    /// @param zryw     nowe wciśnięcie zrywu
    /// @param rzut     nowe wciśnięcie rzutu
    public static void krok(StanBiegacza b, Parametry p, int klawisze,
                            boolean skok, boolean zryw, boolean rzut,
                            KsztaltToru tor, UkladToru ukladToru) {
        // After the finish only v, kat and s change; timers, strength and step events are left as
        // they were.
        if (b.meta >= 0) {
            // po mecie biegacz tylko wyhamowuje
            b.v *= 0.92;
            b.kat *= 0.80;
            b.s += b.v * DT;
            return;
        }
        boolean powietrze = b.skok > 0;
        // w powietrzu teren nie działa
        UkladToru.Rodzaj t = powietrze ? null : ukladToru.teren(b.s, b.w);

        // Timers run down before the dash check, so a dash that ends in this step can be restarted
        // in the same step.
        b.stun = Math.max(0, b.stun - DT);
        b.sluz = Math.max(0, b.sluz - DT);
        b.siec = Math.max(0, b.siec - DT);
        b.boost = Math.max(0, b.boost - DT);
        b.zryw = Math.max(0, b.zryw - DT);

        if (zryw && b.zrywy > 0 && b.zryw <= 0 && b.stun <= 0) {
            b.zrywy--;
            b.zryw = ZRYW_S;
            b.zerwal = true;
        }

        if (skok && !powietrze && b.v > 1.5 && b.stun <= 0) { // skok tylko z rozpędu i bez ogłuszenia
            b.skok = p.skokCzas();
            // Strength is not floored here and can drop below zero; below zero it only caps the
            // target speed.
            b.sily -= SKOK_KOSZT; // skok kosztuje siły
            b.skoczyl = true;
            powietrze = true;
            t = null; // w powietrzu teren nie działa
        }
        // rzut tylko zgłasza zamiar
        if (rzut && b.trzyma >= 0) b.chceRzucic = true;

        boolean gaz = (klawisze & GAZ) != 0 && b.stun <= 0;
        boolean ham = (klawisze & HAMULEC_BIT) != 0;
        int ster = ((klawisze & LEWO) != 0 ? 1 : 0) - ((klawisze & PRAWO) != 0 ? 1 : 0);
        // ogłuszony ani pod śluzem nie skręca
        if (b.stun > 0 || b.sluz > 0) ster = 0;

        // Order matters: a dash replaces the low-strength cap, a boost can only raise the target,
        // and mud and the net then scale whatever was chosen. Example: vmax 8 in a dash on mud
        // gives 10 * 0.5 = 5.
        double vcel = p.vmax();
        if (b.sily <= 0) vcel = Math.min(p.vmax(), p.vc() * 0.9); // bez sił niższy szczyt
        if (b.zryw > 0) vcel = p.vmax() * ZRYW_MN;                // zryw ponad vmax
        if (b.boost > 0) vcel = Math.max(vcel, p.vmax() * BOOST_MN);// przyspieszenie ponad vmax
        if (t == UkladToru.Rodzaj.BLOTO) vcel *= BLOTO_V;          // błoto tnie prędkość
        if (b.siec > 0) vcel *= SIEC_V;                            // siatka tnie prędkość

        if (powietrze) {
            b.v = Math.max(0, b.v - 0.2 * DT); // opór powietrza
        } else if (ham) {
            // na lodzie hamulec słabszy
            double mnH = t == UkladToru.Rodzaj.LOD ? LOD_HAMULEC : 1.0;
            b.v = Math.max(0, b.v - HAMULEC * mnH * DT);
        } else if (gaz) {
            double przysp = p.przysp() * (t == UkladToru.Rodzaj.LOD ? LOD_PRZYSP
                    : t == UkladToru.Rodzaj.BLOTO ? BLOTO_PRZYSP : 1.0);
            // Closes the share przysp*DT of the gap each step, capped at the whole gap, so speed
            // approaches vcel without overshoot.
            if (b.v < vcel) b.v += (vcel - b.v) * Math.min(1.0, przysp * DT);
            // powyżej prędkości docelowej zwalnia do niej
            else b.v += (vcel - b.v) * Math.min(1.0, 3.0 * DT);
        } else {
            // bez gazu wytraca prędkość
            b.v = Math.max(0, b.v - (1.0 + 1.5 * b.v) * DT);
        }

        // Set after vcel is computed, so the boost raises the target only from the next step on.
        if (t == UkladToru.Rodzaj.PRZYSPIESZENIE) b.boost = BOOST_S; // pole przyspieszenia odnawia boost

        if (b.v > p.vc()) {                                    // powyżej vc ubywa sił, szybciej w zrywie
            // Floored at 0.1 so a vmax close to vc cannot divide by zero. Example: vmax 9, vc 6.75
            // at v 9 gives over 1, a drain of 0.7 per step, or 2.1 during a dash.
            double nad = Math.max(0.1, p.vmax() - p.vc());
            double over = (b.v - p.vc()) / nad;
            double mn = b.zryw > 0 ? 3.0 : 1.0;
            b.sily -= 14.0 * DT * Math.pow(over, 1.3) * mn;
        } else {
            // poniżej vc siły wracają, wolniej przy gazie
            double regen = 0.05 * (gaz ? 1.5 : 4.0);
            b.sily = Math.min(p.zapas(), b.sily + regen);
        }

        // kąt dochodzi do celu z szybkością reakcji, słabiej na lodzie i w powietrzu
        double reakcja = p.reakcja() * (t == UkladToru.Rodzaj.LOD ? LOD_REAKCJA : 1.0) * (powietrze ? 0.3 : 1.0);
        b.kat += (p.katMax() * ster - b.kat) * Math.min(1.0, reakcja * DT);

        // ruch po łuku: droga wzdłuż osi skalowana przez 1/(1-k*w)
        double k = tor.krzywizna(b.s);
        // Floored at 0.2, so s advances at most 5 times faster when k*w nears 1.
        double den = Math.max(0.2, 1.0 - k * b.w);  // k*w > 0 po wewnętrznej stronie
        double poslizg = 0;
        if (k != 0 && !powietrze) {
            // Example: v 9 on a radius 8.5 arc with den 1 needs 81 / 8.5 ≈ 9.5. Against przyczep
            // 6.5 that leaves 3.0, giving about 1.06 m/s of drift.
            double potrzeba = b.v * b.v * Math.abs(k / den);            // |v^2 * k|
            double przyczep = p.przyczep() * (t == UkladToru.Rodzaj.LOD ? LOD_PRZYCZEP : 1.0) * (b.sluz > 0 ? SLUZ_PRZYCZEP : 1.0);
            double nadmiar = Math.max(0, potrzeba - przyczep);          // znoszenie tylko ponad przyczepność
            poslizg = POSLIZG * nadmiar;
            // ślizg nie zmniejsza v
        }

        double s0 = b.s, w0 = b.w;
        b.s += b.v * Math.cos(b.kat) / den * DT;
        // znoszenie na zewnątrz zakrętu
        b.w += (b.v * Math.sin(b.kat) - Math.copySign(poslizg, k)) * DT;

        // krawężnik
        if (Math.abs(b.w) > GRANICA) {
            b.w = Math.copySign(GRANICA, b.w);
            // Only an angle pointing into the kerb is mirrored, at 30 % of its size; an angle
            // already turning away is kept.
            if (b.kat * b.w > 0) b.kat = -b.kat * 0.3; // kąt w stronę krawężnika odbija się
            // przyKrawezniku carries across steps, so only the first contact costs 15 % and is
            // reported. Staying against the kerb costs 3 % per step.
            if (!b.przyKrawezniku) {
                b.v *= KRAWEZNIK_V;                   // pierwsze uderzenie
                b.obil = true;
            } else {
                b.v *= TARCIE;                        // jazda wzdłuż krawężnika
            }
            b.przyKrawezniku = true;
        } else b.przyKrawezniku = false;

        // Landing on an obstacle trips the runner. On the ground only the step that enters an
        // obstacle trips, so standing on one does not stun again every step.
        if (b.skok > 0) {
            // A jump started in this same step is already shortened by one DT here.
            b.skok -= DT;
            if (b.skok <= 0) {
                b.skok = 0;
                // lądowanie na przeszkodzie to potknięcie
                if (ukladToru.przeszkoda(b.s, b.w) != null) potknij(b, p);
            }
        } else {
            // potknięcie przy wejściu na przeszkodę
            if (ukladToru.przeszkoda(b.s, b.w) != null && ukladToru.przeszkoda(s0, w0) == null) {
                potknij(b, p);
            }
        }
    }

    static void potknij(StanBiegacza b, Parametry p) {
        // A dash in progress is cancelled, and its spent charge is not returned.
        b.v *= POTKNIECIE_V;
        b.stun = p.stunCzas();
        b.zryw = 0;
        b.potknal = true;
    }
}
