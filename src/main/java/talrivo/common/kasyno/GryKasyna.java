package talrivo.common.kasyno;

import java.util.List;

import talrivo.common.npc.RodzajNpc;

/** Rejestr gier kasyna: który NPC prowadzi którą grę. */
public final class GryKasyna {

    public static final String RULETKA = "ruletka";
    public static final String BANDYTA = "bandyta";
    public static final String KOSCI = "kosci";
    public static final String BLACKJACK = "blackjack";
    public static final String LOTERIA = "loteria";

    /** Wszystkie pięć gier. */
    public static final List<String> GRY = List.of(RULETKA, BANDYTA, KOSCI, BLACKJACK,
            LOTERIA);

    private GryKasyna() {}

    /**
     * Czy wolno otworzyć grę w oknie NPC. Puste {@code graOkna} dopuszcza dowolną
     * grę, {@code null} żadnej; w przeciwnym razie tylko grę okna.
     */
    public static boolean wolnoWOknie(String graOkna, String gra) {
        // null forbids every game, while an empty string allows any. The check order matters:
        // isEmpty on null would throw.
        return graOkna != null && (graOkna.isEmpty() || graOkna.equals(gra));
    }

    /** Rodzaj NPC prowadzącego daną grę; {@code null} dla nieznanej. */
    public static RodzajNpc npc(String gra) {
        // null is mapped to "" because a string switch on null throws. "" then falls to default
        // and returns null.
        return switch (gra == null ? "" : gra) {
            case RULETKA -> RodzajNpc.KRUPIER;
            case BANDYTA -> RodzajNpc.BANDYTA;
            case KOSCI -> RodzajNpc.KOSCI;
            case BLACKJACK -> RodzajNpc.BLACKJACK;
            case LOTERIA -> RodzajNpc.LOTERIA;
            default -> null;
        };
    }

    /** Klucz gry prowadzonej przez podany NPC; {@code null}, gdy nie kasynowy. */
    public static String gra(RodzajNpc npc) {
        // Every key in GRY maps to a non-null kind, so a null or non-casino argument returns null.
        for (String gra : GRY) if (npc(gra) == npc) return gra;
        return null;
    }
}
