/*
 * Defines the pet species as enum constants, each holding a display name, a grammatical-gender
 * letter, a rarity, a movement mode, an optional season, an ability and four from–to trait ranges.
 * Everything that decides what an egg can hatch goes through zJaja, which keeps species of one
 * rarity that are in season on the given day and are not returned by tylkoOdEkipy. nazwyZJaja
 * formats that list into text rows, and losuj draws from it with seasonal species weighted higher,
 * falling back to the common pool when the requested rarity has nothing available. poId maps a
 * textual id back to a constant.
 */
package talrivo.common.zwierzaki;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import talrivo.common.skrzynki.Rzadkosc;

/**
 * Gatunki zwierzaków. Każdy gatunek ma rodzaj gramatyczny, rzadkość, rodzaj ruchu
 * (CHODZI / LATA / UNOSI), opcjonalny sezon, umiejętność oraz cztery widełki
 * cech (od–do).
 */
public enum Gatunek {
    /**
     * The eight trailing ints are four from–to pairs read in order by the constructor, so for
     * KURCZAK trait 0 spans 55..75, trait 1 25..45, trait 2 40..60 and trait 3 20..80.
     */
    KURCZAK   ("kurczak",   "Kurczak",            'm', Rzadkosc.POSPOLITA,  Ruch.CHODZI, null, Umiejetnosc.SERIA_DZIOBNIEC, 55,75, 25,45, 40,60, 20,80),
    SWINKA    ("swinka",    "Świnka",             'z', Rzadkosc.POSPOLITA,  Ruch.CHODZI, null, Umiejetnosc.TARAN,           30,50, 60,80, 25,45, 20,80),
    KROLIK    ("krolik",    "Królik",             'm', Rzadkosc.POSPOLITA,  Ruch.CHODZI, null, Umiejetnosc.KOPNIECIE,       45,65, 30,50, 60,80, 20,80),
    LIS       ("lis",       "Lis miedziany",      'm', Rzadkosc.RZADKA,     Ruch.CHODZI, null, Umiejetnosc.ZWOD,            60,82, 45,65, 60,82, 30,85),
    SZCZUREK  ("szczurek",  "Szczurek",           'm', Rzadkosc.EPICKA,     Ruch.CHODZI, null, Umiejetnosc.JAD,             62,85, 50,72, 75,95, 30,90),
    PSOTKA    ("psotka",    "Mini-Psotka",        'z', Rzadkosc.LEGENDARNA, Ruch.CHODZI, null, Umiejetnosc.ISKRY,           92,100,90,100,92,100,70,100),
    OWIECZKA  ("owieczka",  "Owieczka",           'z', Rzadkosc.POSPOLITA,  Ruch.CHODZI, null, Umiejetnosc.WELNA,           35,55, 55,75, 30,50, 20,80),
    ZABKA     ("zabka",     "Żabka",              'z', Rzadkosc.POSPOLITA,  Ruch.CHODZI, null, Umiejetnosc.LEPKI_JEZYK,     50,70, 30,50, 55,75, 20,80),
    JEZYK     ("jezyk",     "Jeżyk",              'm', Rzadkosc.POSPOLITA,  Ruch.CHODZI, null, Umiejetnosc.KOLCE,           35,55, 50,70, 35,55, 20,80),
    PANDA     ("panda",     "Panda",              'z', Rzadkosc.RZADKA,     Ruch.CHODZI, null, Umiejetnosc.BAMBUS,          46,68, 58,78, 40,62, 30,85),
    PINGWINEK ("pingwinek", "Pingwinek",          'm', Rzadkosc.RZADKA,     Ruch.CHODZI, null, Umiejetnosc.SLIZG,           55,77, 50,70, 55,77, 30,85),
    SOWKA     ("sowka",     "Sówka",              'z', Rzadkosc.RZADKA,     Ruch.LATA,   null, Umiejetnosc.CICHY_LOT,       58,80, 40,60, 65,87, 30,85),
    FENIKS    ("feniks",    "Feniksiątko",        'n', Rzadkosc.EPICKA,     Ruch.LATA,   null, Umiejetnosc.PLOMIENNE_PIORA, 70,92, 45,67, 65,87, 30,90),
    AKSOLOTL  ("aksolotl",  "Aksolotl",           'm', Rzadkosc.EPICKA,     Ruch.CHODZI, null, Umiejetnosc.REGENERACJA,     55,77, 62,85, 60,82, 30,90),
    BYCZEK    ("byczek",    "Byczek",             'm', Rzadkosc.EPICKA,     Ruch.CHODZI, null, Umiejetnosc.SZARZA,          52,75, 68,90, 50,72, 30,90),
    GOLEMIK   ("golemik",   "Golemik miedziany",  'm', Rzadkosc.LEGENDARNA, Ruch.CHODZI, null, Umiejetnosc.PIESC,           65,85, 85,100,60,80, 50,100),
    DUSZEK    ("duszek",    "Duszek labiryntu",   'm', Rzadkosc.LEGENDARNA, Ruch.UNOSI,  null, Umiejetnosc.PRZENIKANIE,     75,95, 62,82, 82,100,50,100),
    SMOCZEK   ("smoczek",   "Smoczek miedziany",  'm', Rzadkosc.LEGENDARNA, Ruch.LATA,   null, Umiejetnosc.OGNISTY_ODDECH,  78,98, 72,92, 72,92, 50,100),
    CHOMIK    ("chomik",    "Chomik",             'm', Rzadkosc.POSPOLITA,  Ruch.CHODZI, null, Umiejetnosc.POLICZKI,        50,70, 35,55, 45,65, 20,80),
    SLIMAK    ("slimak",    "Ślimak",             'm', Rzadkosc.POSPOLITA,  Ruch.CHODZI, null, Umiejetnosc.SKORUPA,         28,48, 64,84, 25,45, 20,80),
    SZCZENIAK ("szczeniak", "Szczeniak",          'm', Rzadkosc.POSPOLITA,  Ruch.CHODZI, null, Umiejetnosc.ZABAWA,          55,75, 35,55, 45,65, 20,80),
    KAPIBARA  ("kapibara",  "Kapibara",           'z', Rzadkosc.RZADKA,     Ruch.CHODZI, null, Umiejetnosc.SPOKOJ,          46,68, 55,75, 45,67, 30,85),
    WIEWIORKA ("wiewiorka", "Wiewiórka",          'z', Rzadkosc.RZADKA,     Ruch.CHODZI, null, Umiejetnosc.ORZECHY,         65,87, 40,60, 62,84, 30,85),
    SZOP      ("szop",      "Szop pracz",         'm', Rzadkosc.RZADKA,     Ruch.CHODZI, null, Umiejetnosc.KRADZIEZ,        58,80, 45,65, 60,82, 30,85),
    MIMIK     ("mimik",     "Mimik",              'm', Rzadkosc.EPICKA,     Ruch.CHODZI, null, Umiejetnosc.PASZCZA,         55,77, 60,82, 55,77, 30,90),
    GRZYBEK   ("grzybek",   "Muchomorek",         'm', Rzadkosc.EPICKA,     Ruch.CHODZI, null, Umiejetnosc.ZARODNIKI,       55,77, 55,77, 65,87, 30,90),
    NURGLING  ("nurgling",  "Nurgling",           'm', Rzadkosc.EPICKA,     Ruch.CHODZI, null, Umiejetnosc.ZARAZA,          50,72, 70,92, 55,77, 30,90),
    JEDNOROZEK("jednorozek","Jednorożek",         'm', Rzadkosc.LEGENDARNA, Ruch.CHODZI, null, Umiejetnosc.TECZA,           78,98, 68,88, 75,95, 50,100),
    GWIEZDNY  ("gwiezdny",  "Gwiezdny kotek",     'm', Rzadkosc.LEGENDARNA, Ruch.CHODZI, null, Umiejetnosc.DESZCZ_GWIAZD,   80,100,62,82, 80,100,50,100),
    ZOLWIK    ("zolwik",    "Kryształowy żółwik", 'm', Rzadkosc.LEGENDARNA, Ruch.CHODZI, null, Umiejetnosc.KRYSZTALY,       55,75, 90,100,60,80, 50,100),
    DYNIAK    ("dyniak",    "Dyniak",             'm', Rzadkosc.EPICKA,     Ruch.CHODZI, Sezon.HALLOWEEN, Umiejetnosc.PSIKUS,  60,82, 60,82, 62,84, 30,90),
    BALWANEK  ("balwanek",  "Bałwanek",           'm', Rzadkosc.EPICKA,     Ruch.CHODZI, Sezon.ZIMA,      Umiejetnosc.SNIEZKA, 50,72, 70,92, 55,77, 30,90),
    RENIFEREK ("reniferek", "Reniferek",          'm', Rzadkosc.EPICKA,     Ruch.CHODZI, Sezon.SWIETA,    Umiejetnosc.PREZENT, 68,90, 55,77, 65,87, 30,90),
    KACZUSZKA ("kaczuszka", "Kaczuszka",          'z', Rzadkosc.POSPOLITA,  Ruch.CHODZI, null, Umiejetnosc.PLUSK,           48,68, 35,55, 50,70, 20,80),
    ALPAKA    ("alpaka",    "Alpaka",             'z', Rzadkosc.POSPOLITA,  Ruch.CHODZI, null, Umiejetnosc.PLUCIE,          40,60, 55,75, 35,55, 20,80),
    JELONEK   ("jelonek",   "Jelonek",            'm', Rzadkosc.RZADKA,     Ruch.CHODZI, null, Umiejetnosc.SUS,             66,88, 40,60, 62,84, 30,85),
    FOCZKA    ("foczka",    "Foczka",             'z', Rzadkosc.RZADKA,     Ruch.CHODZI, null, Umiejetnosc.KLASKANIE,       44,66, 62,82, 48,70, 30,85),
    KOALA     ("koala",     "Koala",              'm', Rzadkosc.EPICKA,     Ruch.CHODZI, null, Umiejetnosc.DRZEMKA,         45,67, 60,82, 50,72, 30,90),
    DZIOBAK   ("dziobak",   "Pepe Pan Dziobak",   'm', Rzadkosc.LEGENDARNA, Ruch.CHODZI, null, Umiejetnosc.JAD_OSTROGI,     70,90, 72,92, 78,98, 50,100);

