/*
 * Pure planter logic, with no game calls: from a field recipe (PoleSadzarki) it works out which
 * plant goes on each tile, how many inventory slots each plant gets, which seeds a slot takes,
 * where water goes, and what better recipe to suggest. dozwolone and ileRoslin limit the plant
 * list, which poprawRosliny enforces. coSadzic and miejsceNaOwoc give the tile layout, and
 * policzGrupy counts those tiles into stack-sized slot groups. The groups are cached in the shared
 * GRUPY map, and grupaMiejsca and przyjmuje read them. wody and rada read the same recipe
 * separately.
 */
package talrivo.common.sadzarka;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Czysta logika sadzarki — bez Minecrafta. Na podstawie przepisu ({@link PoleSadzarki})
 * mówi, co i gdzie sadzić, jakie nasiona przyjmować i gdzie postawić wodę.
 */
public final class WzorSadzarki {
    /** Miejsc na jednym polu sadzarki. */
    public static final int MIEJSC_NA_POLE = 72;
    /**
     * Items per slot; staki turns a tile count into a slot count with it.
     */
    private static final int STAK = 64;
    /** Odstęp zbiorów w minutach, od którego doradca woli „Pary rzędów” niż szachownicę. */
    public static final int PROG_PAR_MINUT = 40;

    /**
     * Holds only static members, so it is never instantiated.
     */
    private WzorSadzarki() {
    }

    /** Co da się na danym polu uprawiać. */
    public static Set<Roslina> dozwolone(PoleSadzarki.Sposob sposob) {
        // A new EnumSet is built on every call, so a caller can change the result without
        // affecting later calls.
        return switch (sposob) {
            case OWOCE -> EnumSet.of(Roslina.DYNIA, Roslina.ARBUZ);
            case RZEDY -> EnumSet.of(Roslina.PSZENICA, Roslina.MARCHEW, Roslina.ZIEMNIAK, Roslina.BURAK);
            case JEDNA, KOLEI ->
                    EnumSet.of(Roslina.PSZENICA, Roslina.MARCHEW, Roslina.ZIEMNIAK, Roslina.BURAK,
                            Roslina.BRODAWKA);
        };
    }

    /** [min, maks] liczby wybranych roślin dla danego sposobu. */
    public static int[] ileRoslin(PoleSadzarki.Sposob sposob) {
        // KOLEI gets [0, 0], so poprawRosliny always empties its list; the plants come from
        // dozwolone instead.
        return switch (sposob) {
            case JEDNA -> new int[]{1, 1};
            case KOLEI -> new int[]{0, 0};
            case OWOCE -> new int[]{1, 2};
            case RZEDY -> new int[]{1, 4};
        };
    }

    // ── rodzaje roślin ───────────────────────────────────────────────────────

    /** Usuwa to, co danemu sposobowi nie pasuje, i przycina listę do jego limitu. */
    public static List<Roslina> poprawRosliny(PoleSadzarki.Sposob sposob, List<Roslina> rosliny) {
        Set<Roslina> wolno = dozwolone(sposob);
        int[] ile = ileRoslin(sposob);
        List<Roslina> wynik = new ArrayList<>();
        for (Roslina r : rosliny) {
            // Order is kept and anything past the limit is dropped, e.g. RZEDY with five allowed
            // plants keeps the first four. Repeats pass for RZEDY, where [PSZENICA, PSZENICA,
            // MARCHEW] gives two wheat rows out of every three.
            if (r == null || !wolno.contains(r) || wynik.size() >= ile[1]) {
                continue;
            }
            if (sposob == PoleSadzarki.Sposob.OWOCE && wynik.contains(r)) {
                continue; // owoce bez powtórzeń
            }
            wynik.add(r);
        }
        return wynik;
    }

    /** Zmienia sposób pola, dopasowując do niego listę roślin. */
    public static PoleSadzarki zmienSposob(PoleSadzarki pole, PoleSadzarki.Sposob nowy) {
        // The list is filtered first, so a recipe switched to OWOCE keeps only its pumpkin or
        // melon entries.
        return pole.zeSposobem(nowy, poprawRosliny(nowy, pole.rosliny()));
    }

