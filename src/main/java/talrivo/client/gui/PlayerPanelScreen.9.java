package talrivo.client.gui;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import talrivo.common.handel.KwotaHandlu;

public final class PlayerPanelScreen extends Screen {
    private enum Zakladka {
        KARY("Kary"),
        GRACZ("Gracz"),
        HANDEL("Handel"),
        EKONOMIA("Ekonomia"),
        HISTORIA("Historia");

        final String nazwa;

        Zakladka(String nazwa) {
            this.nazwa = nazwa;
        }
    }

    // -------------------------------------------------------------------- dane
    private final JsonObject dane;
    private final String nick;
    private final Map<Zakladka, List<Tablica>> tablice = new HashMap<>();
    private final List<Zakladka> zakladki = new ArrayList<>();
    private Zakladka zakladka;


    // -------------------------------------------------------------- komponenty

    private record Przycisk(int x, int y, int w, int h, String napis, int kolor, boolean aktywny, Runnable wykonaj) {
        boolean pod(double mx, double my) {
            // The far edges are exclusive, so two touching buttons never both claim the boundary
            // pixel.
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }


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
         * Y pierwszego wiersza — po tytule i ewentualnym rzędzie filtrów.
         */
        int gora() {
            // 14 px are reserved for the title, plus 12 px more when the table has a filter row.
            return y + 14 + (filtry.isEmpty() ? 0 : 12);
        }

        /**
         * Ile wierszy mieści się naraz.
         */
        int mieszczaSie() {
            // Rows are 10 px tall, and 4 px are kept below the last one. The result is at least 1,
            // so scrolling still works in a squeezed table. Example: y=40, height 100, no filters:
            // gora()=54, (140-54-4)/10 = 8 rows.
            return Math.max(1, (y + wysokosc - gora() - 4) / 10);
        }

        boolean pod(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + szerokosc && mouseY >= y && mouseY < y + wysokosc;
        }
    }

    // --------------------------------------------------------------- formularz

    private record Formularz(String tytul, List<String> opis, List<String> etykiety, List<String> wartosci, String przycisk, int kolor, Function<List<String>, String> wyslij) {
    }

    // ------------------------------------------------------------------ skala
    private int slot = 18;
    private boolean siatkiObok = true;
    private int wymianaX;
    private int wymianaY;
    private int wymianaW;
    private int wymianaH;
    private int eqX;
    private int eqY;
    private int eqW;
    private int eqH;
    private int odswiezZa;

    private final List<Przycisk> przyciski = new ArrayList<>();
    private int gornaKrawedz = 40;
    private EditBox szukaj;
    // Pola formularza.
    private final EditBox[] pola = new EditBox[2];
    private Formularz formularz;
    private String bladFormularza = "";
    private String komunikat = "";

    // --------------------------------------------------------------- przyciski

