/*
 * Shows the maze floors sent by the server as a grid of tiles and lets the player travel to one of
 * them. zarejestruj installs a receiver that opens the screen when a PoziomyLabiryntuPayload
 * arrives. The layout helpers derive columns, rows, card size and each tile's position from the
 * level count and the screen size; hit-testing and drawing both reuse them, so clicks land on what
 * is drawn. A right click goes through wybierz, which either sends a WyborPoziomuPayload and
 * closes or stores a refusal that the footer shows for three seconds. Each level's stan picks its
 * look: 0 reachable, 1 padlocked, 2 closed to everyone.
 */
package talrivo.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;

import talrivo.common.labirynt.StopienTrudnosci;
import talrivo.common.network.labirynt.PoziomyLabiryntuPayload;
import talrivo.common.network.labirynt.WyborPoziomuPayload;
import talrivo.common.schematy.KategoriaSchematu;

/**
 * Ekran portalu poziomów: kafle pięter labiryntu z danych przysłanych przez serwer.
 *
 * <p>Zdobyte piętra są w pełnych kolorach i klikalne; jeszcze nie odwiedzone przygaszone z kłódką
 * i nazwą strażnika; zamknięte dla wszystkich bez nazwy strażnika.
 */
public final class PoziomyLabiryntuScreen extends Screen {

    // Wymiary kafla poziomu i siatki kafli.
    private static final int KAFEL = 76;
    private static final int KAFEL_WYS = 62;
    private static final int ODSTEP = 6;
    private static final int KOLUMN = 5;

    // Większe marginesy mają więcej oddechu, ale na małej skali GUI same odjęłyby miejsca na
    // kafelki — wtedy kartę ścieśnia się do tego, co faktycznie potrzeba.
    private static final int MARGINES = 12;
    private static final int MARGINES_CIASNY = 6;

    /**
     * Colours are ARGB with an opaque top byte, except TLO, whose 0xf0 alpha lets the world show
     * faintly through the card.
     */
    private static final int TLO = 0xf0151317;
    private static final int RAMKA = 0xff4a4048;
    private static final int KARTA = 0xff1c191e;
    private static final int KARTA_POD = 0xff262229;
    private static final int RAMKA_ZAMKNIETEJ = 0xff3a3438;
    private static final int ZLOTO = 0xffe0b25a;
    private static final int TEKST = 0xffe8e0d8;
    private static final int PRZYGASZONY = 0xff9a9088;
    private static final int CIEMNY = 0xff5e5650;
    private static final int CZERWONY = 0xffe07070;

    private static final int KLODKA_PALAK = 0xffb8b0a4;
    private static final int KLODKA_KORPUS = 0xff8c6a2a;
    private static final int KLODKA_DZIURKA = 0xff2b1f10;

    /**
     * How long a refusal from wybierz replaces the footer hint.
     */
    private static final long KOMUNIKAT_MS = 3000L;

    private final List<PoziomyLabiryntuPayload.Poziom> poziomy;
    private final int najglebiej;

    /**
     * An empty string means no refusal has happened yet; komunikatOd holds the time komunikat was
     * last set.
     */
    private String komunikat = "";
    private long komunikatOd;

    private PoziomyLabiryntuScreen(PoziomyLabiryntuPayload dane) {
        super(Component.literal("Portal poziomów"));
        this.poziomy = dane.poziomy();
        this.najglebiej = dane.najglebiej();
    }

    /** Podpina odbiór: karta otwiera się sama, jak tylko przyjdą dane. */
    public static void zarejestruj() {
        // The screen is built from the payload itself and opened through the client's execute, so
        // each new payload replaces the current screen with fresh data.
        ClientPlayNetworking.registerGlobalReceiver(PoziomyLabiryntuPayload.TYPE,
                (payload, context) ->
                        context.client().execute(() ->
                                Minecraft.getInstance().gui.setScreen(
                                        new PoziomyLabiryntuScreen(payload))));
    }

    private int kolumn() {
        // Caps the grid at five columns but never goes below one: 3 levels give 3 columns, 7 give
        // 5, and an empty list gives 1, so the divisions below never divide by zero.
        return Math.clamp(poziomy.size(), 1, KOLUMN);
    }

    private int rzedow() {
        // Ceiling division: 7 levels in 5 columns give (7 + 4) / 5 = 2 rows; an empty list still
        // reserves one row.
        return Math.max(1, (poziomy.size() + kolumn() - 1) / kolumn());
    }

