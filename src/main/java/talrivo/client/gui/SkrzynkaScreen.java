/*
 * Draws a two-half mailbox screen: container slots with parcel count and paging on the left, and a
 * scrollable list of cash-on-delivery parcels with pay and return buttons on the right. Server
 * state arrives as JSON through przyjmij, is cached statically, and is parsed by ustaw into the
 * fields that drawing, tooltips and clicks read. Each frame rysujPrawa rebuilds kliki, and
 * mouseClicked hit-tests those rectangles. dymekPobrania repeats the card layout arithmetic of
 * rysujPrawa and rysujPobranie. Clicks only send action payloads through wyslij, and the screen
 * changes no mail state itself until the next JSON arrives.
 */
package talrivo.client.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.common.network.poczta.PocztaAkcjaPayload;
import talrivo.common.poczta.SkrzynkaMenu;

/**
 * Ekran skrzynki pocztowej. Lewa polowa: 27 slotow paczek + ekwipunek gracza.
 * Prawa polowa: paczki za pobraniem (zaplac / odeslij).
 */
@IPNIgnore
public final class SkrzynkaScreen extends AbstractContainerScreen<SkrzynkaMenu> {

    // Uklad 386×204: lewa polowa 176px + pionowa kreska + prawa polowa 210px.
    static final int LEWA = 176, PRAWA = 210, SZER = LEWA + PRAWA, WYS = 204;
    /**
     * Text row height, also used for scrolling: one wheel notch moves the list by LINIA * 2 = 20
     * px.
     */
    private static final int LINIA = 10;
    /**
     * The list starts 8 px right of the divider (176 + 8 = 184) and keeps 8 px margins on both
     * sides of the right half (210 - 16 = 194).
     */
    static final int LISTY_X = 184, LISTY_SZER = PRAWA - 2 * 8; // 194
    private static final int LISTY_Y = 36;
    private static final int ZAKLADKI_Y = 5, ZAKLADKA_WYS = 14;

    /**
     * Packed 32-bit colour values, passed straight to the fill, text and frame calls below.
     */
    static final int TLO = 0xF0151317, RAMKA = 0xFF4A4048, KRESKA = 0x22FFFFFF;
    static final int ZLOTO = 0xFFE0B25A, TEKST = 0xFFF0E8DC, PRZYGASZONY = 0xFF9A9088;
    static final int POLE = 0xFF2B272E, POLE_RAMKA = 0xFF5A545E;
    static final int CZERWONY = 0xFFE04A4A, ZIELONY = 0xFF8BE28B, KARTA = 0xFF1C1A20;

    /**
     * stosy and nazwy are filled together in ustaw, so index i in one matches index i in the
     * other. stosy holds ItemStack.EMPTY where the item id could not be resolved, and nazwy still
     * has text for that entry.
     */
    private record Pobranie(long id, String od, long cena, String tresc, long dni,
                            List<ItemStack> stosy, List<String> nazwy) {}
    /**
     * Clickable rectangle recorded while drawing. pod uses half-open bounds, so a click exactly on
     * x + w or y + h misses.
     */
    private record Klik(String akcja, long id, int x, int y, int w, int h) {
        boolean pod(double mx, double my) { return mx >= x && mx < x + w && my >= y && my < y + h; }
    }

    /** Ostatnio przyslany stan; nowa instancja ekranu podstawia go przy starcie. */
    private static String ostatniJson = "";

    private List<Pobranie> pobrania = new ArrayList<>();
    /**
     * strona is zero-based. ustaw keeps stron at least 1.
     */
    private int paczek, strona, stron = 1;
    /**
     * Slot index to display lines of the form "sender ×count", used only for parcel slots 0–26 in
     * the tooltip.
     */
    private java.util.Map<Integer, List<String>> zrodla = new java.util.HashMap<>();
    private java.util.Set<Integer> odSerwera = new java.util.HashSet<>();
    private String komunikat = "";
    /**
     * Pixel offset of the right-hand list. mouseScrolled only floors it at 0, and rysujPrawa
     * clamps the upper end after each draw.
     */
    private int przewiniecie;

    /**
     * Rebuilt on every draw, so clicks always test the rectangles of the most recently drawn
     * frame.
     */
    private final List<Klik> kliki = new ArrayList<>();
    /**
     * Stays null until init, which is why ustaw checks it before toggling the button.
     */
    private PrzyciskPigulki odbierz;