    /**
     * Przyciski akcji bieżącej zakładki — poza odświeżeniem tylko te, na które pozwalają uprawnienia.
     */
    private List<Przycisk> przyciskiZakladki() {
        List<Przycisk> lista = new ArrayList<>();
        if (zakladka == Zakladka.KARY) {
            JsonObject akcje = obiekt(dane, "akcje");
            boolean banStaly = prawda(akcje, "ban_staly");
            if (prawda(akcje, "ban_czasowy") || banStaly) {
                // The button appears for either ban permission. The hint mentions "perm" only to
                // someone allowed to ban permanently.
                lista.add(akcja("Ban", -34180, () -> formularzKaryZCzasem("ban", "Ban", "7d", banStaly ? "Czas: 30 (minuty), 45m, 2h, 7d albo perm." : "Czas: 30 (minuty), 45m, 2h, 7d. Na stałe banuje tylko ktoś z kara.ban.staly.")));
            }
            if (prawda(akcje, "banip")) {
                lista.add(akcja("Ban IP", -45233, () -> formularzKaryZCzasem("banip", "Ban IP", "7d", "Ban na adres trafia też domowników i osoby za tym samym łączem.")));
            }
            if (prawda(akcje, "mute")) {
                lista.add(akcja("Mute", -29630, () -> formularzKaryZCzasem("mute", "Mute", "1h", "Czas: 30 (minuty), 45m, 2h, 7d albo perm.")));
            }
            if (prawda(akcje, "kick")) {
                lista.add(akcja("Kick", -20386, () -> formularzKary("kick", "Kick", "Wyrzuca z serwera — ogłoszenie idzie na czat.")));
            }
            if (prawda(akcje, "warn")) {
                lista.add(akcja("Warn", -11398, () -> formularzKary("warn", "Warn", "Ostrzeżenie widzi gracz i ekipa, bez ogłoszenia.")));
            }
            if (prawda(akcje, "note")) {
                lista.add(akcja("Notatka", -8730625, () -> formularzKary("note", "Notatka", "Notatka to zeszyt ekipy — gracz jej nie widzi.")));
            }
        } else if (zakladka == Zakladka.GRACZ) {
            lista.add(akcja("Odśwież", -5726319, () -> {
                klik();
                otworz(nick);
            }));
            JsonObject g = obiekt(dane, "gracz");
            JsonObject akcje = obiekt(g, "akcje");
            if (prawda(g, "online") && prawda(akcje, "teleport")) {
                // Nick z danych serwera, a gdy go brak — otwarty nick.
                String kto = tekst(obiekt(g, "zywo"), "nick", nick);
                lista.add(akcja("Teleport do", -8740097, () -> wykonajIZamknij("player tp " + kto)));
                // This form has no fields, so the values list is ignored and no field receives
                // focus.
                lista.add(akcja("Przyciągnij", -11398, () -> otworzFormularz(new Formularz("Przyciągnąć " + kto + "?", List.of("Gracz trafi tam, gdzie stoisz, i dostanie o tym wiadomość.", "Jego /back zabierze go z powrotem."), List.of(), List.of(), "Przyciągnij", -11398, wartosci -> "player tp " + kto + " tutaj"))));
                if (prawda(akcje, "obserwuj")) {
                    lista.add(akcja("Obserwuj", -8730625, () -> wykonajIZamknij("player tp " + kto + " obserwuj")));
                }

            }
            if (prawda(g, "online") && prawda(akcje, "ekwipunek")) {
                String kto = tekst(obiekt(g, "zywo"), "nick", nick);
                lista.add(akcja("Edytuj ekwipunek", -10235265, () -> wykonajIZamknij("player eq " + kto)));
            }
        } else if (zakladka == Zakladka.EKONOMIA && prawda(obiekt(dane, "ekonomia"), "zarzadzanie")) {
            // Adding and taking require at least 1; setting the balance allows 0.
            lista.add(akcja("Dodaj", -10235265, () -> formularzSalda("give", "Dodaj monety", 1)));
            lista.add(akcja("Zabierz", -30086, () -> formularzSalda("take", "Zabierz monety", 1)));
            lista.add(akcja("Ustaw saldo", -11398, () -> formularzSalda("set", "Ustaw saldo", 0)));
        }
        return lista;
    }

    private Przycisk akcja(String napis, int kolor, Runnable wykonaj) {
        // Only the width and height matter here. rozmiesc rebuilds each action at its real
        // position.
        return new Przycisk(0, 0, font.width(napis) + 10, 16, napis, kolor, false, wykonaj);
    }

    private void formularzKaryZCzasem(String komenda, String nazwa, String czas, String podpowiedz) {
        otworzFormularz(new Formularz(nazwa + " — " + nick, List.of(podpowiedz), List.of("Czas", "Powód"), List.of(czas, ""), nazwa, -34180, wartosci -> {
            String c = wartosci.get(0).trim();
            String p = wartosci.get(1).trim();
            // The time must be a single token, because the command is joined with spaces. The
            // reason goes last, so it may contain spaces.
            if (c.isEmpty() || c.contains(" ")) {
                bladFormularza = "Podaj czas, np. 30, 2h, 7d albo perm.";
                return null;
            }
            if (p.isEmpty()) {
                bladFormularza = "Powód jest wymagany.";
                return null;
            }
            return komenda + " " + nick + " " + c + " " + p;
        }));
    }

    private void formularzKary(String komenda, String nazwa, String podpowiedz) {
        otworzFormularz(new Formularz(nazwa + " — " + nick, List.of(podpowiedz), List.of("note".equals(komenda) ? "Treść" : "Powód"), List.of(""), nazwa, -34180, wartosci -> {
            String p = wartosci.get(0).trim();
            if (p.isEmpty()) {
                bladFormularza = "note".equals(komenda) ? "Wpisz treść notatki." : "Powód jest wymagany.";
                return null;
            }
            return komenda + " " + nick + " " + p;
        }));
    }

