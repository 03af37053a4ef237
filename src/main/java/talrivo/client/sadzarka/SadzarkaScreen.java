/*
 * Draws the planter screen and turns clicks on it into action messages for the server. The left
 * side is a scrollable list of field cards with a speed row under it. The right column shows
 * either a summary row for each field or the seed slots of one opened field, with the player
 * inventory below. The server sends state as JSON to odswiez, which replaces wpisy, hands the
 * fields to the menu and clamps the scroll position and the picker. Field settings are never
 * edited locally: each click goes out through wyslij, and the cards change only when the next
 * state arrives. Deleting a field and buying a speed level both need a second click before a time
 * limit.
 */
package talrivo.client.sadzarka;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.client.Sterowanie;
import talrivo.client.gui.Okienka;
import talrivo.client.gui.Pigulki;
import talrivo.client.gui.SkalaOkna;
import talrivo.client.pojemniki.PrzyciskiPojemnikow;
import talrivo.common.network.sadzarka.SadzarkaAkcjaPayload;
import talrivo.common.sadzarka.PoleSadzarki;
import talrivo.common.sadzarka.Roslina;
import talrivo.common.sadzarka.SadzarkaBlockEntity;
import talrivo.common.sadzarka.SadzarkaMenu;
import talrivo.common.sadzarka.WzorSadzarki;

/**
 * Ekran sadzarki: karty pól po lewej, nasiona i ekwipunek po prawej.
 */
@IPNIgnore
public final class SadzarkaScreen extends AbstractContainerScreen<SadzarkaMenu> {
    /** Liczby z polskim separatorem tysięcy. */
    private static final NumberFormat FORMAT =
            NumberFormat.getIntegerInstance(Locale.forLanguageTag("pl-PL"));

    /**
     * X offset of the divider between the left card area and the right column; the right-column
     * content starts 7 pixels past it.
     */
    private static final int LEWA = 300;
    /**
     * Panel size, passed to the container constructor and to SkalaOkna.dopasuj in init.
     */
    private static final int SZER = 476;
    private static final int WYS = 273;
    /**
     * Margin used on the left, around the list and when right-aligning the header and the back
     * button.
     */
    private static final int M = 9;
    /**
     * Vertical step between cards; karta draws each card 3 pixels shorter, so the gap between
     * cards is 3 pixels.
     */
    private static final int WIERSZ = 43;
    private static final int LISTA_Y = 20;
    /**
     * Number of cards visible at once; it also sets the list height (WIDAC * WIERSZ) that the
     * scroll area, scrollbar and speed row derive from.
     */
    private static final int WIDAC = 5;
    private static final int LISTA_W = 274;
    /**
     * Width of the mode button on each card; the plant slots start after it, at SPOSOB_W + 8.
     */
    private static final int SPOSOB_W = 74;

    /**
     * Colour constants for fills, frames and text; where a tooltip uses one through withColor, it
     * is masked with & 0xFFFFFF first.
     */
    private static final int TLO = 0xF0151317, RAMKA = 0xFF4A4048;
    private static final int KARTA = 0xFF1C191E, KARTA_RAMKA = 0xFF302C34;
    private static final int ZLOTO = 0xFFE0B25A, TEKST = 0xFFD8D0C8, PRZYG = 0xFF9A9088;
    private static final int ZIELONY = 0xFF7FCF6A, CZERWONY = 0xFFE86056, WL_TLO = 0xFF2A4527;
    private static final int GOLD = 0xFFFFAA00, POLE = 0xFF2B272E, POLE_RAMKA = 0xFF5A545E;
    private static final int KRESKA = 0x22FFFFFF;
    private static final int ZAMKNIETE = 0xFF1C191E, ZAMKNIETE_RAMKA = 0xFF3A353E;
    private static final int BLADE = 0xB82B272E;

    /** Kolory p\u00f3l, przypisywane po kolei wed\u0142ug numeru pola. */
    public static final int[] KOLORY_POL = {
            0xFFE8C547, 0xFFE07B45, 0xFFB07CE0, 0xFFE86056,
            0xFF7FCF6A, 0xFF6AAFE0, 0xFFD0D0D8, 0xFF48C4C4,
    };

    /** Pole z serwera razem z jego stanem sadzenia. */
    private record Wpis(
            PoleSadzarki pole, String stan, String brak, int wolnych, int odstep) {}

