package talrivo.common.pwarp;

public enum KategoriaPwarpu {
    SKLEP("Sklep"),
    FARMA("Farma"),
    BUDOWLA("Budowla"),
    ARENA("Arena / PvP"),
    MINIGRA("Parkour / minigra"),
    INNE("Inne");

    private final String nazwa;

    KategoriaPwarpu(String nazwa) {
        this.nazwa = nazwa;
    }

    /** Nazwa kategorii pokazywana graczowi. */
    public String nazwa() {
        return nazwa;
    }

    /** Numer → kategoria; nierozpoznane → {@link #INNE}. */
    public static KategoriaPwarpu z(int numer) {
        KategoriaPwarpu[] wszystkie = values();
        return numer >= 0 && numer < wszystkie.length ? wszystkie[numer] : INNE;
    }

    /** Nazwa stałej (bez wielkości liter) → kategoria; nierozpoznana → {@link #INNE}. */
    public static KategoriaPwarpu z(String nazwa) {
        for (KategoriaPwarpu k : values()) {
            if (k.name().equalsIgnoreCase(nazwa)) {
                return k;
            }
        }
        return INNE;
    }

    /** Następna kategoria w kolejności, po ostatniej wraca do pierwszej. */
    public KategoriaPwarpu nastepna() {
        return values()[(ordinal() + 1) % values().length];
    }
}
