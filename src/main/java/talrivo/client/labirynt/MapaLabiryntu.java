package talrivo.client.labirynt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import talrivo.client.xaero.XaeroMost;
import talrivo.common.network.labirynt.LabiryntMapaPayload;

/**
 * Mapa labiryntu po stronie klienta — odkryte komórki, które przysyła serwer w {@link LabiryntMapaPayload}.
 */
public final class MapaLabiryntu {

    /**
     * Wymiar labiryntu.
     */
    public static final ResourceKey<Level> WYMIAR = ResourceKey.create(
            Registries.DIMENSION, Identifier.fromNamespaceAndPath("talrivo", "labirynt"));

    /**
     * Odkryta komórka (chunk) labiryntu.
     *
     * @param poziom poziom labiryntu, liczony od 0
     * @param dane   flagi komórki
     * @param plan   bity 16×16 — ustawiony bit oznacza chodnik, w kolejności {@code indeks = z*16 + x};
     *               odczytuje je {@link #chodnik}
     */
    public record Wpis(int poziom, int dane, long[] plan) {
        public boolean chodnik(int x, int z) {
            // x and z are masked to 0–15, so world block coordinates work directly, negatives
            // included. For x=3, z=2, i=35, which is bit 35 of plan[0]. The 256 bits fill four
            // longs.
            int i = (z & 15) << 4 | (x & 15);
            return (plan[i >> 6] >>> (i & 63) & 1L) != 0L;
        }

        public boolean ladowisko() {
            return (dane & 0x10) != 0;
        }

        public boolean zejscie() {
            return (dane & 0x20) != 0;
        }

        public boolean bezpieczna() {
            return (dane & 0x40) != 0;
        }

        public boolean mini() {
            return (dane & 0x80) != 0;
        }
    }

    private static final Map<Long, Wpis> KOMORKI = new ConcurrentHashMap<>();

    /**
     * Układ, do którego należą zapisane komórki.
     */
    private static volatile int uklad = -1;

    /**
     * Zwiększa się przy każdej zmianie mapy.
     */
    private static volatile int wersja;

    private MapaLabiryntu() {
    }

    /**
     * Przyjmuje pakiet od serwera i odświeża mapę Xaero.
     */
    public static void przyjmij(LabiryntMapaPayload pakiet) {
        zapisz(pakiet);
        XaeroMost.odswiez();
    }

    /**
     * Zapisuje komórki z pakietu. Inny układ albo pusty pakiet najpierw czyści dotychczasowe komórki.
     */
    static void zapisz(LabiryntMapaPayload pakiet) {
        // Packets for the same layout add to or overwrite cells. A new layout or an empty packet
        // starts from scratch.
        if (pakiet.uklad() != uklad || pakiet.komorki().isEmpty()) {
            KOMORKI.clear();
            uklad = pakiet.uklad();
        }
        // Numer komórki wyznacza jej położenie w kwadracie o boku {@code bok} chunków.
        if (pakiet.bok() > 0) {
            for (LabiryntMapaPayload.Komorka k : pakiet.komorki()) {
                // A plan shorter than four longs is replaced by an all-zero one, so chodnik never
                // indexes out of bounds. The clone keeps later changes to the packet array out of
                // the stored entry.
                long[] plan = k.plan().length >= 4 ? k.plan().clone() : new long[4];
                // Cells run row by row: with bok=5, numer 7 lands 2 chunks east and 1 south of the
                // packet origin.
                KOMORKI.put(ChunkPos.pack(pakiet.chunkX() + k.numer() % pakiet.bok(),
                        pakiet.chunkZ() + k.numer() / pakiet.bok()), new Wpis(pakiet.poziom(), k.dane(), plan));
            }
        }
        // The version is bumped even when nothing was stored, so anyone polling wersja() sees
        // every packet.
        wersja++;
    }

    /**
     * Zeruje mapę.
     */
    public static void wyczysc() {
        KOMORKI.clear();
        uklad = -1;
        wersja++;
    }

    public static boolean wWymiarze(ResourceKey<Level> wymiar) {
        return WYMIAR.equals(wymiar);
    }

    public static boolean pusta() {
        return KOMORKI.isEmpty();
    }

    public static int wersja() {
        return wersja;
    }

    /**
     * Liczba odkrytych komórek.
     */
    public static int odkrytych() {
        return KOMORKI.size();
    }

    /**
     * Czy ukryć byt na mapie: w labiryncie widać tylko byty stojące w odkrytych komórkach, a własnego gracza
     * zawsze.
     */
    public static boolean ukryjNaMapie(Entity byt) {
        // Null entities, entities in other dimensions and the own player are never hidden.
        if (byt == null || !wWymiarze(byt.level().dimension()) || byt == Minecraft.getInstance().player) {
            return false;
        }
        // The shift by 4 turns block coordinates into chunk coordinates, rounding down for
        // negatives.
        return wpis(byt.getBlockX() >> 4, byt.getBlockZ() >> 4) == null;
    }

    public static Wpis wpis(int chunkX, int chunkZ) {
        return KOMORKI.get(ChunkPos.pack(chunkX, chunkZ));
    }

    /**
     * Krótki opis komórki: poziom i rodzaj pomieszczenia.
     */
    public static String opis(Wpis wpis) {
        // Levels are stored from 0 but shown from 1.
        String tekst = "Labirynt · poziom " + (wpis.poziom() + 1);
        // Only one room type is named, in this order: landing, descent, miniboss room, then safe
        // room.
        if (wpis.ladowisko()) {
            return tekst + " · lądowisko (bezpieczne)";
        }
        if (wpis.zejscie()) {
            return tekst + " · zejście niżej";
        }
        if (wpis.mini()) {
            return tekst + " · sala minibossa";
        }
        return wpis.bezpieczna() ? tekst + " · bezpieczny pokój" : tekst;
    }
}
