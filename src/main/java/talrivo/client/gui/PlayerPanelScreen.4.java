package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.item.ItemStack;
import talrivo.common.handel.KwotaHandlu;

public final class PlayerPanelScreen extends Screen {
    private final JsonObject dane;
    private final String nick;

    private record Akcja(String napis, int kolor, Runnable wykonaj) {}

    /** Komórka tabeli: tekst i kolor. */
    private record Komorka(String tekst, int kolor) {}

    /** Przewijana tabela wierszy z opcjonalnym paskiem filtrów. */
    static final class Tablica {
        final String tytul;
        final int kolorTytulu;
        final List<Wiersz> wiersze = new ArrayList<>();
        final List<Filtr> filtry = new ArrayList<>();
        int przewiniecie;
        int x;
        int y;
        int szerokosc;
        int wysokosc;

        Tablica(String tytul, int kolorTytulu) {
            this.tytul = tytul;
            this.kolorTytulu = kolorTytulu;
        }

        /**
         * Rows start below the 14 px title, plus 12 px more when a filter bar is shown.
         */
        int gora() {
            return y + 14 + (filtry.isEmpty() ? 0 : 12);
        }

        /**
         * Counts the 10 px rows that fit between the first row and the bottom, leaving a 4 px
         * margin, and is never less than one. With y = 0, height 100 and no filters that is (100 -
         * 14 - 4) / 10 = 8 rows.
         */
        int mieszczaSie() {
            return Math.max(1, (y + wysokosc - gora() - 4) / 10);
        }

        /**
         * The bounds are half-open, so a point on the right or bottom edge is outside.
         */
        boolean pod(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + szerokosc && mouseY >= y && mouseY < y + wysokosc;
        }
    }

    private ItemStack[][] stosyEkwipunku;
    private int eqX, eqY, eqW, eqH;
    private int slot = 18;
    private final EditBox[] pola = new EditBox[2];
    private String komunikat = "";