    private int szerokosc() {
        // With 5 columns the tiles take 5 * 76 + 4 * 6 = 404 px, so the card is max(220, 24 + 404)
        // = 428 px wide; few levels fall back to the 220 px minimum.
        return Math.max(220, 2 * margines() + kafle());
    }

    private int kafle() {
        return kolumn() * KAFEL + (kolumn() - 1) * ODSTEP;
    }

    /** Szeroki margines, gdy mieści się na ekranie, ciasny w przeciwnym razie. */
    private int margines() {
        // Uses the screen width: with 404 px of tiles the wide margin needs at least 428 px,
        // otherwise 6 px is used.
        return width >= 2 * MARGINES + kafle() ? MARGINES : MARGINES_CIASNY;
    }

    private int wysokosc() {
        int naglowek = 28;
        int stopka = 50; // legenda + linia komunikatu + przycisk Zamknij
        // Each row takes the tile height plus a 6 px gap, so two rows give 28 + 2 * 68 + 50 = 214
        // px.
        return naglowek + rzedow() * (KAFEL_WYS + 6) + stopka;
    }

    private int lewo() {
        return (width - szerokosc()) / 2;
    }

    private int gora() {
        // Gdy karta nie mieści się w pionie, trzyma ją minimalny odstęp od górnej krawędzi.
        return Math.max(6, (height - wysokosc()) / 2);
    }

    private int[] kafel(int i) {
        int k = i % kolumn();
        int rz = i / kolumn();
        // Rząd kafli wyśrodkowany w poziomie karty.
        int szerokoscRzedu = kolumn() * KAFEL + (kolumn() - 1) * ODSTEP;
        int lewoKafli = lewo() + (szerokosc() - szerokoscRzedu) / 2;
        // Tiles run in row-major order; with 5 columns index 7 sits in column 2, row 1, i.e. 164
        // px right of the row start and 68 px below the first row, which begins 28 px under the
        // card top to leave room for the header.
        return new int[] {lewoKafli + k * (KAFEL + ODSTEP), gora() + 28 + rz * (KAFEL_WYS + 6)};
    }

