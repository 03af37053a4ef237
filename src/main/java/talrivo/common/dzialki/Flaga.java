/*
 * Holds the plot setting flags as an enum. Each flag carries a string id, a label, a description,
 * a kind (Rodzaj) and, for arena rules only, a group (Grupa). Static helpers find a flag by id,
 * build ordered lists for each kind, map a teleport dye colour to its ban flag and report which
 * flags exclude each other. Sets of flags are packed into two longs by ordinal: ordinals 0–63 go
 * into the first mask and 64–127 into the second, so ma needs both longs to answer for every flag.
 * Bits come from ordinals, not ids, so reordering constants changes what any mask built earlier
 * means.
 */
package talrivo.common.dzialki;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.world.item.DyeColor;

import talrivo.common.teleporty.KoloryTeleportu;

/**
 * Flagi ustawień działki. Maski bitowe opierają się na kolejności stałych, więc nowe flagi
 * dopisuje się na końcu.
 */
public enum Flaga {

    // ---- Gość --------------------------------------------------------------------------

    NISZCZENIE("niszczenie", "Niszczenie", "Goście mogą kopać i niszczyć", Rodzaj.GOSCIE, null),
    /**
     * Guest permission flags occupy ordinals 0–16 (NISZCZENIE is 0, ZAKAZ_WEJSCIA is 16), so all
     * of them land in the first mask.
     */
    STAWIANIE("stawianie", "Stawianie", "Goście mogą stawiać bloki i lać płyny", Rodzaj.GOSCIE, null),
    DRZWI("drzwi", "Drzwi", "Goście mogą otwierać drzwi, klapy i furtki", Rodzaj.GOSCIE, null),
    SKRZYNIE("skrzynie", "Skrzynie", "Goście mogą otwierać skrzynie, piece i lejki", Rodzaj.GOSCIE, null),
    MECHANIZMY("mechanizmy", "Przyciski i warsztaty", "Goście mogą używać przycisków, dźwigni, płyt naciskowych i warsztatów", Rodzaj.GOSCIE, null),
    ZWIERZETA("zwierzeta", "Zwierzęta", "Goście mogą karmić, dosiadać i bić zwierzęta", Rodzaj.GOSCIE, null),
    OSADNICY("osadnicy", "Osadnicy", "Goście mogą handlować z osadnikami i ich bić", Rodzaj.GOSCIE, null),
    MOBY("moby", "Moby", "Goście mogą bić i ruszać golemy, bałwany, ryby, potwory i resztę mobów", Rodzaj.GOSCIE, null),
    POJAZDY("pojazdy", "Wagoniki i łódki", "Goście mogą stawiać i dosiadać wagoniki i łódki", Rodzaj.GOSCIE, null),
    PERLY("perly", "Perły", "Goście mogą wpadać perłą", Rodzaj.GOSCIE, null),
    CHORUS("chorus", "Chorus", "Goście mogą wpadać owocem chorusa", Rodzaj.GOSCIE, null),
    WYBUCHY("wybuchy", "Wybuchy", "Wybuchy niszczą teren", Rodzaj.GOSCIE, null),
    PODNOSZENIE("podnoszenie", "Podnoszenie", "Goście mogą podnosić przedmioty z ziemi", Rodzaj.GOSCIE, null),
    PLONY("plony", "Zbiory", "Goście mogą zbierać i sadzić plony, nie ruszając reszty", Rodzaj.GOSCIE, null),
    WEDKA("wedka", "Wędka", "Goście mogą zarzucać wędkę", Rodzaj.GOSCIE, null),
    LATANIE_GOSCI("latanie-gosci", "Latanie", "Goście mogą latać (podwójny skok)", Rodzaj.GOSCIE, null),
    ZAKAZ_WEJSCIA("zakaz-wejscia", "Zakaz wejścia", "Goście nie mogą wchodzić", Rodzaj.GOSCIE, null),

    // ---- Teren — zachowanie dla wszystkich ----------------------------------------------

