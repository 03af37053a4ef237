/*
 * Replaces an action-bar HUD element, drawing the current overlay message as a centred rounded
 * pill with a small pixel icon instead. It falls back to the wrapped element when not on TalriVo,
 * when the message colour is animated, or when there is no message. The kind, and thus icon and
 * colours, comes from the hue of the first coloured fragment unless an insertion marker forces the
 * plain kind. The detected colour is then stripped from the text, which takes the kind's own text
 * colour. A fade value computed from the remaining message time scales the alpha of every colour
 * drawn.
 */
package talrivo.client.gui;

import java.util.Optional;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

import talrivo.TalriVoClient;

/** Komunikat nad paskiem narzędzi rysowany jako pigułka z ikoną rodzaju.
 *  Poza serwerem TalriVo i przy animowanych komunikatach działa oryginał. */
public final class PigulkaPaska implements HudElement {

    /** Wysokość pigułki. */
    static final int WYS = 17;
    /** Odstęp od dołu ekranu. */
    static final int OD_DOLU = 77;

    /** Bok kółka z ikoną. */
    private static final int KOLKO = 13;

    /**
     * Delegate used whenever the pill is not drawn.
     */
    private final HudElement oryginal;

    /**
     * Each kind pairs an outline/icon colour with a text colour; for ZWYKLY the outline is
     * replaced by the message colour when one exists.
     */
    public enum Rodzaj {
        ODMOWA(0xFFE24B4A, 0xFFFFBEBA),
        SUKCES(0xFF63D27F, 0xFFC8F0D0),
        INFORMACJA(0xFFE0B25A, 0xFFF6E3B4),
        ZWYKLY(0xFF4C4E60, 0xFFE8E2DA),
        NAGRODA(0xFFE0B25A, 0xFFF0E8DC),
        ;
        final int kontur;
        final int tekst;

        Rodzaj(int kontur, int tekst) {
            this.kontur = kontur;
            this.tekst = tekst;
        }
    }

    public PigulkaPaska(HudElement oryginal) {
        this.oryginal = oryginal;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Minecraft klient = Minecraft.getInstance();
        Hud hud = klient.gui.hud;
        Component tresc = hud.overlayMessageString;
        if (!TalriVoClient.onTalriVo() || hud.animateOverlayMessageColor || tresc == null) {
            oryginal.extractRenderState(graphics, delta);
            return;
        }

        int krycie = krycie(hud, delta);
        // krycie also returns 0 for a blank message, so blank messages draw nothing here rather
        // than falling back to the wrapped element.
        if (krycie <= 8) { // prawie przezroczysta, nie rysujemy
            return;
        }

        Font font = klient.font;
        Optional<TextColor> kolor = kolor(tresc);
        /* Rodzaj wynika z barwy pierwszego kolorowego fragmentu; znacznik
         * kropki wymusza zwykły rodzaj. */
        Rodzaj rodzaj = zwyklaKropka(tresc) ? Rodzaj.ZWYKLY
                : kolor.map(k -> rodzaj(k.getValue())).orElse(Rodzaj.ZWYKLY);
        /* Zwykły rodzaj z kolorem tekstu bierze ten kolor jako akcent. */
        int akcent = rodzaj == Rodzaj.ZWYKLY && kolor.isPresent()
                ? 0xFF00_0000 | kolor.get().getValue() : rodzaj.kontur;

        // The colour that chose the kind is removed so those fragments take the kind's text
        // colour; with the marker forcing ZWYKLY the colour is still removed and reused as the
        // accent.
        Component zdenie = bezKoloru(tresc, kolor.orElse(null));

        graphics.nextStratum();
        // The pill's top edge sits 77 px above the bottom of the GUI.
        PigulkaPaska.rysuj(graphics, font, zdenie, rodzaj, akcent, graphics.guiHeight() - OD_DOLU, krycie);
    }

    /** Krycie komunikatu 0..255, zanikające przez ostatnie 20 ticków. */
    static int krycie(Hud hud, DeltaTracker delta) {
        if (!TalriVoClient.onTalriVo() || hud.animateOverlayMessageColor
                || hud.overlayMessageString == null || hud.overlayMessageString.getString().isBlank()) {
            return 0;
        }
        // Remaining ticks minus the partial tick, mapped linearly: 10 ticks left gives 127, 20 or
        // more gives 255, and negative values give 0.
        float czas = hud.overlayMessageTime - delta.getGameTimeDeltaPartialTick(false);
        return (int) Math.max(0F, Math.min(255F, czas * 255F / 20F));
    }

    static void rysuj(GuiGraphicsExtractor graphics, Font font, Component zdenie, Rodzaj rodzaj, int akcent, int y0,
                      int krycie) {
        // Left margin 2 + icon 13 + gap 4 + text + right padding 7; a 50 px text gives 76, centred
        // at half the GUI width minus 38.
        int szer = 2 + KOLKO + 4 + font.width(zdenie) + 7;
        int x0 = graphics.guiWidth() / 2 - szer / 2;
        Pigulki.okno(graphics, x0, y0, x0 + szer, y0 + WYS, 8, alfa(0xF01B1C26, krycie), alfa(akcent, krycie));

        // The icon circle is inset 2 px, and its radius 6 on a 13 px side makes it round; its
        // centre is offset by 6.
        int kx = x0 + 2;
        int ky = y0 + 2;
        Pigulki.okno(graphics, kx, ky, kx + KOLKO, ky + KOLKO, 6, alfa(0xFF2A2B36, krycie), alfa(akcent, krycie));
        ikona(graphics, font, rodzaj, kx + KOLKO / 2, ky + KOLKO / 2, alfa(akcent, krycie));

        graphics.text(font, zdenie, kx + KOLKO + 4, y0 + 5, alfa(rodzaj.tekst, krycie), false);
    }