    /**
     * @param minimum najniższa kwota, jaką formularz przepuści (0 dla ustawienia salda).
     */
    private void formularzSalda(String akcja, String tytul, long minimum) {
        // The balance is read once, when the form opens, and is shown only in the description.
        long saldo = liczba(obiekt(dane, "ekonomia"), "saldo");
        otworzFormularz(new Formularz(tytul + " — " + nick, List.of("Saldo teraz: " + KwotaHandlu.format(saldo) + ". Powód trafia do historii operacji z Twoim nickiem."), List.of("Kwota", "Powód"), List.of("", ""), "Zatwierdź", -2051494, wartosci -> {
            long kwota = KwotaHandlu.parsuj(wartosci.get(0).trim().replace(" ", ""));
            String p = wartosci.get(1).trim();
            // Spaces are stripped before parsing, so "1 000" is read as 1000. A blank amount is
            // rejected no matter what it parses to, even when the minimum is 0.
            if (kwota < minimum || wartosci.get(0).isBlank()) {
                bladFormularza = minimum > 0 ? "Kwota musi być dodatnią liczbą całkowitą." : "Kwota: liczba całkowita od 0.";
                return null;
            }
            if (p.isEmpty()) {
                bladFormularza = "Powód jest wymagany.";
                return null;
            }
            return "eco " + akcja + " " + nick + " " + kwota + " " + p;
        }));
    }

    private void otworzFormularz(Formularz nowy) {
        formularz = nowy;
        bladFormularza = "";
        for (int i = 0; i < pola.length; i++) {
            if (pola[i] == null) {
                continue;
            }
            boolean jest = i < nowy.etykiety().size();
            // Nieużywane pole dostaje zapasowy limit 180 i znika.
            pola[i].setMaxLength(jest ? dlugoscPola(nowy.etykiety().get(i)) : 180);
            // Every open resets the fields to the new form's defaults. A field the form doesn't
            // use is emptied and hidden.
            pola[i].setValue(jest ? nowy.wartosci().get(i) : "");
            pola[i].visible = jest;
            pola[i].setFocused(false);
        }
        ulozFormularz();
        if (!nowy.etykiety().isEmpty() && pola[0] != null) {
            // A two-field form that starts with "Czas" already has the time filled in, so focus
            // goes straight to the reason field.
            int start = nowy.etykiety().size() == 2 && "Czas".equals(nowy.etykiety().get(0)) ? 1 : 0;
            setFocused(pola[start]);
            pola[start].setFocused(true);
        }
        if (szukaj != null) {
            // The search box is hidden while a form is open; zamknijFormularz shows it again.
            szukaj.visible = false;
        }
        klik();
    }

    private void zamknijFormularz() {
        formularz = null;
        bladFormularza = "";
        for (EditBox pole : pola) {
            if (pole != null) {
                pole.visible = false;
                pole.setFocused(false);
            }
        }
        if (szukaj != null) {
            szukaj.visible = true;
        }
        setFocused(null);
    }

    private int formSzer() {
        return Math.min(320, width - 40);
    }

    private int formWys() {
        if (formularz == null) {
            return 0;
        }
        // The height is 24 for the header, 10 per description line, 4, 28 per field, then 14, 16
        // for the buttons and 8 of margin. Example: one description line and two fields give 132.
        return 24 + formularz.opis().size() * 10 + 4 + formularz.etykiety().size() * 28 + 14 + 16 + 8;
    }

    private int formX() {
        return (width - formSzer()) / 2;
    }

    private int formY() {
        return (height - formWys()) / 2;
    }

    private void ulozFormularz() {
        if (formularz == null) {
            return;
        }
        int x = formX() + 8;
        // This follows the same offsets as formWys. Each field sits 10 px below its slot, which
        // leaves room for its label.
        int y = formY() + 24 + formularz.opis().size() * 10 + 4;
        for (int i = 0; i < pola.length; i++) {
            if (pola[i] == null || i >= formularz.etykiety().size()) {
                continue;
            }
            pola[i].setX(x);
            pola[i].setY(y + 10);
            pola[i].setWidth(formSzer() - 16);
            pola[i].visible = true;
            y += 28;
        }
    }

    private Przycisk przyciskWyslij() {
        String napis = formularz.przycisk();
        int w = Math.max(70, font.width(napis) + 16);
        // The submit button is right-aligned 8 px inside the form, 8 px above its bottom edge, and
        // at least 70 px wide.
        return new Przycisk(formX() + formSzer() - 8 - w, formY() + formWys() - 8 - 16, w, 16, napis, formularz.kolor(), true, this::wyslijFormularz);
    }

