/*
 * Shows the player's plots as a scrollable list built from the server's JSON state, and turns
 * clicks into actions sent back as DzialkiMojeAkcjaPayload. Each frame, extractRenderState redraws
 * everything from the latest state and rebuilds the click zones in strefy and akcje. mouseClicked
 * then looks those zones up and passes the action string to klik. klik either sends a request
 * through wyslij or starts and ends inline name editing through the EditBox in pole. przyjmij
 * replaces the state of an already open window, and a reply without an error also ends editing.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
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

import talrivo.common.network.dzialki.DzialkiMojeAkcjaPayload;

/**
 * Twoje działki — lista działek gracza, swoich i cudzych.
 *
 * Każdej można nadać własną nazwę, a przycisk "Przenieś" od razu
 * przenosi na działkę. Stan przychodzi z serwera jako JSON, akcje
 * wracają do serwera przez DzialkiMojeAkcjaPayload.
 */
public final class ListaDzialekScreen extends Screen {

    /**
     * Each row takes 27 pixels, but the card itself is drawn 3 pixels shorter, which leaves a gap
     * between cards.
     */
    private static final int SZER   = 320;
    private static final int WIERSZ = 27;
    /** Ilu wierszy naraz — dalej przewijanie kółkiem. */
    private static final int MAKS_WIERSZY = 7;
    /**
     * The first row starts 34 pixels below the window top, under the header lines drawn at y0+8
     * and y0+20.
     */
    private static final int GORA_LISTY   = 34;

    // Paleta okna.
    private static final int TLO        = -267054313;
    /**
     * The palette values are ARGB ints written as signed decimals and passed straight to drawing.
     * When one is used as a tooltip text colour, it is masked with 0xFFFFFF to drop the alpha
     * byte.
     */
    private static final int RAMKA      = -11911096;
    private static final int ZLOTO      = -2051494;
    private static final int TEKST      = -988964;
    private static final int SZARY      = -6647672;
    private static final int PRZYGASZONY = -9805220;
    private static final int KARTA      = -14935778;
    private static final int KARTA_POD  = -14278103;
    /** Tło wiersza, którego nazwa jest teraz edytowana. */
    private static final int KARTA_WYBRANA = -13752552;
    private static final int POLE       = -13949138;
    private static final int POLE_RAMKA = -10857378;
    private static final int ZIELONY    = -7609717;
    private static final int CZERWONY   = -2069926;
    private static final int BLEKIT     = -8399873;
    /** Zielone wypełnienie przycisku głównego. */
    private static final int ZIELONY_TLO   = -14795734;
    private static final int ZIELONY_POD   = -14135238;
    private static final int ZIELONY_RAMKA = -9514358;
    private static final int ZIELONY_NAPIS = -6360908;

    /** Ostatni stan otrzymany z serwera. */
    private JsonObject stan;
    /** Pierwszy wiersz widoczny w oknie — reszta przewijana kółkiem. */
    private int przewiniecie;
    /** Działka, której nazwa jest teraz wpisywana, jako "x,z". */
    private String edytowana;
    /**
     * This field is non-null only while a name is being edited. keyPressed relies on that to
     * decide whether the save and cancel keys belong to editing.
     */
    private EditBox pole;

    /** Strefy przycisków z ostatniej klatki: {x0,y0,x1,y1} + akcja. */
    private final List<int[]> strefy = new ArrayList<>();
    /**
     * Each index here matches the same index in strefy, and both lists are filled only through
     * strefa, so their sizes stay equal.
     */
    private final List<String> akcje = new ArrayList<>();

    /**
     * Windows are created only by przyjmij, with an already parsed state.
     */
    private ListaDzialekScreen(JsonObject stan) {
        super(Component.literal("Twoje działki"));
        this.stan = stan;
    }

