/*
 * Shows and drives the settings panel of a hopper block (lejek) or a pobieracz. It covers a filter
 * grid, per-module level rows for porcja, magnes and polaczenia, and a footer with Wróć, Rozłącz
 * and the account balance. All shown values are read from the server state through
 * PrzyciskiPojemnikow, and every player choice goes back as a key/value message, so the panel
 * keeps no settings of its own. The host screen positions it with ustaw, takes buttons from
 * przyciski, draws with rysuj, forwards input to klik and przewin, and polls doPrzebudowy to know
 * when to ask for buttons again. Buying a module needs two clicks within a time window, tracked in
 * potwierdz and potwierdzOd.
 */
package talrivo.client.pojemniki;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import talrivo.client.Sterowanie;
import talrivo.client.gui.Pigulki;
import talrivo.client.gui.SiatkaWpisow;
import talrivo.client.gui.WyborPrzedmiotuScreen;
import talrivo.common.economy.Podatek;

/**
 * Zawartosc panelu magii leja: filtr, porcja, magnes, polaczenia — kazdy modul
 * osobno, z poziomami do kupienia i cennikiem.
 *
 * <p>Stan przychodzi z serwera; panel go pokazuje i wysyla wybory gracza.
 * Zakup modulu wymaga drugiego klikniecia (potwierdzenie kwoty).
 */
final class PanelMagiiLeja {

    // --- Geometria panelu (lokalna, wzgledem lewego-gornego rogu) -------------
    static final int SZEROKOSC = 290;
    /**
     * All Y offsets below are relative to the panel's top edge and must stay below this height;
     * the footer at 238 plus 18-pixel buttons ends at 256.
     */
    static final int WYSOKOSC = 262;

    private static final int MARGINES = 10;
    private static final int ODSTEP = 4;

    private static final int FILTR_Y = 30;       // naglowek filtra
    private static final int SIATKA_Y = 41;      // siatka filtra
    private static final int WYSYLANIE_Y = 102;  // naglowek porcji
    private static final int MAGNES_Y = 137;     // naglowek magnesu
    private static final int POLACZENIA_Y = 172; // naglowek liczby laczy
    private static final int RZAD = 11;          // odstep kolejnych linii/wierszy
    private static final int PODPOWIEDZ_Y = 206; // blok pomocy u dolu
    private static final int KOMUNIKAT_Y = 222;  // komunikat serwera
    private static final int STOPKA_Y = 238;     // Wroc + Rozlacz + konto

    /**
     * Colours are ARGB; the background's alpha of 0xF0 leaves it slightly see-through.
     */
    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFD8D0C8;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int CZERWONY = 0xFFE06060;
    /**
     * A purchase click counts as confirmed only if the second click comes less than this many
     * milliseconds after the first.
     */
    private static final long POTWIERDZENIE_MS = 4_000;

    private final Screen gospodarz;
    /**
     * Passed on to the item picker so it can check whether the panel's screen is still open.
     */
    private final BooleanSupplier otwarty;
    /**
     * May be null; in that case no Wróć button is built and the footer and balance widths shrink
     * accordingly.
     */
    private final Runnable wroc;

    /**
     * The grid keeps its own origin, which ustaw must set before it can draw or hit-test.
     */
    private final SiatkaWpisow siatka = new SiatkaWpisow(10, 3);
    private final List<Button> przyciski = new ArrayList<>();

    private int x;
    private int y;
    /** Modul czekajacy na drugie klikniecie (potwierdzenie zakupu). */
    private String potwierdz = "";
    /**
     * Time of the first purchase click, in System.currentTimeMillis units; only meaningful while
     * potwierdz is non-empty.
     */
    private long potwierdzOd;
    /**
     * Set by kup so the next doPrzebudowy call reports true once, then it is reset.
     */
    private boolean przebuduj;

    PanelMagiiLeja(Screen gospodarz, BooleanSupplier otwarty, Runnable wroc) {
        this.gospodarz = gospodarz;
        this.otwarty = otwarty;
        this.wroc = wroc;
    }

