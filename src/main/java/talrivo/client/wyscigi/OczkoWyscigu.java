/*
 * Shows a race announcement on the HUD and turns clicks on it into opening the race window. Server
 * announcements go into one shared StanOgloszenia through przyjmij. On each frame rysuj asks that
 * state for a frame and draws either a collapsed pill or an expanded bubble with two buttons. It
 * then publishes the hit rectangles that klikniecie reads to pick a tab. gornaKrawedz gives other
 * HUD pieces the top edge so they can stack above it, and wyczysc drops both the state and the
 * rectangles.
 */
package talrivo.client.wyscigi;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

import talrivo.client.gui.Pigulki;
import talrivo.client.gui.WyscigScreen;
import talrivo.client.kropelka.KropelkaHud;
import talrivo.client.opcje.OpcjeKlienta;
import talrivo.client.pytania.OczkoPytania;
import talrivo.common.network.wyscigi.WyscigAkcjaPayload;
import talrivo.common.network.wyscigi.WyscigOgloszeniePayload;
import talrivo.common.zadania.RodzajMisji;

/**
 * Ogłoszenie gonitwy na HUD-zie: zwinięta pigułka z odliczaniem albo
 * rozwinięty dymek z przyciskami zapisu i obstawiania. Kliknięcie otwiera
 * {@link WyscigScreen}.
 */
public final class OczkoWyscigu implements HudElement {
    /**
     * Single state shared by the static entry points and the HUD instance; each announcement
     * overwrites it through ustaw.
     */
    private static final StanOgloszenia STAN = new StanOgloszenia();
    /** Ta sama skóra co kulka. */
    private static final Identifier AWATAR =
            Identifier.fromNamespaceAndPath("talrivo", "textures/gui/kropelka.png");

    /**
     * Side of the square that holds the ball; it is also the collapsed pill's height and the width
     * reserved left of the text.
     */
    private static final int SREDNICA = 26;

    /**
     * LEWO is the left offset handed to KropelkaHud.lewaKrawedz; PIERSCIEN and GRUBOSC are the
     * ring's radius and thickness around the ball.
     */
    private static final int LEWO = 4;
    private static final int PIERSCIEN = 10;
    private static final int GRUBOSC = 2;
    /** Wnętrze kulki. */
    private static final int AWATAR_BOK = 16;
    /**
     * The blit passes 64 as the region and texture size, so the whole texture is scaled into the
     * 16-pixel square.
     */
    private static final int AWATAR_TEKSTURA = 64;

    /**
     * Bubble layout: 2*6 + 3*10 + 11 gives an expanded height of 53 pixels.
     */
    private static final int MARGINES = 6;
    private static final int LINIA = 10;
    private static final int SZER_MIN = 130;
    private static final int PRZYCISK_WYS = 11;
    private static final int ODSTEP = 6;

    /** Kolory dymku. */
    private static final int AKCENT = 0xFFFFD37A;
    /**
     * All colours carry full alpha; kawalek strips it for chat components, and the raw values go
     * to the drawing calls.
     */
    private static final int TEKST = 0xFFC6C8D4;
    private static final int JASNY = 0xFFF0E8DC;
    private static final int ZIELONY = 0xFF8BE28B;    // pula
    private static final int PRZYGASZONY = 0xFF6A625C;
    private static final int PRZYCISK_TLO = 0xFF23242F;

    /**
     * Hit rectangles as {x0, y0, x1, y1}, replaced whole by rysuj and read by klikniecie; null
     * means nothing drawn there, and the button ones stay null while the pill is collapsed.
     */
    private static volatile int[] miejsce;
    private static volatile int[] miejsceZapisz;
    private static volatile int[] miejsceObstaw;

    /**
     * Ogłoszenie z serwera. Trwające odliczanie jest pomijane, gdy gracz
     * wyłączył powiadomienia wyścigów.
     */
    public static void przyjmij(WyscigOgloszeniePayload p) {
        // Only a running countdown is dropped when notifications are off; a payload with zero or
        // fewer seconds still reaches the state.
        if (p.sekund() > 0 && !OpcjeKlienta.powiadomieniaWyscigow()) {
            return;
        }

        // The receive time is stored so the state can count down from the moment of arrival.
        STAN.ustaw(System.currentTimeMillis(), p.nr(), p.kto(), p.okrazenia(),
                p.sekund(), p.zapisani(), p.maks(), p.pula(), p.wpisowe());
    }

    public static void wyczysc() {
        STAN.wyczysc();
        miejsce = null;
        miejsceZapisz = null;
        miejsceObstaw = null;
    }