    /** Świeży stan z serwera. Odświeża otwarte okno albo, gdy otworz, otwiera nowe. */
    public static void przyjmij(String json, boolean otworz) {
        // Input that does not parse as a JSON object throws here, before any screen is touched.
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        Minecraft mc = Minecraft.getInstance();
        // If this window is already open, only the state is swapped and otworz is ignored. The
        // next frame draws from the new state.
        if (mc.gui.screen() instanceof ListaDzialekScreen okno) {
            okno.stan = o;
            // With blad true the edit field stays open so the player can correct the name, and the
            // server message is drawn in red in the footer.
            if (!o.get("blad").getAsBoolean()) {
                okno.koniecEdycji(); // zapisano — zamknij pole nazwy
            }
        } else if (otworz) {
            mc.gui.setScreen(new ListaDzialekScreen(o));
        }
    }

    // ==================================================================
    // Dane ze stanu
    // ==================================================================

    private JsonArray wpisy() {
        // A missing "wpisy" array is treated as an empty list, which brings up the "no plot yet"
        // hint.
        return stan.has("wpisy") ? stan.getAsJsonArray("wpisy") : new JsonArray();
    }

    private static String tekst(JsonObject o, String klucz) {
        return o.has(klucz) ? o.get(klucz).getAsString() : "";
    }

    private static boolean flaga(JsonObject o, String klucz) {
        return o.has(klucz) && o.get(klucz).getAsBoolean();
    }

    /** Jednoznaczny identyfikator działki — jej położenie jako "x,z". */
    private static String klucz(JsonObject w) {
        // For x=-3 and z=12 this gives "-3,12". zapiszNazwe splits that back on the comma to get
        // the coordinates to send.
        return w.get("x").getAsInt() + "," + w.get("z").getAsInt();
    }

    /** Liczba chunków z polską odmianą. */
    private static String chunkow(int n) {
        if (n == 1) return "1 chunk";
        // For n=23 the last digit is 3 and 23 is outside 12..14, so the result is "23 chunki". For
        // n=13 the teens rule applies and gives "13 chunków". For n=21 or n=0 the result is
        // "chunków".
        if (n % 10 >= 2 && n % 10 <= 4 && !(n % 100 >= 12 && n % 100 <= 14)) return n + " chunki";
        return n + " chunków";
    }

    private int widoczne() {
        // The row count is clamped to 1..7. With no entries, one row is still reserved for the
        // empty-list message. With 10 entries, 7 rows are shown and the rest are reached by
        // scrolling.
        return Math.max(1, Math.min(MAKS_WIERSZY, wpisy().size()));
    }

    private int wys() {
        // Below the rows come a gap, the message line, the button bar and a bottom margin. For 3
        // rows this is 34 + 81 + 46 = 161.
        return GORA_LISTY + widoczne() * WIERSZ + 6 + 12 + 22 + 6;
    }

    private int lewo() {
        return (width - SZER) / 2;
    }

    private int gora() {
        // Centres the window vertically, but never places it above the top edge when the window is
        // taller than the screen.
        return Math.max(0, (height - wys()) / 2);
    }

    /**
     * The height passed on is computed from the entry count in the state at the moment init runs.
     */
    @Override
    protected void init() {
        // Skalowanie dopasowane do wymiarów okna.
        SkalaOkna.dopasuj(this, SZER, wys());
    }

    @Override
    public void removed() {
        // Pairs with the SkalaOkna.dopasuj call in init and runs before the parent's own removal
        // handling.
        SkalaOkna.przywroc(this);
        super.removed();
    }

    // ==================================================================
    // Edycja nazwy
    // ==================================================================