    /** Ustawia lewy-gorny rog panelu leja. */
    void ustaw(int x, int y) {
        this.x = x;
        this.y = y;
        // The grid is placed at SIATKA_Y under the left margin, so moving the panel also moves the
        // grid's hit area.
        this.siatka.ustaw(x + MARGINES, y + SIATKA_Y);
    }

    /** Czy trzeba przebudowac przyciski: po kliknieciu zakupu albo gdy wygaslo potwierdzenie. */
    boolean doPrzebudowy() {
        // When the confirmation window has run out, the pending module is dropped and a rebuild is
        // requested, so the "Kup?" label reverts to the price without another click.
        if (!potwierdz.isEmpty() && !potwierdza(potwierdz)) {
            potwierdz = "";
            return true;
        }
        // Read-and-reset: a caller that ignores the true result loses that rebuild request.
        boolean trzeba = przebuduj;
        przebuduj = false;
        return trzeba;
    }

    // --- Stan z serwera --------------------------------------------------------

    private static boolean tak(String klucz) {
        return PrzyciskiPojemnikow.tak(klucz);
    }

    private static long liczba(String klucz) {
        return PrzyciskiPojemnikow.liczba(klucz);
    }

    private static long cena(String modul) {
        JsonObject stan = PrzyciskiPojemnikow.stan();
        // Returns 0 when the state has no "ceny" object or no entry for this module, so labels
        // then show a zero price.
        return stan.has("ceny") && stan.getAsJsonObject("ceny").has(modul)
                ? stan.getAsJsonObject("ceny").get(modul).getAsLong() : 0;
    }

    private static long podatek(long cena) {
        // The tax rate comes from the server's "podatek" number, cast to int, and is applied by
        // Podatek.kwota to the given price.
        return Podatek.kwota(cena, (int) liczba("podatek"));
    }

    /** Cena z doliczonym podatkiem. */
    private static String zPodatkiem(long cena) {
        long podatek = podatek(cena);
        // Gives the price alone when the tax is 0, otherwise "price + tax" with both formatted by
        // PrzyciskiPojemnikow.kwota.
        return PrzyciskiPojemnikow.kwota(cena)
                + (podatek > 0 ? " + " + PrzyciskiPojemnikow.kwota(podatek) : "");
    }

    private static JsonArray poziomy(String klucz) {
        JsonObject stan = PrzyciskiPojemnikow.stan();
        // A missing key or a non-array value gives an empty array, which leaves a level row with
        // no level buttons.
        return stan.has(klucz) && stan.get(klucz).isJsonArray()
                ? stan.getAsJsonArray(klucz) : new JsonArray();
    }

    private static List<String> filtr() {
        return PrzyciskiPojemnikow.lista("lista");
    }

    private static boolean jestStan() {
        // State counts as loaded only while the server reports rodzaj "lejek"; until then the
        // panel shows only loading text and Wróć.
        return "lejek".equals(PrzyciskiPojemnikow.tekst("rodzaj"));
    }

    private boolean potwierdza(String modul) {
        // Example: first click at t, second at t + 3999 ms confirms; at t + 4000 ms it no longer
        // does.
        return potwierdz.equals(modul)
                && System.currentTimeMillis() - potwierdzOd < POTWIERDZENIE_MS;
    }

    // --- Akcje -----------------------------------------------------------------

    /**
     * Pierwsze klikniecie prosi o potwierdzenie kwoty, drugie dokupuje.
     */
    private void kup(String modul) {
        // A confirmed second click sends the purchase and clears the pending module. Any other
        // click, including one on a different module, makes this module the pending one and
        // restarts the timer.
        if (potwierdza(modul)) {
            potwierdz = "";
            PrzyciskiPojemnikow.wyslij("kup", modul);
        } else {
            potwierdz = modul;
            potwierdzOd = System.currentTimeMillis();
        }
        // Labels for the price and "Kup?" are baked into the buttons, so they must be rebuilt
        // after every purchase click.
        przebuduj = true;
    }

