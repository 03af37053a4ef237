/*
 * Enum of mission kinds. Each kind carries a lookup id, an icon item id, a category key, a verb
 * phrase, three Polish noun forms and a player-facing note. opis joins the verb, a grouped number
 * and the noun form chosen by forma into a task sentence. postep formats progress as done over
 * target. MINUTY is the single special case: it prints durations through czas instead of numbers
 * and nouns.
 */
package talrivo.common.zadania;

import java.util.Locale;

/**
 * Rodzaj zadania (misji): co dokładnie gracz ma zrobić, żeby zaliczyło się w postępie.
 *
 * <p>Czasownik stoi <b>przed</b> liczbą ("Zabij 25 dzikich mobów").
 */
public enum RodzajMisji {

    /**
     * Constructor arguments in order are: id, icon item id, category key, verb, noun form for one,
     * form for 2–4, form for 5 and more, and the note.
     */
    WYKOPANE("wykopane", "minecraft:iron_pickaxe", "kilof",
            "Wykop", "blok", "bloki", "bloków",
            "Naturalne bloki pod kilof, siekierę i łopatę. Postawione przez graczy się nie liczą."),

    POSTAWIONE("postawione", "minecraft:bricks", "budowniczy",
            "Postaw", "blok", "bloki", "bloków",
            "Dowolne bloki postawione z ręki; nasiona i sadzonki się nie liczą."),

    PLONY("plony", "minecraft:wheat", "rolnik",
            "Zbierz", "plon", "plony", "plonów",
            "Dojrzałe plony; posadzone rośliny zebrane przed dojrzeniem się nie liczą."),

    MOBY("moby", "minecraft:iron_sword", "lowca",
            "Zabij", "dzikiego moba", "dzikie moby", "dzikich mobów",
            "Moby ze spawnera się nie liczą."),

    ROZMNOZENIA("rozmnozenia", "minecraft:wheat_seeds", "rolnik",
            "Rozmnóż", "zwierzę", "zwierzęta", "zwierząt",
            "Dowolne zwierzęta."),

    RYBY("ryby", "minecraft:cod", "rolnik",
            "Złów", "rybę", "ryby", "ryb",
            "Wędką, cokolwiek wyciągniesz."),

    KRATKI("kratki", "minecraft:leather_boots", "podroznik",
            "Przejdź", "kratkę", "kratki", "kratek",
            "Pieszo, konno albo elytrą; latanie i AFK się nie liczą."),

    /**
     * The noun forms are empty because opis and postep return early for MINUTY and never read
     * them.
     */
    MINUTY("minuty", "minecraft:clock", "wytrwaly",
            "Graj przez", "", "", "",
            "Czas w grze bez AFK."),

    SKUP("skup", "minecraft:emerald", "bogacz",
            "Sprzedaj w skupie za", "monetę", "monety", "monet",
            "Skup u Śmieciarza, /sell i /sellall."),

    SKLEP("sklep", "minecraft:gold_ingot", "bogacz",
            "Wydaj w sklepie", "monetę", "monety", "monet",
            "Zakupy w sklepie serwera; sklepy graczy się nie liczą."),

    PRACA("praca", "minecraft:gold_nugget", "bogacz",
            "Zarób w pracy", "monetę", "monety", "monet",
            "Wypłaty z zawodu."),

    POTWORY_LABIRYNTU("potwory_labiryntu", "minecraft:bone", "lowca",
            "Zabij", "potwora w labiryncie", "potwory w labiryncie", "potworów w labiryncie",
            "Każdy potwór w lochu labiryntu."),

    MINIBOSSY("minibossy", "minecraft:skeleton_skull", "lowca",
            "Pokonaj", "minibossa", "minibossy", "minibossów",
            "Liczy się każdemu, kto walczył."),

    BOSSY("bossy", "minecraft:wither_skeleton_skull", "lowca",
            "Pokonaj", "bossa labiryntu", "bossy labiryntu", "bossów labiryntu",
            "Liczy się każdemu, kto walczył."),

    POZIOMY("poziomy", "minecraft:ladder", "lowca",
            "Zejdź na", "nowy poziom labiryntu", "nowe poziomy labiryntu", "nowych poziomów labiryntu",
            "Głębiej niż kiedykolwiek wcześniej."),

