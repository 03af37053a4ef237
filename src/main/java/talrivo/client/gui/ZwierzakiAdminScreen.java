/*
 * Builds a staff-only window for browsing players and editing, adding or deleting their pets,
 * driven entirely by JSON snapshots from the server. przyjmij parses each incoming packet and
 * either refreshes the open window or opens a new one, and odswiez stores the snapshot in stan and
 * refills the form. Every frame rebuilds the list of clickable rectangles in przyciski, which
 * mouseClicked later hit-tests and klik turns into JSON actions sent through wyslij. The flags
 * wypelnione and edycja decide whether a new snapshot may overwrite the form, so unsaved edits of
 * the same pet survive a refresh. The add and delete modals share this state and block every
 * main-view action while they are open.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;

import talrivo.client.oczka.Glowki;
import talrivo.client.zwierzaki.ZwierzakiKlienta;
import talrivo.common.network.zwierzaki.ZwierzakiAdminAkcjaPayload;
import talrivo.common.zwierzaki.Cechy;
import talrivo.common.zwierzaki.Gatunek;
import talrivo.common.zwierzaki.RangaZwierzaka;

/**
 * Holds only the last server snapshot plus local view state such as selection, scroll offsets and
 * form fields; nothing is stored per pet between snapshots except what the edit fields hold.
 */
public final class ZwierzakiAdminScreen extends Screen {

    /**
     * Upper bounds of the window; szer() and wys() shrink them so a margin of at least 4 px stays
     * on each side of a small screen.
     */
    private static final int SZER = 500;
    private static final int WYS = 272;
    private static final int LEWA = 128;                 // lewa kolumna — lista graczy
    /**
     * Row heights in pixels; wierszyGraczy and wierszyZw divide the free column height by these to
     * get how many rows fit.
     */
    private static final int WIERSZ_GRACZA = 13;
    private static final int LISTA_ZW = 92;              // środkowa — lista zwierzaków
    private static final int WIERSZ_ZW = 16;
    /**
     * Size of the entity preview box at the top left of the editor card.
     */
    private static final int PODGLAD_SZER = 56;
    private static final int PODGLAD_WYS = 70;
    private static final int PRZYCISK_WYS = 14;
    private static final int POLE_WYS = 12;
    /**
     * Used both as the label column width in sekcja and as a vertical offset inside the editor
     * card.
     */
    private static final int ETYKIETA_SEKCJI = 38;
    private static final int KOMORKA = 70;               // szerokość komórki sekcji walk/wyścigów
    private static final int POLE_LICZBY = 30;           // ELO, wygrane, przegrane… (w px)
    /**
     * Trait potential fields are drawn 14 px narrower than this, so each ends up 26 px wide.
     */
    private static final int POLE_W_KOMORCE = 40;

    /**
     * Colours as packed ARGB ints written in signed decimal.
     */
    private static final int TLO = -267054313;
    private static final int RAMKA = -11911096;
    private static final int ZLOTO = -2051494;
    private static final int TEKST = -988964;
    private static final int SZARY = -6647672;
    private static final int KARTA = -14935778;
    private static final int KARTA_POD = -14278103;
    private static final int KARTA_WYBRANA = -13752552;
    private static final int POLE = -13949138;
    private static final int POLE_RAMKA = -10857378;         // ramka pola, gdy nie ma fokusu
    private static final int CZERWONY = -2069926;
    private static final int ZIELONY = -8464770;
    /**
     * Indexed by trait number 0–3; the same index picks the bar fill and the tooltip title colour.
     */
    private static final int[] KOLORY_CECH = {-9516816, -8070034, -999350, -1995531};

    private JsonObject stan;                 // ostatnio dostany {otworz, gracze, wybrany, komunikat, udane, wybierz}
    private String prosba;                   // u gracza, o którego poszła prośba, inaczej null
    private String wybranyZw;                // id zwierzaka na prawej kolumnie
    private String wypelnione = "";          // gracz|id, dla którego formularz jest wypełniony
    private boolean edycja;                  // coś przestawione, a jeszcze nie zapisane
    private boolean wypelniam;               // responder pól ignoruje wypełnianie formularza
    private int przewGraczy;                 // o ile przewinięta lista
    /**
     * Scroll offset of the pet list; like the other offsets it is clamped only when the list is
     * drawn.
     */
    private int przewZw;
    /**
     * Toggled by the "~filtr" row; when set, gracze() drops players whose "z" count is zero or
     * missing.
     */
    private boolean tylkoZeZwierzakami;
    private String komunikat = "";           // ostatnie info z serwera
    /**
     * Starts true so a message without an "udane" flag is drawn in the success colour.
     */
    private boolean udane = true;

    private boolean dodawanie;               // modal z listą gatunków
    /**
     * Null until a species is picked in the add modal; dodaj() refuses to send while it is null.
     */
    private Gatunek nowyGatunek;
    /**
     * 0 means random stars like a hatched egg, 1–5 mean the middle of the species band.
     */
    private int noweGwiazdki;
    /**
     * Scroll offset of the species list in the add modal.
     */
    private int przewGatunkow;
    private String usuwany;                  // id zwierzaka w pytaniu o usunięcie — inaczej null

    private EditBox szukaj;
    private EditBox imie;
    private EditBox poziom;
    /**
     * One field per trait, in the same order as the "potencjal" array in each pet entry.
     */
    private final EditBox[] potencjal = new EditBox[4];
    private EditBox elo;
    private EditBox wygrane;
    private EditBox przegrane;
    private EditBox wyscigi;
    private EditBox wyscigiWygrane;
    private EditBox wyscigiPodium;
    /**
     * Every form field except the search box; used to hide them each frame, reset cursors after
     * filling, and limit Enter-to-save to these fields.
     */
    private final List<EditBox> edytor = new ArrayList<>();
    /**
     * Preview entities cached per species, created on first use and animated each tick; they
     * outlive player or pet changes.
     */
    private final Map<Gatunek, LivingEntity> podglady = new HashMap<>();

    /**
     * Emptied and refilled on every frame, so clicks are tested against what was drawn last.
     */
    private final List<Przycisk> przyciski = new ArrayList<>();

    /**
     * Row height and width of the species list inside the add modal.
     */
    private static final int WIERSZ_GATUNKU = 11;
    private static final int LISTA_GATUNKOW = 128;

    /**
     * Private, so windows are created only by przyjmij.
     */
    private ZwierzakiAdminScreen(JsonObject stan) {
        super(Component.literal("Zwierzaki — ekipa"));
        this.stan = stan;
    }

    /** Wejście z pakietu; odświeża otwarte okno albo otwiera nowe, gdy serwer tak każe. */
    public static void przyjmij(String json) {
        // Assumes the payload is a JSON object; anything else makes the parser or getAsJsonObject
        // throw.
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        Minecraft mc = Minecraft.getInstance();
        // An open window takes every snapshot, with or without "otworz"; a closed one only opens
        // when the server includes "otworz", so other updates are ignored.
        if (mc.gui.screen() instanceof ZwierzakiAdminScreen okno) {
            okno.odswiez(o);
        } else if (o.has("otworz")) {
            ZwierzakiAdminScreen okno = new ZwierzakiAdminScreen(o);
            mc.gui.setScreen(okno);
            okno.odswiez(o);  // init zbuduje pola; zaraz potem wypelnij() ustawia ich wartości
        }
    }