    private void otworzWybor() {
        // The picker is given the current filter list and the mode wording, and the chosen list is
        // sent back through wyslijListe.
        Minecraft.getInstance().gui.setScreen(new WyborPrzedmiotuScreen(
                Component.literal("Filtr leja"),
                new WyborPrzedmiotuScreen.OpcjeWielu(
                        tak("tylko_te")
                                ? "Co lej ma przepuszczać? (chcę)"
                                : "Czego lej ma nie przepuszczać? (nie chcę)",
                        SkrzyniaScreen::wszystkie, filtr(),
                        "Kliknij, żeby zaznaczyć",
                        lista -> PrzyciskiPojemnikow.wyslijListe("lista_ustaw", "lista_dodaj", lista),
                        gospodarz, otwarty)));
    }

    // --- Przyciski -------------------------------------------------------------

    /**
     * Rzad poziomow modulu: kupione mozna wybrac, nastepny mozna kupic,
     * dalsze sa zablokowane do czasu zakupu nizszego.
     */
    private void rzadPoziomow(int ry, String modul, JsonArray podpisy, int kupiony,
                              int wybrany, boolean zWylaczeniem, boolean wybieralne,
                              String opisZakupu) {
        // mozna is the server's permission flag; without it every button in the row is inactive.
        boolean mozna = tak("mozna");
        // The optional off button adds one slot before the levels. Example: three magnes labels
        // with an off button give pol = 4.
        int pol = podpisy.size() + (zWylaczeniem ? 1 : 0);
        if (pol == 0) {
            return;
        }
        int lewo = x + MARGINES;
        // Splits the inner width evenly between the slots. Example: pol = 4 gives (290 − 20 − 12)
        // / 4 = 64 pixels each, and the integer division drops the remainder.
        int szer = (290 - 2 * MARGINES - (pol - 1) * ODSTEP) / pol;
        for (int k = 0; k < pol; k++) {
            // With an off button, slot 0 maps to level −1, so every later slot is shifted down by
            // one to index podpisy.
            int poziom = zWylaczeniem ? k - 1 : k;
            int px = lewo + k * (szer + ODSTEP);
            Button przycisk;
            // Level −1 always falls in this branch when kupiony is at least −1, so the off option
            // is selectable like a bought level.
            if (poziom <= kupiony) {
                String podpis = poziom < 0 ? "wył." : podpisy.get(poziom).getAsString();
                boolean ten = poziom == wybrany;
                przycisk = Button.builder(ten
                                ? Component.literal(podpis).withStyle(ChatFormatting.GREEN)
                                : Component.literal(podpis),
                                b -> PrzyciskiPojemnikow.wyslij(modul, String.valueOf(poziom)))
                        .bounds(px, ry, szer, 18).build();
                // The level already in use is shown green and is not clickable; rows built with
                // wybieralne false are display-only.
                przycisk.active = mozna && wybieralne && !ten;
            } else if (poziom == kupiony + 1) {
                String podpis = podpisy.get(poziom).getAsString();
                long cena = cena(modul);
                // While a confirmation is pending the label turns into "Kup?", and the next click
                // inside the window performs the purchase.
                przycisk = Button.builder(potwierdza(modul)
                                ? Component.literal("Kup?")
                                : Component.literal(podpis).withStyle(ChatFormatting.GOLD),
                                b -> kup(modul))
                        .bounds(px, ry, szer, 18)
                        .tooltip(Tooltip.create(Component.literal(
                                opisZakupu.formatted(podpis) + " Cena: " + zPodatkiem(cena)
                                        + (podatek(cena) > 0 ? " opłaty dla banku" : "")
                                        + ". Kupionego się nie traci.")))
                        .build();
                przycisk.active = mozna;
            } else {
                przycisk = Button.builder(Component.literal(podpisy.get(poziom).getAsString()), b -> {
                        })
                        .bounds(px, ry, szer, 18)
                        .tooltip(Tooltip.create(Component.literal("Najpierw kup niższy poziom.")))
                        .build();
                // Levels beyond the next one get a no-op action and are always inactive.
                przycisk.active = false;
            }
            przyciski.add(przycisk);
        }
    }

