package talrivo.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import talrivo.common.dzialki.Flaga;

public final class DzialkiScreen extends Screen {

    private record Przycisk(int x, int y, int szerokosc, String etykieta,
                            String akcja, String argument, long liczba,
                            boolean czynny, Styl styl) {}

    private static final int ZIELONY = 0xFF63D27F;
    private static final int ZLOTY = 0xFFFFD37A;

    private final java.util.List<Przycisk> przyciski = new java.util.ArrayList<>();
    private static String oOpadach;
    // Ramka wskazanego przycisku (x, y, szerokość, wysokość) albo null, gdy go nie ma.
    private int[] ramkaPrzycisku(String akcja, String argument) {
        for (Przycisk przycisk : przyciski) {
            // The first matching button wins. A null argument matches any argument, so only the
            // action has to agree.
            if (przycisk.akcja().equals(akcja)
                    && (argument == null || argument.equals(przycisk.argument()))) {
                // The frame reaches 1 px past each side and is 14 px tall from y-3, one pixel
                // beyond the y-2..y+11 hit area. Example: x=10, y=20, width 50 gives {9, 17, 52,
                // 14}.
                return new int[]{przycisk.x() - 1, przycisk.y() - 3, przycisk.szerokosc() + 2, 14};
            }
        }
        return null;
    }

    // Dymek z opisem przycisku pod kursorem, przesunięty tak, żeby nie wyszedł poza ekran.
    private void rysujDymek(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Przycisk pod = null;
        // There is no break, so where buttons overlap, the last one in the list supplies the
        // tooltip.
        for (Przycisk przycisk : przyciski) {
            // These bounds must match the hover test in rysujPrzycisk. Otherwise the tooltip and
            // the highlighted outline would disagree about which button is under the cursor.
            if (mouseX >= przycisk.x() && mouseX < przycisk.x() + przycisk.szerokosc()
                    && mouseY >= przycisk.y() - 2 && mouseY < przycisk.y() + 11) {
                pod = przycisk;
            }
        }
        if (pod == null) {
            return;
        }
        String tresc = dymek(pod);
        if (tresc.isEmpty()) {
            return;
        }
        // Text wraps at 190 px. A single word wider than that still stays on one line.
        List<String> linie = zawin(tresc, 190);
        int szerokosc = 0;
        for (String linia : linie) {
            szerokosc = Math.max(szerokosc, font.width(linia));
        }
        // Each line takes 12 px, plus 5 px of padding inside the background.
        int wysokosc = linie.size() * 12 + 5;
        int x = mouseX + 10;
        int y = mouseY + 10;
        // If the tooltip would cross the right edge, it flips to the left of the cursor, but never
        // closer than 2 px to the left edge. Example: screen 320, mouse 300, text 150: x starts at
        // 310, 310+158 > 320, so x = 300-150-12 = 138.
        if (x + szerokosc + 8 > width) {
            x = Math.max(2, mouseX - szerokosc - 12);
        }
        // The same flip applies vertically, placing the tooltip above the cursor.
        if (y + wysokosc > height) {
            y = Math.max(2, mouseY - wysokosc - 4);
        }
        Pigulki.okno(graphics, x - 4, y - 3, x + szerokosc + 4, y + wysokosc - 2, 6,
                0xE60B0C11, 0x40FFFFFF);
        for (int i = 0; i < linie.size(); i++) {
            graphics.text(font, linie.get(i), x, y + i * 12, 0xFFFFFFFF);
        }
    }

    /**
     * Greedy wrapping on single spaces, with no hyphenation. The first word of a line is always
     * accepted, so an overlong word gets a line of its own instead of an empty line before it.
     * Empty text yields an empty list.
     */
    private List<String> zawin(String tekst, int szerokosc) {
        List<String> wynik = new ArrayList<>();
        StringBuilder biezaca = new StringBuilder();
        for (String slowo : tekst.split(" ")) {
            String probna = biezaca.isEmpty() ? slowo : biezaca + " " + slowo;
            if (!biezaca.isEmpty() && font.width(probna) > szerokosc) {
                wynik.add(biezaca.toString());
                biezaca = new StringBuilder(slowo);
            } else {
                biezaca = new StringBuilder(probna);
            }
        }
        if (!biezaca.isEmpty()) {
            wynik.add(biezaca.toString());
        }
        return wynik;
    }