    /**
     * Applies a server snapshot: replaces stan, updates the message and selection, then refills
     * the form where allowed.
     */
    private void odswiez(JsonObject nowy) {
        stan = nowy;
        // The message and its success flag change only when the snapshot carries "komunikat";
        // otherwise the previous message stays on screen.
        if (nowy.has("komunikat")) {
            komunikat = nowy.get("komunikat").getAsString();
            udane = !nowy.has("udane") || nowy.get("udane").getAsBoolean();
        }
        // Lets the server choose the pet to show, for example one it has just created.
        if (nowy.has("wybierz")) {
            wybranyZw = nowy.get("wybierz").getAsString();
        }
        // Przyszedł gracz, o którego była prośba — już nie czekamy.
        JsonObject g = gracz();
        // Clears the loading state only when the snapshot's player matches the requested "u", so a
        // late reply about a previous player keeps the spinner text.
        if (g != null && g.get("u").getAsString().equals(prosba)) {
            prosba = null;
        }
        // Wybrany zwierzak znikł — pierwszy z listy, nie zostaw pustego panelu.
        if (wpis(wybranyZw) == null) {
            JsonArray lista = zwierzaki();
            wybranyZw = lista.isEmpty() ? null : lista.get(0).getAsJsonObject().get("id").getAsString();
        }
        // Example: with key "u1|p3" and unsaved edits, a failed save (udane false) keeps
        // wypelnione, so wypelnij(false) returns early and the typed values stay for correction; a
        // successful one clears it and the fields refill.
        if (nowy.has("komunikat") && udane) {
            wypelnione = ""; // udana akcja — formularz wypełni się od nowa ze stanu serwera
        }
        wypelnij(false);
    }

    @Override
    protected void init() {
        edytor.clear();
        String wpisane = szukaj == null ? "" : szukaj.getValue();
        szukaj = pole(LEWA - 10, 16, "szukaj gracza", false);
        szukaj.setValue(wpisane); // init wraca przy zmianie rozmiaru — wpisany filtr zostaje
        // Typing in the search box jumps the player list back to the top, because the filtered
        // list may be much shorter.
        szukaj.setResponder(t -> przewGraczy = 0);
        // Pola z liczbami przyjmują tylko cyfry, imię — dowolny tekst.
        imie = pole(120, 16, "imię", false);
        // Maximum lengths cap digit counts: 2 for level, 3 for potential (enough for 100), 4 for
        // ELO, 6 for the counters.
        poziom = pole(22, 2, "", true);
        for (int i = 0; i < 4; i++) {
            potencjal[i] = pole(22, 3, "", true);
        }
        elo = pole(POLE_LICZBY, 4, "", true);
        wygrane = pole(POLE_LICZBY, 6, "", true);
        przegrane = pole(POLE_LICZBY, 6, "", true);
        wyscigi = pole(POLE_LICZBY, 6, "", true);
        wyscigiWygrane = pole(POLE_LICZBY, 6, "", true);
        wyscigiPodium = pole(POLE_LICZBY, 6, "", true);
        edytor.addAll(List.of(imie, poziom, potencjal[0], potencjal[1], potencjal[2], potencjal[3],
                elo, wygrane, przegrane, wyscigi, wyscigiWygrane, wyscigiPodium));
        for (EditBox p : edytor) {
            p.visible = false; // pokazuje je dopiero rysowanie karty edytora
        }
        // Clearing the key makes wypelnij overwrite the new fields from the snapshot, so values
        // typed but not saved before a resize are replaced.
        wypelnione = "";
        wypelnij(false);
    }

    /**
     * Creates a borderless, registered text field; numeric fields strip non-digits, for example
     * "1a2" becomes "12", and any user change except during filling or in the search box marks the
     * form as edited.
     */
    private EditBox pole(int szer, int maks, String podpowiedz, boolean liczba) {
        EditBox p = new EditBox(font, 0, 0, szer, 10, Component.literal(podpowiedz));
        p.setBordered(false); // ramkę rysujemy sami
        p.setMaxLength(maks);
        if (!podpowiedz.isEmpty()) {
            p.setHint(Component.literal(podpowiedz).withStyle(ChatFormatting.DARK_GRAY));
        }
        p.setResponder(t -> {
            if (liczba) {
                String cyfry = t.replaceAll("[^0-9]", "");
                if (!cyfry.equals(t)) {
                    p.setValue(cyfry);
                    return; // setValue wola responder ponownie z czystym tekstem
                }
            }
            if (!wypelniam && p != szukaj) {
                edycja = true;
            }
        });
        addRenderableWidget(p);
        return p;
    }

    @Override
    public void tick() {
        super.tick();
        for (LivingEntity byt : podglady.values()) {
            ZwierzakiKlienta.ozywPodglad(byt);
        }
    }

    /**
     * The selected player's object from the snapshot, or null when none is selected.
     */
    private JsonObject gracz() {
        return stan.has("wybrany") ? stan.getAsJsonObject("wybrany") : null;
    }

    /**
     * Returns an empty array instead of null, so callers can iterate without checks.
     */
    private JsonArray zwierzaki() {
        JsonObject g = gracz();
        return g != null && g.has("zwierzaki") ? g.getAsJsonArray("zwierzaki") : new JsonArray();
    }