    private Tablica dzialkiGracza() {
        Tablica t = new Tablica("Działki gracza", 0xFF63D27F);
        JsonObject g = obiekt(dane, "gracz");
        // This local shadows the EditBox field of the same name inside this method.
        JsonArray pola = tablica(g, "dzialki");
        JsonObject akcje = obiekt(g, "akcje");
        boolean skok = prawda(akcje, "teleport");
        long dzialek = 0, cena = 0;
        for (JsonElement e : pola) {
            dzialek += liczba(e.getAsJsonObject(), "dzialek");
            cena += liczba(e.getAsJsonObject(), "cena");
        }
        // The summary row appears only when fields exist. Its price cell is the sum over all
        // fields.
        if (!pola.isEmpty()) {
            t.wiersze.add(Wiersz.zwykly("Pól: " + pola.size()
                    + " · działek: " + dzialek, 0xFFD8D2CB)
                    .zKomorkami(new Komorka(KwotaHandlu.format(cena),
                            0xFFA89F91))
                    .zPodpowiedzia("Ile zapłacił za wszystkie działki "
                            + "(suma cen zakupu)."));
        }
        for (JsonElement zel : pola) {
            JsonObject d = zel.getAsJsonObject();
            long ile = liczba(d, "dzialek");
            String naglowek = "#" + liczba(d, "nr")
                    + (d.has("konto") ? " (" + tekst(d, "konto", "") + ")"
                    : "") + " · " + ile + " " + KwotaHandlu.forma(ile,
                    "działka", "działki", "działek");
            List<String> stan = new ArrayList<>();
            if (prawda(d, "pvp")) stan.add("strefa PvP");
            if (prawda(d, "zamknieta")) stan.add("zamknięta");
            if (d.has("na_sprzedaz"))
                stan.add("na sprzedaż " + KwotaHandlu.format(
                        liczba(d, "na_sprzedaz")));
            JsonArray gracze = tablica(d, "gracze");
            JsonArray zablokowani = tablica(d, "zablokowani");
            JsonArray limity = tablica(d, "limity");
            boolean pelny = false;
            List<JsonObject> zajete = new ArrayList<>();
            for (JsonElement zl : limity) {
                JsonObject l = zl.getAsJsonObject();
                long jest = liczba(l, "i");
                long wolno = liczba(l, "l");
                // A field counts as full only when a limit is positive, already reached, and
                // something stands. A limit of 0 never marks it full.
                pelny |= jest >= wolno && wolno > 0 && jest > 0;
                if (jest > 0) zajete.add(l);
            }
            String klucz = "dz:" + liczba(d, "cx") + "," + liczba(d, "cz");
            // Sections start open only when the player has at most two fields. The key is built
            // from the chunk coordinates cx and cz.
            boolean otwarte = sekcja(t, klucz, pola.size() <= 2,
                    naglowek, 0xFFD8D2CB,
                    naglowek + "\nŚrodek: " + liczba(d, "x") + " "
                            + liczba(d, "z") + " · chunków "
                            + liczba(d, "chunkow")
                            + " (z wchłoniętymi drogami)\nKupione za "
                            + KwotaHandlu.format(liczba(d, "cena")),
                    new Komorka(liczba(d, "x") + " " + liczba(d, "z"),
                            0xFFA89F91));
            // The jump action goes on the last row added so far, which is the one following the
            // sekcja call for this field.
            if (skok) {
                int ostatni = t.wiersze.size() - 1;
                // A new command string is built in each pass, so every lambda sends the
                // coordinates of its own field.
                String komenda = "player tp " + nick + " dzialka "
                        + liczba(d, "cx") + " " + liczba(d, "cz");
                t.wiersze.set(ostatni, t.wiersze.get(ostatni).zAkcja(
                        new Akcja("[skocz]", 0xFF7AA2FF,
                                () -> wykonajIZamknij(komenda))));
            }
            // A collapsed field shows only its state and the full-limit warning, in yellow when
            // full. All detail rows are skipped.
            if (!otwarte) {
                List<String> krotko = new ArrayList<>(stan);
                if (pelny) krotko.add("⚠ pełny limit");
                if (!krotko.isEmpty())
                    t.wiersze.add(Wiersz.wciety(String.join(" · ", krotko),
                            pelny ? 0xFFFFD37A : 0xFFA89F91, 1));
                continue;
            }
            stan.add("dodani " + gracze.size());
            if (!zablokowani.isEmpty())
                stan.add("wyproszeni " + zablokowani.size());
            t.wiersze.add(Wiersz.wciety(String.join(" · ", stan),
                    0xFFA89F91, 1));
            if (!gracze.isEmpty())
                t.wiersze.add(Wiersz.wciety("dodani: " + lista(gracze),
                        0xFFA89F91, 2)
                        .zPodpowiedzia(lista(gracze)));
            if (!zablokowani.isEmpty())
                t.wiersze.add(Wiersz.wciety("wyproszeni: "
                        + lista(zablokowani), 0xFFA89F91, 2)
                        .zPodpowiedzia(lista(zablokowani)));
            StringBuilder wszystkie
                    = new StringBuilder("Limity pola (stoi / wolno):");
            for (JsonElement zl : limity) {
                JsonObject l = zl.getAsJsonObject();
                wszystkie.append("\n").append(tekst(l, "n", "?"))
                        .append(": ").append(liczba(l, "i"))
                        .append(" / ").append(liczba(l, "l"));
            }
            wszystkie.append("\nChunki niewczytane od startu serwera "
                    + "liczą się tu jako puste.");
            // When nothing stands, this single row still carries the tooltip with every limit.
            if (zajete.isEmpty())
                t.wiersze.add(Wiersz.wciety("limity: nic nie stoi",
                        0xFFA89F91, 1)
                        .zPodpowiedzia(wszystkie.toString()));
            for (JsonObject l : zajete) {
                long jest = liczba(l, "i");
                long wolno = liczba(l, "l");
                t.wiersze.add(Wiersz.wciety(tekst(l, "n", "?"),
                        0xFFD8D2CB, 2)
                        .zKomorkami(new Komorka(jest + "/" + wolno,
                                jest >= wolno ? 0xFFFFD37A : 0xFFD8D2CB))
                        .zPodpowiedzia(wszystkie.toString()));
            }
        }
        // An error entry on the player turns an empty list into "unavailable" rather than "no
        // fields".
        if (pola.isEmpty())
            t.wiersze.add(Wiersz.zwykly(g.has("blad")
                    ? "Działki niedostępne." : "Brak działek.",
                    0xFFA89F91));
        return t;
    }