    private Przycisk przyciskAnuluj() {
        Przycisk wyslij = przyciskWyslij();
        int w = font.width("Anuluj") + 16;
        // Cancel sits 6 px left of submit, on the same line.
        return new Przycisk(wyslij.x() - 6 - w, wyslij.y(), w, 16, "Anuluj", -5726319, false, this::zamknijFormularz);
    }

    private void wyslijFormularz() {
        if (formularz == null) {
            return;
        }
        List<String> wartosci = new ArrayList<>();
        for (int i = 0; i < formularz.etykiety().size(); i++) {
            wartosci.add(pola[i] == null ? "" : pola[i].getValue());
        }
        bladFormularza = "";
        // A null result means validation failed and bladFormularza is already set; the form stays
        // open with its input. The old error is cleared just before this, so only the current one
        // shows.
        String komenda = formularz.wyslij().apply(wartosci);
        if (komenda == null) {
            return;
        }
        // Without a connection, the form stays open so nothing typed is lost.
        ClientPacketListener polaczenie = Minecraft.getInstance().getConnection();
        if (polaczenie == null) {
            bladFormularza = "Brak połączenia z serwerem.";
            return;
        }
        polaczenie.sendCommand(komenda);
        // Po zgłoszeniu odświeżenie następuje z opóźnieniem; w pozostałych przypadkach
        // od razu prosimy o świeże dane gracza.
        if (komenda.startsWith("reports ")) {
            odswiezZa = 20;
        } else {
            polaczenie.sendCommand("player " + nick);
        }
        // The confirmation shows at most 60 characters of the command, followed by an ellipsis.
        komunikat = "Wysłano /" + (komenda.length() > 60 ? komenda.substring(0, 60) + "…" : komenda);
        zamknijFormularz();
        klik();
    }

    private void rozmiesc() {
        // The button list is rebuilt from scratch on every layout, so stale positions never stay
        // clickable.
        przyciski.clear();
        // Zakładki zostają w pierwszym rzędzie, zawsze widoczne.
        int x = 6;
        int y = 18;
        for (Zakladka z : zakladki) {
            int w = font.width(z.nazwa) + 16;
            przyciski.add(new Przycisk(x, y, w, 16, z.nazwa, -2065595, z == zakladka, () -> przelacz(z)));
            x += w + 3;
        }
        // Akcje przechodzą do drugiego rzędu tylko wtedy, gdy nie mieszczą się obok zakładek.
        x += 10;
        List<Przycisk> akcje = przyciskiZakladki();
        // The right bound stops 8 px before the search box, or before the screen edge when there
        // is no search box.
        int prawaGranica = (szukaj == null ? width : szukaj.getX()) - 8;
        int potrzeba = akcje.stream().mapToInt(p -> p.w() + 3).sum();
        int ax = x;
        int ay = y;
        gornaKrawedz = 40;
        // A second row is used only when the actions exist and would run past the right bound.
        // Content then starts at 18+16+3+16+4 = 57 instead of 40, and every layout below reads
        // gornaKrawedz.
        if (ax + potrzeba > prawaGranica && !akcje.isEmpty()) {
            ax = 6;
            ay = y + 16 + 3;
            gornaKrawedz = ay + 16 + 4;
        }
        for (Przycisk p : akcje) {
            // Each action is copied with its final coordinates and is never marked active; only
            // tabs show an active state.
            przyciski.add(new Przycisk(ax, ay, p.w(), p.h(), p.napis(), p.kolor(), false, p.wykonaj()));
            ax += p.w() + 3;
        }
        List<Tablica> biezace = tablice.getOrDefault(zakladka, List.of());
        switch (zakladka) {
            case KARY -> rozmiescKary(biezace);
            case GRACZ -> rozmiescGracza(biezace);
            case HANDEL -> rozmiescHandel(biezace);
            case EKONOMIA -> rozmiescEkonomie(biezace);
            case HISTORIA -> rozmiescHistorie(biezace);
        }
    }