    LATANIE("latanie", "Latanie", "Właściciel i dodani gracze mogą latać (podwójny skok)", Rodzaj.TEREN, null),
    /**
     * Terrain flags start here at ordinal 17; WIECZNY_DZIEN and BEZ_DESZCZU, declared near the
     * end, share this kind and are slotted into place by rodzaju.
     */
    ZATRZYMANY_CZAS("zatrzymany-czas", "Zatrzymany czas", "Nic nie rośnie, nie topnieje ani nie gnije samo", Rodzaj.TEREN, null),
    BEZ_GRAWITACJI("bez-grawitacji", "Bez grawitacji", "Piasek i żwir nie spadają", Rodzaj.TEREN, null),
    BEZ_ROZLEWANIA("bez-rozlewania", "Bez rozlewania", "Woda i lawa stoją tam, gdzie je wylano", Rodzaj.TEREN, null),

    // ---- Pogoda ----------------------------------------------------------------------------

    WIECZNA_NOC("wieczna-noc", "Wieczna noc", "Nad działką zawsze noc", Rodzaj.TEREN, null),
    ZAWSZE_DESZCZ("zawsze-deszcz", "Deszcz", "Nad działką zawsze pada", Rodzaj.TEREN, null),
    BURZA("burza", "Burza", "Nad działką ciemno od chmur, leje i grzmi", Rodzaj.TEREN, null),

    /**
     * Ordinal 24; PVP after it is 25, the only STREFA flag, and arena rules run from 26 to 55.
     */
    MOBY_WROGIE("moby-wrogie", "Wrogie moby", "Potwory pojawiają się same w ciemności — jakie, mówi biom działki", Rodzaj.TEREN, null),

    // ---- Strefa ----------------------------------------------------------------------------

    PVP("pvp", "PvP", "Strefa PvP", Rodzaj.STREFA, null),

    // ---- Arena -----------------------------------------------------------------------------