    /**
     * Linear search by "id" in the selected player's pets; null for a null id or when the pet is
     * missing.
     */
    private JsonObject wpis(String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : zwierzaki()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Missing object or key reads as 0, and in prawda as false, so absent counters and flags need
     * no special case.
     */
    private static int liczba(JsonObject o, String klucz) {
        return o != null && o.has(klucz) ? o.get(klucz).getAsInt() : 0;
    }

    private static boolean prawda(JsonObject o, String klucz) {
        return o != null && o.has(klucz) && o.get(klucz).getAsBoolean();
    }

    /** Lista graczy po filtrze nicku i checkboxie „ze zwierzakami". */
    private List<JsonObject> gracze() {
        // Case-insensitive substring match on the "n" nick; a blank filter keeps everyone.
        String s = szukaj == null ? "" : szukaj.getValue().strip().toLowerCase(Locale.ROOT);
        List<JsonObject> wynik = new ArrayList<>();
        if (stan.has("gracze")) {
            for (JsonElement e : stan.getAsJsonArray("gracze")) {
                JsonObject g = e.getAsJsonObject();
                if (!s.isEmpty() && !g.get("n").getAsString().toLowerCase(Locale.ROOT).contains(s)) {
                    continue;
                }
                if (tylkoZeZwierzakami && liczba(g, "z") <= 0) {
                    continue;
                }
                wynik.add(g);
            }
        }
        return wynik;
    }

    /** Przepisuje wybranego zwierzaka do pól — ale nie nadpisuje rozgrzebanej edycji. */
    private void wypelnij(boolean zawsze) {
        // Does nothing before init has built the fields, or while no player or pet is selected.
        JsonObject g = gracz();
        JsonObject w = wpis(wybranyZw);
        if (imie == null || g == null || w == null) {
            return;
        }
        // Key of the pet currently in the form; zawsze true (a click on another pet) overwrites
        // even unsaved edits.
        String klucz = g.get("u").getAsString() + "|" + w.get("id").getAsString();
        if (!zawsze && klucz.equals(wypelnione) && edycja) {
            return; // niezapisanej edycji tego samego zwierzaka nie ruszam
        }
        // While this flag is set, the field responders do not mark the form as edited.
        wypelniam = true;
        imie.setValue(w.get("imie").getAsString());
        poziom.setValue(String.valueOf(liczba(w, "poziom")));
        // Expects exactly four potential values in the pet entry, one per field.
        JsonArray pot = w.getAsJsonArray("potencjal");
        for (int i = 0; i < 4; i++) {
            potencjal[i].setValue(String.valueOf(pot.get(i).getAsInt()));
        }
        elo.setValue(String.valueOf(liczba(w, "elo")));
        wygrane.setValue(String.valueOf(liczba(w, "wygrane")));
        przegrane.setValue(String.valueOf(liczba(w, "przegrane")));
        wyscigi.setValue(String.valueOf(liczba(w, "wyscigi")));
        wyscigiWygrane.setValue(String.valueOf(liczba(w, "wyscigiWygrane")));
        wyscigiPodium.setValue(String.valueOf(liczba(w, "wyscigiPodium")));
        for (EditBox p : edytor) {
            p.moveCursorToStart(false); // żeby było widać początek tekstu
        }
        // Order matters: the flag is cleared only after every setValue, then the key is recorded
        // and edycja reset so the refilled form counts as clean.
        wypelniam = false;
        wypelnione = klucz;
        edycja = false;
    }

    // Geometria — od niej zależy i rysowanie, i myszka.

    private int szer() {
        // Example: a 400 px wide screen gives szer 392 and lewo 4.
        return Math.min(SZER, width - 8);
    }

    private int wys() {
        return Math.min(WYS, height - 8);
    }

    private int lewo() {
        return (width - szer()) / 2;
    }

    private int gora() {
        // Never lets the window start higher than 4 px from the top edge.
        return Math.max(4, (height - wys()) / 2);
    }

    private int prawaX() {
        // Left margin 8, player column 128 and gap 8; with lewo 4 the pet list starts at 148 and,
        // via edytorX, the editor at 248.
        return lewo() + 8 + LEWA + 8;
    }

    private int edytorX() {
        return prawaX() + LISTA_ZW + 8;
    }

    private int prawo() {
        return lewo() + szer() - 8;
    }

    private int listaGraczyGora() {
        return gora() + 52; // belka + pole szukaj + „ze zwierzakami"
    }

    private int wierszyGraczy() {
        // Example at full height 272: (272 - 24 - 52) / 13 gives 15 player rows; wierszyZw gives
        // (272 - 24 - 40) / 16 = 13 pet rows. Both keep at least one row.
        return Math.max(1, (gora() + wys() - 24 - listaGraczyGora()) / WIERSZ_GRACZA);
    }

    private int wierszyZw() {
        return Math.max(1, (gora() + wys() - 24 - (gora() + 40)) / WIERSZ_ZW);
    }

    private Prostokat zamknij() {
        // Small "×" target in the top right corner of the window.
        return new Prostokat(lewo() + szer() - 18, gora() + 4, 14, POLE_WYS);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int myszX, int myszY, float partialTick) {
        // Rebuilt from scratch because mouseClicked tests the rectangles registered by this frame.
        przyciski.clear();
        boolean dialog = dodawanie || usuwany != null;
        // Delete confirmation is dropped when its pet vanished from the latest snapshot, which
        // also guarantees dialogUsuwania finds its entry.
        if (usuwany != null && wpis(usuwany) == null) {
            usuwany = null; // zwierzak zniknął — nie ma o co pytać
            dialog = dodawanie;
        }
        // Pod modalem nie ma żywych przycisków.
        int mx = dialog ? -10000 : myszX;
        // Off-screen coordinates make every pet, player and button hover test fail while a modal
        // is open, since all window rectangles lie at positive coordinates.
        int my = dialog ? -10000 : myszY;
        int x = lewo();
        int y = gora();

        g.fill(0, 0, width, height, 0x66000000);
        Pigulki.okno(g, x, y, x + szer(), y + wys(), 5, TLO, RAMKA);
        g.text(font, Component.literal("Zwierzaki graczy").withStyle(ChatFormatting.BOLD),
                x + 10, y + 8, ZLOTO, false);
        g.text(font, " · ekipa", x + 10 + font.width(Component.literal("Zwierzaki graczy")
                .withStyle(ChatFormatting.BOLD)), y + 8, SZARY, false);
        Prostokat z = zamknij();
        g.text(font, "×", z.x + 4, z.y + 2, z.pod(mx, my) ? ZLOTO : SZARY, false);
        // Registered first, so any rectangle added later over the same spot wins the reverse scan
        // in mouseClicked.
        przyciski.add(new Przycisk(z, "~zamknij", ""));

        // Pola edytora chowamy; pokaże je dopiero rysowanie karty zwierzaka.
        for (EditBox p : edytor) {
            p.visible = false;
        }

        // The left column never returns a tooltip, so the editor's tooltip, when present, is the
        // one shown.
        List<Component> dymek = lewaKolumna(g, mx, my);
        List<Component> d = prawaKolumna(g, mx, my);
        dymek = d != null ? d : dymek;

        // The status message sits on the bottom line, green on success and red on failure.
        if (!komunikat.isEmpty()) {
            // Komunikat przycięty do szerokości okna.
            String linia = przytnij(komunikat, szer() - 20);
            g.text(font, linia, x + 10, y + wys() - 13, udane ? ZIELONY : CZERWONY, false);
        }

        if (dialog) {
            szukaj.visible = false; // nie mruga za modalem
        }
        super.extractRenderState(g, mx, my, partialTick); // pola formularza
        // Modals are drawn after the widgets, with the real mouse position, and register their
        // buttons last in przyciski.
        if (dodawanie) {
            dymek = dialogDodawania(g, myszX, myszY);
        } else if (usuwany != null) {
            dialogUsuwania(g, myszX, myszY);
            dymek = null;
        }
        // Only one tooltip list per frame; the modal replaces the main one, and the delete modal
        // suppresses it.
        if (dymek != null) {
            g.setComponentTooltipForNextFrame(font, dymek, myszX, myszY);
        }
    }

    /** Lewa kolumna: szukajka, „ze zwierzakami", lista graczy. Dymków nie ma — zwraca null. */
    private List<Component> lewaKolumna(GuiGraphicsExtractor g, int mx, int my) {
        int x = lewo() + 8;
        int y = gora() + 22;
        // The frame turns gold while the search field has focus.
        Pigulki.okno(g, x, y, x + LEWA, y + POLE_WYS + 2, 5, POLE, szukaj.isFocused() ? ZLOTO : POLE_RAMKA);
        szukaj.visible = true;
        szukaj.setX(x + 4);
        szukaj.setY(y + 3);
        y += 17;

        Prostokat filtr = new Prostokat(x, y, LEWA, 11);
        String znak = tylkoZeZwierzakami ? "■ " : "□ ";
        g.text(font, znak + "tylko ze zwierzakami", x + 2, y + 2,
                tylkoZeZwierzakami ? ZLOTO : (filtr.pod(mx, my) ? ZLOTO : SZARY), false);
        przyciski.add(new Przycisk(filtr, "~filtr", ""));

        List<JsonObject> lista = gracze();
        int wierszy = wierszyGraczy();
        // Example: 20 matching players and 15 rows allow offsets 0–5; an empty list forces 0.
        przewGraczy = Math.clamp(przewGraczy, 0, Math.max(0, lista.size() - wierszy));
        int ly = listaGraczyGora();
        JsonObject wybrany = gracz();
        // A pending request is highlighted right away, before the server has sent that player's
        // data.
        String wybranyU = prosba != null ? prosba : wybrany == null ? "" : wybrany.get("u").getAsString();
        for (int i = 0; i < Math.min(wierszy, lista.size() - przewGraczy); i++) {
            JsonObject gr = lista.get(przewGraczy + i);
            String u = gr.get("u").getAsString();
            String nick = gr.get("n").getAsString();
            // Rows are one pixel shorter than their pitch, leaving a gap between highlight pills.
            Prostokat p = new Prostokat(x, ly + i * WIERSZ_GRACZA, LEWA, WIERSZ_GRACZA - 1);
            boolean ten = u.equals(wybranyU);
            if (ten || p.pod(mx, my)) {
                Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 4,
                        ten ? KARTA_WYBRANA : KARTA_POD, ten ? ZLOTO : KARTA_POD);
            }
            OkraglaGlowka.rysuj(g, Glowki.skora(nick, null), p.x + 3, p.y + 2, 8);
            int ile = liczba(gr, "z");
            String liczbaTekst = ile > 0 ? String.valueOf(ile) : "";
            // The pet count is right-aligned and the nick is trimmed to the room left between the
            // avatar and the count.
            int prawy = p.x + p.w - 4 - font.width(liczbaTekst);
            g.text(font, przytnij(nick, prawy - (p.x + 15) - 8), p.x + 15, p.y + 2,
                    ten ? ZLOTO : TEKST, false);
            if (prawda(gr, "o")) {
                g.fill(prawy - 6, p.y + 5, prawy - 3, p.y + 8, ZIELONY); // online
            }
            g.text(font, liczbaTekst, prawy, p.y + 2, ZLOTO, false);
            // Each row carries the player's "u" value as its argument.
            przyciski.add(new Przycisk(p, "~gracz", u));
        }
        if (lista.isEmpty()) {
            g.text(font, "Nikogo takiego", x + 2, ly + 2, SZARY, false);
        }
        suwak(g, x + LEWA + 2, ly, wierszy * WIERSZ_GRACZA, przewGraczy, lista.size(), wierszy);
        // "gracz" for exactly one match, "graczy" otherwise.
        String ilu = lista.size() + (lista.size() == 1 ? " gracz" : " graczy");
        g.text(font, ilu, x + 2, ly + wierszy * WIERSZ_GRACZA + 2, SZARY, false);
        return null;
    }

