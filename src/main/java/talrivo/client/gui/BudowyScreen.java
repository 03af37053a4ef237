/*
 * Shows the build-worlds window: a grid of cells drawn over optional terrain that can be panned
 * and zoomed, plus a right-hand panel with three tabs for cell members and flags, templates or
 * road variants, and biome painting. Server JSON arrives through odbierz, which reuses the open
 * window or opens a new one, and ustaw copies it into the fields the drawing code reads. Each
 * frame rebuilds the lists of hand-drawn buttons and tiles from scratch, and the mouse handlers
 * hit-test against whatever the last frame put in them. Most actions go out with an argument of
 * the form "world|i|j|extra". While the server reports work in progress, tick asks for fresh state
 * every 20 ticks.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;

import talrivo.client.gateway.ConnectionTarget;
import talrivo.client.mapa.MapaKlienta;
import talrivo.common.dzialki.Biomy;
import talrivo.common.dzialki.Flaga;
import talrivo.common.network.dzialki.BudowyOknoPayload;
import talrivo.common.network.dzialki.DzialkiAkcjaPayload;

/**
 * Okno światów budowy — mapa pól, członkowie pola, szablony placu / warianty dróg i biomy.
 * Stan przychodzi z serwera ({@link BudowyOknoPayload}); decyzje gracza idą jako
 * {@link DzialkiAkcjaPayload}.
 */
public final class BudowyScreen extends Screen {

    /**
     * LINE is the vertical step per row, MARGINES the outer margin and KARTA the right panel's
     * width in pixels. The map's right edge, button rows and text wrapping are all derived from
     * them.
     */
    private static final int LINE = 12, MARGINES = 8, KARTA = 210;

    /** Dostępne skale (px na chunk) przełączane kółkiem. */
    private static final int[] SKALE = {1, 2, 3, 4, 5, 6, 8, 10};

    /** Ruch myszy dalej niż to — to ciągnięcie mapy, nie kliknięcie. */
    private static final double PROG_CIAGNIECIA = 4.0;

    // paleta
    private static final int TLO = 0xFF15151A, PANEL_TLO = 0xE60B0C11, PANEL_RAMKA = 0x40FFFFFF;
    /**
     * The free-cell colour used on top of terrain is mostly transparent, so loaded terrain stays
     * visible under empty cells.
     */
    private static final int POLE_WOLNE = 0xFF23242B, POLE_WOLNE_NA_TERENIE = 0x30000000, POLE_RAMKA = 0x50FFFFFF;
    private static final int ZLOTY = 0xFFFFD37A, ZIELONY = 0xFF63D27F, CZERWONY = 0xFFFF5A5A, TEKST = 0xFFFFFFFF;
    private static final int SZARY = 0xFFAAAAAA, MARKA = 0xFFE07B45, PRZYCISK = 0xFF1C1D22, PRZYCISK_WLACZONY = 0xFF1F3A26;
    private static final int PRZYCISK_ZLOTY = 0xFFFFD37A, CIEMNY = 0xFF1A1206, PRZYCISK_GROZNY = 0xFF3A1C1C, NIEAKTYWNY = 0xFF6A6A72;

    /**
     * Window for the second click on a button that needs confirmation, measured with
     * System.currentTimeMillis.
     */
    private static final long POTWIERDZENIE_MS = 4000;

    // stan z serwera
    private JsonObject stan = new JsonObject();
    /**
     * Cell objects keyed by klucz(i, j). The map is emptied and refilled on every ustaw, so a cell
     * missing from the new state is drawn as empty.
     */
    private final Map<Long, JsonObject> pola = new HashMap<>();
    /**
     * Rebuilt on every frame. mouseClicked only sees the buttons drawn in the last frame, with the
     * positions they had then.
     */
    private final List<Przycisk> przyciski = new ArrayList<>();
    private String swiat = "plac"; // "plac" albo "drogi"
    /**
     * Cell size in chunks. 16 is used until the first state arrives.
     */
    private int szer = 16, wys = 16;
    private double odX = -8, odZ = -8; // przesunięcie siatki w chunkach
    /** Wymiar świata dla podkładu terenu. Puste = bez terenu. */
    private String wymiarSwiata = "";

    // wybrane pole
    private Integer wybranyI, wybranyJ;

    // widok
    private double srodekX, srodekZ; // chunk w środku mapy
    /**
     * Pixels per chunk. init replaces it once; after that only the wheel changes it, stepping
     * through SKALE.
     */
    private int skala = 4;
    /**
     * wysrodkowane makes the view centre once per world. skalaUstawiona keeps a later init, such
     * as after a resize, from resetting the zoom.
     */
    private boolean wysrodkowane, skalaUstawiona;
    /**
     * nacisk is set only by a press that lands on the map. przeciagnieto decides at release
     * whether that press was a pan or a cell click.
     */
    private boolean nacisk, przeciagnieto;
    private double naciskX, naciskY;

    // prawa karta
    private EditBox poleNicku;
    /** Podpowiedzi nicków dla pola nicku. */
    private ListaNickow listaNickow;
    /**
     * One name box shared by the templates tab and the road-variants tab, so text typed in one
     * carries over to the other.
     */
    private EditBox poleNazwy;
    /** Karta po prawej: 0 — pole, 1 — szablony placu / warianty dróg, 2 — biomy. */
    private int tryb;
    /** Zaznaczone kawałki planu pola (id kawałka) — używane w trybie biomów. */
    private final Set<String> zaznaczoneKawalki = new LinkedHashSet<>();
    /** Pole, dla którego zaznaczenie żyje; inne pole = zaznaczenie zaczyna się od zera. */
    private String poleZaznaczenia = "";
    /** Próbki biomów i kafelki planu pola w bieżącej klatce — po nich poznajemy klik. */
    private final List<Kafelek> kafelki = new ArrayList<>();

    /** Guzik oczekujący potwierdzenia (działanie kasujące). */
    private String potwierdzany = "";
    /**
     * Time in milliseconds when potwierdzany was armed. czeka compares it with the current time.
     */
    private long potwierdzanyOd;

    /** Licznik ticków do dociągnięcia stanu, gdy coś trwa ({@link #trwa}). */
    private int odswiezanie;

    /**
     * Only odbierz creates instances. The constructor passes the current connection address to
     * MapaKlienta before any terrain is requested.
     */
    private BudowyScreen() {
        super(Component.literal("Światy budowy"));
        MapaKlienta.ustawSerwer(ConnectionTarget.address());
    }