    BEZ_PEREL("bez-perel", "Perły", "Zakaz rzucania perłą", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_CHORUSA("bez-chorusa", "Chorus", "Zakaz jedzenia owocu chorusa", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_TOTEMOW("bez-totemow", "Totemy", "Totem nie ratuje przed śmiercią", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_WLOCZNI("bez-wloczni", "Włócznie", "Zakaz walki włócznią", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_TROJZEBU("bez-trojzebu", "Trójząb", "Zakaz walki i rzutu trójzębem", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_BUZDYGANOW("bez-buzdyganow", "Buzdygany", "Zakaz bicia buzdyganem", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    /**
     * MOBY_PASYWNE has kind TEREN despite sitting among arena rules, so rodzaju(TEREN) lists it
     * while areny and tylkoAreny skip it; its ordinal 32 still places it in the first mask.
     */
    MOBY_PASYWNE("moby-pasywne", "Pasywne moby", "Zwierzęta pojawiają się same na trawie w świetle, póki na działce nie ma ich za wiele; w wodzie ryby i kałamarnice, w ciemnych jaskiniach nietoperze", Rodzaj.TEREN, null),
    BEZ_RAKIET("bez-rakiet", "Rakiety", "Zakaz odpalania rakiet", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_WIATRU("bez-wiatru", "Ładunki wiatru", "Zakaz rzucania ładunkiem wiatru", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_WEDKI("bez-wedki", "Wędka", "Zakaz używania wędki", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_ZLOTYCH_JABLEK("bez-zlotych-jablek", "Złote jabłka", "Zakaz jedzenia złotych jabłek", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_JABLEK_NOTCHA("bez-jablek-notcha", "Jabłka Notcha", "Zakaz jedzenia zaklętych złotych jabłek", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_TARCZY("bez-tarczy", "Tarcza", "Zakaz zasłaniania się tarczą", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_LUKU("bez-luku", "Łuk", "Zakaz strzelania z łuku", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_KUSZY("bez-kuszy", "Kusza", "Zakaz strzelania z kuszy", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_KRYSZTALOW("bez-krysztalow", "Kryształy Endu", "Zakaz stawiania i detonowania kryształów", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_KOTWIC("bez-kotwic", "Kotwice", "Zakaz stawiania i ładowania kotwic odrodzenia", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_LOZEK("bez-lozek", "Łóżka", "Zakaz stawiania i używania łóżek", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_TNT("bez-tnt", "TNT", "Zakaz stawiania i podpalania TNT", Rodzaj.ARENA, Grupa.PRZEDMIOTY),
    BEZ_MIKSTUR("bez-mikstur", "Wszystkie mikstury", "Zakaz wszystkich mikstur", Rodzaj.ARENA, Grupa.MIKSTURY),
    BEZ_MIKSTUR_LECZNICZYCH("bez-leczniczych", "Lecznicze", "Zakaz mikstur leczenia i regeneracji", Rodzaj.ARENA, Grupa.MIKSTURY),
    BEZ_MIKSTUR_WZMACNIAJACYCH("bez-wzmacniajacych", "Wzmacniające", "Zakaz mikstur siły, szybkości, skoku i odporności", Rodzaj.ARENA, Grupa.MIKSTURY),
    BEZ_NIEWIDZIALNOSCI("bez-niewidzialnosci", "Niewidzialność", "Zakaz mikstur niewidzialności", Rodzaj.ARENA, Grupa.MIKSTURY),
    BEZ_MIKSTUR_RZUCANYCH("bez-rzucanych", "Rzucane", "Zakaz mikstur miotanych i przedłużonych", Rodzaj.ARENA, Grupa.MIKSTURY),
    BEZ_MIKSTUR_SZKODLIWYCH("bez-szkodliwych", "Szkodliwe", "Zakaz mikstur obrażeń, trucizny, słabości i spowolnienia", Rodzaj.ARENA, Grupa.MIKSTURY),
    RANI_UPADEK("rani-upadek", "Upadek", "Upadek rani", Rodzaj.ARENA, Grupa.OBRAZENIA),
    RANI_OGIEN("rani-ogien", "Ogień i lawa", "Ogień i lawa ranią", Rodzaj.ARENA, Grupa.OBRAZENIA),
    RANI_UTONIECIE("rani-utoniecie", "Utonięcie", "Można się utopić", Rodzaj.ARENA, Grupa.OBRAZENIA),
    RANI_WYBUCHY("rani-wybuchy", "Wybuchy", "Wybuchy ranią graczy", Rodzaj.ARENA, Grupa.OBRAZENIA),
    RANI_INNE("rani-inne", "Pozostałe", "Moby, kaktusy, magma, błyskawice i reszta ranią", Rodzaj.ARENA, Grupa.OBRAZENIA),

    // ---- Gość — teleporty ------------------------------------------------------------------

    BEZ_TELEPORTU_BIALY("bez-teleportu-bialy", "biały", "Goście nie używają białych teleportów", Rodzaj.GOSCIE, null),
    BEZ_TELEPORTU_CZERWONY("bez-teleportu-czerwony", "czerwony", "Goście nie używają czerwonych teleportów", Rodzaj.GOSCIE, null),
    BEZ_TELEPORTU_POMARANCZOWY("bez-teleportu-pomaranczowy", "pomarańczowy", "Goście nie używają pomarańczowych teleportów", Rodzaj.GOSCIE, null),
    BEZ_TELEPORTU_ZOLTY("bez-teleportu-zolty", "żółty", "Goście nie używają żółtych teleportów", Rodzaj.GOSCIE, null),
    BEZ_TELEPORTU_ZIELONY("bez-teleportu-zielony", "zielony", "Goście nie używają zielonych teleportów", Rodzaj.GOSCIE, null),
    BEZ_TELEPORTU_NIEBIESKI("bez-teleportu-niebieski", "niebieski", "Goście nie używają niebieskich teleportów", Rodzaj.GOSCIE, null),
    BEZ_TELEPORTU_FIOLETOWY("bez-teleportu-fioletowy", "fioletowy", "Goście nie używają fioletowych teleportów", Rodzaj.GOSCIE, null),
    BEZ_TELEPORTU_ROZOWY("bez-teleportu-rozowy", "różowy", "Goście nie używają różowych teleportów", Rodzaj.GOSCIE, null),

    // ---- Podziemie — co przechodzi pod drogą ------------------------------------------------

    POD_DROGA_PLYNY("pod-droga-plyny", "Woda i lawa", "Woda i lawa sąsiada spływają pod drogą na twoją stronę", Rodzaj.PODZIEMIE, null),
    POD_DROGA_PRAD("pod-droga-prad", "Prąd", "Prąd z redstone sąsiada przechodzi pod drogą na twoją stronę — także moc zasilanych torów i odczyt komparatora", Rodzaj.PODZIEMIE, null),
    POD_DROGA_PRZEDMIOTY("pod-droga-przedmioty", "Zwykłe lejki i podajniki", "Zwykłe lejki, podajniki i craftery sąsiada wkładają pod drogą do twoich pojemników (magiczne nigdy — działają tylko na swojej działce)", Rodzaj.PODZIEMIE, null),
    POD_DROGA_TLOKI("pod-droga-tloki", "Tłoki", "Tłoki sąsiada pchają i ciągną pod drogą bloki po twojej stronie", Rodzaj.PODZIEMIE, null),
    POD_DROGA_MOBY("pod-droga-moby", "Moby", "Moby sąsiada przechodzą pod drogą na twoją stronę — także w wagoniku i łódce (wyłączone: mob wysiada przed granicą)", Rodzaj.PODZIEMIE, null),

    /**
     * WIECZNY_DZIEN is ordinal 69 and BEZ_DESZCZU 70, bits 5 and 6 of the second mask.
     */
    WIECZNY_DZIEN("wieczny-dzien", "Wieczny dzień", "Nad działką zawsze dzień", Rodzaj.TEREN, null),
    BEZ_DESZCZU("bez-deszczu", "Bez deszczu", "Nad działką sucho, choć w świecie pada", Rodzaj.TEREN, null),
    /**
     * DEKORACJE (ordinal 71) and KUFLE (ordinal 72) are bits 7 and 8 of the second mask; gosci
     * moves them up to follow MECHANIZMY.
     */
    DEKORACJE("dekoracje", "Ramki i stojaki", "Goście mogą wkładać i wyjmować przedmioty z ramek, stojaków, doniczek, półek, mównic, szaf grających i ognisk", Rodzaj.GOSCIE, null),
    KUFLE("kufle", "Picie z kufli", "Goście mogą pić z kufli stojących na stole", Rodzaj.GOSCIE, null);

    /** Ile flag mieści się w pierwszej masce 64-bitowej; dalsze idą do {@link #maska2}. */
    public static final int MASKA = 64;

    /**
     * Flagi teleportowe, po kolei jak {@link KoloryTeleportu#KOLORY}.
     */
    public static final List<Flaga> TELEPORTOWE = List.of(
            BEZ_TELEPORTU_BIALY, BEZ_TELEPORTU_CZERWONY, BEZ_TELEPORTU_POMARANCZOWY,
            BEZ_TELEPORTU_ZOLTY, BEZ_TELEPORTU_ZIELONY, BEZ_TELEPORTU_NIEBIESKI,
            BEZ_TELEPORTU_FIOLETOWY, BEZ_TELEPORTU_ROZOWY);

    public static final boolean STREFY_PVP = true;

    /**
     * The kind picks the word slowo returns, decides naCalePole and is the filter rodzaju uses.
     */
    public enum Rodzaj { GOSCIE, TEREN, STREFA, ARENA, PODZIEMIE }

    /** Grupa, do której należy zasada areny. */
    public enum Grupa { PRZEDMIOTY, MIKSTURY, OBRAZENIA }

    /**
     * id is the lowercase, hyphenated key that poId compares against; every ARENA constant passes
     * a non-null grupa and every other constant passes null.
     */
    private final String id;
    private final String nazwa;
    private final String opis;
    private final Rodzaj rodzaj;
    private final Grupa grupa;

    Flaga(String id, String nazwa, String opis, Rodzaj rodzaj, Grupa grupa) {
        this.id = id;
        this.nazwa = nazwa;
        this.opis = opis;
        this.rodzaj = rodzaj;
        this.grupa = grupa;
    }

    public String id() { return id; }

    public String nazwa() { return nazwa; }

    public String opis() { return opis; }

    public Rodzaj rodzaj() { return rodzaj; }

    /** Grupa zasady areny; {@code null} dla reszty. */
    public Grupa grupa() { return grupa; }

    /** Tylko flagi strefy nie obejmują całego pola. */
    public boolean naCalePole() {
        // PVP is the only STREFA constant, so it is the only flag that returns false here.
        return rodzaj != Rodzaj.STREFA;
    }

    public boolean zasadaAreny() {
        return rodzaj == Rodzaj.ARENA;
    }

    /**
     * Krótki opis stanu – dla gości, terenu i podziemia „wł./wył.", dla obrażeń „rani/nie rani",
     * dla reszty zasad areny „zakaz/wolno".
     */
    public String slowo(boolean wlaczona) {
        // Flags with kind STREFA have no group, so PVP falls through to the last line and gets
        // "zakaz"/"wolno".
        if (rodzaj == Rodzaj.GOSCIE || rodzaj == Rodzaj.TEREN || rodzaj == Rodzaj.PODZIEMIE)
            return wlaczona ? "wł." : "wył.";
        // Only the five RANI_ flags are in OBRAZENIA, so only they read "rani"/"nie rani".
        if (grupa == Grupa.OBRAZENIA)
            return wlaczona ? "rani" : "nie rani";
        return wlaczona ? "zakaz" : "wolno";
    }

    /** Po id, bez odstępów na brzegach i niewrażliwie na wielkość liter. */
    public static Flaga poId(String id) {
        // Null input returns null rather than throwing, the same result as an unknown id.
        if (id == null) return null;
        // Trimming and lowercasing with ROOT lets " PVP " match "pvp"; ROOT keeps the case mapping
        // the same whatever the default locale is.
        String szukane = id.trim().toLowerCase(Locale.ROOT);
        // Linear scan over all constants; the first id that matches wins, and since ids are
        // distinct there is at most one.
        for (Flaga flaga : values()) if (flaga.id.equals(szukane)) return flaga;
        return null;
    }

    /** Flagi, których nie da się mieć naraz z tą. */
    public List<Flaga> przeciwne() {
        // The pairs are listed both ways, so whichever flag is switched on can find what to clear.
        // Night and day exclude each other, and rain, storm and no-rain form a three-way exclusive
        // set. The method only reports conflicts and leaves enforcing them to the caller.
        return switch (this) {
            case WIECZNA_NOC -> List.of(WIECZNY_DZIEN);
            case WIECZNY_DZIEN -> List.of(WIECZNA_NOC);
            case ZAWSZE_DESZCZ -> List.of(BURZA, BEZ_DESZCZU);
            case BURZA -> List.of(ZAWSZE_DESZCZ, BEZ_DESZCZU);
            case BEZ_DESZCZU -> List.of(ZAWSZE_DESZCZ, BURZA);
            default -> List.of();
        };
    }

    /** Flaga zakazu dla koloru teleportu; {@code null}, gdy koloru nie ma na liście. */
    public static Flaga teleportu(DyeColor kolor) {
        // The colour's position in KoloryTeleportu.KOLORY is used as an index into TELEPORTOWE, so
        // both lists have to stay in the same order; a colour absent from KOLORY gives -1 and so
        // null.
        int i = KoloryTeleportu.KOLORY.indexOf(kolor);
        return i < 0 ? null : TELEPORTOWE.get(i);
    }

    public boolean teleportowa() {
        // Membership test on the eight-element TELEPORTOWE list, not a check of kind, because
        // teleport bans share kind GOSCIE with the ordinary guest flags.
        return TELEPORTOWE.contains(this);
    }

    /** Flagi gości bez teleportowych; dekoracje i kufle idą zaraz po mechanizmach. */
    public static List<Flaga> gosci() {
        List<Flaga> wynik = new ArrayList<>();
        // Declaration order gives ordinals 0–16 first, then DEKORACJE and KUFLE at the end, with
        // teleport flags dropped.
        for (Flaga flaga : rodzaju(Rodzaj.GOSCIE)) if (!flaga.teleportowa()) wynik.add(flaga);
        // Removing before reinserting keeps the flag from appearing twice; MECHANIZMY stays at
        // index 4, so DEKORACJE goes in at 5.
        wynik.remove(DEKORACJE);
        wynik.add(wynik.indexOf(MECHANIZMY) + 1, DEKORACJE);
        // Same move for KUFLE: it is inserted at index 6, right after DEKORACJE, pushing ZWIERZETA
        // to 7.
        wynik.remove(KUFLE);
        wynik.add(wynik.indexOf(DEKORACJE) + 1, KUFLE);
        return wynik;
    }

    /**
     * Flagi danego rodzaju w kolejności z pliku; dla terenu wieczny dzień idzie przed wieczną
     * nocą, a brak deszczu zaraz po burzy.
     */
    public static List<Flaga> rodzaju(Rodzaj ktory) {
        List<Flaga> wynik = new ArrayList<>();
        // Filtering by kind follows ordinal order, so flags appended at the end of the enum come
        // last until moved below.
        for (Flaga flaga : values()) if (flaga.rodzaj == ktory) wynik.add(flaga);
        if (ktory == Rodzaj.TEREN) {
            // Before the move the terrain list ends with WIECZNY_DZIEN and BEZ_DESZCZU. Inserting
            // at the index WIECZNA_NOC had (4) puts day at 4 and pushes night to 5.
            wynik.remove(WIECZNY_DZIEN);
            wynik.add(wynik.indexOf(WIECZNA_NOC), WIECZNY_DZIEN);
            // With day inserted, BURZA sits at 7, so BEZ_DESZCZU goes in at 8, before MOBY_WROGIE
            // and MOBY_PASYWNE.
            wynik.remove(BEZ_DESZCZU);
            wynik.add(wynik.indexOf(BURZA) + 1, BEZ_DESZCZU);
        }
        return wynik;
    }

    /**
     * Arena rules in declaration order, ordinals 26–55 minus MOBY_PASYWNE at 32.
     */
    public static List<Flaga> areny() {
        List<Flaga> wynik = new ArrayList<>();
        for (Flaga flaga : values()) if (flaga.zasadaAreny()) wynik.add(flaga);
        return wynik;
    }

    public static long maska(Set<Flaga> flagi) {
        long maska = 0;
        // Java reduces a long shift count to its low six bits, so ordinal 64 unchecked would set
        // bit 0 and collide with NISZCZENIE; wMasce drops flags at ordinal 64 and above, which go
        // to maska2 instead.
        for (Flaga flaga : flagi) if (flaga.wMasce()) maska |= 1L << flaga.ordinal();
        return maska;
    }

    /** Czy flaga mieści się w pierwszej masce. */
    public boolean wMasce() {
        // Currently true for ordinals 0–63 and false for the nine constants from POD_DROGA_PLYNY
        // (64) to KUFLE (72).
        return ordinal() < MASKA;
    }

    /** Flagi, które nie mieszczą się w pierwszej masce. */
    public static List<Flaga> pozaMaska() {
        // Lists exactly the flags that maska skips and that maska2 carries.
        List<Flaga> wynik = new ArrayList<>();
        for (Flaga flaga : values()) if (!flaga.wMasce()) wynik.add(flaga);
        return wynik;
    }

    /** Z maski zostają same zasady areny. */
    public static long tylkoAreny(long maska) {
        long wynik = 0;
        // Rebuilds the mask from scratch, keeping a bit only when its flag is an arena rule and
        // the bit is set in the input; guest, terrain and PVP bits are dropped.
        for (Flaga flaga : values())
            if (flaga.zasadaAreny() && wMasce(maska, flaga)) wynik |= 1L << flaga.ordinal();
        return wynik;
    }

    public static long maskaAreny(Set<Flaga> flagi) {
        long maska = 0;
        // All arena rules have ordinals 26–55, so each shift here lands inside the first mask
        // without a wMasce test.
        for (Flaga flaga : flagi) if (flaga.zasadaAreny()) maska |= 1L << flaga.ordinal();
        return maska;
    }

    public static boolean wMasce(long maska, Flaga flaga) {
        // Shift binds tighter than &, so this tests maska & (1L << ordinal); the wMasce guard
        // makes any flag of ordinal 64 or more read as unset instead of aliasing a low bit.
        return flaga.wMasce() && (maska & 1L << flaga.ordinal()) != 0;
    }

    /** Druga maska: flagi od numeru {@link #MASKA} wzwyż, liczone od zera. */
    public static long maska2(Set<Flaga> flagi) {
        long maska = 0;
        for (Flaga flaga : flagi) {
            // Rebasing at 64 turns KUFLE (ordinal 72) into bit 8; flags of the first mask give a
            // negative bit and are skipped.
            int bit = flaga.ordinal() - MASKA;
            // The upper bound keeps a hypothetical ordinal of 128 or more from wrapping around to
            // a low bit.
            if (bit >= 0 && bit < MASKA) maska |= 1L << bit;
        }
        return maska;
    }

    public static boolean ma(long maska, long maska2, Flaga flaga) {
        // Worked example: KUFLE gives bit 8 and is read from maska2, while NISZCZENIE gives -64
        // and is read from maska through wMasce.
        int bit = flaga.ordinal() - MASKA;
        // A bit of 64 or more reads as false, matching what maska2 would have written.
        return bit < 0 ? wMasce(maska, flaga) : bit < MASKA && (maska2 & 1L << bit) != 0;
    }
}
