package talrivo.common.prace;

/**
 * Zawody wioski. Nazwa to identyfikator, podpis to tekst po polsku.
 */
public enum Zawod {

    GORNIK("gornik", "Górnik"),
    KOPACZ("kopacz", "Kopacz"),
    DRWAL("drwal", "Drwal"),
    ROLNIK("rolnik", "Rolnik"),
    LOWCA("lowca", "Łowca"),
    PIWOWAR("piwowar", "Piwowar");

    private final String nazwa;
    private final String podpis;

    Zawod(String nazwa, String podpis) {
        this.nazwa = nazwa;
        this.podpis = podpis;
    }

    /** Identyfikator: {@code "rolnik"} itd. */
    public String nazwa() { return nazwa; }

    /** Podpis do napisów po polsku: {@code "Rolnik"}. */
    public String podpis() { return podpis; }

    /** Czy zawód można wybrać; piwowar nie jest do wyboru. */
    public boolean doWyboru() { return this != PIWOWAR; }

    /** Zawód o danym identyfikatorze (bez względu na wielkość liter); {@code null} dla nieznanego. */
    public static Zawod poNazwie(String nazwa) {
        // Names must stay unique, because the first match in declaration order wins.
        for (Zawod zawod : values()) {
            // equalsIgnoreCase returns false for a null argument, so a null name falls through to
            // null.
            if (zawod.nazwa.equalsIgnoreCase(nazwa)) {
                return zawod;
            }
        }
        return null;
    }
}