    /** Nasiona potrzebne polom (w kolejności roślin). */
    public static Set<String> przyjmowane(Collection<PoleSadzarki> pola) {
        // Being an EnumSet, it merges plants shared by several fields; a KOLEI field contributes
        // every plant it allows, whatever its own list holds.
        Set<Roslina> potrzebne = EnumSet.noneOf(Roslina.class);
        for (PoleSadzarki p : pola) {
            if (p.sposob() == PoleSadzarki.Sposob.KOLEI) {
                potrzebne.addAll(dozwolone(PoleSadzarki.Sposob.KOLEI));
            } else {
                potrzebne.addAll(p.rosliny());
            }
        }
        Set<String> wynik = new LinkedHashSet<>();
        // Output follows Roslina declaration order, not field order; plants with equal seed ids
        // yield a single entry.
        for (Roslina r : Roslina.values()) {
            if (potrzebne.contains(r)) {
                wynik.add(r.nasiona());
            }
        }
        return wynik;
    }

    // ── grupy miejsc ─────────────────────────────────────────────────────────

    /**
     * Odcinek miejsc z jednym rodzajem roślin.
     * {@code roslina == null} dla {@link PoleSadzarki.Sposob#KOLEI}: tam przyjmowana
     * jest każda dozwolona roślina.
     */
    public record Grupa(Roslina roslina, int od, int ile, int potrzeba) {
        /**
         * Half-open range: a group with od 2 and ile 3 covers slots 2, 3 and 4.
         */
        public boolean zawiera(int miejsce) {
            return miejsce >= od && miejsce < od + ile;
        }

        /** Czy ta grupa przyjmie daną roślinę. */
        public boolean przyjmie(Roslina r) {
            if (r == null) {
                return false;
            }
            // A null plant marks the single KOLEI group, which takes anything KOLEI allows.
            return roslina == null
                    ? dozwolone(PoleSadzarki.Sposob.KOLEI).contains(r)
                    : r == roslina;
        }
    }

    // Spamiętane grupy pól: mapa w kolejności użycia, najwyżej 64 wpisy.
    private static final Map<PoleSadzarki, List<Grupa>> GRUPY = Collections.synchronizedMap(
            new LinkedHashMap<PoleSadzarki, List<Grupa>>(32, 0.75f, true) {
                // The map is in access order (the true flag), so a get also refreshes an entry,
                // and the 65th insert evicts the least recently used one. Keys are matched through
                // PoleSadzarki equals and hashCode.
                @Override
                protected boolean removeEldestEntry(Map.Entry<PoleSadzarki, List<Grupa>> najstarszy) {
                    return size() > 64;
                }
            });

    /**
     * Lookup and insert are two separate calls, so two threads can both compute the same field,
     * and the later put wins. The returned list is unmodifiable and shared among all callers.
     */
    public static List<Grupa> grupy(PoleSadzarki p) {
        List<Grupa> gotowe = GRUPY.get(p);
        if (gotowe == null) {
            gotowe = policzGrupy(p);
            GRUPY.put(p, gotowe);
        }
        return gotowe;
    }

    private static List<Grupa> policzGrupy(PoleSadzarki p) {
        // No groups means no slot accepts anything and otwartychMiejsc returns 0.
        if (p.bezWyboru()) {
            return List.of();
        }
        Map<Roslina, Integer> potrzeby = new EnumMap<>(Roslina.class);
        int kratek = p.szerokosc() * p.dlugosc();
        if (p.sposob() == PoleSadzarki.Sposob.KOLEI) {
            // One mixed group sized to the whole field, e.g. 9×9 = 81 tiles needs staki(81) = 2
            // slots, capped at 72.
            return List.of(new Grupa(null, 0, Math.min(MIEJSC_NA_POLE, staki(kratek)), kratek));
        }
        // Tiles left for fruit, where coSadzic returns null, are not counted.
        for (int x = p.x0(); x <= p.x1(); x++) {
            for (int z = p.z0(); z <= p.z1(); z++) {
                Roslina r = coSadzic(p, x, z);
                if (r != null) {
                    potrzeby.merge(r, 1, Integer::sum);
                }
            }
        }
        List<Grupa> wynik = new ArrayList<>();
        int od = 0;
        // Groups follow the order of the field's list, and each starts where the previous ended. A
        // repeated plant (RZEDY) gets one group, and a plant with no tiles gets none.
        for (Roslina r : p.rosliny()) {
            int potrzeba = potrzeby.getOrDefault(r, 0);
            if (potrzeba == 0 || wynik.stream().anyMatch(g -> g.roslina() == r)) {
                continue;
            }
            // Capped at the slots left. With 2000, 2000 and 1000 tiles the groups get 32, 32 and
            // then min(16, 8) = 8 slots; a fourth plant would find 0 left and stop the loop.
            int ile = Math.min(staki(potrzeba), MIEJSC_NA_POLE - od);
            if (ile <= 0) {
                break;
            }
            wynik.add(new Grupa(r, od, ile, potrzeba));
            od += ile;
        }
        return List.copyOf(wynik);
    }

