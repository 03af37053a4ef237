/*
 * Draws a pet-management window from a JSON state object that the server pushes, and sends the
 * player's choices back as action payloads. przyjmij parses each incoming state: if this screen is
 * already open it refreshes it, if the object has an "otworz" key it opens a new one, and
 * otherwise the state is dropped. Each frame, extractRenderState draws the pet list, the detail
 * panel and the nest rows and rebuilds the clickable button list as it goes, and mouseClicked
 * hit-tests that list, so a click only matches what was last drawn. Actions whose name starts with
 * a tilde are handled in klik; all others are forwarded to the server unchanged. While wypuszczany
 * is set, a confirmation dialog takes all mouse, key and scroll input until it is answered.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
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

import talrivo.client.zwierzaki.WalkiKlienta;
import talrivo.client.zwierzaki.ZwierzakiKlienta;
import talrivo.common.network.zwierzaki.ZwierzakAkcjaPayload;
import talrivo.common.skrzynki.Rzadkosc;
import talrivo.common.zadania.RodzajMisji;
import talrivo.common.zwierzaki.Cechy;
import talrivo.common.zwierzaki.Gatunek;
import talrivo.common.zwierzaki.JajaZwierzakow;
import talrivo.common.zwierzaki.NazwyJaj;
import talrivo.common.zwierzaki.RangaZwierzaka;
import talrivo.common.zwierzaki.WalkaZasady;

/** Okno zwierzaków — stan przychodzi z serwera jako JSON, tu tylko rysujemy i odsyłamy wybory. */
public final class ZwierzakScreen extends Screen {
    /**
     * Window width in GUI pixels; the height is not a constant because wys() grows with the nest
     * count.
     */
    private static final int SZER = 400;
    /**
     * Offset from the window top to the list and panel, leaving room for the title at y+8 and the
     * counter line at y+20.
     */
    private static final int GORA = 36;
    /**
     * Row pitch of the pet list; each card is drawn WIERSZ-2 tall, which leaves a 2 px gap between
     * rows.
     */
    private static final int WIERSZ = 18;
    /**
     * Number of visible list rows; any pets beyond this are reached by scrolling.
     */
    private static final int WIERSZY = 8;
    /**
     * The scrollbar sits at lewo()+130..132, just right of the 8 px margin plus this width, so it
     * clears PANEL_X at 136.
     */
    private static final int LISTA_SZER = 120;
    private static final int PANEL_X = 136;
    /**
     * Size of the framed entity preview; trait rows and action buttons are placed relative to it.
     */
    private static final int PODGLAD_SZER = 80;
    private static final int PODGLAD_WYS = 100;
    /**
     * Pitch of one nest row; each row the server allows adds this much to wys().
     */
    private static final int GNIAZDO = 18;
    private static final int PRZYCISK_WYS = 14;

    /**
     * Colours are ARGB ints; this background has alpha F0, so it is slightly translucent, while
     * the rest are opaque.
     */
    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int SZARY = 0xFF9A9088;
    private static final int KARTA = 0xFF1C191E;
    private static final int KARTA_POD = 0xFF262229;
    private static final int KARTA_WYBRANA = 0xFF2E2718;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int CZERWONY = 0xFFE06A5A;

    /**
     * Indexed by trait 0-3 in the same order as Cechy.NAZWY and the "cechy" and "potencjal" arrays
     * that panel walks with a fixed four-step loop.
     */
    private static final int[] KOLORY_CECH = {0xFF6EC8F0, 0xFF84DC6E, 0xFFF0C04A, 0xFFE18CF5};
    private static final String[] OPISY_CECH = {"jak często atakuje", "ile ma życia",
            "uniki i trafienia krytyczne", "siła ciosów i umiejętności, krótsze ogłuszenia"};

    /**
     * Replaced whole on each refresh; every accessor below reads from it on each call, so nothing
     * derived from it is cached except the preview entities.
     */
    private JsonObject stan;
    /**
     * Id of the pet shown in the detail panel, or null when the list is empty; odswiez moves it to
     * the first pet if the id vanishes.
     */
    private String wybrany;
    /**
     * Index of the first visible list row, clamped to 0..maksPrzewiniecie() both when drawing and
     * when scrolling.
     */
    private int przewiniecie;
    /**
     * While true, panel shows poleImienia in place of the name and the second button row swaps to
     * save and cancel.
     */
    private boolean zmianaImienia;
    private EditBox poleImienia;
    /**
     * One preview entity per species, created lazily in panel, animated in tick, and kept for as
     * long as the screen lives.
     */
    private final Map<Gatunek, LivingEntity> podglady = new HashMap<>();
    /**
     * Cleared and refilled on every frame, so it only ever holds the buttons drawn in the last
     * frame.
     */
    private final List<Przycisk> przyciski = new ArrayList<>();

    /** Id zwierzaka, którego wypuszczenie czeka na potwierdzenie. */
    private String wypuszczany;
    /**
     * Kept apart from przyciski so that while the dialog is open, clicks are tested only against
     * these; refilled each frame by dialogWypuszczenia.
     */
    private final List<Przycisk> przyciskiDialogu = new ArrayList<>();