    /**
     * The handler hands parsing to the client thread with execute, because odbierz reads and
     * changes the current screen and its widgets.
     */
    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(BudowyOknoPayload.TYPE,
                (payload, context) -> context.client().execute(() -> odbierz(payload.json())));
    }

    /** Otwiera okno (jeśli jeszcze nie ma) i wkłada mu świeży stan. */
    public static void odbierz(String json) {
        // Reusing an open window keeps its zoom, pan, tab and biome selection when only fresh
        // state comes in.
        Minecraft mc = Minecraft.getInstance();
        BudowyScreen okno = mc.gui.screen() instanceof BudowyScreen otwarte ? otwarte : new BudowyScreen();
        okno.ustaw(JsonParser.parseString(json).getAsJsonObject());
        // setScreen runs only when the window is not already shown, so an update does not run init
        // again or recreate the text fields.
        if (mc.gui.screen() != okno) {
            mc.gui.setScreen(okno);
        }
    }

    private void ustaw(JsonObject nowy) {
        // "swiat", "szer", "wys" and "pola" are read without has checks. State without them throws
        // here, before any field has changed.
        String nowySwiat = nowy.get("swiat").getAsString();
        if (!nowySwiat.equals(swiat)) {
            // Inny świat = inna siatka; wybór i środek widoku z innego układu nie mają sensu.
            wysrodkowane = false;
            wybranyI = null;
            wybranyJ = null;
        }
        stan = nowy;
        swiat = nowySwiat;
        szer = nowy.get("szer").getAsInt();
        wys = nowy.get("wys").getAsInt();
        // Serwer może podać, od którego chunka liczy pierwszą kratkę.
        odX = nowy.has("odX") ? nowy.get("odX").getAsDouble() : -szer / 2.0;
        odZ = nowy.has("odZ") ? nowy.get("odZ").getAsDouble() : -wys / 2.0;
        String nowyWymiar = nowy.has("wymiar") ? nowy.get("wymiar").getAsString() : "";
        // The old dimension's terrain is released only when there was one and the name changed.
        // The first state or an unchanged name keeps it.
        if (!nowyWymiar.equals(wymiarSwiata) && !wymiarSwiata.isEmpty()) {
            MapaKlienta.zamknij(wymiarSwiata); // inny wymiar — teren starego zwalniam
        }
        wymiarSwiata = nowyWymiar;
        pola.clear();
        for (JsonElement e : nowy.getAsJsonArray("pola")) {
            JsonObject p = e.getAsJsonObject();
            pola.put(klucz(p.get("i").getAsInt(), p.get("j").getAsInt()), p);
        }
        // A selection sent by the server overrides the one clicked locally.
        if (nowy.has("wybrane")) {
            wybranyI = nowy.getAsJsonObject("wybrane").get("i").getAsInt();
            wybranyJ = nowy.getAsJsonObject("wybrane").get("j").getAsInt();
        }
        // Example: selected cell i 2, szer 16, odX -8 gives srodekX = 32 - 8 + 8 = 32, the middle
        // of chunks 24 to 39. With no selection the view centres on cell 0, 0.
        if (!wysrodkowane) {
            wysrodkowane = true;
            int ci = wybranyI != null ? wybranyI : 0, cj = wybranyJ != null ? wybranyJ : 0;
            srodekX = ci * szer + odX + szer / 2.0;
            srodekZ = cj * wys + odZ + wys / 2.0;
        }
        // Needs both a message and udane true. poleNicku is still null when the first state
        // arrives before init.
        if (nowy.has("komunikat") && nowy.get("udane").getAsBoolean() && poleNicku != null) {
            poleNicku.setValue(""); // dodano — pole czyste na następnego
        }
    }

    /**
     * Puts i in the high 32 bits and j in the low 32. The mask stops a negative j from
     * sign-extending over i: i 1, j -1 gives 0x00000001FFFFFFFF.
     */
    private static long klucz(int i, int j) {
        return (long) i << 32 | (j & 0xFFFFFFFFL);
    }

    @Override
    protected void init() {
        // Pole nicku (z podpowiedziami) i pole nazwy szablonu / wariantu; położenie ustala karta.
        poleNicku = new EditBox(font, 0, 0, 140, 14, Component.literal("nick"));
        poleNicku.setMaxLength(16);
        poleNicku.setHint(Component.literal("nick gracza"));
        addRenderableWidget(poleNicku);
        listaNickow = new ListaNickow(poleNicku, false);
        poleNazwy = new EditBox(font, 0, 0, KARTA, 14, Component.literal("nazwa"));
        poleNazwy.setMaxLength(32);
        poleNazwy.setHint(Component.literal("nazwa"));
        addRenderableWidget(poleNazwy);
        if (!skalaUstawiona) {
            skalaUstawiona = true;
            // Skala startowa z szerokości mapy, w granicach 1..6.
            skala = Math.clamp((width - KARTA - LINE * 2) / (5 * szer), 1, 6);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false; // okno nie pauzuje gry
    }

    @Override
    public void removed() {
        // Teren ma sens tylko przy oknie — wychodząc zwalniam go z pamięci.
        if (!wymiarSwiata.isEmpty()) {
            MapaKlienta.zamknij(wymiarSwiata);
        }
        super.removed();
    }

    @Override
    public void tick() {
        super.tick();
        // Gdy na karcie coś trwa, co 20 ticków dociągam świeży stan z serwera.
        if (trwa() && ++odswiezanie >= 20) {
            odswiezanie = 0;
            // The reply comes back through odbierz. The counter only advances while trwa is true,
            // so the first refresh after work starts comes 20 ticks later.
            wyslij("b_okno", wybrane(), 0);
        }
    }

    /** Czy na karcie bieżącego świata trwa jakaś operacja. */
    private boolean trwa() {
        // The "plac" world reads the szablony object and every other world reads warianty. A
        // missing object counts as not in progress.
        JsonObject karta = "plac".equals(swiat) ? obiekt(stan, "szablony") : obiekt(stan, "warianty");
        return karta.has("trwa") && karta.get("trwa").getAsBoolean();
    }

    private static JsonObject obiekt(JsonObject o, String klucz) {
        // Returns a new empty object when the key is missing or not an object, so callers can call
        // has on it without a null check.
        return o.has(klucz) && o.get(klucz).isJsonObject() ? o.getAsJsonObject(klucz) : new JsonObject();
    }

    // --- wysyłka ---

    private void wyslij(String akcja, String argument, long liczba) {
        // All actions go through here. The third value is the tab-independent number carried by
        // the button, 0 for most actions.
        ClientPlayNetworking.send(new DzialkiAkcjaPayload(akcja, argument, liczba));
    }

    private String wybrane() {
        // Example: "plac|2|-1". With no selection both numbers become the text null, because the
        // Integer fields are concatenated as they are.
        return swiat + "|" + wybranyI + "|" + wybranyJ;
    }

    // --- widok mapy ---

    private int mapaX0() {
        // The map's rectangle runs from MARGINES to the panel's left edge horizontally, and from
        // 30 px below the top (under the header row) to MARGINES above the bottom.
        return MARGINES;
    }

    private int mapaY0() {
        return 30;
    }

    private int mapaX1() {
        return width - KARTA - MARGINES * 2;
    }

    private int mapaY1() {
        return height - MARGINES;
    }

    private double ekranX(double chunkX) {
        // srodekX lands at the map's horizontal centre, and each chunk is skala pixels wide.
        // Example: skala 4 puts chunk srodekX + 10 forty pixels right of centre.
        return (mapaX0() + mapaX1()) / 2.0 + (chunkX - srodekX) * skala;
    }

    private double ekranZ(double chunkZ) {
        return (mapaY0() + mapaY1()) / 2.0 + (chunkZ - srodekZ) * skala;
    }

    /** Komórka siatki pod kursorem albo null poza mapą (floor, bo współrzędne bywają ujemne). */
    private int[] polePod(double mx, double my) {
        // The mouse handlers use a null here to decide whether a press or a scroll belongs to the
        // map.
        if (mx < mapaX0() || mx >= mapaX1() || my < mapaY0() || my >= mapaY1()) {
            return null;
        }
        // Inverts ekranX and ekranZ to get fractional chunk coordinates under the cursor.
        double cx = srodekX + (mx - (mapaX0() + mapaX1()) / 2.0) / skala;
        double cz = srodekZ + (my - (mapaY0() + mapaY1()) / 2.0) / skala;
        // Example: cx -9, odX -8, szer 16 gives floor(-1/16) = -1. A plain int cast would give 0
        // and pick the wrong cell.
        return new int[]{(int) Math.floor((cx - odX) / szer), (int) Math.floor((cz - odZ) / wys)};
    }

    /** Podkład terenu z regionów {@link MapaKlienta} (32 chunki na region, tekstura 512 px). */
    private void rysujTeren(GuiGraphicsExtractor graphics) {
        if (wymiarSwiata.isEmpty()) {
            return; // bez wymiaru nie ma terenu
        }
        // MapaKlienta regions are 32 chunks on a side.
        int bok = 32;
        // cx0..cx1 and cz0..cz1 are the fractional chunk ranges that the map rectangle currently
        // shows.
        double cx0 = srodekX - (mapaX1() - mapaX0()) / 2.0 / skala, cx1 = srodekX + (mapaX1() - mapaX0()) / 2.0 / skala;
        double cz0 = srodekZ - (mapaY1() - mapaY0()) / 2.0 / skala, cz1 = srodekZ + (mapaY1() - mapaY0()) / 2.0 / skala;
        // floorDiv keeps negative chunks in the right region: chunk -1 belongs to region -1, not
        // region 0.
        int rx0 = Math.floorDiv((int) Math.floor(cx0), bok), rx1 = Math.floorDiv((int) Math.floor(cx1), bok);
        int rz0 = Math.floorDiv((int) Math.floor(cz0), bok), rz1 = Math.floorDiv((int) Math.floor(cz1), bok);
        List<MapaKlienta.Region> widoczne = new ArrayList<>();
        for (int rz = rz0; rz <= rz1; rz++) {
            for (int rx = rx0; rx <= rx1; rx++) {
                // Każdy widoczny region trafia na listę, także pusty — po brakujące dane.
                MapaKlienta.Region region = MapaKlienta.region(wymiarSwiata, 0, rx, rz);
                widoczne.add(region);
                if (!region.cokolwiek()) {
                    continue;
                }
                MapaKlienta.przygotuj(region);
                // Only the top-left corner and the width are computed. The region is drawn as a
                // square, since regions are square, by scaling the whole 512x512 texture to x1 - x
                // pixels (128 px at skala 4).
                int x = (int) Math.round(ekranX(rx * bok));
                int y = (int) Math.round(ekranZ(rz * bok));
                int x1 = (int) Math.round(ekranX((rx + 1) * bok));
                graphics.blit(RenderPipelines.GUI_TEXTURED, region.id(),
                        x, y, 0, 0, x1 - x, x1 - x, 512, 512, 512, 512);
            }
        }
        // Prośba o brakujące dane terenu w widocznym zakresie (w blokach).
        MapaKlienta.poprosOBraki(wymiarSwiata, 0, widoczne,
                new int[]{(int) Math.floor(cx0) * 16, (int) Math.floor(cz0) * 16,
                        (int) Math.ceil(cx1) * 16, (int) Math.ceil(cz1) * 16});
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Both lists are emptied before drawing, because the map, header and panel append to them
        // while they draw.
        przyciski.clear();
        kafelki.clear();
        graphics.fill(0, 0, width, height, TLO);

        rysujMape(graphics, mouseX, mouseY);
        rysujNaglowek(graphics);
        rysujKarte(graphics, mouseX, mouseY);

        // Guziki przed widgetami, żeby pola tekstowe leżały na wierzchu.
        for (Przycisk p : przyciski) {
            rysujPrzycisk(graphics, p, mouseX, mouseY);
        }
        // super draws the registered EditBoxes after the hand-drawn buttons. The nick suggestion
        // list is drawn after that so it covers both.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        listaNickow.rysuj(graphics, font, mouseX, mouseY);

        // Dymek kafelka pod kursorem.
        Kafelek pod = kafelekPod(mouseX, mouseY);
        if (pod != null) {
            List<Component> dymek = new ArrayList<>();
            if (pod.probka()) {
                dymek.add(Component.literal(nazwaBiomu(pod.biom())).withColor(0xFFD37A));
                dymek.add(Component
                        .literal(zaznaczoneKawalki.isEmpty() ? "Najpierw zaznacz kawałki na planie"
                                : "Kliknij — dla zaznaczonych (" + zaznaczoneKawalki.size() + ")")
                        .withColor(0xAAAAAA));
            } else {
                dymek.add(Component.literal(pod.nazwa()).withColor(0xFFD37A));
                dymek.add(Component
                        .literal("Biom: " + nazwaBiomu(pod.biom())).withColor(0xAAAAAA));
            }
            graphics.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
        }
    }

    private Kafelek kafelekPod(double mx, double my) {
        // Returns the first match in insertion order. Plan pieces are added before samples, but
        // the two areas do not overlap.
        for (Kafelek k : kafelki) {
            if (mx >= k.x0() && mx < k.x1() && my >= k.y0() && my < k.y1()) {
                return k;
            }
        }
        return null;
    }

    private void rysujNaglowek(GuiGraphicsExtractor graphics) {
        int x = MARGINES, y = MARGINES + 2;
        String tytul = stan.has("tytul") ? stan.get("tytul").getAsString() : "Światy budowy";
        graphics.text(font, tytul, x, y + 1, MARKA);
        x += font.width(tytul) + 10;
        // Przełącznik świata: bieżący w stylu włączonym.
        x = przycisk(x, y, "Place", "b_okno", "plac", 0, "plac".equals(swiat) ? 1 : 0) + 4;
        x = przycisk(x, y, "Drogi", "b_okno", "drogi", 0, "drogi".equals(swiat) ? 1 : 0) + 10;
        // Actions starting with "~" are handled in klik on the client and are never sent as they
        // are.
        przycisk(x, y, "← Działki (/plotadmin)", "~da", "", 0, 0);
        String rada = "Kliknij pole · ciągnij mapę · kółko przybliża";
        // The hint is right-aligned to the map's right edge, not to the screen.
        graphics.text(font, rada, mapaX1() - font.width(rada), y + 1, SZARY);
    }

    private void rysujMape(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int x0 = mapaX0(), y0 = mapaY0(), x1 = mapaX1(), y1 = mapaY1();
        graphics.enableScissor(x0, y0, x1, y1); // mapa nie wylewa się za swoje okienko
        graphics.fill(x0, y0, x1, y1, POLE_WOLNE);
        rysujTeren(graphics);

        int[] pod = polePod(mouseX, mouseY);
        // The cell named by "tu" in the state, if any, gets a dot marker in its corner.
        int[] tu = stan.has("tu") ? new int[]{
                stan.getAsJsonObject("tu").get("i").getAsInt(),
                stan.getAsJsonObject("tu").get("j").getAsInt()} : null;

        // rysuję tylko to, co widać
        int iOd = (int) Math.floor((srodekX - (x1 - x0) / 2.0 / skala - odX) / szer) - 1;
        // Each bound is widened by one cell so that cells partly visible at the edges are drawn
        // too. The scissor clips anything beyond the map.
        int iDo = (int) Math.floor((srodekX + (x1 - x0) / 2.0 / skala - odX) / szer) + 1;
        int jOd = (int) Math.floor((srodekZ - (y1 - y0) / 2.0 / skala - odZ) / wys) - 1;
        int jDo = (int) Math.floor((srodekZ + (y1 - y0) / 2.0 / skala - odZ) / wys) + 1;

        for (int j = jOd; j <= jDo; j++) {
            for (int i = iOd; i <= iDo; i++) {
                // The 1 px inset on each side leaves a 2 px gap between neighbouring cells.
                int px0 = (int) Math.round(ekranX(i * szer + odX)) + 1;
                int pz0 = (int) Math.round(ekranZ(j * wys + odZ)) + 1;
                int px1 = (int) Math.round(ekranX((i + 1) * szer + odX)) - 1;
                int pz1 = (int) Math.round(ekranZ((j + 1) * wys + odZ)) - 1;

                JsonObject pole = pola.get(klucz(i, j));
                List<String> nicki = nicki(pole);

                // Occupied cells take the colour of their first member's nick with alpha 0x60, so
                // the same player always tints their cells the same way.
                int tlo = nicki.isEmpty() ? POLE_WOLNE_NA_TERENIE : (kolor(nicki.getFirst()) & 0xFFFFFF) | 0x60000000;
                graphics.fill(px0, pz0, px1, pz1, tlo);
                if (pod != null && pod[0] == i && pod[1] == j) {
                    graphics.fill(px0, pz0, px1, pz1, 0x30FFFFFF);
                }
                boolean wybrane = wybranyI != null && wybranyI == i && wybranyJ == j;
                ramka(graphics, px0, pz0, px1, pz1, wybrane ? ZLOTY : POLE_RAMKA);
                if (wybrane) {
                    ramka(graphics, px0 + 1, pz0 + 1, px1 - 1, pz1 - 1, ZLOTY);
                }

                // opis — tylko gdy pole jest dość duże, by go unieść
                if (px1 - px0 >= 26 && pz1 - pz0 >= 12) {
                    graphics.text(font, i + ", " + j, px0 + 3, pz0 + 3, nicki.isEmpty() ? SZARY : TEKST);
                }
                // The dot needs at least 10 px of cell width to fit.
                if (tu != null && tu[0] == i && tu[1] == j && px1 - px0 >= 10) {
                    graphics.text(font, "●", px1 - 9, pz0 + 3, MARKA);
                }
                // nicki na polu — tyle, ile się zmieści; reszta jako „+N"
                int y = pz0 + 15;
                // Example: three nicks with room for one line after the first. n 0 prints the
                // first nick; at n 1, y + 18 > pz1, so "+2" is printed and the loop stops.
                for (int n = 0; n < nicki.size() && y + 9 <= pz1 && px1 - px0 >= 30; n++) {
                    boolean reszta = n == 1 && nicki.size() > 2 && y + 18 > pz1;
                    String napis = reszta ? "+" + (nicki.size() - 1) : nicki.get(n);
                    graphics.text(font, przytnij(napis, px1 - px0 - 6), px0 + 3, y, TEKST);
                    y += 10;
                    if (reszta) {
                        break;
                    }
                }
            }
        }
        graphics.disableScissor();
        ramka(graphics, x0 - 1, y0 - 1, x1 + 1, y1 + 1, PANEL_RAMKA);
    }

    private void rysujKarte(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // lewo is the panel's content edge. The dark background and its 1 px border start LINE / 3
        // = 4 px further left.
        int lewo = width - KARTA - MARGINES;
        graphics.fill(lewo - LINE / 3, 0, width, height, PANEL_TLO);
        graphics.fill(lewo - LINE / 3, 0, lewo - LINE / 3 + 1, height, PANEL_RAMKA);

        int x = lewo, y = MARGINES + 2;
        // Przełącznik kart.
        int zx = x;
        // Tab buttons pass their tab index as liczba, which "~tryb" copies into tryb.
        zx = przycisk(zx, y, "Pole", "~tryb", "", 0, tryb == 0 ? 1 : 0) + 4;
        zx = przycisk(zx, y, "plac".equals(swiat) ? "Szablony placu" : "Warianty dróg", "~tryb", "", 1,
                tryb == 1 ? 1 : 0) + 4;
        przycisk(zx, y, "Biomy", "~tryb", "", 2, tryb == 2 ? 1 : 0);
        y += LINE + 10;

        // Each branch sets both EditBoxes' visibility, because super draws them whatever tab is
        // open and would otherwise show stale fields.
        if (tryb == 2) {
            poleNicku.visible = false;
            poleNazwy.visible = false;
            kartaBiomow(graphics, x, y, mouseX, mouseY);
            return;
        }
        if (tryb == 1) {
            poleNicku.visible = false;
            poleNazwy.visible = true;
            if ("plac".equals(swiat)) {
                kartaSzablonow(graphics, x, y);
            } else {
                kartaWariantow(graphics, x, y);
            }
            return;
        }
        poleNazwy.visible = false;
        String komenda = stan.has("komenda") ? stan.get("komenda").getAsString() : "";

        if (wybranyI == null) {
            graphics.text(font, "Wybierz pole na mapie.", x, y + 1, SZARY);
            y += LINE + 4;
            for (String linia : zawin("Każde pole to osobna działka budowy: dodani gracze "
                    + "buduj\u0105 na nim w kreatywnym, z osobnym ekwipunkiem; wchodz\u0105 komend\u0105 "
                    + komenda + ". Inni budowniczowie robi\u0105 na cudzym polu tylko to, na co "
                    + "pozwalaj\u0105 prze\u0142\u0105czniki pola.", KARTA)) {
                graphics.text(font, linia, x, y, SZARY);
                y += 10;
            }
            poleNicku.visible = false;
            return;
        }

        graphics.text(font, "Pole " + wybranyI + ", " + wybranyJ, x, y + 1, ZLOTY);
        y += LINE + 4;
        JsonObject pole = pola.get(klucz(wybranyI, wybranyJ));
        // A selected cell with no entry in pola shows no members and no enabled flags.
        JsonArray czlonkowie = pole == null ? new JsonArray() : pole.getAsJsonArray("czlonkowie");
        graphics.text(font, czlonkowie.isEmpty() ? "Nikt tu nie buduje." : "BUDUJĄ (" + czlonkowie.size() + ")",
                x, y + 1, SZARY);
        y += LINE + 2;

        for (JsonElement e : czlonkowie) {
            JsonObject c = e.getAsJsonObject();
            graphics.text(font, przytnij(c.get("nick").getAsString(), KARTA - 30), x, y + 1, TEKST);
            // The remove button's argument adds the member's uuid to the selection, e.g.
            // "plac|2|3|<uuid>".
            przycisk(x + KARTA - 18, y, "✕", "b_usun", wybrane() + "|" + c.get("uuid").getAsString(), 0, 0);
            y += LINE + 3;
        }

        // dodawanie gracza po nicku
        y += 2;
        poleNicku.visible = true;
        // The nick box is moved every frame, because the member list above it can change length.
        poleNicku.setX(x);
        poleNicku.setY(y - 2);
        // "~dodaj" reads the nick box at click time, so the button has nothing to carry in its
        // argument.
        przycisk(x + KARTA - 62, y, "Dodaj", "~dodaj", "", 0, 2);
        y += LINE + 10;

        // uprawnienia innych budowniczych na tym polu — przełączniki flag
        graphics.text(font, "INNI BUDOWNICZOWIE MOGĄ", x, y + 1, SZARY);
        y += LINE + 2;
        JsonArray goscie = pole == null ? new JsonArray() : pole.getAsJsonArray("goscie");
        List<String> wlaczone = new ArrayList<>();
        goscie.forEach(g -> wlaczone.add(g.getAsString()));
        int ex = x;
        // Flag buttons flow left to right and wrap to a new row when the next one would go past
        // the panel's width.
        for (JsonElement e : stan.getAsJsonArray("flagi")) {
            String id = e.getAsString();
            Flaga flaga = Flaga.poId(id);
            String nazwa = flaga == null ? id : flaga.nazwa();
            int szerokosc = font.width(nazwa) + 12;
            if (ex + szerokosc > x + KARTA) {
                ex = x;
                y += LINE + 4;
            }
            boolean jest = wlaczone.contains(id);
            // Sends liczba 1 for a flag not yet in "goscie" and 0 for one that is, the opposite of
            // its current state. Enabled flags use style 1.
            ex = przycisk(ex, y, nazwa, "b_flaga", wybrane() + "|" + id, jest ? 0 : 1, jest ? 1 : 0) + 4;
        }
        y += LINE + 12;

        przycisk(x, y, "Przenieś mnie", "~tp", "", 0, 0);
        y += LINE + 10;
        if (stan.has("komunikat")) {
            // Green for a message with udane true, red otherwise.
            int kolor = stan.get("udane").getAsBoolean() ? ZIELONY : CZERWONY;
            for (String linia : zawin(stan.get("komunikat").getAsString(), KARTA)) {
                graphics.text(font, linia, x, y, kolor);
                y += 10;
            }
            y += 6;
        }
        for (String linia : zawin("Gracz wchodzi komendą " + komenda + " (z kilkoma polami "
                + komenda + " 2…). Bez pola do świata nie wejdzie; w świecie budowy ma kreatywny "
                + "i osobny ekwipunek, a sklep, schowki i sprzedaż nie działają.", KARTA)) {
            graphics.text(font, linia, x, y, SZARY);
            y += 10;
        }
    }

    /** Karta szablonów placu: zapis nowego, lista zapisanych i kopii. */
    private void kartaSzablonow(GuiGraphicsExtractor graphics, int x, int y) {
        JsonObject sz = obiekt(stan, "szablony");
        boolean trwa = sz.has("trwa") && sz.get("trwa").getAsBoolean();
        String aktywny = sz.has("aktywny") ? sz.get("aktywny").getAsString() : "";

        y = akapit(graphics, x, y, sz.has("stan") ? sz.get("stan").getAsString() : "",
                trwa ? ZLOTY : SZARY);
        if (trwa) {
            // The eight-argument form is used here to keep Zatrzymaj active during an operation,
            // when other buttons are disabled.
            przycisk(x, y, "Zatrzymaj", "b_plac_stop", "plac|||", 0, 3, true, false);
            y += LINE + 8;
        }
        y = komunikat(graphics, x, y);

        graphics.text(font, "NOWY SZABLON", x, y + 1, SZARY);
        y += LINE + 2;
        poleNazwy.setX(x);
        poleNazwy.setY(y - 2);
        y += LINE + 6;

        // Read every frame, so a button's active state follows typing without any change listener.
        String nazwa = poleNazwy.getValue().trim();
        String pole = wybranyI == null ? "" : wybranyI + ", " + wybranyJ;
        int bx = x;
        // bez wybranego pola albo nazwy, albo w trakcie operacji, guzik jest nieaktywny
        bx = przycisk(bx, y, wybranyI == null ? "Zapisz pole (wybierz)" : "Zapisz pole " + pole, "b_plac_zapisz",
                "plac|" + wybranyI + "|" + wybranyJ + "|" + nazwa, 0, 2, wybranyI != null && !nazwa.isEmpty() && !trwa, false) + 4;
        // The cell parts are left empty, so the argument becomes "plac|||" plus the name.
        przycisk(bx, y, "Zapisz obecny plac", "b_plac_obecny", "plac|||" + nazwa, 0, 0, !nazwa.isEmpty() && !trwa, false);
        y += LINE + 10;

        JsonArray nazwy = sz.has("nazwy") ? sz.getAsJsonArray("nazwy") : new JsonArray();
        graphics.text(font, "ZAPISANE (" + nazwy.size() + ")", x, y + 1, SZARY);
        y += LINE + 2;
        for (JsonElement e : nazwy) {
            // Stops listing when the next entry (two rows plus a gap) would run past the bottom
            // margin.
            if (y + LINE * 2 + 8 > height - MARGINES) {
                graphics.text(font, "… i więcej", x, y + 1, SZARY);
                y += LINE;
                break;
            }
            y = szablon(graphics, x, y, e.getAsString(), aktywny, trwa);
        }
        JsonArray kopie = sz.has("kopie") ? sz.getAsJsonArray("kopie") : new JsonArray();
        // The copies section appears only when at least three rows of space are left.
        if (!kopie.isEmpty() && y + LINE * 3 < height - MARGINES) {
            y += 4;
            // The header shows "kopii" when the server sends a total, or the length of the list it
            // sent otherwise.
            graphics.text(font, "KOPIE (" + (sz.has("kopii") ? sz.get("kopii").getAsInt() : kopie.size())
                    + ", najnowsze)", x, y + 1, SZARY);
            y += LINE + 2;
            for (JsonElement e : kopie) {
                if (y + LINE * 2 + 8 > height - MARGINES) {
                    return;
                }
                y = szablon(graphics, x, y, e.getAsString(), aktywny, trwa);
            }
        }
    }

    private int szablon(GuiGraphicsExtractor graphics, int x, int y, String nazwa, String aktywny, boolean trwa) {
        // The template named by "aktywny" is shown in gold with a suffix.
        boolean naPlacu = nazwa.equals(aktywny);
        graphics.text(font, przytnij(nazwa + (naPlacu ? " · leży na placu" : ""), KARTA), x, y + 1,
                naPlacu ? ZLOTY : TEKST);
        y += LINE + 1;
        int bx;
        // Wszystkie trzy działania nadpisują albo kasują — wymagają potwierdzenia.
        bx = przycisk(x, y, wybranyI == null ? "Na pole" : "Na pole " + wybranyI + ", " + wybranyJ,
                "b_plac_wczytaj", "plac|" + wybranyI + "|" + wybranyJ + "|" + nazwa, 0, 0, wybranyI != null && !trwa, true) + 4;
        // Style 3 draws these two in red. Like "Na pole", they arm on the first click and run on
        // the second.
        bx = przycisk(bx, y, "Na plac", "b_plac_poloz", "plac|||" + nazwa, 0, 3, !trwa, true) + 4;
        przycisk(bx, y, "Usuń", "b_plac_usun", "plac|||" + nazwa, 0, 3, !trwa, true);
        return y + LINE + 6;
    }

    /** Karta wariantów dróg: zapis nowego, wybór używanych, odświeżanie i czyszczenie dróg. */
    private void kartaWariantow(GuiGraphicsExtractor graphics, int x, int y) {
        JsonObject dr = obiekt(stan, "warianty");
        boolean trwa = dr.has("trwa") && dr.get("trwa").getAsBoolean();
        y = akapit(graphics, x, y, dr.has("stan") ? dr.get("stan").getAsString() : "", trwa ? ZLOTY : SZARY);
        if (trwa) {
            przycisk(x, y, "Zatrzymaj", "b_droga_stop", "drogi|||", 0, 3, true, false);
            y += LINE + 8;
        }
        y = komunikat(graphics, x, y);

        graphics.text(font, "NOWY WARIANT", x, y + 1, SZARY);
        y += LINE + 2;
        poleNazwy.setX(x);
        poleNazwy.setY(y - 2);
        y += LINE + 6;
        String nazwa = poleNazwy.getValue().trim();
        // Unlike a template, a variant can be saved with a blank name. Only a selected cell is
        // required.
        przycisk(x, y, wybranyI == null ? "Zapisz komórkę (wybierz)" : "Zapisz komórkę " + wybranyI + ", " + wybranyJ, "b_droga_zapisz",
                "drogi|" + wybranyI + "|" + wybranyJ + "|" + nazwa, 0, 2, wybranyI != null, false);
        y += LINE + 10;

        JsonArray lista = dr.has("lista") ? dr.getAsJsonArray("lista") : new JsonArray();
        List<String> wUzyciu = new ArrayList<>();
        // The in-use names are collected first, so that each row can build the pool that clicking
        // it would produce.
        for (JsonElement e : lista) {
            if (e.getAsJsonObject().get("uzywany").getAsBoolean()) {
                wUzyciu.add(e.getAsJsonObject().get("nazwa").getAsString());
            }
        }
        graphics.text(font, "ZAPISANE (" + lista.size() + ") — klik włącza na drogach", x, y + 1, SZARY);
        y += LINE + 2;
        for (JsonElement e : lista) {
            if (y + LINE + 40 > height - MARGINES) {
                graphics.text(font, "… i więcej", x, y + 1, SZARY);
                y += LINE;
                break;
            }
            String w = e.getAsJsonObject().get("nazwa").getAsString();
            boolean jest = wUzyciu.contains(w);
            // klik wysyła nową pulę: bieżąca z przełączonym tym wariantem
            List<String> nowe = new ArrayList<>(wUzyciu);
            if (jest) {
                nowe.remove(w);
            } else {
                nowe.add(w);
            }
            // Example: with a and b in use, clicking b sends "drogi|||a". Clicking the only
            // variant in use sends "drogi|||nic".
            String pula = nowe.isEmpty() ? "nic" : String.join(" ", nowe);
            przycisk(x, y, przytnij((jest ? "✔ " : "  ") + w, KARTA - 40),
                    "b_droga_uzyj", "drogi|||" + pula, 0, jest ? 1 : 0, true, false);
            przycisk(x + KARTA - 18, y, "✕", "b_droga_usun", "drogi|||" + w, 0, 3, true, true);
            y += LINE + 4;
        }
        if (!lista.isEmpty()) {
            // "wszystkie" and "nic" are sent in place of a list of names.
            int bx = przycisk(x, y, "Wszystkie", "b_droga_uzyj", "drogi|||wszystkie", 0, 0, true, false) + 4;
            przycisk(bx, y, "Żaden (gładkie)", "b_droga_uzyj", "drogi|||nic", 0, 0, true, false);
            y += LINE + 10;
        }
        przycisk(x, y, "Odśwież drogi całego świata", "b_droga_cala", "drogi|||", 0, 3, !trwa, true);
        y += LINE + 4;
        przycisk(x, y, "Zdejmij ozdoby z dróg", "b_droga_wyczysc", "drogi|||", 0, 3, !trwa, true);
        y += LINE + 8;
        akapit(graphics, x, y, "Drogi świata działek przerabiają się same, gdy chunk się wczyta; "
                + "„Odśwież” robi to od razu, w tle. Jedną drogę wokół działki odświeża karta "
                + "działki w /plotadmin.", SZARY);
    }

    /** Karta biomów: zaznaczanie kawałków planu pola i nadawanie im biomu kliknięciem próbki. */
    private void kartaBiomow(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        boolean plac = "plac".equals(swiat);
        if (wybranyI == null) {
            akapit(graphics, x, y, "Wybierz pole na mapie — tu nadasz biom "
                    + (plac ? "chunkom placu" : "pasom, skrzyżowaniom i łącznikom") + ". Na "
                    + (plac ? "plac" : "drogi") + " biom jedzie razem z "
                    + (plac ? "szablonem" : "wariantem") + ".", SZARY);
            return;
        }
        // The key holds both the world and the cell, so the same i, j in the other world counts as
        // a different cell.
        String klucz = swiat + "|" + wybranyI + "," + wybranyJ;
        // The chunk selection belongs to one world's cell. Choosing another cell starts it empty.
        if (!klucz.equals(poleZaznaczenia)) {
            zaznaczoneKawalki.clear();
            poleZaznaczenia = klucz;
        }
        graphics.text(font, "Pole " + wybranyI + ", " + wybranyJ, x, y + 1, ZLOTY);
        y += LINE + 2;

        JsonObject plan = obiekt(stan, "biomy");
        // A plan for a different cell is ignored until the reply to b_okno for the current
        // selection arrives.
        if (!plan.has("i") || plan.get("i").getAsInt() != wybranyI
                || plan.get("j").getAsInt() != wybranyJ) {
            graphics.text(font, "Wczytuję plan pola…", x, y + 1, SZARY);
            return;
        }
        // Plan pola: kawałki w kolorach swoich biomów.
        int szerPlanu = plan.get("szer").getAsInt(), wysPlanu = plan.get("wys").getAsInt();
        // Example: a 16x16 plan gives min(210 / 16, 110 / 16) = min(13, 6) = 6 px per chunk, with
        // 4 px as the floor.
        int bok = Math.max(4, Math.min(KARTA / szerPlanu, 110 / wysPlanu));
        // Centres the plan across the panel: 16 chunks at 6 px is 96 px, so x0 = x + 57.
        int x0 = x + (KARTA - bok * szerPlanu) / 2, y0 = y;
        graphics.fill(x0 - 1, y0 - 1, x0 + bok * szerPlanu + 1, y0 + bok * wysPlanu + 1, PANEL_RAMKA);
        graphics.fill(x0, y0, x0 + bok * szerPlanu, y0 + bok * wysPlanu, POLE_WOLNE);
        // Przecięcie pasów "pas-n" i "pas-w" wypełnione neutralnym kolorem.
        JsonArray kawalki = plan.getAsJsonArray("kawalki");
        JsonObject pasN = null, pasW = null;
        // If several pieces share an id, the last one found wins.
        for (JsonElement e : kawalki) {
            String id = e.getAsJsonObject().get("id").getAsString();
            pasN = "pas-n".equals(id) ? e.getAsJsonObject() : pasN;
            pasW = "pas-w".equals(id) ? e.getAsJsonObject() : pasW;
        }
        if (pasN != null && pasW != null) {
            // The crossing takes its x range from pas-n and its z range from pas-w, and is filled
            // before the pieces are drawn.
            graphics.fill(x0 + pasN.get("x0").getAsInt() * bok, y0 + pasW.get("z0").getAsInt() * bok,
                    x0 + pasN.get("x1").getAsInt() * bok - 1, y0 + pasW.get("z1").getAsInt() * bok - 1, 0xFF2E3038);
        }
        String wspolny = null, pierwszaNazwa = "";
        for (JsonElement e : kawalki) {
            JsonObject k = e.getAsJsonObject();
            String id = k.get("id").getAsString(), biom = k.get("biom").getAsString();
            int kx0 = x0 + k.get("x0").getAsInt() * bok, ky0 = y0 + k.get("z0").getAsInt() * bok;
            int kx1 = x0 + k.get("x1").getAsInt() * bok, ky1 = y0 + k.get("z1").getAsInt() * bok;
            // The right and bottom edges are pulled in by 1 px so that adjacent pieces keep a
            // visible seam.
            graphics.fill(kx0, ky0, kx1 - 1, ky1 - 1, kolorKawalka(biom));
            boolean zaznaczony = zaznaczoneKawalki.contains(id);
            if (mouseX >= kx0 && mouseX < kx1 && mouseY >= ky0 && mouseY < ky1) {
                graphics.fill(kx0, ky0, kx1 - 1, ky1 - 1, 0x40FFFFFF);
            }
            if (zaznaczony) {
                ramka(graphics, kx0 - 1, ky0 - 1, kx1, ky1, ZLOTY);
                if (kx1 - kx0 > 6) {
                    ramka(graphics, kx0, ky0, kx1 - 1, ky1 - 1, ZLOTY);
                }
                // wspólny biom zaznaczonych; "*" gdy się różnią
                wspolny = wspolny == null ? biom : wspolny.equals(biom) ? wspolny : "*";
                if (pierwszaNazwa.isEmpty()) {
                    pierwszaNazwa = k.get("nazwa").getAsString();
                }
            }
            // Kafelek planu — klik przełącza zaznaczenie.
            kafelki.add(new Kafelek(kx0, ky0, kx1, ky1, id, k.get("nazwa").getAsString(), biom, false));
        }
        y = y0 + bok * wysPlanu + 6;
        // One selected piece shows its name, several show a count. Both add the name of the shared
        // biome, or "różne biomy" when they differ.
        String opis = zaznaczoneKawalki.isEmpty() ? "Kliknij kawałki na planie — kilka naraz."
                : (zaznaczoneKawalki.size() == 1 ? pierwszaNazwa : "Zaznaczone: " + zaznaczoneKawalki.size())
                + " · " + nazwaBiomu(wspolny);
        graphics.text(font, przytnij(opis, KARTA), x, y + 1, zaznaczoneKawalki.isEmpty() ? SZARY : TEKST);
        y += LINE + 2;

        List<String> biomy = new ArrayList<>();
        biomy.add(""); // pusty = biom świata
        for (Biomy.Biom b : Biomy.wszystkie()) {
            biomy.add(b.id());
        }
        int krok = LINE + 3, probka = LINE;
        // Example: (210 + 15 - 12) / 15 = 14 samples per row, 12 px squares on a 15 px step.
        int wRzedzie = Math.max(1, (KARTA + krok - probka) / krok);
        boolean aktywne = !zaznaczoneKawalki.isEmpty();
        for (int n = 0; n < biomy.size(); n++) {
            String id = biomy.get(n);
            int sx = x + (n % wRzedzie) * krok, sy = y + (n / wRzedzie) * krok;
            int kolor = Biomy.kolor(id);
            // With nothing selected the samples are dimmed to alpha 0x55. They are still added as
            // tiles, but klikKafelka ignores them.
            graphics.fill(sx, sy, sx + probka, sy + probka, aktywne ? kolor : (kolor & 0xFFFFFF) | 0x55000000);
            if (id.isEmpty()) {
                graphics.fill(sx + 3, sy + 5, sx + probka - 3, sy + 7, 0xFF9AA294); // pasek = biom świata
            }
            // Only the sample matching the selection's shared biome gets a frame. "*" matches
            // none.
            if (aktywne && id.equals(wspolny)) {
                ramka(graphics, sx - 2, sy - 2, sx + probka + 2, sy + probka + 2, ZLOTY);
            }
            kafelki.add(new Kafelek(sx, sy, sx + probka, sy + probka, id, nazwaBiomu(id), id, true));
        }
        // Rounds the row count up: 15 samples at 14 per row take two rows.
        y += ((biomy.size() + wRzedzie - 1) / wRzedzie) * krok + 4;
        int bx = przycisk(x, y, "Zaznacz wszystko", "~wszystkie", "", 0, 0) + 4;
        // Odznacz is disabled when nothing is selected. Zaznacz wszystko is always active.
        przycisk(bx, y, "Odznacz", "~odznacz", "", 0, 0, aktywne, false);
        y += LINE + 8;
        y = komunikat(graphics, x, y);
        // The footnote is drawn only when at least 30 px are left above the bottom margin.
        if (y + 30 < height - MARGINES) {
            akapit(graphics, x, y, plac
                    ? "Na plac biom trafia z szablonem: zapisz pole i połóż je na plac. Biom całego "
                            + "placu ustawisz też w /plotadmin, na karcie placu."
                    : "Na drogi biom trafia z wariantem: zapisz komórkę jeszcze raz — wariant w użyciu "
                            + "przerobi drogi sam.", SZARY);
        }
    }

    private static int kolorKawalka(String biom) {
        // "*" is the mixed marker built in kartaBiomow. "?" comes from the server for pieces it
        // has no biome for.
        return switch (biom) {
            case "*" -> 0xFF7A7A85; // różne biomy
            case "?" -> 0xFF2A2A30; // chunk jeszcze nie wczytany
            default -> Biomy.kolor(biom);
        };
    }

    private static String nazwaBiomu(String id) {
        if (id == null || id.isEmpty()) {
            return "biom świata";
        }
        if ("*".equals(id)) {
            return "różne biomy";
        }
        if ("?".equals(id)) {
            return "nie wiadomo (chunk niewczytany)";
        }
        String klucz = Biomy.kluczTlumaczenia(id);
        String nazwa = Component.translatable(klucz).getString();
        // Component.translatable returns the key itself when no translation exists, so a result
        // equal to the key falls back to Biomy.nazwa.
        return nazwa.equals(klucz) ? Biomy.nazwa(id) : nazwa;
    }

    /** Rysuje zawinięty akapit i zwraca y pod nim. */
    private int akapit(GuiGraphicsExtractor graphics, int x, int y, String tekst, int kolor) {
        for (String linia : zawin(tekst, KARTA)) {
            graphics.text(font, linia, x, y, kolor);
            y += 10;
        }
        // Returns the y below the last line plus a 6 px gap. Empty text draws nothing and only
        // adds the gap.
        return y + 6;
    }

    private int komunikat(GuiGraphicsExtractor graphics, int x, int y) {
        if (!stan.has("komunikat")) {
            // Returns y unchanged when there is no message. Otherwise it adds a further 2 px after
            // the paragraph's own gap.
            return y;
        }
        return akapit(graphics, x, y, stan.get("komunikat").getAsString(),
                stan.get("udane").getAsBoolean() ? ZIELONY : CZERWONY) + 2;
    }

    private static List<String> nicki(JsonObject pole) {
        // A null cell yields an empty list, which the map treats as a free cell.
        List<String> wynik = new ArrayList<>();
        if (pole != null) {
            for (JsonElement e : pole.getAsJsonArray("czlonkowie")) {
                wynik.add(e.getAsJsonObject().get("nick").getAsString());
            }
        }
        return wynik;
    }

    /** Stały kolor wyliczany z nicku (bez względu na wielkość liter). */
    private static int kolor(String nick) {
        // Lowercasing with Locale.ROOT gives the same colour for any letter case and any system
        // locale.
        int h = nick.toLowerCase(Locale.ROOT).hashCode();
        // Bits 8 to 23 of the hash, divided by 65535, give a hue from 0 to 1. Saturation and
        // brightness are fixed, so every nick gets a muted tone of its own.
        float barwa = ((h >>> 8) & 0xFFFF) / 65535f;
        int rgb = Color.HSBtoRGB(barwa, 0.45f, 0.42f);
        // Forces full alpha over the RGB from HSBtoRGB. The map then replaces that alpha with
        // 0x60.
        return 0xFF000000 | rgb & 0xFFFFFF;
    }

    // --- przyciski (rysowane ręcznie) ---

    /** @return x po narysowaniu */
    private int przycisk(int x, int y, String etykieta, String akcja, String argument, long liczba, int styl) {
        // Shortcut for an active button that does not need confirmation.
        return przycisk(x, y, etykieta, akcja, argument, liczba, styl, true, false);
    }

    /**
     * {@code aktywny} = false rysuje guzik wyłączony i nieklikalny.
     * {@code potwierdz} oznacza działanie nieodwracalne — pierwsze kliknięcie prosi o powtórzenie
     * w ciągu {@link #POTWIERDZENIE_MS}.
     *
     * @return x po narysowaniu
     */
    private int przycisk(int x, int y, String etykieta, String akcja, String argument, long liczba, int styl,
            boolean aktywny, boolean potwierdz) {
        // Guzik czekający na potwierdzenie pokazuje „Na pewno?".
        String napis = potwierdz && czeka(akcja, argument) ? "Na pewno?" : etykieta;
        // The width comes from the text actually drawn, so an armed button grows or shrinks to fit
        // "Na pewno?".
        int szerokosc = font.width(napis) + 12;
        // The button is only recorded here and drawn later in extractRenderState, after the whole
        // layout is done.
        przyciski.add(new Przycisk(x, y, szerokosc, napis, akcja, argument, liczba, styl, aktywny, potwierdz));
        return x + szerokosc;
    }

    private boolean czeka(String akcja, String argument) {
        // The key is akcja + "|" + argument, so only the exact same button counts. Example: armed
        // at t, a click at t + 3000 runs it, while one at t + 5000 arms it again.
        return potwierdzany.equals(akcja + "|" + argument)
                && System.currentTimeMillis() - potwierdzanyOd < POTWIERDZENIE_MS;
    }

    private void rysujPrzycisk(GuiGraphicsExtractor graphics, Przycisk p, int mouseX, int mouseY) {
        // Guzik rysowany jako pigułka.
        int x0 = p.x(), y0 = p.y() - 2, x1 = x0 + p.szer(), y1 = p.y() + 11;
        boolean pod = p.aktywny() && mouseX >= x0 && mouseX < x1 && mouseY >= y0 && mouseY < y1;
        int tlo = !p.aktywny() ? PRZYCISK
                : switch (p.styl()) {
                    case Przycisk.WLACZONY -> PRZYCISK_WLACZONY;
                    case Przycisk.ZLOTY -> PRZYCISK_ZLOTY;
                    case Przycisk.GROZNY -> PRZYCISK_GROZNY;
                    default -> PRZYCISK;
                };
        // Kontur jaśniejszy pod kursorem, poza tym w kolorze stylu.
        int kontur = pod ? 0xFFE0B25A
                : !p.aktywny() ? PANEL_RAMKA
                : switch (p.styl()) {
                    case Przycisk.WLACZONY -> ZIELONY;
                    case Przycisk.ZLOTY -> ZLOTY;
                    case Przycisk.GROZNY -> CZERWONY;
                    default -> PANEL_RAMKA;
                };
        Pigulki.okno(graphics, x0, y0, x1, y1, 5, tlo, kontur);
        // Text on an inactive button is grey whatever its style. The gold style uses dark text.
        int kolor = !p.aktywny() ? NIEAKTYWNY
                : switch (p.styl()) {
                    case Przycisk.WLACZONY -> ZIELONY;
                    case Przycisk.ZLOTY -> CIEMNY;
                    case Przycisk.GROZNY -> CZERWONY;
                    default -> TEKST;
                };
        // ciemny tekst na aktywnym złotym guziku bez cienia
        graphics.text(font, p.etykieta(), x0 + (p.szer() - font.width(p.etykieta())) / 2, p.y() + 1, kolor,
                p.styl() != Przycisk.ZLOTY || !p.aktywny());
    }

    /**
     * Draws a 1 px frame as four fills, inside the rectangle x0..x1, y0..y1.
     */
    private static void ramka(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int kolor) {
        graphics.fill(x0, y0, x1, y0 + 1, kolor);
        graphics.fill(x0, y1 - 1, x1, y1, kolor);
        graphics.fill(x0, y0, x0 + 1, y1, kolor);
        graphics.fill(x1 - 1, y0, x1, y1, kolor);
    }

    /**
     * Drops one character at a time until text plus ellipsis fits. If nothing fits the result is
     * the ellipsis alone.
     */
    private String przytnij(String tekst, int szerokosc) {
        if (font.width(tekst) <= szerokosc) {
            return tekst;
        }
        String s = tekst;
        while (!s.isEmpty() && font.width(s + "…") > szerokosc) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "…";
    }

    /**
     * Wraps greedily at spaces. A word wider than the limit gets its own line and is not split.
     */
    private List<String> zawin(String tekst, int szerokosc) {
        List<String> linie = new ArrayList<>();
        StringBuilder linia = new StringBuilder();
        for (String slowo : tekst.split(" ")) {
            String proba = linia.isEmpty() ? slowo : linia + " " + slowo;
            if (font.width(proba) > szerokosc && !linia.isEmpty()) {
                linie.add(linia.toString());
                linia = new StringBuilder(slowo);
            } else {
                linia = new StringBuilder(proba);
            }
        }
        if (!linia.isEmpty()) {
            linie.add(linia.toString());
        }
        return linie;
    }

    // --- wejście ---

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x(), my = event.y();
        // Suggestions get the first click, so a click on the list does not also select whatever
        // lies beneath it.
        if (event.button() == 1 && listaNickow != null && listaNickow.klik(mx, my)) {
            return true; // klik w podpowiedź nicku
        }
        // Every other button goes straight to the default Screen handling.
        if (event.button() != 1) {
            return super.mouseClicked(event, doubleClick);
        }
        // Najpierw guziki, potem kafelki, na końcu mapa.
        for (Przycisk p : przyciski) {
            if (mx >= p.x() && mx < p.x() + p.szer() && my >= p.y() - 2 && my < p.y() + 11) {
                // A click on an inactive button is still used up, so it does not fall through to
                // tiles or the map.
                if (p.aktywny()) {
                    klik(p);
                }
                return true;
            }
        }
        Kafelek kafelek = kafelekPod(mx, my);
        if (kafelek != null) {
            klikKafelka(kafelek);
            return true;
        }
        // A press on the map does not select yet. Selection or panning is decided in mouseDragged
        // and mouseReleased.
        if (polePod(mx, my) != null) {
            // Czy to kliknięcie, czy ciągnięcie, okazuje się dopiero przy puszczeniu.
            nacisk = true;
            przeciagnieto = false;
            naciskX = mx;
            naciskY = my;
            // Zdejmuję fokus z pól tekstowych.
            setFocused(null);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    /** Kafelek planu przełącza zaznaczenie; próbka nadaje swój biom zaznaczonym kawałkom. */
    private void klikKafelka(Kafelek k) {
        // For a plan piece, remove returning false means it was not selected, so it is added; this
        // toggles it. The old message is dropped because it referred to the earlier selection.
        if (!k.probka()) {
            if (!zaznaczoneKawalki.remove(k.id())) {
                zaznaczoneKawalki.add(k.id());
            }
            stan.remove("komunikat");
            return;
        }
        // Samples do nothing without selected pieces or a selected cell.
        if (zaznaczoneKawalki.isEmpty() || wybranyI == null) {
            return;
        }
        // -1 when the plan has no pieces, so the size check below can never pick "*".
        int wszystkich = obiekt(stan, "biomy").has("kawalki")
                ? obiekt(stan, "biomy").getAsJsonArray("kawalki").size() : -1;
        // "*" = wszystkie kawałki pola
        String ktore = zaznaczoneKawalki.size() == wszystkich ? "*" : String.join(",", zaznaczoneKawalki);
        wyslij("b_biom", wybrane() + "|" + ktore + ";" + k.biom(), 0);
    }

    private void klik(Przycisk p) {
        // The first click only arms the button. A second click within the window clears
        // potwierdzany and falls through to run the action.
        if (p.potwierdz()) {
            if (!czeka(p.akcja(), p.argument())) {
                potwierdzany = p.akcja() + "|" + p.argument();
                potwierdzanyOd = System.currentTimeMillis();
                return;
            }
            potwierdzany = "";
        }
        // Actions starting with "~" are handled locally. Every other action is sent with the
        // button's argument and number.
        switch (p.akcja()) {
            case "~tryb" -> {
                tryb = (int) p.liczba();
                stan.remove("komunikat"); // stare odpowiedzi nie zostają w innym trybie
                if (tryb == 2 && wybranyI != null) {
                    wyslij("b_okno", wybrane(), 0); // plan pola potrzebny w trybie biomów
                }
            }
            case "~wszystkie" -> {
                for (JsonElement e : obiekt(stan, "biomy").has("kawalki")
                        ? obiekt(stan, "biomy").getAsJsonArray("kawalki") : new JsonArray()) {
                    zaznaczoneKawalki.add(e.getAsJsonObject().get("id").getAsString());
                }
            }
            case "~odznacz" -> zaznaczoneKawalki.clear();
            case "~da" -> {
                // Closes first, then sends the plotadmin command through the connection when one
                // exists.
                onClose();
                if (Minecraft.getInstance().getConnection() != null) {
                    Minecraft.getInstance().getConnection().sendCommand("plotadmin");
                }
            }
            case "~dodaj" -> dodaj();
            case "~tp" -> {
                // The teleport request is sent before the window closes, using the current
                // selection.
                wyslij("b_tp", wybrane(), 0);
                onClose();
            }
            default -> wyslij(p.akcja(), p.argument(), p.liczba());
        }
    }

    private void dodaj() {
        // Does nothing without a selected cell, before init, or when the nick is blank. Spaces
        // around the nick are trimmed before sending.
        if (wybranyI == null || poleNicku == null || poleNicku.getValue().isBlank()) {
            return;
        }
        wyslij("b_dodaj", wybrane() + "|" + poleNicku.getValue().trim(), 0);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        // Ciągnięcie przesuwa mapę; ruch ponad próg to już nie kliknięcie.
        if (!nacisk) {
            return super.mouseDragged(event, dx, dy);
        }
        // Measures the distance from the press point as the sum of horizontal and vertical
        // movement. More than 4 px marks the press as a drag, and the release will then not
        // select.
        if (Math.abs(event.x() - naciskX) + Math.abs(event.y() - naciskY) > PROG_CIAGNIECIA) {
            przeciagnieto = true;
        }
        // Dividing by skala turns pixels into chunks. Example: at skala 4, dragging 20 px right
        // moves the centre 5 chunks left, so the map follows the cursor.
        srodekX -= dx / skala;
        srodekZ -= dy / skala;
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (!nacisk) {
            return super.mouseReleased(event);
        }
        nacisk = false;
        // A release after a drag only ends the pan. A release off the map after a short press
        // selects nothing.
        if (!przeciagnieto) {
            int[] pole = polePod(event.x(), event.y());
            if (pole != null) {
                // inne is true only when the selection really changes, so clicking the same cell
                // again in the biomes tab sends no request.
                boolean inne = wybranyI == null || wybranyI != pole[0] || wybranyJ != pole[1];
                wybranyI = pole[0];
                wybranyJ = pole[1];
                stan.remove("komunikat"); // stara odpowiedź nie dotyczy nowego pola
                if (inne && tryb == 2) {
                    wyslij("b_okno", wybrane(), 0); // plan tylko, gdy pole rzeczywiście inne
                }
            }
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolls outside the map, or with no vertical movement, go to the default handling.
        if (scrollY == 0 || polePod(mouseX, mouseY) == null) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        // Finds the largest SKALE entry not above the current scale. Example: skala 6 is index 5,
        // so scrolling up gives 8 and scrolling down gives 5.
        int obecny = 0;
        for (int n = 0; n < SKALE.length; n++) {
            if (SKALE[n] <= skala) {
                obecny = n;
            }
        }
        int nowy = Math.clamp(obecny + (scrollY > 0 ? 1 : -1), 0, SKALE.length - 1);
        // Przybliżam pod kursorem — chunk pod kursorem zostaje pod kursorem.
        double cx = srodekX + (mouseX - (mapaX0() + mapaX1()) / 2.0) / skala;
        double cz = srodekZ + (mouseY - (mapaY0() + mapaY1()) / 2.0) / skala;
        skala = SKALE[nowy];
        // Recomputes the centre from the chunk that was under the cursor. Example: cursor 40 px
        // right of centre at skala 4 points at srodekX + 10; at skala 8 the centre becomes that
        // chunk minus 5.
        srodekX = cx - (mouseX - (mapaX0() + mapaX1()) / 2.0) / skala;
        srodekZ = cz - (mouseY - (mapaY0() + mapaY1()) / 2.0) / skala;
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the name box has focus, the two key codes checked here are consumed without
        // action. They reach neither the box nor the default handling.
        if (poleNazwy != null && poleNazwy.isFocused()
                && (event.key() == 40 || event.key() == 88)) {
            return true;
        }
        if (listaNickow != null && listaNickow.klawisz(event)) {
            return true; // klawisz obsłużony przez listę podpowiedzi
        }
        // Checked after the suggestion list, which gets the first chance at the key. In the nick
        // box the same two codes submit through dodaj.
        if (poleNicku != null && poleNicku.isFocused()
                && (event.key() == 40 || event.key() == 88)) {
            dodaj();
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * A clickable area from one frame. probka marks a biome sample; for samples both id and biom
     * hold the biome id, while plan pieces keep their own id and current biome.
     */
    private record Kafelek(int x0, int y0, int x1, int y1, String id, String nazwa, String biom, boolean probka) {}

    /**
     * One frame's button. liczba is the payload number, or the tab index for "~tryb", and styl
     * takes one of the constants below.
     */
    private record Przycisk(int x, int y, int szer, String etykieta, String akcja, String argument,
                            long liczba, int styl, boolean aktywny, boolean potwierdz) {

        /**
         * ZWYKLY 0 is the default style that rysujPrzycisk falls back to for any value not listed.
         */
        static final int ZWYKLY = 0, WLACZONY = 1, ZLOTY = 2, GROZNY = 3;
    }
}
