/*
 * Decides how a claim-map chunk is coloured and described on Xaero maps. chunk looks the chunk up
 * in DzialkiKlienta and picks, in order, a plot, a mine, the arena or the area outside the world
 * border. It returns five packed colours (centre, then north, east, south and west edges) or null
 * when none applies. Each edge takes the fill colour when the neighbour belongs to the same area
 * and the border colour otherwise. The opis methods and monety build the tooltip texts shared by
 * both chunk highlighters.
 */
package talrivo.client.xaero;

import java.util.Locale;

import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.WpisDzialki;
import talrivo.client.dzialki.WpisKopalni;

/**
 * Mapowanie dzialek, kopalni, areny i granicy swiata na kolory podswietlenia Xaero.
 *
 * <p>Kolor Xaero: bajty B, G, R od najwyzszego, krycie w najnizszym bajcie.
 */
public final class KoloryPodswietlenia {

    public static final int PVP_RGB = 0xFF3030;
    public static final int SPRZEDAZ_RGB = 0xFFB000;
    /** Linia granicy swiata dzialek. */
    public static final int GRANICA_RGB = 0xE04A4A;
    /** Tlo chunkow poza granica swiata dzialek. */
    static final int POZA_GRANICA_RGB = 0x1A0E12;

    public static final int KOPALNIA_RGB = 0x3D8BFF;
    public static final int KOPALNIA_ZAMKNIETA_RGB = 0x7A5CFF;

    static final int KRYCIE_TLA_KOPALNI = 0;

    static final int KRYCIE_TLA_ARENY = 0x30;
    public static final String OPIS_ARENY = "⚔ Strefa PvP";

    static final int KRYCIE_POZA = 72;
    static final int KRYCIE_TLA = 0;
    static final int KRYCIE_OBWODKI = 0xE6;

    private KoloryPodswietlenia() {}

    /** Wynik: srodek, polnoc, wschod, poludnie, zachod. */
    public static int[] kolory(int[] wynik, WpisDzialki wpis,
                               WpisDzialki polnoc, WpisDzialki wschod,
                               WpisDzialki poludnie, WpisDzialki zachod) {
        // PvP wins over for-sale, which wins over the plot's own colour; the mask drops any alpha
        // byte of wpis.kolor(), because xaero supplies its own opacity.
        int rgb = wpis.pvp() ? PVP_RGB : wpis.naSprzedaz() ? SPRZEDAZ_RGB : (wpis.kolor() & 0xFFFFFF);
        // The fill gets opacity 0 and edges get 0xE6, so only edges facing a different plot or
        // unclaimed ground carry the strong border colour.
        int wypelnienie = xaero(KRYCIE_TLA, rgb);
        int obramowanie = xaero(KRYCIE_OBWODKI, rgb);
        wynik[0] = wypelnienie;
        // wynik must hold at least five entries; slots 1 to 4 follow the north, east, south, west
        // order in which the caller passes the neighbours.
        wynik[1] = WpisDzialki.tenSam(wpis, polnoc) ? wypelnienie : obramowanie;
        wynik[2] = WpisDzialki.tenSam(wpis, wschod) ? wypelnienie : obramowanie;
        wynik[3] = WpisDzialki.tenSam(wpis, poludnie) ? wypelnienie : obramowanie;
        wynik[4] = WpisDzialki.tenSam(wpis, zachod) ? wypelnienie : obramowanie;
        return wynik;
    }

    /** @param rgb24 barwa bez alfy. */
    static int xaero(int krycie, int rgb24) {
        int r = (rgb24 >> 16) & 0xFF;
        int g = (rgb24 >> 8) & 0xFF;
        int b = rgb24 & 0xFF;
        // Example: xaero(184, 0x14100E) splits r=0x14, g=0x10, b=0x0E and returns 0x0E1014B8, blue
        // in the top byte and 184 (0xB8) in the bottom one.
        return (b << 24) | (g << 16) | (r << 8) | (krycie & 0xFF);
    }

