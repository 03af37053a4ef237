package talrivo.client.gui;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import talrivo.client.dzialki.BlokiKopalni;
import talrivo.client.rynek.NazwyPrzedmiotow;
import talrivo.common.rynek.SzukanieNazw;

public final class DzialkiScreen extends Screen {

    /** Wiersz edytowanej kopalni: blok i pole z jego procentem. */
    private record WierszBloku(String id, ItemStack ikona, String nazwa, EditBox procent) {}

    private enum Styl {
        ZWYKLY,
        WLACZONY,
        ZLOTY,
        ZIELONY,
        GROZNY,
        TEKSTOWY,
        NAGLOWEK
    }

    private Map<Long, JsonObject> kopalnie = new HashMap<>();
    private String edycjaKopalni = "";
    private String kontekstPolaKopalni = "";
    private final List<WierszBloku> wierszeBlokow = new ArrayList<>();
    private String wierszeDla = "";
    // Wybór bloku z listy.
    private boolean wyborBloku;
    private boolean wyborIkony;
    private String ikonaDla = "";
    private EditBox szukajBloku;
    private List<NazwyPrzedmiotow.Wpis> blokiDoWyboru;
    private List<NazwyPrzedmiotow.Wpis> przedmiotyDoWyboru;
    private List<NazwyPrzedmiotow.Wpis> pasujaceBloki = List.of();
    private int przewiniecieBlokow;

    /** Edytor bloków: procent każdego bloku wpisywany w osobne pole. */
    private int edytorBlokow(
            GuiGraphicsExtractor graphics, int lewo, int y, JsonObject kopalnia, String nazwa, boolean rysuj) {
        // Rows are rebuilt only when a different mine is opened. Reloading every frame would
        // overwrite the percentages typed into the boxes. wyczyscWiersze resets wierszeDla to "",
        // so the next call reloads from the stored mine.
        if (!nazwa.equals(wierszeDla)) {
            zaladujWiersze(kopalnia, nazwa);
        }
        // wolne is positive when percent is still free and negative when there is too much. For
        // example, rows 60 and 50 give suma 110 and wolne -10, shown as "Za dużo o 10%".
        int suma = sumaProcentow();
        int wolne = 100 - suma;
        String stan = wolne == 0
            ? "Rozdzielone 100% — można zapisać."
            : wolne > 0
                ? "Wolne: " + wolne + "% (rozdzielone " + suma + "%)"
                : "Za dużo o " + (-wolne) + "% (rozdzielone " + suma + "%)";
        tekst(graphics, rysuj, stan, lewo, y, wolne == 0 ? 0xFF63D27F : wolne > 0 ? 0xFFFFD37A : 0xFFFF5A5A);
        y += 16;
        // pozycja pola procentu — jedna dla wszystkich wierszy, żeby ładnie stanęły w kolumnie
        int xPola = lewo + 200 - 16 - 10 - 30;
        for (WierszBloku wiersz : wierszeBlokow) {
            if (rysuj) {
                if (!wiersz.ikona().isEmpty()) {
                    graphics.fakeItem(wiersz.ikona(), lewo, y);
                }
                // The name starts after the 16-pixel icon and is cut to xPola - lewo - 24 = 120
                // pixels, so it never reaches the box.
                graphics.text(font, przytnij(wiersz.nazwa(), xPola - lewo - 24), lewo + 20, y + 4, 0xFFFFFFFF);
                wiersz.procent().setX(xPola);
                wiersz.procent().setY(y + 1);
                wiersz.procent().visible = true;
                graphics.text(font, "%", xPola + 30 + 2, y + 4, 0xFFAAAAAA);
            }
            // This is also called when rysuj is false, so both passes walk the same layout and
            // return the same height.
            przycisk(rysuj, lewo + 200 - 14, y + 3, 14, "×", "~kop_blok_usun", wiersz.id(), 0, true, Styl.ZWYKLY);
            y += 18;
        }
        if (wierszeBlokow.isEmpty()) {
            tekst(graphics, rysuj, "Brak bloków — dodaj choć jeden.", lewo, y, 0xFFAAAAAA);
            y += 14;
        }
        y += 2;
        String dodaj = "+ Dodaj bloki";
        int szerDodaj = font.width(dodaj) + 12;
        // A mine holds at most 32 blocks. wybierzBlok and the picker tooltip enforce the same
        // limit.
        przycisk(rysuj, lewo, y, szerDodaj, dodaj, "~kop_blok_dodaj", "", 0, wierszeBlokow.size() < 32, Styl.ZWYKLY);
        String rowno = "Po równo";
        przycisk(rysuj, lewo + szerDodaj + 6, y, font.width(rowno) + 12, rowno, "~kop_po_rowno", "", 0, wierszeBlokow.size() > 1, Styl.ZWYKLY);
        y += 18;
        // Saving needs exactly 100% and at least one row. zapiszBloki checks both again before
        // sending.
        przycisk(rysuj, lewo, y, 50, "Zapisz", "~kop_zapisz", nazwa, 0, wolne == 0 && !wierszeBlokow.isEmpty(), Styl.ZLOTY);
        przycisk(rysuj, lewo + 56, y, 50, "Anuluj", "~kop_edycja", "", 0, true, Styl.ZWYKLY);
        // The height includes the 12-pixel button row plus a 6-pixel gap.
        return y + 12 + 6;
    }