    /** Sezonowe powinny wypadać częściej, gdy są dostępne. */
    public static final int WAGA_SEZONOWEGO = 3;

    /** Tryb poruszania się. */
    public enum Ruch { CHODZI, LATA, UNOSI }

    private final String id;
    private final String nazwa;
    /**
     * Holds 'm', 'z' or 'n', which po and zenski compare against to pick grammatical forms.
     */
    private final char rodzaj;
    private final Rzadkosc rzadkosc;
    private final Ruch ruch;
    private final Sezon sezon;
    private final Umiejetnosc umiejetnosc;
    /**
     * Indexed as widelki[cecha][0] for the lower bound and widelki[cecha][1] for the upper bound,
     * with cecha from 0 to 3.
     */
    private final int[][] widelki;

    Gatunek(String id, String nazwa, char rodzaj, Rzadkosc rzadkosc, Ruch ruch, Sezon sezon,
            Umiejetnosc umiejetnosc, int... widelki) {
        this.id = id;
        this.nazwa = nazwa;
        this.rodzaj = rodzaj;
        this.rzadkosc = rzadkosc;
        this.ruch = ruch;
        this.sezon = sezon;
        this.umiejetnosc = umiejetnosc;
        // Regroups the flat varargs into pairs; at least eight values are needed, fewer throw
        // ArrayIndexOutOfBoundsException, and any extra values are ignored.
        this.widelki = new int[4][2];
        for (int i = 0; i < 4; i++) {
            this.widelki[i][0] = widelki[2 * i];
            this.widelki[i][1] = widelki[2 * i + 1];
        }
    }