    /** Odwrotnosc {@link #xaero} dla barwy. */
    static int rgbZ(int kolorXaero) {
        // Reverses the byte order: for 0x0E1014B8 it takes 0x14 from bits 8-15 as red, 0x10 from
        // bits 16-23 as green and 0x0E from the top byte as blue, giving 0x14100E; the unsigned
        // shift keeps a set top bit from sign-extending.
        return (((kolorXaero >> 8) & 0xFF) << 16) | (((kolorXaero >> 16) & 0xFF) << 8) | (kolorXaero >>> 24 & 0xFF);
    }

    static int krycieZ(int kolorXaero) {
        return kolorXaero & 0xFF;
    }

    public static int[] chunk(int[] wynik, int chunkX, int chunkZ) {
        // A plot entry takes priority, so a chunk that is both a plot and a mine is painted as a
        // plot.
        WpisDzialki wpis = DzialkiKlienta.wpis(chunkX, chunkZ);
        if (wpis != null) {
            return kolory(wynik, wpis,
                    DzialkiKlienta.wpis(chunkX, chunkZ - 1), // polnoc (-Z)
                    DzialkiKlienta.wpis(chunkX + 1, chunkZ), // wschod (+X)
                    DzialkiKlienta.wpis(chunkX, chunkZ + 1), // poludnie (+Z)
                    DzialkiKlienta.wpis(chunkX - 1, chunkZ)); // zachod (-X)
        }

        WpisKopalni kopalnia = DzialkiKlienta.kopalnia(chunkX, chunkZ);
        if (kopalnia != null) {
            return kopalnia(wynik, kopalnia,
                    DzialkiKlienta.kopalnia(chunkX, chunkZ - 1),
                    DzialkiKlienta.kopalnia(chunkX + 1, chunkZ),
                    DzialkiKlienta.kopalnia(chunkX, chunkZ + 1),
                    DzialkiKlienta.kopalnia(chunkX - 1, chunkZ));
        }
        if (DzialkiKlienta.arena(chunkX, chunkZ)) {
            return arena(wynik, chunkX, chunkZ);
        }

        // Inside the border with none of the above, null means no highlight; cokolwiek must answer
        // false in exactly this case, so the two methods have to change together.
        if (DzialkiKlienta.wGranicy(chunkX, chunkZ)) {
            return null;
        }
        return pozaGranica(wynik, chunkX, chunkZ);
    }

    /** Strefa PvP: obramowanie tam, gdzie sasiad nie nalezy do areny. */
    static int[] arena(int[] wynik, int chunkX, int chunkZ) {
        int rgb = PVP_RGB;
        int wypelnienie = xaero(KRYCIE_TLA_ARENY, rgb);
        int obramowanie = xaero(KRYCIE_OBWODKI, rgb);
        wynik[0] = wypelnienie;
        // Arena neighbours come straight from DzialkiKlienta.arena, so adjacent arena chunks merge
        // into one outlined area.
        wynik[1] = DzialkiKlienta.arena(chunkX, chunkZ - 1) ? wypelnienie : obramowanie;
        wynik[2] = DzialkiKlienta.arena(chunkX + 1, chunkZ) ? wypelnienie : obramowanie;
        wynik[3] = DzialkiKlienta.arena(chunkX, chunkZ + 1) ? wypelnienie : obramowanie;
        wynik[4] = DzialkiKlienta.arena(chunkX - 1, chunkZ) ? wypelnienie : obramowanie;
        return wynik;
    }

    static int[] kopalnia(int[] wynik, WpisKopalni k,
                          WpisKopalni polnoc, WpisKopalni wschod, WpisKopalni poludnie, WpisKopalni zachod) {
        int rgb = k.zamknieta() ? KOPALNIA_ZAMKNIETA_RGB : KOPALNIA_RGB;
        int wypelnienie = xaero(KRYCIE_TLA_KOPALNI, rgb);
        int obramowanie = xaero(KRYCIE_OBWODKI, rgb);
        // Sasiad to ta sama kopalnia tylko przy tym samym obiekcie wpisu.
        wynik[0] = wypelnienie;
        // Reference comparison: a null neighbour, or a different entry object even with equal
        // fields, puts a border on that edge.
        wynik[1] = k == polnoc ? wypelnienie : obramowanie;
        wynik[2] = k == wschod ? wypelnienie : obramowanie;
        wynik[3] = k == poludnie ? wypelnienie : obramowanie;
        wynik[4] = k == zachod ? wypelnienie : obramowanie;
        return wynik;
    }