    public SkrzynkaScreen(SkrzynkaMenu menu, Inventory inv, Component tytul) {
        super(menu, inv, tytul, SZER, WYS);
        // odbierz is still null here, so ustaw skips the button, and init sets its active state
        // afterwards from paczek.
        if (!ostatniJson.isEmpty()) ustaw(ostatniJson);   // stan przyslany przed otwarciem ekranu
    }

    /** Zapamietuje stan poczty i przekazuje go otwartemu ekranowi poczty. */
    public static void przyjmij(String json) {
        // The cache is stored first, so a screen opened later still starts from this state even if
        // no mail screen is open now.
        ostatniJson = json;
        net.minecraft.client.gui.screens.Screen ekran = Minecraft.getInstance().gui.screen();
        if (ekran instanceof SkrzynkaScreen s) s.ustaw(json);
        else if (ekran instanceof NadajScreen s) s.ustaw(json);  // ekran Nadaj tez trzyma stan
    }

    static String ostatni() { return ostatniJson; }

    /**
     * After clearing, a new screen keeps its field defaults: 0 parcels, one page, and no
     * pay-on-delivery entries.
     */
    public static void wyczysc() { ostatniJson = ""; }

    /**
     * Optional keys (paczek, strona, stron, paczki, pobrania, serwer, tresc, dni, komunikat) fall
     * back to defaults. Keys read without a has check, such as pole, id, od, cena, kto, ile and
     * nazwa, throw when absent, and the catch then only replaces komunikat.
     */
    private void ustaw(String json) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            paczek = o.has("paczek") ? o.get("paczek").getAsInt() : 0;
            strona = o.has("strona") ? o.get("strona").getAsInt() : 0;
            // A reported page count of 0 or less becomes 1, which hides the page arrows and their
            // click zones.
            stron = o.has("stron") ? Math.max(1, o.get("stron").getAsInt()) : 1;
            var noweZrodla = new java.util.HashMap<Integer, List<String>>();
            var noweOdSerwera = new java.util.HashSet<Integer>();
            if (o.has("paczki")) for (JsonElement e : o.getAsJsonArray("paczki")) {
                JsonObject p = e.getAsJsonObject();
                var linie = new ArrayList<String>();
                for (JsonElement z : p.getAsJsonArray("od")) {
                    JsonObject s = z.getAsJsonObject();
                    // For example, a sender entry with ile 3 becomes the line "<kto> ×3".
                    linie.add(s.get("kto").getAsString() + " ×" + s.get("ile").getAsInt());
                }
                int slot = p.get("pole").getAsInt();
                noweZrodla.put(slot, linie);
                if (p.has("serwer") && p.get("serwer").getAsBoolean()) noweOdSerwera.add(slot);
            }
            // The slot maps are built in local collections and assigned only after the whole
            // paczki array has been read, so a throw inside the loop keeps the previous maps.
            zrodla = noweZrodla; odSerwera = noweOdSerwera;
            var nowe = new ArrayList<Pobranie>();
            if (o.has("pobrania")) for (JsonElement e : o.getAsJsonArray("pobrania")) {
                JsonObject p = e.getAsJsonObject();
                var stosy = new ArrayList<ItemStack>();
                var nazwy = new ArrayList<String>();
                for (JsonElement w : p.getAsJsonArray("przedmioty")) {
                    JsonObject s = w.getAsJsonObject();
                    // tryParse yields null for a malformed id, and that entry becomes an empty
                    // stack that rysujPobranie skips.
                    Identifier id = Identifier.tryParse(s.get("item").getAsString());
                    Item it = id == null ? null : BuiltInRegistries.ITEM.getValue(id);
                    stosy.add(it == null ? ItemStack.EMPTY
                            : new ItemStack(it, Math.max(1, s.get("ile").getAsInt())));
                    nazwy.add(s.get("ile").getAsInt() + "× " + s.get("nazwa").getAsString());
                }
                nowe.add(new Pobranie(p.get("id").getAsLong(), p.get("od").getAsString(),
                        p.get("cena").getAsLong(), p.has("tresc") ? p.get("tresc").getAsString() : "",
                        p.has("dni") ? p.get("dni").getAsLong() : 0, stosy, nazwy));
            }
            pobrania = nowe;
            // The message is cleared when the key is absent, so an earlier message does not stay
            // on screen.
            komunikat = o.has("komunikat") ? o.get("komunikat").getAsString() : "";
            // "Odbierz wszystko" is clickable only while at least one parcel is waiting.
            if (odbierz != null) odbierz.active = paczek > 0;
        } catch (RuntimeException e) { komunikat = "Nie udało się odczytać poczty."; }
    }

    @Override
    public void removed() {
        // Paired with SkalaOkna.dopasuj in init, and called before the superclass teardown.
        SkalaOkna.przywroc(this);
        super.removed();
    }

    @Override
    protected void init() {
        // Runs before super.init, which sets leftPos and topPos. The button below is placed from
        // those values.
        SkalaOkna.dopasuj(this, SZER, WYS);
        super.init();
        // Placed at topPos + 93, which is 3 px below the band from y 36 to y 90.
        odbierz = addRenderableWidget(new PrzyciskPigulki(leftPos + 8, topPos + 36 + 54 + 3, 162, 14,
                Component.literal("Odbierz wszystko"),
                PrzyciskPigulki.Styl.GLOWNY, b -> wyslij("odbierz", 0)));
        odbierz.active = paczek > 0;
    }

    /**
     * When the server cannot receive this payload type, the action is dropped without any message.
     */
    static void wyslij(String akcja, long id) {
        if (ClientPlayNetworking.canSend(PocztaAkcjaPayload.TYPE))
            ClientPlayNetworking.send(new PocztaAkcjaPayload(akcja, id));
    }

    // --- dymki --------------------------------------------------------------------------------

    @Override
    protected java.util.List<Component> getTooltipFromContainerItem(ItemStack stosPod) {
        // The superclass list is copied, so extra lines are appended to a local list.
        java.util.List<Component> linie = new java.util.ArrayList<>(super.getTooltipFromContainerItem(stosPod));
        // Only indices below 27 are parcel slots, and higher indices get the plain item tooltip.
        if (hoveredSlot != null && hoveredSlot.index < 27) {
            List<String> skad = zrodla.get(hoveredSlot.index);
            if (skad != null && !skad.isEmpty()) {
                linie.add(Component.empty());
                for (String s : skad) linie.add(Component.literal(s)
                        .withStyle(net.minecraft.ChatFormatting.GOLD));
            }
            if (odSerwera.contains(hoveredSlot.index))
                linie.add(Component.literal("Nagroda od serwera")
                        .withStyle(net.minecraft.ChatFormatting.YELLOW));
        }
        return linie;
    }

    // --- malowanie ----------------------------------------------------------------------------

    // Napisy rysuje extractBackground.
    protected void extractLabels(net.minecraft.client.gui.GuiGraphicsExtractor g, int mx, int my) {}

    @Override
    public void extractBackground(net.minecraft.client.gui.GuiGraphicsExtractor g, int mx, int my, float pt) {
        super.extractBackground(g, mx, my, pt);
        int x = leftPos, y = topPos;
        Pigulki.okno(g, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);
        // Kreska miedzy polowami
        g.fill(x + LEWA, y + 6, x + LEWA + 1, y + WYS - 6, KRESKA);
        // Zakladki
        zakladki(g, font, x, y, true, mx, my);
        g.text(font, "Paczki: " + paczek, x + 8, y + 24, ZLOTO);
        // With a single page, no arrows are drawn, and mouseClicked also ignores the area.
        if (stron > 1) {
            String ktora = (strona + 1) + "/" + stron;
            // The arrow layout is anchored on the right. With page text of width w, sx = x + 144 -
            // w, the text sits at sx + 12, and the right arrow lands at x + 160 for any w.
            // mouseClicked recomputes the same positions.
            int sx = x + LEWA - 8 - 12 - font.width(ktora) - 12;
            g.text(font, "◀", sx, y + 24, strona > 0 ? ZLOTO : PRZYGASZONY);
            g.text(font, ktora, sx + 12, y + 24, TEKST);
            g.text(font, "▶", sx + 12 + font.width(ktora) + 4, y + 24,
                    strona + 1 < stron ? ZLOTO : PRZYGASZONY);
        }
        if (paczek == 0) g.text(font, "Nic nie czeka.", x + 8, y + 36 + 22, PRZYGASZONY);
        var okienka = new Okienka();    // ramki wszystkich slotow rysowane razem
        for (Slot slot : menu.slots) {
            // A gold frame marks only occupied parcel slots that the last state flagged as server
            // rewards.
            boolean naNagrode = slot.index < 27 && slot.hasItem() && odSerwera.contains(slot.index);
            okienka.pole(x + slot.x, y + slot.y, POLE, naNagrode ? ZLOTO : POLE_RAMKA);
        }
        okienka.rysuj(g);
        g.text(font, "Ekwipunek", x + 8, y + 120 - 11, PRZYGASZONY);

        rysujPrawa(g, x, y);
    }

    /** Zakladki Skrzynka / Nadaj, wspolne dla obu ekranow; aktywna wyrozniona na zloto. */
    static void zakladki(net.minecraft.client.gui.GuiGraphicsExtractor g,
                          Font f, int x, int y, boolean skrzynka, int mx, int my) {
        int[] lewe = {x + 8, x + 8 + 70};
        String[] napis = {"Skrzynka", "Nadaj"};
        for (int i = 0; i < 2; i++) {
            // True for tab 0 on this screen (skrzynka true) and for tab 1 when drawn with skrzynka
            // false.
            boolean ta = (i == 0) == skrzynka;
            // Same bounds as zakladkaPod: two tabs 66 px wide, starting at x + 8 and x + 78, and
            // 14 px tall.
            boolean pod = mx >= lewe[i] && mx < lewe[i] + 66
                    && my >= y + ZAKLADKI_Y && my < y + ZAKLADKI_Y + ZAKLADKA_WYS;
            Pigulki.okno(g, lewe[i], y + ZAKLADKI_Y, lewe[i] + 66, y + ZAKLADKI_Y + ZAKLADKA_WYS, 5,
                    ta ? 0xFF2C2620 : pod ? 0xFF262229 : 0xFF1E1C22, ta || pod ? ZLOTO : RAMKA);
            g.centeredText(f, napis[i], lewe[i] + 33, y + ZAKLADKI_Y + 3,
                    ta ? ZLOTO : TEKST);
        }
    }

    /** 0 = Skrzynka, 1 = Nadaj, -1 = obok. */
    static int zakladkaPod(int x, int y, double mx, double my) {
        // Outside the 14 px tab row, the result is -1 regardless of x.
        if (my < y + ZAKLADKI_Y || my >= y + ZAKLADKI_Y + ZAKLADKA_WYS) return -1;
        if (mx >= x + 8 && mx < x + 8 + 66) return 0;
        if (mx >= x + 78 && mx < x + 78 + 66) return 1;
        return -1;
    }

    private boolean maKomende() {
        var polaczenie = minecraft == null ? null : minecraft.getConnection();
        // The "/mail" hint is shown only when the client's command tree has a root child named
        // "mail". With no connection, the result is false.
        return polaczenie != null && polaczenie.getCommands().getRoot().getChild("mail") != null;
    }

    private void rysujPrawa(GuiGraphicsExtractor g, int x, int y) {
        // Cleared before drawing, so cards that have scrolled out of view leave no stale click
        // zones.
        kliki.clear();
        g.text(font, "Za pobraniem: " + pobrania.size(), x + LISTY_X, y + LISTY_Y - 12, ZLOTO);
        int gora = y + LISTY_Y, dol = y + WYS - 8;
        if (!komunikat.isEmpty()) {
            for (String l : zawin(komunikat, LISTY_SZER, 2)) {
                // The colour follows the message prefix: text starting with "Nie" or "Za mało" is
                // red, and anything else is green.
                g.text(font, l, x + LISTY_X, gora, komunikat.startsWith("Nie")
                        || komunikat.startsWith("Za mało") ? CZERWONY : ZIELONY);
                gora += LINIA;
            }
            gora += 3;
        }
        if (pobrania.isEmpty()) {
            g.text(font, "Nic za pobraniem.", x + LISTY_X, gora, PRZYGASZONY);
            g.text(font, "Paczkę wyślesz w zakładce „Nadaj”.", x + LISTY_X, gora + LINIA, PRZYGASZONY);
            if (maKomende())
                g.text(font, "Albo: /mail <nick> [kwota]", x + LISTY_X, gora + 2 * LINIA, PRZYGASZONY);
            return;
        }
        // The clip keeps partly scrolled cards inside the list area between gora and dol.
        g.enableScissor(x + LISTY_X - 2, gora, x + LISTY_X + LISTY_SZER + 2, dol);
        int py = gora - przewiniecie;
        for (Pobranie p : pobrania) py = rysujPobranie(g, x, py, gora, dol, p);
        g.disableScissor();
        // For example, 300 px of cards in a 150 px viewport allow an offset of up to 150. Because
        // the clamp runs after drawing, an over-scroll shows for one frame before it is corrected.
        int calosc = py + przewiniecie - gora;
        przewiniecie = Math.clamp(przewiniecie, 0, Math.max(0, calosc - (dol - gora)));
    }

    private int rysujPobranie(GuiGraphicsExtractor g, int x, int py, int gora, int dol, Pobranie p) {
        List<String> tresc = p.tresc().isEmpty() ? List.of() : zawin("„" + p.tresc() + "”", LISTY_SZER - 8, 2);
        // The height is 56 px of fixed parts plus 10 px per quote line. For example, a two-line
        // quote gives 76, and the frame is drawn 3 px shorter as a gap.
        int wys = 4 + 10 * 3 + tresc.size() * 10 + 18 + 4;
        // Cards entirely outside the viewport are not drawn, but py still advances by wys, so
        // later cards keep their positions.
        if (py + wys >= gora && py < dol) {
            int lx = x + LISTY_X;
            Pigulki.okno(g, lx - 1, py, lx + LISTY_SZER + 1, py + wys - 3, 5, KARTA, ZLOTO);
            g.text(font, przytnij("Za pobraniem od " + p.od(), LISTY_SZER - 8), lx + 4, py + 4, ZLOTO);
            int iy = py + 4 + 10;
            // At most 10 icons at 18 px spacing take 180 px, which fits within the 186 px inner
            // width.
            for (int i = 0; i < p.stosy().size() && i < 10; i++) {
                ItemStack st = p.stosy().get(i);
                // An empty stack is skipped but keeps its position i, so the icons after it do not
                // shift left.
                if (st.isEmpty()) continue;
                g.item(st, lx + 4 + i * 18, iy);
                g.itemDecorations(font, st, lx + 4 + i * 18, iy);
            }
            int ty = iy + 18 + 2;
            for (String l : tresc) { g.text(font, l, lx + 4, ty, TEKST); ty += LINIA; }
            // Przyciski Zaplac i Odeslij
            String zaplac = "Zapłać " + p.cena();
            int zx = lx + 4, zw = font.width(zaplac) + 12;
            Pigulki.okno(g, zx, ty, zx + zw, ty + 14, 5, 0xFF1E3C2A, 0xFF6ED28A);
            g.centeredText(font, zaplac, zx + zw / 2, ty + 3, ZIELONY);
            int ox = zx + zw + 4, ow = font.width("Odeślij") + 12;
            Pigulki.okno(g, ox, ty, ox + ow, ty + 14, 5, 0xFF3C1E22, 0xFFE06A5A);
            g.centeredText(font, "Odeślij", ox + ow / 2, ty + 3, 0xFFF09A8E);
            String dni = "wraca za " + p.dni() + (p.dni() == 1 ? " dzień" : " dni");
            g.text(font, dni, lx + LISTY_SZER - 4 - font.width(dni), ty + 3, PRZYGASZONY);
            // Klik tylko gdy przycisk widac w calosci
            if (ty >= gora && ty + 14 <= dol) {
                kliki.add(new Klik("pobranie_zaplac", p.id(), zx, ty, zw, 14));
                kliki.add(new Klik("pobranie_odeslij", p.id(), ox, ty, ow, 14));
            }
        }
        return py + wys;
    }

    /** Dymek przedmiotu z paczki za pobraniem spod kursora, albo null. */
    private List<Component> dymekPobrania(double mx, double my) {
        int lx = leftPos + LISTY_X;
        int py = topPos + LISTY_Y - przewiniecie;
        // Applies the same shift that rysujPrawa adds for message lines and the 3 px gap.
        if (!komunikat.isEmpty()) py += zawin(komunikat, LISTY_SZER, 2).size() * LINIA + 3;
        for (Pobranie p : pobrania) {
            int iy = py + 4 + 10;
            for (int i = 0; i < p.stosy().size() && i < 10; i++) {
                int ix = lx + 4 + i * 18;
                // The icon hitbox is 16 × 16, limited to the list viewport, so icons scrolled
                // under the clip show no tooltip.
                if (mx >= ix && mx < ix + 16 && my >= iy && my < iy + 16
                        && my >= topPos + LISTY_Y && my < topPos + WYS - 8)
                    return List.of(Component.literal(p.nazwy().get(i))
                            .withStyle(net.minecraft.ChatFormatting.WHITE),
                            Component.literal("od " + p.od() + " — za "
                                            + p.cena() + " monet")
                                    .withStyle(net.minecraft.ChatFormatting.GOLD));
            }
            List<String> tresc = p.tresc().isEmpty() ? List.of() : zawin("„" + p.tresc() + "”", LISTY_SZER - 8, 2);
            // Must match the card height formula in rysujPobranie.
            py += 4 + 10 * 3 + tresc.size() * 10 + 18 + 4;
        }
        return null;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float pt) {
        super.extractRenderState(g, mx, my, pt);
        List<Component> dymek = dymekPobrania(mx, my);
        // A pay-on-delivery tooltip is requested only when dymekPobrania found an icon under the
        // cursor.
        if (dymek != null) g.setComponentTooltipForNextFrame(font, dymek, mx, my);
    }

    // --- wejscia ------------------------------------------------------------------------------

    @Override
    public boolean mouseClicked(net.minecraft.client.input.MouseButtonEvent click, boolean dwa) {
        int zakladka = zakladkaPod(leftPos, topPos, click.x(), click.y());
        // Tab 0 falls through, because this screen already is the Skrzynka tab.
        if (zakladka == 1) { wyslij("nadaj", 0); return true; }   // Skrzynka = juz tu jestesmy
        // The page-arrow band covers y 23 to 33 around the text drawn at y + 24. Each arrow zone
        // runs from 2 px left of the glyph to 9 px right of it, and it works only when that page
        // exists.
        if (stron > 1 && click.y() >= topPos + 23 && click.y() < topPos + 23 + 10) {
            String l = (strona + 1) + "/" + stron;
            int sx = leftPos + LEWA - 8 - 12 - font.width(l) - 12;
            if (click.x() >= sx - 2 && click.x() < sx + 9 && strona > 0) {
                wyslij("strona", strona - 1); return true;
            }
            int px = sx + 12 + font.width(l) + 4;
            if (click.x() >= px - 2 && click.x() < px + 9 && strona + 1 < stron) {
                wyslij("strona", strona + 1); return true;
            }
        }
        // The first matching rectangle from the last drawn frame sends its action and the parcel
        // id.
        for (Klik k : kliki) if (k.pod(click.x(), click.y())) {
            wyslij(k.akcja(), k.id()); return true;
        }
        return super.mouseClicked(click, dwa);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // Only the right half scrolls the list. A positive sy (wheel up) lowers the offset by 20
        // px, and the next draw clamps the upper end.
        if (mx >= leftPos + LEWA && mx < leftPos + SZER) {
            przewiniecie = Math.max(0, przewiniecie - (int) Math.signum(sy) * LINIA * 2);
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }

    // --- tekst --------------------------------------------------------------------------------

    private String przytnij(String tekst, int szer) {
        if (font.width(tekst) <= szer) return tekst;
        // The cut leaves room for "…". For example, at width 100 with an ellipsis 6 px wide, the
        // text is trimmed to 94 px, trailing spaces are removed, and "…" is appended.
        return font.plainSubstrByWidth(tekst, Math.max(0, szer - font.width("…"))).stripTrailing() + "…";
    }

    /**
     * Greedy word wrap: a word that would overflow starts a new line, and a single word wider than
     * szer stays unbroken on its own line. Text beyond liniLimit lines is dropped, and the last
     * kept line is marked with "…" and trimmed to width.
     */
    private List<String> zawin(String tekst, int szer, int liniLimit) {
        List<String> out = new ArrayList<>();
        StringBuilder b = new StringBuilder();
        // Splitting on single spaces turns consecutive spaces into empty words, which then become
        // extra spaces in the joined line.
        for (String slowo : tekst.split(" ")) {
            String cp = b.isEmpty() ? slowo : b + " " + slowo;
            if (!b.isEmpty() && font.width(cp) > szer) { out.add(b.toString()); b = new StringBuilder(slowo); }
            else b = new StringBuilder(cp);
        }
        if (!b.isEmpty()) out.add(b.toString());
        if (out.size() > liniLimit) {
            out = new ArrayList<>(out.subList(0, liniLimit));
            out.set(liniLimit - 1, przytnij(out.get(liniLimit - 1) + "…", szer));
        }
        return out;
    }
}
