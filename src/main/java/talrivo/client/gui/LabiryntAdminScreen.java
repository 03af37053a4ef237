/*
 * Draws and runs an admin panel for the labyrinth from a JSON state object that the client
 * receives through LabiryntAdminPayload and sends requests back through DzialkiAkcjaPayload. The
 * panel has a header with global actions, a scrollable list of levels on the left and a fixed side
 * panel on the right. Each frame rebuilds the list of buttons while drawing, and mouse clicks are
 * tested against that list, so what can be clicked is exactly what was last drawn. Buttons that
 * need confirmation share one pending key and a four-second window. Actions whose names start with
 * "~" are handled locally, and all others go to the server as-is.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import talrivo.common.network.dzialki.DzialkiAkcjaPayload;
import talrivo.common.network.labirynt.LabiryntAdminPayload;

/**
 * Panel zarządzania labiryntem: poziomy, gracze, tafle portalu i pracownia
 * kawałków. Drogie akcje potwierdza się dwoma kliknięciami.
 */
public final class LabiryntAdminScreen extends Screen {

    /**
     * Colours are ARGB ints, passed straight to the fill, text and button-drawing calls below.
     */
    private static final int TLO = 0xFF15151A;
    private static final int PANEL_TLO = 0xE60B0C11;
    private static final int PANEL_RAMKA = 0x40FFFFFF;
    private static final int KARTA = 0xFF1C1D22;
    private static final int KARTA_ZAMKNIETA = 0xFF17171B;
    private static final int ZLOTY = 0xFFFFD37A;
    private static final int ZIELONY = 0xFF63D27F;
    private static final int CZERWONY = 0xFFFF5A5A;
    private static final int TEKST = 0xFFFFFFFF;
    private static final int SZARY = 0xFFAAAAAA;
    private static final int CIEMNY = 0xFF6A6A72;
    private static final int MARKA = 0xFFE07B45;
    private static final int PRZYCISK = 0xFF1C1D22;
    private static final int PRZYCISK_WLACZONY = 0xFF1F3A26;
    private static final int PRZYCISK_ZLOTY = 0xFFFFD37A;
    private static final int PRZYCISK_GROZNY = 0xFF3A1C1C;
    private static final int CIEMNY_NAPIS = 0xFF1A1206;
    /**
     * Vertical step in pixels between rows of the side panel.
     */
    private static final int LINE = 12;
    private static final int MARGINES = 8;
    /**
     * Width in pixels of the right-hand panel, which also sets where the level list ends and how
     * wide wrapped panel text may be.
     */
    private static final int PANEL = 232;
    /**
     * How long an armed confirmation stays valid: a second click after 4000 ms re-arms the button
     * instead of firing it.
     */
    private static final long POTWIERDZENIE_MS = 4000L;

    /**
     * Last state received from the server; it is replaced whole on each update, and keys it lacks
     * read as defaults through liczba and napis.
     */
    private JsonObject stan = new JsonObject();
    private final List<Przycisk> przyciski = new ArrayList<>();
    private EditBox poleIle;
    private EditBox poleNicku;
    private ListaNickow listaNickow;
    /** Przewinięcie listy poziomów — o ile są dłuższe niż okno, koło przewija. */
    private int przewiniecie;
    /**
     * Full height of the level content measured in the last frame, so that mouseScrolled can work
     * out the scroll limit.
     */
    private int wysokoscListy;
    /** Przycisk czekający na drugie kliknięcie. */
    private String potwierdzany = "";
    /**
     * Time at which potwierdzany was armed, compared against POTWIERDZENIE_MS.
     */
    private long potwierdzanyOd;
    /** Licznik tików do następnej prośby o świeży stan. */
    private int odswiezanie;
    /** Ostatni promień zapisu kawałka i motyw wzoru. */
    private int promien;
    /**
     * Starts at 1 and cycles from 1 up to the theme count the server reports.
     */
    private int motyw = 1;
    /**
     * Starts at 1 and cycles from 1 to 3.
     */
    private int wersja = 1;

    /**
     * Private, so instances are made only by odbierz when a state arrives and no panel is open.
     */
    private LabiryntAdminScreen() {
        super(Component.literal("Labirynt"));
    }

