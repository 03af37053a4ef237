package talrivo.client.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import talrivo.client.gui.FeedRenderer;
import talrivo.client.kropelka.KropelkaHud;
import talrivo.client.xaero.ZnakMapy;

/**
 * Pozycja w dymku czatowym.
 *
 *   1. {@code [tu]}/{@code [pozycja]}/{@code [xyz]}/{@code [loc]} zamieniamy na {@code [tu świat x y z]}
 *      z pozycji gracza, zanim wiadomość poleci na serwer.
 *   2. Każdy, kto to przeczyta — w tym my — widzi klikalną etykietę {@code ⌖ x y z} i
 *      przypina miejsce kliknięciem: znacznik kompasu na mapie (Xaero)
 *      oraz komunikat z kierunkiem.
 */
public final class PozycjaNaCzacie {

    /** {@code [tu]}, {@code [pozycja]}, {@code [xyz]}, {@code [loc]} — bez rozróżniania wielkości liter. */
    private static final Pattern WPISANE =
            Pattern.compile("\\[(tu|pozycja|xyz|loc)\\]", Pattern.CASE_INSENSITIVE);

    /** Zamienione na {@code [tu <świat> <x> <y> <z>]} — właśnie po tym rozpoznajemy cudzą pozycję. */
    private static final Pattern ZNACZNIK =
            Pattern.compile("\\[tu ([a-z0-9_./:-]{1,64}) (-?\\d{1,8}) (-?\\d{1,4}) (-?\\d{1,8})\\]");

    /** Symbol „miejsca” w etykiecie. */
    public static final String ZNAK = "⌖";

    /** Etykieta w wierszu czatu: {@code §f ⌖ x y z ... §r}. */
    private static final Pattern ETYKIETA =
            Pattern.compile("§f " + ZNAK + " (-?\\d+) (-?\\d+) (-?\\d+)[^§]* §r");

    /**
     * swiat is a dimension id such as "minecraft:overworld"; x y z are block coordinates.
     */
    public record Miejsce(String swiat, int x, int y, int z) {}

    /** Miejsca przypięte kliknięciem żyją 10 min. */
    static final long PRZYPIETE_MS = 10 * 60_000L;
    private static final int KOLOR = 0xFFE07B45;
    private static final Identifier KOMPAS = Identifier.withDefaultNamespace("item/compass_00");

    /** Id świata → nazwa wyświetlana. */
    private static final Map<String, String> NAZWY_SWIATOW = Map.of(
            "talrivo:dzialki", "Działki",
            "minecraft:overworld", "Surowce",
            "minecraft:the_nether", "Nether",
            "minecraft:the_end", "End",
            "talrivo:labirynt", "Labirynt");

    /** Ostatnie pozycje per autor, kolejność = świeżość (najnowsza na końcu). */
    private static final Map<String, Przypiete> PRZYPIETE = new LinkedHashMap<>();

    /**
     * PRZYPIETE is keyed by the lowercased author; autor keeps the original spelling for display.
     */
    private record Przypiete(String autor, Miejsce miejsce, long doMs) {}

    private PozycjaNaCzacie() {}

    /** Haczyk wiadomości: podmienia {@code [tu]} na faktyczne współrzędne, zanim poleci na serwer. */
    public static String przygotuj(String tekst) {
        Minecraft mc = Minecraft.getInstance();
        if (tekst == null || mc.player == null || mc.level == null) return tekst;
        // With no typed marker, the same string is returned untouched.
        if (!WPISANE.matcher(tekst).find()) return tekst;
        // getBlockX/Y/Z give the block the player stands in, as whole numbers.
        Miejsce tu = new Miejsce(mc.level.dimension().identifier().toString(),
                mc.player.getBlockX(), mc.player.getBlockY(), mc.player.getBlockZ());
        return zamien(tekst, tu);
    }

    /** Sama zamiana — oddzielona od gracza, żeby dała się sprawdzić. */
    static String zamien(String tekst, Miejsce tu) {
        // quoteReplacement: znacznik wstawiany dosłownie.
        return WPISANE.matcher(tekst).replaceAll(Matcher.quoteReplacement(znacznik(tu)));
    }

    static String znacznik(Miejsce m) {
        // The output must still match ZNACZNIK to be recognised later: id of [a-z0-9_./:-] up to
        // 64 chars, x and z up to 8 digits, y up to 4.
        return "[tu " + m.swiat() + " " + m.x() + " " + m.y() + " " + m.z() + "]";
    }

