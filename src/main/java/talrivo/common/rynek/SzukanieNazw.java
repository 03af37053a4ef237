package talrivo.common.rynek;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Uproszczone dopasowanie wpisanej frazy do nazw: bez wielkosci liter, bez
 * znakow diakrytycznych (ł traktowane jak l), bez _ oraz z dowolna iloscia
 * spacji miedzy fragmentami. Kazdy fragment frazy musi wystapic (jako podciag)
 * w uproszczonej nazwie.
 */
public final class SzukanieNazw {

    private SzukanieNazw() {
    }

    /** Upraszcza fraze do postaci porownywalnej z uproszczonymi nazwami. */
    public static String uprosc(String tekst) {
        if (tekst == null) {
            return "";
        }
        // ł is replaced by hand because NFD does not split it into l plus a mark. Lowercasing
        // first turns Ł into ł as well.
        String male = tekst.toLowerCase(Locale.ROOT).replace('ł', 'l');
        String bezZnakow = Normalizer.normalize(male, Normalizer.Form.NFD)
                .replaceAll("\\p{M}+", "");
        // Collapsing and stripping spaces keeps split(" ") from producing empty fragments.
        return bezZnakow.replace('_', ' ').replaceAll("\\s+", " ").strip();
    }

    /** Czy uproszczona nazwa pasuje do wpisanej frazy (patrz opis klasy). */
    public static boolean pasuje(String zapytanie, String uproszczone) {
        return pasuje(slowa(zapytanie), uproszczone);
    }

    /** Fraza rozbita na fragmenty jednokrotnie (uzywac do filtrowania list). */
    public static String[] slowa(String zapytanie) {
        String q = uprosc(zapytanie);
        // An empty or null phrase gives no fragments, and then every name matches.
        return q.isEmpty() ? new String[0] : q.split(" ");
    }

    /** Wariant z juz rozbita fraza (bez powtarzania uprosc/split przy filtrowaniu). */
    public static boolean pasuje(String[] slowa, String uproszczone) {
        for (String slowo : slowa) {
            // The name is not simplified here. It must already have passed through uprosc.
            if (!uproszczone.contains(slowo)) {
                return false;
            }
        }
        return true;
    }
}