    /** Lista nicków po przecinku. */
    private static String lista(JsonArray nicki) {
        List<String> wynik = new ArrayList<>();
        for (JsonElement e : nicki) wynik.add(e.getAsString());
        return String.join(", ", wynik);
    }

    /** Wysyła komendę na serwer i zamyka ekran. */
    private void wykonajIZamknij(String komenda) {
        ClientPacketListener polaczenie
                = Minecraft.getInstance().getConnection();
        // Without a connection the message is set and the screen stays open.
        if (polaczenie == null) {
            komunikat = "Brak połączenia z serwerem.";
            return;
        }
        klik();
        polaczenie.sendCommand(komenda);
        onClose();
    }

    /**
     * Built once on first use and cached. The slot arrays are never rebuilt afterwards.
     */
    private ItemStack[][] stosyEkwipunku() {
        if (stosyEkwipunku == null) {
            JsonObject eq = obiekt(obiekt(dane, "gracz"), "ekwipunek");
            stosyEkwipunku = new ItemStack[][] {
                    wPola(tablica(eq, "eq"), 36),
                    wPola(tablica(eq, "zbroja"), 4),
                    wPola(tablica(eq, "reka"), 1),
                    wPola(tablica(eq, "ec"), 27)
            };
        }
        return stosyEkwipunku;
    }

    /**
     * Returns exactly ile slots prefilled with EMPTY, so drawing never meets null. Non-object
     * entries and positions outside 0..ile-1 are dropped. If a position repeats, the later entry
     * wins.
     */
    private static ItemStack[] wPola(JsonArray sloty, int ile) {
        ItemStack[] pola = new ItemStack[ile];
        Arrays.fill(pola, ItemStack.EMPTY);
        for (JsonElement e : sloty) {
            if (!e.isJsonObject()) continue;
            JsonObject s = e.getAsJsonObject();
            int pole = (int) liczba(s, "p");
            if (pole >= 0 && pole < ile) pola[pole] = stosZDanych(s);
        }
        return pola;
    }

    /** Wysokość okna ekwipunku przy danym rozmiarze pola. */
    private static int wysokoscEkwipunku(int pole, boolean uciete) {
        return 24 + pole + 4 + 10 + 3 * pole + 3 + pole + 4 + 10
                + 3 * pole + (uciete ? 12 : 0) + 4;
    }

