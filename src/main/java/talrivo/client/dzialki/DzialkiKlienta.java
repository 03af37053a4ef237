package talrivo.client.dzialki;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import talrivo.client.xaero.XaeroMost;
import talrivo.common.dzialki.Flaga;
import talrivo.common.dzialki.Granica;
import talrivo.common.dzialki.Pola;
import talrivo.common.dzialki.Siatka;
import talrivo.common.dzialki.TerenWspolny;
import talrivo.common.dzialki.WysokoscStref;
import talrivo.common.network.DzialkiListaPayload;
import talrivo.common.network.dzialki.KopalniePayload;

/**
 * Lokalna kopia dzialek, kopalni, blokad i Aren wymiaru, ktorego dotyczy ostatnia lista od serwera.
 */
public final class DzialkiKlienta {

    private DzialkiKlienta() {}

    /** Wymiar, ktorego dotyczy lista. */
    private static volatile String wymiar = "";
    private static volatile Granica granica = Granica.BRAK;
    private static volatile Map<Long, WpisDzialki> wpisy = Map.of();
    /** Chunki zablokowane oraz chunki dopuszczone. */
    private static volatile Set<Long> blokady = Set.of();
    private static volatile Set<Long> dopuszczone = Set.of();
    private static volatile boolean otrzymana;

    /** Kopalnie wedlug klucza chunka. */
    private static volatile Map<Long, WpisKopalni> kopalnie = Map.of();

    /** Kopalnie w kolejnosci otrzymanej od serwera. */
    private static volatile List<WpisKopalni> listaKopalni = List.of();

    /** Posiadacze drog i Placu. */
    private static volatile long wspolneDrogi;
    private static volatile long wspolnyPlac;

    /** Chunki Aren, wysokosc ich stref i wirtualny wpis z zasadami Aren. */
    private static volatile Set<Long> areny = Set.of();
    private static volatile int wysokoscStref = 0;
    private static volatile WpisDzialki wpisAreny;

    /** Licznik zmian; zwiekszany przy kazdej aktualizacji stanu. */
    private static volatile int wersja;


    /**
     * Rebuilds the whole plot map from one payload. A nick index outside the nick list yields "?"
     * instead of failing. If two entries share a chunk, the later one wins.
     */
    public static void ustaw(DzialkiListaPayload ladunek) {
        List<String> nicki = ladunek.nicki();
        Map<Long, WpisDzialki> nowe = new HashMap<>();
        for (DzialkiListaPayload.Wpis wpis : ladunek.wpisy()) {
            String nick = wpis.nick() >= 0 && wpis.nick() < nicki.size()
                    ? nicki.get(wpis.nick()) : "?";
            nowe.put(Pola.klucz(wpis.chunkX(), wpis.chunkZ()),
                    new WpisDzialki(nick, wpis.kolor(), wpis.pvp(), wpis.zakaz(), wpis.flagi(), wpis.cena(), wpis.pakiet(), wpis.flagi2()));
        }
        wymiar = ladunek.wymiar();
        wpisy = Map.copyOf(nowe);
        otrzymana = true;
        // The version is bumped after the new maps are published. A reader that sees the new
        // version therefore also sees the new entries.
        wersja++;
        XaeroMost.odswiez();
    }

    public static void ustawGranice(int promienChunkow) {
        // A negative radius is clamped to 0. An unchanged radius returns early, so the version is
        // not bumped and the map is not refreshed.
        Granica nowa = new Granica(Math.max(0, promienChunkow));
        if (nowa.promienChunkow() == granica.promienChunkow()) return;
        granica = nowa;
        wersja++;
        XaeroMost.odswiez();
    }

    public static boolean maGranice() {
        return !granica.bezGranicy();
    }

    public static boolean wGranicy(int chunkX, int chunkZ) {
        return granica.chunk(chunkX, chunkZ);
    }

