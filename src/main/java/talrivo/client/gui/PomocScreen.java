/*
 * Builds a command help screen from a JSON object of categories and their commands, then draws a
 * left column of category buttons, a search field and a scrollable list of command rows on the
 * right. Three fields hold the view state: wybrana (selected category, -1 for all), wpisane
 * (search text) and przewiniecie (first visible row). widoczne() recomputes the filtered list from
 * that state on every frame, click and scroll, so drawing and hit-testing always agree. Hovering a
 * row queues a tooltip, and clicking an unlocked row opens a chat screen prefilled with the
 * command up to its first argument. Clicking the "Przewodnik" button closes the screen and sends
 * the "guide" command.
 */
package talrivo.client.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import talrivo.TalriVoClient;
import talrivo.client.gateway.GatewaySession;

/**
 * Lista komend, pogrupowana w kategorie, z polem szukania.
 * Klik wpisuje komende do pola czatu — nie odpala jej, bo gracz ma czesto dopisac argument.
 */
public final class PomocScreen extends Screen {
    /**
     * Layout sizes in GUI pixels: the panel is SZER wide, each list row takes WIERSZ (22 drawn
     * plus a 2 pixel gap), each category button takes KATEGORIA, and SUWAK is the scrollbar width.
     */
    private static final int SZER = 390;
    private static final int MAKS_WYS = 300;
    private static final int MIN_WYS = 200;
    private static final int LEWA_SZER = 104;
    private static final int TRESC_Y = 24;
    private static final int WIERSZ = 24;
    private static final int KATEGORIA = 18;
    private static final int SUWAK = 4;

    /**
     * ARGB colours written as signed ints and passed straight to the drawing calls.
     */
    private static final int TLO = -267054313;
    private static final int RAMKA = -11911096;
    private static final int ZLOTO = -2051494;
    private static final int TEKST = -988964;
    private static final int PRZYGASZONY = -6647672;
    private static final int ZAMKNIETA = -9542032;
    private static final int POLE = -13949138;
    private static final int POLE_RAMKA = -10857378;
    private static final int WIERSZ_POD = -13291462;
    private static final int KREW = -8770014;
    private static final int TOR = -12962496;
    private static final int MIEDZ = -2065595;

    /**
     * One help entry: aliasy is the already joined alias line, wiecej is empty when the JSON omits
     * it, a null ranga means the command is usable, and kategoria keeps the category name so
     * search results can show where each row came from.
     */
    private record Komenda(String komenda, String skladnia, String aliasy, String opis, String wiecej,
                           String ranga, String kategoria) {
        /** Zamknieta, gdy komenda wymaga rangi. */
        boolean zamknieta() { return ranga != null; }
    }

    /**
     * The ekipa flag only changes the colour of the category label.
     */
    private record Kategoria(String nazwa, ItemStack ikona, List<Komenda> komendy, boolean ekipa) {}

    /**
     * Replaced as a whole by dane() and never modified in place.
     */
    private List<Kategoria> kategorie = List.of();
    /** -1 = wszystkie */
    private int wybrana = -1;
    /**
     * Index into the filtered list of the first drawn row; reset to 0 on search edits and category
     * clicks, and clamped in rysujListe and mouseScrolled.
     */
    private int przewiniecie;
    /**
     * Kept outside the EditBox because init() creates a new box each time and restores its text
     * from here.
     */
    private String wpisane = "";
    private EditBox szukaj;
    /**
     * Icon cache keyed by the raw id string, so repeated dane() calls reuse the same stacks,
     * fallbacks included.
     */
    private final Map<String, ItemStack> ikony = new HashMap<>();

    public PomocScreen(JsonObject dane) {
        super(Component.literal("Komendy"));
        dane(dane);
    }