    ZADANIA_DNIA("zadania_dnia", "minecraft:writable_book", "wytrwaly",
            "Wykonaj", "zadanie dzienne", "zadania dzienne", "zadań dziennych",
            "Zawodowe i ogólne."),

    RUDY("rudy", "minecraft:raw_iron", "kilof",
            "Wykop", "rudę", "rudy", "rud",
            "Rudy wypadające z kamienia i naturalne bloki rud."),

    KLODY("klody", "minecraft:oak_log", "siekiera",
            "Zetnij", "kłodę", "kłody", "kłód",
            "Naturalne pnie drzew i grzybów Netheru; postawione przez graczy się nie liczą."),

    LOPATA("lopata", "minecraft:iron_shovel", "lopata",
            "Wykop łopatą", "blok", "bloki", "bloków",
            "Ziemia, piasek, żwir, glina, śnieg — naturalne, nie postawione przez graczy."),

    WYTOPIONE("wytopione", "minecraft:furnace", "wytrwaly",
            "Wytop", "przedmiot", "przedmioty", "przedmiotów",
            "Liczy się to, co wyjmiesz z pieca, wędzarni albo pieca hutniczego."),

    ZAKLETE("zaklete", "minecraft:enchanting_table", "wytrwaly",
            "Zaklnij", "przedmiot", "przedmioty", "przedmiotów",
            "Stół do zaklęć."),

    MIKSTURY("mikstury", "minecraft:brewing_stand", "wytrwaly",
            "Uwarz", "miksturę", "mikstury", "mikstur",
            "Butelki uwarzone w statywie alchemicznym i z niego wyjęte."),

    ZJEDZONE("zjedzone", "minecraft:cooked_beef", "wytrwaly",
            "Zjedz", "posiłek", "posiłki", "posiłków",
            "Gdy jesteś głodny — na działkach głód nie spada, a na pełnym brzuchu się nie liczy."),

    KOLEKCJA("kolekcja", "minecraft:chest", "wytrwaly",
            "Zalicz", "próg kolekcji", "progi kolekcji", "progów kolekcji",
            "Progi na karcie „Kolekcja”: 50, 150 i 500 sztuk przedmiotu (rzadkie 5, 15 i 50)."),

    Z_DYSTANSU("z_dystansu", "minecraft:bow", "lowca",
            "Zastrzel", "dzikiego moba", "dzikie moby", "dzikich mobów",
            "Łuk, kusza albo rzucony trójząb; moby ze spawnera się nie liczą."),

    NETHER("nether", "minecraft:blaze_rod", "lowca",
            "Zabij w Netherze", "dzikiego moba", "dzikie moby", "dzikich mobów",
            "Moby ze spawnera się nie liczą."),

    // 🍺 BROWAR
    WARKI("warki", "talrivo:kociol_warzelny", "wytrwaly",
            "Uwarz", "warkę", "warki", "warek",
            "Brzeczka albo zacier nabrane wiadrem z kotła warzelnego i moszcz nabrany z kadzi."),

    TRUNKI("trunki", "talrivo:beczka_browaru", "wytrwaly",
            "Nalej", "butelkę trunku", "butelki trunku", "butelek trunku",
            "Piwo i wino z beczki, bimber i wódka z chłodnicy. Ocet się nie liczy."),

    WYPITE("wypite", "talrivo:butelka_wina", "wytrwaly",
            "Wypij", "trunek", "trunki", "trunków",
            "Każda butelka piwa, wina i bimbru oraz każdy kieliszek wódki."),

    TOASTY("toasty", "talrivo:butelka_piwa", "wytrwaly",
            "Wznieś", "toast", "toasty", "toastów",
            "Pijcie blisko siebie w tej samej chwili, a Psotka powie „Na zdrowie!”.");

    /**
     * These fields are set once in the constructor and never change; poId matches on id, so each
     * id must stay lowercase and unique.
     */
    private final String id, ikona, kategoria, czasownik, jeden, kilka, wiele, uwaga;

    RodzajMisji(String id, String ikona, String kategoria,
                 String czasownik, String jeden, String kilka, String wiele, String uwaga) {
        this.id = id;
        this.ikona = ikona;
        this.kategoria = kategoria;
        this.czasownik = czasownik;
        this.jeden = jeden;
        this.kilka = kilka;
        this.wiele = wiele;
        this.uwaga = uwaga;
    }

