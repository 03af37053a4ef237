/*
 * Draws a fixed-height card for a married pair, with both heads at the outer edges, the nicknames
 * just inside them, a centred heart, and a line below giving the wedding date and the day count.
 * The card's width comes from szer, which both rysuj and dymek compute again, so the frame and the
 * drawn content always agree. The date uses the system default time zone.
 */
package talrivo.client.sluby;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;

import talrivo.client.gui.Pigulki;
import talrivo.client.oczka.Glowki;
import talrivo.common.network.sluby.SlubyWidokPayload;

/**
 * Karta pary: głowy i nicki obojga, serce pośrodku i data ślubu pod spodem.
 */
public final class KartaPary {

    /** Wysokość karty. */
    public static final int WYS = 40;

    private static final int MIN_SZER = 128;

    private static final int TLO = 0xFF2C1A24;
    private static final int RAMKA = 0xFF7A3456;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int SZARY = 0xFF9A9088;

    private static final DateTimeFormatter DATA =
            DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault());

    private KartaPary() {}

    /** Szerokość karty dopasowana do nicków i daty. */
    public static int szer(Font font, String nick, SlubyWidokPayload.Wpis w) {
        // Each half reserves 26 px before a nick (6 px margin, 16 px head, 4 px gap) and 6 px
        // after it. The wider nick is used on both sides so the heart stays centred. For example,
        // nicks of 40 and 30 px with a 7 px heart give 2*(26+40+6)+7 = 151.
        int imiona = 2 * (26 + Math.max(font.width(nick), font.width(w.partner())) + 6)
                + font.width("\u2764");
        // The bottom line gets 12 px of padding, and 128 is the floor. For example, max(128,
        // max(151, 100+12)) = 151.
        return Math.max(MIN_SZER, Math.max(imiona, font.width(dolny(w)) + 12));
    }

    private static String dolny(SlubyWidokPayload.Wpis w) {
        // The text depends on the current time, so the width can change as days pass.
        return "razem od " + DATA.format(Instant.ofEpochMilli(w.odMs()))
                + " \u00b7 " + SlubNaCzacie.dni(w.odMs(), System.currentTimeMillis());
    }

    /** Rysuje kartę z lewym górnym rogiem w (x, y). */
    public static void rysuj(GuiGraphicsExtractor g, Font font, int x, int y,
                             String nick, SlubyWidokPayload.Wpis w) {
        int szer = szer(font, nick, w);
        int ty = y + WYS;
        Pigulki.okno(g, x, y, x + szer, ty, 4, TLO, RAMKA);

        PlayerFaceExtractor.extractRenderState(g, Glowki.skora(nick, w.gracz()), x + 6, y + 5, 16);
        // The right head starts 22 px from the right edge, which mirrors the left head's 6 px
        // margin.
        PlayerFaceExtractor.extractRenderState(g, Glowki.skora(w.partner(), w.partnerUuid()), x + szer - 22, y + 5, 16);

        g.text(font, nick, x + 26, y + 9, TEKST);
        g.text(font, "\u2764", x + szer / 2 - font.width("\u2764") / 2, y + 9, 0xFFFFFFFF);
        // The partner's nick is right-aligned so that it ends 26 px from the right edge, mirroring
        // the left nick.
        g.text(font, w.partner(), x + szer - 26 - font.width(w.partner()), y + 9, TEKST);

        String dol = dolny(w);
        g.text(font, dol, x + szer / 2 - font.width(dol) / 2, y + 27, SZARY);
    }

    /** Dymek myszy z kartą w ciemnej oprawie. */
    public static void dymek(GuiGraphicsExtractor g, Font font, int mx, int my, int szerEkranu,
                             String nick, SlubyWidokPayload.Wpis w) {
        // Adds 3 px of padding on each side around the card.
        int szer = szer(font, nick, w) + 6;
        int wys = WYS + 6;
        // Places the box 8 px right of the cursor, clamped so its right edge stays 2 px inside the
        // screen. For example, mx=300 on a 320 px screen with szer=160 gives min(308, 158) = 158.
        int x = Math.min(mx + 8, szerEkranu - szer - 2);
        // Places the box above the cursor, but never above y=2.
        int y = Math.max(2, my - wys - 4);
        // Fills black one pixel larger than the box to make an outline, then fills the dark body
        // over it.
        g.fill(x - 1, y - 1, x + szer + 1, y + wys + 1, 0xFF000000);
        g.fill(x, y, x + szer, y + wys, 0xFF141013);
        rysuj(g, font, x + 3, y + 3, nick, w);
    }
}