    /** Klik w oczko otwiera panel, a klik w przycisk dymka otwiera go od razu na tej karcie. */
    public static boolean klikniecie(double mx, double my) {
        // Outside the waiting phase, even rectangles left from an earlier frame do not catch
        // clicks.
        if (!STAN.czeka(System.currentTimeMillis())) {
            return false;
        }

        // Buttons are tested before the whole bubble because their rectangles lie inside it;
        // testing miejsce first would always open the default tab.
        if (w(miejsceZapisz, mx, my)) {
            otworz("zapis");
            return true;
        }

        if (w(miejsceObstaw, mx, my)) {
            otworz("obstaw");
            return true;
        }

        if (w(miejsce, mx, my)) {
            otworz("");
            return true;
        }

        return false;
    }

    /**
     * The tab is set on the screen first; the "okno" request is sent only when the server accepts
     * that payload type.
     */
    private static void otworz(String karta) {
        WyscigScreen.przyOtwarciu(karta);
        if (ClientPlayNetworking.canSend(WyscigAkcjaPayload.TYPE)) {
            ClientPlayNetworking.send(new WyscigAkcjaPayload("okno", karta, 0L));
        }
    }

    /** Górna krawędź oczka, a gdy go nie ma — krawędź oczka pytań. */
    public static int gornaKrawedz(int guiHeight) {
        // Reads the volatile field once so the null check and the index use the same array.
        int[] m = miejsce;
        return m != null ? m[1] : OczkoPytania.gornaKrawedz(guiHeight);
    }

    /**
     * Half-open test: left and top edges hit, right and bottom do not; a null rectangle never
     * hits.
     */
    private static boolean w(int[] pole, double mx, double my) {
        return pole != null && mx >= pole[0] && mx < pole[2] && my >= pole[1] && my < pole[3];
    }

    /**
     * Minutes and zero-padded seconds, e.g. 75 gives "1:15" and 5 gives "0:05".
     */
    private static String czas(int sekund) {
        return sekund / 60 + ":" + String.format("%02d", sekund % 60);
    }

    /** Opis długości gonitwy: jedno okrążenie to sprint. */
    private static String dystans(int okrazenia) {
        // Zero or one lap reads "sprint"; 3 reads "3 okrążenia".
        return okrazenia <= 1 ? "sprint" : okrazenia + " okrążenia";
    }

    private static MutableComponent kawalek(String tekst, int kolor) {
        // Components take an RGB colour, so the alpha byte is masked off.
        return Component.literal(tekst).withColor(kolor & 0xFFFFFF);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        // Chowa się za każdym ekranem poza czatem.
        Screen ekran = Minecraft.getInstance().gui.screen();
        if (ekran != null && !(ekran instanceof ChatScreen)) {
            return;
        }

        // Ani za własnym ekranem czatu.
        if (ekran instanceof talrivo.client.gui.ChatScreen) {
            return;
        }

        // rysuj is public and static, so it can also be called from outside this HUD element.
        rysuj(graphics);
    }

