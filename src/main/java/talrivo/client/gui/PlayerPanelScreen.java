package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Panel gracza: kary, dane gracza, handel, ekonomia i historia w osobnych zakładkach. */
public final class PlayerPanelScreen extends Screen {

    private static final int MARGIN = 6;
    private static final int LINE_HEIGHT = 10;
    private static final int HEADER_HEIGHT = 14;
    private static final int ROW_HEIGHT = 16;
    private static final int COLOR_PANEL        = 0x99000000;
    private static final int COLOR_BRAND        = 0xFFE07B45;
    private static final int COLOR_TEXT         = 0xFFD8D2CB;
    private static final int COLOR_MUTED        = 0xFFA89F91;
    private static final int COLOR_LINK         = 0xFF7AA2FF;
    private static final int COLOR_NET          = 0xFF63D27F;
    private static final int COLOR_ACTIVE       = 0xFFFF7A7C;
    private static final int COLOR_REVOKED      = 0xFF6F6A64;
    private static final int COLOR_WARN         = 0xFFFFD37A;
    private static final int COLOR_NOTE         = 0xFF7AC7FF;
    private static final int COLOR_BANIP        = 0xFFFF4F4F;
    private static final int COLOR_KICK         = 0xFFFFB05E; // pomarańczowy
    private static final int COLOR_MUTE         = 0xFFFF8C42;
    private static final int COLOR_WYMIANY      = 0xFFE0B25A;
    private static final int COLOR_BLAD_WYMIANY = 0xFFE07A6A;
    private static final int COLOR_PLUS         = 0xFF63D27F;
    private static final int COLOR_MINUS        = 0xFFFF8A7A;
    private static final int COLOR_BUTTON_ACTIVE = 0xFF7A2E22;
    private static final int COLOR_FRAME        = 0xFF4A4048;
    private static final int COLOR_DIM          = 0xB0000000;
    private static final int COLOR_FORM         = 0xF0151317;

    /**
     * All formatters use the system's default time zone.
     */
    private static final DateTimeFormatter KROTKO = DateTimeFormatter.ofPattern("dd.MM HH:mm").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter GODZINA = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter DZIEN = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter PELNA = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").withZone(ZoneId.systemDefault());

    private static final int COLOR_KRESKA       = 0x26FFFFFF;
    private static final int COLOR_POD_KURSOREM = 0x1CFFFFFF;

    private static final String ZNAK_GLOWNE = "\uD83D\uDC51";
    private static final String ZNAK_PREMIUM = "⭐";
    private static final String ZNAK_TU = "›";

    private static final int WCIECIE = 10;

    private enum Zakladka {
        KARY("Kary"), GRACZ("Gracz"), HANDEL("Handel"), EKONOMIA("Ekonomia"), HISTORIA("Historia");

        final String nazwa;
        Zakladka(String nazwa) { this.nazwa = nazwa; }
    }

    /**
     * These static fields outlive a single screen and carry the last nick, tab, scroll positions
     * and filters to the next one.
     */
    private static String ostatniNick = "";

    private static Zakladka ostatniaZakladka = Zakladka.KARY;

    private static final Map<String, Integer> PRZEWINIECIA = new HashMap<>();

    /**
     * The "czat" filter starts switched off.
     */
    private static final Set<String> WYLACZONE_FILTRY = new HashSet<>(Set.of("czat"));

    private static final Map<String, Boolean> ROZWINIECIA = new HashMap<>();

    private final JsonObject dane;
    private final String nick;