    /** Prostokąt na ekranie z testem, czy leży pod kursorem. */
    private record Prostokat(int x, int y, int w, int h) {
        /**
         * Half-open test: the left and top edges count as inside and the right and bottom do not,
         * so x=10, w=5 covers 10 up to but not including 15.
         */
        boolean pod(final double mx, final double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /** Otwarte okienko wyboru rośliny: dla którego pola i której pozycji. */
    private record Wybor(int pole, int miejsce, int x, int y) {}

    /**
     * Immutable snapshot of the last server state, in which the list index is the field number;
     * odswiez replaces it as a whole and never edits it in place.
     */
    private List<Wpis> wpisy = List.of();
    /**
     * Current speed level, 0 to 2; it indexes przyciskSzybkosci and MNOZNIK, level i counts as
     * bought when i <= szybkosc, and only szybkosc + 1 can be bought.
     */
    private int szybkosc;
    /**
     * Enable/disable button above or beside the window; its look depends on wylaczona, so it is
     * rebuilt when that flag flips.
     */
    private Button wlacznik;
    /** Czy cała sadzarka jest wyłączona. */
    private boolean wylaczona;
    /**
     * Price per speed level, indexed like szybkosc; these defaults are used until the server sends
     * "ceny", and the array may then have any length.
     */
    private long[] ceny = {0, 5_000, 15_000};
    /**
     * Player balance, or -1 when the server did not send one; the buy tooltip shows it only when
     * it is not negative.
     */
    private long saldo = -1;
    /**
     * Last non-empty message from the server; an empty or missing "komunikat" keeps the old text
     * rather than clearing it.
     */
    private String komunikat = "";
    /**
     * Index of the first visible card, kept between 0 and wpisy.size() - WIDAC.
     */
    private int przewiniecie;
    /**
     * Open plant picker, or null; while it is set, the next click only picks a plant or closes it.
     */
    private Wybor wybor;
    /** Które pole czeka na drugie kliknięcie "Usuń?" i do kiedy. */
    private int usuwane = -1;
    /**
     * Deadline in epoch milliseconds for confirming the delete of field usuwane; after it passes,
     * the card goes back to its normal button without any event.
     */
    private long usuwaneDo;
    /** Pierwsze kliknięcie "Kup"; drugie wysyła zakup. */
    private int kupowane = -1;
    /**
     * Deadline in epoch milliseconds for the second "Kup" click on level kupowane.
     */
    private long kupowaneDo;

    /**
     * The panel size is fixed at SZER by WYS; the constructor does no other setup.
     */
    public SadzarkaScreen(
            final SadzarkaMenu menu, final Inventory inv, final Component tyt) {
        super(menu, inv, tyt, SZER, WYS);
    }

    @Override
    protected void init() {
        // Fits the GUI scale to a window 40 pixels taller than the panel; removed() restores it
        // through SkalaOkna.przywroc.
        SkalaOkna.dopasuj(this, SZER, WYS + 40);
        super.init();
        // init can run more than once for the same screen; clearing the reference makes
        // ustawWlacznik build a new button instead of first removing an old one.
        wlacznik = null;
        ustawWlacznik();
        /* Świeży stan przy każdym otwarciu. */
        wyslij("stan", "");
    }

    @Override
    public void removed() {
        SkalaOkna.przywroc(this);
        super.removed();
    }

    /** Przycisk włącz/wyłącz sadzarki: nad oknem, a gdy brak miejsca, obok niego. */
    private void ustawWlacznik() {
        // The old button is removed before a new one is added, so a rebuild does not leave two
        // toggles on screen.
        if (wlacznik != null) {
            removeWidget(wlacznik);
        }
        wlacznik = PrzyciskiPojemnikow.wlacznik(
                "Sadzarka", wylaczona, () -> wyslij("wlacznik", ""));
        // With at least 20 pixels above the panel, the button goes 18 pixels above it, aligned to
        // the right edge; otherwise it sits 4 pixels to the right of the panel at its top.
        if (topPos >= 20) {
            wlacznik.setPosition(leftPos + SZER - wlacznik.getWidth(),
                    topPos - 18);
        } else {
            wlacznik.setPosition(leftPos + SZER + 4, topPos);
        }
        addRenderableWidget(wlacznik);
    }

    /**
     * Every screen action passes through here as a name and a data string; when canSend reports
     * that the payload type cannot be sent, the action is dropped without feedback.
     */
    private static void wyslij(final String akcja, final String dane) {
        if (ClientPlayNetworking.canSend(SadzarkaAkcjaPayload.TYPE)) {
            ClientPlayNetworking.send(new SadzarkaAkcjaPayload(akcja, dane));
        }
    }

    /** Wczytuje stan okna przys\u0142any z serwera jako JSON. */
    public void odswiez(final String json) {
        // Any RuntimeException, such as malformed JSON or a value of the wrong type, is caught and
        // logged; values assigned before the failing step keep their new contents.
        try {
            final JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            final List<Wpis> nowe = new ArrayList<>();
            // A missing "pola" array gives an empty field list; for each field, missing "wolnych"
            // and "odstep" become 0, and "stan" and "brak" become "".
            if (o.has("pola")) {
                for (JsonElement e : o.getAsJsonArray("pola")) {
                    final JsonObject p = e.getAsJsonObject();
                    nowe.add(new Wpis(
                            PoleSadzarki.zJson(p),
                            tekst(p, "stan"), tekst(p, "brak"),
                            p.has("wolnych") ? p.get("wolnych").getAsInt() : 0,
                            p.has("odstep") ? p.get("odstep").getAsInt() : 0));
                }
            }
            // Built into a mutable list and then frozen, so rendering and clicks always see a
            // complete, unchanging list.
            wpisy = List.copyOf(nowe);
            szybkosc = o.has("szybkosc") ? o.get("szybkosc").getAsInt() : 0;
            // The previous flag is kept so the toggle is rebuilt only when the state flips, or
            // when init has just cleared it.
            final boolean bylaWylaczona = wylaczona;
            wylaczona = o.has("wylaczona") && o.get("wylaczona").getAsBoolean();
            if (wlacznik == null || bylaWylaczona != wylaczona) {
                ustawWlacznik();
            }
            // The price array takes the length the server sends; if fewer than three prices come,
            // the higher levels simply show no price, because callers check i < ceny.length.
            if (o.has("ceny")) {
                final JsonArray c = o.getAsJsonArray("ceny");
                ceny = new long[c.size()];
                for (int i = 0; i < c.size(); i++) {
                    ceny[i] = c.get(i).getAsLong();
                }
            }
            // Unlike the prices, the balance is reset to -1 whenever the key is missing.
            saldo = o.has("saldo") ? o.get("saldo").getAsLong() : -1;
            final String k = tekst(o, "komunikat");
            if (!k.isEmpty()) {
                komunikat = k;
            }
            // The menu gets the same field list the cards use, so its slot handling matches the
            // screen.
            menu.ustawPola(
                    wpisy.stream().map(Wpis::pole).toList());
            // If the opened field no longer exists, the screen returns to list mode: with 2 fields
            // left and field index 2 open, 2 >= 2 leads to otworz(-1), which also tells the
            // server.
            if (menu.otwarte() >= wpisy.size()) {
                otworz(-1);
            }
            // Keeps the scroll valid after the list shrinks: with 7 fields the maximum is 2; with
            // 3 fields max(0, -2) gives 0.
            przewiniecie = Math.clamp(przewiniecie, 0, Math.max(0, wpisy.size() - WIDAC));
            // A picker whose field has disappeared is closed, because polaWyboru would otherwise
            // index past the end of wpisy.
            if (wybor != null && wybor.pole() >= wpisy.size()) {
                wybor = null;
            }
        } catch (final RuntimeException zepsuty) {
            System.err.println("[TalriVo] Sadzarka: zły stan okna: "
                    + zepsuty.getMessage());
        }
    }

    /**
     * A missing key and a JSON null both give "", which callers treat as "no value".
     */
    private static String tekst(final JsonObject o, final String klucz) {
        return o.has(klucz) && !o.get(klucz).isJsonNull()
                ? o.get(klucz).getAsString() : "";
    }

    /**
     * An id that cannot be parsed gives an empty stack; a parsed id is looked up in the item
     * registry.
     */
    private static ItemStack przedmiot(final String id) {
        final Identifier klucz = Identifier.tryParse(id);
        return klucz == null ? ItemStack.EMPTY
                : new ItemStack(BuiltInRegistries.ITEM.getValue(klucz));
    }

    /** Rośliny, których nasiona leżą w sadzarce. */
    private Set<Roslina> wSadzarce() {
        // Scans slots 0 to 575 and maps each item id through Roslina.zNasion; items that map to no
        // plant are skipped, and the EnumSet keeps each plant once.
        final Set<Roslina> wynik = EnumSet.noneOf(Roslina.class);
        for (int i = 0; i < 576; i++) {
            final ItemStack stos = menu.slots.get(i).getItem();
            if (!stos.isEmpty()) {
                final Roslina r = Roslina.zNasion(
                        BuiltInRegistries.ITEM.getKey(stos.getItem()).toString());
                if (r != null) {
                    wynik.add(r);
                }
            }
        }
        return wynik;
    }

    /**
     * Rectangle of the card in visible row widoczny, not field number; row 2, for example, starts
     * at topPos + 20 + 86.
     */
    private Prostokat karta(final int widoczny) {
        return new Prostokat(leftPos + M,
                topPos + LISTA_Y + widoczny * WIERSZ, LISTA_W, WIERSZ - 3);
    }

    /**
     * Small delete button, 13 by 11, placed 16 pixels in from the card's right edge and 3 down
     * from its top.
     */
    private Prostokat przyciskUsun(final Prostokat k) {
        return new Prostokat(k.x() + k.w() - 16, k.y() + 3, 13, 11);
    }

    /**
     * On/off switch, 17 by 9, placed 21 pixels left of the delete button and one pixel lower, so
     * it moves whenever the delete button moves.
     */
    private Prostokat przelacznik(final Prostokat k) {
        final Prostokat usun = przyciskUsun(k);
        return new Prostokat(usun.x() - 21, usun.y() + 1, 17, 9);
    }

    private Prostokat przyciskSposobu(final Prostokat k) {
        return new Prostokat(k.x() + 4, k.y() + 15, SPOSOB_W, 12);
    }

    /**
     * Plant slots sit 19 pixels apart, starting 8 pixels after the mode button; slot 0 is at k.x()
     * + 82 and slot 2 at k.x() + 120.
     */
    private Prostokat miejsceRosliny(final Prostokat k, final int i) {
        return new Prostokat(
                k.x() + SPOSOB_W + 8 + i * 19, k.y() + 11, 18, 18);
    }

    /** Ile pozycji roślin pokazać: wybrane i jedną wolną, najwyżej do
     *  maksimum trybu. Kolejna pozycja pojawia się dopiero po zapełnieniu
     *  poprzedniej. */
    private static int ileMiejsc(final PoleSadzarki p) {
        // ile[1] is the mode's maximum and ile[0] its minimum (used for removal); with a maximum
        // of 4, two chosen plants show 3 slots, and four chosen plants show 4.
        final int[] ile = WzorSadzarki.ileRoslin(p.sposob());
        return Math.min(ile[1], p.rosliny().size()
                + (p.rosliny().size() < ile[1] ? 1 : 0));
    }

    /**
     * Placed 4 pixels after the slot just past the last shown one, so the button moves right as
     * plants are added; its width follows the label text.
     */
    private Prostokat przyciskKierunku(final Prostokat k, final PoleSadzarki p) {
        final int x = miejsceRosliny(k, ileMiejsc(p)).x() + 4;
        return new Prostokat(x, k.y() + 15,
                font.width(podpisKierunku(p)) + 10, 12);
    }

    /** Podpis przycisku kierunku dla rz\u0119d\u00f3w i owoc\u00f3w. */
    private static String podpisKierunku(final PoleSadzarki p) {
        // The arrow reflects poprzek; in OWOCE only the PARY layout adds an arrow, and other modes
        // get an empty label because no direction button is shown for them.
        return switch (p.sposob()) {
            case RZEDY -> "Rz\u0119dy " + (p.poprzek() ? "\u2193" : "\u2192");
            case OWOCE -> p.uklad().podpis()
                    + (p.uklad() == PoleSadzarki.Uklad.PARY
                            ? (p.poprzek() ? " \u2193" : " \u2192") : "");
            default -> "";
        };
    }

    /**
     * Apply button in the card's bottom-right corner; its 46-pixel reserve matches the width
     * trescKarty subtracts when it trims the advice text.
     */
    private Prostokat przyciskZastosuj(final Prostokat k) {
        return new Prostokat(k.x() + k.w() - 46, k.y() + 29, 42, 11);
    }

    /**
     * poziom must be 0 to 2 because the offset and width arrays have three entries; the row sits
     * 15 pixels below the card list.
     */
    private Prostokat przyciskSzybkosci(final int poziom) {
        final int y = topPos + LISTA_Y + WIDAC * WIERSZ + 15;
        final int[] x = {59, 92, 125};
        final int[] w = {30, 30, 64};
        return new Prostokat(leftPos + x[poziom], y, w[poziom], 14);
    }

    /** Okienko wyboru rośliny pod klikniętym miejscem. */
    private Prostokat polaWyboru() {
        // Needs wybor to be set and its field to exist; the width is 8 plus 20 per allowed plant,
        // so 3 plants give 68 pixels.
        final Set<Roslina> wolno = WzorSadzarki.dozwolone(
                wpisy.get(wybor.pole()).pole().sposob());
        return new Prostokat(wybor.x(), wybor.y(), 8 + wolno.size() * 20 , 30);
    }

    /**
     * Hovered buttons get a lighter fill and a gold frame; this shared helper only queues the
     * frame and draws no text.
     */
    private static void przycisk(final Okienka o, final Prostokat p,
                                 final boolean pod) {
        o.dodaj(p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5,
                pod ? 0xFF3A343C : POLE, pod ? ZLOTO : POLE_RAMKA);
    }

    /** Czy to pole czeka jeszcze na drugie klikni\u0119cie usuwania. */
    private boolean pewneUsuniecie(final int numer) {
        // The confirmation state ends on its own once the 3-second deadline from mouseClicked has
        // passed.
        return usuwane == numer && System.currentTimeMillis() < usuwaneDo;
    }

    /** Szerszy przycisk "Usu\u0144?" w miejscu przycisku usuwania karty. */
    private Prostokat przyciskUsunPewny(final Prostokat k) {
        // Right-aligned with the small delete button and widened to the text width plus 8, so it
        // grows to the left, over where the switch normally is.
        final Prostokat usun = przyciskUsun(k);
        final int w = font.width("Usu\u0144?") + 8;
        return new Prostokat(usun.x() + usun.w() - w, usun.y(), w, usun.h());
    }

    /**
     * Draws in layers: the window, then every frame queued in Okienka and drawn in one call, then
     * text and items on top, and finally the right column for the current mode.
     */
    @Override
    public void extractBackground(
            final GuiGraphicsExtractor g, final int mouseX, final int mouseY,
            final float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        final int x = leftPos;
        final int y = topPos;
        Pigulki.okno(g, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);

        final Okienka ramki = new Okienka();
        // Only visible cards get frames, and each is addressed by field number przewiniecie + i.
        for (int i = 0; i < WIDAC && przewiniecie + i < wpisy.size(); i++) {
            ramkiKarty(ramki, przewiniecie + i, karta(i), mouseX, mouseY);
        }
        /* Szybko\u015b\u0107 jako trzy kafelki; bie\u017c\u0105cy poziom ma z\u0142ot\u0105 ramk\u0119. */
        for (int i = 0; i < 3; i++) {
            // The current level gets the darker fill; its border stays gold, as do hovered tiles,
            // while other tiles get the plain border.
            final Prostokat p = przyciskSzybkosci(i);
            ramki.dodaj(p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5,
                    i == szybkosc ? 0xFF241F27 : POLE,
                    i != szybkosc && !p.pod(mouseX, mouseY)
                            ? POLE_RAMKA : ZLOTO);
        }
        /* Nasiona sadzarki: tylko otwarte pole ma widoczne miejsca. */
        final List<PoleSadzarki> pola = wpisy.stream().map(Wpis::pole).toList();
        final int otwarte = menu.otwarte();
        final int otwartych = otwarte >= 0 && otwarte < wpisy.size()
                ? WzorSadzarki.otwartychMiejsc(wpisy.get(otwarte).pole()) : 0;
        for (int i = 0; i < menu.slots.size(); i++) {
            final Slot pole = menu.slots.get(i);
            // Slots that are not planter slots, such as the inventory, always get the plain frame.
            if (!SadzarkaMenu.poleSadzarki(i)) {
                ramki.pole(x + pole.x, y + pole.y, POLE, 0xFF6A6272);
            } else if (pole.isActive()) {
                // Position within a 72-slot block is compared with the opened field's count; with
                // 40 open slots, slot 113 is at position 41 and gets the closed colours.
                final boolean wGrupie = i % 72 < otwartych;
                // A stack that SadzarkaBlockEntity.pasuje rejects for its slot gets a red border,
                // whatever its group state.
                final boolean obcy = pole.hasItem() && !SadzarkaBlockEntity.pasuje(
                        pola, i, pole.getItem());
                ramki.pole(x + pole.x, y + pole.y,
                        wGrupie ? POLE : ZAMKNIETE,
                        obcy ? CZERWONY : wGrupie ? POLE_RAMKA : ZAMKNIETE_RAMKA);
            }
        }
        /* Tryb listy pól: 8 wierszy zastępuje siatkę. */
        if (otwarte < 0) {
            ramkiListy(ramki, mouseX, mouseY);
        } else {
            final Prostokat wroc = przyciskWroc();
            przycisk(ramki, wroc, wroc.pod(mouseX, mouseY));
            // Badge of the opened field, filled with its colour unless the field is disabled, in
            // which case only the outline keeps the colour.
            if (otwarte < wpisy.size()) {
                final int kolor = KOLORY_POL[otwarte % KOLORY_POL.length];
                final int bx = x + LEWA + 7;
                ramki.dodaj(bx, y + 3, bx + 14, y + 14, 3,
                        wpisy.get(otwarte).pole().wylaczone() ? ZAMKNIETE : kolor,
                        kolor);
            }
        }
        // All queued frames are drawn before any text, so the labels drawn after it appear on top.
        ramki.rysuj(g);
        g.fill(x + LEWA, y + 6, x + LEWA + 1, y + WYS - 7, KRESKA);

        g.text(font, title.copy().withStyle(ChatFormatting.BOLD),
                x + M, y + 7, ZLOTO, false);
        // The "z 8" total matches the eight rows in the right-column list.
        final String ile = "Pola: " + wpisy.size() + " z 8";
        g.text(font, ile, x + LEWA - M - font.width(ile), y + 7, PRZYG, false);
        if (wpisy.isEmpty()) {
            g.text(font, "Brak p\u00f3l.", x + M + 4, y + LISTA_Y + 4, TEKST, false);
            Sterowanie.rysuj(g, font, "Magiczny patyk: {PPM} sadzarka,",
                    x + M + 4, y + LISTA_Y + 18, LISTA_W + 4, PRZYG);
            Sterowanie.rysuj(g, font, "{LPM} dwa rogi pola na dzia\u0142ce.",
                    x + M + 4, y + LISTA_Y + 30, LISTA_W + 4, PRZYG);
        }
        // Computed once per frame and shared by every card's advice text.
        final Set<Roslina> wSadzarce = wSadzarce();
        for (int i = 0; i < WIDAC && przewiniecie + i < wpisy.size(); i++) {
            trescKarty(g, przewiniecie + i, karta(i), wSadzarce, mouseX, mouseY);
        }

        /* Suwak przewijania — widoczny, jeśli pól więcej niż wierszy. */
        if (wpisy.size() > WIDAC) {
            // The scrollbar appears only when there are more fields than visible cards; it is a
            // 3-pixel track just left of the divider.
            final int px = x + LEWA - M - 4;
            final int wys = WIDAC * WIERSZ - 4;
            g.fill(px, y + LISTA_Y, px + 3, y + LISTA_Y + wys, 0xFF242027);
            // Thumb height is proportional to the visible share, with a minimum of 12: with 10
            // fields, 211 * 5 / 10 gives 105, and at scroll 3 the offset is (211 - 105) * 3 / 5 =
            // 63.
            final int suwak = Math.max(12, wys * WIDAC / wpisy.size());
            final int od = (wys - suwak) * przewiniecie
                    / Math.max(1, wpisy.size() - WIDAC);
            g.fill(px, y + LISTA_Y + od, px + 3, y + LISTA_Y + od + suwak, POLE_RAMKA);
        }

        /* Pod list\u0105: komunikat z serwera albo podpowied\u017a, jak doda\u0107 pole. */
        final int dol = y + LISTA_Y + WIDAC * WIERSZ + 1;
        // A server message replaces the hint for adding a field and is trimmed to the width of the
        // left column.
        if (komunikat.isEmpty()) {
            Sterowanie.rysuj(g, font,
                    "Nowe pole: patyk \u2014 {PPM} sadzarka, {LPM} dwa rogi.",
                    x + M, dol, LEWA - M - M, PRZYG);
        } else {
            g.text(font, przytnij(komunikat, LEWA - M - M), x + M, dol, TEKST, false);
        }
        trescSzybkosci(g, mouseX, mouseY);

        /* Prawa kolumna: przyjmowane nasiona i ekwipunek gracza. */
        final int px = x + LEWA + 7;
        // With a field opened, the right column shows that field and returns early, skipping the
        // accepted-seeds header and the field list.
        if (menu.otwarte() >= 0) {
            rysujOtwartePole(g, mouseX, mouseY);
            g.text(font, "Ekwipunek", px, y + 189 - 11,
                    PRZYG, false);
            return;
        }
        g.text(font, Component.literal("Nasiona").withStyle(ChatFormatting.BOLD),
                px, y + 7, ZLOTO, false);
        // Seed ids accepted across all fields; when there are none, the text tells the player to
        // set up a field first.
        final Set<String> przyjmuje = przyjmowane();
        final String napis = przyjmuje.isEmpty()
                ? "nic — najpierw zaznacz pole" : "przyjmuje:";
        g.text(font, napis, px, y + 19, PRZYG, false);
        if (!przyjmuje.isEmpty()) {
            // Icons step 15 pixels, while hover checks a 16-pixel box starting at each icon.
            int ix = px + font.width(napis) + 3;
            for (final String id : przyjmuje) {
                g.fakeItem(przedmiot(id), ix, y + 14);
                if (mouseX >= ix && mouseX < ix + 16
                        && mouseY >= y + 14 && mouseY < y + 30) {
                    // The tooltip falls back to the raw id when zNasion does not recognise it.
                    final Roslina r = Roslina.zNasion(id);
                    g.setComponentTooltipForNextFrame(font, List.of(
                            Component.literal(r == null ? id : r.nazwa())
                                    .withStyle(ChatFormatting.GOLD),
                            Component.literal("Ustawia si\u0119 samo z p\u00f3l — leje i sortowniki")
                                    .withStyle(ChatFormatting.GRAY),
                            Component.literal("wysy\u0142aj\u0105 tu tylko to.")
                                    .withStyle(ChatFormatting.GRAY)), mouseX, mouseY);
                }
                ix += 15;
            }
        }

        rysujListe(g, mouseX, mouseY);
        g.text(font, "Ekwipunek", px, y + 189 - 11, PRZYG, false);
    }

    /** Wiersz listy p\u00f3l w prawej kolumnie. */
    private Prostokat wierszListy(final int pole) {
        // Rows are 18 pixels apart from topPos + 31; row 7 starts at topPos + 157, and this
        // geometry is shared by drawing and clicks.
        return new Prostokat(leftPos + LEWA + 7, topPos + 18 + 13 + pole * 18,
                162, 17);
    }
    /** Przycisk powrotu do listy p\u00f3l. */
    private Prostokat przyciskWroc() {
        // Right-aligned inside the margin and sized to its label; the same rectangle is used for
        // the frame, the text and the click test.
        final int w = font.width("\u2039 Wszystkie pola") + 10;
        return new Prostokat(leftPos + SZER - M - w, topPos + 5, w, 12);
    }

    /** Otwiera nasiona pola (-1 wraca do listy) i zg\u0142asza to serwerowi. */
    private void otworz(final int pole) {
        // The server is sent the value the menu reports back after otworz, not the requested
        // index.
        menu.otworz(pole);
        wyslij("otworz", String.valueOf(menu.otwarte()));
    }

    /** Ile nasion danej rośliny leży w danym polu. */
    private int ileNasion(final int pole, final Roslina r) {
        // Adds up the stack sizes in the field's 72 slots, starting at poczatekPola, whose item id
        // is exactly the plant's seed id.
        int suma = 0;
        final int od = SadzarkaBlockEntity.poczatekPola(pole);
        for (int m = 0; m < 72; m++) {
            final ItemStack stos = menu.slots.get(od + m).getItem();
            if (!stos.isEmpty() && r.nasiona().equals(
                    BuiltInRegistries.ITEM.getKey(stos.getItem()).toString())) {
                suma += stos.getCount();
            }
        }
        return suma;
    }

    /** Ile nasion ma grupa — jednej rośliny albo, w "po kolei", wszystkich dozwolonych. */
    private int ileWGrupie(final int pole, final WzorSadzarki.Grupa grupa) {
        // A group without a plant is the "po kolei" group, whose stock is the sum over every plant
        // allowed in KOLEI mode.
        if (grupa.roslina() != null) {
            return ileNasion(pole, grupa.roslina());
        }
        int suma = 0;
        for (final Roslina r : WzorSadzarki.dozwolone(PoleSadzarki.Sposob.KOLEI)) {
            suma += ileNasion(pole, r);
        }
        return suma;
    }

    /** Kolor zapasu wobec potrzebnej dawki. */
    private static int kolorZapasu(final int ile, final int potrzeba) {
        // Green once the need is met (a need of 0 always counts as met), red when nothing is
        // there, neutral text colour in between.
        return ile >= potrzeba ? ZIELONY : ile == 0 ? CZERWONY : TEKST;
    }

    /**
     * Draws all eight rows; rows past the last field get the closed colours and no hover
     * highlight.
     */
    private void ramkiListy(final Okienka o, final int mx, final int my) {
        for (int w = 0; w < 8; w++) {
            final Prostokat r = wierszListy(w);
            final boolean jest = w < wpisy.size();
            final int kolor = jest ? KOLORY_POL[w % KOLORY_POL.length] : ZAMKNIETE_RAMKA;
            final boolean wylaczone = jest && wpisy.get(w).pole().wylaczone();
            o.dodaj(r.x(), r.y(), r.x() + r.w(), r.y() + r.h(), 3,
                    jest ? KARTA : ZAMKNIETE,
                    jest && r.pod(mx, my) ? ZLOTO
                            : jest ? KARTA_RAMKA : ZAMKNIETE_RAMKA);
            // 14 by 14 badge at the row's left, filled with the field colour only when the field
            // exists and is enabled.
            o.dodaj(r.x() + 1, r.y() + 1, r.x() + 15, r.y() + 15, 3,
                    jest && !wylaczone ? kolor : ZAMKNIETE, kolor);
        }
    }

    /** Lista p\u00f3l w prawej kolumnie: zapas nasion ka\u017cdego pola i pasek
     *  do potrzebnej dawki. */
    private void rysujListe(final GuiGraphicsExtractor g, final int mx, final int my) {
        // Text pass for the same eight rows that ramkiListy framed; empty rows only show a dash
        // and a tooltip.
        for (int w = 0; w < 8; w++) {
            final Prostokat r = wierszListy(w);
            final int rx = r.x(), ry = r.y();
            final boolean jest = w < wpisy.size();
            final boolean wylaczone = jest && wpisy.get(w).pole().wylaczone();
            final String numer = jest ? String.valueOf(w + 1) : "\u2013";
            // The number is dark on an enabled field's coloured badge and coloured on a disabled
            // field's dark badge.
            g.text(font, numer, rx + 8 - font.width(numer) / 2, ry + 4,
                    !jest ? PRZYG : wylaczone
                            ? KOLORY_POL[w % KOLORY_POL.length] : 0xFF141414, false);
            if (!jest) {
                if (r.pod(mx, my)) {
                    g.setComponentTooltipForNextFrame(font, List.of(
                            Component.literal("Wolne miejsce na pole").withStyle(ChatFormatting.GRAY),
                            Component.literal("Dodaj pole magicznym patykiem.").withStyle(ChatFormatting.DARK_GRAY)),
                            mx, my);
                }
                continue;
            }
            final PoleSadzarki p = wpisy.get(w).pole();
            final List<WzorSadzarki.Grupa> grupy = WzorSadzarki.grupy(p);
            final int lewo = rx + 20;
            final int prawo = rx + r.w() - 9;
            // Three layouts: no group asks for a choice, a group without a plant is "po kolei",
            // and anything else gets one column per plant.
            if (grupy.isEmpty()) {
                g.text(font, "wybierz ro\u015blin\u0119 po lewej", lewo, ry + 5, GOLD, false);
            } else if (grupy.getFirst().roslina() == null) {
                /* Po kolei: kafelki z nasionami, kt\u00f3re le\u017c\u0105 w polu, i jeden
                 * wsp\u00f3lny pasek. */
                int cx = lewo;
                int suma = 0;
                for (final Roslina ro : WzorSadzarki.dozwolone(PoleSadzarki.Sposob.KOLEI)) {
                    final int ile = ileNasion(w, ro);
                    suma += ile;
                    // Tiles are drawn only for plants that have stock and only while 40 pixels
                    // remain, but the total still counts every plant, so the bar stays correct.
                    if (ile > 0 && cx + 40 <= prawo) {
                        g.fakeItem(przedmiot(ro.nasiona()), cx, ry);
                        g.text(font, krotko(ile), cx + 17, ry + 4, TEKST, false);
                        cx += 19 + font.width(krotko(ile));
                    }
                }
                if (suma == 0) {
                    g.text(font, "Po kolei \u2014 pusto", lewo, ry + 4, CZERWONY, false);
                }
                // One bar measured against the first group's need, for all the "po kolei" stock
                // together.
                pasek(g, lewo, prawo, ry + 14, suma, grupy.getFirst().potrzeba());
            } else {
                /* Każda roślina dostaje swoją kolumnę z licznikiem i paskiem;
                 * licznik tylko przy jednej lub dwóch roślinach. */
                final int n = grupy.size();
                // The columns share the free width; with a free width of 133, two plants get 66
                // pixels each, and with three or more the count text is left out.
                final int cw = (prawo - lewo) / n;
                for (int i = 0; i < n; i++) {
                    final WzorSadzarki.Grupa gr = grupy.get(i);
                    final int cx = lewo + i * cw;
                    final int ile = ileNasion(w, gr.roslina());
                    g.fakeItem(przedmiot(gr.roslina().nasiona()), cx, ry);
                    final String t = n == 1
                            ? FORMAT.format(ile) + " / " + FORMAT.format(gr.potrzeba())
                            : n == 2 ? FORMAT.format(ile) : "";
                    if (!t.isEmpty()) {
                        g.text(font, t, cx + 18, ry + 3, kolorZapasu(ile, gr.potrzeba()), false);
                    }
                    pasek(g, cx + 18, cx + cw - 4, ry + 13, ile, gr.potrzeba());
                }
            }
            /* Strzałka otwierania w prawym rogu wiersza. */
            g.text(font, "\u203a", rx + r.w() - 7, ry + 4,
                    r.pod(mx, my) ? ZLOTO : PRZYG, false);
            if (r.pod(mx, my)) {
                final List<Component> dymek = new ArrayList<>();
                // The tooltip lists every group with stock, need and slot count; the slot count is
                // inflected by miejsc.
                dymek.add(Component.literal("Pole " + (w + 1) + ": "
                        + WzorSadzarki.opis(p)).withStyle(ChatFormatting.GOLD));
                for (final WzorSadzarki.Grupa gr : grupy) {
                    final int ile = ileWGrupie(w, gr);
                    dymek.add(Component.literal((gr.roslina() == null
                            ? "Po kolei" : gr.roslina().nazwa()) + ": "
                            + FORMAT.format(ile) + " / " + FORMAT.format(gr.potrzeba())
                            + " · " + gr.ile() + " " + miejsc(gr.ile()))
                            .withColor(kolorZapasu(ile, gr.potrzeba()) & 0xFFFFFF));
                }
                if (wylaczone) {
                    dymek.add(Component.literal("Pole wyłączone — nasiona czekają.")
                            .withStyle(ChatFormatting.GRAY));
                }
                dymek.add(Component.literal("Kliknij — otwórz nasiona pola")
                        .withStyle(ChatFormatting.DARK_GRAY));
                g.setComponentTooltipForNextFrame(font, dymek, mx, my);
            }
        }
    }

    /** Pasek pod każdą grupą: zielony tylko wtedy, gdy dawka już leży. */
    private void pasek(final GuiGraphicsExtractor g, final int x0, final int x1, final int y,
                       final int ile, final int potrzeba) {
        // Skips an empty width and a need of 0 or less, which also prevents division by zero
        // below.
        if (x1 <= x0 || potrzeba <= 0) {
            return;
        }
        g.fill(x0, y, x1, y + 2, POLE);
        // The long product avoids int overflow, and the stock is capped at the need: a width of
        // 100 with 30 of 120 gives a 25-pixel gold fill, and at 120 or more it turns full and
        // green.
        final int pelne = (int) ((long) (x1 - x0) * Math.min(ile, potrzeba) / potrzeba);
        if (pelne > 0) {
            g.fill(x0, y, x0 + pelne, y + 2, ile >= potrzeba ? ZIELONY : GOLD);
        }
    }

    /** Krótki zapis liczby: od 10 000 w tysiącach z "k". */
    private static String krotko(final int ile) {
        // Integer division truncates, so 12 345 shows as "12k"; smaller values keep the locale's
        // grouping separators.
        return ile < 10_000 ? FORMAT.format(ile) : (ile / 1000) + "k";
    }

    /**
     * 1 takes "miejsce"; numbers ending in 2 to 4, but not 12 to 14, take "miejsca"; so 23 gives
     * "miejsca", while 13, 0 and 5 give "miejsc".
     */
    private static String miejsc(final int n) {
        return n == 1 ? "miejsce" : n % 10 >= 2 && n % 10 <= 4 && (n % 100 < 10 || n % 100 >= 20)
                ? "miejsca" : "miejsc";
    }

    /** Prawa kolumna przy otwartym polu: zapas nasion ka\u017cdej grupy, blade
     *  nasiona na pustych miejscach i przycisk powrotu do listy. */
    private void rysujOtwartePole(final GuiGraphicsExtractor g, final int mx, final int my) {
        // Draws only text and items; its frames, the badge and the back button were queued earlier
        // in extractBackground.
        final int x = leftPos, y = topPos;
        final int px = x + LEWA + 7;
        final int n = menu.otwarte();
        // Guards against an index that is stale before odswiez resets it.
        if (n >= wpisy.size()) {
            return;
        }
        final PoleSadzarki p = wpisy.get(n).pole();
        /* Numer otwartego pola na znaczku w kolorze pola. */
        final String numer = String.valueOf(n + 1);
        // Same badge colouring as the list rows: dark on an enabled field, field colour on a
        // disabled one.
        g.text(font, numer, px + 7 - font.width(numer) / 2, y + 5,
                p.wylaczone() ? KOLORY_POL[n % KOLORY_POL.length] : 0xFF141414, false);
        if (mx >= px && mx < px + 14 && my >= y + 3 && my < y + 14) {
            g.setComponentTooltipForNextFrame(font, List.of(Component.literal(
                    "Nasiona pola " + (n + 1) + ": " + WzorSadzarki.opis(p))
                    .withStyle(ChatFormatting.GOLD)), mx, my);
        }
        final Prostokat wroc = przyciskWroc();
        g.centeredText(font, "\u2039 Wszystkie pola", wroc.x() + wroc.w() / 2, wroc.y() + 2, TEKST);
        /* Nag\u0142\u00f3wek: zapas ka\u017cdej grupy liczony z tego, co le\u017cy w tym polu. */
        final int od = SadzarkaBlockEntity.poczatekPola(n);
        // Stock is counted only within this field's slots.
        final List<WzorSadzarki.Grupa> grupy = WzorSadzarki.grupy(p);
        if (grupy.isEmpty()) {
            g.text(font, "Wybierz ro\u015blin\u0119 po lewej.", px, y + 19, GOLD, false);
        } else {
            final List<String> teksty = new ArrayList<>();
            for (final WzorSadzarki.Grupa gr : grupy) {
                teksty.add(FORMAT.format(ileWGrupie(n, gr)) + "/"
                        + FORMAT.format(gr.potrzeba()));
            }
            // Estimates the header width as a 17-pixel icon, the text and a 6-pixel gap per group;
            // if it exceeds the 162-pixel column, every group switches to the krotko form.
            final int szer = teksty.stream().mapToInt(t -> 17 + font.width(t) + 6).sum();
            final boolean pelne = szer <= 162;
            int gx = px;
            for (int i = 0; i < grupy.size(); i++) {
                final WzorSadzarki.Grupa gr = grupy.get(i);
                final int ile = ileWGrupie(n, gr);
                /* Gdy pe\u0142ne liczniki si\u0119 nie mieszcz\u0105, zostaje skr\u00f3cony zapas. */
                final String t = pelne ? teksty.get(i) : krotko(ile);
                if (gr.roslina() != null) {
                    g.fakeItem(przedmiot(gr.roslina().nasiona()), gx, y + 14);
                    gx += 17;
                } else {
                    g.text(font, "Po kolei:", gx, y + 19, PRZYG, false);
                    gx += font.width("Po kolei: ");
                }
                /* Kolor wobec potrzebnej dawki, nie samej liczby. */
                g.text(font, t, gx, y + 19, kolorZapasu(ile, gr.potrzeba()), false);
                gx += font.width(t) + 6;
            }
        }
        /* Puste miejsca pokazuj\u0105 blade nasiona ro\u015bliny, kt\u00f3ra ma tam trafi\u0107. */
        for (int m = 0; m < 72; m++) {
            final Slot pole = menu.slots.get(od + m);
            final WzorSadzarki.Grupa gr = WzorSadzarki.grupaMiejsca(p, m);
            if (!pole.hasItem() && gr != null && gr.roslina() != null) {
                final int sx = x + pole.x, sy = y + pole.y;
                g.fakeItem(przedmiot(gr.roslina().nasiona()), sx, sy);
                g.fill(sx, sy, sx + 16, sy + 16, BLADE);
            }
        }
        if (wroc.pod(mx, my)) {
            g.setComponentTooltipForNextFrame(font, List.of(
                    Component.literal("Wr\u00f3\u0107 do listy p\u00f3l (Esc)")
                            .withStyle(ChatFormatting.GRAY)), mx, my);
        }
    }

    /** Nasiona przyjmowane przez wszystkie pola sadzarki. */
    private Set<String> przyjmowane() {
        // Built from all fields, not only the opened one.
        return WzorSadzarki.przyjmowane(wpisy.stream().map(Wpis::pole).toList());
    }

    /**
     * The geometry here must match trescKarty and mouseClicked, since all three build their
     * rectangles from the same helpers.
     */
    private void ramkiKarty(final Okienka o, final int numer, final Prostokat k,
                            final int mx, final int my) {
        final PoleSadzarki p = wpisy.get(numer).pole();
        final int kolor = KOLORY_POL[numer % KOLORY_POL.length];
        // The opened field's card gets a gold border.
        o.dodaj(k.x(), k.y(), k.x() + k.w(), k.y() + k.h(), 4,
                KARTA, numer == menu.otwarte()
                        ? ZLOTO : KARTA_RAMKA);
        o.dodaj(k.x() + 4, k.y() + 4, k.x() + 14, k.y() + 14, 2,
                p.wylaczone() ? ZAMKNIETE : kolor, kolor);
        // While confirming, the wider button is drawn and always highlighted; otherwise the small
        // one is highlighted only on hover.
        przycisk(o, pewneUsuniecie(numer) ? przyciskUsunPewny(k) : przyciskUsun(k),
                pewneUsuniecie(numer) || przyciskUsun(k).pod(mx, my));
        // The switch is hidden while confirming because the wider delete button covers its place.
        if (!pewneUsuniecie(numer)) {
            final Prostokat w = przelacznik(k);
            final boolean wl = !p.wylaczone();
            o.dodaj(w.x(), w.y(), w.x() + w.w(), w.y() + w.h(), 4,
                    wl ? WL_TLO : POLE, w.pod(mx, my) ? ZLOTO
                            : wl ? ZIELONY : POLE_RAMKA);
            // The knob sits at the right end when the field is on and at the left end when it is
            // off.
            final int gx = wl ? w.x() + w.w() - 8 : w.x() + 1;
            o.dodaj(gx, w.y() + 1, gx + 7, w.y() + 8, 3,
                    wl ? ZIELONY : PRZYG, wl ? ZIELONY : PRZYG);
        }
        final Prostokat sp = przyciskSposobu(k);
        o.dodaj(sp.x(), sp.y(), sp.x() + sp.w(), sp.y() + sp.h(), 5,
                0xFF241F27, ZLOTO);
        // KOLEI mode has no plant slots and no direction button.
        if (p.sposob() != PoleSadzarki.Sposob.KOLEI) {
            for (int i = 0; i < ileMiejsc(p); i++) {
                final Prostokat m = miejsceRosliny(k, i);
                // With no plant chosen, ileMiejsc gives exactly one slot, and its border stays
                // gold to draw attention.
                final boolean wybierz = p.rosliny().isEmpty();
                o.dodaj(m.x(), m.y(), m.x() + m.w(), m.y() + m.h(), 2,
                        POLE, m.pod(mx, my) || wybierz ? ZLOTO : POLE_RAMKA);
            }
            if (p.sposob() == PoleSadzarki.Sposob.RZEDY
                    || p.sposob() == PoleSadzarki.Sposob.OWOCE) {
                final Prostokat kier = przyciskKierunku(k, p);
                przycisk(o, kier, kier.pod(mx, my));
            }
        }
        // The apply frame appears under the same condition that trescKarty uses for the advice
        // text and mouseClicked uses to accept the click.
        if (!p.wylaczone()
                && WzorSadzarki.rada(p, wpisy.get(numer).odstep(), wSadzarce()).lepiej()) {
            final Prostokat z = przyciskZastosuj(k);
            przycisk(o, z, z.pod(mx, my));
        }
    }

    /**
     * Text and item pass for one card; field numbers are shown 1-based.
     */
    private void trescKarty(
            final GuiGraphicsExtractor g, final int numer, final Prostokat k,
            final Set<Roslina> wSadzarce, final int mx, final int my) {
        final Wpis w = wpisy.get(numer);
        final PoleSadzarki p = w.pole();
        final int kolorPola = KOLORY_POL[numer % KOLORY_POL.length];
        g.text(font, String.valueOf(numer + 1), k.x() + 7, k.y() + 5,
                p.wylaczone() ? kolorPola : 0xFF141414, false);
        int tx = k.x() + 18;
        g.text(font, "Pole " + (numer + 1), tx, k.y() + 5,
                p.wylaczone() ? PRZYG : TEKST, false);
        tx += font.width("Pole " + (numer + 1));
        g.text(font, " " + p.szerokosc() + "×" + p.dlugosc(), tx, k.y() + 5, PRZYG, false);
        /* Stan z serwera, nie zgadywany rozmiarem stosów. */
        final int start = pewneUsuniecie(numer) ? przyciskUsunPewny(k).x()
                : przelacznik(k).x();
        final String stan;
        final int kolorStanu;
        // A disabled field overrides the server's status; an unknown status shows nothing.
        switch (p.wylaczone() ? "wylaczone" : w.stan()) {
            case "wylaczone" -> { stan = "wy\u0142\u0105czone"; kolorStanu = PRZYG; }
            case "pelne" -> { stan = "pe\u0142ne"; kolorStanu = ZIELONY; }
            case "brak" -> { stan = "brak: " + w.brak(); kolorStanu = CZERWONY; }
            case "sadzi" -> { stan = "sadzi… " + w.wolnych() + " wolnych"; kolorStanu = GOLD; }
            default -> { stan = ""; kolorStanu = PRZYG; }
        }
        if (!stan.isEmpty()) {
            g.text(font, stan, start - 4 - font.width(stan), k.y() + 5, kolorStanu, false);
        }

        // While confirming, the switch tooltip and the × are replaced by the "Usuń?" label.
        if (pewneUsuniecie(numer)) {
            final Prostokat duzy = przyciskUsunPewny(k);
            g.text(font, "Usu\u0144?", duzy.x() + 4, duzy.y() + 2, CZERWONY, false);
        } else {
        if (przelacznik(k).pod(mx, my)) {
            g.setComponentTooltipForNextFrame(font, p.wylaczone()
                    ? List.of(Component.literal("Pole wyłączone").withStyle(ChatFormatting.GRAY),
                              Component.literal("Klik — włącz sadzenie").withStyle(ChatFormatting.DARK_GRAY))
                    : List.of(Component.literal("Pole włączone").withStyle(ChatFormatting.GREEN),
                              Component.literal("Klik — wyłącz: sadzarka przestanie tu sadzić,")
                                      .withStyle(ChatFormatting.GRAY),
                              Component.literal("ustawienia i nasiona zostają.")
                                      .withStyle(ChatFormatting.GRAY)), mx, my);
        }
        final Prostokat usun = przyciskUsun(k);
        g.text(font, "\u00d7", usun.x() + 4, usun.y() + 2, CZERWONY, false);
        if (usun.pod(mx, my)) {
            g.setComponentTooltipForNextFrame(font, List.of(Component.literal(
                            "Usuń pole (dwa kliknięcia)").withStyle(ChatFormatting.GRAY)),
                    mx, my);
        }
        }

        // The mode label is centred on its button; its tooltip comes from opisSposobu.
        final Prostokat sp = przyciskSposobu(k);
        g.centeredText(font, p.sposob().podpis(), sp.x() + sp.w() / 2, sp.y() + 2, ZLOTO);
        if (sp.pod(mx, my)) {
            g.setComponentTooltipForNextFrame(font, opisSposobu(p.sposob()), mx, my);
        }

        if (p.sposob() == PoleSadzarki.Sposob.KOLEI) {
            g.text(font, "co pierwsze w sadzarce", miejsceRosliny(k, 0).x(),
                    k.y() + 17, PRZYG, false);
        } else {
            for (int i = 0; i < ileMiejsc(p); i++) {
                final Prostokat m = miejsceRosliny(k, i);
                final boolean pod = m.pod(mx, my);
                // Slots before rosliny().size() show the chosen plant; the one extra slot shows
                // "?" when nothing is chosen, and "+" otherwise.
                if (i < p.rosliny().size()) {
                    final Roslina r = p.rosliny().get(i);
                    g.fakeItem(przedmiot(r.nasiona()), m.x() + 1, m.y() + 1);
                    if (pod) {
                        final List<Component> dymek = new ArrayList<>(List.of(
                                Component.literal(r.nazwa()).withStyle(ChatFormatting.GOLD),
                                Component.literal("Klik — zmień roślinę")
                                        .withStyle(ChatFormatting.GRAY)));
                        // Mentions right-click removal only when removing would stay above the
                        // mode's minimum, the same test that mouseClicked applies.
                        if (p.rosliny().size() > WzorSadzarki.ileRoslin(p.sposob())[0]) {
                            dymek.add(Component.literal("Prawy klik — usuń")
                                    .withStyle(ChatFormatting.GRAY));
                        }
                        g.setComponentTooltipForNextFrame(font, dymek, mx, my);
                    }
                } else {
                    final boolean pierwsza = p.rosliny().isEmpty();
                    g.centeredText(font, pierwsza ? "?" : "+",
                            m.x() + 9, m.y() + 5, pierwsza ? GOLD : PRZYG);
                    if (pod) {
                        g.setComponentTooltipForNextFrame(font, List.of(Component.literal(
                                        pierwsza ? "Wybierz, co sadzić"
                                                : p.sposob() == PoleSadzarki.Sposob.OWOCE
                                                        ? "Druga roślina na przemian"
                                                        : "Następny rząd")
                                .withStyle(pierwsza
                                        ? ChatFormatting.GOLD : ChatFormatting.GRAY)),
                                mx, my);
                    }
                }
            }
            /* Przycisk kierunku rz\u0119d\u00f3w albo uk\u0142adu owoc\u00f3w. */
            if (p.sposob() == PoleSadzarki.Sposob.RZEDY
                    || p.sposob() == PoleSadzarki.Sposob.OWOCE) {
                final Prostokat kier = przyciskKierunku(k, p);
                g.centeredText(font, podpisKierunku(p),
                        kier.x() + kier.w() / 2, kier.y() + 2, TEKST);
                if (kier.pod(mx, my)) {
                    g.setComponentTooltipForNextFrame(font, List.of(Component.literal(
                            p.sposob() == PoleSadzarki.Sposob.RZEDY
                                    ? "Klik — obróć rzędy"
                                    : "Klik — pary rzędów →, pary ↓, szachownica")
                            .withStyle(ChatFormatting.GRAY)), mx, my);
                }
            }
        }

        /* Dolny wiersz karty: wyłączenie, rada z przyciskiem albo potwierdzenie. */
        final WzorSadzarki.Rada rada = WzorSadzarki.rada(p, w.odstep(), wSadzarce);
        // Priority of the bottom line: disabled, then advice with an apply button, then a prompt
        // when nothing is chosen, then a check mark with the advice text.
        if (p.wylaczone()) {
            g.text(font, "Wy\u0142\u0105czone \u2014 nie sadzi, nasiona czekaj\u0105.",
                    k.x() + 5, k.y() + 31, PRZYG, false);
        } else if (rada.lepiej()) {
            g.text(font, "Rada:", k.x() + 5, k.y() + 31, ZLOTO, false);
            // Space is left for the 46-pixel apply area and the "Rada: " label before the advice
            // text is trimmed.
            final String t = przytnij(rada.tekst(), k.w() - 62 - font.width("Rada: "));
            g.text(font, t, k.x() + 5 + font.width("Rada: "), k.y() + 31, TEKST, false);
            final Prostokat z = przyciskZastosuj(k);
            g.centeredText(font, "Zastosuj", z.x() + z.w() / 2, z.y() + 2, ZLOTO);
        } else if (p.bezWyboru()) {
            g.text(font, "Wybierz, co sadzi\u0107 — kliknij „?” obok trybu.",
                    k.x() + 5, k.y() + 31, GOLD, false);
        } else {
            g.text(font, "✔", k.x() + 5, k.y() + 31, ZIELONY, false);
            g.text(font, rada.tekst(), k.x() + 14, k.y() + 31, PRZYG, false);
        }
    }

    /** Przycina tekst do szerokości liczonej w pikselach. */
    private String przytnij(final String t, final int szer) {
        // Removes one character at a time until the text plus "…" fits; if nothing fits, the
        // result is just "…".
        if (font.width(t) <= szer) {
            return t;
        }
        String wynik = t;
        while (!wynik.isEmpty()
                && font.width(wynik + "…") > szer) {
            wynik = wynik.substring(0, wynik.length() - 1);
        }
        return wynik + "…";
    }

    /** Dymek przycisku trybu: nazwa, opis i podpowiedź. */
    private static List<Component> opisSposobu(final PoleSadzarki.Sposob s) {
        // The switch has no default branch, so it covers every Sposob constant.
        final String opis = switch (s) {
            case KOLEI -> "Sadzi to, co leży w nasionach pola jako pierwsze, potem następne.";
            case JEDNA -> "Całe pole jedną rośliną.";
            case RZEDY -> "Rzędy na zmianę z 2–4 roślin — rośnie najszybciej.";
            case OWOCE -> "Dynie i arbuzy: łodygi z wolnymi kratkami na owoce.";
        };
        return List.of(Component.literal(s.podpis()).withStyle(ChatFormatting.GOLD),
                Component.literal(opis).withStyle(ChatFormatting.GRAY),
                Component.literal("Klik — następny tryb")
                        .withStyle(ChatFormatting.DARK_GRAY));
    }

    /** Rząd szybkości pod listą: trzy poziomy, kolejny do kupienia. */
    private void trescSzybkosci(final GuiGraphicsExtractor g, final int mx, final int my) {
        // The price appears only on the next level and the "Kup?" prompt only during its 4-second
        // window; the level tiles' frames were drawn in extractBackground.
        final int y = topPos + LISTA_Y + WIDAC * WIERSZ + 15;
        g.text(font, "Szybko\u015b\u0107", leftPos + M, y + 3, ZLOTO, false);
        for (int i = 0; i < 3; i++) {
            final String podpis = "\u00d7" + SadzarkaBlockEntity.MNOZNIK[i];
            final Prostokat p = przyciskSzybkosci(i);
            // Example with szybkosc 0: level 0 is current and green, level 1 is next, gold and
            // priced, and level 2 is grey and needs the previous level first.
            final boolean kupiony = i <= szybkosc;
            final boolean nastepny = i == szybkosc + 1;
            final boolean pyta = nastepny
                    && kupowane == i && System.currentTimeMillis() < kupowaneDo;
            final String t = pyta ? "Kup?"
                    : nastepny && i < ceny.length
                            ? podpis + " · " + FORMAT.format(ceny[i]) : podpis;
            // Labels are trimmed to the tile width minus 4, so the price text on the 30-pixel
            // tiles may appear as "…".
            g.centeredText(font, przytnij(t, p.w() - 4),
                    p.x() + p.w() / 2, p.y() + 3,
                    i == szybkosc ? ZIELONY : kupiony ? TEKST : nastepny ? GOLD : PRZYG);
            if (p.pod(mx, my)) {
                final int kratek = SadzarkaBlockEntity.kratekCo3s(i);
                final List<Component> dymek = new ArrayList<>(List.of(
                        Component.literal(kratek + " kratek co 3 s")
                                .withStyle(ChatFormatting.GOLD)));
                if (nastepny && i < ceny.length) {
                    dymek.add(Component.literal("Kup za "
                            + FORMAT.format(ceny[i]) + " (dwa kliknięcia)")
                            .withStyle(ChatFormatting.GRAY));
                    if (saldo >= 0) {
                        dymek.add(Component.literal("Na koncie: "
                                + FORMAT.format(saldo)).withColor(0x7FB8FF));
                    }
                } else if (!kupiony) {
                    dymek.add(Component.literal("Najpierw poprzedni poziom")
                            .withStyle(ChatFormatting.GRAY));
                }
                g.setComponentTooltipForNextFrame(font, dymek, mx, my);
            }
        }
        // Summary of the current level's throughput, placed to the right of the three tiles.
        g.text(font, SadzarkaBlockEntity.kratekCo3s(szybkosc) + " kratek co 3 s",
                leftPos + M + 186,
                y + 3, PRZYG, false);
    }

    /**
     * The picker is drawn after super so it appears over slots and items; its tile geometry must
     * match the click loop in mouseClicked.
     */
    @Override
    public void extractRenderState(
            final GuiGraphicsExtractor g, final int mouseX, final int mouseY, final float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        /* Okienko roślin przypięte do klikniętego miejsca. */
        if (wybor != null && wybor.pole() < wpisy.size()) {
            final PoleSadzarki p = wpisy.get(wybor.pole()).pole();
            final Prostokat o = polaWyboru();
            Pigulki.okno(g, o.x(), o.y(), o.x() + o.w(), o.y() + o.h(), 5,
                    TLO, ZLOTO);
            int i = 0;
            for (final Roslina r : WzorSadzarki.dozwolone(p.sposob())) {
                final int rx = o.x() + 4 + i * 20, ry = o.y() + 6;
                final boolean pod = mouseX >= rx && mouseX < rx + 18
                        && mouseY >= ry && mouseY < ry + 18;
                Pigulki.okno(g, rx, ry, rx + 18, ry + 18, 2,
                        POLE, pod ? ZLOTO : POLE_RAMKA);
                g.fakeItem(przedmiot(r.nasiona()), rx + 1, ry + 1);
                if (pod) {
                    g.setComponentTooltipForNextFrame(font, List.of(
                            Component.literal(r.nazwa()).withStyle(ChatFormatting.GOLD)),
                            mouseX, mouseY);
                }
                i++;
            }
        }
    }

    /**
     * Left empty so the container draws no labels of its own; all headings come from
     * extractBackground.
     */
    protected void extractLabels(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        /* Tytuł i napisy rysuje extractBackground. */
    }

    /** Kliki w okienko wyboru rośliny, karty pól, listę pól i kafelki szybkości. */
    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean podwojny) {
        // Button numbers are compared directly: 1 counts as lewy and 3 as prawy, and any other
        // button skips the screen's own handlers.
        final double mx = event.x(), my = event.y();
        final boolean lewy = event.button() == 1, prawy = event.button() == 3;
        // While the picker is open, any click closes it and is consumed; only a lewy click on a
        // tile also sends a new plant list.
        if (wybor != null) {
            if (lewy && wybor.pole() < wpisy.size()) {
                final PoleSadzarki p = wpisy.get(wybor.pole()).pole();
                final Prostokat o = polaWyboru();
                int i = 0;
                for (final Roslina r : WzorSadzarki.dozwolone(p.sposob())) {
                    final int rx = o.x() + 4 + i * 20, ry = o.y() + 6;
                    if (mx >= rx && mx < rx + 18 && my >= ry && my < ry + 18) {
                        final List<Roslina> nowe = new ArrayList<>(p.rosliny());
                        // miejsce -1 means the "+" or "?" slot, so the plant is appended;
                        // otherwise it replaces the plant at that position.
                        if (wybor.miejsce() >= 0 && wybor.miejsce() < nowe.size()) {
                            nowe.set(wybor.miejsce(), r);
                        } else {
                            nowe.add(r);
                        }
                        // The field is not changed locally; the card updates when the server
                        // answers with a new state.
                        wyslijRosliny(wybor.pole(), nowe);
                        break;
                    }
                    i++;
                }
            }
            wybor = null;
            return true;
        }
        if (lewy || prawy) {
            // Only visible cards are tested, and each maps back to its field number through the
            // scroll offset.
            for (int widoczny = 0; widoczny < WIDAC
                    && przewiniecie + widoczny < wpisy.size(); widoczny++) {
                final int numer = przewiniecie + widoczny;
                final Prostokat k = karta(widoczny);
                if (!k.pod(mx, my)) {
                    continue;
                }
                final PoleSadzarki p = wpisy.get(numer).pole();
                /* Usuwanie wymaga drugiego kliknięcia w ciągu 3 s. */
                if (lewy && (przyciskUsun(k).pod(mx, my)
                        || pewneUsuniecie(numer) && przyciskUsunPewny(k).pod(mx, my))) {
                    // First click arms the delete for 3 seconds; a second click inside that window
                    // sends "usun"; a click after it arms the delete again.
                    if (usuwane == numer && System.currentTimeMillis() < usuwaneDo) {
                        wyslij("usun", String.valueOf(numer));
                        usuwane = -1;
                    } else {
                        usuwane = numer;
                        usuwaneDo = System.currentTimeMillis() + 3_000;
                    }
                    return true;
                }
                // Blocked while confirming because the wide delete button then covers the switch;
                // it sends 1 to disable an enabled field and 0 to enable a disabled one.
                if (lewy && !pewneUsuniecie(numer) && przelacznik(k).pod(mx, my)) {
                    wyslij("wylacz", numer + ":" + (p.wylaczone() ? "0" : "1"));
                    return true;
                }
                if (lewy && przyciskSposobu(k).pod(mx, my)) {
                    // Sends the name of the mode after the current one, as chosen by nastepny().
                    wyslij("sposob", numer + ":" + p.sposob().nastepny().name());
                    return true;
                }
                if (p.sposob() != PoleSadzarki.Sposob.KOLEI) {
                    for (int i = 0; i < ileMiejsc(p); i++) {
                        final Prostokat m = miejsceRosliny(k, i);
                        if (!m.pod(mx, my)) {
                            continue;
                        }
                        // Right-click removal needs more plants than the mode's minimum; otherwise
                        // a right click on a slot is consumed without effect.
                        if (prawy && i < p.rosliny().size()
                                && p.rosliny().size()
                                        > WzorSadzarki.ileRoslin(p.sposob())[0]) {
                            final List<Roslina> nowe = new ArrayList<>(p.rosliny());
                            nowe.remove(i);
                            wyslijRosliny(numer, nowe);
                        } else if (lewy) {
                            // The picker anchors 2 pixels below the slot, and a slot without a
                            // plant records -1 so the choice is appended.
                            wybor = new Wybor(numer,
                                    i < p.rosliny().size() ? i : -1, m.x(), m.y() + m.h() + 2);
                        }
                        return true;
                    }
                    if (lewy && (p.sposob() == PoleSadzarki.Sposob.RZEDY
                                    || p.sposob() == PoleSadzarki.Sposob.OWOCE)
                            && przyciskKierunku(k, p).pod(mx, my)) {
                        // The same button sends "kier" in RZEDY mode and "uklad" in OWOCE mode,
                        // with just the field number.
                        wyslij(p.sposob() == PoleSadzarki.Sposob.RZEDY ? "kier" : "uklad",
                                String.valueOf(numer));
                        return true;
                    }
                }
                // The advice is checked again, so a click where the apply button is not shown
                // falls through to opening the field.
                if (lewy && !p.wylaczone() && przyciskZastosuj(k).pod(mx, my)
                        && WzorSadzarki.rada(p, wpisy.get(numer).odstep(), wSadzarce()).lepiej()) {
                    wyslij("zastosuj", String.valueOf(numer));
                    return true;
                }
                // Any other lewy click on a card opens its field; a prawy click anywhere on a card
                // is consumed.
                if (lewy) {
                    otworz(numer);
                }
                return true;
            }
            // The back button only works while a field is open; in list mode its rectangle does
            // nothing.
            if (lewy && menu.otwarte() >= 0
                    && przyciskWroc().pod(mx, my)) {
                otworz(-1);
                return true;
            }
            // List rows only respond in list mode and only for existing fields; empty rows fall
            // through.
            if (lewy && menu.otwarte() < 0) {
                for (int w = 0; w < wpisy.size(); w++) {
                    if (wierszListy(w).pod(mx, my)) {
                        otworz(w);
                        return true;
                    }
                }
            }
            // Only levels 1 and 2 can be bought, and only the one directly after szybkosc: with
            // szybkosc 0, only level 1 responds.
            for (int i = 1; i < 3 && lewy; i++) {
                /* Kupno wymaga drugiego kliknięcia w ciągu 4 s. */
                if (przyciskSzybkosci(i).pod(mx, my) && i == szybkosc + 1) {
                    if (kupowane == i
                            && System.currentTimeMillis() < kupowaneDo) {
                        wyslij("szybkosc", String.valueOf(i));
                        kupowane = -1;
                    } else {
                        kupowane = i;
                        kupowaneDo = System.currentTimeMillis() + 4_000;
                    }
                    return true;
                }
            }
        }
        // Clicks outside the screen's own controls, including slot clicks, go to the container.
        return super.mouseClicked(event, podwojny);
    }

