package talrivo.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Tłumaczy wpisy o sterowaniu na kolorowe linie: zamiast gołego tekstu
 * stoi klawisz (z ikoną myszki) w kolorze, a za nim opis.
 *
 * Sam tekst wpisu zostaje nietknięty, kolorujemy podczas wyświetlania.
 */
public final class Sterowanie {
    /** Złoty - klawisze. */
    public static final int KOLOR_KLAWISZA = 0xFFD052;
    /** Kolor opisów. */
    public static final int KOLOR_OPISU = 0xF2EBDD;

    /** Znaki ikonek myszki. */
    static final String IKONA_LPM = "\ue020";
    static final String IKONA_PPM = "\ue021";
    static final String IKONA_KOLKA = "\ue022";

    /** Szerokość spacji w pikselach - do wyrównania kolumny. */
    private static final int SPACJA = 4;

    /**
     * Matches {…} with at least one non-} character. "{}" stays as text, and "{a{b}" yields "a{b".
     */
    private static final Pattern ZNACZNIK = Pattern.compile("\\{([^}]+)}");

    private Sterowanie() {
    }

    /**
     * Jeden ruch. {@code klawisze} to np. "PPM" albo "Shift + kółko" - człony
     * łączy {@code +}. Każdy wpis {@code co} to osobna linijka pod klawiszem.
     */
    public record Ruch(String klawisze, List<String> co) {
        /**
         * List.of rejects null descriptions. A move with no descriptions produces no lines, not
         * even its keys.
         */
        public Ruch(String klawisze, String... co) {
            this(klawisze, List.of(co));
        }
    }

    /** Linie wpisu - klawisze w pierwszej, reszta z wcięciem. */
    public static List<Component> linie(Ruch ruch) {
        List<Component> wynik = new ArrayList<>();
        MutableComponent klawisze = klawisze(ruch.klawisze());
        for (int i = 0; i < ruch.co().size(); i++) {
            if (i == 0) {
                wynik.add(Component.empty().withStyle(s -> s.withItalic(false))
                        .append(klawisze)
                        .append(opis(" " + ruch.co().get(0))));
            } else {
                wynik.add(Component.empty().withStyle(s -> s.withItalic(false))
                        .append(opis(wciecie(klawisze) + ruch.co().get(i))));
            }
        }
        return wynik;
    }

    /** Wpis z podmienionymi znacznikami klawiszy. Zwykły tekst jednym kolorem. */
    public static MutableComponent tekst(String wzor, int kolor) {
        MutableComponent wynik = Component.empty();
        Matcher m = ZNACZNIK.matcher(wzor);
        int od = 0;
        while (m.find()) {
            if (m.start() > od) {
                // The mask drops the alpha byte, so callers can pass the same ARGB value that
                // rysuj() draws with.
                wynik.append(Component.literal(wzor.substring(od, m.start())).withColor(kolor & 0xFFFFFF));
            }
            wynik.append(klawisze(m.group(1)));
            od = m.end();
        }
        if (od < wzor.length()) {
            wynik.append(Component.literal(wzor.substring(od)).withColor(kolor & 0xFFFFFF));
        }
        return wynik;
    }

    /** Rysuje wpis jako pierwszą linijkę w oknie szerokim na {@code szer}. */
    public static void rysuj(GuiGraphicsExtractor g, Font font, String wzor, int x, int y, int szer, int kolor) {
        // Only the first wrapped line is drawn, and the rest of the text is cut off.
        if (szer <= 0 || wzor.isEmpty()) {
            return;
        }
        List<FormattedCharSequence> linie = font.split(tekst(wzor, kolor), szer);
        if (!linie.isEmpty()) {
            g.text(font, linie.getFirst(), x, y, kolor, false);
        }
    }

    /** Co wstawić w miejsce wpisu. */
    private record Zamiana(List<String> dalej, List<Ruch> ruchy) {
        /**
         * A replacement that removes no continuation lines.
         */
        Zamiana(Ruch... ruchy) {
            this(List.of(), List.of(ruchy));
        }
    }

    /**
     * Wpisy zamieniane na ruchy - {@code dalej} to ciąg dalszy wpisu w kolejnych
     * liniach, który wyleci razem z nim. Klucz to dokładny tekst wpisu.
     */
    private static final Map<String, Zamiana> ZAMIANY = Map.of(
            "Shift + kółko myszy: zmiana koloru", new Zamiana(
                    new Ruch("Shift + kółko", "z płytką w ręce — zmień kolor")),
            "Prawy klik w ręce — wykonaj.", new Zamiana(
                    new Ruch("PPM", "w ręce — wykonaj")),
            "Prawy klik na skrzyni — losowanie, lewy — co można wygrać.", new Zamiana(
                    new Ruch("PPM", "na skrzyni — losuj"),
                    new Ruch("Shift + PPM", "na skrzyni — losuj do 10 naraz"),
                    new Ruch("LPM", "na skrzyni — co można wygrać")),
            "Lewy przycisk — pierwszy róg", new Zamiana(
                    new Ruch("LPM", "w blok — pierwszy róg")),
            "Prawy przycisk — drugi róg", new Zamiana(
                    new Ruch("PPM", "w blok — drugi róg")),
            "Kliknij nim spawner na swojej działce —", new Zamiana(
                    List.of("zacznie przywoływać tego moba."),
                    List.of(new Ruch("PPM", "w spawner na swojej działce — zacznie", "przywoływać tego moba"))));