    public static void ustawKopalnie(KopalniePayload ladunek) {
        long teraz = System.currentTimeMillis();
        Map<Long, WpisKopalni> nowe = new HashMap<>();
        List<WpisKopalni> lista = new ArrayList<>();
        for (KopalniePayload.Kopalnia k : ladunek.kopalnie()) {
            // Countdowns arrive in seconds and are stored as absolute epoch milliseconds. For
            // example, 90 s received at time T becomes T + 90000. The 1000L keeps the product in
            // long.
            WpisKopalni wpis = new WpisKopalni(k.nazwa(), k.bloki(), k.ikona(), k.coMinut(), teraz + k.doOdnowySek() * 1000L,
                    k.odY(), k.doY(), k.lot(), k.zamknieta(), k.wstep(), k.odnawia(),
                    teraz + k.doOtwarciaSek() * 1000L, k.czeka());
            lista.add(wpis);
            // Every chunk of a mine points to the same entry object. A chunk listed by two mines
            // keeps the later mine.
            for (int[] chunk : k.chunki()) {
                nowe.put(Pola.klucz(chunk[0], chunk[1]), wpis);
            }
        }
        kopalnie = Map.copyOf(nowe);
        listaKopalni = List.copyOf(lista);
        wersja++;
        XaeroMost.odswiez();
    }

    /** Wszystkie kopalnie w kolejnosci otrzymanej od serwera. */
    public static List<WpisKopalni> kopalnie() {
        return listaKopalni;
    }

    /** Kopalnia, do ktorej nalezy chunk, albo null. */
    public static WpisKopalni kopalnia(int chunkX, int chunkZ) {
        return kopalnie.isEmpty() ? null : kopalnie.get(Pola.klucz(chunkX, chunkZ));
    }

    public static void ustawBlokady(List<Long> chunki, List<Long> goscinne) {
        // Set.copyOf drops duplicate keys and throws NullPointerException on a null element.
        blokady = Set.copyOf(chunki);
        dopuszczone = Set.copyOf(goscinne);
        wersja++;
        XaeroMost.odswiez();
    }

    /** Czy ten chunk jest zablokowany. */
    public static boolean zablokowany(long klucz) {
        return blokady.contains(klucz);
    }

    /** Czy ten chunk jest na liscie dopuszczonych. */
    public static boolean dopuszczony(long klucz) {
        return dopuszczone.contains(klucz);
    }

    public static void ustawAreny(List<Long> chunki, long zasady, int wysokosc) {
        areny = Set.copyOf(chunki);
        wysokoscStref = wysokosc;
        // The virtual Arena entry always has PVP set, whatever bits the given rules carry.
        wpisAreny = new WpisDzialki("", 0, true, false, zasady | (1L << Flaga.PVP.ordinal()), 0, 0);
        wersja++;
        XaeroMost.odswiez();
    }

    /** Wysokosc stref Aren. */
    public static int wysokoscStref() {
        return wysokoscStref;
    }

    /** Sufit stref; bez zaladowanego swiata liczony od wysokosci 319. */
    public static int sufitStref() {
        ClientLevel swiat = Minecraft.getInstance().level;
        return WysokoscStref.sufit(wysokoscStref, swiat == null ? 319 : swiat.getMaxY());
    }

    public static boolean arena(int chunkX, int chunkZ) {
        return !areny.isEmpty() && areny.contains(Pola.klucz(chunkX, chunkZ));
    }

    public static Set<Long> areny() {
        return areny;
    }

    public static long zasadyAren() {
        // Reads the field once, so the null check and the returned rules come from the same entry.
        WpisDzialki wpis = wpisAreny;
        return wpis == null ? 0 : wpis.zasady();
    }

