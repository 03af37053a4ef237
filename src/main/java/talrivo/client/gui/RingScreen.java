/*
 * Shows a ring window built from JSON state the server pushes through przyjmij, and turns clicks
 * into ring actions sent back to the server. Each frame, extractRenderState redraws the panel from
 * stan and rebuilds przyciski, the list of click targets. mouseClicked hit-tests those targets and
 * hands the match to klik, which either changes local choices (wybrany, tryb, trybGrupy) or sends
 * a RingAkcjaPayload through wyslij. The "grupowy" flag picks the layout: either a player list
 * with mode buttons, a challenge button and the weekly trainer, or a group fight that is being set
 * up or gathered. One EditBox serves as both stake field and entry-fee field, and removed sends a
 * final "zamknij" action.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import talrivo.client.oczka.Glowki;
import talrivo.common.network.zwierzaki.RingAkcjaPayload;
import talrivo.common.zadania.RodzajMisji;
import talrivo.common.zwierzaki.Cechy;
import talrivo.common.zwierzaki.RangaZwierzaka;
import talrivo.common.zwierzaki.WalkaZasady;

/** Ring w oknie: lista graczy z wyprowadzonymi zwierzakami do wyzwania i Trener tygodnia;
 *  na ringu grupowym — zbieranie chętnych i zapisy do walki grupowej. */
public final class RingScreen extends Screen {

    /**
     * Layout in pixels: SZER×WYS is the panel, M the inner margin, WIERSZ one list row, WIERSZY
     * the rows of the main player list (6 × 13 = 78 px tall).
     */
    private static final int SZER = 320, WYS = 286, M = 10, WIERSZ = 13, WIERSZY = 6;
    private static final int PRZYCISK_WYS = 15;

    /**
     * Colours in the ARGB form that fill and text calls take.
     */
    private static final int TLO = 0xF0151317, RAMKA = 0xFF4A4048, ZLOTO = 0xFFE0B25A,
            TEKST = 0xFFF0E8DC, SZARY = 0xFF9A9088, KARTA = 0xFF1C191E,
            KARTA_POD = 0xFF262229, KARTA_WYBRANA = 0xFF2E2718, POLE = 0xFF2B272E,
            POLE_RAMKA = 0xFF5A545E, CZERWONY = 0xFFE06A5A, ZIELONY = 0xFF7ED67E;

    /** prostokąt na ekranie. */
    private record Prostokat(int x, int y, int w, int h) {
        /**
         * Half-open test that includes the left and top edges but not the right and bottom ones.
         * With x=10 and w=14, columns 10 to 23 hit, so rectangles that share an edge never both
         * claim a point.
         */
        boolean pod(double mx, double my) { return mx >= x && mx < x + w && my >= y && my < y + h; }
    }
    /** gdzie kliknięcie coś robi: miejsce, akcja, argument. */
    private record Przycisk(Prostokat p, String akcja, String arg, boolean aktywny) {}

    /**
     * Latest server state, always replaced whole. Every draw reads it, and a missing key reads as
     * 0, false or "" through the helpers below.
     */
    private JsonObject stan;
    /**
     * Holds the "u" value of the chosen list row and survives state updates. When no current list
     * entry has that "u", the challenge and invite buttons stay disabled.
     */
    private String wybrany;
    /**
     * These codes are sent as they are. Button order differs from code order: "Ranking" is code 2
     * and "O stawkę" is code 1.
     */
    private byte tryb = 0, trybGrupy = 4;   // 0 towarzyska, 1 stawka, 2 ranking; grupowe: 4 każdy, 5 druzyny
    /**
     * Can leave its range between frames through scrolling; lista clamps it before each use.
     */
    private int przewiniecie;              // numer pierwszego rysowanego gracza
    private EditBox stawka;               // pole kwoty stawki albo wpisowego
    /**
     * Cleared and refilled on every frame, so clicks are tested against what was last drawn.
     */
    private final List<Przycisk> przyciski = new ArrayList<>();

    /**
     * Private: new windows come only from przyjmij.
     */
    private RingScreen(JsonObject stan) {
        super(Component.literal("Ring"));
        this.stan = stan;
    }

    /** Nowy stan z serwera: odśwież otwarte okno tego ringu albo otwórz nowe. */
    public static void przyjmij(String json) {
        // Gson throws here if the text is not a JSON object.
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        Minecraft mc = Minecraft.getInstance();
        // An open window is matched by ring number. A state without "ring" reads as 0, so it
        // matches a window for ring 0.
        if (mc.gui.screen() instanceof RingScreen okno && liczba(okno.stan, "ring") == liczba(o, "ring")) {
            // Only the state is swapped, so the chosen mode, scroll position and typed amount also
            // carry over.
            okno.stan = o;   // wybrany gracz zostaje z poprzedniego stanu
        } else if (o.has("otworz")) {
            // Without "otworz", a state for a closed window or another ring is dropped. With it, a
            // new window replaces whatever screen is open.
            mc.gui.setScreen(new RingScreen(o));
        }
    }