    /** W zebranych wierszach wymienia znane wpisy na ruchy - resztę zostawia. */
    public static void zamien(List<Component> linie) {
        // Lines match on their exact plain string, ignoring style.
        for (int i = 0; i < linie.size(); i++) {
            Zamiana z = ZAMIANY.get(linie.get(i).getString());
            if (z == null) {
                continue;
            }
            linie.remove(i);
            for (String dalsza : z.dalej()) {
                // Continuation lines are removed only when they follow in the listed order. A
                // missing one is skipped and the next is checked at the same index.
                if (i < linie.size() && dalsza.equals(linie.get(i).getString())) {
                    linie.remove(i);
                }
            }
            List<Component> nowe = new ArrayList<>();
            for (Ruch r : z.ruchy()) {
                nowe.addAll(linie(r));
            }
            linie.addAll(i, nowe);
            // With the loop's i++, scanning resumes after the inserted lines so they are not
            // matched again. With no new lines, i is decremented so the line that moved into the
            // removed slot is checked.
            i += nowe.size() - 1;
        }
    }

    /** Składa klawisze z członów po {@code +}. */
    static MutableComponent klawisze(String klawisze) {
        MutableComponent wynik = Component.empty();
        // "Shift + kółko" splits into "Shift" and "kółko". A leading + gives an empty first part.
        String[] czesci = klawisze.split("\\s*\\+\\s*");
        for (int i = 0; i < czesci.length; i++) {
            if (i > 0) {
                wynik.append(zloty(" + "));
            }
            wynik.append(klawisz(czesci[i].strip()));
        }
        return wynik;
    }

    /** Jeden człon - PPM/LPM jako nazwa klawisza, jeśli przemapowano, inaczej ikona myszki. */
    private static MutableComponent klawisz(String nazwa) {
        Minecraft mc = Minecraft.getInstance();
        return switch (nazwa) {
            // Null checks allow building text before the client or its options exist.
            case "PPM" -> mysz(mc != null && mc.options != null ? mc.options.keyUse : null, IKONA_PPM, "PPM");
            case "LPM" -> mysz(mc != null && mc.options != null ? mc.options.keyAttack : null, IKONA_LPM, "LPM");
            case "kółko" -> ikona(IKONA_KOLKA).append(zloty("kółko"));
            case "Shift" -> zloty(mc != null && mc.options != null && !mc.options.keyShift.isDefault()
                    ? mc.options.keyShift.getTranslatedKeyMessage().getString() : "Shift");
            default -> zloty(nazwa);
        };
    }

    /** Ikona myszki ze skrótem albo nazwa klawisza, jeśli gracz go przemapował. */
    private static MutableComponent mysz(KeyMapping klawisz, String ikona, String skrot) {
        // A remapped button shows the bound key's name instead of the mouse icon.
        if (klawisz != null && !klawisz.isDefault()) {
            return zloty(klawisz.getTranslatedKeyMessage().getString());
        }
        return ikona(ikona).append(zloty(skrot));
    }

    private static MutableComponent ikona(String znak) {
        // White keeps the icon glyph from being tinted.
        return Component.literal(znak).withStyle(s -> s.withColor(0xFFFFFF).withItalic(false));
    }

    private static MutableComponent zloty(String tekst) {
        return Component.literal(tekst).withStyle(s -> s.withColor(KOLOR_KLAWISZA).withItalic(false));
    }

    private static MutableComponent opis(String tekst) {
        return Component.literal(tekst).withStyle(s -> s.withColor(KOLOR_OPISU).withItalic(false));
    }

    /** Wcięcie ze spacji na szerokość klawiszy. */
    private static String wciecie(Component klawisze) {
        Minecraft mc = Minecraft.getInstance();
        // Font widths are measured only on the client thread. Elsewhere each character is
        // estimated at 6 px.
        int szer = mc != null && mc.font != null && mc.isSameThread()
                ? mc.font.width(klawisze) + SPACJA
                : klawisze.getString().length() * 6 + SPACJA;
        // Rounds to whole 4 px spaces, at least one. For example, keys 30 px wide give 34 / 4 =
        // 8.5, which rounds to 9 spaces.
        return " ".repeat(Math.max(1, Math.round(szer / (float) SPACJA)));
    }
}
