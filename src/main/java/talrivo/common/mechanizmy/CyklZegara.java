package talrivo.common.mechanizmy;

import static java.lang.Math.clamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cykl zegara: jeden lub kilka kroków (odstępów w sekundach) lecących po sobie,
 * np. 5 min → 10 min → 5 min. Cały cykl to suma kroków.
 *  - `tik` liczy tiki w bieżącej sekundzie (20 na sekundę)
 *  - `pozostalo` to sekundy do końca kroku, odliczane w dół
 *  - na końcu kroku wyjście daje impuls albo, w trybie na zmianę, przełącza się
 *  - przy odstępie krótszym niż {@link #KROTKI_ODSTEP} s impuls jest krótszy
 *
 * Zatrzymany cykl nie odlicza czasu, ale trwający impuls nadal wygasa.
 */
public final class CyklZegara {
    /** zakres odstępu w sekundach */
    public static final int MIN_SEKUND = 1;
    public static final int MAKS_SEKUND = 120 * 60;
    /** górna granica odstępu w minutach */
    public static final int MAKS_MINUT = 120;
    /** ILE KROKÓW MOŻE MIEĆ CYKL */
    public static final int MAKS_KROKOW = 4;
    /** odstęp domyślny przy postawieniu: 10 minut pojedynczy */
    public static final int DOMYSLNIE_SEKUND = 10 * 60;
    /** długość impulsu w tickach (1 s) */
    public static final int IMPULS_TIKOW = 20;
    /** odstępy krótsze od tego dostają krótki impuls */
    public static final int KROTKI_ODSTEP = 2;
    /** ile ticków trwa krótki impuls */
    public static final int KROTKI_IMPULS_TIKOW = 10;

    // bity zmian zwracane przez tik(), sygnalTeraz() i odNowa()
    public static final int ZM_WYJSCIE = 1;
    public static final int ZM_SEKUNDA = 2;
    public static final int ZM_KONIEC = 4;
    public static final int ZM_DZWIEK = 8;

    /**
     * kroki is never empty: ustaw keeps the old steps when no value is usable, and every branch of
     * wczytajUstawienia leaves at least one step. This keeps kroki[0] and the modulo in tik()
     * valid.
     */
    private int[] kroki = {DOMYSLNIE_SEKUND}; // sekundy kolejnych kroków
    /**
     * Bit i refers to the position in kroki after filtering, not to the index in the list given to
     * ustaw.
     */
    private int jednostki;    // bit i=1: krok i w sekundach; 0: minuty
    private boolean naZmiane; // false: impuls; true: wyjście przełączane na końcu kroku
    private boolean dzwiek;   // flaga dźwięku zegara
    private int krok;         // który krok cyklu trwa
    private int pozostalo = -1; // sekundy do końca kroku; <0 = jeszcze nie liczone → odstep
    private int tik;          // 0..19, tiki w bieżącej sekundzie
    private int impuls;       // ile ticków jeszcze daje impuls
    private boolean wlaczony; // stan wyjścia w trybie na zmianę

    /** kroki w sekundach jako lista */
    public List<Integer> kroki() {
        List<Integer> lista = new ArrayList<>(kroki.length);
        for (int krok : kroki) lista.add(krok);
        return lista;
    }

    /** bity jednostek: bit i ustawiony = krok i w sekundach */
    public int jednostki() {
        return jednostki;
    }

    /** czy krok i jest w sekundach */
    public boolean wSekundach(int i) {
        return (jednostki & (1 << i)) != 0;
    }

    public boolean naZmiane() {
        return naZmiane;
    }

    public boolean dzwiek() {
        return dzwiek;
    }

    /** Czy zegar ma ustawienia domyślne */
    public boolean domyslne() {
        return kroki.length == 1 && kroki[0] == DOMYSLNIE_SEKUND && jednostki == 0 && !naZmiane
                && !dzwiek;
    }

    /** Ustawia kroki podane w sekundach; bit i w `nowaJednostki` mówi, czy wartość i zostaje
     * w sekundach (inaczej jest zaokrąglana do pełnych minut). Puste i niedodatnie wartości
     * są pomijane, kroków najwyżej {@link #MAKS_KROKOW}. Odliczanie zaczyna się od nowa tylko
     * przy zmianie; zwraca, czy coś się zmieniło. */
    public boolean ustaw(List<Integer> wartosci, int nowaJednostki, boolean nowyTryb, boolean nowyDzwiek) {
        List<Integer> czyste = new ArrayList<>();
        int bity = 0;
        // Values past the fourth usable one are ignored. Skipped entries do not use up a slot.
        for (int i = 0; i < wartosci.size() && czyste.size() < MAKS_KROKOW; i++) {
            Integer ile = wartosci.get(i);
            if (ile == null || ile <= 0) continue;
            // The unit bit is read at input index i but stored at the compacted index. Example:
            // values [0, 30, 60] with bits 0b010 give steps [30 s, 60 s] and stored bits 0b01.
            boolean wSek = (nowaJednostki & (1 << i)) != 0;
            // Minute steps round to the nearest whole minute, within 1..120 minutes. 90 s → 1.5 →
            // 2 min = 120 s; 20 s → 0 → raised to 1 min = 60 s.
            int sekundy = wSek ? clamp(ile, MIN_SEKUND, MAKS_SEKUND)
                                    : clamp(Math.round(ile / 60f), 1, MAKS_MINUT) * 60;
            if (wSek) bity |= 1 << czyste.size();
            czyste.add(sekundy);
        }
        // The sound flag applies at once and never counts as a change, so toggling it does not
        // restart the countdown.
        dzwiek = nowyDzwiek;
        if (czyste.isEmpty()) { // bez kroków zmienia się tylko tryb
            boolean zmiana = nowyTryb != naZmiane;
            naZmiane = nowyTryb;
            if (zmiana) odNowa();
            return zmiana;
        }
        int[] nowe = czyste.stream().mapToInt(Integer::intValue).toArray();
        // Only steps and mode decide the restart. Units matter only through the resulting seconds,
        // so 60 s and 1 min compare equal.
        boolean zmiana = !java.util.Arrays.equals(nowe, kroki) || nowyTryb != naZmiane;
        kroki = nowe;
        jednostki = bity;
        naZmiane = nowyTryb;
        if (zmiana) odNowa();
        return zmiana;
    }

    /** Ustawia kroki podane w minutach. */
    public boolean ustawMinuty(List<Integer> jednostki) {
        List<Integer> sekundy = new ArrayList<>();
        // A null entry becomes 0, which ustaw then skips. All steps become minutes, and mode and
        // sound stay as they are.
        for (Integer minuty : jednostki) sekundy.add(minuty == null ? 0 : minuty * 60);
        return ustaw(sekundy, 0, naZmiane, dzwiek);
    }

    public int krok() {
        return Math.min(krok, kroki.length - 1);
    }

    /** Bieżący odstęp w sekundach. */
    public int odstep() {
        return kroki[krok()];
    }

    /** Cały cykl w sekundach. */
    public int cykl() {
        return java.util.stream.IntStream.of(kroki).sum();
    }

    public int pozostalo() {
        return pozostalo < 0 ? odstep() : pozostalo;
    }

    public int pozostaloTikow() {
        // tik counts up inside the current second, so it is subtracted. 3 s left at tik 5 gives
        // 3·20 − 5 = 55 ticks.
        return pozostalo() * 20 - tik;
    }

    public boolean wlaczony() {
        return naZmiane && wlaczony;
    }

    /** Czy wyjście daje teraz sygnał. */
    public boolean daje() {
        return impuls > 0 || wlaczony();
    }

    public boolean zatrzymany() {
        return zatrzymany;
    }

    /**
     * Moc dla komparatora (0..15), proporcjonalna do czasu pozostałego w bieżącym kroku.
     */
    public int poziomKomparatora() {
        int dlugosc = odstep();
        int zostalo = clamp(pozostalo(), 0, dlugosc);
        // This is ceil(16·left/length) − 1. A full step gives 15 and any time left gives at least
        // 0. For a 600 s step: 600 s → 15, 300 s → 7, 1 s → 0.
        return clamp((16 * zostalo + dlugosc - 1) / dlugosc - 1, 0, 15);
    }

    private boolean zatrzymany;

    /** Zwraca, czy stan zatrzymania się zmienił. */
    public boolean zatrzymaj(boolean zatrzymac) {
        // Only the flag changes. Countdown, tik and pulse stay, so the cycle resumes where it
        // stopped.
        if (zatrzymac == zatrzymany) return false;
        zatrzymany = zatrzymac;
        return true;
    }

    /** krótszy impuls przy odstępie krótszym niż KROTKI_ODSTEP */
    private int dlugoscImpulsu() {
        // Only a 1 s step is shorter than KROTKI_ODSTEP. A 20-tick pulse would run out on the same
        // tick the next one starts, and the output would never drop. 10 ticks leave a 10-tick gap.
        return odstep() < KROTKI_ODSTEP ? KROTKI_IMPULS_TIKOW : IMPULS_TIKOW;
    }

    /**
     * Jeden tick gry. Zwraca bity zmian ZM_*.
     * Impuls wygasa zawsze, także przy zatrzymanym cyklu.
     */
    public int tik() {
        int zmiany = 0;
        // The pulse is counted before the stop check, so a running pulse still ends while stopped.
        if (impuls > 0 && --impuls == 0) zmiany |= ZM_WYJSCIE;
        if (zatrzymany) return zmiany; // zatrzymany: odliczanie stoi
        if (++tik < 20) return zmiany; // jeszcze w tej samej sekundzie
        tik = 0;
        zmiany |= ZM_SEKUNDA;
        if (pozostalo < 0) pozostalo = odstep();
        // A step of N seconds ends when this reaches 0, after N·20 ticks. A 1 s step ends on the
        // 20th tick.
        if (--pozostalo > 0) return zmiany;
        // koniec kroku: przejście do następnego
        krok = (krok() + 1) % kroki.length;
        pozostalo = kroki[krok];
        // ZM_DZWIEK is reported at every step end in both modes, whatever the dzwiek flag.
        if (naZmiane) wlaczony = !wlaczony;
        else impuls = dlugoscImpulsu();
        return zmiany | ZM_WYJSCIE | ZM_KONIEC | ZM_DZWIEK;
    }

    /**
     * Daje impuls od razu, jeśli wyjście nie jest już aktywne.
     */
    public int sygnalTeraz() {
        if (daje()) return 0;
        impuls = dlugoscImpulsu();
        return ZM_WYJSCIE | ZM_DZWIEK;
    }

    /** Zaczyna cykl od pierwszego kroku. */
    public int odNowa() {
        krok = 0;
        pozostalo = kroki[0];
        tik = 0;
        impuls = 0;
        wlaczony = naZmiane;
        return ZM_WYJSCIE | ZM_SEKUNDA;
    }

    /**
     * Postęp bieżącego kroku (0..1) po upływie podanej liczby ticków.
     * Przy zatrzymanym cyklu czas nie płynie. Gdy czas wychodzi poza krok,
     * przechodzi się do kolejnych kroków cyklu.
     */
    public double ulamek(double ticks) {
        int k = krok();
        // Negative tick counts count as zero. A stopped cycle ignores elapsed ticks.
        double zostalo = pozostaloTikow() - (zatrzymany ? 0 : Math.max(0, ticks));
        if (zostalo <= 0) { // pełne cykle odcinane modulo
            // Whole cycles are dropped first. Steps [300, 600] give a cycle of 18000 ticks, so an
            // overshoot of 20000 leaves 2000.
            double ponad = (-zostalo) % (cykl() * 20.0);
            zostalo = -ponad;
            // After the modulo, one pass over all steps always lifts zostalo above zero. The
            // kroki.length + 1 bound ends the loop.
            for (int i = 0; i <= kroki.length && zostalo <= 0; i++) {
                k = (k + 1) % kroki.length;
                zostalo += kroki[k] * 20.0;
            }
        }
        double dlugosc = kroki[k] * 20.0;
        return clamp(1 - zostalo / dlugosc, 0, 1);
    }

    /** Przewija cykl o podaną liczbę sekund; zwraca {krok, pozostało, parzystość liczby końców kroku}. */
    public static int[] przewin(List<Integer> kroki, int krok, int pozostalo, long sekund) {
        if (kroki.isEmpty()) return new int[] { 0, Math.max(0, pozostalo), 0 };
        int n = kroki.size();
        int k = clamp(krok, 0, n - 1);
        // Remaining time and every step count as at least 1 s, so the cycle is never 0 for the
        // division below.
        long zostalo = Math.max(1, pozostalo);
        long t = Math.max(0, sekund);
        int konce = 0;
        // Example: steps [60, 120], krok 0, 10 s left, 200 s elapsed. 10 s end step 0, and one 180
        // s cycle is dropped. The last 10 s run into step 1, giving {1, 110, 1} after 3 step ends.
        if (t >= zostalo) {
            t -= zostalo;
            k = (k + 1) % n;
            konce++;
            long cykl = 0;
            for (int s : kroki) cykl += Math.max(1, s);
            long pelnych = t / cykl;
            t %= cykl;
            // każdy pełny obrót to n końców kroku; liczy się tylko parzystość
            konce += pelnych * n % 2;
            zostalo = Math.max(1, kroki.get(k));
            while (t >= zostalo) {
                t -= zostalo;
                k = (k + 1) % n;
                zostalo = Math.max(1, kroki.get(k));
                konce++;
            }
        }
        // The loop leaves t below zostalo, so the returned time is at least 1.
        return new int[] { k, (int) (zostalo - t), konce % 2 };
    }

    /** Zapisuje same ustawienia cyklu. */
    public void zapiszUstawienia(Zapis z) {
        z.liczba("kroki", kroki.length);
        for (int i = 0; i < kroki.length; i++) z.liczba("s" + i, kroki[i]);
        z.liczba("jednostki", jednostki);
        z.liczba("tryb", naZmiane ? 1 : 0);
        z.liczba("dzwiek", dzwiek ? 1 : 0);
    }

    public void zapisz(Zapis z) {
        zapiszUstawienia(z);
        // Legacy minute keys round up, so a 90 s step is written as 2.
        for (int i = 0; i < kroki.length; i++) z.liczba("krok" + i, minutyDlaStarych(kroki[i]));
        z.liczba("minuty", minutyDlaStarych(odstep())); // zgodność ze starszym formatem
        z.liczba("krok", krok());
        // Written raw, so the -1 "not counted yet" value survives save and load.
        z.liczba("pozostalo", pozostalo);
        z.liczba("tik", tik);
        z.liczba("impuls", impuls);
        z.liczba("wlaczony", wlaczony() ? 1 : 0);
        z.liczba("zatrzymany", zatrzymany ? 1 : 0);
    }

    /** Czy zapis zawiera ustawienia cyklu. */
    public static boolean maUstawienia(Odczyt o) {
        return o.liczba("kroki", 0) > 0 || o.liczba("minuty", 0) > 0;
    }

    public void wczytaj(Odczyt o) {
        // Settings load first, so krok and pozostalo clamp to the loaded steps.
        wczytajUstawienia(o);
        krok = clamp(o.liczba("krok", 0), 0, kroki.length - 1);
        // Capped at the current step's length. A missing key keeps -1, which reads as a full step.
        pozostalo = Math.min(o.liczba("pozostalo", -1), kroki[krok]);
        tik = clamp(o.liczba("tik", 0), 0, 19);
        impuls = clamp(o.liczba("impuls", 0), 0, IMPULS_TIKOW);
        // In toggle mode a missing key means on, matching odNowa().
        wlaczony = naZmiane && o.liczba("wlaczony", naZmiane ? 1 : 0) == 1;
        zatrzymany = o.liczba("zatrzymany", 0) == 1;
    }

    /** Wczytuje same ustawienia; obsługuje też starszy zapis w minutach. */
    public void wczytajUstawienia(Odczyt o) {
        int ile = clamp(o.liczba("kroki", 0), 0, MAKS_KROKOW);
        // A positive s0 marks the seconds format; otherwise per-step minute keys are read.
        if (ile > 0 && o.liczba("s0", -1) > 0) { // kroki w sekundach
            int[] wczytane = new int[ile];
            for (int i = 0; i < ile; i++) wczytane[i] = clamp(o.liczba("s" + i, DOMYSLNIE_SEKUND), MIN_SEKUND, MAKS_SEKUND);
            kroki = wczytane;
            // Bits past the loaded count are masked off; 3 steps keep bits 0..2.
            jednostki = o.liczba("jednostki", 0) & ((1 << ile) - 1);
        } else if (ile > 0) { // kroki w minutach
            int[] wczytane = new int[ile];
            for (int i = 0; i < ile; i++) wczytane[i] = clamp(o.liczba("krok" + i, 10), 1, MAKS_MINUT) * 60;
            kroki = wczytane;
            jednostki = 0;
        } else { // pojedynczy odstęp w minutach
            kroki = new int[] { clamp(o.liczba("minuty", 10), 1, MAKS_MINUT) * 60 };
            jednostki = 0;
        }
        naZmiane = o.liczba("tryb", 0) == 1;
        dzwiek = o.liczba("dzwiek", 0) == 1;
        // A settings-only load keeps the current step, but never past the new end.
        krok = Math.min(krok, kroki.length - 1);
    }

    /** sekundy zaokrąglone w górę do minut (1..MAKS_MINUT), dla starszego formatu */
    static int minutyDlaStarych(int sekund) {
        return clamp((sekund + 59) / 60, 1, MAKS_MINUT);
    }

    /** "23 s" bądź "5 min" */
    public String odstepNapis(int i) {
        return wSekundach(i) ? kroki[i] + " s" : (kroki[i] / 60) + " min";
    }

    /** "5 min → 10 min → 5 min" */
    public String krokiNapis() {
        List<String> czesci = new ArrayList<>();
        for (int i = 0; i < kroki.length; i++) czesci.add(odstepNapis(i));
        return String.join(" → ", czesci);
    }

    /** "5 min → 10 min → 5 min (cykl 20 min)" przy kilku krokach */
    public String krokiZCyklem() {
        return kroki.length == 1 ? krokiNapis() : krokiNapis() + " (cykl " + dlugosc(cykl()) + ")";
    }

    /** Opis zegara na przedmiocie („Co …"). */
    public String opisPrzedmiotu() {
        return "Co " + krokiNapis() + " · " + (naZmiane ? "na zmianę" : "impuls") + (dzwiek ? " · dzyń" : "");
    }

    /** "45 s", "5 min" albo "5 min 30 s" */
    public static String dlugosc(int sekund) {
        if (sekund < 60) return sekund + " s";
        // 330 → "5 min 30 s"; 45 → "45 s".
        return sekund % 60 == 0 ? (sekund / 60) + " min" : (sekund / 60) + " min " + (sekund % 60) + " s";
    }

    /** "m:ss" bądź „45 s" */
    public static String odliczanie(int sekund) {
        int s = Math.max(0, sekund);
        // 125 → "2:05"; negative input shows "0 s".
        return s < 60 ? s + " s" : (s / 60) + ":" + String.format("%02d", s % 60);
    }

    /** Odczyt liczby spod klucza, z wartością domyślną. */
    public interface Odczyt {
        int liczba(String klucz, int domyslna);
    }

    /** Zapis liczby pod kluczem. */
    public interface Zapis {
        void liczba(String klucz, int wartość);
    }
}
