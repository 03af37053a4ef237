package talrivo.common.dzialki;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Teren wspólny działek: DROGI i PLAC.
 */
public enum TerenWspolny {
    DROGI("drogi", "Drogi", "na drogach"),
    PLAC("plac", "Plac", "na placu");

    private final String id;
    private final String nazwa;
    private final String gdzie;
    /**
     * A new migration step in przeniesZeStarejWersji goes together with raising this number. Files
     * already at this version are left as they are.
     */
    public static final int WERSJA_PLIKU = 3;

    TerenWspolny(String id, String nazwa, String gdzie) {
        this.id = id;
        this.nazwa = nazwa;
        this.gdzie = gdzie;
    }

    public String id() {
        return id;
    }

    public String nazwa() {
        return nazwa;
    }

    /** Określenie miejsca do komunikatów, np. „na drogach”. */
    public String gdzie() {
        return gdzie;
    }

    /** Teren wspólny chunku — plac wygrywa z drogą; null gdy chunk nie jest terenem wspólnym. */
    public static TerenWspolny chunku(int chunkX, int chunkZ) {
        if (Siatka.placChunk(chunkX, chunkZ)) {
            return PLAC;
        }
        return Siatka.droga(chunkX, chunkZ) ? DROGI : null;
    }

    /** Teren wspólny o danym id (bez wielkości liter i spacji na brzegach); null gdy nieznany. */
    public static TerenWspolny poId(String id) {
        if (id == null) {
            return null;
        }
        // Ids must stay lower-case, or the lower-cased lookup never finds them.
        String szukane = id.trim().toLowerCase(Locale.ROOT);
        for (TerenWspolny teren : values()) {
            if (teren.id.equals(szukane)) {
                return teren;
            }
        }
        return null;
    }

    /** Flagi gości, które można ustawić na terenie wspólnym. */
    public static List<Flaga> flagi() {
        // A new list is built on each call, in the order given by Flaga.gosci().
        List<Flaga> wynik = new ArrayList<>();
        for (Flaga flaga : Flaga.gosci()) {
            if (dozwolona(flaga)) {
                wynik.add(flaga);
            }
        }
        return wynik;
    }

    /** Czy ta flaga gościa ma sens na terenie wspólnym. */
    public static boolean dozwolona(Flaga flaga) {
        // A null flag gives false. Entry bans and teleport flags are left out.
        return flaga != null
            && flaga.rodzaj() == Flaga.Rodzaj.GOSCIE
            && flaga != Flaga.ZAKAZ_WEJSCIA
            && !flaga.teleportowa();
    }

    /**
     * Uzupełnia flagi zapisane w starszej wersji pliku: przed wersją 2 MECHANIZMY
     * dają też DEKORACJE, przed wersją 3 DEKORACJE dają też KUFLE.
     */
    public static void przeniesZeStarejWersji(Set<Flaga> flagi, int wersja) {
        // The order of steps matters. A version-1 file with MECHANIZMY gets DEKORACJE here, and
        // then KUFLE in the next step. The set has to be mutable.
        if (wersja < 2 && flagi.contains(Flaga.MECHANIZMY)) {
            flagi.add(Flaga.DEKORACJE);
        }
        if (wersja < 3 && flagi.contains(Flaga.DEKORACJE)) {
            flagi.add(Flaga.KUFLE);
        }
    }
}
