/*
 * Builds and draws the corner HUD bubbles for the arena, mine and plot near the player. Each call
 * to tick computes the current views with policz and merges them into the shared pokazane list by
 * view key. A view still present keeps its entry time, a vanished one starts leaving and is
 * dropped after WJAZD_MS, and a new one is appended and restarts the inactivity clock. Drawing
 * reads that list, animates slide-in, slide-out and collapse, and stores header rectangles in
 * miejsca, which klikniecie hit-tests to toggle the expanded key. Keys link all three stages, so a
 * view's key must stay stable across ticks.
 */
package talrivo.client.dzialki;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import talrivo.client.gui.Pigulki;
import talrivo.client.gui.Przejscie;
import talrivo.client.xaero.KoloryPodswietlenia;
import talrivo.common.dzialki.Biomy;
import talrivo.common.dzialki.Flaga;

/**
 * Bąbelki w rogu ekranu z informacją o arenie, kopalni i działce, przy których stoi gracz.
 * Nowy bąbel wjeżdża rozwinięty, a po 10 s bez aktywności panel zwija się do kółek z ikonami.
 *
 * Przy innym ekranie niż czat panel znika. Po wyjściu z czatu rozwinięty bąbel się zwija.
 *
 * Każdy bąbel wjeżdża i odjeżdża osobno.
 */
public final class PanelDzialki implements HudElement {

    /**
     * Radius in blocks around an arena zone within which the arena bubble still shows; it is also
     * passed to ZasadyAreny.kratek for the first group's title.
     */
    public static final int ZASIEG_ARENY = 5;
    /**
     * Radius in blocks for finding the nearest regenerating mine when the player's own chunk has
     * none; candidates farther than this are skipped in odnawianaObok.
     */
    public static final int ZASIEG_KOPALNI = 5;

    /** Wjazd i odjazd bąbla oraz zwijanie/rozwijanie, w ms. */
    private static final int WJAZD_MS = 220;
    /**
     * Height of one text line in pixels, used for header offsets, group titles, wrapped change
     * lines and the text indent in block rows.
     */
    private static final int LINIA = 10;
    private static final int MARGINES = 5;
    /**
     * Side of the icon square; the header is MARGINES + IKONA + MARGINES = 26 pixels tall, the
     * same as KOLKO.
     */
    private static final int IKONA = 16;
    /** Powiększenie emoji w ikonie. */
    private static final float SKALA_IKONY = 1.7f;
    /** Odstęp bąbla od krawędzi okna. */
    private static final int ODSTEP_OD_KRAWEDZI = 4;
    /** Ile wolnego między bąblami. */
    private static final int ODSTEP_TOASTOW = 3;
    private static final int ZNAKOW_PODTYTULU = 16;
    /**
     * Minimum width of an expanded bubble; the collapsed width wins if it is larger, and both are
     * capped by the window width minus both edge gaps.
     */
    private static final int SZEROKOSC_ROZWINIETEGO = 200;
    /**
     * Row height for one mine block share, taller than LINIA so the item icon drawn by fakeItem
     * fits.
     */
    private static final int WIERSZ_BLOKU = 17;
    /**
     * Pill height; a pill's width is its text width plus PIGULKA - 1, so the side padding grows
     * with the height.
     */
    private static final int PIGULKA = 11;
    private static final int ODSTEP_PIGULEK = 2;

    /**
     * ARGB colours passed straight to fill and text; the top byte is the alpha.
     */
    private static final int TLO = 0xF01B1C26;
    private static final int RAMKA = 0xFF4C4E60;
    private static final int TYTUL = 0xFFFFD37A;
    private static final int PODTYTUL = 0xFFC6C8D4;
    private static final int SZARY = 0xFF9A9CA8;
    private static final int ZIELONY = 0xFF63D27F;
    private static final int CZERWONY = 0xFFE04A4A;
    private static final int BIALY = 0xFFFFFFFF;

    // Pastylki, a nie przyciski: nie da się ich kliknąć, więc wyglądają jak stan.
    private static final int PIGULKA_TLO = 0xFF23242F;
    private static final int PIGULKA_RAMKA = 0x55FFFFFF;
    /**
     * Background of an enabled pill; an enabled pill marked as a ban uses PIGULKA_ZAKAZ instead,
     * and pigulka picks outline and text colour by the same two tests.
     */
    private static final int PIGULKA_WLACZONA = 0xFF1F3A26;
    private static final int PIGULKA_ZAKAZ = 0xFF3A1416;

    // ═══════════════════════════════════════════════════════════════════════════
    //  Widoki
    // ═══════════════════════════════════════════════════════════════════════════

    /** Jedna pozycja na liście; włączony zakaz rysuje się na czerwono. */
    private record Pigulka(String etykieta, boolean wlaczona, boolean zakaz) {}

    /**
     * Dział pod szarym nagłówkiem. Trzyma albo pastylki, albo udziały bloków kopalni
     * i dostaje tyle miejsca, ile wymaga jego zawartość.
     */
    private record Grupa(String tytul, List<Pigulka> pigulki, List<BlokiKopalni.Udzial> bloki) {
        /**
         * Shorthand for a pill-only group; the empty block list makes toast lay the group out as
         * pills.
         */
        Grupa(String tytul, List<Pigulka> pigulki) {
            this(tytul, pigulki, List.of());
        }
    }