    /** Cienki suwak przewijania. */
    private void suwak(GuiGraphicsExtractor g, int sx, int gora, int wys, int przew, int ile, int widac) {
        if (ile <= widac) {
            return;
        }
        int dl = Math.max(10, wys * widac / ile);
        int sy = gora + (wys - dl) * przew / Math.max(1, ile - widac);
        g.fill(sx, gora, sx + 2, gora + wys, POLE);
        g.fill(sx, sy, sx + 2, sy + dl, POLE_RAMKA);
    }

    /** Prawa kolumna: lista zwierzaków gracza + karta edytora. Zwraca dymek z edytora. */
    private List<Component> prawaKolumna(GuiGraphicsExtractor g, int mx, int my) {
        int x = prawaX();
        int y = gora() + 22;
        JsonObject gr = gracz();
        // Thin vertical divider between the player column and the pet area.
        g.fill(x - 5, gora() + 22, x - 4, gora() + wys() - 20, 0x22FFFFFF);

        if (prosba != null) {
            // While a request is pending, stan still holds the previous player, so their pets are
            // hidden behind this text.
            g.text(font, "Wczytuję zwierzaki…", x, y + 4, SZARY, false);
            return null;
        }
        if (gr == null) {
            String[] linie = {
                    "Wybierz gracza z listy.", "",
                    "Zobaczysz jego zwierzaki: poprawisz imię,",
                    "poziom, cechy, walki i wyścigi, dodasz",
                    "nowego albo usuniesz — także graczom",
                    "spoza gry."};
            for (String l : linie) {
                g.text(font, l, x, y + 4, l == linie[0] ? TEKST : SZARY, false);
                y += 11;
            }
            return null;
        }

        String nick = gr.get("n").getAsString();
        boolean online = prawda(gr, "o");
        Component naglowek = Component.literal(nick).withStyle(ChatFormatting.BOLD)
                .append(Component.literal(online ? " · w grze" : " · poza grą")
                        .withStyle(online ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        g.text(font, naglowek, x, y + 3, TEKST, false);
        int bw = font.width("+ Dodaj zwierzaka") + 12;
        // A damaged pets file hides the add button and the list, leaving no way to edit that
        // player's pets here.
        boolean uszkodzony = prawda(gr, "uszkodzony");
        if (!uszkodzony) {
            przycisk(g, new Prostokat(prawo() - bw, y, bw, PRZYCISK_WYS), "+ Dodaj zwierzaka",
                    "~dodaj", "", ZLOTO, mx, my);
        }
        y += 18;

        if (uszkodzony) {
            g.text(font, "Plik zwierzaków tego gracza jest uszkodzony —", x, y, CZERWONY, false);
            g.text(font, "serwer go nie rusza. Napraw go ręcznie.", x, y + 11, CZERWONY, false);
            return null;
        }
        JsonArray lista = zwierzaki();
        if (lista.isEmpty()) {
            g.text(font, "Nie ma zwierzaków.", x, y + 2, SZARY, false);
            g.text(font, "„+ Dodaj zwierzaka” — od razu, bez jaja.", x, y + 14, SZARY, false);
            return null;
        }

        String aktywny = gr.has("aktywny") ? gr.get("aktywny").getAsString() : null;
        int wierszy = wierszyZw();
        // Same clamping as the player list, here against the pet rows that fit.
        przewZw = Math.clamp(przewZw, 0, Math.max(0, lista.size() - wierszy));
        for (int i = 0; i < Math.min(wierszy, lista.size() - przewZw); i++) {
            JsonObject w = lista.get(przewZw + i).getAsJsonObject();
            String id = w.get("id").getAsString();
            Prostokat p = new Prostokat(x, y + i * WIERSZ_ZW, LISTA_ZW, WIERSZ_ZW - 2);
            boolean ten = id.equals(wybranyZw);
            // Row outline and level text take the colour of the pet's rarity.
            int kolor = RangaZwierzaka.kolor(liczba(w, "rzadkosc"));
            Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                    ten ? KARTA_WYBRANA : (p.pod(mx, my) ? KARTA_POD : KARTA),
                    ten ? ZLOTO : PlakietkaNpc.przyciemnij(kolor, 0.7F));
            String poz = String.valueOf(liczba(w, "poziom"));
            // The name gets at most 70 px minus the width of the level number drawn on its right.
            g.text(font, przytnij(w.get("imie").getAsString(), 70 - font.width(poz)),
                    p.x + 4, p.y + 3, TEKST, false);
            g.text(font, poz, p.x + p.w - 4 - font.width(poz), p.y + 3, kolor, false);
            if (id.equals(aktywny)) {
                g.fill(p.x + p.w - 10 - font.width(poz), p.y + 6,
                        p.x + p.w - 7 - font.width(poz), p.y + 9, ZLOTO); // ten jest wyprowadzony
            }
            przyciski.add(new Przycisk(p, "~zwierzak", id));
        }
        suwak(g, x + LISTA_ZW + 2, y, wierszy * WIERSZ_ZW, przewZw, lista.size(), wierszy);

        JsonObject w = wpis(wybranyZw);
        // The editor card appears only when the selected id exists in the current snapshot.
        return w == null ? null : edytor(g, gr, w, mx, my);
    }

    /** Karta zwierzaka: podglad (tym samym sposobem co w ekwipunku), pola, cechy, walki, wyscigi. */
    private List<Component> edytor(GuiGraphicsExtractor g, JsonObject gr, JsonObject w, int mx, int my) {
        List<Component> dymek = null;
        int ex = edytorX();
        int y = gora() + ETYKIETA_SEKCJI + 2;
        int prawo = prawo();
        // An unknown species id gives null, which only skips the preview.
        Gatunek gatunek = Gatunek.poId(w.get("gatunek").getAsString());
        int ranga = liczba(w, "rzadkosc");
        int kolorRangi = RangaZwierzaka.kolor(ranga);

        // Podgląd zwierzaka.
        Pigulki.okno(g, ex, y, ex + PODGLAD_SZER, y + PODGLAD_WYS, 5,
                KARTA, PlakietkaNpc.przyciemnij(kolorRangi, 0.7F));
        LivingEntity byt = gatunek == null ? null : podglady.computeIfAbsent(gatunek, ZwierzakiKlienta::podglad);
        if (byt != null && !dodawanie && usuwany == null) {
            // Scale depends on entity height, floored at 0.5: a 2.0-high entity gets 20, a
            // 0.7-high one gets 57 capped at 42.
            float wysokosc = Math.max(0.5F, byt.getType().getDimensions().height());
            int rozmiar = Math.clamp(Math.round(40.0F / wysokosc), 14, 42);
            // Przy otwartym modalu podglądu nie rysujemy.
            InventoryScreen.extractEntityInInventoryFollowsMouse(g,
                    ex + 2, y + 2, ex + PODGLAD_SZER - 2, y + PODGLAD_WYS - 2,
                    rozmiar, 0.0625F, mx, my, byt);
        }

        // Obok podglądu: imię, gatunek i ranga.
        int ix = ex + PODGLAD_SZER + 6;
        poleWPigulce(g, imie, ix, y, prawo - ix);
        String gat = w.get("nazwaGatunku").getAsString();
        String rangaTekst = " · " + RangaZwierzaka.meski(ranga);
        // The species name is trimmed to leave room for the rank suffix, which is placed right
        // after the name or at the trim limit.
        g.text(font, przytnij(gat, prawo - ix - font.width(rangaTekst)),
                ix, y + 17, kolorRangi, false);
        g.text(font, rangaTekst, ix + Math.min(font.width(gat), prawo - ix - font.width(rangaTekst)),
                y + 17, SZARY, false);

        // Gwiazdki pod gatunkiem: klik wysyła je od razu.
        int gw = liczba(w, "gwiazdki");
        int sx = ix;
        for (int i = 1; i <= 5; i++) {
            // Five 9 px cells, each registered as "~gwiazdki" with its star count 1–5 as argument.
            Prostokat p = new Prostokat(sx, y + ETYKIETA_SEKCJI - 10, 9, 10);
            boolean pod = p.pod(mx, my);
            g.text(font, i <= gw ? "★" : "☆", sx, y + ETYKIETA_SEKCJI - 9,
                    pod ? -1 : ZLOTO, false);
            przyciski.add(new Przycisk(p, "~gwiazdki", String.valueOf(i)));
            if (pod) {
                dymek = List.of(Component.literal("Ustaw " + i + " z 5").withStyle(ChatFormatting.GOLD),
                        Component.literal("Potencjał cech na środek pasma gatunku")
                                .withStyle(ChatFormatting.GRAY),
                        Component.literal("dla tylu gwiazdek — zapisuje od razu.")
                                .withStyle(ChatFormatting.GRAY));
            }
            sx += 9;
        }

        // Poziom i stan zmęczenia.
        g.text(font, "Poziom", ix, y + 44, SZARY, false);
        int px = ix + font.width("Poziom") + 6;
        poleWPigulce(g, poziom, px, y + 41, 28);
        g.text(font, "/ 20", px + 32, y + 44, SZARY, false);
        // A tired pet shows its remaining time; otherwise the active pet shows whether it stays or
        // roams, based on the player's "tryb".
        int zmeczony = liczba(w, "zmeczony");
        if (zmeczony > 0) {
            g.text(font, "zmęczony " + ZwierzakScreen.czas(zmeczony), ix, y + 58, CZERWONY, false);
        } else if (w.get("id").getAsString().equals(gr.has("aktywny") ? gr.get("aktywny").getAsString() : "")) {
            g.text(font, "zostaje".equals(gr.has("tryb") ? gr.get("tryb").getAsString() : "")
                    ? "wyprowadzony · zostaje" : "wyprowadzony · chodzi", ix, y + 58, SZARY, false);
        }

        // Cechy: w polu potencjał 1–100, obok wartość na bieżącym poziomie.
        int cy = y + 70 + 6;
        g.text(font, "Potencjał (na 20. poziomie) i teraz", ex, cy, SZARY, false);
        cy += 12;
        JsonArray cechy = w.getAsJsonArray("cechy");
        // Bars use the typed level, falling back to the stored one when the field is empty, so
        // they preview unsaved values.
        int poz = liczbaPola(poziom, liczba(w, "poziom"));
        for (int i = 0; i < 4; i++) {
            g.text(font, Cechy.NAZWY[i], ex, cy + 2, TEKST, false);
            int polX = ex + 78;
            poleWPigulce(g, potencjal[i], polX, cy, POLE_W_KOMORCE - 14);
            // Typed potential is clamped to 1–100 before computing the value at the level, which
            // is clamped to 1–20.
            int pot = Math.clamp(liczbaPola(potencjal[i], cechy.get(i).getAsInt()), 1, 100);
            int teraz = Cechy.wartosc(pot, Math.clamp(poz, 1, 20));
            int bx = polX + 32;
            int bw = prawo - bx - 22;
            Pigulki.okno(g, bx, cy + 4, bx + bw, cy + 9, 2, POLE, POLE_RAMKA);
            // Bar fill is proportional to the current value: a 100 px bar with value 37 fills 37
            // px; fills of 2 px or less are skipped.
            int pw = Math.round(bw * teraz / 100.0F);
            if (pw > 2) {
                Pigulki.okno(g, bx, cy + 4, bx + pw, cy + 9, 2, KOLORY_CECH[i], KOLORY_CECH[i]);
            }
            String t = String.valueOf(teraz);
            g.text(font, t, prawo - font.width(t), cy + 2, TEKST, false);
            // Hovering anywhere along the trait row, not just the field, shows its tooltip.
            if (new Prostokat(ex, cy, prawo - ex, POLE_WYS).pod(mx, my)) {
                dymek = List.of(Component.literal(Cechy.NAZWY[i]).withColor(KOLORY_CECH[i] & 0xFFFFFF),
                        Component.literal("Pole: potencjał 1–100 — tyle ma na 20. poziomie.")
                                .withStyle(ChatFormatting.GRAY),
                        Component.literal("Pasek i liczba: ile to teraz, na poziomie " + poz + ".")
                                .withStyle(ChatFormatting.GRAY));
            }
            cy += 14;
        }
        cy += 4;

        // Walki i wyścigi — po jednym szeregu pól.
        dymek = sekcja(g, "Walki", cy, new String[]{"ELO", "wygr.", "przegr."},
                new EditBox[]{elo, wygrane, przegrane},
                new String[]{"Ranking ELO (po nowym sezonie wraca do 1000)", "Wygrane walki", "Przegrane walki"},
                mx, my, dymek);
        // The next section starts 16 px lower, and the buttons sit 20 px below the second one.
        cy += ETYKIETA_SEKCJI - 22;
        dymek = sekcja(g, "Wyścigi", cy, new String[]{"starty", "wygr.", "podium"},
                new EditBox[]{wyscigi, wyscigiWygrane, wyscigiPodium},
                new String[]{"Ile razy biegł", "Wygrane gonitwy", "Miejsca na podium (z wygranymi)"},
                mx, my, dymek);
        cy += ETYKIETA_SEKCJI - 18;

        // Zapis, wypoczynek i usunięcie.
        String id = w.get("id").getAsString();
        int bw = 70;
        przycisk(g, new Prostokat(ex, cy, bw, 16), "Zapisz", "~zapisz", id,
                edycja ? ZLOTO : TEKST, mx, my);
        // "Wypocznij" appears only for a tired pet; the unsaved marker shifts right to make room
        // for it.
        if (zmeczony > 0) {
            przycisk(g, new Prostokat(ex + bw + 4, cy, bw, 16), "Wypocznij",
                    "~wypocznij", id, TEKST, mx, my);
        }
        przycisk(g, new Prostokat(prawo - bw, cy, bw, 16), "Usuń", "~usun", id, CZERWONY, mx, my);
        if (edycja) {
            g.text(font, "niezapisane", ex + bw + (zmeczony > 0 ? bw + 10 : 6), cy + 4, ZLOTO, false);
        }
        return dymek;
    }

    /** Wiersz etykiet z polami liczbowymi (walki, wyścigi). */
    private List<Component> sekcja(GuiGraphicsExtractor g, String nazwa, int y, String[] etykiety,
                                   EditBox[] pola, String[] opisy, int mx, int my, List<Component> dymek) {
        int ex = edytorX();
        g.text(font, nazwa, ex, y + 2, SZARY, false);
        List<Component> wynik = dymek;
        for (int i = 0; i < pola.length; i++) {
            int kx = ex + ETYKIETA_SEKCJI + i * KOMORKA;
            g.text(font, etykiety[i], kx, y + 2, TEKST, false);
            poleWPigulce(g, pola[i], kx + 40, y, POLE_LICZBY);
            if (new Prostokat(kx, y, KOMORKA - 4, POLE_WYS).pod(mx, my)) {
                wynik = List.of(Component.literal(opisy[i]).withStyle(ChatFormatting.GRAY));
            }
        }
        return wynik;
    }

    /** Pole EditBox w pigułkowej ramce — ramkę rysujemy sami, pole tylko ustawiamy. */
    private void poleWPigulce(GuiGraphicsExtractor g, EditBox p, int x, int y, int szer) {
        Pigulki.okno(g, x, y, x + szer, y + POLE_WYS, 4, POLE, p.isFocused() ? ZLOTO : POLE_RAMKA);
        // Hidden under either modal so its text does not show through.
        p.visible = !dodawanie && usuwany == null;
        p.setX(x + 3);
        p.setY(y + 2);
        p.setWidth(szer - 5);
    }

    /** Czyta liczbę z pola; pusta albo za duża daje zapas. */
    private static int liczbaPola(EditBox p, int zapas) {
        try {
            return p.getValue().isEmpty() ? zapas : Integer.parseInt(p.getValue());
        } catch (NumberFormatException zaDuza) {
            return zapas;
        }
    }

    /**
     * Draws a pill button and registers it with its action and argument; hover switches both fill
     * and text to highlight colours.
     */
    private void przycisk(GuiGraphicsExtractor g, Prostokat p, String napis, String akcja,
                          String arg, int kolor, int mx, int my) {
        boolean pod = p.pod(mx, my);
        Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                pod ? KARTA_POD : POLE, pod ? ZLOTO : POLE_RAMKA);
        g.centeredText(font, napis, p.x + p.w / 2, p.y + (p.h - 8) / 2,
                pod ? ZLOTO : kolor);
        przyciski.add(new Przycisk(p, akcja, arg));
    }