    private void zacznijEdycje(JsonObject w, int x, int y, int szer) {
        // Any earlier field is removed first, so at most one edit box exists and edytowana names a
        // single plot.
        koniecEdycji();
        edytowana = klucz(w);
        // The server may send the name length limit as "maks". Without it, the limit is 16
        // characters.
        int maks = stan.has("maks") ? stan.get("maks").getAsInt() : 16;
        // This position is only a starting point. The drawing loop moves and resizes the box every
        // frame to follow its row.
        pole = new EditBox(font, x + 4, y + 4, szer - 8, 10, Component.literal("nazwa"));
        pole.setBordered(false);
        pole.setMaxLength(maks);
        pole.setValue(tekst(w, "nazwa"));
        pole.setHint(Component.literal("nazwa (pusta — numer " + w.get("nr").getAsInt() + ")")
                .withColor(6971996));
        // Registering the box as a widget lets the Screen draw it and forward typing to it, and
        // focusing it sends keystrokes there at once.
        addRenderableWidget(pole);
        setFocused(pole);
    }

    private void koniecEdycji() {
        if (pole != null) removeWidget(pole);
        pole = null;
        edytowana = null;
    }

    private void zapiszNazwe() {
        if (edytowana == null || pole == null) return;
        // x i z trzymamy w kluczu zaznaczonego wpisu — z niego bierzemy położenie działki.
        String[] xz = edytowana.split(",");
        // The trimmed text is sent, and it may be empty, which the hint describes as falling back
        // to the number. The field stays open until przyjmij receives a reply without an error.
        wyslij("nazwa", Integer.parseInt(xz[0]), Integer.parseInt(xz[1]), pole.getValue().trim());
    }

    // ==================================================================
    // Rysowanie
    // ==================================================================

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        // The zones are rebuilt every frame, so a click can only hit what the previous frame drew.
        // A zone added later wins, because mouseClicked searches from the end.
        strefy.clear();
        akcje.clear();
        int x0 = lewo();
        int y0 = gora();
        int x1 = x0 + SZER;
        int y1 = y0 + wys();

        Pigulki.okno(g, x0, y0, x1, y1, 5, TLO, RAMKA);

        // Nagłówek: tytuł, liczba działek i podpowiedź.
        g.text(font, Component.literal("Twoje działki").withStyle(ChatFormatting.BOLD),
                x0 + 10, y0 + 8, ZLOTO, false);
        JsonArray wpisy = wpisy();
        // The count is placed 4 pixels after the measured width of the bold title.
        g.text(font, "· " + wpisy.size(),
                x0 + 14 + font.width(Component.literal("Twoje działki").withStyle(ChatFormatting.BOLD)),
                y0 + 8, SZARY, false);
        g.text(font, "Nazwy widzisz tylko ty · /plot <nazwa> przenosi od razu",
                x0 + 10, y0 + 20, PRZYGASZONY, false);

        // The hover test for the close mark uses the same rectangle that is registered as its
        // zone.
        boolean podX = mx >= x1 - 16 && mx < x1 - 4 && my >= y0 + 4 && my < y0 + 16;
        g.text(font, "×", x1 - 13, y0 + 7, podX ? CZERWONY : SZARY, false);
        strefa(x1 - 16, y0 + 4, x1 - 4, y0 + 16, "~zamknij");

        // Dymek zbierany w trakcie rysowania, wystawiany na końcu.
        List<Component> dymek = null;

        int ly = y0 + GORA_LISTY;
        if (wpisy.isEmpty()) {
            g.text(font, "Nie masz jeszcze działki — kup pierwszą na mapie.",
                    x0 + 10, ly + 6, TEKST, false);
            g.text(font, "Po kupnie i dodaniu do cudzych pojawią się tutaj.",
                    x0 + 10, ly + 16, SZARY, false);
        }