    List<Button> przyciski() {
        // The list is refilled from scratch on each call, and an unmodifiable copy is returned so
        // the caller cannot change it.
        przyciski.clear();
        if (!jestStan()) {
            // Brak stanu leja — tylko Wroc.
            if (wroc != null) {
                przyciski.add(Button.builder(Component.literal("Wróć"),
                        b -> wroc.run()).bounds(x + SZEROKOSC - MARGINES - 60,
                        y + STOPKA_Y, 60, 18).build());
            }
            return List.copyOf(przyciski);
        }
        boolean mozna = tak("mozna");
        int l = x + MARGINES;
        int p = x + SZEROKOSC - MARGINES;

        // Filtr: kupiony → Chce/Nie chce/Wybierz/Wyczysc; niekupiony → Kup filtr.
        if (tak("filtr")) {
            // The filter buttons form a column to the right of the grid with a 6-pixel gap and
            // take up the rest of the inner width.
            int kx = l + siatka.szerokosc() + 6;
            int szer = p - kx;
            boolean chce = tak("tylko_te");
            Button tryb = Button.builder(
                            Component.literal(chce ? "Chcę tych" : "Nie chcę tych"),
                            b -> PrzyciskiPojemnikow.wyslij("tryb",
                                    tak("tylko_te") ? "bez" : "tylko"))
                    .bounds(kx, y + SIATKA_Y, szer, 16)
                    .tooltip(Tooltip.create(chce
                            ? Component.literal("Chcę: lej wpuszcza tylko przedmioty "
                            + "z listy (pusta lista — wszystko). Kliknij, żeby odwrócić.")
                            : Component.literal("Nie chcę: lej wpuszcza wszystko "
                            + "oprócz przedmiotów z listy. Kliknij, żeby odwrócić.")))
                    .build();
            tryb.active = mozna;
            przyciski.add(tryb);
            Button wybierz = Button.builder(Component.literal("Wybierz…"), b -> otworzWybor())
                    .bounds(kx, y + SIATKA_Y + 19, szer, 16)
                    .tooltip(Tooltip.create(Component.literal(
                            "Zaznacz dowolnie wiele przedmiotów i kategorii naraz.")))
                    .build();
            wybierz.active = mozna;
            przyciski.add(wybierz);
            Button wyczysc = Button.builder(Component.literal("Wyczyść"),
                            b -> PrzyciskiPojemnikow.wyslij("wyczysc", ""))
                    .bounds(kx, y + SIATKA_Y + 38, szer, 16).build();
            // Wyczyść is disabled when the filter list is already empty.
            wyczysc.active = mozna && !filtr().isEmpty();
            przyciski.add(wyczysc);
        } else {
            long cena = cena("filtr");
            // The confirmation label shows the total of price plus tax, while the normal label
            // shows them separately.
            String napis = potwierdza("filtr")
                    ? "Na pewno? Zapłać " + PrzyciskiPojemnikow.kwota(cena + podatek(cena))
                    : "Kup filtr — " + zPodatkiem(cena);
            Button kup = Button.builder(Component.literal(napis), b -> kup("filtr"))
                    .bounds(l, y + SIATKA_Y + 25, p - l, 18).build();
            kup.active = mozna;
            przyciski.add(kup);
        }

        // Porcja: ile sztuk naraz wysyla lej albo bierze i wklada pobieracz.
        boolean pobieracz = tak("pobieracz");
        // The porcja row has no off button; the selected value comes from "porcja" and the bought
        // level from "porcja_kupiona".
        rzadPoziomow(y + WYSYLANIE_Y + RZAD, "porcja", poziomy("porcje"),
                (int) liczba("porcja_kupiona"), (int) liczba("porcja"), false, true,
                pobieracz ? "Pobieracz będzie brał i wkładał po %s sztuk naraz."
                        : "Lej będzie wysyłał po %s sztuk naraz.");

        // Magnes (tylko u leja; pobieracz go nie ma).
        if (!pobieracz) {
            // The magnes row is the only one with an off button, which lets the player turn the
            // magnet off.
            rzadPoziomow(y + MAGNES_Y + RZAD, "magnes", poziomy("magnesy"),
                    (int) liczba("magnes_kupiony"), (int) liczba("magnes"), true, true,
                    "Magnes sięgnie %s.");
        }

        // Polaczenia: kupiony poziom to pojemnosc, nie ustawienie — nie da sie go wybrac.
        int polaczeniaKupione = (int) liczba("polaczenia_kupione");
        // The bought level is passed as both the bought and the selected value with wybieralne
        // false, so the row only highlights the capacity and lets the player buy the next level.
        rzadPoziomow(y + POLACZENIA_Y + RZAD, "polaczenia", poziomy("polaczenia_poziomy"), polaczeniaKupione,
                polaczeniaKupione, false, false, pobieracz
                        ? "Pobieracz będzie brał z %s pojemników."
                        : "Lej połączy się z %s pojemnikami.");

        // Stopka: Wroc + Rozlacz.
        int prawo = p;
        if (wroc != null) {
            przyciski.add(Button.builder(Component.literal("Wróć"),
                            b -> wroc.run())
                    .bounds(prawo - 60, y + STOPKA_Y, 60, 18).build());
            // Makes Rozłącz sit left of Wróć: 60 pixels of width plus a 4-pixel gap. Without Wróć
            // it takes the right corner.
            prawo -= 64;
        }
        Button rozlacz = Button.builder(Component.literal("Rozłącz"),
                        b -> PrzyciskiPojemnikow.wyslij("rozlacz", ""))
                .bounds(prawo - 60, y + STOPKA_Y, 60, 18)
                .tooltip(Tooltip.create(Component.literal(pobieracz
                        ? "Zdejmuje wszystkie połączenia — pobieracz znów bierze "
                        + "z bloku nad sobą. Pojedyncze rozłączasz magicznym patykiem."
                        : "Zdejmuje wszystkie połączenia — lej znów wkłada do "
                        + "bloku pod wylotem. Pojedyncze rozłączasz magicznym patykiem.")))
                .build();
        // Rozłącz is enabled only while the server reports links (lacze) and actions are allowed.
        rozlacz.active = mozna && tak("lacze");
        przyciski.add(rozlacz);
        return List.copyOf(przyciski);
    }