    /** Indeks kafla pod kursorem (do klikania i podświetlenia), -1 gdy żadnego. */
    private int kafelPod(double mouseX, double mouseY) {
        for (int i = 0; i < poziomy.size(); i++) {
            int[] k = kafel(i);
            // Right and bottom edges are exclusive, so the 6 px gaps between tiles belong to no
            // tile.
            if (mouseX >= k[0] && mouseX < k[0] + KAFEL
                    && mouseY >= k[1] && mouseY < k[1] + KAFEL_WYS) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void init() {
        // Requests room for the tiles plus a 6 px margin on each side and the card height plus 6;
        // SkalaOkna.przywroc in removed undoes this when the screen goes away.
        SkalaOkna.dopasuj(this, Math.max(220, 12 + kafle()), wysokosc() + 6);
        // The button sits 70 px wide in the card's bottom-right corner, 26 px above its lower
        // edge, inside the 50 px footer band counted in wysokosc.
        addRenderableWidget(Button.builder(Component.literal("Zamknij"), b -> onClose())
                .bounds(lewo() + szerokosc() - margines() - 70,
                        gora() + wysokosc() - 26, 70, 18)
                .build());
    }

    @Override
    public void removed() {
        SkalaOkna.przywroc(this);
        super.removed();
    }

    /** Prawy klik na kaflu wybiera poziom. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Button 1 is the right mouse button; other clicks, including a left click on Zamknij,
        // fall through to the superclass.
        if (event.button() == 1) {
            int poziom = kafelPod(event.x(), event.y());
            if (poziom >= 0) {
                wybierz(poziom);
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void wybierz(int poziom) {
        PoziomyLabiryntuPayload.Poziom cel = poziomy.get(poziom);
        // States 2 and 1 only record a refusal; any other state counts as reached and sends the
        // zero-based tile index to the server.
        if (cel.stan() == 2) {
            komunikat = "Poziom " + (poziom + 1) + " jest jeszcze zamknięty dla wszystkich.";
        } else if (cel.stan() == 1) {
            komunikat = "Na poziomie " + (poziom + 1) + " jeszcze nie byłeś — zejdź tam studnią.";
        } else {
            ClientPlayNetworking.send(new WyborPoziomuPayload(poziom));
            onClose();
            // Returning here skips the timestamp, since the screen is already closing.
            return;
        }
        komunikatOd = System.currentTimeMillis();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        int l = lewo();
        int t = gora();
        long teraz = System.currentTimeMillis();

        // Tło karty z zaokrąglonymi rogami.
        Pigulki.okno(g, l, t, l + szerokosc(), t + wysokosc(), 6, TLO, RAMKA);

        g.text(font, "Portal poziomów", l + margines(), t + 9, ZLOTO, false);
        // A depth of 0 or less is shown as level 1.
        String glebia = "najgłębiej: poziom " + Math.max(1, najglebiej);
        g.text(font, glebia, l + szerokosc() - margines() - font.width(glebia), t + 9, PRZYGASZONY, false);

        int pod = kafelPod(mouseX, mouseY);
        List<Component> dymek = null;
        // Padlocks are only collected inside the loop and drawn after it, so they lie over every
        // tile.
        Prostokaty klodki = new Prostokaty(); // kłódki zbiorczo, jednym rysowaniem

        for (int i = 0; i < poziomy.size(); i++) {
            PoziomyLabiryntuPayload.Poziom p = poziomy.get(i);
            int[] kf = kafel(i);
            int x = kf[0];
            int y = kf[1];
            boolean zdobyty = p.stan() == 0;
            boolean zamkniety = p.stan() == 2;

            // Only a reached tile turns gold under the cursor; other tiles keep the dim frame even
            // when hovered.
            int ramka = i == pod && zdobyty ? ZLOTO
                    : zdobyty ? RAMKA : RAMKA_ZAMKNIETEJ;
            Pigulki.okno(g, x, y, x + KAFEL, y + KAFEL_WYS, 3,
                    i == pod ? KARTA_POD : KARTA, ramka);

            g.centeredText(font, "Poziom " + (i + 1), x + KAFEL / 2, y + 5,
                    zdobyty ? (i == pod ? ZLOTO : TEKST) : CIEMNY);

            if (!zamkniety) {
                Identifier ikona = Identifier.fromNamespaceAndPath(
                        "talrivo", "textures/gui/boss/" + p.ikona() + ".png");
                int iy = y + 17;
                // The whole 13-pixel boss texture is drawn at 26 px, centred; on tiles that are
                // not reached it is tinted grey.
                g.blit(RenderPipelines.GUI_TEXTURED, ikona, x + (KAFEL - 26) / 2, iy,
                        0, 0, 26, 26, 13, 13, 13, 13, zdobyty ? 0xffffffff : 0xff707070);
            }

            KategoriaSchematu temat = KategoriaSchematu.z(p.temat());
            if (temat != null) {
                // Znaczek tematu piętra.
                Identifier znaczek = Identifier.fromNamespaceAndPath(
                        "talrivo", "textures/gui/temat/" + temat.id() + ".png");
                g.blit(RenderPipelines.GUI_TEXTURED, znaczek, x + 4, y + 21,
                        0, 0, 18, 18, 9, 9, 9, 9, zdobyty ? 0xffffffff : 0xff707070);
            }

            // Closed tiles hide the guardian's name; longer names are first cut to a word by
            // krotko, then to the tile width.
            String podpis = zamkniety ? "zamknięty" : krotko(p.boss());
            g.centeredText(font, font.plainSubstrByWidth(podpis, KAFEL - 4),
                    x + KAFEL / 2, y + KAFEL_WYS - 14,
                    zdobyty ? PRZYGASZONY : CIEMNY);

            // Pasek w kolorze stopnia trudności; półprzezroczysty, gdy poziom nie jest zdobyty.
            if (!zamkniety) {
                // The alpha byte is OR-ed onto the difficulty colour: fully opaque for reached
                // levels, half-transparent otherwise.
                int kolor = zdobyty ? 0xff000000 : 0x80000000;
                StopienTrudnosci stopien = StopienTrudnosci.zNumeru(p.stopien());
                g.fill(x + 6, y + KAFEL_WYS - 4, x + KAFEL - 6, y + KAFEL_WYS - 2,
                        kolor | stopien.kolor());
            }

            if (p.stan() == 1) {
                // The padlock is drawn only for state 1, in the tile's right half at the icon's
                // height.
                klodka(klodki, x + KAFEL - 20, y + 30);
            }
            if (i == pod) {
                dymek = dymek(i, p);
            }
        }

        klodki.rysuj(g);

        // Legenda stopni trudności: pasek koloru i nazwa.
        int lx = l + margines();
        int ly = t + wysokosc() - 38;
        // Each legend entry is a 10 px bar, a 3 px gap and the name, followed by 12 px before the
        // next entry.
        for (StopienTrudnosci stopien : StopienTrudnosci.values()) {
            g.fill(lx, ly + 3, lx + 10, ly + 5, 0xff000000 | stopien.kolor());
            g.text(font, stopien.nazwa(), lx + 13, ly, PRZYGASZONY, false);
            lx += 13 + font.width(stopien.nazwa()) + 12;
        }

        // Stopka: podpowiedź, a przez chwilę po nieudanej próbie wyboru — powód odmowy.
        String stopka = "Kliknij zdobyty poziom, żeby przenieść się na jego lądowisko.";
        // The refusal replaces the hint only while it is under KOMUNIKAT_MS old; after that the
        // hint returns without anything clearing komunikat.
        boolean blad = !komunikat.isEmpty() && teraz - komunikatOd < KOMUNIKAT_MS;
        if (blad) {
            stopka = komunikat;
        }
        // The 76 px left out covers the 70 px button and a 6 px gap.
        int stopkaSzer = szerokosc() - 2 * margines() - 76; // zostawia miejsce na przycisk Zamknij
        g.text(font, font.plainSubstrByWidth(stopka, stopkaSzer), l + margines(), t + wysokosc() - 21,
                blad ? CZERWONY : PRZYGASZONY, false);

        // Widżety (przycisk Zamknij) nad kartą.
        super.extractRenderState(g, mouseX, mouseY, delta);

        // Dymek poziomu — ostatni, nad wszystkim.
        if (dymek != null) {
            // Set last in the frame so the tooltip is not covered by the tiles or the button.
            g.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
        }
    }

    /** Imię bossa do podpisu kafla — za długie skraca się do pierwszego słowa. */
    private String krotko(String imie) {
        int spacja = imie.indexOf(' ');
        // Shortens only when the name is wider than 72 px and contains a space, so a long single
        // word stays whole and is later cut to width.
        return font.width(imie) > KAFEL - 4 && spacja >= 0 ? imie.substring(0, spacja) : imie;
    }

    /** Opis najechanego kafla piętra w dymku. */
    private static List<Component> dymek(int i, PoziomyLabiryntuPayload.Poziom p) {
        List<Component> linie = new ArrayList<>();
        linie.add(Component.literal("Poziom " + (i + 1)).withStyle(ChatFormatting.GOLD));

        StopienTrudnosci stopien = StopienTrudnosci.zNumeru(p.stopien());
        linie.add(Component.literal(stopien.nazwa() + ": " + stopien.zbroja()).withColor(stopien.kolor()));

        // A known theme gets its own coloured line, the "-" marker says the floor has no epic or
        // legendary schematics, and any other unknown value adds nothing.
        KategoriaSchematu temat = KategoriaSchematu.z(p.temat());
        if (temat != null) {
            linie.add(Component.literal("Piętro: " + temat.nazwa() + " — schematy epickie i legendarne tylko "
                    + temat.czego()).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(temat.kolor()))));
        } else if ("-".equals(p.temat())) {
            linie.add(Component.literal("Bez schematów epickich i legendarnych")
                    .withStyle(ChatFormatting.GRAY));
        }

        // Closed levels stop after the theme line, so neither the guardian nor a travel hint is
        // shown.
        if (p.stan() == 2) {
            linie.add(Component.literal("Zamknięty dla wszystkich.").withStyle(ChatFormatting.DARK_GRAY));
            return linie;
        }

        linie.add(Component.literal("Strażnik zejścia: " + p.boss()).withStyle(ChatFormatting.GRAY));
        linie.add(p.stan() == 0
                ? Component.literal("Byłeś tu — kliknij, żeby się przenieść.").withStyle(ChatFormatting.GREEN)
                : Component.literal("Jeszcze tu nie byłeś — zejdź studnią z poziomu wyżej.").withStyle(ChatFormatting.RED));
        return linie;
    }

    /** Kłódka złożona z prostokątów: pałąk, korpus i dziurka zamka. */
    private static void klodka(Prostokaty klodki, int px, int py) {
        // Every part is offset from (px, py); the padlock spans about 10 by 12 px, from x + 3 to x
        // + 13 and from y + 2 to y + 14.
        klodki.dodaj(px + 5, py + 2, px + 11, py + 3, KLODKA_PALAK); // czubek pałąka
        klodki.dodaj(px + 4, py + 3, px + 6, py + 8, KLODKA_PALAK); // pion
        klodki.dodaj(px + 10, py + 3, px + 12, py + 8, KLODKA_PALAK); // drugi pion
        klodki.dodaj(px + 3, py + 7, px + 13, py + 14, KLODKA_KORPUS); // korpus
        klodki.dodaj(px + 7, py + 9, px + 9, py + 12, KLODKA_DZIURKA); // dziurka zamka
    }

    @Override
    public boolean isPauseScreen() {
        // Opening this screen does not pause a singleplayer game.
        return false;
    }
}