    // Opis działania przycisku do dymka; pusty, gdy przycisk go nie ma.
    private String dymek(Przycisk przycisk) {
        // The argument must not be null. Compound arguments use ';', and flag lookups only use the
        // part before the first ';'. Example: "x;plac" gives "x".
        String argument = przycisk.argument();
        String pierwszy = argument.contains(";") ? argument.substring(0, argument.indexOf(';')) : argument;
        return switch (przycisk.akcja()) {
            case "flaga" -> {
                Flaga flaga = Flaga.poId(pierwszy);
                if (flaga == null) {
                    yield "";
                }
                // Only these two flags get the extra weather note.
                String opad = flaga == Flaga.ZAWSZE_DESZCZ || flaga == Flaga.BURZA
                        ? " " + oOpadach() : "";
                yield flaga.opis() + "." + opad
                        + (flaga.przeciwne().isEmpty()
                        ? ""
                        : " Takie niebo widzi każdy, kto stoi na tej działce — u sąsiadów zostaje zwykłe.");
            }
            case "a_wspolne" -> {
                Flaga flaga = Flaga.poId(pierwszy);
                if (flaga == null) {
                    yield "";
                }
                // Only a ";plac" suffix means the square. Any other argument is described as
                // covering all roads.
                String gdzie = argument.endsWith(";plac")
                        ? "Dotyczy całego placu." : "Dotyczy wszystkich dróg.";
                // The pattern is anchored at the start, so the guest wording is rewritten only
                // when the description begins with it.
                yield flaga.opis().replaceFirst("^Goście mogą", "Każdy gracz może") + ". " + gdzie;
            }
            case "dodaj_gracza" -> "Wpisz nick obok i kliknij. Dopuszczony buduje i otwiera jak Ty, ale ustawień działki nie tyka.";
            case "zablokuj" -> "Wpisany nick nie wejdzie na teren i nic na nim nie ruszy — nawet jeśli uprawnienia gości są otwarte. Zobaczy białą ścianę na granicy.";
            case "usun_gracza" -> "Odbiera dostęp — od tej chwili jest tu zwykłym gościem.";
            case "odblokuj" -> "Zdejmuje blokadę; gracz znowu może wejść na normalnych zasadach.";
            case "polacz" -> "Scala tę działkę z sąsiednią w jedno pole: droga między nimi staje się Twoja, a ustawienia i lista graczy robią się wspólne. Teren przerabia się po kawałku.";
            case "rozlacz" -> "Rozcina połączenie — droga wraca na swoje miejsce, a to, co na niej stoi, znika. Rozłącz przed sprzedażą jednej działki z pola.";
            case "sprzedaj_serwerowi" -> "Serwer odkupuje CAŁE pole za ułamek ceny zakupu, a teren wraca do stanu dziewiczego — wszystko, co na nim stoi, przepada.";
            // The price hint appears only when neither the button nor the price field carries a
            // price.
            case "wystaw" -> przycisk.liczba() == 0 && cenaZPola() <= 0
                    ? "Wpisz cenę w polu obok. Kupujący bierze całe pole razem, z budowlami i z połączeniami."
                    : "Wystawia całe pole na sprzedaż graczom, z budowlami i połączeniami.";
            case "zdejmij" -> "Zdejmuje ze sprzedaży.";
            case "kup" -> "Kupuje zaznaczone działki. Wolne bierzesz od serwera po cenie z mapy, wystawione od właściciela — razem z tym, co na nich stoi.";
            case "pvp" -> przycisk.liczba() == 1
                    ? "Zamienia zaznaczone chunki w arenę: walka jest tam dozwolona, a zasady obowiązują każdego, kto w niej stoi — Ciebie też."
                    : "Zdejmuje arenę z zaznaczonych chunków.";
            case "a_pvp" -> przycisk.liczba() == 1
                    ? "Strefa PvP serwera na zaznaczonych chunkach placu i dróg — ze wspólnymi zasadami niżej."
                    : "Zdejmuje strefę PvP serwera z zaznaczonych chunków.";
            case "a_arena" -> "Zasada wszystkich stref PvP serwera naraz.";
            case "a_wysokosc_stref" -> przycisk.liczba() == 0
                    ? "Strefy PvP sięgają granicy budowania — nad nią elytra przelatuje, z góry się nie wejdzie."
                    : "Najwyższa kratka wszystkich stref PvP (serwera i działek): Y " + przycisk.liczba()
                    + ". Wyżej elytra przelatuje, a do strefy z góry się nie wejdzie — leży tam szklany sufit.";
            case "tp" -> "Przenosi na tę działkę — w miejsce ustawione komendą /plot sethome, a bez niego na środek.";
            case "idz" -> "Przenosi do świata działek: na Twoją pierwszą działkę albo na wspólny plac.";
            case "~nick" -> "Wstawia ten nick do pola obok.";
            // This case compares the whole argument, not just the part before ';'.
            case "~sekcja" -> switch (przycisk.argument()) {
                case "GRACZE" -> "Kto poza Tobą może tu budować, a kto nie wejdzie w ogóle.";
                case "USTAWIENIA" -> "Co wolno gościom, co dzieje się na terenie samo z siebie i w jakim biomie stoi działka.";
                case "LACZENIE" -> "Scalanie z sąsiednimi działkami w jedno pole.";
                case "SPRZEDAZ" -> "Oddanie pola serwerowi za część ceny albo wystawienie go graczom.";
                case "PVP" -> "Arena na wybranych działkach.";
                case "NARZEDZIA" -> "Teren działki i drogi wokół — bez zmiany właściciela.";
                case "DIAGNOSTYKA" -> "Surowe dane wpisu z bazy i problemy tego pola.";
                default -> "";
            };
            case "a_flaga" -> {
                Flaga flaga = Flaga.poId(pierwszy);
                yield flaga == null ? "" : flaga.opis() + ". Zmiana w imieniu właściciela.";
            }
            case "a_dodaj" -> "Dopuszcza wpisany nick do tej działki tak, jakby zrobił to właściciel.";
            case "a_zablokuj" -> "Blokuje wpisany nick na tej działce w imieniu właściciela.";
            case "a_usun" -> "Odbiera dostęp w imieniu właściciela.";
            case "a_odblokuj" -> "Zdejmuje blokadę w imieniu właściciela.";
            case "a_polacz" -> "Łączy dwie działki tego gracza w jedno pole — droga między nimi staje się jego.";
            case "a_rozlacz" -> "Rozcina połączenie — droga wraca, a to, co na niej stoi, znika.";
            case "a_wystaw" -> "Wystawia całe pole na sprzedaż w imieniu właściciela za cenę z pola obok. Pieniądze z zakupu trafią do niego.";
            case "a_zdejmij" -> "Zdejmuje pole ze sprzedaży w imieniu właściciela.";
            case "a_przepisz" -> "Przepisuje całe pole na wpisany nick, bez pieniędzy. Ustawienia i listy gości zerują się, biom i cena zakupu zostają.";
            case "a_odkup" -> "Zabiera całe pole jak przy sprzedaży serwerowi: właściciel dostaje ułamek ceny zakupu, teren wraca do dziewiczego — wszystko na nim przepada.";
            case "a_zabierz" -> "Zabiera całe pole BEZ zwrotu monet. Teren wraca do dziewiczego — wszystko na nim przepada.";
            case "a_nadaj" -> "Nadaje zaznaczone wolne działki wpisanemu nickowi bez opłaty. Odkup przez serwer da za nie 0. Limit rangi tylko ostrzega.";
            case "a_zeruj" -> "Zrównuje teren tej działki do stanu dziewiczego — kolumna po kolumnie, w tle. Właściciel zostaje, budowle znikają.";
            case "a_reset" -> "Zrównuje zaznaczone wolne działki do stanu dziewiczego (trawa, biom z generatora) i kładzie od nowa drogę dookoła — wzorcem, jeśli jakiś jest w użyciu. Idzie w tle. Działki kupione w międzyczasie, kopalnie i pasy zajęte przez graczy zostają.";
            case "a_plac" -> "Kładzie bruk na całym placu (3×3 działki), także na dawnych drogach między nimi. Z wolnych działek i tych dróg znika wszystko, co na nich stało; na dawnym placu zmienia się tylko stare obrzeże. Działki z właścicielem i kopalnie zostają.";
            case "a_drogi" -> "Przerabia wzorcem 16 chunków drogi wokół tej działki.";
            case "a_zwroc_droge" -> "Ten chunk drogi jest zapisany na gracza. Oddaje go światu: wpis znika, nawierzchnia wraca.";
            // Repair kinds are told apart by the part before ';'. Unknown kinds get a generic
            // text.
            case "a_napraw" -> pierwszy.equals("sierota")
                    ? "Oddaje osieroconą drogę światu."
                    : pierwszy.equals("niepelna")
                    ? "Dopisuje brakujące chunki działki jej właścicielowi, po cenie 0."
                    : "Naprawa tego problemu.";
            case "a_tp" -> "Przenosi na tę działkę albo chunk — administracja może wszędzie.";
            case "~kop_tryb" -> "Przełącza zaznaczanie: całe działki (dziewięć chunków naraz) albo pojedyncze chunki, także drogi. Działa przy zakładaniu kopalni i przy odpinaniu.";
            case "~kop_utworz" -> "Zakłada kopalnię z zaznaczonego wolnego terenu, także z chunków placu. Startuje z naszym kamieniem, odnową co 30 min i złożem 41–64 (24 warstwy od powierzchni) — resztę ustawisz, klikając w nią. Istniejąca nazwa dołącza chunki.";
            case "a_kop_odnow" -> "Przelosowuje całe złoże od nowa, od razu. Gracze stojący w złożu lądują nad nim.";
            case "a_kop_spawn" -> "Ustawia punkt /warp tam, gdzie teraz stoisz w świecie działek. To samo robi /setspawn <nazwa>.";
            case "a_kop_odepnij" -> "Zdejmuje te chunki z kopalni. Teren zostaje, jaki jest; ostatni chunk usuwa kopalnię.";
            case "a_kop_usun" -> "Usuwa kopalnię: chunki wracają do wolnego terenu, bloki zostają. Działki da się wtedy kupić.";
            // The "|lot|" check only looks at the part before the first ';'.
            case "a_kop_ustaw" -> pierwszy.contains("|lot|")
                    ? "Latanie dla każdego, kto stoi w chunku kopalni."
                    : "Czy kopanie tutaj płaci w pracach i liczy się do rankingów.";
            case "~kop_blok_dodaj" -> "Otwiera listę bloków z ikonami. Klikaj kolejne, żeby dodać kilka naraz — ponowny klik zdejmuje blok. Nowy blok dostaje wolne procenty; zmienisz je w polu obok.";
            case "~kop_po_rowno" -> "Dzieli 100% po równo między wszystkie bloki — potem popraw, co trzeba.";
            case "~kop_blok_usun" -> "Zdejmuje ten blok z kopalni; jego procenty wracają do wolnych.";
            case "~swiat" -> "Mapa świata " + przycisk.etykieta() + ". Widzi ją tylko administracja — na stronę idą same działki.";
            case "a_tp_swiat" -> "Skok na ten chunk, na pierwsze miejsce, gdzie da się stać.";
            case "~wlasciciel" -> przycisk.argument().isEmpty()
                    ? "Zdejmuje podświetlenie."
                    : "Podświetla działki tego gracza na mapie i przesuwa ją na pierwszą z nich.";
            default -> "";
        };
    }