    /** Rysuje ekwipunek; zwraca przedmiot pod kursorem albo null. */
    private ItemStack rysujEkwipunek(GuiGraphicsExtractor graphics,
                                     int mx, int my) {
        graphics.fill(eqX, eqY, eqX + eqW, eqY + eqH, 0x99000000);
        JsonObject eq = obiekt(obiekt(dane, "gracz"), "ekwipunek");
        graphics.text(font, "Ekwipunek", eqX + 4, eqY + 3, 0xFFE0B25A);
        int naglowek = font.width("Ekwipunek ");
        String skad;
        int kolor = 0xFFA89F91;
        // The checks run in priority order: error, missing file, live data, file with timestamp,
        // and otherwise unavailable.
        if (eq.has("blad")) {
            skad = tekst(eq, "blad", "");
            kolor = 0xFFE07A6A;
        } else if (prawda(eq, "brak")) {
            skad = "brak pliku gracza";
        } else if ("gra".equals(tekst(eq, "skad", ""))) {
            skad = "· w grze";
            kolor = 0xFF63D27F;
        } else if (eq.has("skad")) {
            skad = "· z pliku, " + data(liczba(eq, "t"));
        } else {
            skad = "niedostępny";
        }
        graphics.text(font, przytnij(skad, eqW - 8 - naglowek),
                eqX + 4 + naglowek, eqY + 3, kolor);
        // Slots are drawn only when a source is known and no error or missing flag is set.
        if (eq.has("blad") || prawda(eq, "brak") || !eq.has("skad"))
            return null;
        ItemStack[][] stosy = stosyEkwipunku();
        ItemStack podKursorem = null;
        int x0 = eqX + 6, y = eqY + 14;
        graphics.text(font, "Zbroja · druga ręka", x0, y, 0xFFA89F91);
        y += 10;
        // Four armor slots come first, then the off-hand slot after an 8 px gap.
        for (int i = 0; i < 4; i++) {
            podKursorem = pole(graphics, x0 + i * slot, y,
                    stosy[1][i], mx, my, false, false, podKursorem);
        }
        podKursorem = pole(graphics, x0 + 4 * slot + 8, y,
                stosy[2][0], mx, my, false, false, podKursorem);
        y += slot + 4;
        graphics.text(font, "Plecak i pasek", x0, y, 0xFFA89F91);
        y += 10;
        // Indices 9–35 fill three backpack rows; i / 9 - 1 maps 9, 18 and 27 to rows 0, 1 and 2.
        // Indices 0–8 form the hotbar row drawn below them.
        for (int i = 9; i < 36; i++) {
            podKursorem = pole(graphics, x0 + (i % 9) * slot,
                    y + (i / 9 - 1) * slot, stosy[0][i], mx, my,
                    false, false, podKursorem);
        }
        y += 3 * slot + 3;
        // A value outside 0–8 highlights no hotbar slot.
        int wybrany = (int) liczba(eq, "wybrany");
        for (int i = 0; i < 9; i++) {
            podKursorem = pole(graphics, x0 + i * slot, y,
                    stosy[0][i], mx, my, i == wybrany, false,
                    podKursorem);
        }
        y += slot + 4;
        // Without the count, all 27 slots are treated as open. Slots at or above the count are
        // drawn darker.
        long otwarte = eq.has("ec_otwarte")
                ? liczba(eq, "ec_otwarte") : 27;
        graphics.text(font, przytnij("Skrzynia Endu · otwarte "
                + otwarte + "/27", eqW - 12), x0, y, 0xFFA89F91);
        y += 10;
        for (int i = 0; i < 27; i++) {
            podKursorem = pole(graphics, x0 + (i % 9) * slot,
                    y + (i / 9) * slot, stosy[3][i], mx, my, false,
                    i >= otwarte, podKursorem);
        }
        y += 3 * slot;
        if (prawda(eq, "uciete"))
            graphics.text(font, przytnij("Część przedmiotów bez "
                            + "szczegółów — za dużo danych.",
                    eqW - 12), x0, y + 3, 0xFFA89F91);
        return podKursorem;
    }

    /**
     * Passes through the earlier hovered stack unless the cursor is over this slot and it holds an
     * item. An empty slot never becomes the hovered item.
     */
    private ItemStack pole(GuiGraphicsExtractor graphics, int sx, int sy,
                           ItemStack stos, int mx, int my,
                           boolean wybrane, boolean zamkniete,
                           ItemStack dotad) {
        Pigulki.okno(graphics, sx, sy, sx + slot, sy + slot, 5,
                zamkniete ? 0xFF1A181C : 0xFF2B272E,
                wybrane ? 0xFFE07B45 : 0xFF5A545E);
        if (stos.isEmpty()) return dotad;
        // Centers the 16 px item. With an 18 px slot that is a 1 px offset.
        int ix = sx + (slot - 16) / 2, iy = sy + (slot - 16) / 2;
        graphics.item(stos, ix, iy);
        graphics.itemDecorations(font, stos, ix, iy);
        if (mx >= sx && mx < sx + slot && my >= sy && my < sy + slot) {
            graphics.fill(sx + 1, sy + 1, sx + slot - 1, sy + slot - 1,
                    0x40FFFFFF);
            return stos;
        }
        return dotad;
    }

    private List<Tablica> tabliceHandlu() {
        List<Tablica> l = new ArrayList<>();
        l.add(wymiany());
        l.add(sprzedaze());
        l.add(partnerzy());
        l.add(podsumowanieHandlu());
        l.add(rynek());
        l.add(sklepyGracza());
        return l;
    }