    private static void linia(GuiGraphicsExtractor grafika, Font font, String tekst,
                              int lx, int ly, int szer, int kolor) {
        // Zero or negative widths and empty text are skipped; longer text is cut to fit the width
        // with no ellipsis.
        if (szer <= 0 || tekst.isEmpty()) {
            return;
        }
        grafika.text(font, font.plainSubstrByWidth(tekst, szer), lx, ly, kolor, false);
    }

    /** Naglowek sekcji: nazwa po lewej, stan i cena nastepnego poziomu po prawej. */
    private void naglowek(GuiGraphicsExtractor grafika, Font font, String nazwa, String stan,
                          String oCenie, int ny) {
        int l = x + MARGINES;
        int p = x + SZEROKOSC - MARGINES;
        grafika.text(font, nazwa, l, ny, TEKST, false);
        String cena = oCenie.isEmpty() ? "" : " · " + oCenie;
        // The space left for the right side is the inner width minus the name and an 8-pixel gap;
        // a negative result is clamped to 0.
        int miejsce = p - l - font.width(nazwa) - 8;
        String przyciete = font.plainSubstrByWidth(stan + cena, Math.max(0, miejsce));
        int nx = p - font.width(przyciete);
        // If the cut reached no further than the state text, only the dimmed part is drawn.
        // Otherwise the state is drawn dimmed and whatever is left of the price suffix is drawn in
        // gold right after it.
        if (przyciete.length() <= stan.length()) {
            grafika.text(font, przyciete, nx, ny, PRZYGASZONY, false);
        } else {
            grafika.text(font, stan, nx, ny, PRZYGASZONY, false);
            grafika.text(font, przyciete.substring(stan.length()),
                    nx + font.width(stan), ny, ZLOTO, false);
        }
    }