    // Modal „Dodaj zwierzaka”

    private Prostokat oknoDodawania() {
        int w = 340;
        int h = 210;
        return new Prostokat((width - w) / 2, Math.max(4, (height - h) / 2), w, h);
    }

    /**
     * Every species, sorted by rarity code and then by name; rebuilt on each call.
     */
    private static List<Gatunek> gatunki() {
        List<Gatunek> wynik = new ArrayList<>(List.of(Gatunek.values()));
        wynik.sort(Comparator.comparingInt(RangaZwierzaka::kod).thenComparing(Gatunek::nazwa));
        return wynik;
    }

    private int wierszyGatunkow() {
        // (210 - 46) / 11 gives 14 visible species rows.
        return (oknoDodawania().h - 46) / WIERSZ_GATUNKU;
    }

    private List<Component> dialogDodawania(GuiGraphicsExtractor g, int mx, int my) {
        // Moves drawing to a layer above the widgets drawn earlier this frame.
        g.nextStratum();
        g.fill(0, 0, width, height, 0xA0000000);
        Prostokat o = oknoDodawania();
        Pigulki.okno(g, o.x, o.y, o.x + o.w, o.y + o.h, 5, TLO, ZLOTO);
        JsonObject gr = gracz();
        String dla = gr == null ? "" : " dla " + gr.get("n").getAsString();
        g.text(font, Component.literal(przytnij("Nowy zwierzak" + dla, o.w - 20))
                .withStyle(ChatFormatting.BOLD), o.x + 10, o.y + 8, ZLOTO, false);

        List<Gatunek> lista = gatunki();
        int wierszy = wierszyGatunkow();
        przewGatunkow = Math.clamp(przewGatunkow, 0, Math.max(0, lista.size() - wierszy));
        int lx = o.x + 10;
        int ly = o.y + 24;
        for (int i = 0; i < Math.min(wierszy, lista.size() - przewGatunkow); i++) {
            Gatunek gat = lista.get(przewGatunkow + i);
            Prostokat p = new Prostokat(lx, ly + i * WIERSZ_GATUNKU, LISTA_GATUNKOW, WIERSZ_GATUNKU);
            boolean ten = gat == nowyGatunek;
            if (ten || p.pod(mx, my)) {
                g.fill(p.x, p.y, p.x + p.w, p.y + p.h, ten ? KARTA_WYBRANA : KARTA_POD);
            }
            int kolor = RangaZwierzaka.kolor(RangaZwierzaka.kod(gat));
            g.text(font, przytnij(gat.nazwa(), LISTA_GATUNKOW - 6), p.x + 3, p.y + 2,
                    ten ? ZLOTO : kolor, false);
            // Each species row sends its id, which "~gatunek" turns back into a species.
            przyciski.add(new Przycisk(p, "~gatunek", gat.id()));
        }
        suwak(g, lx + LISTA_GATUNKOW + 2, ly, wierszy * WIERSZ_GATUNKU, przewGatunkow, lista.size(), wierszy);

        int px = lx + LISTA_GATUNKOW + 12;
        int prawo = o.x + o.w - 10;
        if (nowyGatunek == null) {
            g.text(font, "Wybierz gatunek z listy.", px, ly + 2, SZARY, false);
        } else {
            int kod = RangaZwierzaka.kod(nowyGatunek);
            int kolor = RangaZwierzaka.kolor(kod);
            Pigulki.okno(g, px, ly, px + 70, ly + 84, 5, KARTA, PlakietkaNpc.przyciemnij(kolor, 0.7F));
            LivingEntity byt = podglady.computeIfAbsent(nowyGatunek, ZwierzakiKlienta::podglad);
            if (byt != null) {
                float wysokosc = Math.max(0.5F, byt.getType().getDimensions().height());
                // Same height-based scaling as the editor preview, but bigger: round(48 / height)
                // clamped to 16–50.
                int rozmiar = Math.clamp(Math.round(48.0F / wysokosc), 16, 50);
                InventoryScreen.extractEntityInInventoryFollowsMouse(g,
                        px + 2, ly + 2, px + 68, ly + 82,
                        rozmiar, 0.0625F, mx, my, byt);
            }
            int tx = px + 76;
            g.text(font, przytnij(nowyGatunek.nazwa(), prawo - tx), tx, ly + 2, kolor, false);
            g.text(font, RangaZwierzaka.meski(kod), tx, ly + 13, SZARY, false);
            if (nowyGatunek.tylkoOdEkipy()) {
                g.text(font, "tylko od ekipy", tx, ly + 24, SZARY, false);
            }
        }

        // Gwiazdki: 0 = losowo, jak z jaja; 1–5 = środek pasma.
        int gy = ly + 92;
        g.text(font, "Gwiazdki", px, gy, SZARY, false);
        gy += 11;
        int bx = px;
        Prostokat losowo = new Prostokat(bx, gy, font.width("losowo") + 10, PRZYCISK_WYS);
        // "losowo" registers under the same "~noweGw" action with argument 0.
        przycisk(g, losowo, "losowo", "~noweGw", "0",
                noweGwiazdki == 0 ? ZLOTO : TEKST, mx, my);
        bx += losowo.w + 6;
        for (int i = 1; i <= 5; i++) {
            Prostokat p = new Prostokat(bx, gy + 1, 10, POLE_WYS);
            boolean pod = p.pod(mx, my);
            g.text(font, noweGwiazdki > 0 && i <= noweGwiazdki ? "★" : "☆",
                    bx + 1, gy + 3, pod ? -1 : ZLOTO, false);
            przyciski.add(new Przycisk(p, "~noweGw", String.valueOf(i)));
            bx += 10;
        }
        g.text(font, noweGwiazdki == 0 ? "jak z jaja" : "środek pasma", px, gy + 18, SZARY, false);

        int by = o.y + o.h - PRZYCISK_WYS - 10;
        // Always registered; without a species it is only greyed, and dodaj() ignores the click.
        przycisk(g, new Prostokat(prawo - 140, by, 66, 16), "Dodaj", "~dodajTak", "",
                nowyGatunek == null ? SZARY : ZLOTO, mx, my);
        przycisk(g, new Prostokat(prawo - 70, by, 70, 16), "Anuluj", "~dodajNie", "", TEKST, mx, my);
        return null;
    }