    private static int staki(int sztuk) {
        // Ceiling division with a floor of 1: 64 → 1, 65 → 2, 0 → 1.
        return Math.max(1, (sztuk + STAK - 1) / STAK);
    }

    /**
     * Returns null for a slot past the last group.
     */
    public static Grupa grupaMiejsca(PoleSadzarki p, int miejsce) {
        for (Grupa g : grupy(p)) {
            if (g.zawiera(miejsce)) {
                return g;
            }
        }
        return null;
    }

    /** Ile miejsc zajmują grupy pola. */
    public static int otwartychMiejsc(PoleSadzarki p) {
        List<Grupa> g = grupy(p);
        // Groups are contiguous from slot 0, so the end of the last one is the total.
        return g.isEmpty() ? 0 : g.getLast().od() + g.getLast().ile();
    }

    /** Czy to miejsce pola przyjmie dany przedmiot. */
    public static boolean przyjmuje(PoleSadzarki p, int miejsce, String idPrzedmiotu) {
        Grupa g = grupaMiejsca(p, miejsce);
        // If the item maps to no plant and zNasion gives null, przyjmie rejects it.
        return g != null && g.przyjmie(Roslina.zNasion(idPrzedmiotu));
    }

    // ── geometria ────────────────────────────────────────────────────────────

    /** Co na danej kratce uprawiać, albo {@code null} gdy nic (poza polem, brak wyboru, po kolei, miejsce na owoc).*/
    public static Roslina coSadzic(PoleSadzarki p, int x, int z) {
        if (!p.zawiera(x, z) || p.rosliny().isEmpty()) {
            return null;
        }
        int dx = x - p.x0();
        int dz = z - p.z0();
        List<Roslina> r = p.rosliny();
        return switch (p.sposob()) {
            case KOLEI -> null;
            case JEDNA -> r.getFirst();
            // The row index, across x when poprzek and across z otherwise, cycles through the
            // list. With [PSZENICA, MARCHEW, BURAK] and dz 4 it gives 4 mod 3 = 1, MARCHEW.
            case RZEDY -> r.get(Math.floorMod(p.poprzek() ? dx : dz, r.size()));
            case OWOCE -> {
                if (miejsceNaOwoc(p, x, z)) {
                    yield null; // owoc tu urośnie, zostaje goła ziemia
                }
                if (p.uklad() == PoleSadzarki.Uklad.SZACHOWNICA) {
                    // Stems go on tiles where dx + dz is odd, and the column parity picks the
                    // fruit: dx 1, dz 0 gives r.get(1), or the first one if only one is chosen.
                    yield dx % 2 == 0 || r.size() == 1 ? r.getFirst() : r.get(1);
                }
                int w = (p.poprzek() ? dx : dz) % 4; // rzędy 1 i 2 z każdej czwórki to para łodyg
                // Row 1 of each group of four takes the first fruit and row 2 the second; rows 0
                // and 3 have already returned at the fruit check above.
                yield w == 1 || w == 2 ? (w == 1 || r.size() == 1 ? r.getFirst() : r.get(1)) : null;
            }
        };
    }

    /** Czy na tej kratce ma wyrosnąć owoc. */
    public static boolean miejsceNaOwoc(PoleSadzarki p, int x, int z) {
        if (p.sposob() != PoleSadzarki.Sposob.OWOCE || !p.zawiera(x, z)) {
            return false;
        }
        int dx = x - p.x0();
        int dz = z - p.z0();
        if (p.uklad() == PoleSadzarki.Uklad.SZACHOWNICA) {
            // Fruit tiles sit on the other colour of the board from the stems placed by coSadzic,
            // so each stem has fruit tiles beside it.
            return (dx + dz) % 2 == 0;
        }
        int w = (p.poprzek() ? dx : dz) % 4; // rzędy 0 i 3 z każdej czwórki są na owoce
        return w == 0 || w == 3;
    }