    private void rozmiescHandel(List<Tablica> lista) {
        // With fewer than six tables, the layout is skipped and the tables keep their previous
        // positions.
        if (lista.size() < 6) {
            return;
        }
        int dostepna = width - 18;
        int lewa = dostepna * 26 / 100;
        int prawa = dostepna - lewa;
        int gora = gornaKrawedz;
        int wys = height - gora - 6;
        int xPrawa = 12 + lewa;

        ustaw(lista.get(0), 6, gora, lewa, wys);

        // Siatki wymiany stoją obok siebie; przy węższym miejscu slot maleje do 16 px,
        // a gdy i to za mało — siatki idą jedna pod drugą.
        slot = 18;
        siatkiObok = prawa >= 350;
        if (!siatkiObok && prawa >= 314) {
            slot = 16;
            siatkiObok = true;
        }
        // For slot 18, one side takes 96 px. Side by side, the exchange area is 14+96+2 = 112 px
        // tall; stacked, it is 14+194+2 = 210 px.
        int naStrone = 10 + 4 * slot + 14;
        wymianaX = xPrawa;
        wymianaY = gora;
        wymianaW = prawa;
        wymianaH = 14 + (siatkiObok ? naStrone : naStrone * 2 + 2) + 2;

        int dol = gora + wymianaH + 6;
        // The lower tables get at least 42 px, even if this pushes them past the bottom of the
        // screen.
        int wysDol = Math.max(42, height - 6 - dol);
        int kol1 = (prawa - 12) * 40 / 100;
        int kol2 = (prawa - 12) * 30 / 100;
        int kol3 = prawa - 12 - kol1 - kol2;
        int x2 = xPrawa + kol1 + 6;
        int x3 = x2 + kol2 + 6;
        int polowa = wysDol / 2;

        ustaw(lista.get(1), xPrawa, dol, kol1, wysDol);
        // In the middle and right columns, the tables are placed in the order 3 above 2 and 4
        // above 5.
        ustaw(lista.get(3), x2, dol, kol2, polowa - 3);
        ustaw(lista.get(2), x2, dol + polowa + 3, kol2, wysDol - polowa - 3);
        ustaw(lista.get(4), x3, dol, kol3, polowa - 3);
        ustaw(lista.get(5), x3, dol + polowa + 3, kol3, wysDol - polowa - 3);
    }

    private void rozmiescKary(List<Tablica> lista) {
        int dostepna = width - 24;
        int gora = gornaKrawedz;
        // Each row gets half the height; 6 px come off every table for the gap between rows.
        int wysokosc = (height - gora - 12) / 2;
        // Górny rząd: wąskie kolumny po bokach, szersza pośrodku; dolny dzieli szerokość po równo.
        int bok = dostepna / 4;
        int srodek = dostepna - bok * 2;
        int[] szerokosciGora = {bok, srodek, bok};

        // The bottom row holds every table beyond the third. The count is at least 1 so the
        // division below never divides by zero.
        int dol = Math.max(1, lista.size() - 3);
        int dostepnaDol = width - 6 * (dol + 1);
        int rownoDol = dostepnaDol / dol;
        int[] szerokosciDol = new int[dol];
        Arrays.fill(szerokosciDol, rownoDol);
        // The last column takes the rounding remainder. Example: width 400 with three bottom
        // tables gives 376 px, split 125, 125, 126.
        szerokosciDol[dol - 1] = dostepnaDol - rownoDol * (dol - 1);

        for (int i = 0; i < lista.size(); i++) {
            Tablica t = lista.get(i);
            int kolumna = i < 3 ? i : i - 3;
            int rzad = i < 3 ? 0 : 1;
            int[] szerokosci = rzad == 0 ? szerokosciGora : szerokosciDol;
            int tx = 6;
            for (int k = 0; k < kolumna; k++) {
                tx += szerokosci[k] + 6;
            }
            ustaw(t, tx, gora + rzad * (wysokosc + 6), szerokosci[kolumna], wysokosc - 6);
        }
    }