    /** Opis kopalni; pelny dodaje polecenie warpu i stan. */
    public static String opis(WpisKopalni k, boolean dlaNajechania) {
        // Only a closed mine mentions access, and wstep() picks which of the two phrases.
        String wejscie = k.zamknieta()
                ? (k.wstep() ? " — masz wstęp" : " — tylko dla uprawnionych")
                : "";
        String opis = "⛏ Kopalnia " + k.etykieta() + wejscie;
        // Without an icon stack the command includes the mine's name; with one it is the bare
        // /warp.
        String polecenie = k.ikonaStos().isEmpty()
                ? "/warp " + k.nazwa()
                : "/warp";
        // Only the hover version appends the command and k.stan for the current time in
        // milliseconds, so that text can differ from call to call.
        return dlaNajechania ? opis + " · " + polecenie + " · " + k.stan(System.currentTimeMillis()) : opis;
    }

    /** Czy chunk ma jakiekolwiek podswietlenie. */
    public static boolean cokolwiek(int chunkX, int chunkZ) {
        // True exactly in the cases where chunk returns colours rather than null.
        return DzialkiKlienta.wpis(chunkX, chunkZ) != null
                || DzialkiKlienta.kopalnia(chunkX, chunkZ) != null
                || DzialkiKlienta.arena(chunkX, chunkZ)
                || !DzialkiKlienta.wGranicy(chunkX, chunkZ);
    }

    /** Tlo poza granica, linia od strony sasiadow lezacych w granicy. */
    static int[] pozaGranica(int[] wynik, int chunkX, int chunkZ) {
        int tlo = xaero(KRYCIE_POZA, POZA_GRANICA_RGB);
        int linia = xaero(KRYCIE_OBWODKI, GRANICA_RGB);
        wynik[0] = tlo;
        // The line is drawn only on edges whose neighbour lies inside the border, tracing it from
        // the outside; edges facing other outside chunks keep the background.
        wynik[1] = DzialkiKlienta.wGranicy(chunkX, chunkZ - 1) ? linia : tlo;
        wynik[2] = DzialkiKlienta.wGranicy(chunkX + 1, chunkZ) ? linia : tlo;
        wynik[3] = DzialkiKlienta.wGranicy(chunkX, chunkZ + 1) ? linia : tlo;
        wynik[4] = DzialkiKlienta.wGranicy(chunkX - 1, chunkZ) ? linia : tlo;
        return wynik;
    }

    public static String opis(WpisDzialki wpis, String mojNick, boolean dlaNajechania) {
        // A null mojNick never matches, so the plot is then never shown as the player's own.
        boolean moja = mojNick != null && mojNick.equals(wpis.nick());
        StringBuilder opis = new StringBuilder();
        if (wpis.pvp()) {
            opis.append("⚔ Strefa PvP — ").append(moja ? "Twoja" : wpis.nick());
        } else if (wpis.naSprzedaz()) {
            opis.append("$ Na sprzedaż — ").append(moja ? "Twoja" : wpis.nick());
        } else {
            opis.append(moja ? "Twoja działka" : "Działka — " + wpis.nick());
        }

        // The price is added only to hover text and only for plots on sale; a nonzero pakiet marks
        // the price as covering a bundle.
        if (dlaNajechania && wpis.naSprzedaz()) {
            opis.append(" · ").append(monety(wpis.cena()));
            if (wpis.pakiet() != 0) opis.append(" za pakiet");
        }
        return opis.toString();
    }

    /** Kwota ze spacja jako separatorem tysiecy, niezaleznie od locale. */
    public static String monety(long ile) {
        // Locale.ROOT groups thousands with commas, which are then swapped for spaces: 1234567
        // becomes "1 234 567 monet" and -1500 becomes "-1 500 monet".
        return String.format(Locale.ROOT, "%,d", ile).replace(',', ' ') + " monet";
    }
}