    @Override
    protected void init() {
        // Paired with SkalaOkna.przywroc in removed.
        SkalaOkna.dopasuj(this, 320, 290);
        // pole stawki — zawsze istnieje, wpisana kwota przeżywa ponowne init
        String wpisane = stawka == null ? "" : stawka.getValue();
        stawka = new EditBox(font, 0, 0, 60, 10, Component.literal("stawka"));
        stawka.setBordered(false);
        // Seven digits cap the value at 9,999,999, well inside a long.
        stawka.setMaxLength(7);
        stawka.setHint(Component.literal("kwota").withStyle(ChatFormatting.DARK_GRAY));
        stawka.setValue(wpisane);
        // Strips every non-digit, so "12a3" becomes "123". The inner setValue runs the responder
        // again, but then the text already equals its digits, so the recursion stops after one
        // step.
        stawka.setResponder(t -> {
            String cyfry = t.replaceAll("[^0-9]", "");
            if (!cyfry.equals(t)) stawka.setValue(cyfry);
        });
        // Also starts hidden; the drawing code places and sizes it each frame.
        stawka.visible = false;                       // extractRenderState pokazuje, gdy potrzebne
        addRenderableWidget(stawka);
    }

    /**
     * Null object or missing key gives 0. A value that is not a number makes Gson throw.
     */
    private static int liczba(JsonObject o, String k) { return o != null && o.has(k) ? o.get(k).getAsInt() : 0; }
    /**
     * Null object or missing key gives false.
     */
    private static boolean prawda(JsonObject o, String k) { return o != null && o.has(k) && o.get(k).getAsBoolean(); }
    /**
     * Null object or missing key gives the empty string.
     */
    private static String tekst(JsonObject o, String k) { return o != null && o.has(k) ? o.get(k).getAsString() : ""; }

    private int lewo() { return (width - SZER) / 2; }
    /**
     * Clamped to 4 so the panel never starts above the window on short screens.
     */
    private int gora() { return Math.max(4, (height - WYS) / 2); }
    /**
     * The title shows ring()+1, and wyslij tags every message with this value.
     */
    private int ring() { return liczba(stan, "ring"); }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        // Targets from the previous frame are dropped before new ones are added while drawing.
        przyciski.clear();
        // Each branch that needs the field shows it again after this reset, so it stays hidden in
        // every other layout.
        stawka.visible = false;          // widać tylko w trybie „o stawkę" albo przy wpisowym
        int x0 = lewo(), y0 = gora();
        int x1 = x0 + SZER, prawo = x1 - M;

        g.fill(0, 0, width, height, 0x66000000);
        Pigulki.okno(g, x0, y0, x1, y0 + WYS, 5, TLO, RAMKA);

        // The group layout takes over everything below the pet line and returns early.
        boolean grupowy = prawda(stan, "grupowy");
        g.text(font, Component.literal(grupowy ? "Ring grupowy" : "Ring " + (ring() + 1)).withStyle(ChatFormatting.BOLD), x0 + M, y0 + 8, ZLOTO, false);

        // × zamknij
        Prostokat zamknij = new Prostokat(x1 - 18, y0 + 4, 14, 12);
        g.text(font, "×", zamknij.x + 4, zamknij.y + 2, zamknij.pod(mx, my) ? ZLOTO : SZARY, false);
        // The close target is always active.
        przyciski.add(new Przycisk(zamknij, "~zamknij", "", true));

        int y = y0 + 22;
        String zajety = tekst(stan, "zajety");
        // An empty "zajety" means the ring is free; otherwise its text is shown in gold.
        boolean wolny = zajety.isEmpty();
        g.text(font, wolny ? "Wolny — dzwoń i walcz." : Napisy.przytnij(font, zajety, prawo - x0 - M),
                x0 + M, y, wolny ? ZIELONY : ZLOTO, false);
        y += 12;