    public String id() { return id; }
    public String nazwa() { return nazwa; }
    public Rzadkosc rzadkosc() { return rzadkosc; }
    public Ruch ruch() { return ruch; }
    /**
     * Both LATA and UNOSI count as airborne; only CHODZI is grounded.
     */
    public boolean wPowietrzu() { return ruch != Ruch.CHODZI; }
    /** Sezon, w którym gatunek wypada z jaj (null = całoroczny). */
    public Sezon sezon() { return sezon; }
    public Umiejetnosc umiejetnosc() { return umiejetnosc; }
    /**
     * A neuter species such as FENIKS ('n') returns false here, the same as a masculine one.
     */
    public boolean zenski() { return rodzaj == 'z'; }

    /** Wybiera formę męską, żeńską albo nijaką zgodnie z rodzajem gatunku. */
    public String po(String meski, String zenski, String nijaki) {
        // Any letter other than 'z' or 'n' falls through to the masculine form, so FENIKS with 'n'
        // gets nijaki and KURCZAK with 'm' gets meski.
        return rodzaj == 'z' ? zenski : rodzaj == 'n' ? nijaki : meski;
    }

    /**
     * cecha must be 0..3; any other index throws ArrayIndexOutOfBoundsException, both here and in
     * doo.
     */
    public int od(int cecha) { return widelki[cecha][0]; }
    public int doo(int cecha) { return widelki[cecha][1]; }

    /** Czy gatunek jest dostępny w podanym dniu (sezonowy = tylko w oknie sezonu). */
    public boolean dostepny(LocalDate dzis) {
        // A null season means year-round; Sezon.trwa also handles windows that cross the new year,
        // such as ZIMA from 1 December to 28 February.
        return sezon == null || sezon.trwa(dzis);
    }

