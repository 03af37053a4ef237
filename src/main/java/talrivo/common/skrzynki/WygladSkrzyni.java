package talrivo.common.skrzynki;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/** Wygląd skrzyni losowań oraz jej kluczy i odłamków. */
public enum WygladSkrzyni implements StringRepresentable {
    /**
     * These names are the serialized block state values and the model suffixes. Renaming one
     * breaks saved blocks and model paths.
     */
    POSPOLITA("pospolita"),
    RZADKA("rzadka"),
    EPICKA("epicka"),
    LEGENDARNA("legendarna"),
    KASA("kasa"),
    LOSOWA("losowa"),
    JAJKA("jajka"),
    LABIRYNT("labirynt");

    private final String nazwa;

    WygladSkrzyni(String nazwa) {
        this.nazwa = nazwa;
    }

    public String nazwa() {
        return this.nazwa;
    }

    /** Czy zamknięta skrzynia o tym wyglądzie słabo świeci. */
    public boolean swieci() {
        return this == LEGENDARNA || this == KASA || this == LOSOWA || this == LABIRYNT;
    }

    /** Wygląd z nazwy. */
    public static WygladSkrzyni z(String tekst) {
        if (tekst != null) {
            String szukana = tekst.strip().toLowerCase(Locale.ROOT);
            for (WygladSkrzyni w : values()) {
                // Matches either name after trimming and lowering case, so " Legendarna " gives
                // LEGENDARNA.
                if (w.nazwa.equals(szukana) || w.name().toLowerCase(Locale.ROOT).equals(szukana)) {
                    return w;
                }
            }
        }
        return POSPOLITA; // nieznana nazwa degraduje się do najzwyklejszego
    }

    /** Wygląd o nazwie danej rzadkości. */
    public static WygladSkrzyni z(Rzadkosc rzadkosc) {
        // A rarity name with no matching look falls back to POSPOLITA.
        return z(rzadkosc.nazwa());
    }

    @Override
    public String getSerializedName() {
        return nazwa;
    }
}