    /** Wszystkie {@code [tu ...]} w tekście. Zniekształcony znacznik? Po prostu go nie ma. */
    public static List<Miejsce> miejsca(String tekst) {
        List<Miejsce> wynik = new ArrayList<>();
        // Cheap substring check skips the regex for ordinary messages.
        if (tekst == null || tekst.indexOf("[tu ") < 0) return wynik;   // prawie zawsze — bez regexa
        Matcher m = ZNACZNIK.matcher(tekst);
        while (m.find()) {
            try {
                wynik.add(new Miejsce(m.group(1),
                        Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))));
            } catch (NumberFormatException ignorowane) {
            }
        }
        return wynik;
    }

    /** Ładna nazwa świata zamiast technicznego id. */
    public static String nazwaSwiata(String swiat) {
        String n = NAZWY_SWIATOW.get(swiat);
        if (n != null) return n;
        // Unknown ids drop their namespace, so "talrivo:foo" shows as "foo"; an id without a
        // colon is shown as is.
        int dwukropek = swiat.indexOf(':');
        return dwukropek >= 0 ? swiat.substring(dwukropek + 1) : swiat;
    }

    private static String opis(Miejsce m) {
        return ZNAK + " " + m.x() + " " + m.y() + " " + m.z();
    }

    /**
     * Tekst dymku bez znaczników: {@code [tu talrivo:dzialki 12 70 -5]} → etykieta {@code ⌖ 12 70 -5 · Działki}.
     */
    public static String doWyswietlenia(String tekst) {
        if (tekst == null || tekst.indexOf("[tu ") < 0) return tekst;
        Matcher m = ZNACZNIK.matcher(tekst);
        StringBuilder wynik = new StringBuilder();
        while (m.find()) {
            Miejsce mi = new Miejsce(m.group(1), parsuj(m.group(2)), parsuj(m.group(3)), parsuj(m.group(4)));
            // quoteReplacement keeps any "$" or "\" in the label literal in appendReplacement.
            m.appendReplacement(wynik,
                    Matcher.quoteReplacement(Chwalenie.etykieta(opis(mi) + " · " + nazwaSwiata(mi.swiat()))));
        }
        m.appendTail(wynik);
        return wynik.toString();
    }

    /** Liczba ze znacznika zawsze pasuje do regexu, więc {@link NumberFormatException} „niemożliwy” — na wszelki. */
    private static int parsuj(String liczba) {
        try {
            return Integer.parseInt(liczba);
        } catch (NumberFormatException za) {
            return 0;
        }
    }

    /**
     * Przedziały etykiet w wierszu czatu (indeksy znaków, koniec wyłączny) — żeby rysować
     * klikalne miejsce.
     */
    public static List<int[]> etykiety(String tekst) {
        List<int[]> wynik = new ArrayList<>();
        // Without a § colour code there can be no label, so the regex is skipped.
        if (tekst == null || tekst.indexOf('§') < 0) return wynik;      // kod koloru = znak §
        Matcher m = ETYKIETA.matcher(tekst);
        while (m.find()) wynik.add(new int[] {m.start(), m.end()});
        return wynik;
    }

    /**
     * Klik w {@code ⌖ x y z} w dymku: przypina pasujące miejsce {@code [tu]} z wiadomości autora.
     *
     * @return {@code true}, gdy kliknięcie trafiło w klikalne miejsce (połknąć klik).
     */
    public static boolean klik(Font font, FeedRenderer.Row row, int poczatekX, double mouseX) {
        if (row.message() == null || row.message().author() == null || row.text() == null) return false;
        String tekst = row.text();
        Matcher m = ETYKIETA.matcher(tekst);
        while (m.find()) {
            // Pixel bounds come from the rendered width of the text before the label's start and
            // end. Both edges count as a hit.
            int x0 = poczatekX + font.width(tekst.substring(0, m.start()));
            int x1 = poczatekX + font.width(tekst.substring(0, m.end()));
            if (mouseX < x0 || mouseX > x1) continue;
            // Only x y z are read from the label. The world comes from the matching [tu ...] in
            // the author's raw message.
            int x = parsuj(m.group(1));
            int y = parsuj(m.group(2));
            int z = parsuj(m.group(3));
            // Przypiąć wolno tylko miejsce faktycznie wpisane w wiadomości autora.
            for (Miejsce mi : miejsca(row.message().text())) {
                if (mi.x() == x && mi.y() == y && mi.z() == z) {
                    przypnij(row.message().author(), mi, true);
                    return true;
                }
            }
            // The first label under the cursor decides. If no place in the message has its
            // coordinates, the click is not consumed.
            return false;
        }
        return false;
    }

    /**
     * Every access to PRZYPIETE goes through synchronized methods of this class.
     */
    public static synchronized void przypnij(String autor, Miejsce m, boolean powiedz) {
        if (autor == null || m == null) return;
        long teraz = System.currentTimeMillis();
        // Najpierw wyrzuć wygasłe.
        PRZYPIETE.values().removeIf(p -> p.doMs() <= teraz);
        // LinkedHashMap keeps insertion order on re-put. Removing first moves this author to the
        // end as the freshest.
        PRZYPIETE.remove(autor.toLowerCase(Locale.ROOT));     // tylko najnowsze — nowy na końcu
        // After insertion the oldest entries are evicted until at most 10 authors remain.
        PRZYPIETE.put(autor.toLowerCase(Locale.ROOT),
                new Przypiete(autor, m, teraz + PRZYPIETE_MS));

        while (PRZYPIETE.size() > 10) PRZYPIETE.remove(PRZYPIETE.keySet().iterator().next()); // bez kopiowania zbioru

        if (powiedz) {
            KropelkaHud.informacja("tu", autor + ": " + opis(m) + " (" + nazwaSwiata(m.swiat()) + ") — "
                    + gdzie(m) + ". Znacznik na mapie na 10 min.");
        }
    }

    private static String gdzie(Miejsce m) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return "gdzieś";
        // Distance and direction only make sense in the player's current dimension.
        if (!mc.level.dimension().identifier().toString().equals(m.swiat())) return "w innym świecie";
        // +0.5 aims at the block centre rather than its corner.
        double dx = m.x() + 0.5 - mc.player.getX();
        double dz = m.z() + 0.5 - mc.player.getZ();
        return opisOdleglosci(dx, dz);
    }

    /** Odległość w kratkach i kierunek świata. */
    static String opisOdleglosci(double dx, double dz) {
        // Only horizontal distance counts; y is ignored. Anything under 3 blocks is "right next
        // to".
        long kratek = Math.round(Math.sqrt(dx * dx + dz * dz));
        if (kratek < 3) return "tuż obok";
        String[] strony = {"na północ", "na północny wschód", "na wschód", "na południowy wschód",
                "na południe", "na południowy zachód", "na zachód", "na północny zachód"};
        // North is −Z and east is +X. dx=0, dz=−10 gives 0° (north); dx=10, dz=0 gives 90° (east).
        double kat = Math.toDegrees(Math.atan2(dx, -dz));          // 0° = północ, 90° = wschód
        // The angle is rounded to the nearest 45° sector. floorMod maps negative angles to 4..7,
        // e.g. −90° → −2 → 6 (west); ±180° → 4 (south).
        int sektor = Math.floorMod((int) Math.round(kat / 45.0), 8);
        // Polish plural: 1 → kratka; ending in 2–4 but not 12–14 → kratki (22 kratki); otherwise
        // kratek (5, 12, 25).
        return kratek + (kratek == 1 ? " kratka "
                : kratek % 10 >= 2 && kratek % 10 <= 4 && (kratek % 100 < 12 || kratek % 100 > 14) ? " kratki " : " kratek ")
                + strony[sektor];
    }

    /** Znaczniki mapy dla przypiętych, nie wygasłych miejsc w danym wymiarze — po jednym na autora. */
    public static synchronized List<ZnakMapy> znaki(ResourceKey<Level> wymiar) {
        List<ZnakMapy> wynik = new ArrayList<>();
        long teraz = System.currentTimeMillis();
        String swiat = wymiar.identifier().toString();
        for (Przypiete p : PRZYPIETE.values()) {
            // Expired entries are skipped here but are only removed on the next przypnij.
            if (p.doMs() <= teraz || !p.miejsce().swiat().equals(swiat)) continue;
            Miejsce m = p.miejsce();
            String nazwa = p.autor() + " [tu]";        // widzę od razu, że to zrzut z czatu, a czyj
            wynik.add(new ZnakMapy(m.x() + 0.5, m.y(), m.z() + 0.5, KOLOR, KOMPAS, ZnakMapy.ikona(KOMPAS),
                    nazwa, List.of(
                            Component.literal(p.autor()).withColor(0x00E07B45)
                                    .append(Component.literal(" — " + m.x() + " " + m.y() + " " + m.z())
                                            .withColor(0x00B9BAC6)))));   // srebrzysty
        }
        return wynik;
    }

    public static synchronized void wyczysc() {
        PRZYPIETE.clear();
    }
}