    /** Wyjątkowe gatunki nie wypadają z jaja — zdobywa się je wyłącznie od ekipy. */
    public boolean tylkoOdEkipy() {
        // PSOTKA is the only species matched here, which keeps it out of every egg pool built by
        // zJaja.
        return this == PSOTKA;
    }

    /** Odnajduje gatunek po id albo {@code null}. */
    public static Gatunek poId(String id) {
        if (id == null) return null;
        // Whitespace is stripped and the text is lowercased with the ROOT locale, so " LIS " finds
        // LIS; empty or unknown ids fall through the loop and return null.
        String szukane = id.strip().toLowerCase(java.util.Locale.ROOT);
        for (Gatunek g : values()) {
            if (g.id.equals(szukane)) return g;
        }
        return null;
    }

    /** Gatunki o danej rzadkości, które dziś mogą wypaść z jaja. */
    public static List<Gatunek> zJaja(Rzadkosc rzadkosc) {
        // Uses today's date from the system default clock and time zone.
        return zJaja(rzadkosc, LocalDate.now());
    }

    public static List<Gatunek> zJaja(Rzadkosc rzadkosc, LocalDate dzis) {
        List<Gatunek> wynik = new ArrayList<>();
        for (Gatunek g : values()) {
            // The result follows declaration order and may be empty, for example for a rarity
            // whose only species are out of season.
            if (g.rzadkosc == rzadkosc && g.dostepny(dzis) && !g.tylkoOdEkipy()) wynik.add(g);
        }
        return wynik;
    }

    /**
     * Nazwy zwierzaków z jaj danej rzadkości pogrupowane po {@code naWiersz} w wiersze —
     * całoroczne najpierw, sezonowe z nazwą sezonu w nawiasie.
     */
    public static List<String> nazwyZJaja(Rzadkosc rzadkosc, LocalDate dzis, int naWiersz) {
        List<String> nazwy = new ArrayList<>();
        // Two passes over the same pool put year-round names first and seasonal ones after, each
        // group in declaration order.
        for (Gatunek g : zJaja(rzadkosc, dzis)) {
            if (g.sezon == null) nazwy.add(g.nazwa);
        }
        for (Gatunek g : zJaja(rzadkosc, dzis)) {
            if (g.sezon != null) nazwy.add(g.nazwa + " (" + g.sezon.nazwa() + ")");
        }
        List<String> wiersze = new ArrayList<>();
        // naWiersz must be at least 1 for the loop to advance; with 5 names and naWiersz 2 the
        // rows hold 2, 2 and 1 names, and the first two rows end with a comma.
        for (int i = 0; i < nazwy.size(); i += naWiersz) {
            String wiersz = String.join(", ", nazwy.subList(i, Math.min(nazwy.size(), i + naWiersz)));
            // przecinek na końcu każdego wiersza poza ostatnim
            wiersze.add(i + naWiersz < nazwy.size() ? wiersz + "," : wiersz);
        }
        return wiersze;
    }

    /**
     * Losuje gatunek z puli danej rzadkości; sezonowe mają wagę {@link #WAGA_SEZONOWEGO},
     * całoroczne 1. Gdy dla rzadkości nie ma żadnego dostępnego gatunku, losuje z POSPOLITEJ.
     */
    public static Gatunek losuj(Rzadkosc rzadkosc, LocalDate dzis, Random los) {
        // If the common pool is empty as well, suma stays 0 and nextInt throws
        // IllegalArgumentException.
        List<Gatunek> mozliwe = zJaja(rzadkosc, dzis);
        if (mozliwe.isEmpty()) {
            mozliwe = zJaja(Rzadkosc.POSPOLITA, dzis);
        }
        int suma = 0;
        for (Gatunek g : mozliwe) suma += g.sezon != null ? WAGA_SEZONOWEGO : 1;
        // r is uniform in 0..suma-1 and each species takes a slice as wide as its weight. For
        // example, EPICKA on 10 December has seven year-round species before BALWANEK, then
        // RENIFEREK (both in season), then KOALA, so suma = 8 + 3 + 3 = 14. r 7..9 picks BALWANEK,
        // 10..12 picks RENIFEREK and 13 picks KOALA.
        int r = los.nextInt(suma);
        for (Gatunek g : mozliwe) {
            r -= g.sezon != null ? WAGA_SEZONOWEGO : 1;
            if (r < 0) return g;
        }
        return mozliwe.get(mozliwe.size() - 1);
    }
}