    /** Wiersze edytora wg zapisanego stanu kopalni. */
    private void zaladujWiersze(JsonObject kopalnia, String nazwa) {
        wyczyscWiersze();
        wierszeDla = nazwa;
        // doStu turns the stored shares into whole percents. procenty[i] belongs to
        // udzialy.get(i), so the order must stay the same.
        List<BlokiKopalni.Udzial> udzialy = BlokiKopalni.czytaj(kopalnia.get("bloki").getAsString());
        double[] wartosci = new double[udzialy.size()];
        for (int i = 0; i < udzialy.size(); i++) {
            wartosci[i] = udzialy.get(i).wartosc();
        }
        int[] procenty = BlokiKopalni.doStu(wartosci);
        for (int i = 0; i < udzialy.size(); i++) {
            BlokiKopalni.Udzial udzial = udzialy.get(i);
            dodajWiersz(udzial.id(), udzial.ikona(), udzial.nazwa(), procenty[i]);
        }
    }

    private WierszBloku dodajWiersz(String id, ItemStack ikona, String nazwa, int procent) {
        EditBox pole = new EditBox(font, 0, 0, 30, 14, Component.literal("procent"));
        // At most three characters, and the responder below strips everything but digits.
        // procent() therefore parses only 0..999, and 32 rows cannot overflow an int.
        pole.setMaxLength(3);
        pole.setValue(String.valueOf(procent));
        // Setting the cleaned value calls the responder again. That second call sees only digits
        // and stops.
        pole.setResponder(tekst -> {
            String cyfry = tekst.replaceAll("[^0-9]", "");
            if (!cyfry.equals(tekst)) {
                pole.setValue(cyfry);
            }
        });
        // The box stays hidden until edytorBlokow places it and makes it visible while drawing.
        pole.visible = false;
        addRenderableWidget(pole);
        WierszBloku wiersz = new WierszBloku(id, ikona, nazwa, pole);
        wierszeBlokow.add(wiersz);
        return wiersz;
    }

    private void wyczyscWiersze() {
        for (WierszBloku wiersz : wierszeBlokow) {
            removeWidget(wiersz.procent());
        }
        wierszeBlokow.clear();
        wierszeDla = "";
        // Clearing the rows also closes an open picker.
        zamknijWyborBloku();
    }

    private int sumaProcentow() {
        int suma = 0;
        for (WierszBloku wiersz : wierszeBlokow) {
            suma += procent(wiersz);
        }
        return suma;
    }

    private static int procent(WierszBloku wiersz) {
        String tekst = wiersz.procent().getValue();
        // An empty box counts as 0.
        return tekst.isEmpty() ? 0 : Integer.parseInt(tekst);
    }