    /**
     * Gdzie postawić wodę: co 9 kratek, zaczynając od czwartej.
     * Przy owocach w parach rzędów woda trafia do rzędów na owoce.
     */
    public static List<int[]> wody(PoleSadzarki p) {
        List<int[]> wynik = new ArrayList<>();
        // Applies only when every chosen plant grows on soul sand; an empty list still gets the
        // regular water grid.
        boolean brodawka = !p.rosliny().isEmpty()
                && p.rosliny().stream().allMatch(Roslina::piasekDusz);
        if (brodawka) {
            return wynik; // rośnie na piasku dusz, woda niepotrzebna
        }
        if (p.sposob() == PoleSadzarki.Sposob.OWOCE && p.uklad() == PoleSadzarki.Uklad.PARY) {
            // Dla każdej pary rzędów z łodygami szukamy pobliskiego rzędu na owoce
            // i stawiamy w nim wodę co 9 kratek wzdłuż.
            int dl = p.poprzek() ? p.szerokosc() : p.dlugosc();
            int wzdluz = p.poprzek() ? p.dlugosc() : p.szerokosc();
            List<Integer> rzedy = new ArrayList<>();
            // Trace with dl 10: stem row 1 finds fruit row 4 (scanning 5, 4) and jumps to r 9. Row
            // 9 scans 9 and finds 8, then jumps to 13 and ends, giving water rows 4 and 8.
            for (int r = 0; r < dl;) {
                if (r % 4 != 1 && r % 4 != 2) {
                    r++;
                    continue;
                }
                int wybrany = -1; // najdalszy rząd na owoce w odległości do 4
                // Scanning down from r + 4 picks the farthest fruit row within four, so one water
                // row serves as many stem rows as possible.
                for (int k = Math.min(dl - 1, r + 4); k >= Math.max(0, r - 4); k--) {
                    if (k % 4 == 0 || k % 4 == 3) {
                        wybrany = k;
                        break;
                    }
                }
                if (wybrany < 0) {
                    // With no fruit row within four rows, the search stops and later stem rows get
                    // no water.
                    break;
                }
                rzedy.add(wybrany);
                // Skips the rows within four past the chosen row, which that water row already
                // covers.
                r = wybrany + 5;
            }
            for (int rzad : rzedy) {
                // Every 9 tiles from tile 4, with the last one clamped to the row end: wzdluz 10
                // gives 4 and 9, and wzdluz 3 gives 2, so every row gets at least one.
                for (int a = 4; a < wzdluz + 4; a += 9) {
                    int wa = Math.min(a, wzdluz - 1);
                    wynik.add(p.poprzek()
                            ? new int[]{p.x0() + rzad, p.z0() + wa}
                            : new int[]{p.x0() + wa, p.z0() + rzad});
                }
            }
            return wynik;
        }
        // The same 9-step spacing on both axes: a 20×5 field gets x offsets 4, 13 and 19 (22
        // clamped), all at z offset 4.
        for (int a = 4; a < p.szerokosc() + 4; a += 9) {
            for (int b = 4; b < p.dlugosc() + 4; b += 9) {
                wynik.add(new int[]{
                        p.x0() + Math.min(a, p.szerokosc() - 1),
                        p.z0() + Math.min(b, p.dlugosc() - 1)});
            }
        }
        return wynik;
    }

    // ── doradca ──────────────────────────────────────────────────────────────

    /**
     * Podpowiedź „Co tu lepiej posadzić?” na podstawie stanu pola i odstępu zbiorów.
     * Drugą roślinę dobiera najpierw z tego, co jest w sadzarce.
     */
    public record Rada(boolean lepiej, String tekst, PoleSadzarki zastosuj) {
        /**
         * lepiej false and zastosuj null mean the recipe is already the best.
         */
        static Rada najlepsze() {
            return new Rada(false, "najlepsze", null);
        }
    }