    public static void rysuj(GuiGraphicsExtractor graphics) {
        Minecraft klient = Minecraft.getInstance();
        Font font = klient.font;
        boolean czat = KropelkaHud.czatOtwarty();
        StanOgloszenia.Klatka k = STAN.klatka(System.currentTimeMillis(), czat);
        // When nothing is drawn, all rectangles are cleared so clicks cannot hit an invisible
        // bubble.
        if (font == null || klient.level == null || !k.widoczna()) {
            miejsce = null;
            miejsceZapisz = null;
            miejsceObstaw = null;
            return;
        }

        // The bottom edge sits MARGINES above the question marker, so both stack upward.
        int dol = OczkoPytania.gornaKrawedz(graphics.guiHeight()) - MARGINES;
        String zapisani = k.zapisani() + "/" + k.maks();
        // Osobne prostokąty trafień dla każdego przycisku.
        int[] zapisz = null;
        int[] obstaw = null;

        int x0;
        int y0;
        int x1;
        int y1;
        // Collapsed mode shows only time and sign-ups, SREDNICA pixels high.
        if (k.zwinieta()) {
            // Zwinięta: tylko czas i liczba zapisanych.
            Component napis = kawalek("⚑ " + czas(k.sekund()), AKCENT)
                    .append(kawalek(" · zapisani " + zapisani, TEKST));
            // Ball, 4 px gap, text, 8 px padding: text 80 wide gives 26 + 4 + 80 + 8 = 118.
            int szer = SREDNICA + 4 + font.width(napis) + 8;
            x0 = KropelkaHud.lewaKrawedz(LEWO, szer, k.wysuniecie());
            x1 = x0 + szer;
            y1 = dol;
            y0 = y1 - SREDNICA;
            // A corner radius of 13, half of 26, makes the ends fully round.
            Pigulki.okno(graphics, x0, y0, x1, y1, 13, 0xF01B1C26, AKCENT);
            graphics.text(font, napis, x0 + SREDNICA + 4, y0 + 9, JASNY, true);
        } else {
            // Upper limit for the bubble width, taken from KropelkaHud for this screen width.
            int najszersza = KropelkaHud.najszerszyDymek(graphics.guiWidth());
            Component naglowek = kawalek("⚑ Gonitwa za " + czas(k.sekund()), AKCENT)
                    .append(kawalek(" · " + dystans(k.okrazenia()), TEKST));
            Component linia1 = kawalek(k.kto(), JASNY)
                    .append(kawalek(" odpalił gonitwę — zapisani ", TEKST)).append(kawalek(zapisani, JASNY));
            Component linia2 = kawalek("pula ", TEKST).append(kawalek(RodzajMisji.liczba(k.pula()), ZIELONY))
                    .append(kawalek(" · wpisowe ", TEKST)).append(kawalek(RodzajMisji.liczba(k.wpisowe()), JASNY));

            String napisZapisz = "Zapisz się";
            String napisObstaw = "Obstaw";
            // With chat closed, the hint joins the button row and counts toward its width.
            String podpowiedz = czat ? "" : "T — otwórz czat, żeby kliknąć";
            // Each button is its text plus 5 px padding per side, with 4 px between them; texts 50
            // and 35 give 60 + 4 + 45 = 109.
            int przyciski = font.width(napisZapisz) + 2 * 5 + 4 + font.width(napisObstaw) + 2 * 5
                    + (podpowiedz.isEmpty() ? 0 : ODSTEP + font.width(podpowiedz));

            // Content width is the widest of the three text lines and the button row.
            int tresc = Math.max(Math.max(font.width(naglowek), font.width(linia1)),
                    Math.max(font.width(linia2), przyciski));
            // A najszersza below SZER_MIN is the floor too, as Math.clamp throws on a floor above the top.
            int szer = Math.clamp(SREDNICA + 12 + tresc, Math.min(SZER_MIN, najszersza), najszersza);
            int wys = 2 * MARGINES + 3 * LINIA + PRZYCISK_WYS;
            x0 = KropelkaHud.lewaKrawedz(LEWO, szer, k.wysuniecie());
            x1 = x0 + szer;
            y1 = dol;
            y0 = y1 - wys;

            Pigulki.okno(graphics, x0, y0, x1, y1, 6, 0xF01B1C26, AKCENT);

            // Treść nie wylewa się poza dymek.
            graphics.enableScissor(x0 + 1, y0 + 1, x1 - 1, y1 - 1);

            // Text starts 31 px right of the left edge, past the ball.
            int tx = x0 + SREDNICA + 3 + 2;
            int ty = y0 + MARGINES;
            graphics.text(font, naglowek, tx, ty, AKCENT, true);
            graphics.text(font, linia1, tx, ty + LINIA, TEKST, true);
            graphics.text(font, linia2, tx, ty + 2 * LINIA, TEKST, true);

            // Przyciski w rzędzie pod tekstem.
            ty += 3 * LINIA + 2;
            // Draws "Zapisz się" in green, then "Obstaw" in the accent colour, recording each
            // rectangle before px moves on.
            int px = tx;
            for (int i = 0; i < 2; i++) {
                String napis = i == 0 ? napisZapisz : napisObstaw;
                int kolor = i == 0 ? 0xFF63D27F : AKCENT;
                int w = font.width(napis) + 2 * 5;
                Pigulki.okno(graphics, px, ty, px + w, ty + PRZYCISK_WYS, 5, PRZYCISK_TLO, kolor);
                graphics.text(font, napis, px + 5, ty + 2, kolor, false);
                int[] pole = new int[] {px, ty, px + w, ty + PRZYCISK_WYS};
                if (i == 0) {
                    zapisz = pole;
                } else {
                    obstaw = pole;
                }
                px += w + 4;
            }
            if (!podpowiedz.isEmpty()) {
                // After the loop px already includes the 4 px gap, so +2 makes the 6 px ODSTEP
                // used when measuring.
                graphics.text(font, podpowiedz, px + 2, ty + 2, PRZYGASZONY, false);
            }

            // Turns off the clipping started above before the ball is drawn.
            graphics.disableScissor();
        }

        // Kulka w lewym dolnym rogu dymka.
        int cx = x0 + SREDNICA / 2;
        int cy = y1 - SREDNICA / 2;
        graphics.blit(RenderPipelines.GUI_TEXTURED, AWATAR, cx - AWATAR_BOK / 2, cy - AWATAR_BOK / 2,
                0, 0, AWATAR_BOK, AWATAR_BOK, AWATAR_TEKSTURA, AWATAR_TEKSTURA, AWATAR_TEKSTURA, AWATAR_TEKSTURA);
        Pigulki.pierscien(graphics, cx, cy, PIERSCIEN, GRUBOSC, k.pierscien(), AKCENT, 0xFF2A2B36);

        // Rectangles are published only after drawing; in collapsed mode the button ones become
        // null.
        miejsce = new int[] {x0, y0, x1, y1};
        miejsceZapisz = zapisz;
        miejsceObstaw = obstaw;
    }
}