    /**
     * Must be registered before any payload arrives; the handler moves the work onto the client
     * thread through execute, because the screen and its fields are touched there.
     */
    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(LabiryntAdminPayload.TYPE,
                (payload, context) -> context.client().execute(() -> odbierz(payload.json())));
    }

    /**
     * Reuses an already open panel, so scroll position, pending confirmation and the local
     * promien, motyw and wersja survive each refresh; otherwise it builds a new panel and opens
     * it.
     */
    public static void odbierz(String json) {
        Minecraft mc = Minecraft.getInstance();
        LabiryntAdminScreen okno = mc.gui.screen() instanceof LabiryntAdminScreen otwarte
                ? otwarte : new LabiryntAdminScreen();
        // Parsing expects a JSON object at the top level; the new state takes effect on the next
        // drawn frame.
        okno.stan = JsonParser.parseString(json).getAsJsonObject();
        // Only a new panel is opened, so a refresh of the open panel does not re-run setScreen and
        // its init.
        if (mc.gui.screen() != okno) mc.gui.setScreen(okno);
    }

    /**
     * Creates the two text fields at position 0,0, since the header and panel drawing move them
     * into place every frame, and it ties the nickname suggestion list to the nickname field.
     */
    @Override
    protected void init() {
        poleIle = new EditBox(font, 0, 0, 52, 14, Component.literal("ile"));
        // Seven characters matches the seven digits klik accepts for the kill count.
        poleIle.setMaxLength(7);
        poleIle.setValue("100");
        addRenderableWidget(poleIle);
        poleNicku = new EditBox(font, 0, 0, 216, 14, Component.literal("nick"));
        poleNicku.setMaxLength(16);
        poleNicku.setHint(Component.literal("nick gracza"));
        addRenderableWidget(poleNicku);
        listaNickow = new ListaNickow(poleNicku, false);
    }

    /** Nie pauzuje gry. */
    @Override
    public boolean isPauseScreen() { return false; }

    /** Panel sam odświeża stan: co sekundę przy przebudowie, co 5 sekund poza nią. */
    @Override
    public void tick() {
        super.tick();
        // A "budowa" value of 0 or more means a rebuild is running; a missing value reads as -1.
        boolean buduje = liczba(stan, "budowa", -1) >= 0;
        // At 20 ticks a second, the refresh comes every 20 ticks during a rebuild and every 100
        // ticks otherwise; the counter resets after each request.
        if (++odswiezanie >= (buduje ? 20 : 100)) {
            odswiezanie = 0;
            wyslij("l_okno", "", 0);
        }
    }

    /**
     * Every server action travels as the same three-part payload: action name, text argument and a
     * number.
     */
    private void wyslij(String akcja, String argument, long liczba) {
        ClientPlayNetworking.send(new DzialkiAkcjaPayload(akcja, argument, liczba));
    }

    // Układ: lewa kolumna = poziomy (z przewijaniem), prawa = panel kawałków.
    private int listaX0() { return MARGINES; }
    /**
     * The list ends where the side panel begins, less two margins; with PANEL at 232, a 640-wide
     * screen gives 640 - 232 - 16 = 392.
     */
    private int listaX1() { return width - PANEL - MARGINES * 2; }
    /**
     * The list starts below the header's rows, which run down to about y = 66.
     */
    private int listaY0() { return MARGINES + 70; }
    private int listaY1() { return height - MARGINES; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Buttons are collected again while drawing, so clicks always match the layout of the most
        // recent frame.
        przyciski.clear();
        graphics.fill(0, 0, width, height, TLO);
        rysujNaglowek(graphics);
        rysujPoziomy(graphics);
        rysujPanel(graphics);
        // Buttons are drawn after all sections, outside any scissor, which is why list buttons out
        // of view have to be dropped rather than clipped.
        for (Przycisk p : przyciski) rysujPrzycisk(graphics, p, mouseX, mouseY);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Nickname suggestions are drawn last so that they sit on top of the widgets and panel.
        listaNickow.rysuj(graphics, font, mouseX, mouseY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The suggestion list gets keys first, so it can take navigation keys before the focused
        // text field sees them.
        if (listaNickow != null && listaNickow.klawisz(event)) return true;
        return super.keyPressed(event);
    }

    // --- nagłówek: status labiryntu i komendy masowe ---

    private void rysujNaglowek(GuiGraphicsExtractor graphics) {
        // The header has four rows at y offsets of 2, 20, 38 and 58 from the top margin.
        int x = MARGINES, y = MARGINES + 2;
        graphics.text(font, "Labirynt", x, y + 1, MARKA);
        x += font.width("Labirynt") + 10;
        int budowa = liczba(stan, "budowa", -1);
        boolean otwarty = stan.has("otwarty") && stan.get("otwarty").getAsBoolean();
        // A running rebuild takes precedence over the open flag; when the labyrinth is closed, the
        // server's "powod" text is shown instead.
        String status = budowa >= 0 ? "przebudowa: " + budowa + "%"
                : otwarty ? "otwarty — wpuszcza" : napis(stan, "powod");
        // Leaves about 110 pixels before the list edge clear for the right-aligned back button.
        graphics.text(font, przytnij(status, listaX1() - x - 110), x, y + 1,
                budowa >= 0 ? ZLOTY : (otwarty ? ZIELONY : CZERWONY));

        String wroc = "← Działki (/plotadmin)";
        // Right-aligned by taking the label width plus the 12 pixels of padding that przycisk
        // adds.
        przycisk(width - MARGINES - font.width(wroc) - 12, y, wroc, "~da", "", 0, Styl.ZWYKLY, true, false);
        y += 18;

        // "zbudowany" is appended only when the server sends it and it is not empty.
        String opis = "Układ nr " + liczba(stan, "uklad", 0)
                + (napis(stan, "zbudowany").isEmpty() ? "" : " z " + napis(stan, "zbudowany"))
                + " · w środku: " + liczba(stan, "wSrodku", 0)
                + " · " + napis(stan, "godziny")
                + " · otwartych poziomów: " + liczba(stan, "otwartePoziomy", 0);
        graphics.text(font, przytnij(opis, width - MARGINES * 2), MARGINES, y + 1, SZARY);
        y += 18;

        int x0 = MARGINES;
        // Przebudowa wymaga potwierdzenia.
        boolean recznie = stan.has("zamknietyRecznie") && stan.get("zamknietyRecznie").getAsBoolean();
        // Can be pressed only while no rebuild is running; the +6 leaves a gap before the next
        // button.
        x0 = przycisk(x0, y, "Przebuduj teraz", "l_przebuduj", "", 0, Styl.GROZNY, budowa < 0, true) + 6;
        // One toggle sends l_zamknij both ways: number 0 reopens a manually closed labyrinth
        // without confirmation, and number 1 closes it and asks for confirmation.
        x0 = recznie
                ? przycisk(x0, y, "Otwórz labirynt", "l_zamknij", "", 0, Styl.ZIELONY, true, false) + 6
                : przycisk(x0, y, "Zamknij do odwołania", "l_zamknij", "", 1, Styl.GROZNY, true, true) + 6;
        x0 = przycisk(x0, y, "Wczytaj labirynt.json", "l_przeladuj", "", 0, Styl.ZWYKLY, true, false) + 6;
        przycisk(x0, y, "Pracownia", "l_pracownia", "", 0, Styl.ZWYKLY, true, false);
        y += 20;
        graphics.text(font, "Dodawane zabicia:", MARGINES, y + 1, SZARY);
        // The kill-count field is moved every frame to sit just right of its label.
        poleIle.setX(MARGINES + font.width("Dodawane zabicia:") + 6);
        poleIle.setY(y - 2);
        String rada = "koło przewija listę";
        graphics.text(font, rada, listaX1() - font.width(rada), y + 1, CIEMNY);
    }

    // --- lista poziomów: jeden wiersz = jeden poziom, wszystko przy nim ---

    private void rysujPoziomy(GuiGraphicsExtractor graphics) {
        int x0 = listaX0(), x1 = listaX1(), y0 = listaY0(), y1 = listaY1();
        // Clips level cards to the list area so cards scrolled past its edges are cut off.
        graphics.enableScissor(x0, y0, x1, y1);
        // Scroll moves the content up; 2 pixels of padding sit above the first card.
        int y = y0 + 2 - przewiniecie;
        JsonArray poziomy = stan.has("poziomy") ? stan.getAsJsonArray("poziomy") : new JsonArray();
        if (poziomy.isEmpty()) {
            graphics.text(font, "Labirynt nie jest zbudowany.", x0 + 4, y + 2, SZARY);
        }
        for (JsonElement e : poziomy) {
            // Cards are stacked with 6 pixels between them.
            y = poziom(graphics, e.getAsJsonObject(), x0, x1, y, y0, y1) + 6;
        }
        // Adding the scroll offset back gives the height of the content. For example, two cards
        // with rooms at 72 pixels each give 2 + 78 + 78 = 158.
        wysokoscListy = y + przewiniecie - y0;
        graphics.disableScissor();
        ramka(graphics, x0 - 1, y0 - 1, x1 + 1, y1 + 1, PANEL_RAMKA);
    }

    /** Jeden poziom. Zwraca y pod blokiem. */
    private int poziom(GuiGraphicsExtractor graphics, JsonObject p, int x0, int x1, int y, int widokOd, int widokDo) {
        int nr = liczba(p, "nr", 0);
        boolean zamkniety = p.has("zamkniety") && p.get("zamkniety").getAsBoolean();
        JsonArray sale = p.has("sale") ? p.getAsJsonArray("sale") : new JsonArray();
        int wysokosc = 48 + (sale.isEmpty() ? 0 : 18) + 6;
        int gora = y;
        graphics.fill(x0 + 2, gora, x1 - 2, gora + wysokosc, zamkniety ? KARTA_ZAMKNIETA : KARTA);
        ramka(graphics, x0 + 2, gora, x1 - 2, gora + wysokosc, PANEL_RAMKA);

        // Wiersz 1: ikona i nagłówek poziomu.
        int x = x0 + 8;
        y += 5;
        // The icon texture path is built from the server's "ikona" name, and a closed level tints
        // it grey.
        Identifier ikona = Identifier.fromNamespaceAndPath("talrivo",
                "textures/gui/boss/" + napis(p, "ikona") + ".png");
        graphics.blit(RenderPipelines.GUI_TEXTURED, ikona, x, y - 1, 0, 0, 13, 13, 13, 13, 13, 13,
                zamkniety ? 0xFF707070 : 0xFFFFFFFF);
        String tytul = "Poziom " + nr + " · " + napis(p, "boss")
                + (zamkniety ? " · poziom zamknięty" : "");
        int graczy = liczba(p, "graczy", 0);
        String prawy = graczy > 0 ? "graczy: " + graczy : "pusto";
        // The title is trimmed to the space between the icon (13 pixels plus a 4-pixel gap) and
        // the right-aligned player count, keeping 6 pixels between them.
        graphics.text(font, przytnij(tytul, x1 - 8 - font.width(prawy) - 6 - (x + 17)), x + 17, y + 2,
                zamkniety ? SZARY : ZLOTY);
        graphics.text(font, prawy, x1 - 8 - font.width(prawy), y + 2, graczy > 0 ? ZIELONY : CIEMNY);
        y += 16;

        // Wiersz 2: opis i postęp portalu komnaty.
        int wymagane = liczba(p, "wymagane", 0);
        int zabitych = liczba(p, "zabitych", 0);
        // A level with no required count shows no counter. Otherwise it shows, for example, "30 /
        // 50", and adds " — otwarty" once the kills reach the required number.
        String licznik = wymagane <= 0
                ? "portal komnaty bez licznika"
                : "portal komnaty: " + zabitych + " / " + wymagane
                + (zabitych >= wymagane ? " — otwarty" : "");
        String opis = napis(p, "opis") + " · " + licznik;
        graphics.text(font, przytnij(opis, x1 - x0 - 16), x, y + 1, SZARY);
        y += 16;

        // Wiersz 3: skąd można wskoczyć i co zrobić z labiryntem.
        boolean widac = y - 2 >= widokOd && y + 11 <= widokDo;
        int bx = x;
        bx = przyciskListy(widac, bx, y, "Skocz", "l_tp", "", nr, Styl.ZWYKLY, true, false) + 4;
        bx = przyciskListy(widac, bx, y, "Nad zejście", "l_tp", "zejscie", nr, Styl.ZWYKLY, true, false) + 8;
        // The way down counts as open if either flag is set, since && binds tighter than ||.
        boolean otwarte = p.has("zejscieOtwarte") && p.get("zejscieOtwarte").getAsBoolean()
                || p.has("pokonany") && p.get("pokonany").getAsBoolean();
        // Both choices send l_boss with the level number as the text argument: number 0 closes the
        // way down and number 1 opens it, and both need confirmation.
        bx = otwarte
                ? przyciskListy(widac, bx, y, "Zamknij zejście (boss wraca)", "l_boss",
                        String.valueOf(nr), 0, Styl.GROZNY, true, true) + 8
                : przyciskListy(widac, bx, y, "Otwórz zejście (jak po bossie)", "l_boss",
                        String.valueOf(nr), 1, Styl.ZIELONY, true, true) + 8;
        // Handled locally: it reads the kill field and is active only for levels that have a
        // required count.
        przyciskListy(widac, bx, y, "+ zabicia", "~zabicia", String.valueOf(nr), 0, Styl.ZLOTY, wymagane > 0, false);
        y += 16;

        // Wiersz 4: otwieranie wskazanych minikomnat.
        if (!sale.isEmpty()) {
            boolean widacSale = y - 2 >= widokOd && y + 11 <= widokDo;
            String mini = napis(p, "mini") + ":";
            graphics.text(font, mini, x, y + 1, SZARY);
            int sx = x + font.width(mini) + 6;
            for (JsonElement e : sale) {
                JsonObject s = e.getAsJsonObject();
                // A room with no number reads as room 1. The argument "nr|sala" names both the
                // level and the room, for example "3|2".
                int sala = liczba(s, "sala", 1);
                boolean odnowa = s.has("odnowa") && s.get("odnowa").getAsBoolean();
                String etykieta = sala + ": " + napis(s, "opis")
                        + (odnowa ? " · przywołaj" : " · otwórz");
                // Stops adding room buttons once the next label would pass the card's right edge,
                // so rooms that do not fit get no button.
                if (sx + font.width(etykieta) + 12 > x1 - 8) break;
                // A room marked for renewal sends number 0 in the plain style; any other room
                // sends number 1 in the green style.
                sx = przyciskListy(widacSale, sx, y, etykieta, "l_mini", nr + "|" + sala,
                        odnowa ? 0 : 1, odnowa ? Styl.ZWYKLY : Styl.ZIELONY, true, false) + 4;
            }
        }
        return gora + wysokosc;
    }

    // --- panel: jedno miejsce przy graczu ---

    private void rysujPanel(GuiGraphicsExtractor graphics) {
        int lewo = width - PANEL - MARGINES;
        int gora = MARGINES + 40;
        // The panel background starts 4 pixels left of the panel and runs to the screen edge, with
        // a 1-pixel border line on its left side.
        graphics.fill(lewo - 4, gora - 4, width, height, PANEL_TLO);
        graphics.fill(lewo - 4, gora - 4, lewo - 4 + 1, height, PANEL_RAMKA);
        int x = lewo, y = gora;

        // "tu" describes where the admin stands; when it is missing, the level reads as 0, meaning
        // outside the labyrinth, unless "pracownia" is set.
        JsonObject tu = stan.has("tu") ? stan.getAsJsonObject("tu") : new JsonObject();
        int tuPoziom = liczba(tu, "poziom", 0);
        boolean wPracowni = tu.has("pracownia") && tu.get("pracownia").getAsBoolean();

        // --- TU, GDZIE STOISZ ---
        y = naglowek(graphics, x, y, "TU, GDZIE STOISZ");
        graphics.text(font, tuPoziom > 0 ? "Stoisz na poziomie " + tuPoziom + "."
                : wPracowni ? "Jesteś w pracowni." : "Jesteś poza labiryntem.",
                x, y + 1, tuPoziom > 0 ? TEKST : SZARY);
        y += LINE + 2;
        int bx = x;
        // Wave and patrol can only be used while standing on a level.
        bx = przycisk(bx, y, "Fala teraz", "l_fala", "", 0, Styl.ZWYKLY, tuPoziom > 0, false) + 6;
        przycisk(bx, y, "Patrol obok mnie", "l_patrol", "", 0, Styl.ZWYKLY, tuPoziom > 0, false);
        y += LINE + 4;
        String patrole = napis(stan, "patrole");
        for (String linia : zawin(patrole.isEmpty() ? "Żaden patrol teraz nie chodzi."
                : "Patrole: " + patrole, PANEL - 8)) {
            graphics.text(font, linia, x, y, CIEMNY);
            y += 10;
        }
        y += 8;

        // --- GRACZ ---
        y = naglowek(graphics, x, y, "GRACZ");
        // The nickname field is moved here each frame, and the row of buttons is placed below it.
        poleNicku.setX(x);
        poleNicku.setY(y - 2);
        y += LINE + 6;
        // For "~gracz" buttons the argument field holds the real server action, and klik sends it
        // with the typed nickname as its argument.
        bx = przycisk(x, y, "Zdejmij karę", "~gracz", "l_kara", 0, Styl.ZWYKLY, true, false) + 6;
        bx = przycisk(bx, y, "Odkryj mapę", "~gracz", "l_mapa", 1, Styl.ZWYKLY, true, false) + 6;
        przycisk(bx, y, "Wyczyść mapę", "~gracz", "l_mapa", 0, Styl.ZWYKLY, true, false);
        y += LINE + 10;

        // --- PORTAL ---
        y = naglowek(graphics, x, y, "TAFLE PORTALU (WEJŚCIE)");
        int tafli = liczba(stan, "tafli", 0);
        graphics.text(font, tafli == 0 ? "Nie ma tafli — labiryntu nie da się wejść."
                : "Postawionych: " + tafli + ".", x, y + 1, tafli == 0 ? CZERWONY : TEKST);
        y += LINE;
        JsonArray tafle = stan.has("tafle") ? stan.getAsJsonArray("tafle") : new JsonArray();
        for (JsonElement e : tafle) {
            // Each entry in "tafle" must be a JSON string and is trimmed to the panel width.
            graphics.text(font, przytnij("• " + e.getAsString(), PANEL - 8), x, y + 1, CIEMNY);
            y += LINE - 2;
        }
        y += 4;
        bx = przycisk(x, y, "Daj 1 taflę", "l_portal_daj", "", 1, Styl.ZWYKLY, true, false) + 6;
        przycisk(bx, y, "Daj 16", "l_portal_daj", "", 16, Styl.ZWYKLY, true, false);
        y += LINE + 10;

        // --- PRACOWNIA ---
        y = naglowek(graphics, x, y, "PRACOWNIA KAWAŁKÓW");
        if (!wPracowni) {
            graphics.text(font, "Kawałki buduje się w pracowni.", x, y + 1, SZARY);
            y += LINE + 2;
            przycisk(x, y, "Przenieś do pracowni", "l_pracownia", "", 0, Styl.ZWYKLY, true, false);
            y += LINE + 10;
        } else {
            String st = napis(tu, "stanowisko");
            graphics.text(font, przytnij(st.isEmpty()
                    ? "Stań na stanowisku (w białej ramce)." : "Stanowisko: " + st, PANEL - 8),
                    x, y + 1, st.isEmpty() ? SZARY : ZLOTY);
            y += LINE + 2;
            // Save, remove and insert can be used only when the server reports a station under the
            // player.
            boolean na = !st.isEmpty();

            // A radius of 0 is shown as the default; the minus and plus buttons keep it between 0
            // and 7.
            String zejscie = "Promień zejścia: " + (promien == 0 ? "zwykły" : promien);
            graphics.text(font, zejscie, x, y + 1, SZARY);
            bx = x + font.width(zejscie) + 6;
            bx = przycisk(bx, y, "−", "~promien", "", -1, Styl.ZWYKLY, promien > 0, false) + 2;
            przycisk(bx, y, "+", "~promien", "", 1, Styl.ZWYKLY, promien < 7, false);
            y += LINE + 4;
            // The current local radius is sent as the number with the save action.
            bx = przycisk(x, y, "Zapisz kawałek", "l_kawalek_zapisz", "", promien, Styl.ZLOTY, na, false) + 6;
            przycisk(bx, y, "Usuń z puli", "l_kawalek_usun", "", 0, Styl.GROZNY, na, true);
            y += LINE + 4;

            // Uses 4 themes when the server does not send a count; the theme count is passed as
            // the button's number and used as the modulus in klik.
            int motywow = liczba(stan, "motywow", 4);
            String wzor = "Wzór: motyw " + motyw + ", wersja " + wersja;
            graphics.text(font, wzor, x, y + 1, SZARY);
            y += LINE + 2;
            bx = przycisk(x, y, "motyw +", "~motyw", "", motywow, Styl.ZWYKLY, true, false) + 4;
            bx = przycisk(bx, y, "wersja +", "~wersja", "", 3, Styl.ZWYKLY, true, false) + 6;
            // Sends the chosen pair as "motyw|wersja", for example "2|3", and needs confirmation.
            przycisk(bx, y, "Wstaw wzór", "l_kawalek_wzor", motyw + "|" + wersja, 0, Styl.GROZNY, na, true);
            y += LINE + 10;
        }

        // --- komunikat z ostatniej akcji ---
        if (stan.has("komunikat")) {
            // A message with no "udane" flag counts as a success and is drawn in green.
            boolean udane = !stan.has("udane") || stan.get("udane").getAsBoolean();
            for (String linia : stan.get("komunikat").getAsString().split("\n")) {
                for (String kawalek : zawin(linia, PANEL - 8)) {
                    // Lines that would run past the bottom of the screen are not drawn.
                    if (y + 12 > height - 2) break;
                    graphics.text(font, kawalek, x, y, udane ? ZIELONY : CZERWONY);
                    y += LINE - 2;
                }
            }
        }
    }

    // --- przyciski: rysowanie i kliknięcie ---

    private record Przycisk(int x, int y, int szer, String etykieta, String akcja,
                            String argument, long liczba, Styl styl, boolean aktywny,
                            boolean potwierdz) {
    }

    /**
     * Sets the fill, outline and text colours of an active button; an inactive button looks the
     * same in every style.
     */
    private enum Styl { ZWYKLY, ZIELONY, ZLOTY, GROZNY }

    /**
     * Draws a section title and returns the y position for the content under it.
     */
    private int naglowek(GuiGraphicsExtractor graphics, int x, int y, String tytul) {
        graphics.text(font, tytul, x, y + 1, MARKA);
        return y + LINE + 2;
    }

    /** Zapisuje przycisk i zwraca pozycję po nim. */
    private int przycisk(int x, int y, String etykieta, String akcja, String argument,
                         long liczba, Styl styl, boolean aktywny, boolean potwierdz) {
        // A button whose confirmation is armed shows the prompt instead of its label, and its
        // width is measured from the text shown, so it grows while waiting.
        String napis = potwierdz && czekaNaPotwierdzenie(akcja, argument, liczba)
                ? "Na pewno? Kliknij jeszcze raz" : etykieta;
        int szerokosc = font.width(napis) + 12;
        przyciski.add(new Przycisk(x, y, szerokosc, napis, akcja, argument, liczba, styl, aktywny, potwierdz));
        return x + szerokosc;
    }

    /** Jak {@link #przycisk}, ale przycisk poza widokiem listy nie zostaje zapisany. */
    private int przyciskListy(boolean widac, int x, int y, String etykieta, String akcja,
                              String argument, long liczba, Styl styl, boolean aktywny,
                              boolean potwierdz) {
        // Runs the normal layout first so the returned x still moves past a hidden button, then
        // drops its entry so it is neither drawn nor clickable.
        int koniec = przycisk(x, y, etykieta, akcja, argument, liczba, styl, aktywny && widac, potwierdz);
        if (!widac) przyciski.removeLast();
        return koniec;
    }

    /**
     * The key joins action, argument and number, for example "l_boss|3|0", so two buttons with the
     * same action but different arguments are confirmed separately.
     */
    private boolean czekaNaPotwierdzenie(String akcja, String argument, long liczba) {
        return potwierdzany.equals(akcja + "|" + argument + "|" + liczba)
                && System.currentTimeMillis() - potwierdzanyOd < POTWIERDZENIE_MS;
    }

    private void rysujPrzycisk(GuiGraphicsExtractor graphics, Przycisk p, int mouseX, int mouseY) {
        // The button band runs from 2 pixels above y to 11 below it, the same band that
        // mouseClicked tests.
        int x0 = p.x(), y0 = p.y() - 2, x1 = x0 + p.szer(), y1 = p.y() + 11;
        boolean pod = p.aktywny() && mouseX >= x0 && mouseX < x1 && mouseY >= y0 && mouseY < y1;
        int tlo = !p.aktywny() ? PRZYCISK
                : switch (p.styl()) {
                    case ZIELONY -> PRZYCISK_WLACZONY;
                    case ZLOTY -> PRZYCISK_ZLOTY;
                    case GROZNY -> PRZYCISK_GROZNY;
                    default -> PRZYCISK;
                };
        int kontur = pod ? 0xFFE0B25A : switch (p.styl()) {
            case ZIELONY -> ZIELONY;
            case ZLOTY -> ZLOTY;
            case GROZNY -> CZERWONY;
            default -> PANEL_RAMKA;
        };
        // Inactive buttons always get the plain fill and border, whatever style and hover state
        // they have.
        if (!p.aktywny()) {
            tlo = PRZYCISK;
            kontur = PANEL_RAMKA;
        }
        Pigulki.okno(graphics, x0, y0, x1, y1, 5, tlo, kontur);
        int kolor = !p.aktywny() ? CIEMNY
                : p.styl() == Styl.ZIELONY ? ZIELONY
                : p.styl() == Styl.ZLOTY ? CIEMNY_NAPIS
                : p.styl() == Styl.GROZNY ? CZERWONY : TEKST;
        // Text is centred in the button; the final flag is false only for an active gold button.
        graphics.text(font, p.etykieta(), x0 + (p.szer() - font.width(p.etykieta())) / 2,
                p.y() + 1, kolor, p.styl() != Styl.ZLOTY || !p.aktywny());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Button 1 goes first to the nickname suggestions, then to the buttons drawn in the last
        // frame, where the first hit in list order wins.
        if (event.button() == 1 && listaNickow != null
                && listaNickow.klik(event.x(), event.y())) return true;
        if (event.button() == 1) {
            for (Przycisk p : przyciski) {
                if (event.x() >= p.x() && event.x() < p.x() + p.szer()
                        && event.y() >= p.y() - 2 && event.y() < p.y() + 11) {
                    // A hit on an inactive button still uses up the click, so it does not reach
                    // the widgets underneath.
                    if (p.aktywny()) klik(p);
                    return true;
                }
            }
        }
        // Any other button, or a click that missed, goes on to the widgets, such as focusing a
        // text field.
        return super.mouseClicked(event, doubleClick);
    }

    private void klik(Przycisk p) {
        // The first click only arms the button and returns; a second click on the same key within
        // the window clears the pending key and falls through to the action. Arming another button
        // replaces the pending key.
        if (p.potwierdz()) {
            String klucz = p.akcja() + "|" + p.argument() + "|" + p.liczba();
            if (!czekaNaPotwierdzenie(p.akcja(), p.argument(), p.liczba())) {
                potwierdzany = klucz;
                potwierdzanyOd = System.currentTimeMillis();
                return;
            }
            potwierdzany = "";
        }
        switch (p.akcja()) {
            // Powrót zamyka panel i otwiera działki.
            case "~da" -> {
                onClose();
                // The command is sent only when a connection exists; the panel closes either way.
                if (Minecraft.getInstance().getConnection() != null) {
                    Minecraft.getInstance().getConnection().sendCommand("plotadmin");
                }
            }
            case "~zabicia" -> {
                // Non-digits are removed and only the first seven digits are kept, so "1a2" gives
                // 12 and the value cannot exceed 9999999. An empty or zero result sends nothing.
                String cyfry = poleIle.getValue().replaceAll("[^0-9]", "");
                long ile = cyfry.isEmpty() ? 0 : Long.parseLong(cyfry.substring(0, Math.min(7, cyfry.length())));
                if (ile > 0) wyslij("l_zabicia", p.argument(), ile);
            }
            case "~gracz" -> {
                String nick = poleNicku.getValue().trim();
                // Nothing is sent while the nickname field is blank.
                if (!nick.isEmpty()) wyslij(p.argument(), nick, p.liczba());
            }
            case "~promien" -> promien = (int) Math.clamp(promien + p.liczba(), 0, 7);
            // Cycles from 1 up to the button's number. For example, with 4 themes, 4 becomes 4 % 4
            // + 1 = 1 and 2 becomes 3.
            case "~motyw" -> motyw = motyw % (int) p.liczba() + 1;
            case "~wersja" -> wersja = wersja % (int) p.liczba() + 1;
            // Teleport i pracownia zamykają panel.
            case "l_tp", "l_pracownia" -> {
                wyslij(p.akcja(), p.argument(), p.liczba());
                onClose();
            }
            default -> wyslij(p.akcja(), p.argument(), p.liczba());
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (mouseX >= listaX0() && mouseX < listaX1()
                && mouseY >= listaY0() && mouseY < listaY1()) {
            // The scroll limit is the content height minus the viewport height plus 4, and never
            // below 0. For example, 400 pixels of content in a 300-pixel view allows 104 pixels of
            // scroll.
            int maks = Math.max(0, wysokoscListy - (listaY1() - listaY0()) + 4);
            // Each wheel step moves the list 24 pixels, and a positive scrollY moves toward the
            // top.
            przewiniecie = (int) Math.clamp(przewiniecie - scrollY * 24.0, 0, maks);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    // --- narzędzia rysowania ---

    private static int liczba(JsonObject o, String klucz, int domyslna) {
        // A missing key or a JSON null gives the default; any other value is read with Gson's
        // getAsInt.
        return o.has(klucz) && !o.get(klucz).isJsonNull() ? o.get(klucz).getAsInt() : domyslna;
    }

    private static String napis(JsonObject o, String klucz) {
        return o.has(klucz) && !o.get(klucz).isJsonNull() ? o.get(klucz).getAsString() : "";
    }

    /**
     * Draws a 1-pixel outline on the inner edge of the rectangle.
     */
    private static void ramka(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int kolor) {
        graphics.fill(x0, y0, x1, y0 + 1, kolor);
        graphics.fill(x0, y1 - 1, x1, y1, kolor);
        graphics.fill(x0, y0, x0 + 1, y1, kolor);
        graphics.fill(x1 - 1, y0, x1, y1, kolor);
    }

    private String przytnij(String tekst, int szerokosc) {
        if (font.width(tekst) <= szerokosc) return tekst;
        String s = tekst;
        while (!s.isEmpty() && font.width(s + "…") > szerokosc) s = s.substring(0, s.length() - 1);
        return s + "…";
    }

    /**
     * Greedy wrap on single spaces: a word that is wider than the limit on its own keeps a line to
     * itself without being split, and empty text gives an empty list.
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
        if (!linia.isEmpty()) linie.add(linia.toString());
        return linie;
    }
}