        // The upper scroll bound is applied here, because mouseScrolled only bounds at zero. For
        // example, 10 entries with 7 visible cap the offset at 3.
        przewiniecie = Math.clamp(przewiniecie, 0, Math.max(0, wpisy.size() - widoczne()));
        for (int k = przewiniecie; k < Math.min(wpisy.size(), przewiniecie + widoczne()); k++) {
            JsonObject w = wpisy.get(k).getAsJsonObject();
            boolean edycja = klucz(w).equals(edytowana);
            int cx0 = x0 + 8;
            int cx1 = x1 - 8;
            int cy = ly;
            // Hover stops at the 3-pixel gap below the card, so the gap belongs to no row.
            boolean pod = mx >= cx0 && mx < cx1 && my >= cy && my < cy + WIERSZ - 3;
            boolean tu = flaga(w, "tuJestes");
            // For the background, editing takes priority over hover, and hover over the normal
            // colour. The border is gold while editing, green for the plot the player stands on,
            // and plain otherwise.
            Pigulki.okno(g, cx0, cy, cx1, cy + WIERSZ - 3, 5,
                    edycja ? KARTA_WYBRANA : pod ? KARTA_POD : KARTA,
                    edycja ? ZLOTO : tu ? ZIELONY_RAMKA : POLE_RAMKA);

            int nr = w.get("nr").getAsInt();
            String nazwa = tekst(w, "nazwa");
            boolean wlasna = flaga(w, "wlasna");

            // Two buttons, 48 and 58 pixels wide, plus their gaps sit at the right edge. With cx1
            // = x0 + 312, the buttons start at x0 + 198.
            int przyciskiX = cx1 - 4 - 58 - 4 - 48;     // przyciski przy prawej krawędzi wiersza

            if (edycja) {
                // --- Pole wpisywania nazwy ---
                Pigulki.okno(g, cx0 + 4, cy + 2, przyciskiX - 6, cy + 16, 5, POLE, ZLOTO);
                if (pole != null) {
                    // The box is repositioned to this row every frame, so scrolling carries it
                    // along with its row.
                    pole.setX(cx0 + 8);
                    pole.setY(cy + 5);
                    pole.setWidth(przyciskiX - 6 - cx0 - 12);
                }
                g.text(font, "Enter — zapisz · pusta — numer " + nr,
                        cx0 + 6, cy + 16, PRZYGASZONY, false);
                przycisk(g, przyciskiX, cy + 5, 48, 14, "Zapisz", "~zapisz", true, mx, my, false);
                przycisk(g, przyciskiX + 52, cy + 5, 58, 14, "Anuluj", "~anuluj", true, mx, my, false);
            } else {
                // --- Wiersz ---
                // Linia główna: nazwa (albo numer, gdy nie ma) + #numer + "tu jesteś".
                int tx = cx0 + 6;
                String glowna = nazwa.isEmpty() ? "Działka " + nr : nazwa;
                // Leaves 60 pixels after the name for "#number" and "tu jesteś".
                g.text(font, przytnij(glowna, przyciskiX - tx - 60), tx, cy + 4,
                        nazwa.isEmpty() ? TEKST : wlasna ? ZLOTO : BLEKIT, false);
                // Measures the trimmed text, so the suffixes follow exactly what was drawn.
                int px = tx + font.width(przytnij(glowna, przyciskiX - tx - 60)) + 5;
                if (!nazwa.isEmpty()) {
                    g.text(font, "#" + nr, px, cy + 4, PRZYGASZONY, false);
                    px += font.width("#" + nr) + 5;
                }
                if (tu) {
                    g.text(font, "tu jesteś", px, cy + 4, ZIELONY, false);
                }

                String opis = (wlasna ? "twoja" : "gracza " + tekst(w, "wlasciciel"))
                        + " · " + chunkow(w.get("chunki").getAsInt())
                        + (tekst(w, "siatka").isEmpty() ? "" : " · działka " + tekst(w, "siatka"));
                g.text(font, przytnij(opis, przyciskiX - tx - 6), tx, cy + 14, SZARY, false);

                // The action carries k, the absolute index into wpisy. klik re-reads the list and
                // checks bounds, so a click that comes after a state change refers to the new
                // list.
                przycisk(g, przyciskiX, cy + 5, 48, 14, "Nazwa", "~nazwa:" + k, true, mx, my, false);
                przycisk(g, przyciskiX + 52, cy + 5, 58, 14, "Przenieś", "~idz:" + k, true, mx, my, true);

                // The tooltip appears only over the text part of the row, not over its buttons.
                if (pod && mx < przyciskiX) {
                    dymek = new ArrayList<>();
                    dymek.add(Component.literal(glowna).withColor(wlasna ? ZLOTO & 0xFFFFFF : BLEKIT & 0xFFFFFF));
                    dymek.add(Component.literal("/plot " + (nazwa.isEmpty() ? String.valueOf(nr) : nazwa) + " — przenosi tutaj").withStyle(ChatFormatting.GRAY));
                    dymek.add(Component.literal(flaga(w, "ladowanie")
                                    ? "Lądujesz w miejscu z /plot sethome."
                                    : "Lądujesz na środku — miejsce zmienisz, stojąc tam: /plot sethome.")
                            .withStyle(ChatFormatting.DARK_GRAY));
                }
            }
            ly += WIERSZ;
        }
        if (wpisy.isEmpty()) ly += WIERSZ;

