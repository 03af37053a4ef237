package talrivo.common.skrzynki;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/** Rzadkość skrzynki — nazwa (żeńska i męska) oraz kolor. */
public enum Rzadkosc implements StringRepresentable {

    /**
     * All colours are ARGB with alpha 0xFF, fully opaque.
     */
    POSPOLITA("pospolita", "pospolity", 0xFFB8B8B8),
    RZADKA("rzadka", "rzadki", 0xFF5AA8FF),
    EPICKA("epicka", "epicki", 0xFFC06CFF),
    LEGENDARNA("legendarna", "legendarny", 0xFFFFB626);

    /** Nazwa w formie żeńskiej; też nazwa serializowana. */
    private final String nazwa;
    /** Nazwa w formie męskiej. */
    private final String meski;
    /** Kolor ARGB. */
    private final int kolor;

    Rzadkosc(String nazwa, String meski, int kolor) {
        this.nazwa = nazwa;
        this.meski = meski;
        this.kolor = kolor;
    }

    public String meski() {
        return meski;
    }

    public String nazwa() {
        return nazwa;
    }

    public int kolor() {
        return kolor;
    }

    /** Rzadkość po nazwie lub nazwie stałej; nieznana lub {@code null} daje {@link #POSPOLITA}. */
    public static Rzadkosc z(String nazwa) {
        if (nazwa != null) {
            String szukana = nazwa.strip().toLowerCase(Locale.ROOT);
            for (Rzadkosc r : values()) {
                // Accepts the feminine name or the constant name, e.g. " Rzadka" or "RZADKA". The
                // masculine "rzadki" is not matched and falls to POSPOLITA.
                if (r.nazwa.equals(szukana) || r.name().toLowerCase(Locale.ROOT).equals(szukana)) {
                    return r;
                }
            }
        }
        return POSPOLITA;
    }

    @Override
    public String getSerializedName() {
        // The feminine name is the serialized form, so renaming it changes stored values.
        return nazwa;
    }

    /** Rzadkość po numerze porządkowym; spoza zakresu {@link #POSPOLITA}. */
    public static Rzadkosc zNumeru(int numer) {
        // Relies on declaration order. Reordering the constants changes which rarity a stored
        // number maps to.
        return numer >= 0 && numer < values().length ? values()[numer] : POSPOLITA;
    }
}