    /**
     * Rows are immutable; each z… method returns a copy with one field changed.
     */
    private record Wiersz(String tekst, int kolor, String nick, String znaczniki, int poziom, boolean wskaznik,
                          String podpowiedz, Akcja akcja, boolean kreska, List<Plakietka> plakietki,
                          List<Komorka> komorki, String przelacz) {
        static Wiersz zwykly(String tekst, int kolor) { return new Wiersz(tekst, kolor, null, "", 0, false, null, null, false, null, null, null); }
        static Wiersz wciety(String tekst, int kolor, int poziom) { return new Wiersz(tekst, kolor, null, "", poziom, false, null, null, false, null, null, null); }
        static Wiersz klikalny(String tekst, int kolor, String nick, String znaczniki, int poziom, boolean wskaznik) {
            return new Wiersz(tekst, kolor, nick, znaczniki, poziom, wskaznik, null, null, false, null, null, null);
        }
        static Wiersz zPlakietkami(List<Plakietka> plakietki, String dopisek) {
            return new Wiersz(dopisek, COLOR_MUTED, null, "", 0, false, null, null, false, plakietki, null, null);
        }
        Wiersz zPodpowiedzia(String pelny) { return new Wiersz(tekst, kolor, nick, znaczniki, poziom, wskaznik, pelny, akcja, kreska, plakietki, komorki, przelacz); }
        Wiersz zAkcja(Akcja nowa) { return new Wiersz(tekst, kolor, nick, znaczniki, poziom, wskaznik, podpowiedz, nowa, kreska, plakietki, komorki, przelacz); }
        Wiersz zNickiem(String klik) { return new Wiersz(tekst, kolor, klik, znaczniki, poziom, wskaznik, podpowiedz, akcja, kreska, plakietki, komorki, przelacz); }
        Wiersz zKreska(boolean tak) { return new Wiersz(tekst, kolor, nick, znaczniki, poziom, wskaznik, podpowiedz, akcja, tak, plakietki, komorki, przelacz); }
        /**
         * List.of throws on a null cell.
         */
        Wiersz zKomorkami(Komorka... nowe) { return new Wiersz(tekst, kolor, nick, znaczniki, poziom, wskaznik, podpowiedz, akcja, kreska, plakietki, List.of(nowe), przelacz); }
        Wiersz zPrzelacznikiem(String klucz) { return new Wiersz(tekst, kolor, nick, znaczniki, poziom, wskaznik, podpowiedz, akcja, kreska, plakietki, komorki, klucz); }
    }

    private record Komorka(String tekst, int kolor) {}

    private record Plakietka(String tekst, int kolor) {}

    private record Akcja(String napis, int kolor, Runnable wykonaj) {}

    private record Filtr(String klucz, String nazwa, int kolor) {}

    private record Przycisk(int x, int y, int w, int h, String napis, int kolor, boolean aktywny, Runnable wykonaj) {
        /**
         * The hit area is half-open, so a point on the right or bottom edge is outside it.
         */
        boolean pod(double mx, double my) { return mx >= x && mx < x + w && my >= y && my < y + h; }
    }

    static final class Tablica {
        final String tytul; final int kolorTytulu;
        final List<Wiersz> wiersze = new ArrayList<>();
        final List<Filtr> filtry = new ArrayList<>();
        int przewiniecie;          // ile wierszy od góry uciąć
        int x, y, szerokosc, wysokosc;

        Tablica(String tytul, int kolorTytulu) { this.tytul = tytul; this.kolorTytulu = kolorTytulu; }
        /**
         * Rows start below the header, plus a 12 px filter strip when the table has filters.
         */
        int gora() { return y + HEADER_HEIGHT + (filtry.isEmpty() ? 0 : 12); }
        /**
         * At least one row always fits. For example, with y=40, height 200 and no filters: top =
         * 54, so (240 − 54 − 4) / 10 = 18 rows.
         */
        int mieszczaSie() { return Math.max(1, (y + wysokosc - gora() - 4) / LINE_HEIGHT); }
        boolean pod(double mouseX, double mouseY) { return mouseX >= x && mouseX < x + szerokosc && mouseY >= y && mouseY < y + wysokosc; }
    }

    /** Okno formularza: tytuł, opis, pola i komenda do wysłania. */
    private record Formularz(String tytul, List<String> opis, List<String> etykiety, List<String> wartosci,
                             String przycisk, int kolor, Function<List<String>, String> wyslij) {}

    private final Map<Zakladka, List<Tablica>> tablice = new HashMap<>();
    private final List<Zakladka> zakladki = new ArrayList<>();
    private Zakladka zakladka;
    private Tablica osCzasu;