    private static void wyslijRosliny(final int numer, final List<Roslina> rosliny) {
        // Data format is "field:key,key"; an empty list sends just "field:".
        wyslij("rosliny", numer + ":"
                + String.join(",", rosliny.stream().map(Roslina::klucz).toList()));
    }

    @Override
    public boolean mouseScrolled(
            final double mx, final double my, final double dx, final double dy) {
        // Scrolling is accepted only over the card list and only when there are more fields than
        // visible cards.
        if (mx >= leftPos + M && mx < leftPos + LEWA
                && my >= topPos + LISTA_Y
                && my < topPos + LISTA_Y + WIDAC * WIERSZ && wpisy.size() > WIDAC) {
            // Each wheel event moves one card whatever its size, and a positive dy moves up: from
            // scroll 2, dy = 1 gives 1, clamped to 0 through size - WIDAC.
            przewiniecie = Math.clamp(
                    przewiniecie - (int) Math.signum(dy), 0, wpisy.size() - WIDAC);
            // The picker is anchored to a card position, so scrolling closes it.
            wybor = null;
            return true;
        }
        return super.mouseScrolled(mx, my, dx, dy);
    }

    /* Esc najpierw zamyka okienko wyboru, potem wraca do listy pól,
     * a dopiero na końcu zamyka ekran. */
    @Override
    public boolean keyPressed(final KeyEvent event) {
        // The key with code 41 is always consumed here and never reaches super.keyPressed.
        if (event.key() == 41) {
            if (wybor != null) {
                wybor = null;
                return true;
            }
            if (menu.otwarte() >= 0) {
                otworz(-1);
                return true;
            }
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }
}
