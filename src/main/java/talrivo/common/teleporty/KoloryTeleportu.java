package talrivo.common.teleporty;

import java.util.List;

import net.minecraft.world.item.DyeColor;

/**
 * Paleta kolorów teleportów oraz polskie nazwy kolorów.
 */
public final class KoloryTeleportu {
    /** Dostępne kolory teleportów, w kolejności przełączania. */
    public static final List < DyeColor >KOLORY = List.of (DyeColor.WHITE, DyeColor.RED, DyeColor.ORANGE, DyeColor.YELLOW, DyeColor.LIME, DyeColor.LIGHT_BLUE, DyeColor.PURPLE, DyeColor.PINK);

    private KoloryTeleportu () {
    }

    /** Sąsiedni kolor w kolejności KOLORY: następny dla dodatniego kroku, poprzedni dla ujemnego
     *  (z zawinięciem); kolor spoza palety daje pierwszy kolor. */
    public static DyeColor obok (DyeColor kolor, int krok) {
        int i = KOLORY.indexOf (kolor);
        if (i < 0) return KOLORY.get (0);
        // Only the sign of krok counts, so krok 5 moves one step and krok 0 keeps the colour. From
        // WHITE, krok -1 gives floorMod(-1, 8) = 7, which is PINK.
        return KOLORY.get (Math.floorMod (i + Integer.signum (krok), KOLORY.size ()));
    }

    /** Polska nazwa koloru. */
    public static String nazwa (DyeColor kolor) {
        // The switch lists every DyeColor and has no default. A null argument throws.
        return switch (kolor) {
        case WHITE -> "biały";
        case ORANGE -> "pomarańczowy";
        case MAGENTA -> "karmazynowy";
        case LIGHT_BLUE -> "niebieski";
        case YELLOW -> "żółty";
        case LIME -> "zielony";
        case PINK -> "różowy";
        case GRAY -> "szary";
        case LIGHT_GRAY -> "jasnoszary";
        case CYAN -> "turkusowy";
        case PURPLE -> "fioletowy";
        case BLUE -> "granatowy";
        case BROWN -> "brązowy";
        case GREEN -> "ciemnozielony";
        case RED -> "czerwony";
        case BLACK -> "czarny";
        };
    }

    /** Kolor napisu z nazwą koloru (czarny i szary → jasnoszary). */
    public static int kolorNapisu (DyeColor kolor) {
        if (kolor == DyeColor.BLACK || kolor == DyeColor.GRAY) {
            return 0xA8A4AE;
        }
        // The mask keeps only the low 24 RGB bits.
        return kolor.getTextureDiffuseColor () & 0xFFFFFF;
    }
}