    private String oCenie(String modul, JsonArray podpisy, int kupiony) {
        // Example: four labels with kupiony 3 give 4 ≥ 4, so the highest level is reported and no
        // price is shown.
        if (kupiony + 1 >= podpisy.size()) {
            return "najwyższy poziom";
        }
        long cena = cena(modul);
        // Like the buy button, this text switches to the total amount while the module is waiting
        // for its second click.
        return potwierdza(modul)
                ? "kliknij jeszcze raz — zapłacisz " + PrzyciskiPojemnikow.kwota(cena + podatek(cena))
                : podpisy.get(kupiony + 1).getAsString() + ": " + zPodatkiem(cena);
    }

    // --- Rysowanie -------------------------------------------------------------

    void rysuj(GuiGraphicsExtractor grafika, Font font, int mouseX, int mouseY) {
        int lx = x + MARGINES;
        int szer = SZEROKOSC - 2 * MARGINES;

        Pigulki.okno(grafika, x, y, x + SZEROKOSC, y + WYSOKOSC, 5, TLO, RAMKA);

        boolean pobieracz = tak("pobieracz");
        grafika.text(font, pobieracz ? "Ustawienia pobieracza" : "Ustawienia leja",
                lx, y + 9, ZLOTO, false);
        if (!jestStan()) {
            linia(grafika, font, "Wczytywanie…", lx, y + FILTR_Y, szer, PRZYGASZONY);
            return;
        }
        // The count against the limit is drawn right-aligned on the title row unless the server
        // reports bez_limitu.
        String limit = tak("bez_limitu") ? "bez limitu"
                : "na działce " + liczba("ile") + " z " + liczba("limit");
        grafika.text(font, limit, x + SZEROKOSC - MARGINES - font.width(limit), y + 9, PRZYGASZONY, false);
        if (!tak("mozna")) {
            // The server's reason is drawn in red one line above the filter header, where it takes
            // the place of the gap under the title.
            linia(grafika, font, PrzyciskiPojemnikow.tekst("powod"), lx, y + FILTR_Y - 10, szer, CZERWONY);
        }

        // Stays null unless the filter grid is drawn; the grid returns the tooltip lines to show
        // for the entry under the mouse.
        List<Component> dymek = null;

        // --- Filtr (siatka w lewym boku panelu) --------------------------------
        if (tak("filtr")) {
            List<String> wpisy = filtr();
            naglowek(grafika, font, "Filtr",
                    wpisy.isEmpty() ? "pusty — wpuszcza wszystko" : "wpisów: " + wpisy.size(),
                    "", y + FILTR_Y);
            dymek = siatka.rysuj(grafika, font, wpisy, mouseX, mouseY,
                    "Prawy — usuń · lewy — wybierz więcej",
                    "Kliknij, żeby wybrać przedmioty");
        } else {
            grafika.text(font, "Filtr", lx, y + FILTR_Y, TEKST, false);
            linia(grafika, font, pobieracz
                            ? "Bierze tylko wybrane albo wszystko oprócz nich."
                            : "Wpuszcza tylko wybrane albo wszystko oprócz nich.",
                    lx, y + FILTR_Y + RZAD, szer, PRZYGASZONY);
            linia(grafika, font, "Lista bez limitu, tryb chcę albo nie chcę.",
                    lx, y + SIATKA_Y + RZAD, szer, PRZYGASZONY);
        }

        // --- Porcja ------------------------------------------------------------
        naglowek(grafika, font, pobieracz ? "Pobieranie i wkładanie" : "Wysyłanie",
                "po " + liczba("sztuk") + " co " + liczba("co_sekund") + " s",
                oCenie("porcja", poziomy("porcje"), (int) liczba("porcja_kupiona")),
                y + WYSYLANIE_Y);

        // --- Magnes ------------------------------------------------------------
        // Pobieracz magnesu nie ma — zamiast poziomow tylko opis.
        if (pobieracz) {
            grafika.text(font, "Magnes", lx, y + MAGNES_Y, TEKST, false);
            linia(grafika, font, "Pobieracz nie ma magnesu — bierze z połączonych pojemników.",
                    lx, y + MAGNES_Y + RZAD + 4, szer, PRZYGASZONY);
        } else {
            long zasieg = liczba("zasieg");
            naglowek(grafika, font, "Magnes",
                    zasieg < 0 ? "wyłączony" : zasieg == 0 ? "cały chunk" : "do " + zasieg + " kratek",
                    oCenie("magnes", poziomy("magnesy"), (int) liczba("magnes_kupiony")),
                    y + MAGNES_Y);
        }

        naglowek(grafika, font, "Połączenia", liczba("polaczenia") + " z " + liczba("polaczen_limit"),
                oCenie("polaczenia", poziomy("polaczenia_poziomy"), (int) liczba("polaczenia_kupione")),
                y + POLACZENIA_Y);

        // --- Podpowiedz (klawisze w {} podstawia Sterowanie) --------------------
        String instrukcja;
        if (pobieracz) {
            instrukcja = tak("lacze")
                    ? "Bierze z połączonych po kolei, wkłada do bloku pod wylotem."
                    : "Magiczny patyk: {PPM} pobieracz, {LPM} skrzynie, z których bierze.";
        } else {
            instrukcja = tak("lacze")
                    ? "Wkłada na odległość — najpierw tam, gdzie to chcą."
                    : "Magiczny patyk: {PPM} lej, {LPM} pojemniki.";
        }
        // Sterowanie.rysuj is used here instead of linia so that the {PPM} and {LPM} placeholders
        // are replaced.
        Sterowanie.rysuj(grafika, font, instrukcja, lx, y + PODPOWIEDZ_Y, szer, PRZYGASZONY);

        // --- Komunikat serwera, a przy jego braku stala wskazowka ---------------
        String komunikat = PrzyciskiPojemnikow.komunikat();
        linia(grafika, font,
                komunikat.isEmpty()
                        ? (pobieracz ? "Wykopany pobieracz zabiera moduły ze sobą."
                        : "Wykopany lej zabiera moduły ze sobą.")
                        : komunikat,
                lx, y + KOMUNIKAT_Y, szer, komunikat.isEmpty() ? PRZYGASZONY : 0xFFFFFFFF);
        long saldo = liczba("saldo");
        // A negative balance from the server hides the account line.
        if (saldo >= 0) {
            linia(grafika, font, "Konto: " + PrzyciskiPojemnikow.kwota(saldo),
                    lx, y + STOPKA_Y + 5, szer - (wroc != null ? 130 : 66), TEKST);
        }

        // Dymek siatki rysujemy na koncu — przykrywa wszystko.
        if (dymek != null) {
            // The tooltip is queued for the next frame instead of drawn now, so it lands above
            // everything drawn in this pass.
            grafika.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
        }
    }