        // twój wybrany zwierzak
        JsonObject moj = stan.has("moj") ? stan.getAsJsonObject("moj") : null;
        // A positive value marks the pet as resting, turns the line red and is passed to
        // ZwierzakScreen.czas for display.
        int zmeczony = liczba(moj, "zmeczony");
        if (moj == null) {
            g.text(font, "Wyprowadź zwierzaka w /pet, żeby walczyć.", x0 + M, y, CZERWONY, false);
        } else {
            String o = "Twój: " + tekst(moj, "imie") + " · " + tekst(moj, "nazwaGatunku") + ", poz. "
                    + liczba(moj, "poziom") + (zmeczony > 0 ? " · odpoczywa " + ZwierzakScreen.czas(zmeczony) : "");
            g.text(font, Napisy.przytnij(font, o, prawo - x0 - M), x0 + M, y, zmeczony > 0 ? CZERWONY : TEKST, false);
        }
        y += 16;
        // Gates the challenge and trainer buttons: the player needs a pet, it must not be resting,
        // the ring must be free and "walczy" must be false.
        boolean moge = moj != null && zmeczony == 0 && wolny && !prawda(stan, "walczy");

        if (grupowy) {
            // Joining or gathering a group does not need a free ring, so the freedom flag goes in
            // separately and only gates "Zaczynaj".
            grupowy(g, x0, prawo, y, mx, my, moj != null && zmeczony == 0 && !prawda(stan, "walczy"), wolny);
            komunikat(g, x0, y0);
            // The early return still draws widgets through super, so the fee field appears.
            super.extractRenderState(g, mx, my, partialTick);
            return;
        }

        // nagłówek listy graczy
        g.text(font, Component.literal("Wyzwij gracza na ten ring").withStyle(ChatFormatting.BOLD), x0 + M, y, ZLOTO, false);
        y += 12;
        // A missing "gracze" is treated as an empty list.
        JsonArray gracze = stan.has("gracze") ? stan.getAsJsonArray("gracze") : new JsonArray();
        lista(g, gracze, x0, prawo, y, WIERSZY, mx, my);
        // Advances by all six rows whatever the player count: 6 × 13 + 6 = 84 px.
        y += WIERSZY * WIERSZ + 6;

        // tryb walki
        String[] tryby = {"Towarzyska", "Ranking", "O stawkę"};
        // Maps button position to mode code; the second button, "Ranking", sets tryb to 2.
        byte[] kody = {0, 2, 1};
        int bx = x0 + M;
        for (int i = 0; i < tryby.length; i++) {
            int bw = font.width(tryby[i]) + 12;
            // Each mode button is always active. It is marked selected when tryb equals its code.
            przycisk(g, new Prostokat(bx, y, bw, PRZYCISK_WYS), tryby[i], "~tryb", String.valueOf(kody[i]),
                    true, tryb == kody[i], mx, my);
            bx += bw + 4;
        }
        // pole stawki rysuje się po prawej stronie pasa trybów, gdy wybrano „o stawkę"
        if (tryb == 1) {
            // The field fills the strip from the last mode button to two pixels short of the right
            // margin.
            int pw = prawo - bx - 2;
            Pigulki.okno(g, bx, y, bx + pw, y + PRZYCISK_WYS, 4, POLE, stawka.isFocused() ? ZLOTO : POLE_RAMKA);
            stawka.visible = true;
            stawka.setX(bx + 4);
            stawka.setY(y + 3);
            // Leaves 4 px of padding on the left and 2 px on the right inside the drawn box.
            stawka.setWidth(pw - 6);
        }
        y += 20;

        // przycisk Wyzwij
        String nick = null;
        // Looks up the nick for wybrany; if two entries share a "u", the last one wins.
        for (JsonElement e : gracze)
            if (tekst(e.getAsJsonObject(), "u").equals(wybrany)) nick = tekst(e.getAsJsonObject(), "n");
        // A selection that vanished from a newer list leaves nick null, which disables the button.
        boolean mozeWyzwac = moge && nick != null;
        String napis = nick == null ? "Wybierz gracza z listy"
                : Napisy.przytnij(font, "Wyzwij " + nick, prawo - x0 - M - 12);
        przycisk(g, new Prostokat(x0 + M, y, prawo - x0 - M, 16), napis, "~wyzwij", "", mozeWyzwac, false, mx, my);
        // The stake-range line appears only in stake mode and pushes the next section down by 18
        // px.
        if (tryb == 1) {
            y += 18;
            g.text(font, Napisy.przytnij(font, "Stawka od " + kwota(stan, "stawkaMin") + " do " + kwota(stan, "stawkaMax")
                    + " monet, każdy wkłada tyle samo.", prawo - x0 - M), x0 + M, y + 2, SZARY, false);
        }
        y += 23;

