/*
 * Lists the trowel modes, each with a display name and a short description. The ordinal is what
 * gets stored on the item, so the order of the constants matters. obok cycles through the modes
 * and zNumeru decodes a stored number.
 */
package talrivo.common.kielnia;

/**
 * Co Kielnia stawia naraz.
 */
public enum TrybKielni {
    ZWYKLE("Zwykłe", "zwykłe stawianie"),
    LINIA("Linia", "rząd bloków w jedną stronę"),
    SCIANA("Ściana", "pionowa ściana, wysokość kółkiem"),
    PODLOGA("Podłoga", "prostokąt na jednej wysokości"),
    OBWOD("Obwód", "cztery ściany prostokąta, wysokość kółkiem");

    /**
     * Cached once, so lookups do not build a new array on each call.
     */
    private static final TrybKielni[] WSZYSTKIE = values();

    private final String nazwa;
    private final String opis;

    TrybKielni(String nazwa, String opis) {
        this.nazwa = nazwa;
        this.opis = opis;
    }

    public String nazwa() {
        return this.nazwa;
    }

    public String opis() {
        return this.opis;
    }

    /**
     * Every mode except ZWYKLE builds a shape.
     */
    public boolean ksztalt() {
        return this != ZWYKLE;
    }

    /**
     * The two modes whose shapes use the height.
     */
    public boolean maWysokosc() {
        return this == SCIANA || this == OBWOD;
    }

    /** Sąsiedni tryb w kierunku znaku {@code kierunek}, z zawijaniem. */
    public TrybKielni obok(int kierunek) {
        // Only the sign of the step counts, and 0 keeps the mode. OBWOD.obok(1) gives (4 + 1) mod
        // 5 = 0, which is ZWYKLE, and ZWYKLE.obok(-1) gives OBWOD.
        return WSZYSTKIE[Math.floorMod(this.ordinal() + Integer.signum(kierunek), WSZYSTKIE.length)];
    }

    public static TrybKielni zNumeru(int numer) {
        // Any number outside 0..4 falls back to ZWYKLE.
        return numer >= 0 && numer < WSZYSTKIE.length ? WSZYSTKIE[numer] : ZWYKLE;
    }
}