    /** Zestawienie wymian i sprzedaży z ostatnich 7 i 30 dni. */
    private Tablica podsumowanieHandlu() {
        Tablica t = new Tablica("Podsumowanie", 0xFFE07B45);
        long teraz = Instant.now().getEpochSecond();
        // The cutoffs are inclusive: 7 * 86400 = 604800 s and 30 * 86400 = 2592000 s before now.
        long tydzien = teraz - 7 * 86400, miesiac = teraz - 30 * 86400;
        int wymianTydzien = 0, wymianMiesiac = 0, zPowiazanymi = 0,
                zBledem = 0;
        JsonArray wymiany = tablica(dane, "wymiany");
        for (JsonElement e : wymiany) {
            // Trades count toward the linked-accounts total regardless of age. Sales only count
            // when within 30 days.
            if (!e.isJsonObject()) continue;
            JsonObject w = e.getAsJsonObject();
            long z = liczba(w, "t");
            wymianTydzien += z >= tydzien ? 1 : 0;
            wymianMiesiac += z >= miesiac ? 1 : 0;
            zPowiazanymi += w.has("powiazanie") ? 1 : 0;
            zBledem += prawda(w, "blad") ? 1 : 0;
        }
        // Index 0 holds the 7-day total and index 1 the 30-day total.
        long[] sprzedal = new long[2], kupil = new long[2];
        int ponizej = 0;
        JsonArray sprzedaze = tablica(dane, "sprzedaze");
        for (JsonElement e : sprzedaze) {
            JsonObject s = e.getAsJsonObject();
            long z = liczba(s, "t");
            // Sales older than 30 days are skipped entirely, including the linked-account and
            // below-price counts.
            if (z < miesiac) continue;
            long[] strona = prawda(s, "sprzedal") ? sprzedal : kupil;
            strona[1] += liczba(s, "cena");
            if (z >= tydzien) strona[0] += liczba(s, "cena");
            zPowiazanymi += s.has("powiazanie") ? 1 : 0;
            ponizej += prawda(s, "ponizej") ? 1 : 0;
        }
        t.wiersze.add(Wiersz.zwykly("", 0xFFA89F91)
                .zKomorkami(etykieta("7 dni"), etykieta("30 dni")));
        t.wiersze.add(Wiersz.zwykly("Wymiany", 0xFFD8D2CB)
                .zKomorkami(ile(wymianTydzien, ""), ile(wymianMiesiac, ""))
                .zPodpowiedzia("Na liście jest " + wymiany.size()
                        + " ostatnich wymian."));
        t.wiersze.add(Wiersz.zwykly("Sprzedał graczom", 0xFFD8D2CB)
                .zKomorkami(kwota(sprzedal[0]), kwota(sprzedal[1]))
                .zPodpowiedzia("Za ile sprzedał na rynku i w sklepach "
                        + "graczy."));
        t.wiersze.add(Wiersz.zwykly("Kupił od graczy", 0xFFD8D2CB)
                .zKomorkami(kwota(-kupil[0]), kwota(-kupil[1]))
                .zPodpowiedzia("Za ile kupił na rynku i w sklepach "
                        + "graczy."));
        if (zPowiazanymi > 0)
            t.wiersze.add(Wiersz.zwykly("⚠ Z powiązanymi kontami",
                    0xFFFFD37A).zKreska(true)
                    .zKomorkami(new Komorka(String.valueOf(zPowiazanymi),
                            0xFFFFD37A)));
        if (ponizej > 0)
            t.wiersze.add(Wiersz.zwykly("! Poniżej ceny sklepu",
                    0xFFFFD37A)
                    .zKomorkami(new Komorka(String.valueOf(ponizej),
                            0xFFFFD37A)));
        if (zBledem > 0)
            t.wiersze.add(Wiersz.zwykly("Wymiany z błędem (zwrot)",
                    0xFFE07A6A)
                    .zKomorkami(new Komorka(String.valueOf(zBledem),
                            0xFFE07A6A)));
        if (dane.has("rynek")) {
            JsonObject rynek = obiekt(dane, "rynek");
            t.wiersze.add(Wiersz.zwykly("Rynek: "
                    + tablica(rynek, "oferty").size() + " ofert · "
                    + tablica(rynek, "zlecenia").size()
                    + " zleceń · " + liczba(rynek, "do_odbioru")
                    + " do odbioru", 0xFFA89F91).zKreska(true));
        }
        if (dane.has("sklepy")) {
            int bezTowaru = 0;
            for (JsonElement e : tablica(dane, "sklepy")) {
                JsonObject s = e.getAsJsonObject();
                long szt = liczba(s, "szt");
                // A shop counts as out of stock only when it sells, reports a stock, and holds at
                // least 0 but less than one pack.
                if (liczba(s, "sprzedaz") > 0 && s.has("szt")
                        && szt >= 0 && szt < liczba(s, "paczka"))
                    bezTowaru++;
            }
            t.wiersze.add(Wiersz.zwykly("Sklepy: "
                    + tablica(dane, "sklepy").size()
                    + (bezTowaru > 0
                    ? " (" + bezTowaru + " bez towaru)" : ""),
                    bezTowaru > 0 ? 0xFFFFD37A : 0xFFA89F91));
        }
        return t;
    }