        // trener tygodnia
        g.fill(x0 + M, y, prawo, y + 1, 0x22FFFFFF);
        y += 6;
        // A missing trainer, or one without "imie", shows the "all beaten" line instead.
        JsonObject t = stan.has("trener") ? stan.getAsJsonObject("trener") : null;
        g.text(font, Component.literal("Trener tygodnia").withStyle(ChatFormatting.BOLD), x0 + M, y, ZLOTO, false);
        y += 12;
        if (t != null && t.has("imie")) {
            // "etap" counts from zero, so etap 0 with ilu 3 reads "Przeciwnik 1 z 3".
            String p = "Przeciwnik " + (liczba(t, "etap") + 1) + " z " + liczba(t, "ilu") + ": "
                    + tekst(t, "imie") + " — " + tekst(t, "nazwaGatunku") + ", poz. " + liczba(t, "poziom");
            g.text(font, Napisy.przytnij(font, p, prawo - x0 - M - 34), x0 + M, y,
                    RangaZwierzaka.kolor(liczba(t, "rzadkosc")), false);
            // Right-aligned against the width of a five-star string, so the stars start in the
            // same column whatever the count.
            g.text(font, Cechy.gwiazdkiTekst(liczba(t, "gwiazdki")), prawo - font.width(Cechy.gwiazdkiTekst(5)), y, ZLOTO, false);
            y += 11;
            g.text(font, Napisy.przytnij(font, "Nagroda: " + tekst(t, "nagroda"), prawo - x0 - M), x0 + M, y, SZARY, false);
            y += 13;
            // Fighting the trainer needs the same conditions as a challenge.
            przycisk(g, new Prostokat(x0 + M, y, prawo - x0 - M, 16), "Walcz z Trenerem na tym ringu", "~trener", "", moge, false, mx, my);
        } else {
            g.text(font, "Wszyscy pokonani w tym tygodniu — nowi w poniedziałek.", x0 + M, y, SZARY, false);
        }