    private static final int POLA_WYMIANY = 36;     // 9×4 jak ekwipunek gracza
    private static final int COLOR_POLE = 0xFF2B272E;
    private static final int COLOR_POLE_RAMKA = 0xFF5A545E;
    private static final int COLOR_WYBRANA = 0x40E0B25A;
    private Tablica tablicaWymian;
    private int wybranaWymiana;
    private final Map<Integer, ItemStack[][]> stosyWymian = new HashMap<>();
    private int wymianaX, wymianaY, wymianaW, wymianaH;       // gdzie siatka jest teraz
    private int slot = 18;
    private boolean siatkiObok = true;
    private int nickWymianyX0, nickWymianyX1, nickWymianyY;   // obszar nicku w nagłówku wymiany
    private String nickWymiany;
    private ItemStack[][] stosyEkwipunku;
    private int eqX, eqY, eqW, eqH;

    private int odswiezZa;
    private final Map<String, Boolean> stanSekcji = new HashMap<>();
    private final List<Przycisk> przyciski = new ArrayList<>();
    private int gornaKrawedz = 40;

    private EditBox szukaj;
    private ListaNickow listaNickow;
    private final EditBox[] pola = new EditBox[2]; // pola formularza, tworzone w init()
    private Formularz formularz;              // null = widok panelu, inaczej okno formularza
    private String bladFormularza = "";
    private String komunikat = "";

    public PlayerPanelScreen(String json) {
        super(Component.literal("Panel gracza"));
        // Gson throws if the text is not valid JSON or its top level is not an object, so the
        // screen is never built from a bad payload.
        dane = JsonParser.parseString(json).getAsJsonObject();
        nick = tekst(dane, "nick", "?");

        // The tab order is fixed: Kary is always first, and every other tab appears only when its
        // key is present in the data.
        zakladki.add(Zakladka.KARY); // jedyna zakładka stała
        if (dane.has("gracz")) zakladki.add(Zakladka.GRACZ);
        boolean handel = dane.has("wymiany") || dane.has("wymiany_blad");
        if (handel) zakladki.add(Zakladka.HANDEL);
        if (dane.has("ekonomia")) zakladki.add(Zakladka.EKONOMIA);
        if (dane.has("historia")) zakladki.add(Zakladka.HISTORIA);
        // Nicks are compared case-insensitively, so reopening the same player in different letter
        // case keeps the scroll positions and the tab.
        boolean tenSam = nick.equalsIgnoreCase(ostatniNick);
        if (!tenSam) PRZEWINIECIA.clear(); // inny nick, przewinięcia od zera
        // The last tab is restored only for the same player and only if that tab exists this time;
        // otherwise the screen falls back to Kary.
        zakladka = tenSam && zakladki.contains(ostatniaZakladka) ? ostatniaZakladka : Zakladka.KARY;
        ostatniNick = nick;
        ostatniaZakladka = zakladka;

        tablice.put(Zakladka.KARY, tabliceKar());
        if (dane.has("gracz")) tablice.put(Zakladka.GRACZ, tabliceGracza());
        if (handel) tablice.put(Zakladka.HANDEL, tabliceHandlu());
        if (dane.has("ekonomia")) tablice.put(Zakladka.EKONOMIA, tabliceEkonomii());
        if (dane.has("historia")) tablice.put(Zakladka.HISTORIA, tabliceHistorii());
        // This must run after all tables are built, because each table's saved scroll offset is
        // looked up by its own key.
        for (var lista : tablice.values())
            for (Tablica t : lista) t.przewiniecie = PRZEWINIECIA.getOrDefault(kluczPrzewiniecia(t), 0);
    }