    private void zapiszBloki(String nazwa) {
        if (wierszeBlokow.isEmpty() || sumaProcentow() != 100) {
            return;
        }
        StringBuilder bloki = new StringBuilder();
        for (WierszBloku wiersz : wierszeBlokow) {
            int procent = procent(wiersz);
            // Rows at 0% are left out of the saved list, and the rest still sum to 100. For
            // example, rows 70, 0 and 30 produce "<a> 70, <c> 30".
            if (procent <= 0) {
                continue;
            }
            if (!bloki.isEmpty()) {
                bloki.append(", ");
            }
            bloki.append(BlokiKopalni.krotko(wiersz.id())).append(' ').append(procent);
        }
        wyslij("a_kop_ustaw", nazwa + "|bloki|" + bloki, 0);
        // The edit state is dropped after sending, so reopening the editor reloads from the mine
        // data.
        edycjaKopalni = "";
        kontekstPolaKopalni = "";
        wyczyscWiersze();
        // pola procentów zostały usunięte — zdejmij z nich fokus
        setFocused(null);
    }

    // --- wybór bloku z listy ---

    private void otworzWyborBloku() {
        // The block picker and the icon picker share one window, one search box and the wyborBloku
        // flag. Only wyborIkony tells them apart.
        wyborIkony = false;
        ikonaDla = "";
        wyborBloku = true;
        if (szukajBloku != null) {
            szukajBloku.setValue("");
            setFocused(szukajBloku);
        }
        filtrujBloki();
    }

    /** Wybór ikony kopalni — z listy wszystkich przedmiotów. */
    private void otworzWyborIkony(String nazwa) {
        wyborIkony = true;
        ikonaDla = nazwa;
        wyborBloku = true;
        if (szukajBloku != null) {
            szukajBloku.setValue("");
            setFocused(szukajBloku);
        }
        filtrujBloki();
    }

    private void zamknijWyborBloku() {
        // When the picker is already closed this returns early, so clearing rows does not take
        // focus from whatever holds it.
        if (!wyborBloku) {
            return;
        }
        wyborBloku = false;
        wyborIkony = false;
        ikonaDla = "";
        if (szukajBloku != null) {
            szukajBloku.visible = false;
            if (getFocused() == szukajBloku) {
                setFocused(null);
            }
        }
    }

    private static String idPrzedmiotu(ItemStack stos) {
        return BuiltInRegistries.ITEM.getKey(stos.getItem()).toString();
    }

    /** Buduje (raz) listy do wyboru, bez powtórzeń id, i zawęża je wg wpisanego tekstu. */
    private void filtrujBloki() {
        // The block list is built once per screen and kept. Entries are deduplicated by block id,
        // and the first entry for an id wins. Entries that nadajeSie rejects are skipped.
        if (blokiDoWyboru == null) {
            List<NazwyPrzedmiotow.Wpis> lista = new ArrayList<>();
            Set<String> byly = new HashSet<>();
            for (NazwyPrzedmiotow.Wpis wpis : NazwyPrzedmiotow.wpisy()) {
                String id = BlokiKopalni.idBloku(wpis.stos());
                if (id != null && BlokiKopalni.nadajeSie(wpis.stos()) && byly.add(id)) {
                    lista.add(wpis);
                }
            }
            blokiDoWyboru = List.copyOf(lista);
        }
        // The full item list is built only the first time the icon picker opens.
        if (wyborIkony && przedmiotyDoWyboru == null) {
            // ikoną może być dowolny przedmiot
            List<NazwyPrzedmiotow.Wpis> lista = new ArrayList<>();
            Set<String> byly = new HashSet<>();
            for (NazwyPrzedmiotow.Wpis wpis : NazwyPrzedmiotow.wpisy()) {
                if (!wpis.stos().isEmpty() && byly.add(idPrzedmiotu(wpis.stos()))) {
                    lista.add(wpis);
                }
            }
            przedmiotyDoWyboru = List.copyOf(lista);
        }
        // zawężanie wg słów, to samo wyszukiwanie co na rynku
        String[] slowa = SzukanieNazw.slowa(szukajBloku == null ? "" : szukajBloku.getValue());
        List<NazwyPrzedmiotow.Wpis> wynik = new ArrayList<>();
        for (NazwyPrzedmiotow.Wpis wpis : wyborIkony ? przedmiotyDoWyboru : blokiDoWyboru) {
            if (SzukanieNazw.pasuje(slowa, wpis.szukane())) {
                wynik.add(wpis);
            }
        }
        pasujaceBloki = wynik;
        // A new filter can shorten the list, so scrolling starts again from the top.
        przewiniecieBlokow = 0;
    }