        // Drawn last, on the panel's bottom strip.
        komunikat(g, x0, y0);
        super.extractRenderState(g, mx, my, partialTick);
    }

    /** Lista graczy z wyprowadzonymi zwierzakami — wspólna dla obu trybów. */
    private void lista(GuiGraphicsExtractor g, JsonArray gracze, int x0, int prawo, int listaY, int wierszy, int mx, int my) {
        // Keeps the first row between 0 and size−rows. With 10 players and 6 rows that is 0..4;
        // with fewer players than rows it is 0. The invite list clamps the same field against its
        // own 3 rows.
        przewiniecie = Math.clamp(przewiniecie, 0, Math.max(0, gracze.size() - wierszy));
        Pigulki.okno(g, x0 + M, listaY - 1, prawo, listaY + wierszy * WIERSZ + 1, 5, KARTA, POLE_RAMKA);
        if (gracze.isEmpty())
            g.text(font, "Nikt inny nie ma wyprowadzonego zwierzaka.", x0 + M + 6, listaY + 4, SZARY, false);
        // Draws at most wierszy rows, and fewer near the end. After the clamp the count is never
        // negative.
        for (int i = 0; i < Math.min(wierszy, gracze.size() - przewiniecie); i++) {
            JsonObject w = gracze.get(przewiniecie + i).getAsJsonObject();
            String u = tekst(w, "u");
            Prostokat p = new Prostokat(x0 + M + 2, listaY + i * WIERSZ, prawo - x0 - M - 4, WIERSZ);
            // Selection colour wins over hover colour.
            boolean ten = u.equals(wybrany);
            if (ten || p.pod(mx, my))
                g.fill(p.x, p.y, p.x + p.w, p.y + p.h, ten ? KARTA_WYBRANA : KARTA_POD);
            String nick = tekst(w, "n");
            OkraglaGlowka.rysuj(g, Glowki.skora(nick, null), p.x + 3, p.y + 2, 8);
            // „daleko" ma stałe miejsce z prawej, żeby nie tłoczyło zwierzaka ani nicku
            String tag = prawda(w, "blisko") ? "" : "daleko";
            // The tag has a fixed right-hand place, and the pet text takes the space left between
            // nick and tag, with 6 px gaps.
            int tagX = p.x + p.w - 4 - font.width(tag);
            g.text(font, tag, tagX, p.y + 3, SZARY, false);
            int kolor = RangaZwierzaka.kolor(liczba(w, "rzadkosc"));
            g.text(font, nick, p.x + 15, p.y + 3, ten ? ZLOTO : TEKST, false);
            int zwX = p.x + 15 + font.width(nick) + 6;
            String zw = tekst(w, "imie") + " poz. " + liczba(w, "poziom");
            g.text(font, Napisy.przytnij(font, zw, tagX - 6 - zwX), zwX, p.y + 3, kolor, false);
            // Every drawn row is an active target, so clicking a row in the invite list also sets
            // wybrany.
            przyciski.add(new Przycisk(p, "~wybierz", u, true));
        }
    }

    /**
     * Walka grupowa: bez zbieranej grupy opis, wybór trybu, wpisowe i przycisk zbierania;
     * ze zbieraną grupą lista miejsc w dwóch kolumnach (drużyny w trybie 2 na 2) i panel akcji.
     */
    private void grupowy(GuiGraphicsExtractor g, int x0, int prawo, int y, int mx, int my, boolean moge, boolean ringWolny) {
        // Usable width between the left margin and the right edge.
        int szer = prawo - x0 - M;
        JsonObject z = stan.has("grupa") ? stan.getAsJsonObject("grupa") : null;
        // With no group being gathered, the setup form is shown and the method returns.
        if (z == null) {
            g.text(font, Component.literal("Walka grupowa").withStyle(ChatFormatting.BOLD), x0 + M, y, ZLOTO, false);
            y += 12;
            String[] opis = {
                "Każdy na każdego: 3–6 zwierzaków, wygrywa ostatni.",
                "2 na 2: dwie drużyny, wygrywa ta, która zostanie.",
                "Inni dołączą tu albo z twojego zaproszenia."};
            for (String l : opis) {
                g.text(font, Napisy.przytnij(font, l, szer), x0 + M, y, SZARY, false);
                y += 11;
            }
            y += 5;
            String[] tryby = {"Każdy na każdego", "2 na 2"};
            // Codes 4 and 5 match the default of trybGrupy.
            byte[] kody = {4, 5};
            int bx = x0 + M;
            for (int i = 0; i < tryby.length; i++) {
                int bw = font.width(tryby[i]) + 14;
                przycisk(g, new Prostokat(bx, y, bw, PRZYCISK_WYS), tryby[i], "~gtryb", String.valueOf(kody[i]),
                        true, trybGrupy == kody[i], mx, my);
                bx += bw + 4;
            }
            y += PRZYCISK_WYS + 6;   // wpisowe
            String etykieta = "Wpisowe:";
            g.text(font, etykieta, x0 + M, y + 3, TEKST, false);
            int px = x0 + M + font.width(etykieta) + 6;
            int pw = 90;
            Pigulki.okno(g, px, y, px + pw, y + PRZYCISK_WYS, 4, POLE, stawka.isFocused() ? ZLOTO : POLE_RAMKA);
            // The stake field is reused for the entry fee, so an amount typed in stake mode shows
            // up here.
            stawka.visible = true;
            stawka.setX(px + 4);
            stawka.setY(y + 3);
            stawka.setWidth(pw - 6);
            // The hint gets whatever width is left to the right of the field.
            g.text(font, Napisy.przytnij(font, "puste — bez wpisowego", prawo - px - pw - 6), px + pw + 6, y + 3, SZARY, false);
            y += PRZYCISK_WYS + 4;
            g.text(font, Napisy.przytnij(font, "Wpisowe od " + kwota(stan, "stawkaMin") + " do "
                    + kwota(stan, "stawkaMax") + "; pula dla zwycięzców bez "
                    + liczba(stan, "prowizja") + " %.", szer), x0 + M, y, SZARY, false);
            y += 15;
            // Gathering uses moge, which here ignores whether the ring is free.
            przycisk(g, new Prostokat(x0 + M, y, szer, 16), "Zbierz chętnych", "~zbierz", "", moge, false, mx, my);
            return;
        }

        // The mode shown comes from the server's group, not from the local trybGrupy.
        byte t = (byte) liczba(z, "tryb");
        boolean druzyny = t == 5;
        boolean jestem = prawda(z, "jestem");
        boolean zakladam = prawda(z, "zakladam");
        int ile = liczba(z, "ile"), max = liczba(z, "max");

        String naglowek = "Walka grupowa: " + WalkaZasady.tryb(t) + " · " + ile + "/" + max;
        g.text(font, Component.literal(naglowek).withStyle(ChatFormatting.BOLD), x0 + M, y, ZLOTO, false);
        int wygasa = liczba(z, "wygasaS");
        // "wygasaS" as minutes and zero-padded seconds: 125 gives "2:05".
        String zegar = (wygasa / 60) + ":" + String.format("%02d", wygasa % 60);
        g.text(font, zegar, prawo - font.width(zegar), y, SZARY, false);
        y += 12;
        // Only a positive fee switches the subtitle to the fee and pool.
        long wpisowe = z.has("wpisowe") ? z.get("wpisowe").getAsLong() : 0;
        String podtytul = (wpisowe > 0 ? "Wpisowe " + kwota(z, "wpisowe") + " · pula "
                + kwota(z, "pula") : "Bez wpisowego") + " · zbiera " + tekst(z, "zakladajacy");
        g.text(font, Napisy.przytnij(font, podtytul, szer), x0 + M, y, SZARY, false);
        y += 12;

        // miejsca w dwóch kolumnach — „d" to numer drużyny
        JsonArray miejsca = z.has("miejsca") ? z.getAsJsonArray("miejsca") : new JsonArray();
        // Each column gets half the width less 4 px. 41 px fits three 13 px rows plus a border.
        int kol = (szer - 4) / 2, wys = 41;
        Pigulki.okno(g, x0 + M, y - 1, prawo, y + wys, 5, KARTA, POLE_RAMKA);
        List<JsonObject> wKolumnie0 = new ArrayList<>(), wKolumnie1 = new ArrayList<>();
        for (int i = 0; i < miejsca.size(); i++) {
            JsonObject m = miejsca.get(i).getAsJsonObject();
            // In team mode the column follows "d", with 1 going right and any other value left.
            // Otherwise the first three entries go left and the rest right, so five entries split
            // 3 and 2.
            boolean druga = druzyny ? liczba(m, "d") == 1 : i >= 3;
            (druga ? wKolumnie1 : wKolumnie0).add(m);
        }
        for (int k = 0; k < 2; k++) {
            int kx = x0 + M + 2 + k * (kol + 2);
            int ky = y;
            // Three rows per column give six free-for-all slots. In team mode a header line takes
            // one row's space and each team gets two.
            int wierszy = 3;
            if (druzyny) {
                g.text(font, "Drużyna " + (k == 0 ? "A" : "B"), kx + 3, ky + 3, ZLOTO, false);
                ky += 13;
                wierszy = 2;
            }
            List<JsonObject> lista = k == 0 ? wKolumnie0 : wKolumnie1;
            for (int r = 0; r < wierszy; r++) {
                int ry = ky + r * 13;
                // Rows without an entry show "wolne". Entries beyond the row count are not drawn.
                if (r >= lista.size()) {
                    g.text(font, "wolne", kx + 15, ry + 3, POLE_RAMKA, false);
                    continue;
                }
                JsonObject m = lista.get(r);
                String nick = tekst(m, "n");
                OkraglaGlowka.rysuj(g, Glowki.skora(nick, null), kx + 3, ry + 2, 8);
                String tag = prawda(m, "blisko") ? "" : "daleko";
                int tagX = kx + kol - 4 - font.width(tag);
                g.text(font, tag, tagX, ry + 3, SZARY, false);
                // The nick gets the space between its start and the tag, less padding.
                String n = Napisy.przytnij(font, nick, tagX - kx - 21);
                g.text(font, n, kx + 15, ry + 3, TEKST, false);
                int zwX = kx + 15 + font.width(n) + 5;
                // The pet is drawn only when the entry has "imie" and more than 12 px remain
                // before the tag.
                if (!m.has("imie") || tagX - 4 - zwX <= 12) continue;  // zwierzak tylko, gdy jest i się mieści
                String zw = tekst(m, "imie") + " " + liczba(m, "poziom");
                // A resting pet shows red; otherwise it takes its rarity colour.
                int kolor = liczba(m, "zmeczony") > 0 ? CZERWONY : RangaZwierzaka.kolor(liczba(m, "rzadkosc"));
                g.text(font, Napisy.przytnij(font, zw, tagX - 4 - zwX), zwX, ry + 3, kolor, false);
            }
        }
        y += wys + 5;

        // panel akcji
        List<String[]> rzad = new ArrayList<>();   // nazwa, akcja, arg, aktywny?
        // Counts members per team; values of "d" other than 0 and 1 are ignored.
        int[] wDruzynie = new int[2];
        for (int i = 0; i < miejsca.size(); i++) {
            int d = liczba(miejsca.get(i).getAsJsonObject(), "d");
            if (d == 0 || d == 1) wDruzynie[d]++;
        }
        // Non-members see join buttons. A team button is active only while that team has fewer
        // than two members and moge holds.
        if (!jestem) {
            if (druzyny) {
                rzad.add(new String[] {"Dołącz do A", "~dolacz", "0", moge && wDruzynie[0] < 2 ? "1" : ""});
                rzad.add(new String[] {"Dołącz do B", "~dolacz", "1", moge && wDruzynie[1] < 2 ? "1" : ""});
            } else {
                // "-1" asks to join without choosing a team.
                rzad.add(new String[] {"Dołącz", "~dolacz", "-1", moge && ile < max ? "1" : ""});
            }
        } else {
            rzad.add(new String[] {"Wypisz się", "~wypisz", "", "1"});
            if (druzyny) rzad.add(new String[] {"Zmień stronę", "~druzyna", "", "1"});
            if (zakladam) {
                // Start needs the server's "gotowy" and a free ring; only the founder ("zakladam")
                // gets start and cancel.
                rzad.add(new String[] {"Zaczynaj", "~start", "", prawda(z, "gotowy") && ringWolny ? "1" : ""});
                rzad.add(new String[] {"Odwołaj", "~odwolaj", "", "1"});
            }
        }
        // Buttons share the width with 4 px gaps: 290 px for 4 buttons gives (290 − 12) / 4 = 69
        // px each. Every branch adds at least one button, so the divisor is never zero.
        int bw = (szer - 4 * (rzad.size() - 1)) / rzad.size();
        for (int i = 0; i < rzad.size(); i++) {
            String[] b = rzad.get(i);
            // The fourth string marks the button active when it is non-empty.
            przycisk(g, new Prostokat(x0 + M + i * (bw + 4), y, bw, 16), Napisy.przytnij(font, b[0], bw - 6),
                    b[1], b[2], !b[3].isEmpty(), false, mx, my);
        }
        y += 20;
        // Non-members get a hint that depends on moge. The founder's hint checks in turn whether
        // the ring is busy, "gotowy", whether the list is full, then the team or minimum rule.
        // Other members are told who starts.
        String podpowiedz = !jestem
                ? moge ? "Dołącz — przy starcie zwierzak walczy na tym ringu."
                : "Wyprowadź wypoczętego zwierzaka, żeby dołączyć."
                : zakladam ? (!ringWolny ? "Ring zajęty — start, gdy się zwolni."
                : prawda(z, "gotowy") ? (ile < max ? "Możesz zaczynać albo czekać na pełną listę."
                : "Lista pełna — rusza sama.") : druzyny ? "Start, gdy obie drużyny będą pełne."
                : "Start od 3 zwierzaków.")
                : "Start daje " + tekst(z, "zakladajacy") + "; pełna lista rusza sama.";
        g.text(font, Napisy.przytnij(font, podpowiedz, szer), x0 + M, y, SZARY, false);
        y += 13;

        // zapraszanie — tylko zapisanym
        g.fill(x0 + M, y, prawo, y + 1, 0x22FFFFFF);
        y += 5;
        // Only members see the invite list; everyone else gets a note and the method returns.
        if (!jestem) {
            g.text(font, Napisy.przytnij(font, "Zapraszać mogą ci z listy — gracz może być gdziekolwiek.", szer),
                    x0 + M, y, SZARY, false);
            return;
        }
        g.text(font, Component.literal("Zaproś gracza").withStyle(ChatFormatting.BOLD), x0 + M, y, ZLOTO, false);
        y += 12;
        JsonArray gracze = stan.has("gracze") ? stan.getAsJsonArray("gracze") : new JsonArray();
        // The same row drawing with 3 rows, sharing wybrany and przewiniecie with the challenge
        // list.
        lista(g, gracze, x0, prawo, y, 3, mx, my);
        y += 3 * WIERSZ + 5;
        String nick = null;
        for (JsonElement e : gracze)
            if (tekst(e.getAsJsonObject(), "u").equals(wybrany)) nick = tekst(e.getAsJsonObject(), "n");
        String napis = nick == null ? "Wybierz gracza z listy" : Napisy.przytnij(font, "Zaproś " + nick, szer - 12);
        // Inviting needs a chosen player who is still listed, and a group that is not full.
        przycisk(g, new Prostokat(x0 + M, y, szer, 16), napis, "~zapros", "", nick != null && ile < max, false, mx, my);
    }

    private static String kwota(JsonObject o, String k) {
        // A missing key counts as 0; the long is formatted by RodzajMisji.liczba.
        return RodzajMisji.liczba(o != null && o.has(k) ? o.get(k).getAsLong() : 0);
    }

    private void komunikat(GuiGraphicsExtractor g, int x0, int y0) {
        String k = tekst(stan, "komunikat");
        if (!k.isEmpty()) {
            // A missing "udane" counts as success, so the message shows in green.
            boolean udane = !stan.has("udane") || stan.get("udane").getAsBoolean();
            // Placed 13 px above the panel's bottom edge.
            g.text(font, Napisy.przytnij(font, k, SZER - 20), x0 + M, y0 + WYS - 13, udane ? ZIELONY : CZERWONY, false);
        }
    }

    private void przycisk(GuiGraphicsExtractor g, Prostokat p, String napis, String akcja, String arg, boolean aktywny, boolean zaznaczony, int mx, int my) {
        // Inactive buttons never take the hover look.
        boolean pod = aktywny && p.pod(mx, my);
        Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                pod ? KARTA_POD : zaznaczony ? KARTA_WYBRANA : POLE,
                !pod && !zaznaczony ? POLE_RAMKA : ZLOTO);
        g.centeredText(font, napis, p.x + p.w / 2, p.y + (p.h - 8) / 2, !aktywny ? SZARY : (zaznaczony || pod) ? ZLOTO : TEKST);
        // Inactive buttons are also registered; mouseClicked skips them.
        przyciski.add(new Przycisk(p, akcja, arg, aktywny));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only button 1 is handled here. Targets are checked in drawing order and the first active
        // hit wins. Looping over a copy keeps the loop intact even if the list changes during
        // klik.
        if (event.button() == 1)
            for (Przycisk p : List.copyOf(przyciski))
                if (p.aktywny() && p.p().pod(event.x(), event.y())) { klik(p); return true; }
        // Every other click, and a click that hits no active target, goes to the widgets, for
        // example to focus the field.
        return super.mouseClicked(event, doubleClick);
    }

    private void klik(Przycisk p) {
        switch (p.akcja()) {
            case "~zamknij" -> onClose();
            case "~wybierz" -> wybrany = p.arg();
            // The argument is a code set by the drawing code, so it always parses.
            case "~tryb" -> tryb = Byte.parseByte(p.arg());
            case "~wyzwij" -> {
                JsonObject o = new JsonObject();
                o.addProperty("gracz", wybrany);
                o.addProperty("tryb", tryb);
                // An empty field means 0, and a number too big for a long also falls back to 0.
                long kwota;
                try { kwota = stawka.getValue().isEmpty() ? 0L : Long.parseLong(stawka.getValue()); }
                catch (NumberFormatException zaDuza) { kwota = 0L; }
                o.addProperty("stawka", kwota);
                wyslij("wyzwij", o);
                // Closing after sending makes removed send "zamknij" after "wyzwij".
                onClose();
            }
            case "~trener" -> {
                wyslij("trener", new JsonObject());
                onClose();
            }
            case "~gtryb" -> trybGrupy = Byte.parseByte(p.arg());
            // The window stays open; the gathering layout appears only when a state with "grupa"
            // arrives through przyjmij.
            case "~zbierz" -> {
                JsonObject o = new JsonObject();
                o.addProperty("tryb", trybGrupy);
                long kwota;
                try { kwota = stawka.getValue().isEmpty() ? 0L : Long.parseLong(stawka.getValue()); }
                catch (NumberFormatException zaDuza) { kwota = 0L; }
                o.addProperty("wpisowe", kwota);
                wyslij("grupa_zaloz", o);
            }
            case "~dolacz" -> {
                JsonObject o = new JsonObject();
                // "0" or "1" names a team, and "-1" means no team.
                o.addProperty("druzyna", Integer.parseInt(p.arg()));
                wyslij("grupa_dolacz", o);
            }
            case "~wypisz" -> wyslij("grupa_wypisz", new JsonObject());
            case "~druzyna" -> wyslij("grupa_druzyna", new JsonObject());
            case "~start" -> wyslij("grupa_start", new JsonObject());
            case "~odwolaj" -> wyslij("grupa_rozwiaz", new JsonObject());
            case "~zapros" -> {
                JsonObject o = new JsonObject();
                o.addProperty("gracz", wybrany);
                wyslij("grupa_zapros", o);
            }
            default -> {}
        }
        // The click sound plays after every handled action, including ones that closed the window.
        if (Minecraft.getInstance().getSoundManager() != null)
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    private void wyslij(String akcja, JsonObject o) {
        // Adds the action name and current ring number to the object passed in, so every message
        // carries both.
        o.addProperty("akcja", akcja);
        o.addProperty("ring", ring());
        // If the channel cannot send, the action is dropped without notice.
        if (ClientPlayNetworking.canSend(RingAkcjaPayload.TYPE))
            ClientPlayNetworking.send(new RingAkcjaPayload(o.toString()));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // signum makes each event one row whatever its size. Positive scrollY moves toward the top
        // of the list. The value is clamped at the next draw, and the event is always consumed.
        przewiniecie -= (int) Math.signum(scrollY);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Key code 41 with the field focused only drops focus and consumes the key. Every other
        // key, or 41 without focus, goes to the default handling.
        if (event.key() == 41 && stawka.isFocused()) {
            setFocused(null);
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void removed() {
        // Restores what dopasuj changed. removed runs whenever this window leaves, including when
        // przyjmij opens a window for another ring, and each time "zamknij" goes out with this
        // window's ring number.
        SkalaOkna.przywroc(this);
        wyslij("zamknij", new JsonObject());
        super.removed();
    }
}
