package talrivo.client.pytania;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import talrivo.client.gui.Pigulki;
import talrivo.client.kropelka.KropelkaHud;
import talrivo.client.teleport.OczkoTeleportu;
import talrivo.common.network.pytania.OdpowiedzPayload;
import talrivo.common.network.pytania.PytaniePayload;

/**
 * Klientowe okienko pytania z serwera — nakładka HUD rysowana nad okienkiem teleportu.
 * Stan pytania trzyma {@link StanPytania}; odpowiedź (klawiszem albo kliknięciem w przycisk)
 * wysyłamy do serwera pakietem {@link OdpowiedzPayload}.
 */
public final class OczkoPytania implements HudElement {

    private static final StanPytania STAN = new StanPytania();

    /**
     * Ikona bieżącego pytania; gdy pytanie jej nie niesie, używamy kowadła.
     * {@code volatile} — zapisuje wątek sieci, czyta render.
     */
    private static volatile ItemStack ikona = ItemStack.EMPTY;

    // Geometria okienka (skala GUI).
    private static final int SREDNICA = 26;
    private static final int LEWO = 4;
    private static final int PIERSCIEN = 10;          // promień pierścienia-minutówki
    private static final int GRUBOSC = 2;
    private static final int MARGINES = 6;
    private static final int LINIA = 10;
    private static final int SZER_MIN = 130;
    private static final int PRZYCISK_WYS = 11;
    private static final int ODSTEP = 6;

    // Kolory okienka.
    private static final int AKCENT = 0xFFFFD37A;     // tytuł, krawędź, pierścień
    private static final int TEKST = 0xFFC6C8D4;      // treść pytania
    private static final int PRZYCISK_TLO = 0xFF23242F; // tło przycisków

    /** Przyjmuje pytanie z serwera; {@code sekund} ≤ 0 chowa pytanie o tym samym id. */
    public static void przyjmij(final PytaniePayload ladunek) {
        // A hide message (sekund ≤ 0) leaves the icon as it is, so the hiding animation still
        // shows the icon of the question being hidden.
        if (ladunek.sekund() > 0) {
            // Ikona konkretnego pytania; bez niej — kowadło.
            ikona = ladunek.ikona() != null && !ladunek.ikona().isEmpty() ? ladunek.ikona() : new ItemStack(Items.ANVIL);
        }
        // Always passed on: StanPytania decides whether this is a new question or a request to
        // hide one.
        STAN.ustaw(System.currentTimeMillis(), ladunek.id(), ladunek.tytul(), ladunek.tresc(),
                ladunek.tak(), ladunek.nie(), ladunek.sekund());
    }

    /**
     * The hit areas are dropped as well, so clicks stop landing on a window that is no longer
     * drawn.
     */
    public static void wyczysc() {
        STAN.wyczysc();
        miejsce = null;
        miejsceTak = null;
        miejsceNie = null;
    }

    /**
     * Odpowiada na czekające pytanie i chowa okienko. Zwraca {@code true}, gdy pytanie czekało;
     * bez aktywnego pytania — {@code false}.
     */
    static boolean odpowiedz(final boolean tak) {
        final long teraz = System.currentTimeMillis();
        if (!STAN.czeka(teraz)) {
            return false;
        }
        // The answer carries the id of the question that was waiting when the key or click came
        // in.
        final int id = STAN.id();
        // The question is closed before sending, so a second key press or click in the same frame
        // finds nothing waiting and returns false.
        STAN.schowaj(teraz);
        // If the server does not take this payload, the question still closes locally and the
        // input still counts as used.
        if (ClientPlayNetworking.canSend(OdpowiedzPayload.TYPE)) {
            ClientPlayNetworking.send(new OdpowiedzPayload(id, tak));
        }
        return true;
    }

    /** Klawisz tak/nie (te same co przy teleporcie); {@code true}, gdy zużył go odpowiedź. */
    public static boolean przechwytuje(final KeyEvent zdarzenie) {
        final boolean tak = OczkoTeleportu.TAK.matches(zdarzenie);
        final boolean nie = OczkoTeleportu.NIE.matches(zdarzenie);
        // A key that matches neither binding never calls odpowiedz. If one key matches both
        // bindings, it answers yes.
        return (tak || nie) && odpowiedz(tak);
    }

    /**
     * Kliknięcie: w przycisk tak / nie → odpowiedź; w sam panel → zabiera kliknięcie (nic).
     * Poza oknem zwraca false.
     */
    public static boolean klikniecie(final double mx, final double my) {
        // The hit areas come from the last drawn frame. The buttons lie inside the panel, so they
        // are checked before it.
        if (w(miejsceTak, mx, my)) {
            return odpowiedz(true);
        }
        if (w(miejsceNie, mx, my)) {
            return odpowiedz(false);
        }
        // A click on the panel outside the buttons is used up without answering. Returns false
        // when nothing was drawn last frame.
        return w(miejsce, mx, my);
    }

    private static boolean w(final int[] pole, final double mx, final double my) {
        // The rectangle is half-open: x0 and y0 are inside, x1 and y1 are not.
        return pole != null && mx >= pole[0] && mx < pole[2] && my >= pole[1] && my < pole[3];
    }

    /** Górna krawędź okna z ostatniej klatki; gdy okno nie jest rysowane — krawędź okienka teleportu. */
    public static int gornaKrawedz(final int guiHeight) {
        // A local copy, so the null check and the read use the same array even if the render
        // thread replaces it.
        final int[] m = miejsce;
        return m != null ? m[1] : OczkoTeleportu.gornaKrawedz(guiHeight);
    }

    /** Geometria okna i przycisków w ostatniej klatce, we współrzędnych GUI {x0, y0, x1, y1}. */
    private static volatile int[] miejsce;
    private static volatile int[] miejsceTak;
    private static volatile int[] miejsceNie;

