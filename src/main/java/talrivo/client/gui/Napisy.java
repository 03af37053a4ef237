/*
 * Static text helpers that measure with a given Font. przytnij cuts a string to a pixel width and
 * ends it with "…", and zawin wraps by words to a line limit and falls back on przytnij for the
 * last line. dymek breaks tooltip components through zlam, widening step by step until they fit
 * the screen height.
 */
package talrivo.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Narzędzia do napisów: przycinanie, zawijanie i łamanie dymków. */
public final class Napisy {
    /**
     * Tooltip sizes in pixels: starting width, minimum width, widening step, screen margin per
     * side and line height.
     */
    private static final int SZER_DYMKA = 240;
    private static final int MIN_DYMKA = 120;
    private static final int KROK_DYMKA = 40;
    private static final int MARGINES_DYMKA = 8;
    private static final int LINIA_DYMKA = 10;
    private Napisy() {
    }

    /** Skraca tekst do szerokości okna. */
    public static String przytnij(Font font, String tekst, int szerokosc) {
        // Null text or a non-positive width gives "". So does a width too narrow for the ellipsis
        // alone.
        if (tekst == null || szerokosc <= 0) {
            return "";
        }
        if (font.width(tekst) <= szerokosc) {
            return tekst;
        }
        int bezKropek = szerokosc - font.width("…");
        return bezKropek <= 0 ? "" : font.plainSubstrByWidth(tekst, bezKropek) + "…";
    }

    /** Zawija tekst po słowach, najwyżej maksLinii linii; gdy tekst się nie mieści, ostatnia
     *  linia kończy się „…”. Końcowe białe znaki linii są obcinane. */
    public static List<String> zawin(Font font, String tekst, int szerokosc, int maksLinii) {
        List<String> linie = new java.util.ArrayList<>();
        // Null or empty text, or a non-positive line limit, gives an empty list. Lines come from
        // the font's splitter, which breaks at words.
        if (tekst == null || tekst.isEmpty() || maksLinii <= 0) {
            return linie;
        }
        List<FormattedText> zlamane = font.getSplitter().splitLines(tekst, szerokosc, Style.EMPTY);
        for (int i = 0; i < zlamane.size() && i < maksLinii; i++) {
            linie.add(zlamane.get(i).getString().stripTrailing());
        }
        // The ellipsis is added only when lines were dropped. If it pushes the last line past the
        // width, przytnij shortens the line again.
        if (zlamane.size() > maksLinii) {
            int ostatnia = maksLinii - 1;
            String reszta = linie.get(ostatnia);
            String zKropkami = reszta + "…";
            linie.set(ostatnia, font.width(zKropkami) <= szerokosc
                    ? zKropkami : przytnij(font, zKropkami, szerokosc));
        }
        return linie;
    }

    /**
     * Łamie linie dymka do szerokości ekranu: zaczyna od SZER_DYMKA i poszerza o KROK_DYMKA,
     * aż linie zmieszczą się w wysokości ekranu. Nadmiarowe wiersze zastępuje „…”.
     */
    public static List<FormattedCharSequence> dymek(Font font, List<Component> linie, int szerEkranu, int wysEkranu) {
        // The width never drops below 120, even on narrow screens, and at least one line is
        // allowed. For a screen 400 wide and 240 tall: maksSzer 384, maksLinii (240-16-2)/10 = 22,
        // and the widths tried are 240, 280, 320, 360 and 384.
        int maksSzer = Math.max(MIN_DYMKA, szerEkranu - MARGINES_DYMKA * 2);
        int maksLinii = Math.max(1, (wysEkranu - MARGINES_DYMKA * 2 - 2) / LINIA_DYMKA);
        List<FormattedCharSequence> zlamane = List.of();
        int szer = Math.min(SZER_DYMKA, maksSzer);
        while (true) {
            zlamane = zlam(font, linie, szer);
            if (zlamane.size() <= maksLinii || szer >= maksSzer) {
                break;
            }
            szer = Math.min(szer + KROK_DYMKA, maksSzer);
        }
        // If the lines still overflow at full width, maksLinii-1 lines are kept plus a gray "…",
        // so the total is exactly maksLinii.
        if (zlamane.size() <= maksLinii) {
            return zlamane;
        }
        List<FormattedCharSequence> przyciete = new java.util.ArrayList<>(zlamane.subList(0, maksLinii - 1));
        przyciete.add(FormattedCharSequence.forward("…", Style.EMPTY.withColor(ChatFormatting.GRAY)));
        return przyciete;
    }

    /**
     * Each component is split separately, so the breaks between the given components are kept.
     */
    private static List<FormattedCharSequence> zlam(Font font, List<Component> linie, int szer) {
        List<FormattedCharSequence> wynik = new java.util.ArrayList<>();
        for (Component linia : linie) {
            wynik.addAll(font.split(linia, szer));
        }
        return wynik;
    }
}