        // Komunikat serwera i stopka.
        String komunikat = tekst(stan, "komunikat");
        // The footer line sits 4 pixels below the last reserved row slot, whatever number of rows
        // was actually drawn.
        int ky = y0 + GORA_LISTY + widoczne() * WIERSZ + 4;
        // A server message takes priority over the scroll range. With 10 entries scrolled by 3,
        // the range reads "4–10 z 10".
        if (!komunikat.isEmpty()) {
            g.text(font, przytnij(komunikat, SZER - 20), x0 + 10, ky,
                    flaga(stan, "blad") ? CZERWONY : ZIELONY, false);
        } else if (wpisy.size() > widoczne()) {
            g.text(font, (przewiniecie + 1) + "–" + Math.min(wpisy.size(), przewiniecie + widoczne())
                            + " z " + wpisy.size() + " · kółko myszy przewija",
                    x0 + 10, ky, PRZYGASZONY, false);
        }

        int by = y1 - 22;
        przycisk(g, x0 + 10, by, 96, 16, "Mapa działek", "~mapa", true, mx, my, false);
        // The "Na plac" button appears only when the player has no plots.
        if (wpisy.isEmpty()) {
            przycisk(g, x0 + 112, by, 70, 16, "Na plac", "~plac", true, mx, my, true);
        }
        przycisk(g, x1 - 70, by, 60, 16, "Zamknij", "~zamknij", true, mx, my, false);