    @Override
    public void extractRenderState(final GuiGraphicsExtractor graphics, final DeltaTracker delta) {
        final Screen ekran = Minecraft.getInstance().gui.screen();
        // Rysujemy tylko bez ekranu albo pod czatem.
        if (ekran != null && !(ekran instanceof ChatScreen)) {
            return;
        }
        // Pod własnym ekranem czatu nakładka HUD nie rysuje okienka.
        if (ekran instanceof talrivo.client.gui.ChatScreen) {
            return;
        }
        rysuj(graphics);
    }

    /**
     * Publishes the hit areas for klikniecie and gornaKrawedz. A hidden window clears them, so
     * those fall back to no hit and to the teleport edge.
     */
    public static void rysuj(final GuiGraphicsExtractor graphics) {
        final Minecraft klient = Minecraft.getInstance();
        final Font font = klient.font;
        final StanPytania.Klatka k = STAN.klatka(System.currentTimeMillis());
        if (font == null || klient.level == null || !k.widoczna()) {
            miejsce = null;
            miejsceTak = null;
            miejsceNie = null;
            return;
        }

        final int najszersza = KropelkaHud.najszerszyDymek(graphics.guiWidth());

        // Text width is the widest bubble minus the icon column and 12 px of padding.
        final int naTekst = najszersza - SREDNICA - 12;
        final List<FormattedCharSequence> linie = new ArrayList<>();
        for (final String linia : k.linie()) {
            linie.addAll(font.split(Component.literal(linia), naTekst));
        }

        final String napisTak = OczkoTeleportu.nazwaKlawisza(OczkoTeleportu.TAK) + " · " + k.tak();
        final String napisNie = OczkoTeleportu.nazwaKlawisza(OczkoTeleportu.NIE) + " · " + k.nie();
        final String naglowek = k.tytul() + (k.sekund() > 0 ? "  " + k.sekund() + " s" : "");
        // The button row is yes text + 10, a 4 px gap, then no text + 10. This matches the button
        // width and step used below.
        int tresc = Math.max(font.width(naglowek), font.width(napisTak) + 10 + 4 + font.width(napisNie) + 10);
        for (final FormattedCharSequence linia : linie) {
            tresc = Math.max(tresc, font.width(linia));
        }
        // Kept between SZER_MIN (or najszersza, when narrower) and the widest bubble. Text wider
        // than this is cut off by the scissor.
        final int szer = Math.clamp(SREDNICA + MARGINES + tresc + MARGINES,
                Math.min(SZER_MIN, najszersza), najszersza);
        // Header plus wrapped lines, the button row with its gaps, and margins. It is never
        // shorter than the icon column. For one line: 6 + 2·10 + 11 + 4 + 6 − 2 = 45.
        final int wys = Math.max(SREDNICA, MARGINES + (1 + linie.size()) * LINIA + PRZYCISK_WYS + 4 + MARGINES - GRUBOSC);

        // The window grows upward from MARGINES above the top edge of the teleport window.
        final int dol = OczkoTeleportu.gornaKrawedz(graphics.guiHeight()) - MARGINES;
        final int x0 = KropelkaHud.lewaKrawedz(LEWO, szer, k.wysuniecie());
        final int x1 = x0 + szer;
        final int y1 = dol;
        final int y0 = y1 - wys;
        final int cy = y0 + wys / 2;

        Pigulki.okno(graphics, x0, y0, x1, y1, 6, 0xF01B1C26, AKCENT);

        // Clips one pixel inside the border, so long text cannot draw over the frame.
        graphics.enableScissor(x0 + 1, y0 + 1, x1 - 1, y1 - 1);

        final int tx = x0 + SREDNICA + 3 + GRUBOSC;
        int ty = y0 + MARGINES;
        graphics.text(font, naglowek, tx, ty, AKCENT, true);
        ty += LINIA;
        for (final FormattedCharSequence linia : linie) {
            graphics.text(font, linia, tx, ty, TEKST, true);
            ty += LINIA;
        }

        ty += 2;
        int px = tx;
        int[] tak = null;
        int[] nie = null;
        for (int i = 0; i < 2; i++) {
            final String napis = i == 0 ? napisTak : napisNie;
            final int kolor = i == 0 ? 0xFF63D27F : 0xFFE24B4A;
            final int w = font.width(napis) + MARGINES + 4;
            Pigulki.okno(graphics, px, ty, px + w, ty + PRZYCISK_WYS, PRZYCISK_WYS / 2, PRZYCISK_TLO, kolor);
            // Button width is text + 10, so the 5 px offset centres the label.
            graphics.text(font, napis, px + MARGINES / 2 + 2, ty + 2, kolor, false);
            final int[] pole = {px, ty, px + w, ty + PRZYCISK_WYS};
            if (i == 0) {
                tak = pole;
            } else {
                nie = pole;
            }
            px += w + 4;
        }

        graphics.disableScissor();

        // Ikona pytania na środku lewej części okna, poza obcinaniem.
        final int cx = x0 + SREDNICA / 2;
        // Drawn after the scissor is turned off so the icon is not clipped. The 16 px item is
        // centred by the −8 offsets.
        graphics.fakeItem(ikona, cx - 8, cy - 8);
        // Pierścień-minutówka wokół ikony: pokazuje, ile czasu zostało.
        Pigulki.pierscien(graphics, cx, cy, PIERSCIEN, GRUBOSC, k.pierscien(), AKCENT, 0xFF2A2B36);

        // Published last, so input handlers only ever see a complete frame's geometry.
        miejsce = new int[]{x0, y0, x1, y1};
        miejsceTak = tak;
        miejsceNie = nie;
    }
}