    /**
     * Wpis dzialki, a gdy jej tu nie ma - wirtualny wpis Areny, jesli chunk nalezy do Areny.
     */
    public static WpisDzialki wpisLubArena(int chunkX, int chunkZ) {
        WpisDzialki wpis = wpisy.get(Pola.klucz(chunkX, chunkZ));
        // A real plot takes precedence over an Arena in the same chunk.
        if (wpis != null) return wpis;
        if (!areny.isEmpty()) {
            return areny.contains(Pola.klucz(chunkX, chunkZ)) ? wpisAreny : null;
        }
        return null;
    }

    public static void ustawWspolne(long drogi, long plac) {
        wspolneDrogi = drogi;
        wspolnyPlac = plac;
        wersja++;
    }

    /** Posiadacz Drog i Placu. null, gdy chunk nie jest terenem wspolnym. */
    public static Long wspolne(int chunkX, int chunkZ) {
        TerenWspolny teren = TerenWspolny.chunku(chunkX, chunkZ);
        if (teren == null) {
            return null;
        }
        // Any common area other than PLAC counts as roads. After wyczysc this returns 0, not null.
        return teren == TerenWspolny.PLAC ? wspolnyPlac : wspolneDrogi;
    }

    public static boolean otrzymana() {
        return otrzymana;
    }

    public static boolean maBlokady() {
        return !blokady.isEmpty();
    }

    /** Czysci lokalna kopie. */
    public static void wyczysc() {
        // wymiar and granica are kept. This lets ustawGranice still skip an unchanged radius after
        // a clear.
        wpisy = Map.of();
        blokady = Set.of();
        dopuszczone = Set.of();
        kopalnie = Map.of();
        listaKopalni = List.of();
        wspolneDrogi = 0;
        wspolnyPlac = 0;
        areny = Set.of();
        wpisAreny = null;
        wysokoscStref = 0;
        otrzymana = false;
        wersja++;
    }

    /** Wpis dzialki chunka albo null, gdy teren wolny. */
    public static WpisDzialki wpis(int chunkX, int chunkZ) {
        return wpisy.get(Pola.klucz(chunkX, chunkZ));
    }

    /**
     * Klucz chunka, do ktorego nalezy teren w tym bloku. Pod drogami, gdy chunk nie ma dzialki
     * ani kopalni, liczy sie chunk terenu wskazany przez {@link Siatka}.
     */
    public static long kluczTerenu(int x, int y, int z) {
        // The arithmetic shift rounds toward negative infinity, so block -1 lies in chunk -1, not
        // chunk 0.
        int chunkX = x >> 4;
        int chunkZ = z >> 4;
        if (!Siatka.podziemieDrogi(x, y, z)) {
            return Pola.klucz(chunkX, chunkZ);
        }
        // Under roads, a chunk that has its own plot or mine keeps its own key. Only otherwise is
        // the key taken from Siatka.
        if (wpisy.get(Pola.klucz(chunkX, chunkZ)) != null || kopalnia(chunkX, chunkZ) != null) {
            return Pola.klucz(chunkX, chunkZ);
        }
        return Pola.klucz(Siatka.chunkTerenuX(x, y, z), Siatka.chunkTerenuZ(x, y, z));
    }

    /** Wpis terenu pod tym blokiem - zgodnie z {@link #kluczTerenu}. */
    public static WpisDzialki wpisTerenu(int x, int y, int z) {
        return wpisy.get(kluczTerenu(x, y, z));
    }

    /** Wszystkie wpisy dzialek wymiaru. */
    public static Map<Long, WpisDzialki> wszystkie() {
        return wpisy;
    }

    /** Czy lista dotyczy podanego wymiaru. */
    public static boolean wWymiarze(ResourceKey<Level> poziom) {
        return poziom != null && poziom.identifier().toString().equals(wymiar);
    }

    public static boolean pusta() {
        // Blocks and common land are not counted; only plots, mines and Arenas are.
        return wpisy.isEmpty() && kopalnie.isEmpty() && areny.isEmpty();
    }

    /** Licznik zmian stanu. */
    public static int wersja() {
        return wersja;
    }

}