    // Potwierdzenie usunięcia

    private void dialogUsuwania(GuiGraphicsExtractor g, int mx, int my) {
        g.nextStratum();
        JsonObject w = wpis(usuwany);
        JsonObject gr = gracz();
        int szer = 280;
        int wys = 74;
        int x = (width - szer) / 2;
        int y = (height - wys) / 2;
        g.fill(0, 0, width, height, 0xA0000000);
        Pigulki.okno(g, x, y, x + szer, y + wys, 5, TLO, CZERWONY);
        g.text(font, Component.literal("Usunąć zwierzaka?").withStyle(ChatFormatting.BOLD),
                x + 10, y + 9, CZERWONY, false);
        String opis = w.get("imie").getAsString() + " (" + w.get("nazwaGatunku").getAsString()
                + ", poziom " + liczba(w, "poziom") + ")";
        g.text(font, przytnij(opis, szer - 20), x + 10, y + 23, TEKST, false);
        g.text(font, przytnij("gracza " + (gr == null ? "?" : gr.get("n").getAsString())
                + " zniknie na zawsze.", szer - 20), x + 10, y + 35, SZARY, false);
        int bw = 80;
        int by = y + wys - PRZYCISK_WYS - 10;
        // Both buttons carry the pet id; only "~usunTak" uses it.
        przycisk(g, new Prostokat(x + szer - 2 * bw - 14, by, bw, 16), "Usuń", "~usunTak",
                usuwany, CZERWONY, mx, my);
        przycisk(g, new Prostokat(x + szer - bw - 10, by, bw, 16), "Zostaw", "~usunNie",
                usuwany, TEKST, mx, my);
    }