    @Override
    protected void init() {
        // Width is one fifth of the screen, kept within 90..160 px. For example, 600 → 120, 300 →
        // 90 and 1000 → 160.
        int szerokosc = Math.clamp(width / 5, 90, 160); // ~1/5 szerokości ekranu
        // init() runs again on every resize and the boxes are recreated, so the typed text is
        // copied over from the old box.
        String wpisane = szukaj == null ? "" : szukaj.getValue();
        szukaj = new EditBox(font, width - MARGIN - szerokosc, 18, szerokosc, 16, Component.literal("Szukaj gracza"));
        szukaj.setMaxLength(16);
        szukaj.setHint(Component.literal("nick + Enter"));
        szukaj.setValue(wpisane);
        addRenderableWidget(szukaj);
        listaNickow = new ListaNickow(szukaj, false).poWyborze(PlayerPanelScreen::otworz);

        for (int i = 0; i < pola.length; i++) {
            String wartosc = pola[i] == null ? "" : pola[i].getValue(); // wpisane zostaje po ponownym init()
            pola[i] = new EditBox(font, 0, 0, 100, 16, Component.literal("Pole"));
            // The length limit comes from the field's label while a form is open, and is 180
            // otherwise.
            pola[i].setMaxLength(formularz != null && i < formularz.etykiety().size()
                    ? dlugoscPola(formularz.etykiety().get(i)) : 180);
            pola[i].setValue(wartosc);
            // Fields stay hidden until a form lays them out.
            pola[i].visible = false;
            addRenderableWidget(pola[i]);
        }
        // With a form open, the search box is hidden so it cannot take input behind the form.
        if (formularz != null) {
            szukaj.visible = false;
            ulozFormularz();
        }
    }

    /** Limit znaków pola według jego etykiety. */
    private static int dlugoscPola(String etykieta) { return switch (etykieta) {
        // An unknown label gets the default limit of 180.
        case "Czas" -> 8;
        case "Kwota" -> 12;
        case "Szczegóły" -> 120;
        default -> 180;
    }; }

    /**
     * The order here is the order in which the tables appear on the Kary tab.
     */
    private List<Tablica> tabliceKar() {
        List<Tablica> lista = new ArrayList<>();
        lista.add(powiazaniaDiscord());
        lista.add(akta());
        lista.add(powiazaniaSieci());
        lista.add(kary("Ban / Ban IP", COLOR_ACTIVE, List.of("ban", "ip_ban", "banip")));
        lista.add(kary("Kick / Warn / Mute", COLOR_WARN, List.of("kick", "warn", "mute")));
        lista.add(kary("Notatki", COLOR_NOTE, List.of("note", "notatka")));
        lista.add(taryfikator());
        lista.add(zgloszenia());
        return lista;
    }

    // Taryfikator