        // Widżety (pole nazwy) rysowane na panelu.
        super.extractRenderState(g, mx, my, partialTick);
        // Dymek na końcu, nad wszystkim.
        if (dymek != null) {
            // The tooltip is queued after the widgets are drawn, so it appears above the edit box.
            g.setComponentTooltipForNextFrame(font, dymek, mx, my);
        }
    }

    private void strefa(int x0, int y0, int x1, int y1, String akcja) {
        strefy.add(new int[]{x0, y0, x1, y1});
        akcje.add(akcja);
    }

    private void przycisk(GuiGraphicsExtractor g, int x, int y, int w, int h,
                          String napis, String akcja, boolean aktywny, int mx, int my,
                          boolean zielony) {
        // With aktywny false there is no hover effect and no click zone. Every call here passes
        // true.
        boolean pod = aktywny && mx >= x && mx < x + w && my >= y && my < y + h;
        int tlo = zielony ? (pod ? ZIELONY_POD : ZIELONY_TLO) : (pod ? KARTA_POD : POLE);
        int ramka = zielony ? ZIELONY_RAMKA : (pod ? ZLOTO : POLE_RAMKA);
        Pigulki.okno(g, x, y, x + w, y + h, 5, tlo, ramka);
        g.centeredText(font, napis, x + w / 2, y + (h - 8) / 2,
                zielony ? ZIELONY_NAPIS : aktywny ? TEKST : SZARY);
        if (aktywny) strefa(x, y, x + w, y + h, akcja);
    }

    private String przytnij(String tekst, int szer) {
        // Removes characters from the end until the text plus "…" fits. If nothing fits, only "…"
        // is returned.
        if (font.width(tekst) <= szer) return tekst;
        String t = tekst;
        while (!t.isEmpty() && font.width(t + "…") > szer) t = t.substring(0, t.length() - 1);
        return t + "…";
    }

    // ==================================================================
    // Wejście
    // ==================================================================

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only button 1 is matched against the zones. Any other button, or a click that misses,
        // goes to super, which also reaches the edit box.
        if (event.button() == 1) {
            // Od ostatnio dodanej strefy — ta leży na wierzchu.
            for (int i = strefy.size() - 1; i >= 0; i--) {
                int[] s = strefy.get(i);
                if (event.x() >= s[0] && event.x() < s[2] && event.y() >= s[1] && event.y() < s[3]) {
                    // The first zone hit, searching from the top, consumes the click.
                    klik(akcje.get(i));
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each scroll event moves one row, whatever its magnitude. A positive scrollY moves toward
        // the top of the list.
        przewiniecie = Math.max(0, przewiniecie - (int) Math.signum(scrollY));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Enter (także z klawiatury numerycznej) — zapisz nazwę; Escape — anuluj (zostanie w oknie).
        if (pole != null && (event.key() == 40 || event.key() == 88)) {
            // Saving does not close the field. It closes only when the server's reply comes back
            // through przyjmij.
            zapiszNazwe();
            return true;
        }
        // This is handled before super, so cancelling editing leaves the screen open.
        if (pole != null && event.key() == 41) {
            koniecEdycji();
            return true;
        }
        return super.keyPressed(event);
    }

    private void klik(String akcja) {
        JsonArray wpisy = wpisy();
        if (akcja.startsWith("~nazwa:") || akcja.startsWith("~idz:")) {
            int k = Integer.parseInt(akcja.substring(akcja.indexOf(':') + 1));
            // An index that no longer fits the current list is ignored, and the click sound still
            // plays.
            if (k < 0 || k >= wpisy.size()) return;
            JsonObject w = wpisy.get(k).getAsJsonObject();
            if (akcja.startsWith("~idz:")) {
                // Przenosimy i zamykamy okno.
                wyslij("idz", w.get("x").getAsInt(), w.get("z").getAsInt(), "");
                // The request is sent before closing. If wyslij cannot send, the window still
                // closes.
                onClose();
            } else {
                int x0 = lewo() + 8;
                // Uses the same formulas as drawing: the row's offset relative to the scroll
                // position, and the button x from cx1 = lewo() + SZER - 8.
                int y = gora() + GORA_LISTY + (k - przewiniecie) * WIERSZ;
                int przyciskiX = lewo() + SZER - 8 - 4 - 58 - 4 - 48;
                zacznijEdycje(w, x0 + 4, y + 1, przyciskiX - 6 - x0 - 4);
            }
        } else {
            switch (akcja) {
                case "~zapisz" -> zapiszNazwe();
                case "~anuluj" -> koniecEdycji();
                case "~mapa" -> {
                    // These actions name no plot, so the coordinates are sent as 0, 0 with an
                    // empty name.
                    wyslij("mapa", 0, 0, "");
                    onClose();
                }
                case "~plac" -> {
                    wyslij("plac", 0, 0, "");
                    onClose();
                }
                case "~zamknij" -> onClose();
                default -> {
                }
            }
        }
        // The click sound plays after every action, including unrecognised ones.
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    // ==================================================================
    // Wysyłka
    // ==================================================================

    private static void wyslij(String akcja, int x, int z, String nazwa) {
        // Nothing is sent, and no error is raised, when the payload type cannot be sent on the
        // current connection.
        if (ClientPlayNetworking.canSend(DzialkiMojeAkcjaPayload.TYPE)) {
            ClientPlayNetworking.send(new DzialkiMojeAkcjaPayload(akcja, x, z, nazwa));
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the list is open.
        return false;
    }
}