    /**
     * pod uses half-open bounds: with x=10 and w=60, mx=10 hits and mx=70 misses, so adjacent
     * rectangles never both claim a pixel.
     */
    private record Prostokat(int x, int y, int w, int h) {
        boolean pod(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /** @param akcja akcje z tyldą ({@code ~zamknij}, {@code ~imie}…) obsługuje samo okno, pozostałe
     *               idą na serwer razem z {@code id}. */
    private record Przycisk(Prostokat p, String akcja, String id) {}

    /**
     * Only reached from przyjmij when the state carries "otworz".
     */
    private ZwierzakScreen(JsonObject stan) {
        super(Component.literal("Zwierzaki"));
        this.stan = stan;
        JsonArray lista = zwierzaki();
        // The initial selection is the server's "aktywny" id when present, else the first pet's
        // id, else it stays null.
        if (stan.has("aktywny")) wybrany = stan.get("aktywny").getAsString();
        else if (!lista.isEmpty()) wybrany = lista.get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Stan z serwera — odświeża otwarte okno, a z kluczem „otworz" otwiera nowe. */
    public static void przyjmij(String json) {
        // Assumes the payload's top level is a JSON object; Gson's getAsJsonObject throws for any
        // other shape.
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        Minecraft mc = Minecraft.getInstance();
        // An open window takes any state, with or without "otworz"; when no window is open, a
        // state without "otworz" is ignored.
        if (mc.gui.screen() instanceof ZwierzakScreen okno) okno.odswiez(o);
        else if (o.has("otworz")) mc.gui.setScreen(new ZwierzakScreen(o));
    }

    /**
     * Keeps the selection while its id still exists; scroll is not touched here because lista
     * re-clamps it on the next frame.
     */
    private void odswiez(JsonObject nowy) {
        stan = nowy;
        // When the selected pet is gone, selection falls back to the first pet and rename mode is
        // dropped, since the edit box belonged to the pet that vanished.
        if (wybrany == null || wpis(wybrany) == null) {
            JsonArray lista = zwierzaki();
            wybrany = lista.isEmpty() ? null : lista.get(0).getAsJsonObject().get("id").getAsString();
            zmianaImienia = false;
        }
    }

    @Override
    protected void init() {
        // Paired with SkalaOkna.przywroc in removed(); the height passed in comes from gniazdMax()
        // in the state as it was at init time.
        SkalaOkna.dopasuj(this, SZER, wys() + 4);
        // Created hidden at 0,0; panel moves it next to the preview and shows it each frame while
        // rename mode is on.
        poleImienia = new EditBox(font, 0, 0, 150, PRZYCISK_WYS, Component.literal("imię"));
        poleImienia.setMaxLength(16);
        poleImienia.setHint(Component.literal("nowe imię"));
        poleImienia.visible = false;
        addRenderableWidget(poleImienia);
    }

    @Override
    public void tick() {
        super.tick();
        // Every cached preview entity gets ZwierzakiKlienta.ozywPodglad once per client tick,
        // including species not shown right now.
        for (LivingEntity byt : podglady.values()) ZwierzakiKlienta.ozywPodglad(byt);
    }

    // --- dane ----------------------------------------------------------------

    private JsonArray zwierzaki() {
        // A missing array yields a fresh empty one, so callers can iterate without null checks.
        return stan.has("zwierzaki") ? stan.getAsJsonArray("zwierzaki") : new JsonArray();
    }

    private JsonArray gniazda() {
        return stan.has("gniazda") ? stan.getAsJsonArray("gniazda") : new JsonArray();
    }

    /**
     * An absent key reads as 0; a present key that is not numeric throws from getAsInt.
     */
    private int liczba(JsonObject o, String klucz) {
        return o.has(klucz) ? o.get(klucz).getAsInt() : 0;
    }

    /**
     * Linear search by id; a null or unknown id returns null, which callers treat as "this pet is
     * gone".
     */
    private JsonObject wpis(String id) {
        if (id == null) return null;
        for (JsonElement e : zwierzaki()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private String aktywny() {
        return stan.has("aktywny") ? stan.get("aktywny").getAsString() : null;
    }

    /**
     * Defaults to "chodzi" when absent; panel and lista compare it with "chodzi" and "zostaje" to
     * pick button highlights and the marker colour.
     */
    private String tryb() {
        return stan.has("tryb") ? stan.get("tryb").getAsString() : "chodzi";
    }

    /**
     * At least 1, so the layout always has one nest row even when the key is missing or 0.
     */
    private int gniazdMax() {
        return Math.max(1, liczba(stan, "gniazdMax"));
    }

    /**
     * Clamps the ordinal, so -1 maps to the first constant and 99 to the last, and a bad number
     * from JSON never throws.
     */
    private static Rzadkosc rzadkosc(int i) {
        Rzadkosc[] r = Rzadkosc.values();
        return r[Math.clamp(i, 0, r.length - 1)];
    }

    // --- układ ---------------------------------------------------------------

    private int wys() {
        // Fixed 210 px, plus one row per nest, plus 16 for the nest header and 26 for the
        // close-button strip; with gniazdMax 3 this gives 210+54+42=306.
        return 210 + gniazdMax() * GNIAZDO + 16 + 26;
    }

    private int lewo() {
        return (width - SZER) / 2;
    }

    /**
     * At least 4, so a window taller than the screen starts near the top instead of going
     * negative.
     */
    private int gora() {
        return Math.max(4, (height - wys()) / 2);
    }

    /**
     * Takes the on-screen row index 0..7, not the list index; lista adds przewiniecie when it
     * reads the entry.
     */
    private Prostokat wiersz(int naEkranie) {
        return new Prostokat(lewo() + 8, gora() + GORA + naEkranie * WIERSZ, LISTA_SZER, WIERSZ - 2);
    }

    private Prostokat zamknij() {
        // 60x16 button whose right edge is 10 px and bottom edge 8 px inside the window frame.
        return new Prostokat(lewo() + SZER - 10 - 60, gora() + wys() - 8 - PRZYCISK_WYS - 2, 60, PRZYCISK_WYS + 2);
    }

    private int maksPrzewiniecie() {
        // With 11 pets and 8 rows this is 3; with 8 or fewer it is 0, and lista then draws no
        // scrollbar.
        return Math.max(0, zwierzaki().size() - WIERSZY);
    }

    // --- rysowanie -----------------------------------------------------------

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int myszX, int myszY, float partialTick) {
        // Guziki zbieramy co klatkę od nowa — kliknięcia sprawdzają to, co właśnie narysowano.
        przyciski.clear();
        // Closes the dialog when the pet has left the state, for example after the server has
        // processed the release.
        if (wypuszczany != null && wpis(wypuszczany) == null) wypuszczany = null; // już poszedł
        boolean dialog = wypuszczany != null;
        // Podgląd zwierzaka czyta pozycję myszy (śledzi kursor) — gdy dialog nakryje okno,
        // podajemy jej pozycję spoza ekranu, żeby nic pod dialogiem nie reagowało na kursor.
        int mouseX = dialog ? -10_000 : myszX;
        int mouseY = dialog ? -10_000 : myszY;
        int x = lewo(), y = gora();
        // The frame is drawn before super, so registered widgets such as the name box appear on
        // top of it.
        Pigulki.okno(g, x, y, x + SZER, y + wys(), 5, TLO, RAMKA);
        // super draws the registered widgets with the masked mouse position, so the edit box also
        // ignores the cursor under the dialog.
        super.extractRenderState(g, mouseX, mouseY, partialTick);

        g.text(font, Component.literal("Zwierzaki").withStyle(ChatFormatting.BOLD), x + 10, y + 8, ZLOTO, false);
        // Clamped to at least 1, so a missing "limit" still reads as "/ 1".
        int limit = Math.max(1, liczba(stan, "limit"));
        String licznik = zwierzaki().size() + " / " + limit + " zwierzaków · ";
        String skad = "skąd jaja?";
        g.text(font, licznik, x + 10, y + 20, SZARY, false);
        int skadX = x + 10 + font.width(licznik);
        // The hover area follows the measured text width, so the link stays hittable wherever the
        // counter text ends.
        boolean nadSkad = new Prostokat(skadX, y + 19, font.width(skad), 10).pod(mouseX, mouseY);
        g.text(font, skad, skadX, y + 20, nadSkad ? ZLOTO : PlakietkaNpc.przyciemnij(ZLOTO, 0.8f), false);

        // Tooltip precedence comes from the order of assignment: the egg-source hint, then the
        // panel, then the nests, each replacing the previous one only when non-null.
        List<Component> dymek = lista(g, mouseX, mouseY);
        // The egg price is formatted by RodzajMisji.liczba and reads as 0 when "cenaJaja" is
        // missing.
        if (nadSkad) dymek = List.of(
                Component.literal("Skąd wziąć jajo").withStyle(ChatFormatting.GOLD),
                Component.literal("Hodowca na placu — pospolite za "
                        + RodzajMisji.liczba(stan.has("cenaJaja") ? stan.get("cenaJaja").getAsLong() : 0L)
                        + " monet").withStyle(ChatFormatting.GRAY),
                Component.literal("Skrzynia jajek — pospolite, rzadkie i epickie")
                        .withStyle(ChatFormatting.GRAY),
                Component.literal("Skrzynia labiryntu — czasem epickie").withStyle(ChatFormatting.GRAY),
                Component.literal("Bossowie labiryntu — szansa na epickie,").withStyle(ChatFormatting.GRAY),
                Component.literal("za Psotkę nawet na legendarne").withStyle(ChatFormatting.GRAY),
                Component.literal("Komplet zadań tygodnia — rzadkie").withStyle(ChatFormatting.GRAY));

        JsonObject w = wpis(wybrany);
        // With no selected pet, the panel area shows help text and no action buttons are
        // registered.
        if (w == null) pusto(g);
        else {
            List<Component> d = panel(g, w, mouseX, mouseY);
            dymek = d != null ? d : dymek;
        }
        List<Component> d = gniazdaRysuj(g, mouseX, mouseY);
        dymek = d != null ? d : dymek;

        Prostokat z = zamknij();
        // Registered last in the main list; "~zamknij" is handled locally and reaches the server
        // only through removed().
        przycisk(g, z, "Zamknij", "~zamknij", "", false, mouseX, mouseY);

        // The dialog is drawn last, on top of everything, with the real mouse position; all
        // tooltips are suppressed while it is open.
        if (dialog) dialogWypuszczenia(g, myszX, myszY);
        else if (dymek != null) g.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
    }

    /** Dialog z potwierdzeniem wypuszczenia — zwierzak odchodzi na zawsze, więc pytamy. */
    private void dialogWypuszczenia(GuiGraphicsExtractor g, int mx, int my) {
        przyciskiDialogu.clear();
        JsonObject w = wpis(wypuszczany);
        // The species only decides which rarity's egg icon is drawn beside the title.
        Gatunek gatunek = Gatunek.poId(w.get("gatunek").getAsString());
        int szer = 270, wys = 78;
        // Centres the 270x78 dialog inside the window, not on the whole screen.
        int x = lewo() + (SZER - szer) / 2, y = gora() + (wys() - wys) / 2;
        // Dims the whole screen, including parts outside the window.
        g.fill(0, 0, width, height, 0xA0000000); // cały ekran przyciemniony pod dialogiem
        Pigulki.okno(g, x, y, x + szer, y + wys, 5, TLO, ZLOTO);
        g.item(JajaZwierzakow.stos(gatunek.rzadkosc(), 1), x + 10, y + 11);
        g.text(font, Component.literal("Wypuścić zwierzaka?").withStyle(ChatFormatting.BOLD),
                x + 32, y + 9, ZLOTO, false);
        // Za długi opis przycinamy wielokropkiem, żeby nie wylał się poza ramkę.
        String opis = w.get("imie").getAsString() + " (" + gatunek.nazwa() + ", poziom "
                + liczba(w, "poziom") + ")";
        // The text budget is szer-42 = 228 px; the cut subtracts the ellipsis width first, so the
        // text plus "…" still fits.
        if (font.width(opis) > szer - 42) {
            opis = font.plainSubstrByWidth(opis, szer - 42 - font.width("…")) + "…";
        }
        g.text(font, opis, x + 32, y + 23, TEKST, false);
        g.text(font, "odejdzie na zawsze.", x + 32, y + 35, SZARY, false);

        // by is y+54; two 80-wide buttons sit right-aligned 4 px apart, "Wypuść" at x+106 and
        // "Zostaw" at x+180.
        int bw = 80, by = y + wys - PRZYCISK_WYS - 10;
        przyciskDialogu(g, new Prostokat(x + szer - 2 * bw - 14, by, bw, 16), "Wypuść", "~wypusc", CZERWONY, mx, my);
        przyciskDialogu(g, new Prostokat(x + szer - bw - 10, by, bw, 16), "Zostaw", "~zostaw", TEKST, mx, my);
    }

    private void przyciskDialogu(GuiGraphicsExtractor g, Prostokat p, String napis, String akcja,
                                 int kolor, int mx, int my) {
        boolean pod = p.pod(mx, my);
        Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5, pod ? KARTA_POD : POLE, pod ? ZLOTO : POLE_RAMKA);
        g.centeredText(font, napis, p.x + p.w / 2, p.y + (p.h - 8) / 2, pod ? ZLOTO : kolor);
        // Each dialog button carries the current wypuszczany, so confirming sends the id that was
        // on screen.
        przyciskiDialogu.add(new Przycisk(p, akcja, wypuszczany));
    }

    private List<Component> lista(GuiGraphicsExtractor g, int mx, int my) {
        // Re-clamped on each frame because a refresh can shrink the list below the current scroll
        // position.
        przewiniecie = Math.clamp(przewiniecie, 0, maksPrzewiniecie());
        JsonArray lista = zwierzaki();
        String aktywny = aktywny();
        // With the scroll clamped, this is never negative; an empty list gives 0 and no rows.
        int ile = Math.min(WIERSZY, lista.size() - przewiniecie);
        for (int i = 0; i < ile; i++) {
            JsonObject w = lista.get(przewiniecie + i).getAsJsonObject();
            String id = w.get("id").getAsString();
            Prostokat p = wiersz(i);
            boolean wybranyTen = id.equals(wybrany);
            // Card border and level colour come from the pet's rarity rank through
            // RangaZwierzaka.kolor.
            int kolor = RangaZwierzaka.kolor(liczba(w, "rzadkosc"));
            // For the background, selected beats hovered, which beats plain.
            Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                    wybranyTen ? KARTA_WYBRANA : p.pod(mx, my) ? KARTA_POD : KARTA,
                    wybranyTen ? ZLOTO : PlakietkaNpc.przyciemnij(kolor, 0.7f));
            // Imię przycinane do szerokości, żeby nie wchodziło na poziom po prawej.
            String imie = przytnij(w.get("imie").getAsString(), LISTA_SZER - 34);
            // The 34 px trimmed from the name leaves room for the level number and the active
            // marker.
            g.text(font, imie, p.x + 5, p.y + 4, TEKST, false);
            String poziom = String.valueOf(liczba(w, "poziom"));
            g.text(font, poziom, p.x + p.w - 5 - font.width(poziom), p.y + 4, kolor, false);
            // A 3x3 dot just left of the level marks the server's "aktywny" pet; it is grey in
            // "zostaje" mode and gold otherwise.
            if (id.equals(aktywny)) g.fill(p.x + p.w - 14 - font.width(poziom), p.y + 7,
                    p.x + p.w - 11 - font.width(poziom), p.y + 10,
                    "zostaje".equals(tryb()) ? SZARY : ZLOTO); // znacznik wyprowadzonego zwierzaka
            // Each visible row registers a "~wybierz" button carrying its pet id; hidden rows
            // register nothing.
            przyciski.add(new Przycisk(p, "~wybierz", id));
        }
        if (lista.isEmpty()) {
            g.text(font, "Brak zwierzaków", lewo() + 12, gora() + GORA + 4, SZARY, false);
        }
        if (maksPrzewiniecie() > 0) {
            int gora = gora() + GORA, wysListy = WIERSZY * WIERSZ - 2;
            // The thumb is proportional to the visible fraction, with a 10 px minimum: with 16
            // pets, 142*8/16 = 71 px, and at przewiniecie 4 of 8 it starts (142-71)*4/8 = 35 px
            // down.
            int suwak = Math.max(10, wysListy * WIERSZY / lista.size());
            int suwakY = gora + (wysListy - suwak) * przewiniecie / maksPrzewiniecie();
            int sx = lewo() + 8 + LISTA_SZER + 2;
            g.fill(sx, gora, sx + 2, gora + wysListy, POLE);
            g.fill(sx, suwakY, sx + 2, suwakY + suwak, POLE_RAMKA);
        }
        // Returns null, so the caller's earlier tooltip stays in place.
        return null;
    }

    private void pusto(GuiGraphicsExtractor g) {
        int x = lewo() + PANEL_X, y = gora() + GORA + 20;
        String[] linie = {"Nie masz jeszcze zwierzaka.",
                "Kup jajo u Hodowcy na placu albo wylosuj je",
                "w Skrzyni jajek, a potem włóż je do gniazda",
                "na dole i graj — wykluje się samo."};
        for (String l : linie) {
            // The first line is matched by reference to the same array element, so only the
            // heading is drawn in TEKST.
            g.text(font, l, x, y, l == linie[0] ? TEKST : SZARY, false);
            y += 12;
        }
    }

    private List<Component> panel(GuiGraphicsExtractor g, JsonObject w, int mx, int my) {
        // Holds the tooltip of the last hovered element in draw order; a later match overwrites an
        // earlier one.
        List<Component> dymek = null;
        int x = lewo() + PANEL_X, y = gora() + GORA;
        Gatunek gatunek = Gatunek.poId(w.get("gatunek").getAsString());
        int ranga = liczba(w, "rzadkosc");
        int kolorRangi = RangaZwierzaka.kolor(ranga);

        Pigulki.okno(g, x, y, x + PODGLAD_SZER, y + PODGLAD_WYS, 5, KARTA, PlakietkaNpc.przyciemnij(kolorRangi, 0.7f));
        // An unknown species gives no preview; otherwise computeIfAbsent builds one entity per
        // species, and a null from podglad is not stored, so it is tried again on the next frame.
        LivingEntity byt = gatunek == null ? null
                : podglady.computeIfAbsent(gatunek, ZwierzakiKlienta::podglad);
        if (byt != null) {
            // Skala z wysokości bytu, żeby i mały, i duży zwierzak mieścił się w ramce.
            float wysokosc = Math.max(0.5f, byt.getType().getDimensions().height());
            // Scale is 58 divided by entity height, clamped to 20..60: height 1.8 gives 32, height
            // 0.7 gives 60 after clamping, and height 4 rounds to 15 and is raised to 20.
            int rozmiar = Math.clamp(Math.round(58.0f / wysokosc), 20, 60);
            // Receives the masked mouse position, so the model stops following the cursor while
            // the dialog is open.
            InventoryScreen.extractEntityInInventoryFollowsMouse(g, x + 2, y + 2,
                    x + PODGLAD_SZER - 2, y + PODGLAD_WYS - 2, rozmiar, 0.0625f, mx, my, byt);
        }

        int ix = x + PODGLAD_SZER + 8, prawo = lewo() + SZER - 10;
        // Visibility is set on every frame from zmianaImienia, so the box never lingers after
        // rename mode ends or the selection changes.
        if (zmianaImienia) {
            poleImienia.visible = true;
            poleImienia.setX(ix);
            poleImienia.setY(y);
        } else {
            poleImienia.visible = false;
            g.text(font, Component.literal(w.get("imie").getAsString()).withStyle(ChatFormatting.BOLD),
                    ix, y + 2, TEKST, false);
        }
        // Masks off the alpha byte because withColor takes a plain RGB value.
        g.text(font, Component.literal(w.get("nazwaGatunku").getAsString()).withColor(kolorRangi & 0xFFFFFF)
                .append(Component.literal(" · " + RangaZwierzaka.meski(ranga)).withStyle(ChatFormatting.GRAY)),
                ix, y + 16, TEKST, false);
        int gwiazdki = liczba(w, "gwiazdki");
        g.text(font, Cechy.gwiazdkiTekst(gwiazdki), ix, y + 28, ZLOTO, false);
        // The hover area always spans the width of five stars, so it does not shrink for low-rated
        // pets.
        if (new Prostokat(ix, y + 27, font.width(Cechy.gwiazdkiTekst(5)), 10).pod(mx, my)) {
            dymek = List.of(
                    Component.literal("Jakość: " + gwiazdki + " z 5").withStyle(ChatFormatting.GOLD),
                    Component.literal("Jak dobrze wylosował cechy na tle swojego gatunku.")
                            .withStyle(ChatFormatting.GRAY));
        }

        // --- poziom ---
        int poziom = liczba(w, "poziom"), minuty = liczba(w, "minuty"), doNastepnego = liczba(w, "doNastepnego");
        g.text(font, "Poziom " + poziom + " / 20", ix, y + 42, TEKST, false);
        int pasekX = ix, pasekW = prawo - ix, pasekY = y + 53;
        Pigulki.okno(g, pasekX, pasekY, pasekX + pasekW, pasekY + 5, 2, POLE, POLE_RAMKA);
        // doNastepnego of 0 or less means the top level and fills the bar; otherwise the fill is
        // capped at 1. With ix = lewo()+224, pasekW is 166, and 30 of 60 minutes gives 83 px.
        int wypelnienie = doNastepnego <= 0 ? pasekW
                : Math.round(pasekW * Math.min(1f, (float) minuty / doNastepnego));
        // Fills of 2 px or less are skipped, so a nearly empty bar draws no stub.
        if (wypelnienie > 2) Pigulki.okno(g, pasekX, pasekY, pasekX + wypelnienie, pasekY + 5, 2, ZLOTO, ZLOTO);
        // The hover strip reaches 2 px above and below the 5 px bar, making it easier to hit.
        if (new Prostokat(pasekX, pasekY - 2, pasekW, 9).pod(mx, my)) {
            dymek = doNastepnego <= 0
                    ? List.of(Component.literal("Najwyższy poziom.").withStyle(ChatFormatting.GOLD))
                    : List.of(
                    Component.literal(minuty + " / " + doNastepnego + " min do poziomu " + (poziom + 1))
                            .withStyle(ChatFormatting.GOLD),
                    Component.literal("Rośnie, gdy chodzi za tobą, a ty grasz (AFK się nie liczy).")
                            .withStyle(ChatFormatting.GRAY));
        }

        // --- cechy ---
        JsonArray cechy = w.getAsJsonArray("cechy"), potencjal = w.getAsJsonArray("potencjal");
        // cechy and potencjal must each have at least four entries, because indexes 0-3 are read
        // without any checks.
        int cy = y + 62;
        for (int i = 0; i < 4; i++) {
            int wartosc = cechy.get(i).getAsInt();
            g.text(font, Cechy.NAZWY[i], ix, cy, SZARY, false);
            // The bar starts 74 px after the label and ends 22 px before the right edge to leave
            // room for the value; here bw = 70.
            int bx = ix + 74, bw = prawo - bx - 22;
            Pigulki.okno(g, bx, cy + 2, bx + bw, cy + 7, 2, POLE, POLE_RAMKA);
            // Values are scaled as out of 100, so 50 fills 35 of the 70 px.
            int pw = Math.round(bw * wartosc / 100f);
            if (pw > 2) Pigulki.okno(g, bx, cy + 2, bx + pw, cy + 7, 2, KOLORY_CECH[i], KOLORY_CECH[i]);
            String liczba = String.valueOf(wartosc);
            g.text(font, liczba, prawo - font.width(liczba), cy, TEKST, false);
            // Dymek cechy: wartość teraz i na 20. poziomie.
            if (new Prostokat(ix, cy - 1, prawo - ix, 10).pod(mx, my)) {
                dymek = List.of(
                        Component.literal(Cechy.NAZWY[i] + ": " + wartosc)
                                .withColor(KOLORY_CECH[i] & 0xFFFFFF),
                        Component.literal("Na 20. poziomie: " + potencjal.get(i).getAsInt())
                                .withStyle(ChatFormatting.GRAY),
                        Component.literal("Cechy liczą się w walkach — " + OPISY_CECH[i] + ".")
                                .withStyle(ChatFormatting.DARK_GRAY));
            }
            // At an 11 px pitch the four rows span y+62 to y+95, inside the preview's 100 px
            // height.
            cy += 11;
        }

        // --- akcje ---
        String id = w.get("id").getAsString();
        // True when this pet is the server's active one; it drives all three highlight states
        // below.
        boolean wyprowadzonyTen = id.equals(aktywny());
        // Action rows start 6 px below the preview; the three 82-wide buttons sit at x, x+86 and
        // x+172.
        int by = y + PODGLAD_WYS + 6, bw = 82;
        // "Chodź za mną" lights up for the active pet in "chodzi" mode, "Zostań tutaj" for the
        // active pet in "zostaje" mode, and "Schowaj" whenever this pet is not active.
        przycisk(g, new Prostokat(x, by, bw, PRZYCISK_WYS + 2), "Chodź za mną", "wyprowadz", id,
                wyprowadzonyTen && "chodzi".equals(tryb()), mx, my);
        przycisk(g, new Prostokat(x + bw + 4, by, bw, PRZYCISK_WYS + 2), "Zostań tutaj", "zostan", id,
                wyprowadzonyTen && "zostaje".equals(tryb()), mx, my);
        przycisk(g, new Prostokat(x + 2 * (bw + 4), by, bw, PRZYCISK_WYS + 2), "Schowaj", "schowaj", id,
                !wyprowadzonyTen, mx, my);
        by += PRZYCISK_WYS + 6;
        if (zmianaImienia) {
            przycisk(g, new Prostokat(x, by, bw, PRZYCISK_WYS + 2), "Zapisz imię", "~zapisz", id, false, mx, my);
            przycisk(g, new Prostokat(x + bw + 4, by, bw, PRZYCISK_WYS + 2), "Anuluj", "~anuluj", id, false, mx, my);
        } else {
            przycisk(g, new Prostokat(x, by, bw, PRZYCISK_WYS + 2), "Zmień imię", "~imie", id, false, mx, my);
            // The untilded "wypusc" is intercepted in klik to open the confirmation dialog;
            // nothing is sent from this button directly.
            przycisk(g, new Prostokat(x + bw + 4, by, bw, PRZYCISK_WYS + 2), "Wypuść", "wypusc", id, false, mx, my);
        }
        // Walki — trzecia kolumna drugiego rzędu, zasady w dymku po najechaniu myszą.
        List<Component> d = walki(g, w, gatunek, new Prostokat(x + 2 * (bw + 4), by, bw, PRZYCISK_WYS + 2), mx, my);
        // A hovered battle pill's tooltip overrides any tooltip found earlier in the panel.
        return d != null ? d : dymek;
    }

    /**
     * Pigułka walk: ELO albo czas odpoczynku, a po najechaniu dymek ze statystykami walk
     * i wyścigów, umiejętnością gatunku i klawiszami używanymi w walce.
     */
    private List<Component> walki(GuiGraphicsExtractor g, JsonObject w, Gatunek gatunek,
                                  Prostokat p, int mx, int my) {
        // Passed to czas, so it is treated as seconds; any positive value shows the rest label in
        // place of the ELO.
        int zmeczony = liczba(w, "zmeczony");
        boolean pod = p.pod(mx, my);
        Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5, pod ? KARTA_POD : POLE, pod ? ZLOTO : POLE_RAMKA);
        String napis = zmeczony > 0 ? "odpoczywa " + czas(zmeczony) : "⚔ " + liczba(w, "elo") + " ELO";
        g.centeredText(font, napis, p.x + p.w / 2, p.y + (p.h - 8) / 2, zmeczony > 0 ? SZARY : TEKST);
        // The long tooltip is only built while the pill is hovered.
        if (!pod) return null;
        // Key names come from the WalkiKlienta key mappings, so they match whatever keys the
        // player has bound.
        String klawisze = WalkiKlienta.UMIEJETNOSC.getTranslatedKeyMessage().getString() + " — "
                + WalkaZasady.umiejetnosc(gatunek).toLowerCase(Locale.ROOT) + ", "
                + WalkiKlienta.OBRONA.getTranslatedKeyMessage().getString() + " — obrona, "
                + WalkiKlienta.DOPING.getTranslatedKeyMessage().getString() + " — doping";
        return List.of(
                Component.literal("Walki").withStyle(ChatFormatting.GOLD),
                Component.literal("ELO " + liczba(w, "elo") + " · wygrane " + liczba(w, "wygrane")
                        + " · przegrane " + liczba(w, "przegrane")).withStyle(ChatFormatting.GRAY),
                Component.literal(zmeczony > 0
                        ? "Odpoczywa po przegranej jeszcze " + czas(zmeczony) + "."
                        : "Gotów do walki.").withStyle(zmeczony > 0 ? ChatFormatting.RED : ChatFormatting.GREEN),
                Component.literal("Umiejętność: " + WalkaZasady.umiejetnosc(gatunek) + " — "
                        + WalkaZasady.opisUmiejetnosci(gatunek)).withStyle(ChatFormatting.GRAY),
                Component.literal("Trener zwierzaków: pokonanych " + liczba(stan, "trenerEtap")
                        + " z " + liczba(stan, "trenerIlu") + " w tym tygodniu")
                        .withStyle(ChatFormatting.GRAY),
                Component.literal("Walki na arenie walk: celownik na wolny")
                        .withStyle(ChatFormatting.DARK_GRAY),
                Component.literal("ring, prawy klik i wyzwij gracza albo Trenera")
                        .withStyle(ChatFormatting.DARK_GRAY),
                Component.literal("Ring w środku: walki grupowe").withStyle(ChatFormatting.DARK_GRAY),
                Component.literal("W walce: " + klawisze).withStyle(ChatFormatting.DARK_GRAY),
                Component.literal("Wyścigi").withStyle(ChatFormatting.GOLD),
                Component.literal("Starty " + liczba(w, "wyscigi") + " · wygrane "
                        + liczba(w, "wyscigiWygrane") + " · podium " + liczba(w, "wyscigiPodium"))
                        .withStyle(ChatFormatting.GRAY),
                Component.literal("Rekordy: " + rekordy(w)).withStyle(ChatFormatting.GRAY),
                Component.literal("Zapisy: /race albo Sędzia toru").withStyle(ChatFormatting.DARK_GRAY));
    }