    /**
     * Po lewej dwie tablice jedna nad drugą, pośrodku ekwipunek, po prawej działki
     * i ewentualnie czwarta tablica pod nimi.
     */
    private void rozmiescGracza(List<Tablica> lista) {
        if (lista.size() < 3) {
            return;
        }
        int dostepna = width - 24;
        int gora = gornaKrawedz;
        int wys = height - gora - 6;
        // Gdy brakuje miejsca, ekwipunek dostaje slot 16 px.
        boolean uciete = prawda(obiekt(obiekt(dane, "gracz"), "ekwipunek"), "uciete");
        // slot is reset here too, so it grows back to 18 once there is enough room.
        slot = 18;
        if (dostepna - 174 < 320 || wysokoscEkwipunku(18, uciete) > wys) {
            slot = 16;
        }
        // The inventory column is 9 slots plus 12: 174 px at slot 18, 156 px at slot 16.
        int srodek = 9 * slot + 12;
        int lewa = (dostepna - srodek) * 45 / 100;
        int prawa = dostepna - srodek - lewa;

        int wysZywo = wys * 48 / 100;
        ustaw(lista.get(0), 6, gora, lewa, wysZywo - 6);
        ustaw(lista.get(1), 6, gora + wysZywo, lewa, wys - wysZywo);
        eqX = 12 + lewa;
        eqY = gora;
        eqW = srodek;
        // The inventory is capped at the available height, even with 16-px slots.
        eqH = Math.min(wys, wysokoscEkwipunku(slot, uciete));

        // With a fourth table, plots get the top 60% and the fourth table the remaining 40%.
        int wysDzialek = lista.size() > 3 ? wys * 60 / 100 : wys;
        ustaw(lista.get(2), eqX + srodek + 6, gora, prawa, wysDzialek - (lista.size() > 3 ? 6 : 0));
        if (lista.size() > 3) {
            ustaw(lista.get(3), eqX + srodek + 6, gora + wysDzialek, prawa, wys - wysDzialek);
        }
    }

    /**
     * Dwie kolumny na całą wysokość i trzecia z trzema tablicami jedna pod drugą.
     */
    private void rozmiescEkonomie(List<Tablica> lista) {
        if (lista.size() < 5) {
            return;
        }
        int dostepna = width - 24;
        int lewa = dostepna * 38 / 100;
        int srodek = dostepna * 34 / 100;
        int prawa = dostepna - lewa - srodek;
        int gora = gornaKrawedz;
        int wys = height - gora - 6;
        ustaw(lista.get(0), 6, gora, lewa, wys);
        ustaw(lista.get(1), 12 + lewa, gora, srodek, wys);
        int xPrawa = 18 + lewa + srodek;
        // The heights are 34%, 30% and the rest. The first two give up 6 px each for gaps, so the
        // last one ends exactly at the bottom.
        int h1 = wys * 34 / 100;
        int h2 = wys * 30 / 100;
        ustaw(lista.get(2), xPrawa, gora, prawa, h1 - 6);
        ustaw(lista.get(3), xPrawa, gora + h1, prawa, h2 - 6);
        ustaw(lista.get(4), xPrawa, gora + h1 + h2, prawa, wys - h1 - h2);
    }

    /**
     * Pierwsza tablica na całą wysokość po lewej, reszta w trzech pasach po prawej.
     */
    private void rozmiescHistorie(List<Tablica> lista) {
        if (lista.size() < 6) {
            return;
        }
        int dostepna = width - 18;
        int lewa = dostepna * 40 / 100;
        int prawa = dostepna - lewa;
        int gora = gornaKrawedz;
        int wys = height - gora - 6;
        int xPrawa = 12 + lewa;
        ustaw(lista.get(0), 6, gora, lewa, wys);
        // Split panels share the right width around a 6-px gap; the right half absorbs odd pixels.
        int polowa = (prawa - 6) / 2;
        int h1 = wys * 36 / 100;
        int h2 = wys * 30 / 100;
        int h3 = wys - h1 - h2;
        ustaw(lista.get(1), xPrawa, gora, polowa, h1 - 6);
        ustaw(lista.get(2), xPrawa + polowa + 6, gora, prawa - polowa - 6, h1 - 6);
        ustaw(lista.get(3), xPrawa, gora + h1, prawa, h2 - 6);
        ustaw(lista.get(4), xPrawa, gora + h1 + h2, polowa, h3);
        ustaw(lista.get(5), xPrawa + polowa + 6, gora + h1 + h2, prawa - polowa - 6, h3);
    }

    private static void ustaw(Tablica t, int x, int y, int w, int h) {
        t.x = x;
        t.y = y;
        t.szerokosc = Math.max(20, w);
        t.wysokosc = Math.max(28, h);
        // After a resize, fewer rows may fit, so the scroll offset is pulled back into 0..(rows -
        // visible). The last page then stays full instead of showing empty space. Width and height
        // are floored at 20x28 first.
        int maks = Math.max(0, t.wiersze.size() - t.mieszczaSie());
        t.przewiniecie = Math.clamp(t.przewiniecie, 0, maks);
    }

}
