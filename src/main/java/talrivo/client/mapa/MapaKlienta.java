package talrivo.client.mapa;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import talrivo.client.KatalogGry;
import talrivo.common.mapa.Kafelek;
import talrivo.common.mapa.Skladnica;
import talrivo.common.network.mapa.MapaGraczePayload;
import talrivo.common.network.mapa.MapaKafelkiPayload;
import talrivo.common.network.mapa.MapaZadaniePayload;

/**
 * Cache i pobieranie mapy po stronie klienta.
 * Dane na dysku są rozdzielone według serwera, wymiaru i poziomu zoomu.
 *
 * Jeden region = dynamiczna tekstura 512x512 malowana z kafli; kafle wczytywane
 * są z lokalnej składnicy na dysku i dosyłane przez serwer na żądanie.
 */
public final class MapaKlienta {

    public static final int MAKS_ZOOM = 5;
    public static final int PIKSELI_REGIONU = 512;

    /** Maks. jednocześnie trzymanych regionów w pamięci; reszta wychodzi z RAM,
     * ale zostaje na dysku. */
    private static final int MAKS_REGIONOW_W_PAMIECI = 128;
    /** Minimalny odstęp między żądaniami do serwera. Region już żądany jest
     * żądany ponownie dopiero po PONOWNA_PROSBA_MS. */
    private static final long ODSTEP_PROSB_MS = 250;
    private static final long PONOWNA_PROSBA_MS = 15_000;

    private record KluczRegionu(String wymiar, int zoom, int rx, int rz) {}

    /** Jeden region: natywny obraz 512x512 + dynamiczna tekstura. */
    public static final class Region {
        final KluczRegionu klucz;
        final Identifier id;
        final NativeImage obraz;
        final DynamicTexture tekstura;
        /** Obraz ma zmiany niewysłane jeszcze do GPU. */
        boolean brudny;
        /** Czy jakikolwiek kafelek został namalowany. */
        boolean cokolwiek;
        boolean zwolniony;
        int wersja;
        long ostatnioUzyty;
        long ostatniaProsba;

        Region(KluczRegionu klucz, Identifier id, NativeImage obraz, DynamicTexture tekstura) {
            this.klucz = klucz;
            this.id = id;
            this.obraz = obraz;
            this.tekstura = tekstura;
        }

        public Identifier id() {
            return id;
        }

        public boolean cokolwiek() {
            return cokolwiek;
        }
    }

    private static final Map<KluczRegionu, Region> REGIONY = new HashMap<>();
    private static final Map<String, Skladnica[]> SKLADNICE = new HashMap<>();
    private static String serwer = "";
    /** Ostatnia lista graczy od serwera; przechowujemy tylko najnowszą. */
    private static List<MapaGraczePayload.Gracz> gracze = List.of();
    private static String wymiarGraczy = "";
    private static long ostatniaProsba;
    private static int licznikNazw;

    private MapaKlienta() {
    }

