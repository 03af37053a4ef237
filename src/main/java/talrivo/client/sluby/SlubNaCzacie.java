package talrivo.client.sluby;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import talrivo.client.gui.FeedRenderer;
import talrivo.client.gui.Pigulki;
import talrivo.common.network.sluby.SlubyWidokPayload;

/**
 * Etykietka pary „❤ Nick & Partner" w miejscu znacznika [slub] wpisanego w wiadomość.
 */
public final class SlubNaCzacie {

    /** Znaczniki zamieniane na etykietkę pary. */
    private static final Pattern WPISANE = Pattern.compile("\\[(slub|ślub|marry)\\]",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    /** Kody formatowania otwierające i zamykające etykietkę. */
    static final String POCZATEK = "\u00A7d \u00A7f\u2764\u00A7d ";
    static final String KONIEC = " \u00A7r";

    /** Kolory tła i obwódki etykietki. */
    private static final int LEZKA_TLO = 0xFF5A1E36;
    private static final int LEZKA_KONTUR = 0xFFFF86B4;

    /** Milisekundy w dobie. */
    private static final long DOBA = 86_400_000L;

    private SlubNaCzacie() {}

    /**
     * Zamienia znaczniki w tekście autora na etykietkę jego pary; bez ślubu tekst zostaje bez zmian.
     */
    public static String doWyswietlenia(String tekst, String autor) {
        // Null text and text without '[' cannot hold a marker and come back unchanged.
        if (tekst == null || tekst.indexOf('[') < 0) return tekst;
        SlubyWidokPayload.Wpis w = SlubyKlienta.poNicku(autor);
        // An author with no wedding entry, or text with no marker, gets the same string back.
        if (w == null || !WPISANE.matcher(tekst).find()) return tekst;
        String napis = POCZATEK + autor + " & " + w.partner()
                + " \u00B7 " + dni(w.odMs(), System.currentTimeMillis()) + KONIEC;
        // quoteReplacement keeps '$' or '\' in nicks from being read as group references by
        // replaceAll.
        return WPISANE.matcher(tekst).replaceAll(Matcher.quoteReplacement(napis));
    }

    /** Liczba pełnych dni razem, z odmianą. */
    static String dni(long odMs, long teraz) {
        // Whole days, rounded down and clamped at 0. Examples: 47 hours → "1 dzień", 72 hours → "3
        // dni".
        long n = Math.max(0, (teraz - odMs) / DOBA);
        return n + (n == 1 ? " dzień" : " dni");
    }

    /** Początki i końce etykietek w tekście. */
    public static List<int[]> etykiety(String tekst) {
        List<int[]> wynik = new ArrayList<>();
        if (tekst == null || tekst.indexOf(0xA7) < 0) return wynik;
        // Labels are found left to right without overlap. A start with no closing KONIEC ends the
        // scan.
        for (int od = 0; ; ) {
            int poczatek = tekst.indexOf(POCZATEK, od);
            if (poczatek < 0) break;
            int koniec = tekst.indexOf(KONIEC, poczatek + POCZATEK.length());
            if (koniec < 0) break;
            wynik.add(new int[] { poczatek, koniec + KONIEC.length() });
            od = koniec + KONIEC.length();
        }
        return wynik;
    }

    /** Różowa pastylka pod każdą etykietką. */
    public static void lezki(GuiGraphicsExtractor graphics, Font font, String tekst, int x, int y, float alpha) {
        for (int[] e : etykiety(tekst)) {
            int x0 = x + font.width(tekst.substring(0, e[0]));
            int x1 = x + font.width(tekst.substring(0, e[1]));
            // The pill reaches 1 px past the label on each side and spans y-2 to y+10.
            Pigulki.okno(graphics, x0 - 1, y - 2, x1 + 1, y + 10, 5,
                    FeedRenderer.fade(LEZKA_TLO, alpha),
                    FeedRenderer.fade(LEZKA_KONTUR, alpha));
        }
    }

    /** Czy kursor stoi nad którąś etykietką. */
    public static boolean pod(Font font, String tekst, int poczatekX, double mouseX) {
        for (int[] e : etykiety(tekst)) {
            int x0 = poczatekX + font.width(tekst.substring(0, e[0])) - 1;
            int x1 = poczatekX + font.width(tekst.substring(0, e[1])) + 1;
            // Only the horizontal range is checked, with inclusive ends. The caller decides the
            // row.
            if (mouseX >= x0 && mouseX <= x1) return true;
        }
        return false;
    }
}