    // Klawiatura i myszka

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Buttons from the main view stay in przyciski under a modal, so the dialog filter below
        // is what disables them.
        boolean dialog = dodawanie || usuwany != null;
        if (event.button() == 1) {
            // Od końca — przyciski dodane później leżą wyżej.
            for (int i = przyciski.size() - 1; i >= 0; i--) {
                Przycisk p = przyciski.get(i);
                // While a modal is open, only the modal's own actions may fire.
                if (p.p().pod(event.x(), event.y()) && (!dialog || dialogowy(p.akcja()))) {
                    klik(p);
                    return true;
                }
            }
        }
        if (dialog) {
            return true; // modal zabiera kliknięcie
        }
        // Without a modal or matching button, the base screen handles the click, which is how edit
        // fields get focus.
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Actions allowed while a modal is open: species choice, star choice, and the confirm and
     * cancel buttons of both modals.
     */
    private static boolean dialogowy(String akcja) {
        return switch (akcja) {
            case "~gatunek", "~noweGw", "~dodajTak", "~dodajNie", "~usunTak", "~usunNie" -> true;
            default -> false;
        };
    }

    /**
     * Dispatches a button action; "gracz" is the selected player's "u" value, or empty when none
     * is selected.
     */
    private void klik(Przycisk p) {
        JsonObject gr = gracz();
        String gracz = gr == null ? "" : gr.get("u").getAsString();
        switch (p.akcja()) {
            case "~zamknij" -> onClose();
            case "~filtr" -> {
                tylkoZeZwierzakami = !tylkoZeZwierzakami;
                przewGraczy = 0;
            }
            case "~gracz" -> {
                // Clicking the current player does nothing; another player clears selection,
                // message and form state, then asks the server, and odswiez ends the wait when the
                // answer arrives.
                if (!p.arg().equals(gracz)) {
                    prosba = p.arg();
                    wybranyZw = null;
                    przewZw = 0;
                    komunikat = "";
                    wypelnione = "";
                    edycja = false;
                    // Focus is dropped so keystrokes do not go into a field about to be refilled.
                    setFocused(null);
                    wyslij("gracz", p.arg(), null);
                }
            }
            case "~zwierzak" -> {
                if (!p.arg().equals(wybranyZw)) {
                    wybranyZw = p.arg();
                    setFocused(null);
                    // Forced fill, so unsaved edits of the previously selected pet are discarded.
                    wypelnij(true);
                }
            }
            case "~gwiazdki" -> {
                // Stars are sent at once for the selected pet, not through Zapisz.
                JsonObject o = new JsonObject();
                o.addProperty("id", wybranyZw);
                o.addProperty("gwiazdki", Integer.parseInt(p.arg()));
                wyslij("gwiazdki", gracz, o);
            }
            case "~zapisz" -> zapisz(gracz);
            case "~wypocznij" -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.arg());
                wyslij("wypocznij", gracz, o);
            }
            case "~usun" -> {
                // Only opens the confirmation; nothing is sent until "~usunTak".
                usuwany = p.arg();
                setFocused(null);
            }
            case "~usunTak" -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.arg());
                wyslij("usun", gracz, o);
                usuwany = null;
            }
            case "~usunNie" -> usuwany = null;
            case "~dodaj" -> {
                dodawanie = true;
                setFocused(null);
            }
            // An unknown id sets null, which leaves the add button inert.
            case "~gatunek" -> nowyGatunek = Gatunek.poId(p.arg());
            case "~noweGw" -> noweGwiazdki = Integer.parseInt(p.arg());
            case "~dodajTak" -> dodaj(gracz);
            case "~dodajNie" -> dodawanie = false;
            default -> {
            }
        }
        // Plays the click sound after any action, including closing and actions that were no-ops.
        if (Minecraft.getInstance().getSoundManager() != null) {
            Minecraft.getInstance().getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        }
    }

    /** Zapis całej karty jednym pakietem. */
    private void zapisz(String gracz) {
        // Nothing is sent without a selected pet and player.
        if (wybranyZw == null || gracz.isEmpty()) {
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", wybranyZw);
        o.addProperty("imie", imie.getValue().strip());
        o.addProperty("poziom", poziom.getValue());
        JsonArray pot = new JsonArray();
        for (EditBox p : potencjal) {
            pot.add(p.getValue());
        }
        o.add("potencjal", pot);
        o.addProperty("elo", elo.getValue());
        o.addProperty("wygrane", wygrane.getValue());
        o.addProperty("przegrane", przegrane.getValue());
        o.addProperty("wyscigi", wyscigi.getValue());
        o.addProperty("wyscigiWygrane", wyscigiWygrane.getValue());
        o.addProperty("wyscigiPodium", wyscigiPodium.getValue());
        wyslij("zapisz", gracz, o);
    }

    private void dodaj(String gracz) {
        if (nowyGatunek == null || gracz.isEmpty()) {
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("gatunek", nowyGatunek.id());
        o.addProperty("gwiazdki", noweGwiazdki);
        wyslij("dodaj", gracz, o);
        // Closes the modal after sending; the chosen species and stars remain for the next time it
        // opens.
        dodawanie = false;
    }

    /** Wysyła akcję do serwera; gracz dokładany, gdy podany. */
    private static void wyslij(String akcja, String gracz, JsonObject reszta) {
        JsonObject o = reszta == null ? new JsonObject() : reszta;
        o.addProperty("akcja", akcja);
        if (gracz != null && !gracz.isEmpty()) {
            o.addProperty("gracz", gracz);
        }
        if (ClientPlayNetworking.canSend(ZwierzakiAdminAkcjaPayload.TYPE)) {
            ClientPlayNetworking.send(new ZwierzakiAdminAkcjaPayload(o.toString()));
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // 40/88 = Enter (zapisz/dodaj/potwierdź), 41 = Esc (chowa dialog zamiast zamykać okno).
        boolean enter = event.key() == 40 || event.key() == 88;
        if (usuwany != null) {
            if (event.key() == 41) {
                usuwany = null;
            } else if (enter) {
                // Enter confirms through the same path as a click, including the sound.
                klik(new Przycisk(new Prostokat(0, 0, 0, 0), "~usunTak", usuwany));
            }
            // While the delete modal is open every key is consumed.
            return true;
        }
        if (dodawanie) {
            if (event.key() == 41) {
                dodawanie = false;
            } else if (enter && nowyGatunek != null) {
                JsonObject gr = gracz();
                dodaj(gr == null ? "" : gr.get("u").getAsString());
            }
            return true;
        }
        // Enter saves only from editor fields; in the search box it falls through to the base
        // screen.
        if (enter && getFocused() instanceof EditBox p && edytor.contains(p)) {
            JsonObject gr = gracz();
            zapisz(gr == null ? "" : gr.get("u").getAsString());
            return true;
        }
        if (event.key() == 41 && getFocused() instanceof EditBox) {
            setFocused(null); // pierwszy Esc gasi pole, drugi zamyka okno
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Turns any scroll amount into -1, 0 or 1 rows; scrolling up lowers the offset, and the
        // draw code clamps it afterwards.
        int krok = (int) Math.signum(scrollY);
        if (dodawanie) {
            przewGatunkow -= krok;
            return true;
        }
        if (usuwany != null) {
            return true;
        }
        // The column is chosen by x: the player list, then the pet list; scrolling over the editor
        // card moves nothing.
        if (mouseX < prawaX() - 4) {
            przewGraczy -= krok;
        } else if (mouseX < edytorX() - 4) {
            przewZw -= krok;
        }
        return true;
    }

    /**
     * Drops one character at a time until text plus "…" fits; a string too long to keep any
     * character becomes just "…".
     */
    private String przytnij(String tekst, int szer) {
        if (font.width(tekst) <= szer) {
            return tekst;
        }
        String t = tekst;
        while (!t.isEmpty() && font.width(t + "…") > szer) {
            t = t.substring(0, t.length() - 1);
        }
        return t + "…";
    }

    @Override
    public void removed() {
        // Tells the server the window closed, without a player.
        wyslij("zamknij", null, null);
        super.removed();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private record Prostokat(int x, int y, int w, int h) {
        /**
         * Half-open test: left and top edges are inside, right and bottom edges are not.
         */
        boolean pod(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Clickable area with an action tag starting with "~" and its argument, such as a player "u"
     * or a pet id.
     */
    private record Przycisk(Prostokat p, String akcja, String arg) {
    }
}