    // --- Zachowanie pol (klik siatki, scroll) ----------------------------------

    boolean klik(MouseButtonEvent event) {
        // Siatka filtra: prawy usuwa wpis, lewy otwiera rozszerzony wybor.
        if (jestStan() && tak("filtr") && tak("mozna")) {
            List<String> wpisy = filtr();
            // The grid turns the click position into an index, checked against the current number
            // of entries.
            int i = siatka.indeks(event.x(), event.y(), wpisy.size());
            // Button 3 (right) removes the entry under the cursor, which requires a real index of
            // 0 or more.
            if (i >= 0 && event.button() == 3) {
                PrzyciskiPojemnikow.wyslij("lista_usun", wpisy.get(i));
                return true;
            }
            // Button 1 (left) opens the picker for any index result of -1 or more, not only for an
            // existing entry.
            if (i >= -1 && event.button() == 1) {
                otworzWybor();
                return true;
            }
        }
        // Returns false for clicks it did not handle, including any click while the filter is not
        // bought or actions are not allowed, so the host can pass them on.
        return false;
    }

    boolean przewin(double mx, double my, double dy) {
        // Unlike klik, scrolling does not require mozna, so a locked panel can still be browsed.
        return jestStan() && tak("filtr") && siatka.przewin(mx, my, dy, filtr().size());
    }
}