    /** Progresywne kary per powód: ile razy gracz był już karany z danego powodu i jaka kara jest następna. */
    private Tablica taryfikator() {
        Tablica tablica = new Tablica("Taryfikator", COLOR_BRAND);
        if (!dane.has("taryfikator")) {
            tablica.wiersze.add(Wiersz.zwykly("Taryfikator niedostępny.", COLOR_MUTED));
            return tablica;
        }
        JsonObject akcje = obiekt(dane, "akcje");
        JsonArray powody = tablica(dane, "taryfikator");
        // The header row is added only when there is at least one reason; an empty list gets the
        // message at the end instead.
        if (!powody.isEmpty()) tablica.wiersze.add(Wiersz.zwykly("powód · było", COLOR_MUTED)
                .zKomorkami(etykieta("następna")));
        for (JsonElement element : powody) {
            JsonObject p = element.getAsJsonObject();
            String nazwa = tekst(p, "nazwa", "?");
            String komenda = tekst(p, "komenda", "warn");
            String czas = tekst(p, "czas", "");
            long razy = liczba(p, "razy");
            // "banip" is mapped to "ip_ban" only for the name and colour of the penalty; the
            // command that is sent still uses the original komenda.
            String typ = "banip".equals(komenda) ? "ip_ban" : komenda;
            // An empty czas adds nothing, and "perm" is shown as "na stałe". For example, ban with
            // "7d" gives the type name plus " 7d".
            String kara = nazwaTypu(typ) + (czas.isEmpty() ? "" : " " + ("perm".equals(czas) ? "na stałe" : czas));

            String dymek = nazwa + (tekst(p, "opis", "").isEmpty() ? "" : " — " + tekst(p, "opis", ""))
                    + "\nNastępna kara: " + kara + "\nKolejno: " + tekst(p, "kroki", "") + "\n"
                    + (razy == 0
                    ? "Gracz nie był jeszcze karany z tego powodu."
                    : "Wcześniej z tego powodu: " + razy + "×. Teraz krok " + liczba(p, "krok") + " z " + liczba(p, "krokow") + ".");

            // The row is muted and has no count while the player has never been punished for this
            // reason.
            Wiersz wiersz = Wiersz.zwykly(nazwa + (razy > 0 ? " · " + razy + "×" : ""), razy > 0 ? COLOR_TEXT : COLOR_MUTED)
                    .zKomorkami(new Komorka(kara, kolorTypu(typ)))
                    .zPodpowiedzia(dymek);
            // The [nadaj] button is added only when the player data allows this command and
            // duration.
            if (mozeNadac(akcje, komenda, czas)) {
                String czasOpis = tekst(p, "czas_opis", "");
                wiersz = wiersz.zAkcja(new Akcja("[nadaj]", COLOR_PLUS, () -> otworzFormularz(new Formularz(nazwa + " — " + kara + " dla " + nick,
                        List.of(razy == 0 ? "Pierwszy raz z tego powodu."
                                : "Było już " + razy + "× — krok " + liczba(p, "krok") + " z " + liczba(p, "krokow")
                                + (czasOpis.isEmpty() ? "." : ", " + czasOpis + "."),
                                "W aktach: „" + nazwa + ": szczegóły” — puste pole zostawi samą nazwę."),
                        List.of("Szczegóły"), List.of(""), "Nadaj", kolorTypu(typ),
                        // dwukropek w szczegółach zamieniany, by nie mylił się z „nazwa: szczegóły”
                        wartosci -> {
                            // A colon in the details becomes a semicolon so the reason keeps a
                            // single "name: details" split. For example, Spam with "a:b" gives
                            // "Spam: a;b".
                            String szczegoly = wartosci.get(0).trim().replace(':', ';');
                            String powod = szczegoly.isEmpty() ? nazwa : nazwa + ": " + szczegoly;
                            // This builds "komenda nick [czas] powód", for example "mute Gracz 1h
                            // Spam: a;b". The czas part is left out when it is empty.
                            return komenda + " " + nick + (czas.isEmpty() ? "" : " " + czas) + " " + powod;
                        }))));
            }
            tablica.wiersze.add(wiersz);
        }
        if (powody.isEmpty()) tablica.wiersze.add(Wiersz.zwykly("Brak powodów w taryfikatorze.", COLOR_MUTED));
        return tablica;
    }

    /** Czy wolno nadać karę danej komendy z taryfikatora. */
    private static boolean mozeNadac(JsonObject akcje, String komenda, String czas) { return switch (komenda) {
        case "ban" -> prawda(akcje, "perm".equals(czas) ? "ban_staly" : "ban_czasowy");
        case "banip" -> prawda(akcje, "banip");
        case "kick", "warn", "mute" -> prawda(akcje, komenda);
        default -> false;
    }; }

    // Zgłoszenia