    /**
     * Each suggestion is a ready-made recipe in zastosuj, built from p with only the way, the
     * plants or the layout changed.
     */
    public static Rada rada(PoleSadzarki p, int odstepMinut, Collection<Roslina> wSadzarce) {
        List<Roslina> r = p.rosliny();
        if (p.bezWyboru()) {
            return new Rada(false, "wybierz, co sadzić", null);
        }
        return switch (p.sposob()) {
            case JEDNA -> {
                Roslina jedna = r.isEmpty() ? Roslina.PSZENICA : r.getFirst();
                // Soul-sand plants are not offered a row recipe.
                if (jedna.piasekDusz()) {
                    yield Rada.najlepsze(); // tej rośliny nie sadzi się w rzędach
                }
                Roslina druga = druga(jedna, wSadzarce);
                yield new Rada(true, "W rzędach z " + narzednik(druga) + " — 2× szybciej",
                        p.zeSposobem(PoleSadzarki.Sposob.RZEDY, List.of(jedna, druga)));
            }
            case KOLEI -> {
                // Up to two distinct crops, in the order wSadzarce is iterated; wheat is used when
                // there is none.
                List<Roslina> uprawy = wSadzarce.stream().filter(Roslina::uprawa).distinct().limit(2).toList();
                Roslina a = uprawy.isEmpty() ? Roslina.PSZENICA : uprawy.getFirst();
                Roslina b = uprawy.size() > 1 ? uprawy.get(1) : druga(a, wSadzarce);
                yield new Rada(true, "W rzędach — rośnie szybciej",
                        p.zeSposobem(PoleSadzarki.Sposob.RZEDY, List.of(a, b)));
            }
            case RZEDY -> {
                // Two distinct plants already give the row bonus; a repeat such as [PSZENICA,
                // PSZENICA] still counts as one.
                if (r.stream().distinct().count() >= 2) {
                    yield Rada.najlepsze();
                }
                Roslina jedna = r.isEmpty() ? Roslina.PSZENICA : r.getFirst();
                Roslina druga = druga(jedna, wSadzarce);
                yield new Rada(true, "W rzędach z " + narzednik(druga) + " — 2× szybciej",
                        p.zRoslinami(List.of(jedna, druga)));
            }
            case OWOCE -> {
                if (r.size() < 2) {
                    Roslina jedna = r.isEmpty() ? Roslina.DYNIA : r.getFirst();
                    Roslina druga = jedna == Roslina.DYNIA ? Roslina.ARBUZ : Roslina.DYNIA;
                    // With one fruit in paired rows, the first advice is the checkerboard; a
                    // second fruit is suggested only once the layout is already a checkerboard.
                    if (p.uklad() == PoleSadzarki.Uklad.PARY) {
                        yield new Rada(true, "Szachownica — więcej owoców",
                                p.zUkladem(PoleSadzarki.Uklad.SZACHOWNICA));
                    }
                    yield new Rada(true, (druga == Roslina.ARBUZ ? "arbuzy" : "dynie") + " na przemian — szybciej",
                            p.zRoslinami(List.of(jedna, druga)));
                }
                // An interval of 0 or less gives no layout advice. 30 minutes with PARY suggests
                // the checkerboard, and 40 or more with SZACHOWNICA suggests pairs.
                if (odstepMinut > 0 && odstepMinut < PROG_PAR_MINUT && p.uklad() == PoleSadzarki.Uklad.PARY) {
                    yield new Rada(true, "Szachownica — gdy zbierasz często",
                            p.zUkladem(PoleSadzarki.Uklad.SZACHOWNICA));
                }
                if (odstepMinut >= PROG_PAR_MINUT && p.uklad() == PoleSadzarki.Uklad.SZACHOWNICA) {
                    yield new Rada(true, "Pary rzędów — gdy zbierasz rzadziej",
                            p.zUkladem(PoleSadzarki.Uklad.PARY));
                }
                yield Rada.najlepsze();
            }
            default -> Rada.najlepsze();
        };
    }

    /** Druga roślina do pary — najpierw uprawa z sadzarki, potem domyślna. */
    static Roslina druga(Roslina jedna, Collection<Roslina> wSadzarce) {
        // The first crop different from jedna wins, so the collection's iteration order decides
        // it.
        for (Roslina r : wSadzarce) {
            if (r != jedna && r.uprawa()) {
                return r;
            }
        }
        // Fallback order when the planter has no other crop: for jedna = MARCHEW this gives
        // ZIEMNIAK.
        for (Roslina r : List.of(Roslina.MARCHEW, Roslina.ZIEMNIAK, Roslina.PSZENICA, Roslina.BURAK)) {
            if (r != jedna) {
                return r;
            }
        }
        return Roslina.MARCHEW;
    }

    private static String narzednik(Roslina r) {
        // Polish instrumental forms for the four crops, used after "z" in the advice text; other
        // plants fall back to the lowercased name.
        return switch (r) {
            case PSZENICA -> "pszenicą";
            case MARCHEW -> "marchwią";
            case ZIEMNIAK -> "ziemniakami";
            case BURAK -> "burakami";
            default -> r.nazwa().toLowerCase();
        };
    }

    /** Krótki podpis przepisu pola. */
    public static String opis(PoleSadzarki p) {
        return switch (p.sposob()) {
            case JEDNA -> p.rosliny().isEmpty() ? "nic nie wybrano" : p.rosliny().getFirst().nazwa();
            case KOLEI -> "Po kolei";
            // The arrow shows the row direction and the number counts list entries, repeats
            // included, e.g. "W rzędach → (3)".
            case RZEDY -> "W rzędach " + (p.poprzek() ? "↓" : "→") + " (" + p.rosliny().size() + ")";
            case OWOCE -> p.uklad().podpis() + ": "
                    + String.join(" + ", p.rosliny().stream().map(r -> r.nazwa().toLowerCase()).toList());
        };
    }
}
