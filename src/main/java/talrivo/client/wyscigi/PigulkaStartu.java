/*
 * Shows a countdown pill before a race start, ticks a clock sound and opens the race window on
 * click. Countdown payloads go into a shared StanStartu through przyjmij. tik advances that state
 * every tick and plays a note when it asks for one. rysuj draws a two-line pill stacked above
 * OczkoWyscigu and records its rectangle for klikniecie.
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
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;

import talrivo.TalriVoClient;
import talrivo.client.gui.Napisy;
import talrivo.client.gui.Pigulki;
import talrivo.client.gui.WyscigScreen;
import talrivo.client.kropelka.KropelkaHud;
import talrivo.common.network.wyscigi.WyscigAkcjaPayload;
import talrivo.common.network.wyscigi.WyscigOdliczaniePayload;

/**
 * Pigułka odliczania do startu gonitwy, z tykaniem zegara przed wystrzałem.
 */
public final class PigulkaStartu implements HudElement {
    /**
     * Single countdown state shared by the static entry points and the HUD instance.
     */
    private static final StanStartu STAN = new StanStartu();
    private static final Identifier AWATAR =
            Identifier.fromNamespaceAndPath("talrivo", "textures/gui/kropelka.png");

    private static final int SREDNICA = 26;
    private static final int LEWO = 4;
    private static final int ODSTEP = 6;

    private static final int PIERSCIEN = 10;
    private static final int GRUBOSC = 2;
    private static final int AWATAR_BOK = 16;
    private static final int AWATAR_TEKSTURA = 64;

    /** Piksele między krawędzią kulki a tekstem dymka. */
    private static final int PRZED_TEKSTEM = 4;
    private static final int ZA_TEKSTEM = 8;
    /** Najmniejszy odstęp pigułki od góry ekranu. */
    private static final int MIN_GORA = 4;
    /** Miejsce zostawiane na pasek gonitwy, gdy jest pokazany. */
    private static final int PASEK_GONITWY = 160;

    private static final int MIEDZ = 0xFFE07B45;
    private static final int MIEDZ_JASNA = 0xFFF2A778;
    private static final int JASNY = 0xFFF0E8DC;
    private static final int PRZYGASZONY = 0xFF9A9088;

    /**
     * Last drawn rectangle {x0, y0, x1, y1}, or null when the pill is hidden.
     */
    private static volatile int[] miejsce;

    /** Odliczanie z serwera. */
    public static void przyjmij(WyscigOdliczaniePayload p) {
        // Receive time is stored so the countdown runs from arrival.
        STAN.ustaw(System.currentTimeMillis(), p.nr(), p.rodzaj(), p.zaMs(), p.calkowiteMs(),
                p.imie(), p.godzina(), p.rezerwa());
    }

    public static void wyczysc() {
        STAN.wyczysc();
        miejsce = null;
    }

    /** Tykanie zegara startera. */
    public static void tik(Minecraft klient) {
        // tyknij is called every tick so the state advances; a positive result is used as the
        // note's pitch, played at volume 0.5.
        float wysokosc = STAN.tyknij(System.currentTimeMillis());
        if (wysokosc > 0 && klient.player != null && TalriVoClient.onTalriVo()) {
            klient.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_HAT.value(), wysokosc, 0.5F));
        }
    }

    /** Klik w pigułkę otwiera okno wyścigów. */
    public static boolean klikniecie(double mx, double my) {
        int[] m = miejsce;
        // Needs a drawn pill and a waiting state; the hit test is half-open like the other HUD
        // rectangles.
        if (m == null || !STAN.czeka() || mx < m[0] || mx >= m[2] || my < m[1] || my >= m[3]) {
            return false;
        }

        // Always opens the default tab.
        WyscigScreen.przyOtwarciu("");
        if (ClientPlayNetworking.canSend(WyscigAkcjaPayload.TYPE)) {
            ClientPlayNetworking.send(new WyscigAkcjaPayload("okno", "", 0L));
        }
        return true;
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

        rysuj(graphics);
    }

    public static void rysuj(GuiGraphicsExtractor graphics) {
        Minecraft klient = Minecraft.getInstance();
        Font font = klient.font;
        StanStartu.Klatka k = STAN.klatka(System.currentTimeMillis());
        // Also hidden when the HUD is hidden, when the race camera is active or when off the
        // server.
        if (font == null || klient.level == null || !k.widoczna()
                || !TalriVoClient.onTalriVo() || klient.gui.hud.isHidden() || KameraWyscigu.aktywna()) {
            miejsce = null;
            return;
        }

        int lewo = LEWO + KropelkaHud.przesuniecie();
        int maksSzer = KropelkaHud.najszerszyDymek(graphics.guiWidth());
        if (WyscigiKlienta.dlaPaska() != null) {
            // With the race bar shown, 160 px stay free on the right: guiWidth 480 and lewo 4 cap
            // the width at 316.
            maksSzer = Math.min(maksSzer, graphics.guiWidth() - PASEK_GONITWY - lewo);
        }
        // Room for text after ball and padding, never below 0: 316 - 26 - 4 - 8 = 278.
        int naTekst = Math.max(0, maksSzer - SREDNICA - PRZED_TEKSTEM - ZA_TEKSTEM);
        // An empty name falls back to a default label; both lines are trimmed to the same room.
        String imie = Napisy.przytnij(font, k.imie().isEmpty() ? "Twój zwierzak" : k.imie(), naTekst);
        String napis = Napisy.przytnij(font, k.napis(), naTekst);
        int szer = SREDNICA + PRZED_TEKSTEM + Math.max(font.width(imie), font.width(napis)) + ZA_TEKSTEM;
        int y1 = OczkoWyscigu.gornaKrawedz(graphics.guiHeight()) - ODSTEP;
        int y0 = y1 - SREDNICA;
        // If stacking would push the pill above 4 px it is pinned there: y1 14, y0 -12 becomes y0
        // 4, y1 30.
        if (y0 < MIN_GORA) {
            y0 = MIN_GORA;
            y1 = y0 + SREDNICA;
        }
        int x0 = KropelkaHud.lewaKrawedz(LEWO, szer, k.wysuniecie());
        int x1 = x0 + szer;

        Pigulki.okno(graphics, x0, y0, x1, y1, SREDNICA / 2, 0xF01B1C26, MIEDZ);

        int tx = x0 + SREDNICA + PRZED_TEKSTEM;
        graphics.text(font, imie, tx, y0 + 4, JASNY, true);
        // Reserve countdowns use the dimmed colour.
        graphics.text(font, napis, tx, y0 + 14, k.rezerwa() ? PRZYGASZONY : MIEDZ_JASNA, true);

        int cx = x0 + SREDNICA / 2;
        // Unlike OczkoWyscigu, the ball is centred from the top edge; the pill is exactly SREDNICA
        // high, so both agree.
        int cy = y0 + SREDNICA / 2;
        graphics.blit(RenderPipelines.GUI_TEXTURED, AWATAR, cx - AWATAR_BOK / 2, cy - AWATAR_BOK / 2,
                0, 0, AWATAR_BOK, AWATAR_BOK, AWATAR_TEKSTURA, AWATAR_TEKSTURA, AWATAR_TEKSTURA, AWATAR_TEKSTURA);
        Pigulki.pierscien(graphics, cx, cy, PIERSCIEN, GRUBOSC, k.pierscien(), MIEDZ, 0xFF2A2B36);

        miejsce = new int[] {x0, y0, x1, y1};
    }
}