    public String id()        { return id; }
    public String ikona()     { return ikona; }
    public String kategoria() { return kategoria; }
    public String uwaga()     { return uwaga; }

    /** Znajduje rodzaj po jego id; {@code null} dla nieznanego. */
    public static RodzajMisji poId(String id) {
        // A null id has no match and returns null rather than throwing.
        if (id == null) return null;
        // Trimming and lowercasing with Locale.ROOT lets " Moby " find MOBY regardless of the
        // server's default locale.
        String szukane = id.trim().toLowerCase(Locale.ROOT);
        // Linear scan over every constant; the first exact id match wins.
        for (RodzajMisji r : values()) if (r.id.equals(szukane)) return r;
        return null;
    }

    /**
     * Pełne zdanie: {@code Zabij 25 dzikich mobów}. Minuty to jedyny wyjątek — tam liczbą są
     * godziny i minuty ({@code Graj przez 2 h 10 min}).
     */
    public String opis(long ile) {
        // The argument is a minute count here, so opis(130) gives "Graj przez 2 h 10 min".
        if (this == MINUTY) return czasownik + " " + czas(ile);
        // For example, MOBY.opis(25) joins "Zabij", "25" and forma(25, …), which returns "dzikich
        // mobów".
        return czasownik + " " + liczba(ile) + " " + forma(ile, jeden, kilka, wiele);
    }

    /**
     * Postęp za kreską: {@code 23 / 25} albo {@code 2 h 10 min / 3 h}. Nie
     * powtarza czasownika.
     */
    public String postep(long zrobione, long ile) {
        // Both sides use the same formatter, so MINUTY prints "50 min / 2 h" and others print "23
        // / 25".
        if (this == MINUTY) return czas(zrobione) + " / " + czas(ile);
        return liczba(zrobione) + " / " + liczba(ile);
    }

    /**
     * Negative input counts as zero.
     */
    public static String czas(long minut) {
        // The minute count is split into whole hours and leftover minutes: 130 gives h=2 and m=10,
        // while 45 gives h=0 and m=45.
        long h = Math.max(0, minut) / 60, m = Math.max(0, minut) % 60;
        // With no full hour only minutes are shown, so 0 gives "0 min" and 45 gives "45 min".
        if (h == 0) return m + " min";
        // Zero leftover minutes are dropped: 120 gives "2 h", while 130 gives "2 h 10 min".
        return m == 0 ? h + " h" : h + " h " + m + " min";
    }

    /** 12500 -> "12 500". */
    public static String liczba(long n) {
        // Digits are grouped on the absolute value, and the sign is added back at the end.
        String cyfry = Long.toString(Math.abs(n));
        StringBuilder wynik = new StringBuilder();
        for (int i = 0; i < cyfry.length(); i++) {
            // A space goes before each digit whose count of remaining digits is a multiple of
            // three. For 1234567 (length 7) that happens at i=1 and i=4, giving "1 234 567". There
            // is never a leading space because i=0 is skipped.
            if (i > 0 && (cyfry.length() - i) % 3 == 0) wynik.append(' ');
            wynik.append(cyfry.charAt(i));
        }
        // The minus sign is placed before the grouped digits, so -12500 gives "-12 500".
        return n < 0 ? "-" + wynik : wynik.toString();
    }

    /** Trzy formy polskiej odmiany przez liczbę: 1 blok, 2 bloki, 5 bloków. */
    public static String forma(long n, String jeden, String kilka, String wiele) {
        // The sign does not affect the chosen form.
        long a = Math.abs(n);
        // Only exactly one takes the singular; 21 falls through and gets the form for many ("21
        // bloków").
        if (a == 1) return jeden;
        // The last digit selects the 2–4 form, and the last two digits exclude the teens.
        long d = a % 10, s = a % 100;
        // For 22, d=2 and s=22, so the result is kilka ("22 bloki"). For 12, s=12, so it is wiele.
        // For 0 or 5 the result is wiele.
        return (d >= 2 && d <= 4) && !(s >= 12 && s <= 14) ? kilka : wiele;
    }
}