    private void wybierzBlok(NazwyPrzedmiotow.Wpis wpis) {
        if (wyborIkony) {
            // ikonaDla is read before zamknijWyborBloku, which clears it.
            String kopalnia = ikonaDla;
            zamknijWyborBloku();
            wyslij("a_kop_ustaw", kopalnia + "|ikona|" + idPrzedmiotu(wpis.stos()), 0);
            return;
        }
        String id = BlokiKopalni.idBloku(wpis.stos());
        if (id == null) {
            return;
        }
        // klik w blok, który już jest w kopalni, go zdejmuje
        for (WierszBloku wiersz : new ArrayList<>(wierszeBlokow)) {
            if (wiersz.id().equals(id)) {
                removeWidget(wiersz.procent());
                wierszeBlokow.remove(wiersz);
                wrocDoSzukania();
                return;
            }
        }
        if (wierszeBlokow.size() >= 32) {
            return;
        }
        ItemStack ikona = wpis.stos().copyWithCount(1);
        dodajWiersz(id, ikona, BlokiKopalni.nazwa(ikona, BlokiKopalni.krotko(id)),
            Math.max(0, 100 - sumaProcentow()));
        wrocDoSzukania();
    }

    /** Czy blok z wpisu jest już w edytowanej kopalni. */
    private boolean wKopalni(NazwyPrzedmiotow.Wpis wpis) {
        String id = BlokiKopalni.idBloku(wpis.stos());
        for (WierszBloku wiersz : wierszeBlokow) {
            if (wiersz.id().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private void wrocDoSzukania() {
        if (szukajBloku != null) {
            setFocused(szukajBloku);
            szukajBloku.setFocused(true);
        }
    }

    // --- geometria okna wyboru ---

    /** Guzik „Gotowe" w rogu okna — dla listy bloków (dla ikon wybór pojedynczy). */
    private int[] gotoweWyboru(int[] okno) {
        int szer = font.width("Gotowe") + 10;
        // The button sits left of the 12-wide close box with a 4-pixel gap, 4 pixels below the top
        // edge and 12 pixels high.
        return new int[] {okno[0] + okno[2] - 16 - 4 - szer, okno[1] + 4, szer, 12};
    }

    private boolean naGotowe(int[] okno, double mouseX, double mouseY) {
        // The icon picker has no "Gotowe" because a single click picks the icon.
        if (wyborIkony) {
            return false;
        }
        int[] g = gotoweWyboru(okno);
        return mouseX >= g[0] && mouseX < g[0] + g[2] && mouseY >= g[1] && mouseY < g[1] + g[3];
    }

    private int[] oknoWyboruBloku() {
        // The window fits left of the 200-wide panel on the right. It is at least 160 and at most
        // 310 wide, centred in the free space. With width 640: prawo 420, dostepne 412, width 310,
        // x = 59.
        int prawo = width - 8 - 200 - 12;
        int dostepne = Math.max(160, prawo - 8);
        int szerokosc = Math.min(dostepne, 310);
        int wysokosc = Math.min(height - 16 - 12 - 10, 240);
        int x = 8 + (dostepne - szerokosc) / 2;
        return new int[] {x, 14, szerokosc, wysokosc};
    }

    private int kolumnyBlokow(int[] okno) {
        // Cells are 18 pixels with an 8-pixel margin on each side. A width of 310 gives 16
        // columns.
        return Math.max(1, (okno[2] - 16) / 18);
    }

    private int rzedyBlokow(int[] okno) {
        // The grid starts 44 pixels down, below the title and search box, and 16 pixels are kept
        // for the footer. A height of 240 gives 10 rows.
        return Math.max(1, (okno[3] - 44 - 16) / 18);
    }

    private int blokPod(int[] okno, double mouseX, double mouseY) {
        int kolumn = kolumnyBlokow(okno);
        // Math.floor makes positions left of or above the grid negative. A plain cast would round
        // them to cell 0.
        int kx = (int) Math.floor((mouseX - (okno[0] + 8)) / 18.0);
        int ky = (int) Math.floor((mouseY - (okno[1] + 44)) / 18.0);
        if (mouseX < okno[0] + 8 || mouseY < okno[1] + 44 || kx >= kolumn || ky >= rzedyBlokow(okno)) {
            return -1;
        }
        // przewiniecieBlokow counts whole rows, not entries.
        int indeks = (przewiniecieBlokow + ky) * kolumn + kx;
        return indeks < pasujaceBloki.size() ? indeks : -1;
    }

    private int maksPrzewiniecieBlokow(int[] okno) {
        int kolumn = kolumnyBlokow(okno);
        // Rows needed minus rows shown: 100 entries in 16 columns need 7 rows, so with 10 rows
        // visible there is no scrolling.
        return Math.max(0, (pasujaceBloki.size() + kolumn - 1) / kolumn - rzedyBlokow(okno));
    }

    private static boolean wOknie(int[] okno, double mouseX, double mouseY) {
        return mouseX >= okno[0]
            && mouseX < okno[0] + okno[2]
            && mouseY >= okno[1]
            && mouseY < okno[1] + okno[3];
    }

    private boolean naZamknieciuWyboru(int[] okno, double mouseX, double mouseY) {
        int x = okno[0] + okno[2] - 16;
        int y = okno[1] + 4;
        // This must match the close box drawn in tloWyboruBloku: 12x12 at the right edge - 16, top
        // + 4.
        return mouseX >= x && mouseX < x + 12 && mouseY >= y && mouseY < y + 12;
    }

    private void tloWyboruBloku(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int[] o = oknoWyboruBloku();
        graphics.fill(o[0], o[1], o[0] + o[2], o[1] + o[3], 0xF20B0C11);
        ramka(graphics, o[0], o[1], o[0] + o[2], o[1] + o[3], 0xFFFFD37A);
        // The title leaves room for the close box and, in block mode, for "Gotowe".
        int szerTytulu = o[2] - 16 - 24 - (wyborIkony ? 0 : gotoweWyboru(o)[2] + 4);
        graphics.text(font, przytnij(wyborIkony ? "Wybierz ikonę kopalni" : "Wybierz bloki do kopalni", szerTytulu), o[0] + 8, o[1] + 6, 0xFFFFD37A);
        if (!wyborIkony) {
            int[] g = gotoweWyboru(o);
            boolean naG = naGotowe(o, mouseX, mouseY);
            graphics.fill(g[0], g[1], g[0] + g[2], g[1] + g[3], naG ? 0xFF2C2D35 : 0xFF1C1D22);
            ramka(graphics, g[0], g[1], g[0] + g[2], g[1] + g[3], 0xFF63D27F);
            graphics.centeredText(font, "Gotowe", g[0] + g[2] / 2, g[1] + 2, 0xFFFFFFFF);
        }
        boolean naX = naZamknieciuWyboru(o, mouseX, mouseY);
        graphics.fill(o[0] + o[2] - 16, o[1] + 4, o[0] + o[2] - 4, o[1] + 16, naX ? 0xFF3A1416 : 0xFF1C1D22);
        graphics.centeredText(font, "×", o[0] + o[2] - 10, o[1] + 6, 0xFFFFFFFF);
        // pasek szukania na drugiej linii okna
        if (szukajBloku != null) {
            szukajBloku.setX(o[0] + 8);
            szukajBloku.setY(o[1] + 22);
            szukajBloku.setWidth(o[2] - 16);
            szukajBloku.visible = true;
        }
    }

    private void rysujWyborBloku(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int[] o = oknoWyboruBloku();
        int kolumn = kolumnyBlokow(o);
        int rzedow = rzedyBlokow(o);
        // Scrolling is clamped every frame because the list or the window size may have changed
        // since the last scroll.
        przewiniecieBlokow = Math.clamp(przewiniecieBlokow, 0, maksPrzewiniecieBlokow(o));
        int pod = blokPod(o, mouseX, mouseY);
        Set<String> dodane = new HashSet<>();
        for (WierszBloku wiersz : wierszeBlokow) {
            dodane.add(wiersz.id());
        }
        // przy wyborze ikony zaznacz obecną ikonę tej kopalni
        if (wyborIkony) {
            for (JsonObject kopalnia : new HashSet<>(kopalnie.values())) {
                if (kopalnia.get("nazwa").getAsString().equals(ikonaDla) && kopalnia.has("ikona")) {
                    dodane.add(kopalnia.get("ikona").getAsString());
                }
            }
        }
        // dwa przebiegi: najpierw tła komórek, potem przedmioty na nich
        Okienka tla = new Okienka();
        for (int przebieg = 0; przebieg < 2; przebieg++) {
            for (int rzad = 0; rzad < rzedow; rzad++) {
                for (int kolumna = 0; kolumna < kolumn; kolumna++) {
                    int indeks = (przewiniecieBlokow + rzad) * kolumn + kolumna;
                    if (indeks >= pasujaceBloki.size()) {
                        // Every later cell has a higher index, so stopping the row here also ends
                        // the remaining rows at their first cell.
                        break;
                    }
                    NazwyPrzedmiotow.Wpis wpis = pasujaceBloki.get(indeks);
                    int kx = o[0] + 8 + kolumna * 18;
                    int ky = o[1] + 44 + rzad * 18;
                    if (przebieg == 1) {
                        graphics.fakeItem(wpis.stos(), kx + 1, ky + 1);
                        continue;
                    }
                    // zielone = w kopalni (klik zdejmuje), złote = najechane
                    int ramkaKomorki = indeks == pod
                        ? 0xFFFFD37A
                        : dodane.contains(wyborIkony ? idPrzedmiotu(wpis.stos()) : BlokiKopalni.idBloku(wpis.stos())) ? 0xFF63D27F : 0xFF3A3B46;
                    // Cells are drawn 17 pixels wide, leaving a 1-pixel gap between neighbours.
                    tla.dodaj(kx, ky, kx + 18 - 1, ky + 18 - 1, 5, indeks == pod ? 0xFF2C2D35 : 0xFF1C1D22, ramkaKomorki);
                }
            }
            tla.rysuj(graphics);
        }
        // stopka: stan listy i podpowiedzi
        String stopka = pasujaceBloki.isEmpty()
            ? (NazwyPrzedmiotow.wpisy().isEmpty() ? "Lista bloków niedostępna." : "Nic nie pasuje — spróbuj innym słowem.")
            : wyborIkony
                ? pasujaceBloki.size() + " przedmiotów · kółko przewija · Enter wybiera pierwszy"
                : "W kopalni: " + wierszeBlokow.size()
                    + (wierszeBlokow.size() >= 32 ? " (limit)" : "") + " · klik dodaje albo zdejmuje · Enter dodaje pierwszy";
        graphics.text(font, przytnij(stopka, o[2] - 16), o[0] + 8, o[1] + o[3] - 12, 0xFFAAAAAA);
        // tooltip nad najechanym blokiem
        if (pod >= 0) {
            NazwyPrzedmiotow.Wpis wpis = pasujaceBloki.get(pod);
            java.util.List<net.minecraft.network.chat.Component> linie = new java.util.ArrayList<>();
            linie.add(net.minecraft.network.chat.Component.literal(wpis.polska()).withStyle(net.minecraft.ChatFormatting.GOLD));
            // The English name is added only when it differs from the Polish one.
            if (!wpis.angielska().equals(wpis.polska())) {
                linie.add(net.minecraft.network.chat.Component.literal(wpis.angielska()).withStyle(net.minecraft.ChatFormatting.GRAY));
            }
            linie.add(net.minecraft.network.chat.Component.literal(wyborIkony
                    ? (dodane.contains(idPrzedmiotu(wpis.stos())) ? "To obecna ikona kopalni" : "Kliknij, żeby to była ikona kopalni")
                    : (dodane.contains(BlokiKopalni.idBloku(wpis.stos())) ? "Już w kopalni — kliknij, żeby zdjąć"
                        : wierszeBlokow.size() >= 32 ? "Limit 32 bloków — najpierw zdejmij któryś" : "Kliknij, żeby dodać")).withStyle(net.minecraft.ChatFormatting.DARK_GRAY));
            graphics.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
        }
    }

}