    // Rysuje przycisk w jego stylu; nieczynny jest wyszarzony, pod kursorem zmienia obwódkę.
    private void rysujPrzycisk(GuiGraphicsExtractor graphics, Przycisk przycisk, int mouseX, int mouseY) {
        int x0 = przycisk.x();
        int y0 = przycisk.y() - 2;
        int x1 = x0 + przycisk.szerokosc();
        int y1 = przycisk.y() + 11;
        // The right and bottom edges are exclusive, the same as in rysujDymek.
        boolean pod = mouseX >= x0 && mouseX < x1 && mouseY >= y0 && mouseY < y1;

        // An inactive button ignores its style and hover state and is always drawn greyed out.
        if (!przycisk.czynny()) {
            Pigulki.okno(graphics, x0, y0, x1, y1, 5, 0xFF1A1A1A, 0x40FFFFFF);
            napis(graphics, przycisk, 0xFFAAAAAA, false);
            return;
        }
        switch (przycisk.styl()) {
            case WLACZONY -> {
                Pigulki.okno(graphics, x0, y0, x1, y1, 5, 0xFF1F3A26, pod ? 0xFFE0B25A : ZIELONY);
                napis(graphics, przycisk, ZIELONY, true);
            }
            case ZLOTY -> {
                Pigulki.okno(graphics, x0, y0, x1, y1, 5, ZLOTY, pod ? 0xFFFFFFFF : ZLOTY);
                napis(graphics, przycisk, 0xFF1A1206, false);
            }
            case ZIELONY -> {
                Pigulki.okno(graphics, x0, y0, x1, y1, 5, ZIELONY, pod ? 0xFFFFFFFF : ZIELONY);
                napis(graphics, przycisk, 0xFF1A1206, false);
            }
            case GROZNY -> {
                Pigulki.okno(graphics, x0, y0, x1, y1, 5, 0xFF3A1416, pod ? 0xFFE0B25A : 0xFFE04A4A);
                napis(graphics, przycisk, 0xFFFF5A5A, true);
            }
            // Text-only styles draw no background and do not react to hover.
            case TEKSTOWY -> graphics.text(font, przycisk.etykieta(), x0, przycisk.y() + 1, 0xFFAAAAAA);
            case NAGLOWEK -> {
                // A header counts as open only when its label starts with "▾".
                boolean otwarty = przycisk.etykieta().startsWith("▾");
                graphics.text(font, przycisk.etykieta(), x0, przycisk.y() + 1,
                        otwarty ? 0xFFFFD37A : 0xFFD8D8D8);
                if (otwarty) {
                    // Kreska pod nagłówkiem otwartej sekcji
                    graphics.fill(x0, y1, x1, y1 + 1, 0x30FFFFFF);
                }
            }
            default -> {
                Pigulki.przycisk(graphics, x0, y0, x1, y1, pod);
                napis(graphics, przycisk, 0xFFFFFFFF, true);
            }
        }
    }

    // Etykieta zawsze na środku szerokości przycisku.
    private void napis(GuiGraphicsExtractor graphics, Przycisk przycisk, int kolor, boolean cien) {
        // Integer division may shift the label half a pixel left. A label wider than the button
        // gets a negative offset and overhangs on both sides.
        int x = przycisk.x() + (przycisk.szerokosc() - font.width(przycisk.etykieta())) / 2;
        graphics.text(font, przycisk.etykieta(), x, przycisk.y() + 1, kolor, cien);
    }

    /**
     * Draws a 1 px outline inside the rectangle. x1 and y1 are exclusive, so the right and bottom
     * lines sit at x1-1 and y1-1.
     */
    private static void ramka(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int kolor) {
        graphics.fill(x0, y0, x1, y0 + 1, kolor);
        graphics.fill(x0, y1 - 1, x1, y1, kolor);
        graphics.fill(x0, y0, x0 + 1, y1, kolor);
        graphics.fill(x1 - 1, y0, x1, y1, kolor);
    }
}