    /** Ustawia namespace serwera; przy zmianie porzuca cache regionów w RAM
     * (dane na dysku zostają pod swoim namespace). */
    public static void ustawSerwer(String adres) {
        // Lowercased, and every character outside a-z, 0-9, '.' and '-' becomes '_'. For example,
        // "Host:25565" becomes "host_25565". Null or empty input falls back to "serwer".
        String czysty = adres == null ? "" : adres.toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9.-]", "_");
        if (czysty.isEmpty()) {
            czysty = "serwer";
        }
        if (!czysty.equals(serwer)) {
            // The cache is cleared before the name changes, so storages opened under the old
            // namespace get closed.
            wyczysc();
            serwer = czysty;
        }
    }

    private static Skladnica skladnica(String wymiar, int zoom) {
        // zoom must lie in 0..MAKS_ZOOM, because the array has MAKS_ZOOM + 1 slots.
        Skladnica[] poziomy = SKLADNICE.computeIfAbsent(wymiar, w -> new Skladnica[MAKS_ZOOM + 1]);
        if (poziomy[zoom] == null) {
            Path baza = KatalogGry.sciezka().resolve("mapa").resolve(serwer).normalize();
            Path katalog = baza
                    .resolve(wymiar.replace(':', '_').replace('/', '_').replace('\\', '_'))
                    .resolve("z" + zoom).normalize();
            // A directory that normalizes outside the server's base gives null, and callers then
            // skip the disk.
            if (!katalog.startsWith(baza)) {
                return null;
            }
            poziomy[zoom] = new Skladnica(katalog);
        }
        return poziomy[zoom];
    }

    /** Region gotowy do rysowania, tworzony leniwie (obraz + tekstura, wczytanie
     * cache z dysku). */
    public static Region region(String wymiar, int zoom, int rx, int rz) {
        KluczRegionu klucz = new KluczRegionu(wymiar, zoom, rx, rz);
        Region region = REGIONY.get(klucz);
        if (region == null) {
            region = utworz(klucz);
            // The time is set before przytnij so that the new region, used 0 ms ago, cannot be
            // evicted by the 2000 ms rule in the same call.
            region.ostatnioUzyty = System.currentTimeMillis();
            REGIONY.put(klucz, region);
            przytnij();
        }
        region.ostatnioUzyty = System.currentTimeMillis();
        return region;
    }

    private static Region utworz(KluczRegionu klucz) {
        NativeImage obraz = new NativeImage(PIKSELI_REGIONU, PIKSELI_REGIONU, true);
        // licznikNazw makes every id unique, so a region recreated after eviction never reuses a
        // released texture id.
        Identifier id = Identifier.fromNamespaceAndPath("talrivo",
                "mapa/" + (licznikNazw++) + "_" + klucz.zoom() + "_" + klucz.rx() + "_" + klucz.rz());
        DynamicTexture tekstura = new DynamicTexture(() -> "talrivo mapa " + klucz, obraz);
        Region region = new Region(klucz, id, obraz, tekstura);
        // Wczytanie kafli zapisanych wcześniej na dysku.
        Skladnica skladnica = skladnica(klucz.wymiar(), klucz.zoom());
        if (skladnica != null && skladnica.istniejeRegion(klucz.rx(), klucz.rz())) {
            // przyjmij stores every tile with a version of at least 1, so threshold 0 covers all
            // of them.
            for (Skladnica.Wpis wpis : skladnica.nowszeNiz(klucz.rx(), klucz.rz(), 0)) {
                maluj(region, Skladnica.indeks(wpis.x(), wpis.z()), wpis.dane());
            }
            region.wersja = skladnica.wersjaRegionu(klucz.rx(), klucz.rz());
            region.brudny = true; // pierwszy upload zrobi przygotuj przy rysowaniu
        }
        Minecraft.getInstance().getTextureManager().register(id, tekstura);
        return region;
    }

    /** Maluje kafelek 16x16 w obrazie regionu (32 kafle na bok), zamieniając RGB
     * na ABGR; kolor 0 = brak danych, malowany jako przezroczysty. */
    private static void maluj(Region region, int indeks, byte[] dane) {
        if (region.zwolniony) {
            return;
        }
        // indeks runs 0..1023 over a 32x32 grid of 16-pixel tiles. For example, indeks 33 is
        // column 1 and row 1, which gives px 16 and pz 16.
        int px = (indeks % 32) * 16;
        int pz = (indeks / 32) * 16;
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                int rgb = Kafelek.rgb(dane, x, z);
                // Swaps the red and blue bytes and sets full alpha. For example, 0x112233 becomes
                // 0xFF332211.
                int abgr = rgb == 0
                        ? 0
                        : 0xFF00_0000 | ((rgb & 0xFF) << 16) | (rgb & 0xFF00) | ((rgb >> 16) & 0xFF);
                region.obraz.setPixelABGR(px + x, pz + z, abgr);
            }
        }
        // This is set even if every pixel came out transparent.
        region.cokolwiek = true;
    }

    /** Wysyła zaległe malowanie do GPU. */
    public static void przygotuj(Region region) {
        if (region.brudny && !region.zwolniony) {
            region.tekstura.upload();
            region.brudny = false;
        }
    }

    private static void przytnij() {
        if (REGIONY.size() <= MAKS_REGIONOW_W_PAMIECI) {
            return;
        }
        long teraz = System.currentTimeMillis();
        var iterator = REGIONY.entrySet().iterator();
        // Entries are visited in HashMap order, not oldest first, and eviction stops once the size
        // is back to the limit. Because only regions idle for over 2 s are removed, the map can
        // stay above 128 for a while.
        while (iterator.hasNext() && REGIONY.size() > MAKS_REGIONOW_W_PAMIECI) {
            Region region = iterator.next().getValue();
            if (teraz - region.ostatnioUzyty > 2000) {
                zwolnij(region);
                iterator.remove();
            }
        }
    }

    private static void zwolnij(Region region) {
        region.zwolniony = true;
        // zwolniony keeps maluj and przygotuj off the image if a caller still holds this Region
        // after release.
        Minecraft.getInstance().getTextureManager().release(region.id);
    }

    /** Prosi serwer o widoczne regiony. Żądanie zawiera posiadaną wersję
     * regionu, więc serwer może odesłać tylko nowsze kafle. */
    public static void poprosOBraki(String wymiar, int zoom, List<Region> widoczne, int[] widokBlokow) {
        long teraz = System.currentTimeMillis();
        // This is a global throttle of one request per 250 ms. The request is sent even with an
        // empty list, and it still carries widokBlokow.
        if (teraz - ostatniaProsba < ODSTEP_PROSB_MS) {
            return;
        }
        List<MapaZadaniePayload.Region> prosby = new ArrayList<>();
        for (Region region : widoczne) {
            // A region is asked for again only after 15 s. przyjmij resets ostatniaProsba to 0 to
            // make it eligible at once.
            if (teraz - region.ostatniaProsba < PONOWNA_PROSBA_MS) {
                continue;
            }
            region.ostatniaProsba = teraz;
            prosby.add(new MapaZadaniePayload.Region(region.klucz.rx(), region.klucz.rz(), region.wersja));
            // A request holds at most 64 regions. Regions left out keep their old ostatniaProsba
            // and go in a later call.
            if (prosby.size() >= 64) {
                break;
            }
        }
        ostatniaProsba = teraz;
        ClientPlayNetworking.send(new MapaZadaniePayload(wymiar, zoom, prosby, true, widokBlokow));
    }

    /** Informuje serwer, że mapa dla danego wymiaru została zamknięta. */
    public static void zamknij(String wymiar) {
        if (Minecraft.getInstance().getConnection() == null) {
            return;
        }
        ClientPlayNetworking.send(new MapaZadaniePayload(wymiar, 0, List.of(), false, new int[4]));
    }

    /** Paczka kafli od serwera. Pusta paczka ze starszą wersją niż posiadana
     * kasuje region z dysku. Kafle są zapisywane na dysk i od razu malowane w
     * regionie, jeśli jest w pamięci. */
    public static void przyjmij(MapaKafelkiPayload paczka) {
        if (paczka.zoom() > MAKS_ZOOM) {
            return;
        }
        Skladnica skladnica = skladnica(paczka.wymiar(), paczka.zoom());
        KluczRegionu klucz = new KluczRegionu(paczka.wymiar(), paczka.zoom(), paczka.rx(), paczka.rz());
        Region region = REGIONY.get(klucz);
        if (region != null && paczka.kafle().isEmpty() && paczka.wersjaRegionu() < region.wersja) {
            if (skladnica != null) {
                skladnica.usunRegion(paczka.rx(), paczka.rz());
            }
            // With wersja 0 and ostatniaProsba 0, the next poprosOBraki asks for the whole region
            // again without waiting.
            region.wersja = 0;
            region.ostatniaProsba = 0;
            return;
        }
        for (MapaKafelkiPayload.Kafel kafel : paczka.kafle()) {
            // Turns the in-region index into a global tile coordinate. For example, rx = -1 and
            // indeks 5 give tx = -32 + 5 = -27.
            int tx = paczka.rx() * 32 + kafel.indeks() % 32;
            int tz = paczka.rz() * 32 + kafel.indeks() / 32;
            try {
                if (skladnica != null) {
                    // Stored versions are never below 1.
                    skladnica.zapisz(tx, tz, kafel.dane(), Math.max(1, kafel.wersja()));
                }
            } catch (IOException | IllegalArgumentException ignored) {
                // Nieudany zapis na dysk pomijamy; kafel i tak zostaje namalowany.
            }
            if (region != null) {
                maluj(region, kafel.indeks(), kafel.dane());
                region.brudny = true;
            }
        }
        if (region != null) {
            // max keeps the version from going back when an older pack arrives.
            region.wersja = Math.max(region.wersja, paczka.wersjaRegionu());
        }
    }

    /** Najnowsza lista graczy od serwera. */
    public static void przyjmijGraczy(MapaGraczePayload paczka) {
        wymiarGraczy = paczka.wymiar();
        gracze = List.copyOf(paczka.gracze());
    }

    /** Gracze na danym wymiarze (pusto dla innego wymiaru lub braku danych). */
    public static List<MapaGraczePayload.Gracz> gracze(String wymiar) {
        return wymiarGraczy.equals(wymiar) ? gracze : List.of();
    }

    /** Czyści cache regionów, składnic i graczy w pamięci; dane na dysku zostają. */
    public static void wyczysc() {
        for (Region region : REGIONY.values()) {
            zwolnij(region);
        }
        REGIONY.clear();
        for (Skladnica[] poziomy : SKLADNICE.values()) {
            for (Skladnica poziom : poziomy) {
                if (poziom != null) {
                    poziom.close();
                }
            }
        }
        SKLADNICE.clear();
        gracze = List.of();
        wymiarGraczy = "";
    }
}