    private Tablica zgloszenia() {
        Tablica tablica = new Tablica("Zgłoszenia od graczy", COLOR_WARN);
        if (!dane.has("zgloszenia")) {
            tablica.wiersze.add(Wiersz.zwykly("Brak danych o zgłoszeniach.", COLOR_MUTED));
            return tablica;
        }
        JsonObject z = obiekt(dane, "zgloszenia");
        // A server-side error replaces the whole table with its message.
        if (z.has("blad")) {
            tablica.wiersze.add(Wiersz.zwykly(tekst(z, "blad", ""), COLOR_BLAD_WYMIANY)
                    .zPodpowiedzia(tekst(z, "blad", "")));
            return tablica;
        }
        boolean zamykanie = prawda(z, "zamykanie");
        List<JsonObject> otwarte = new ArrayList<>();
        List<JsonObject> zamkniete = new ArrayList<>();
        // Reports are split into open and closed lists, keeping their order from the data.
        for (JsonElement e : tablica(z, "lista"))
            (prawda(e.getAsJsonObject(), "otwarte") ? otwarte : zamkniete).add(e.getAsJsonObject());

        boolean naNiego = sekcja(tablica, "zgl:na", true, "Na niego",
                otwarte.isEmpty() ? COLOR_MUTED : COLOR_WARN, zamykanie ? "Otwarte zgłoszenie zamyka „[zamknij]” przy nim." : null,
                new Komorka(otwarte.size() + " otw.", otwarte.isEmpty() ? COLOR_MUTED : COLOR_WARN),
                ile(otwarte.size() + zamkniete.size(), ""));
        // Rows are added only when sekcja returns true.
        if (naNiego) {
            for (JsonObject z1 : otwarte) tablica.wiersze.add(wierszZgloszenia(z1, "od", zamykanie));
            if (!zamkniete.isEmpty() && sekcja(tablica, 1, "zgl:na:zamkniete", false,
                    "zamknięte (" + zamkniete.size() + ")", COLOR_MUTED, null))
                for (JsonObject z1 : zamkniete) tablica.wiersze.add(wierszZgloszenia(z1, "od", zamykanie));
            // This message appears only when both the open and the closed lists are empty.
            if (otwarte.isEmpty() && zamkniete.isEmpty())
                tablica.wiersze.add(Wiersz.wciety("Nikt go nie zgłaszał.", COLOR_MUTED, 1));
        }

        JsonArray zlozone = tablica(z, "zlozone");
        if (sekcja(tablica, "zgl:od", false, "Złożone przez niego", COLOR_BRAND,
                "Kogo ten gracz sam zgłaszał.",
                ile(zlozone.size(), ""))) {
            for (JsonElement e : zlozone) tablica.wiersze.add(wierszZgloszenia(e.getAsJsonObject(), "na", zamykanie));
            if (zlozone.isEmpty()) tablica.wiersze.add(Wiersz.wciety("Sam nikogo nie zgłaszał.", COLOR_MUTED, 1));
        }
        return tablica;
    }

    /** [zamknij] tylko przy otwartym zgłoszeniu i gdy wolno zamykać. */
    private Wiersz wierszZgloszenia(JsonObject z, String przyimek, boolean zamykanie) {
        boolean czeka = prawda(z, "otwarte");
        String kto = tekst(z, "od", "?");
        String powod = tekst(z, "powod", "");
        long id = liczba(z, "id");
        String linia = czas(z) + "  #" + id + " " + przyimek + " " + kto + ": " + powod
                + (czeka ? "" : " — zamknął " + tekst(z, "zamknal", "?"));
        String podpowiedz = powod + (z.has("uwaga") ? "\nUwaga: " + tekst(z, "uwaga", "") : "");
        // Clicking the row targets the nick from the "od" key, whichever preposition is shown.
        Wiersz wiersz = Wiersz.zwykly(linia, czeka ? COLOR_TEXT : COLOR_MUTED).zPodpowiedzia(podpowiedz).zNickiem(kto);
        // [zamknij] is offered only for a report that is still open, and only if closing is
        // allowed.
        if (czeka && zamykanie) {
            wiersz = wiersz.zAkcja(new Akcja("[zamknij]", COLOR_PLUS, () -> otworzFormularz(new Formularz(
                    "Zamknąć zgłoszenie #" + id + "?", List.of(przytnijDoOpisu(powod), "Uwaga trafi do zgłoszenia i na Discorda — możesz zostawić puste."),
                    List.of("Uwaga"), List.of(""), "Zamknij", COLOR_PLUS,
                    wartosci -> "reports zamknij " + id + (wartosci.get(0).isBlank() ? "" : " " + wartosci.get(0).trim())))));
        }
        return wiersz;
    }

    private static String przytnijDoOpisu(String tekst) {
        // Text longer than 80 characters is cut to 80 and gets "…", so a 100-character reason
        // shows 80 characters plus the ellipsis.
        return tekst.length() > 80 ? tekst.substring(0, 80) + "…" : tekst;
    }

    private Tablica powiazaniaDiscord() {
        return przegladKont("Powiązania Discord", COLOR_LINK, "discordy", "Nikt nie ma powiązanego Discorda.");
    }

    private Tablica powiazaniaSieci() {
        return przegladKont("Powiązania sieci", COLOR_NET, "sieci", "Brak zapisanych wejść.");
    }

}