    /** Zawartość jednego bąbla: arena, kopalnia albo działka. */
    private record Widok(
            String klucz,
            String ikona,
            String tytul,
            String podtytul,
            int kolor,
            List<String> zmiany,
            List<Grupa> grupy
    ) {}

    /** Nagłówek bąbla z ostatniej klatki, do obsługi kliknięć. */
    private record Miejsce(String klucz, int x, int y, int szerokosc, int wysokosc) {}

    /**
     * Jeden bąbel na ekranie: wjazdOd to chwila wjazdu, wyjazdOd to chwila rozpoczęcia
     * odjazdu (0, gdy bąbel stoi).
     */
    private record Pokazany(Widok widok, long wjazdOd, long wyjazdOd) {
        /**
         * 0 marks a standing bubble; any other value is the time its exit started, set by tick.
         */
        boolean odjezdza() {
            return wyjazdOd != 0L;
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  Stan
    // ═══════════════════════════════════════════════════════════════════════════

    /** Bąbelki obecnie na ekranie, od góry. */
    private static volatile List<Pokazany> pokazane = List.of();
    /** Klucz widoku rozwiniętego kliknięciem; pusty, gdy żaden. */
    private static volatile String rozwiniety = "";
    /** Ile panel czeka bez aktywności, zanim zwinie bąble do kółek. */
    private static final int ZWIJANIE_PO_MS = 10_000;
    /** Średnica kółka, do którego zwija się bąbel. */
    private static final int KOLKO = 26;
    /**
     * Shared expand/collapse animation lasting WJAZD_MS; tick jumps it to expanded when a bubble
     * is added, and rysuj retargets it every frame from aktywnoscOd.
     */
    private static final Przejscie ROZWINIECIE = new Przejscie(WJAZD_MS, true);
    /**
     * Time of the last activity, either a new bubble or a header click; the panel stays expanded
     * for ZWIJANIE_PO_MS after it. It starts at 0, so with no activity yet the panel counts as
     * idle.
     */
    private static long aktywnoscOd;
    /**
     * Header rectangles from the last drawn frame, rebuilt by rysuj and emptied whenever nothing
     * is drawn, so bubbles that are gone stop taking clicks.
     */
    private static volatile List<Miejsce> miejsca = List.of();

    // Ostatni stan areny, żeby poznać, co się zmieniło.
    private static String ostatniaArena = "";
    /**
     * Last arena name and rule mask seen by arena; the change list is recomputed only when one of
     * them differs, and zmianyAreny keeps its value across ticks until then.
     */
    private static long ostatnieZasady;
    private static List<String> zmianyAreny = List.of();

    /**
     * Per existing bubble: a view with the same key replaces its content and clears any exit while
     * keeping the original entry time, so it does not slide in again; a missing view starts its
     * exit now; an already leaving one stays until WJAZD_MS has passed.
     */
    public static void tick(Minecraft klient) {
        Screen ekran = klient.gui.screen();
        // Both the game's chat screen and the mod's own chat screen count as chat here.
        boolean csEdytorCzatu = ekran instanceof ChatScreen || ekran instanceof talrivo.client.gui.ChatScreen;
        // Poza czatem żaden bąbel nie zostaje rozwinięty.
        if (!csEdytorCzatu) {
            // Leaving chat clears the clicked expansion, so outside chat only the timed expansion
            // can keep bubbles open.
            rozwiniety = "";
        }
        List<Widok> nowe = policz(klient);
        long teraz = System.currentTimeMillis();
        List<Pokazany> wynik = new ArrayList<>();

        // Co było: jeśli dalej stoi, zostaje (i anuluje odjazd); jeśli nie, odjeżdża starym obrazem,
        // a po odjeździe wypada.
        for (Pokazany p : pokazane) {
            Widok dalej = poKluczu(nowe, p.widok().klucz());
            if (dalej != null) {
                wynik.add(new Pokazany(dalej, p.wjazdOd(), 0));
            } else if (!p.odjezdza()) {
                wynik.add(new Pokazany(p.widok(), p.wjazdOd(), teraz));
            } else if (teraz - p.wyjazdOd() < WJAZD_MS) {
                wynik.add(p);
            }
        }

        // Co przybyło — dołącza na końcu.
        boolean nowy = false;
        // Views not yet in wynik are appended after the kept and leaving bubbles, so the arena,
        // mine, plot order only applies among bubbles added in the same tick; existing ones keep
        // their place.
        for (Widok w : nowe) {
            boolean jest = false;
            for (Pokazany p : wynik) {
                if (p.widok().klucz().equals(w.klucz())) {
                    jest = true;
                    break;
                }
            }
            if (!jest) {
                wynik.add(new Pokazany(w, teraz, 0));
                nowy = true;
            }
        }
        if (nowy) {
            // Nowy bąbel rozwija panel od razu i od nowa odlicza czas do zwinięcia.
            aktywnoscOd = teraz;
            ROZWINIECIE.skocz(true);
            // Clearing rozwiniety returns any clicked bubble to its header while the panel as a
            // whole expands again.
            rozwiniety = "";
        }

        pokazane = List.copyOf(wynik);
        // With nothing left to show, click targets are dropped at once instead of waiting for the
        // next frame.
        if (wynik.isEmpty()) {
            miejsca = List.of();
        }
    }

    /**
     * Linear search by key; null means no current view has it, which tick treats as the bubble
     * having vanished.
     */
    private static Widok poKluczu(List<Widok> lista, String klucz) {
        for (Widok w : lista) {
            if (w.klucz().equals(klucz)) {
                return w;
            }
        }
        return null;
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  Co stoi
    // ═══════════════════════════════════════════════════════════════════════════

    /** Co stoi teraz, od góry: arena, kopalnia, działka. */
    private static List<Widok> policz(Minecraft klient) {
        // No level, no player, a dimension DzialkiKlienta does not track, or
        // DzialkiKlienta.pusta() being true gives no views, which makes tick send every shown
        // bubble off.
        if (klient.level == null
                || klient.player == null
                || !DzialkiKlienta.wWymiarze(klient.level.dimension())
                || DzialkiKlienta.pusta()) {
            return List.of();
        }
        List<Widok> lista = new ArrayList<>();

        // Arena liczy się także w zasięgu wokół strefy.
        int[] strefa = ZasadyAreny.najblizszaStrefa(
                klient.player.getX(), klient.player.getY(), klient.player.getZ(), ZASIEG_ARENY
        );
        // najblizszaStrefa gives a pair or null; index 0 and 1 are passed on as the zone's chunk X
        // and Z.
        if (strefa != null) {
            lista.add(arena(klient, strefa[0], strefa[1]));
        }

        // Kopalnia: ta, na której stoisz, a jeśli żadnej — najbliższa odnawiana w zasięgu.
        int chunkX = klient.player.blockPosition().getX() >> 4;
        // Shifting by 4 gives the chunk coordinate and floors for negatives: block -1 is chunk -1,
        // block 17 is chunk 1.
        int chunkZ = klient.player.blockPosition().getZ() >> 4;
        WpisKopalni kopalnia = DzialkiKlienta.kopalnia(chunkX, chunkZ);
        if (kopalnia == null) {
            // The fallback search runs only when the player's own chunk has no mine, so a mine the
            // player stands on wins even if it is not regenerating.
            kopalnia = odnawianaObok(klient.player.getX(), klient.player.getZ(), ZASIEG_KOPALNI);
        }
        if (kopalnia != null) {
            lista.add(kopalnia(kopalnia));
        }

        WpisDzialki podNogami = DzialkiKlienta.wpisTerenu(
                klient.player.getBlockX(), klient.player.getBlockY(), klient.player.getBlockZ()
        );
        // A plot marked pvp gets no plot bubble.
        if (podNogami != null && !podNogami.pvp()) {
            lista.add(dzialka(klient, podNogami));
        }
        // The order arena, mine, plot becomes the top-to-bottom order for bubbles added in the
        // same tick.
        return lista;
    }

    /**
     * Builds the arena bubble for the zone chunk; it also updates ostatniaArena, ostatnieZasady,
     * zmianyAreny and the masks stored in ZasadyAreny, so it is not a pure lookup.
     */
    private static Widok arena(Minecraft klient, int chunkX, int chunkZ) {
        WpisDzialki wpis = DzialkiKlienta.wpisLubArena(chunkX, chunkZ);
        String nazwa = ZasadyAreny.nazwaAreny(wpis, chunkX, chunkZ);
        long zasady = wpis.zasady();

        // Zmiany liczone tylko, gdy arena albo jej zasady są inne niż przy poprzednim tiku.
        if (!nazwa.equals(ostatniaArena) || zasady != ostatnieZasady) {
            Long zapamietana = ZasadyAreny.zapamietana(nazwa);
            // No stored mask yet, or the same mask, gives an empty change list; otherwise the
            // differences are listed. Storing the new mask right away means a change is reported
            // once and then held in zmianyAreny until the arena or mask changes again.
            zmianyAreny = zapamietana == null || zapamietana == zasady
                    ? List.of()
                    : List.copyOf(ZasadyAreny.zmiany(zapamietana, zasady));
            ZasadyAreny.zapamietaj(nazwa, zasady);
            ostatniaArena = nazwa;
            ostatnieZasady = zasady;
        }

        List<Grupa> grupy = new ArrayList<>();
        // Te dwie zasady obowiązują zawsze.
        grupy.add(new Grupa(
                "W strefie i " + ZasadyAreny.kratek(ZASIEG_ARENY) + " wokół",
                List.of(
                        new Pigulka("Teleport: nie działa", true, true),
                        new Pigulka("Pchanie: wyłączone", true, true)
                )
        ));
        // One group per Flaga.Grupa value; flags in OBRAZENIA draw as plain on/off, while every
        // other group marks enabled flags as bans.
        for (Flaga.Grupa gr : Flaga.Grupa.values()) {
            List<Pigulka> pigulki = new ArrayList<>();
            for (Flaga f : Flaga.areny()) {
                if (f.grupa() != gr) {
                    continue;
                }
                boolean wlaczona = Flaga.wMasce(zasady, f);
                pigulki.add(new Pigulka(f.nazwa() + ": " + f.slowo(wlaczona), wlaczona, gr != Flaga.Grupa.OBRAZENIA));
            }
            // Switch over every Flaga.Grupa constant; a new constant needs a title here or this no
            // longer compiles.
            String tytul = switch (gr) {
                case PRZEDMIOTY -> "Przedmioty";
                case MIKSTURY -> "Mikstury";
                case OBRAZENIA -> "Obrażenia od otoczenia";
            };
            grupy.add(new Grupa(tytul, pigulki));
        }

        // Compares the local account name with the arena owner's nick.
        boolean moja = klient.getUser().getName().equals(wpis.nick());
        // Zmiana zasad ma pierwszeństwo przed nickiem.
        String podtytul = !zmianyAreny.isEmpty()
                ? "zasady się zmieniły"
                : moja ? "Twoja arena"
                : wpis.nick().isEmpty() ? "arena serwera" : wpis.nick();

        // Poza strefą podtytuł mówi, jak daleko do niej.
        int doStrefy = Math.max(
                ZasadyAreny.odleglosc(klient.player.getX(), klient.player.getZ(), chunkX, chunkZ),
                ZasadyAreny.nadSufitem(klient.player.getY())
        );
        // Distance is the larger of the horizontal distance to the zone and the height above its
        // ceiling; when positive it replaces the subtitle, still preferring the change notice.
        // Example: 3 away sideways and 5 above the ceiling gives 5.
        if (doStrefy > 0) {
            podtytul = ZasadyAreny.kratek(doStrefy) + " stąd · "
                    + (!zmianyAreny.isEmpty() ? "zasady się zmieniły" : "tu można oberwać");
        }
        // The key includes the arena name, so moving to another arena sends the old bubble off and
        // slides a new one in.
        return new Widok("arena:" + nazwa, "⚔", "Strefa PvP", podtytul, 0xFFFF3030, zmianyAreny, grupy);
    }

    /** Najbliższa odnawiana kopalnia w zasięgu; null, gdy żadnej. */
    private static WpisKopalni odnawianaObok(double x, double z, int zasieg) {
        // Scans every chunk overlapped by the square of plus or minus zasieg around the point and
        // keeps the regenerating mine with the smallest distance; on a tie the first found stays.
        // Example: x = 30 and zasieg 5 scan chunks 25 >> 4 = 1 to 35 >> 4 = 2.
        WpisKopalni wynik = null;
        int najmniej = Integer.MAX_VALUE;
        for (int cx = (int) Math.floor(x - zasieg) >> 4; cx <= (int) Math.floor(x + zasieg) >> 4; cx++) {
            for (int cz = (int) Math.floor(z - zasieg) >> 4; cz <= (int) Math.floor(z + zasieg) >> 4; cz++) {
                WpisKopalni k = DzialkiKlienta.kopalnia(cx, cz);
                if (k == null || !k.odnawia()) {
                    continue;
                }
                int d = ZasadyAreny.odleglosc(x, z, cx, cz);
                // The scanned square can reach chunks farther than zasieg, so the distance is
                // checked again here.
                if (d > zasieg) {
                    continue;
                }
                if (d < najmniej) {
                    najmniej = d;
                    wynik = k;
                }
            }
        }
        return wynik;
    }

    private static Widok kopalnia(WpisKopalni k) {
        long teraz = System.currentTimeMillis();
        // Pill order: digging height range, placing banned, flying as the mine allows, then entry;
        // a regenerating mine shows entry as a ban.
        List<Pigulka> zasady = List.of(
                new Pigulka("Kopanie: wysokość od " + k.odY() + " do " + k.doY(), true, false),
                new Pigulka("Stawianie: nie", true, true),
                new Pigulka("Latanie: " + (k.lot() ? "tak" : "nie"), k.lot(), false),
                new Pigulka(k.odnawia() ? "Wstęp: po odnowie"
                        : k.zamknieta() ? "Wstęp: uprawnieni" : "Wstęp: każdy", true, k.odnawia())
        );
        // Alpha is forced to opaque, with one of two colours depending on whether the mine is
        // closed.
        int kolor = 0xFF000000 | (k.zamknieta() ? 0x7A5CFF : 0x3D8BFF);
        String tytul = "Kopalnia " + k.etykieta() + (k.odnawia() ? " się odnawia" : "");
        // While regenerating, a positive number of seconds shows a wait time and zero or less
        // shows a short waiting message; otherwise the subtitle is the mine's own status text.
        long doOtwarcia = k.doOtwarciaSek(teraz);
        String podtytul = !k.odnawia()
                ? k.stan(teraz)
                : doOtwarcia > 0 ? "poczekaj " + WpisKopalni.czas(doOtwarcia) : "jeszcze chwila";
        // The first group carries block shares and no pills, which makes toast lay it out as icon
        // rows instead of pills.
        return new Widok("kopalnia:" + k.nazwa(), "⛏", tytul, podtytul, kolor, List.of(),
                List.of(
                        new Grupa("Co tu odrasta · co " + WpisKopalni.okres(k.coMinut()), List.of(),
                                BlokiKopalni.czytaj(k.bloki())),
                        new Grupa("Zasady", zasady)
                ));
    }

    /**
     * Builds the plot bubble from the entry's flags: guest permissions, then land flags, then the
     * biome.
     */
    private static Widok dzialka(Minecraft klient, WpisDzialki wpis) {
        boolean moja = klient.getUser().getName().equals(wpis.nick());
        List<Grupa> grupy = new ArrayList<>();

        for (Flaga.Rodzaj r : List.of(Flaga.Rodzaj.GOSCIE, Flaga.Rodzaj.TEREN)) {
            List<Pigulka> pigulki = new ArrayList<>();
            // Guest flags come from Flaga.gosci() and other kinds from Flaga.rodzaju; no pill here
            // uses the ban style, so an enabled flag draws with ZIELONY.
            for (Flaga f : r == Flaga.Rodzaj.GOSCIE ? Flaga.gosci() : Flaga.rodzaju(r)) {
                boolean wlaczona = wpis.ma(f);
                pigulki.add(new Pigulka(f.nazwa() + ": " + f.slowo(wlaczona), wlaczona, false));
            }
            // Flagi teleportów pokazane tylko wtedy, gdy są ustawione.
            if (r == Flaga.Rodzaj.GOSCIE) {
                // Teleport flags are appended only when set, and always worded as a ban.
                for (Flaga f : Flaga.TELEPORTOWE) {
                    if (wpis.ma(f)) {
                        pigulki.add(new Pigulka("Teleport " + f.nazwa() + ": zakaz", true, false));
                    }
                }
            }
            grupy.add(new Grupa(r == Flaga.Rodzaj.GOSCIE ? "Uprawnienia gości" : "Teren działki", pigulki));
        }

        // Biom jest tylko pokazany, nie da się go przełączyć.
        grupy.add(new Grupa("Biom", List.of(new Pigulka(biom(klient), false, false))));

        // For sale wins over ownership in the subtitle, and also switches the icon.
        String podtytul = wpis.naSprzedaz()
                ? "na sprzedaż · " + KoloryPodswietlenia.monety(wpis.cena())
                : moja ? "Twój teren" : wpis.nick();
        // The key holds the owner's nick, so walking onto another owner's plot replaces the
        // bubble, while two plots of the same owner share one bubble whose content is just
        // updated.
        return new Widok(
                "dzialka:" + wpis.nick() + (wpis.pvp() ? "|pvp" : ""),
                wpis.naSprzedaz() ? "💰" : "🏠",
                moja ? "Twoja działka" : "Działka",
                podtytul,
                0xFF000000 | wpis.kolor(),
                List.of(),
                grupy
        );
    }

    /** Nazwa biomu pod graczem: tłumaczenie gry, a gdy go brak — nazwa z {@link Biomy}. */
    private static String biom(Minecraft klient) {
        // Without a level or player the fallback name from Biomy is returned.
        if (klient.level == null || klient.player == null) {
            return Biomy.nazwa("");
        }
        // Biome id taken from its registry key, or an empty string when the biome has no key.
        String id = klient.level.getBiome(klient.player.blockPosition())
                .unwrapKey()
                .map(k -> k.identifier().toString())
                .orElse("");
        // Ids Biomy does not know skip translation and go straight to the fallback.
        if (!Biomy.znany(id) || id.isEmpty()) {
            return Biomy.nazwa("");
        }
        String klucz = Biomy.kluczTlumaczenia(id);
        String nazwa = Component.translatable(klucz).getString();
        // Component.translatable gives back the key itself when no translation exists, so an equal
        // string means the fallback name from Biomy is used.
        return nazwa.equals(klucz) ? Biomy.nazwa(id) : nazwa;
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  Dotknięcie
    // ═══════════════════════════════════════════════════════════════════════════

    /**
     * Kliknięcie w nagłówek bąbla: zwinięty panel tylko się rozwija, rozwinięty przełącza
     * rozwinięcie trafionego bąbla. Zwraca true, gdy trafiono w bąbel.
     */
    public static boolean klikniecie(double mouseX, double mouseY) {
        // Hit test against rectangles from the last drawn frame; the left and top edges count as
        // inside, the right and bottom edges do not.
        for (Miejsce m : miejsca) {
            if (mouseX >= m.x() && mouseX < m.x() + m.szerokosc()
                    && mouseY >= m.y() && mouseY < m.y() + m.wysokosc()) {
                long teraz = System.currentTimeMillis();
                // Animation below halfway counts as collapsed: the click then only refreshes
                // aktywnoscOd, which makes rysuj expand the panel, without toggling a bubble.
                boolean zwiniete = ROZWINIECIE.wartosc(teraz) < 0.5;
                aktywnoscOd = teraz;
                if (!zwiniete) {
                    // Clicking the expanded bubble collapses it and clicking another switches to
                    // it, so at most one bubble is expanded at a time.
                    rozwiniety = rozwiniety.equals(m.klucz()) ? "" : m.klucz();
                }
                return true;
            }
        }
        return false;
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  Rysowanie
    // ═══════════════════════════════════════════════════════════════════════════

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        // Przy innym ekranie niż czat panel znika, a z nim miejsca do kliknięcia.
        Screen ekran = Minecraft.getInstance().gui.screen();
        // Any open screen other than the game chat hides the panel; with no screen open the panel
        // is drawn.
        if (ekran != null && !(ekran instanceof ChatScreen)) {
            miejsca = List.of();
            return;
        }
        // Przy własnym ekranie czatu panel nie jest rysowany tutaj.
        if (ekran instanceof talrivo.client.gui.ChatScreen) {
            return;
        }
        rysuj(graphics);
    }

    /**
     * Draws every shown bubble top to bottom and rebuilds miejsca; nothing is drawn and click
     * targets are cleared when the list is empty, there is no font, or the debug screen is
     * showing.
     */
    public static void rysuj(GuiGraphicsExtractor graphics) {
        List<Pokazany> lista = pokazane;
        Minecraft klient = Minecraft.getInstance();
        if (lista.isEmpty() || klient.font == null || klient.getDebugOverlay().showDebugScreen()) {
            miejsca = List.of();
            return;
        }

        long teraz = System.currentTimeMillis();
        // Panel zostaje rozwinięty, póki któryś bąbel jest otwarty albo od ostatniej aktywności
        // minęło mniej niż ZWIJANIE_PO_MS.
        boolean rozwiniete = !rozwiniety.isEmpty() || teraz - aktywnoscOd < ZWIJANIE_PO_MS;
        // Retargets the collapse animation every frame: expanded from aktywnoscOd, collapsed from
        // aktywnoscOd + ZWIJANIE_PO_MS, clamped to now. Example: activity 12 s ago and nothing
        // clicked gives collapsed, starting 2 s ago.
        ROZWINIECIE.ustaw(Math.min(teraz, rozwiniete ? aktywnoscOd : aktywnoscOd + ZWIJANIE_PO_MS), rozwiniete);
        double rozw = ROZWINIECIE.wartosc(teraz);

        List<Miejsce> nowe = new ArrayList<>();
        int y = ODSTEP_OD_KRAWEDZI;
        for (Pokazany p : lista) {
            double ukrycie;
            if (p.odjezdza()) {
                // Leaving: the hidden part grows as t squared, slow at first then faster. Example:
                // 110 ms into a 220 ms exit gives t = 0.5 and 0.25 hidden.
                double t = Math.clamp((double) (teraz - p.wyjazdOd()) / WJAZD_MS, 0.0, 1.0);
                ukrycie = t * t;
            } else {
                // Entering: (1 - t) squared starts fully hidden and eases into place; 110 ms in, a
                // quarter is still hidden.
                double t = Math.clamp((double) (teraz - p.wjazdOd()) / WJAZD_MS, 0.0, 1.0);
                ukrycie = (1 - t) * (1 - t);
            }
            // Each bubble starts below the previous bottom plus ODSTEP_TOASTOW; leaving bubbles
            // still take space until dropped but register no click area.
            y = toast(graphics, klient, p.widok(), y, nowe, rozw, ukrycie, !p.odjezdza()) + ODSTEP_TOASTOW;
        }
        miejsca = List.copyOf(nowe);
    }

    /**
     * Rysuje jeden bąbel. Zwinięty kurczy się do kółka z ikoną, treść przycina maska.
     *
     * @param rozw 0 = zwinięty do kółka, 1 = rozwinięty
     * @param ukrycie 0 = na miejscu, 1 = schowany za prawą krawędzią
     * @param uzyj czy bąbel ma przyjmować kliknięcia — odjeżdżający nie przyjmuje
     *
     * @return dolna krawędź bąbla
     */
    private static int toast(
            GuiGraphicsExtractor graphics,
            Minecraft klient,
            Widok biezacy,
            int y,
            List<Miejsce> miejsca,
            double rozw,
            double ukrycie,
            boolean uzyj
    ) {
        // This local shadows the static field; only the bubble whose key matches the clicked one
        // gets its list laid out.
        boolean rozwiniety = PanelDzialki.rozwiniety.equals(biezacy.klucz());
        int znakSzer = klient.font.width(rozwiniety ? "▴" : "▾");
        // Miejsce na 16-znakowy nick.
        int naNick = klient.font.width("A".repeat(16));

        // Zwinięty bąbel mieści nick albo tytuł, co szersze.
        int tresc = Math.max(naNick, klient.font.width(biezacy.tytul()));
        // Collapsed width: four MARGINES around the icon, the content and the arrow, that is 20 +
        // 16 + content + arrow width.
        int zwiniety = MARGINES + IKONA + MARGINES + tresc + MARGINES + znakSzer + MARGINES;
        // Capped to the window width minus both edge gaps; an expanded bubble is at least
        // SZEROKOSC_ROZWINIETEGO wide.
        int szerokosc = Math.min(graphics.guiWidth() - ODSTEP_OD_KRAWEDZI * 2,
                rozwiniety ? Math.max(SZEROKOSC_ROZWINIETEGO, zwiniety) : zwiniety);

        int naglowek = MARGINES + IKONA + MARGINES;
        // Inner width used to wrap change lines, break pill rows and size block rows.
        int wnetrze = szerokosc - MARGINES * 2;

        // Rozkład pastylek liczony raz na klatkę, potem tylko rysowany;
        // każdy rząd to para indeksów od–do pastylek grupy.
        List<List<int[]>> rzedyGrup = new ArrayList<>();
        List<String> zmiany = new ArrayList<>();
        int wysokoscListy = 0;
        // Layout and height are computed only for the expanded bubble, others stay header height;
        // rzedyGrup gets one entry per group, even an empty one, so its indexes match
        // biezacy.grupy() when drawing.
        if (rozwiniety) {
            for (String z : biezacy.zmiany()) {
                zmiany.addAll(zawin(klient, "• " + z, wnetrze));
            }
            if (!zmiany.isEmpty()) {
                // The 'Zmieniło się:' line, one LINIA per wrapped line and 4 pixels of spacing,
                // matching the drawing below.
                wysokoscListy += LINIA + zmiany.size() * LINIA + 4;
            }
            for (Grupa gr : biezacy.grupy()) {
                List<int[]> rzedy = new ArrayList<>();
                rzedyGrup.add(rzedy);
                if (!gr.bloki().isEmpty()) {
                    // Wiersz bloku jest wyższy, bo mieści ikonę przedmiotu.
                    wysokoscListy += LINIA + 2 + gr.bloki().size() * WIERSZ_BLOKU + 3;
                    continue;
                }
                if (gr.pigulki().isEmpty()) {
                    continue;
                }
                wysokoscListy += LINIA + 2;
                int poczatek = 0;
                int szer = 0;
                for (int i = 0; i < gr.pigulki().size(); i++) {
                    int bok = klient.font.width(gr.pigulki().get(i).etykieta()) + PIGULKA - 1;
                    // Greedy wrap: a pill opens a new row when it would overflow wnetrze, but
                    // never as the first pill of a row, so an oversized pill sits alone; each
                    // closed row adds its height.
                    if (i > poczatek && szer + bok > wnetrze) {
                        rzedy.add(new int[] { poczatek, i - 1 });
                        wysokoscListy += PIGULKA + ODSTEP_PIGULEK;
                        poczatek = i;
                        szer = 0;
                    }
                    // The gap is counted after every pill, so a row's trailing gap also counts in
                    // the fit test.
                    szer += bok + ODSTEP_PIGULEK;
                }
                rzedy.add(new int[] { poczatek, gr.pigulki().size() - 1 });
                // The last row is always closed here, so a group with pills has at least one row.
                wysokoscListy += PIGULKA + ODSTEP_PIGULEK + 3;
            }
        }
        // An expanded bubble is the header plus the list and a bottom margin.
        int wysokosc = naglowek + (rozwiniety ? wysokoscListy + MARGINES : 0);
        int pelnaSzerokosc = szerokosc;
        // Zwinięty bąbel kurczy się do kółka.
        szerokosc = Pigulki.miedzy(KOLKO, pelnaSzerokosc, rozw);
        wysokosc = Pigulki.miedzy(KOLKO, wysokosc, rozw);
        int promien = Pigulki.miedzy((KOLKO + 1) / 2, 6, rozw);

        // The outline mixes the bubble colour and RAMKA by rozw.
        int kontur = Pigulki.mieszaj(biezacy.kolor(), RAMKA, rozw);
        // Odjazd i wjazd przesuwają bąbel za prawą krawędź.
        int schowane = (int) Math.round(ukrycie * (szerokosc + ODSTEP_OD_KRAWEDZI));
        // Right-aligned; the hidden part pushes it right by up to its width plus the edge gap,
        // fully off screen at ukrycie 1.
        int x = graphics.guiWidth() - ODSTEP_OD_KRAWEDZI - szerokosc + schowane;

        Pigulki.okno(graphics, x, y, x + szerokosc, y + wysokosc, promien, TLO, kontur);
        // Scissor is inset one pixel so content stays inside the outline and is clipped as the
        // bubble shrinks; it is closed by disableScissor below.
        graphics.enableScissor(x + 1, y + 1, x + szerokosc - 1, y + wysokosc - 1);

        int ikonaX = x + MARGINES;
        int ikonaY = y + MARGINES;
        // Rozwinięty bąbel dostaje wokół ikony pierścień w swoim kolorze.
        if (rozw > 0.5) {
            // The ring appears only past halfway expanded, so a collapsed circle shows the icon
            // alone.
            Pigulki.pierscien(graphics, ikonaX + IKONA / 2, ikonaY + IKONA / 2, 10,
                    1, 1.0, biezacy.kolor(), 0);
        }
        emotka(graphics, klient, biezacy.ikona(), ikonaX + IKONA / 2f, ikonaY + IKONA / 2f);
        int tekstX = ikonaX + IKONA + MARGINES;
        graphics.text(klient.font, biezacy.tytul(), tekstX, y + MARGINES, TYTUL, true);
        // Subtitle and arrow are placed from the full width, not the animated one; the scissor
        // clips whatever lies past the shrinking bubble.
        graphics.text(klient.font, przytnij(klient, biezacy.podtytul(),
                        x + pelnaSzerokosc - MARGINES * 2 - znakSzer - tekstX),
                tekstX, y + MARGINES + LINIA + 1, PODTYTUL, true);
        graphics.text(klient.font, rozwiniety ? "▴" : "▾",
                x + pelnaSzerokosc - MARGINES - znakSzer, y + MARGINES + LINIA / 2, SZARY, true);

        if (rozwiniety) {
            int lewo = x + MARGINES;
            int py = y + naglowek;
            if (!zmiany.isEmpty()) {
                graphics.text(klient.font, "Zmieniło się:", lewo, py, BIALY, true);
                py += LINIA;
                for (String z : zmiany) {
                    graphics.text(klient.font, z, lewo, py, TYTUL, true);
                    py += LINIA;
                }
                py += 4;
            }
            boolean pierwsza = true;
            for (int gi = 0; gi < biezacy.grupy().size(); gi++) {
                Grupa gr = biezacy.grupy().get(gi);
                // Same index as during layout, relying on rzedyGrup holding one entry per group.
                List<int[]> rzedy = rzedyGrup.get(gi);
                boolean bloki = !gr.bloki().isEmpty();
                // Pusty dział to nie dział.
                if (!bloki && rzedy.isEmpty()) {
                    continue;
                }
                if (!pierwsza) {
                    py += 3;
                }
                pierwsza = false;
                graphics.text(klient.font, gr.tytul(), lewo, py, SZARY, true);
                py += LINIA + 2;
                if (bloki) {
                    for (BlokiKopalni.Udzial u : gr.bloki()) {
                        wierszBloku(graphics, klient, lewo, py, wnetrze, u);
                        py += WIERSZ_BLOKU;
                    }
                    continue;
                }
                for (int[] rzad : rzedy) {
                    int px = lewo;
                    for (int i = rzad[0]; i <= rzad[1]; i++) {
                        Pigulka pg = gr.pigulki().get(i);
                        int bok = klient.font.width(pg.etykieta()) + PIGULKA - 1;
                        pigulka(graphics, klient, px, py, bok, pg);
                        px += bok + ODSTEP_PIGULEK;
                    }
                    py += PIGULKA + ODSTEP_PIGULEK;
                }
            }
        }
        graphics.disableScissor();

        if (uzyj) {
            // Click area is the header only, capped by the current height while collapsing.
            miejsca.add(new Miejsce(biezacy.klucz(), x, y, szerokosc, Math.min(naglowek, wysokosc)));
        }
        return y + wysokosc;
    }

    /** Emoji ikony, powiększone i wyśrodkowane na (sx, sy). */
    private static void emotka(GuiGraphicsExtractor graphics, Minecraft klient, String znak, float sx, float sy) {
        // The scaled width centres the glyph on sx; push and pop keep the translate and scale from
        // reaching later drawing.
        float szer = klient.font.width(znak) * SKALA_IKONY;
        graphics.pose().pushMatrix();
        graphics.pose().translate(sx - szer / 2f, sy - 6.8f);
        graphics.pose().scale(SKALA_IKONY, SKALA_IKONY);
        graphics.text(klient.font, znak, 0, 0, BIALY, false);
        graphics.pose().popMatrix();
    }

    private static void wierszBloku(
            GuiGraphicsExtractor graphics,
            Minecraft klient,
            int x,
            int y,
            int szerokosc,
            BlokiKopalni.Udzial blok
    ) {
        // A block without an icon id leaves the icon slot empty but keeps the text indent of two
        // LINIA.
        if (!blok.ikona().isEmpty()) {
            graphics.fakeItem(blok.ikona(), x, y);
        }
        String procent = blok.procent() + "%";
        int naProcent = klient.font.width(procent);
        // The name is trimmed to leave room for the right-aligned percentage plus 4 pixels.
        graphics.text(klient.font, przytnij(klient, blok.nazwa(), szerokosc - (LINIA * 2) - naProcent - 4),
                x + LINIA * 2, y + 4, BIALY, true);
        graphics.text(klient.font, procent, x + szerokosc - naProcent, y + 4, TYTUL, true);
    }

    private static void pigulka(GuiGraphicsExtractor graphics, Minecraft klient, int x, int y, int szerokosc, Pigulka p) {
        // A pill that is off uses the neutral style whatever zakaz says; one that is on uses the
        // ban or the enabled colours.
        int tlo = !p.wlaczona() ? PIGULKA_TLO : p.zakaz() ? PIGULKA_ZAKAZ : PIGULKA_WLACZONA;
        int kontur = !p.wlaczona() ? PIGULKA_RAMKA : p.zakaz() ? CZERWONY : ZIELONY;
        int tekst = !p.wlaczona() ? BIALY : p.zakaz() ? CZERWONY : ZIELONY;
        ramka(graphics, x, y, x + szerokosc, y + PIGULKA, tlo, kontur);
        graphics.centeredText(klient.font, p.etykieta(), x + szerokosc / 2, y + 2, tekst);
    }

    /** Prostokąt z jednopikselową obwódką bez narożnych pikseli. */
    private static void ramka(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int tlo, int kontur) {
        // Fill inset one pixel on every side, then four one-pixel edges that stop short of the
        // corners.
        graphics.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, tlo);
        graphics.fill(x0 + 1, y0, x1 - 1, y0 + 1, kontur);
        graphics.fill(x0 + 1, y1 - 1, x1 - 1, y1, kontur);
        graphics.fill(x0, y0 + 1, x0 + 1, y1 - 1, kontur);
        graphics.fill(x1 - 1, y0 + 1, x1, y1 - 1, kontur);
    }

    private static String przytnij(Minecraft klient, String tekst, int szerokosc) {
        // Text that fits is returned unchanged, with no ellipsis.
        if (klient.font.width(tekst) <= szerokosc) {
            return tekst;
        }
        StringBuilder krotszy = new StringBuilder();
        for (char c : tekst.toCharArray()) {
            // Adds characters while the text plus the ellipsis still fits; once trimming starts
            // the result always ends with the ellipsis, even if no character fits.
            if (klient.font.width(krotszy.toString() + c + "…") > szerokosc) {
                break;
            }
            krotszy.append(c);
        }
        return krotszy + "…";
    }

    /** Zawija tekst po słowach do podanej szerokości. */
    private static List<String> zawin(Minecraft klient, String tekst, int szerokosc) {
        List<String> wynik = new ArrayList<>();
        StringBuilder biezaca = new StringBuilder();
        for (String slowo : tekst.split(" ")) {
            // The first word of a line is always taken, even if too wide, so an overlong word
            // forms its own line.
            String probna = biezaca.isEmpty() ? slowo : biezaca + " " + slowo;
            if (biezaca.isEmpty() || klient.font.width(probna) <= szerokosc) {
                biezaca = new StringBuilder(probna);
                continue;
            }
            wynik.add(biezaca.toString());
            biezaca = new StringBuilder(slowo);
        }
        // The last partial line is flushed after the loop; empty input gives an empty list.
        if (!biezaca.isEmpty()) {
            wynik.add(biezaca.toString());
        }
        return wynik;
    }
}