    /** Ikona rodzaju rysowana z małych prostokątów wokół środka (cx, cy). */
    private static void ikona(GuiGraphicsExtractor graphics, Font font, Rodzaj rodzaj, int cx, int cy, int kolor) {
        Prostokaty p = new Prostokaty();
        switch (rodzaj) {
            // Each cell is 1×1 px: two 5-cell diagonals form an X, SUKCES a 7-cell tick,
            // INFORMACJA a 4 px bar over a dot, ZWYKLY a 2×2 square, NAGRODA a plus with 7 px arms
            // and a 3×3 centre.
            case ODMOWA -> {
                for (int i = -2; i <= 2; i++) {
                    p.dodaj(cx + i, cy + i, cx + i + 1, cy + i + 1, kolor);
                    p.dodaj(cx - i, cy + i, cx - i + 1, cy + i + 1, kolor);
                }
            }
            case SUKCES -> {
                int[][] ptaszek = {{-3, 0}, {-2, 1}, {-1, 2}, {0, 1}, {1, 0}, {2, -1}, {3, -2}};
                for (int[] k : ptaszek) {
                    p.dodaj(cx + k[0], cy + k[1], cx + k[0] + 1, cy + k[1] + 1, kolor);
                }
            }
            case INFORMACJA -> {
                p.dodaj(cx, cy - 3, cx + 1, cy + 1, kolor);
                p.dodaj(cx, cy + 2, cx + 1, cy + 3, kolor);
            }
            case ZWYKLY -> p.dodaj(cx - 1, cy - 1, cx + 1, cy + 1, kolor);
            case NAGRODA -> {
                p.dodaj(cx, cy - 3, cx + 1, cy + 4, kolor);
                p.dodaj(cx - 3, cy, cx + 4, cy + 1, kolor);
                p.dodaj(cx - 1, cy - 1, cx + 2, cy + 2, kolor);
            }
        }
        p.rysuj(graphics);
    }

    /** Czy któryś fragment niesie znacznik "talrivo:kropka" w polu insertion. */
    static boolean zwyklaKropka(Component tresc) {
        // visit stops at the first non-empty result; with no marked fragment the empty result
        // becomes false.
        return tresc.visit((styl, tekst) -> "talrivo:kropka".equals(styl.getInsertion())
                ? Optional.of(Boolean.TRUE) : Optional.empty(), Style.EMPTY).orElse(false);
    }

    /** Kolor pierwszego niepustego fragmentu, który ma kolor. */
    static Optional<TextColor> kolor(Component tresc) {
        // Whitespace-only fragments are skipped, so coloured spaces do not choose the kind.
        return tresc.visit((styl, tekst) -> !tekst.isBlank() && styl.getColor() != null
                ? Optional.of(styl.getColor()) : Optional.empty(), Style.EMPTY);
    }

    /** Rodzaj według odcienia barwy; słabo nasycone kolory dają zwykły rodzaj. */
    static Rodzaj rodzaj(int rgb) {
        // RGB to HSV hue and saturation.
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float roznica = max - min;
        // Black or saturation below 0.30 gives the plain kind; grey 0x888888 has saturation 0.
        if (max <= 0F || roznica / max < 0.30F) {
            return Rodzaj.ZWYKLY;
        }
        float barwa;
        if (max == r) {
            // The remainder can be negative when blue exceeds green; the correction below wraps it
            // into 0..360.
            barwa = 60F * (((g - b) / roznica) % 6F);
        } else if (max == g) {
            barwa = 60F * ((b - r) / roznica + 2F);
        } else {
            barwa = 60F * ((r - g) / roznica + 4F);
        }
        if (barwa < 0F) {
            barwa += 360F;
        }
        // 0xFF5555 has hue 0 and gives ODMOWA, 0xFFAA00 has hue 40 and gives INFORMACJA, 0x55FF55
        // has hue 120 and gives SUKCES; hues from 170 to 330 fall to ZWYKLY.
        if (barwa < 18F || barwa >= 330F) {
            return Rodzaj.ODMOWA;
        }
        if (barwa < 70F) {
            return Rodzaj.INFORMACJA;
        }
        if (barwa < 170F) {
            return Rodzaj.SUKCES;
        }
        return Rodzaj.ZWYKLY;
    }

    /** Zdanie z usuniętym podanym kolorem we wszystkich fragmentach, które go mają. */
    static Component bezKoloru(Component tresc, TextColor zdejmowany) {
        // With no colour to remove, the original component is returned unchanged.
        if (zdejmowany == null) {
            return tresc;
        }
        MutableComponent wynik = Component.empty();
        // Flattens the message into literal pieces carrying their resolved styles; returning empty
        // keeps the visit going over every fragment.
        tresc.visit((styl, tekst) -> {
            Style nowy = zdejmowany.equals(styl.getColor()) ? styl.withColor((TextColor) null) : styl;
            wynik.append(Component.literal(tekst).withStyle(nowy));
            return Optional.empty();
        }, Style.EMPTY);
        return wynik;
    }

    /** Mnoży kanał alfa koloru przez krycie 0..255. */
    static int alfa(int kolor, int krycie) {
        // The unsigned shift keeps opaque colours from going negative; alpha 0xF0 (240) at opacity
        // 128 becomes 120.
        int a = (kolor >>> 24) * krycie / 255;
        return (a << 24) | (kolor & 0x00FF_FFFF);
    }
}