    /** Oferty i zlecenia gracza na rynku w zwijanych sekcjach. */
    private Tablica rynek() {
        Tablica t = new Tablica("Rynek: oferty i zlecenia", 0xFFE0B25A);
        if (!dane.has("rynek")) {
            t.wiersze.add(Wiersz.zwykly("Stan rynku niedostępny.",
                    0xFFA89F91));
            return t;
        }
        JsonObject rynek = obiekt(dane, "rynek");
        JsonArray oferty = tablica(rynek, "oferty");
        long wartosc = 0;
        for (JsonElement e : oferty)
            wartosc += liczba(e.getAsJsonObject(), "cena");
        // Both sections start open. The header cell shows the sum of all prices in the section.
        if (sekcja(t, "han:oferty", true, "Oferty (" + oferty.size()
                + ")", 0xFFE07B45, "Wystawione na sprzedaż.",
                new Komorka(KwotaHandlu.format(wartosc), 0xFFA89F91))) {
            for (JsonElement e : oferty) {
                JsonObject o = e.getAsJsonObject();
                t.wiersze.add(Wiersz.wciety(tekst(o, "towar", "?"),
                        0xFFD8D2CB, 1).zKomorkami(new Komorka(
                        KwotaHandlu.format(liczba(o, "cena")),
                        0xFFE0B25A)).zPodpowiedzia(
                        tekst(o, "towar", "?")
                        + "\nCena za całość: " + KwotaHandlu.format(
                                liczba(o, "cena"))
                        + "\nWygasa: " + data(liczba(o, "do"))));
            }
        }
        JsonArray zlecenia = tablica(rynek, "zlecenia");
        long naZlecenia = 0;
        for (JsonElement e : zlecenia)
            naZlecenia += liczba(e.getAsJsonObject(), "cena");
        if (sekcja(t, "han:zlecenia", true, "Zlecenia kupna ("
                + zlecenia.size() + ")", 0xFFE07B45,
                "Co gracz chce kupić; zebrane / ile chce.",
                new Komorka(KwotaHandlu.format(naZlecenia),
                        0xFFA89F91))) {
            for (JsonElement e : zlecenia) {
                JsonObject z = e.getAsJsonObject();
                t.wiersze.add(Wiersz.wciety(tekst(z, "towar", "?") + " "
                        + liczba(z, "zebrano") + "/" + liczba(z, "ilosc"),
                        0xFFD8D2CB, 1).zKomorkami(new Komorka(
                        KwotaHandlu.format(liczba(z, "cena")),
                        0xFFE0B25A)).zPodpowiedzia(
                        tekst(z, "towar", "?") + "\nZebrano "
                        + liczba(z, "zebrano") + " z " + liczba(z, "ilosc")
                        + "\nCena: " + KwotaHandlu.format(liczba(z, "cena"))
                        + "\nWygasa: " + data(liczba(z, "do"))));
            }
        }
        long doOdbioru = liczba(rynek, "do_odbioru");
        // The pickup row appears only when something is waiting.
        if (doOdbioru > 0)
            t.wiersze.add(Wiersz.zwykly("Do odebrania u Handlarza",
                    0xFFA89F91).zKreska(true).zKomorkami(
                    new Komorka(String.valueOf(doOdbioru), 0xFFA89F91)));
        return t;
    }
}