    /** Trzy rekordy toru w jednej linii — skróty „sprint / 2 okr. / 3 okr." i „—" przy braku czasu. */
    private static String rekordy(JsonObject w) {
        // Up to three times in milliseconds; a missing entry or one of 0 or less shows "—". For
        // example, 12345 ms becomes "12.3 s" under Locale.ROOT and then "12,3 s".
        JsonArray r = w.has("rekordy") ? w.getAsJsonArray("rekordy") : new JsonArray();
        String[] nazwy = {"sprint", "2 okr.", "3 okr."};
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < nazwy.length; i++) {
            int ms = i < r.size() ? r.get(i).getAsInt() : 0;
            s.append(i > 0 ? " · " : "").append(nazwy[i]).append(' ')
                    .append(ms > 0 ? String.format(Locale.ROOT, "%.1f s", ms / 1000.0).replace('.', ',') : "—");
        }
        return s.toString();
    }

    private List<Component> gniazdaRysuj(GuiGraphicsExtractor g, int mx, int my) {
        List<Component> dymek = null;
        // The nest section starts 14 px below the last list row: GORA + 8*18 + 14 = 194 px from
        // the window top.
        int x = lewo() + 8, y = gora() + GORA + WIERSZY * WIERSZ + 14;
        JsonArray gniazda = gniazda();
        int max = gniazdMax();
        g.text(font, Component.literal("Gniazda " + gniazda.size() + " / " + max).withStyle(ChatFormatting.BOLD),
                x + 2, y, ZLOTO, false);
        // The AFK note is right-aligned on the header line and only appears when the server sends
        // "afk" as true.
        if (stan.has("afk") && stan.get("afk").getAsBoolean()) {
            String afk = "Jesteś AFK — gniazda i poziom stoją";
            g.text(font, afk, lewo() + SZER - 10 - font.width(afk), y, CZERWONY, false);
        }
        y += 14;
        int szer = SZER - 16;
        // Draws exactly gniazdMax() rows; the first gniazda.size() are filled nests and the rest
        // get egg pickers, so nests beyond the maximum are not drawn.
        for (int i = 0; i < max; i++) {
            Prostokat p = new Prostokat(x, y, szer, GNIAZDO - 2);
            Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5, KARTA, RAMKA);
            if (i < gniazda.size()) {
                JsonObject gn = gniazda.get(i).getAsJsonObject();
                Rzadkosc r = rzadkosc(liczba(gn, "rzadkosc"));
                g.item(JajaZwierzakow.stos(r, 1), p.x + 2, p.y);
                g.text(font, Component.literal(NazwyJaj.nazwa(r)).withColor(r.kolor() & 0xFFFFFF),
                        p.x + 22, p.y + 4, TEKST, false);
                int sekundy = liczba(gn, "sekundy"), wymagane = Math.max(1, liczba(gn, "wymagane"));
                // The bar starts 170 px in and stops 96 px before the right edge for the time
                // text; with a row width of 384 this gives bw = 118.
                int bx = p.x + 170, bw = p.w - 170 - 96;
                Pigulki.okno(g, bx, p.y + 6, bx + bw, p.y + 11, 2, POLE, POLE_RAMKA);
                // wymagane is at least 1, so the division is safe; 900 of 1800 seconds gives 59
                // px.
                int pw = Math.round(bw * Math.min(1f, (float) sekundy / wymagane));
                if (pw > 2) Pigulki.okno(g, bx, p.y + 6, bx + pw, p.y + 11, 2, r.kolor(), r.kolor());
                // Once sekundy reaches wymagane, the nest shows red text saying the egg is ready
                // but there is no room.
                String zostalo = sekundy >= wymagane ? "gotowe — brak miejsca"
                        : "jeszcze " + czas(wymagane - sekundy);
                g.text(font, zostalo, p.x + p.w - 6 - font.width(zostalo), p.y + 4,
                        sekundy >= wymagane ? CZERWONY : SZARY, false);
                // Dymek: czas wyklucia i gatunki, które mogą wyjść z takiego jaja.
                if (p.pod(mx, my)) {
                    List<Component> linie = new ArrayList<>();
                    linie.add(Component.literal(NazwyJaj.nazwa(r)).withColor(r.kolor() & 0xFFFFFF));
                    linie.add(Component.literal("Wykluje się po " + czas(wymagane) + " aktywnej gry.")
                            .withStyle(ChatFormatting.GRAY));
                    linie.add(Component.literal("Gatunki:").withStyle(ChatFormatting.GRAY));
                    // The species list depends on today's local date as well as the rarity.
                    for (String wiersz : Gatunek.nazwyZJaja(r, LocalDate.now(), 4)) {
                        linie.add(Component.literal("  " + wiersz).withStyle(ChatFormatting.GRAY));
                    }
                    dymek = linie;
                }
            } else {
                g.text(font, "Puste gniazdo — włóż jajo:", p.x + 6, p.y + 4, SZARY, false);
                int ex = p.x + 6 + font.width("Puste gniazdo — włóż jajo:") + 8;
                // Counts are indexed by rarity ordinal; zero or negative counts get no chip.
                JsonArray jaja = stan.has("jaja") ? stan.getAsJsonArray("jaja") : new JsonArray();
                boolean jakiekolwiek = false;
                for (int k = 0; k < jaja.size(); k++) {
                    int ile = jaja.get(k).getAsInt();
                    if (ile <= 0) continue;
                    jakiekolwiek = true;
                    Rzadkosc r = rzadkosc(k);
                    String napis = "×" + ile;
                    // Chip width is 20 px for the icon, plus the count text, plus 6 px padding;
                    // chips run left to right, 4 px apart.
                    Prostokat jp = new Prostokat(ex, p.y + 1, 20 + font.width(napis) + 6, GNIAZDO - 4);
                    boolean pod = jp.pod(mx, my);
                    Pigulki.okno(g, jp.x, jp.y, jp.x + jp.w, jp.y + jp.h, 5,
                            pod ? KARTA_POD : POLE, pod ? ZLOTO : PlakietkaNpc.przyciemnij(r.kolor(), 0.7f));
                    g.item(JajaZwierzakow.stos(r, 1), jp.x + 1, jp.y - 1);
                    g.text(font, napis, jp.x + 19, jp.y + 3, TEKST, false);
                    // Sends "wloz" with NazwyJaj.nijaki(r) in the id field, not a pet id.
                    przyciski.add(new Przycisk(jp, "wloz", NazwyJaj.nijaki(r)));
                    if (pod) dymek = List.of(
                            Component.literal("Włóż: " + NazwyJaj.nazwa(r)).withColor(r.kolor() & 0xFFFFFF),
                            Component.literal("Wykluje się po " + czas(wymaganeSekund(r)) + " aktywnej gry.")
                                    .withStyle(ChatFormatting.GRAY));
                    ex += jp.w + 4;
                }
                if (!jakiekolwiek) {
                    g.text(font, "brak jaj w ekwipunku", ex, p.y + 4, 0xFF6A6268, false);
                }
            }
            y += GNIAZDO;
        }
        return dymek;
    }

    /**
     * Prefers the server's "wymagane" from any nest holding the same rarity; otherwise it uses the
     * fixed table below.
     */
    private int wymaganeSekund(Rzadkosc r) {
        for (JsonElement e : gniazda()) {
            JsonObject gn = e.getAsJsonObject();
            if (liczba(gn, "rzadkosc") == r.ordinal()) return liczba(gn, "wymagane");
        }
        // The switch has no default, so Rzadkosc must have exactly these four constants for it to
        // compile; the values are 30 min, 1 h, 2 h and 4 h.
        return switch (r) {
            case POSPOLITA -> 1800;
            case RZADKA -> 3600;
            case EPICKA -> 7200;
            case LEGENDARNA -> 14400;
        };
    }

    /**
     * 3725 gives "1 h 2 min", 3600 gives "1 h", 90 gives "1 min" because leftover seconds are
     * dropped above a minute, 45 gives "45 s", and any negative value gives "0 s".
     */
    static String czas(int sekund) {
        int s = Math.max(0, sekund);
        int h = s / 3600, m = (s % 3600) / 60;
        if (h > 0) return h + " h" + (m > 0 ? " " + m + " min" : "");
        if (m > 0) return m + " min";
        return s + " s";
    }

    /** Napis przycięty wielokropkiem do podanej szerokości. */
    private String przytnij(String tekst, int szer) {
        // Removes one character at a time until the text plus "…" fits; a very narrow width can
        // leave only "…".
        if (font.width(tekst) <= szer) return tekst;
        String t = tekst;
        while (!t.isEmpty() && font.width(t + "…") > szer) t = t.substring(0, t.length() - 1);
        return t + "…";
    }

    private void przycisk(GuiGraphicsExtractor g, Prostokat p, String napis, String akcja, String id,
                          boolean zaznaczony, int mx, int my) {
        // For the background, hover beats selected; the label stays gold whenever the button is
        // selected.
        boolean pod = p.pod(mx, my);
        Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                pod ? KARTA_POD : zaznaczony ? KARTA_WYBRANA : POLE, zaznaczony || pod ? ZLOTO : POLE_RAMKA);
        g.centeredText(font, napis, p.x + p.w / 2, p.y + (p.h - 8) / 2, zaznaczony ? ZLOTO : TEKST);
        przyciski.add(new Przycisk(p, akcja, id));
    }

    // --- wejście -------------------------------------------------------------

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // While the dialog is open, every click is consumed even if it hits nothing.
        if (wypuszczany != null) {
            // Gdy dialog jest otwarty, liczą się tylko jego przyciski — reszta okna nie reaguje.
            if (event.button() == 1) {
                // Iterates a snapshot, so the loop is unaffected if the list is rebuilt while an
                // action runs; the first hit in drawing order wins.
                for (Przycisk p : List.copyOf(przyciskiDialogu)) {
                    if (p.p().pod(event.x(), event.y())) { klik(p); return true; }
                }
            }
            return true;
        }
        if (event.button() == 1) {
            for (Przycisk p : List.copyOf(przyciski)) {
                if (p.p().pod(event.x(), event.y())) { klik(p); return true; }
            }
        }
        // Clicks that miss every button fall through to super, which lets the edit box take focus.
        return super.mouseClicked(event, doubleClick);
    }

    private void klik(Przycisk p) {
        switch (p.akcja()) {
            // onClose leads to removed(), which sends "zamknij".
            case "~zamknij" -> onClose();
            case "~wybierz" -> {
                // Switching to another pet ends rename mode; clicking the current pet again leaves
                // it unchanged.
                if (!p.id().equals(wybrany)) { wybrany = p.id(); zmianaImienia = false; }
            }
            case "~imie" -> {
                zmianaImienia = true;
                JsonObject w = wpis(p.id());
                // Pre-fills the box with the current name, or empty text when the pet is no longer
                // in the state.
                poleImienia.setValue(w == null ? "" : w.get("imie").getAsString());
                // Both the screen focus and the widget focus are set, so typed keys go straight to
                // the box.
                setFocused(poleImienia);
                poleImienia.setFocused(true);
            }
            case "~zapisz" -> zapiszImie();
            case "~anuluj" -> zmianaImienia = false;
            // Only arms the dialog; nothing is sent until the player confirms.
            case "wypusc" -> wypuszczany = p.id();
            case "~wypusc" -> {
                // The server receives the untilded "wypusc" with "potwierdzone" as the text.
                wyslij("wypusc", p.id(), "potwierdzone");
                wypuszczany = null;
            }
            case "~zostaw" -> wypuszczany = null;
            // Covers wyprowadz, zostan, schowaj and wloz: the action name is sent as-is with its
            // id and empty text.
            default -> wyslij(p.akcja(), p.id(), "");
        }
        // A click sound plays after every handled button, as long as a sound manager is present.
        if (Minecraft.getInstance().getSoundManager() != null) {
            Minecraft.getInstance().getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
        }
    }

    private void zapiszImie() {
        // The name is stripped of surrounding whitespace before sending; nothing is sent when no
        // pet is selected, but rename mode still ends.
        if (wybrany != null) wyslij("imie", wybrany, poleImienia.getValue().strip());
        zmianaImienia = false;
    }

    private static void wyslij(String akcja, String id, String tekst) {
        // When the server cannot receive this payload, the action is dropped silently; null fields
        // are sent as empty strings.
        if (ClientPlayNetworking.canSend(ZwierzakAkcjaPayload.TYPE)) {
            ClientPlayNetworking.send(new ZwierzakAkcjaPayload(akcja, id == null ? "" : id, tekst == null ? "" : tekst));
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // 40 = Enter, 88 = Enter na klawiaturze numerycznej, 41 = Esc
        boolean enter = event.key() == 40 || event.key() == 88;
        if (wypuszczany != null) {
            // Enter potwierdza, Esc znaczy „zostaw" — bez tego Esc zamykałby ekran zwierzaków
            // razem z dialogiem.
            if (event.key() == 41) wypuszczany = null;
            else if (enter) {
                wyslij("wypusc", wypuszczany, "potwierdzone");
                wypuszczany = null;
            }
            // Every key is swallowed while the dialog is open, so no other keys reach the window.
            return true;
        }
        // In rename mode, Enter saves and Esc only leaves rename mode, keeping the window open.
        if (zmianaImienia && enter) { zapiszImie(); return true; }
        if (zmianaImienia && event.key() == 41) { zmianaImienia = false; return true; }
        // Outside those modes, keys go to super, where Esc closes the screen as usual.
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Still returns true, so the scroll is consumed but ignored.
        if (wypuszczany != null) return true; // kółko pod otwartym dialogiem nie przewija listy
        // Moves one row per event whatever the scroll amount; scrollY of +2.0 gives a signum of 1
        // and moves one row toward the top.
        przewiniecie = Math.clamp(przewiniecie - (int) Math.signum(scrollY), 0, maksPrzewiniecie());
        return true;
    }

    @Override
    public void removed() {
        // Undoes the SkalaOkna.dopasuj call from init, then tells the server the window closed
        // with an empty id and text.
        SkalaOkna.przywroc(this);
        wyslij("zamknij", "", "");
        super.removed();
    }

    /**
     * Returning false keeps the game running while the window is open, even in single-player.
     */
    public boolean isPauseScreen() {
        return false;
    }
}