    /** Buduje kategorie i komendy z danych JSON. */
    public void dane(JsonObject o) {
        // A missing nazwa, komendy, komenda, skladnia or opis makes get() return null and the
        // parse throws; because the new list is assigned only at the end, a failed parse leaves
        // the previous categories in place.
        List<Kategoria> nowe = new ArrayList<>();
        // An absent or non-array "kategorie" gives an empty list, so only "Wszystkie" and the "Nic
        // tu nie pasuje." line are shown.
        if (o.has("kategorie") && o.get("kategorie").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("kategorie")) {
                JsonObject k = e.getAsJsonObject();
                String nazwa = k.get("nazwa").getAsString();
                List<Komenda> komendy = new ArrayList<>();
                for (JsonElement w : k.getAsJsonArray("komendy")) {
                    JsonObject wj = w.getAsJsonObject();
                    komendy.add(new Komenda(wj.get("komenda").getAsString(), wj.get("skladnia").getAsString(),
                            aliasy(wj), wj.get("opis").getAsString(),
                            wj.has("wiecej") ? wj.get("wiecej").getAsString() : "",
                            wj.has("ranga") ? wj.get("ranga").getAsString() : null, nazwa));
                }
                nowe.add(new Kategoria(nazwa, ikona(k.has("ikona") ? k.get("ikona").getAsString() : ""), komendy,
                        k.has("ekipa") && k.get("ekipa").getAsBoolean()));
            }
        }
        kategorie = nowe;
        // Keeps the selection valid after a reload, e.g. category 4 selected and 3 new categories
        // falls back to -1 (all).
        if (wybrana >= kategorie.size()) wybrana = -1;
    }

    /**
     * Any id that does not parse, or names no registered item, becomes paper.
     */
    private ItemStack ikona(String id) {
        return ikony.computeIfAbsent(id, k -> {
            Identifier ident = Identifier.tryParse(k);
            return ident == null ? new ItemStack(Items.PAPER)
                    : BuiltInRegistries.ITEM.getOptional(ident).map(ItemStack::new).orElseGet(() -> new ItemStack(Items.PAPER));
        });
    }

    /**
     * Screen height minus 6, clamped to 200..300: height 250 gives 244, height 400 gives 300,
     * height 150 gives 200.
     */
    private int wys() { return Math.max(MIN_WYS, Math.min(MAKS_WYS, height - 6)); }
    private int lewo() { return (width - SZER) / 2; }
    /**
     * The top edge is never above y = 3, even when the clamped height exceeds the screen.
     */
    private int gora() { return Math.max(3, (height - wys()) / 2); }

    /**
     * Rectangles are {x, y, width, height}; this one sits in the top right corner, sized to its
     * label plus 12 pixels of padding.
     */
    private int[] ramkaPrzewodnika() {
        int w = font.width("Przewodnik") + 12;
        return new int[] {lewo() + SZER - 10 - w, gora() + 6, w, 14};
    }

    private int[] ramkaSzukania() { return new int[] {lewo() + 10, gora() + TRESC_Y, LEWA_SZER, 14}; }

    /**
     * The index is shifted by one so the "Wszystkie" button (nr -1) lands 20 pixels below the
     * search box and category 0 one step of 18 lower; buttons are 16 high, leaving a 2 pixel gap.
     */
    private int[] ramkaKategorii(int nr) {
        int y = gora() + TRESC_Y + 20 + (nr + 1) * KATEGORIA;
        return new int[] {lewo() + 10, y, LEWA_SZER, KATEGORIA - 2};
    }

    private int listaX() { return lewo() + 10 + LEWA_SZER + 8; }
    private int listaY() { return gora() + TRESC_Y; }
    private int listaWys() { return wys() - TRESC_Y - 8; }
    /**
     * E.g. wys() 300 leaves 268 pixels, which fits 11 rows; never less than 1.
     */
    private int ileWidac() { return Math.max(1, listaWys() / WIERSZ); }

    /**
     * Half-open test: the right and bottom edges are outside the rectangle.
     */
    private static boolean pod(int[] r, double mx, double my) {
        return mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
    }

    /** Aliasy z ukosnikiem, sklejone w jedna linie ("/pm · /msg"). */
    static String aliasy(JsonObject wpis) {
        // An absent or non-array field gives an empty string, which rysujListe treats as having no
        // alias line.
        if (wpis.has("aliasy") && wpis.get("aliasy").isJsonArray()) {
            List<String> nazwy = new ArrayList<>();
            for (JsonElement a : wpis.getAsJsonArray("aliasy")) nazwy.add("/" + a.getAsString());
            return String.join(" · ", nazwy);
        }
        return "";
    }

    /**
     * With a non-blank query every category is searched and the selection ignored; matching is a
     * case-insensitive substring test on syntax, aliases, description and wiecej, not on the
     * category name. With no query it returns all categories, or only the selected one, in JSON
     * order.
     */
    private List<Komenda> widoczne() {
        String szukane = wpisane.strip().toLowerCase(Locale.ROOT);
        List<Komenda> wynik = new ArrayList<>();
        for (int i = 0; i < kategorie.size(); i++) {
            if (!szukane.isEmpty() || wybrana < 0 || i == wybrana) {
                for (Komenda k : kategorie.get(i).komendy()) {
                    if (!szukane.isEmpty()
                            && !k.skladnia().toLowerCase(Locale.ROOT).contains(szukane)
                            && !k.aliasy().toLowerCase(Locale.ROOT).contains(szukane)
                            && !k.opis().toLowerCase(Locale.ROOT).contains(szukane)
                            && !k.wiecej().toLowerCase(Locale.ROOT).contains(szukane)) continue;
                    wynik.add(k);
                }
            }
        }
        return wynik;
    }

    @Override
    protected void init() {
        super.init();
        int[] r = ramkaSzukania();
        // Placed 5 pixels inside the frame drawn by extractRenderState, since the box itself is
        // drawn without a border.
        szukaj = new EditBox(font, r[0] + 5, r[1] + 3, r[2] - 10, 10, Component.literal("Szukaj"));
        szukaj.setBordered(false);
        szukaj.setMaxLength(32);
        szukaj.setHint(Component.literal("Szukaj komendy…").withStyle(ChatFormatting.DARK_GRAY));
        // The text is restored before the responder is attached, so restoring it after a resize
        // does not reset the scroll position.
        szukaj.setValue(wpisane);
        // Any edit changes the filtered list, so scrolling restarts from the top.
        szukaj.setResponder(tekst -> {
            wpisane = tekst;
            przewiniecie = 0;
        });
        addRenderableWidget(szukaj);
    }

    @Override
    protected void setInitialFocus() {
        // Focusing the search box first lets typing go straight into the filter.
        if (szukaj != null) setInitialFocus(szukaj);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        int x = lewo();
        int y = gora();
        Pigulki.okno(g, x, y, x + SZER, y + wys(), 5, TLO, RAMKA);
        g.text(font, title.copy().withStyle(ChatFormatting.BOLD), x + 12, y + 9, ZLOTO, false);

        int[] prz = ramkaPrzewodnika();
        boolean podPrz = pod(prz, mouseX, mouseY);
        Pigulki.okno(g, prz[0], prz[1], prz[0] + prz[2], prz[1] + prz[3], 5,
                podPrz ? KREW : WIERSZ_POD, podPrz ? ZLOTO : POLE_RAMKA);
        g.text(font, "Przewodnik", prz[0] + 6, prz[1] + 3, podPrz ? ZLOTO : TEKST, false);
        String pomoc = "Kliknij komendę — wpisze się na czat";
        // The hint is right-aligned to end 8 pixels left of the guide button.
        g.text(font, pomoc, prz[0] - 8 - font.width(pomoc), y + 9, PRZYGASZONY, false);

        int[] s = ramkaSzukania();
        Pigulki.okno(g, s[0], s[1], s[0] + s[2], s[1] + s[3], 5, POLE, szukaj != null && szukaj.isFocused() ? ZLOTO : POLE_RAMKA);

        boolean szukanie = !wpisane.isBlank();
        for (int nr = -1; nr < kategorie.size(); nr++) {
            int[] r = ramkaKategorii(nr);
            // Stops at the first button that would cross the bottom edge of the panel minus 4;
            // later categories are not drawn.
            if (r[1] + r[3] > y + wys() - 4) break;
            // While searching no category is highlighted, because results come from every
            // category.
            boolean ta = !szukanie && wybrana == nr;
            boolean podK = pod(r, mouseX, mouseY);
            Pigulki.okno(g, r[0], r[1], r[0] + r[2], r[1] + r[3], 5,
                    ta ? KREW : (podK ? WIERSZ_POD : POLE), ta || podK ? ZLOTO : POLE_RAMKA);
            String nazwa = nr < 0 ? "Wszystkie" : kategorie.get(nr).nazwa();
            if (nr >= 0) rysujIkone(g, kategorie.get(nr).ikona(), r[0] + 3, r[1] + 3);
            boolean ekipa = nr >= 0 && kategorie.get(nr).ekipa();
            // Labels get 20 pixels less than the button width; category labels start at 17 to
            // clear the 3/4-scaled icon, and "Wszystkie" has no icon, so it starts at 6.
            g.text(font, przytnij(nazwa, r[2] - 20), r[0] + (nr < 0 ? 6 : 17), r[1] + 4,
                    ta ? ZLOTO : (ekipa ? MIEDZ : TEKST), false);
        }

        List<Component> dymek = rysujListe(g, mouseX, mouseY);
        super.extractRenderState(g, mouseX, mouseY, delta); // pole szukania
        if (dymek != null) g.setTooltipForNextFrame(font, Napisy.dymek(font, dymek, width, height), mouseX, mouseY);
    }

    /** Ikona przedmiotu w skali 3/4. */
    private static void rysujIkone(GuiGraphicsExtractor g, ItemStack ikona, int x, int y) {
        // Push and pop keep the translate and scale from affecting later drawing.
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(0.75f, 0.75f);
        g.fakeItem(ikona, 0, 0);
        g.pose().popMatrix();
    }

    /**
     * Returns the tooltip lines of the hovered row, or null when no row is hovered or the list is
     * empty.
     */
    private List<Component> rysujListe(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        List<Komenda> lista = widoczne();
        int lx = listaX();
        int ly = listaY();
        int szer = lewo() + SZER - 10 - lx;
        if (lista.isEmpty()) {
            g.text(font, "Nic tu nie pasuje.", lx + 4, ly + 4, PRZYGASZONY, false);
            return null;
        }
        int ile = ileWidac();
        int maks = Math.max(0, lista.size() - ile);
        // Clamped here because the list can shrink between frames; e.g. 20 matches with 11 visible
        // rows gives maks 9.
        przewiniecie = Math.clamp(przewiniecie, 0, maks);
        // When a scrollbar is needed, rows lose SUWAK + 4 = 8 pixels of width to make room for it.
        int szerWiersza = szer - (maks > 0 ? SUWAK + 4 : 0);

        List<Component> dymek = null;
        boolean szukanie = !wpisane.isBlank();
        for (int i = przewiniecie; i < lista.size() && i < przewiniecie + ile; i++) {
            Komenda k = lista.get(i);
            int ry = ly + (i - przewiniecie) * WIERSZ;
            int h = WIERSZ - 2;
            // The hover test uses the 22 pixel drawn height, so the gap between rows hovers
            // nothing, matching komendaPod.
            boolean podW = mouseX >= lx && mouseX < lx + szerWiersza && mouseY >= ry && mouseY < ry + h;
            Pigulki.okno(g, lx, ry, lx + szerWiersza, ry + h, 5,
                    podW && !k.zamknieta() ? WIERSZ_POD : POLE, podW && !k.zamknieta() ? ZLOTO : POLE_RAMKA);

            int prawy = lx + szerWiersza - 4;
            // Each badge or category label takes space from the right, moving prawy left so the
            // syntax and aliases are trimmed to what remains.
            if (k.zamknieta()) {
                int w = font.width(k.ranga()) + 8;
                Pigulki.okno(g, prawy - w, ry + 3, prawy, ry + 12, 3, POLE, ZLOTO);
                g.text(font, k.ranga(), prawy - w + 4, ry + 4, ZLOTO, false);
                prawy -= w + 4;
            } else if (szukanie) { // przy szukaniu pokazuje kategorie komendy
                int w = font.width(k.kategoria());
                g.text(font, k.kategoria(), prawy - w, ry + 3, ZAMKNIETA, false);
                prawy -= w + 6;
            }
            String glowna = przytnij(k.skladnia(), prawy - lx - 8);
            g.text(font, glowna, lx + 4, ry + 3, k.zamknieta() ? ZAMKNIETA : TEKST, false);
            int poGlownej = font.width(glowna + "  ");
            // Aliases are drawn only if more than 12 pixels remain after the syntax and two
            // spaces.
            if (!k.aliasy().isEmpty() && prawy - lx - 8 - poGlownej > 12) {
                g.text(font, przytnij(k.aliasy(), prawy - lx - 8 - poGlownej), lx + 4 + poGlownej, ry + 3,
                        k.zamknieta() ? ZAMKNIETA : PRZYGASZONY, false);
            }
            // The description line uses the full row width, because badges sit only on the first
            // line.
            g.text(font, przytnij(k.opis(), szerWiersza - 8), lx + 4, ry + 13, k.zamknieta() ? ZAMKNIETA : PRZYGASZONY, false);

            if (podW) dymek = dymek(k);
        }

        if (maks > 0) {
            int torX = lx + szer - SUWAK;
            int torWys = ile * WIERSZ - 2;
            g.fill(torX, ly, torX + SUWAK, ly + torWys, TOR);
            // The thumb is proportional with a minimum of 8: 11 of 20 rows with a 262 pixel track
            // gives 262*11/20 = 144, and at przewiniecie 9 of maks 9 it starts 118 pixels down.
            int suwakWys = Math.max(8, torWys * ile / lista.size());
            int suwakY = ly + (torWys - suwakWys) * przewiniecie / maks;
            g.fill(torX, suwakY, torX + SUWAK, suwakY + suwakWys, POLE_RAMKA);
        }
        return dymek;
    }

    /**
     * Lines in order: syntax, description, optional extra text, then either the rank requirement
     * or the click hint.
     */
    private static List<Component> dymek(Komenda k) {
        List<Component> linie = new ArrayList<>();
        linie.add(Component.literal(k.skladnia()).withStyle(ChatFormatting.GOLD));
        linie.add(Component.literal(k.opis()).withStyle(ChatFormatting.WHITE));
        if (!k.wiecej().isEmpty()) linie.add(Component.literal(k.wiecej()).withStyle(ChatFormatting.GRAY));
        linie.add(k.zamknieta()
                ? Component.literal("Dostępne od rangi " + k.ranga() + ".").withStyle(ChatFormatting.YELLOW)
                : Component.literal("Kliknij, żeby wpisać na czat.").withStyle(ChatFormatting.DARK_GRAY));
        return linie;
    }

    private String przytnij(String tekst, int szerokosc) {
        if (font.width(tekst) <= szerokosc) return tekst;
        // Keeps as much text as fits with the ellipsis, dropping trailing spaces before appending
        // it.
        return font.plainSubstrByWidth(tekst, Math.max(0, szerokosc - font.width("…"))).stripTrailing() + "…";
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only button 1 is handled here, checked in order: guide button, search field, category
        // buttons, list rows; anything else goes to super.
        if (event.button() == 1) {
            if (pod(ramkaPrzewodnika(), event.x(), event.y())) {
                ClientPacketListener polaczenie = Minecraft.getInstance().getConnection();
                // The connection is read before closing; with no connection the screen only
                // closes.
                onClose();
                if (polaczenie != null) polaczenie.sendCommand("guide");
                return true;
            }
            if (szukaj != null) {
                boolean wPolu = pod(ramkaSzukania(), event.x(), event.y());
                // A click anywhere else removes focus from the search box.
                szukaj.setFocused(wPolu);
                setFocused(wPolu ? szukaj : null);
                if (wPolu) return true;
            }
            for (int nr = -1; nr < kategorie.size(); nr++) {
                if (pod(ramkaKategorii(nr), event.x(), event.y())) {
                    wybrana = nr;
                    przewiniecie = 0;
                    // Clearing the box runs the responder, which empties wpisane so the chosen
                    // category takes effect.
                    if (szukaj != null && !wpisane.isEmpty()) szukaj.setValue("");
                    return true;
                }
            }
            Komenda k = komendaPod(event.x(), event.y());
            // Clicks on locked rows fall through to super.
            if (k != null && !k.zamknieta()) {
                wpiszNaCzat(doWpisania(k.skladnia()));
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Mirrors the row arithmetic of rysujListe: my = ly+50 gives row 2 with remainder 2, a hit on
     * przewiniecie+2, while my = ly+47 gives remainder 23, in the gap, so null.
     */
    private Komenda komendaPod(double mx, double my) {
        List<Komenda> lista = widoczne();
        int lx = listaX();
        int ly = listaY();
        int szer = lewo() + SZER - 10 - lx;
        if (mx < lx || mx >= lx + szer || my < ly) return null;
        int nr = (int) ((my - ly) / WIERSZ);
        if (nr >= ileWidac() || (my - ly) % WIERSZ >= WIERSZ - 2) return null;
        int i = przewiniecie + nr;
        return i >= 0 && i < lista.size() ? lista.get(i) : null;
    }

    /** "/r <msg>" → "/r ", komenda bez argumentow → bez zmian — argument dopisze gracz. */
    static String doWpisania(String skladnia) {
        String s = skladnia.strip();
        int argument = -1;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<' || c == '[') {
                argument = i;
                break;
            }
        }
        return argument < 0 ? s : s.substring(0, argument).stripTrailing() + " ";
    }

    /** Wlasny czat, gdy jest przyjeta sesja na TalriVo; inaczej wanilijny. */
    private void wpiszNaCzat(String tekst) {
        Minecraft mc = Minecraft.getInstance();
        GatewaySession sesja = GatewaySession.active().orElse(null);
        // The custom chat screen is used only on TalriVo with an admitted gateway session.
        // Otherwise the vanilla chat opens prefilled.
        if (TalriVoClient.onTalriVo() && sesja != null && sesja.isAdmitted()) {
            mc.gui.setScreen(new ChatScreen(sesja, null, tekst));
        } else {
            mc.gui.setScreen(new net.minecraft.client.gui.screens.ChatScreen(tekst, false));
        }
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Scrolls only when the list overflows and the pointer is at or right of the list's left
        // edge; each wheel event moves one row, and positive dy moves toward the top.
        int maks = Math.max(0, widoczne().size() - ileWidac());
        if (maks > 0 && mx >= listaX()) {
            przewiniecie = Math.clamp(przewiniecie - (int) Math.signum(dy), 0, maks);
            return true;
        }
        return super.mouseScrolled(mx, my, dx, dy);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the search box is focused, every key except 41 is consumed here, so the screen's
        // own key handling does not run; key 41 goes to super.
        if (szukaj != null && szukaj.isFocused() && event.key() != 41) {
            if (event.key() == 40) { // przy jednej pasujacej komendzie od razu wpisuje ja na czat
                // Key 40 is consumed even when zero or several commands match or the single match
                // is locked; it then does nothing.
                List<Komenda> lista = widoczne();
                if (lista.size() == 1 && !lista.getFirst().zamknieta()) {
                    wpiszNaCzat(doWpisania(lista.getFirst().skladnia()));
                }
                return true;
            }
            // Other keys go directly to the box, and the result is reported as handled whatever
            // the box returns.
            szukaj.keyPressed(event);
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * Returning false keeps the game running while the screen is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
