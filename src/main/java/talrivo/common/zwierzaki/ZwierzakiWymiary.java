/*
 * Maps a species id string to the height of its hitbox, which ZwierzakiTypy uses when sizing each
 * entity type.
 */
package talrivo.common.zwierzaki;

final class ZwierzakiWymiary {

    private ZwierzakiWymiary() {
    }

    /**
     * Wysokość hitboksa gatunku, po jego identyfikatorze.
     */
    static float wysokosc(String gatunek) {
        // Matching on the id is exact and case-sensitive. Any id not listed, including a
        // misspelled one, gets 0.60 instead of failing, so a new or renamed species needs its own
        // case here. Heights run from 0.42 for zabka to 1.23 for psotka, and all share the 0.5
        // width set in ZwierzakiTypy.
        return switch (gatunek) {
            case "kapibara" -> 0.74f;
            case "kaczuszka" -> 0.80f;
            case "psotka" -> 1.23f;
            case "owieczka" -> 0.65f;
            case "krolik" -> 0.99f;
            case "jednorozek" -> 0.90f;
            case "koala" -> 0.71f;
            case "szop" -> 0.72f;
            case "dziobak" -> 0.58f;
            case "byczek" -> 0.69f;
            case "chomik" -> 0.59f;
            case "sowka" -> 0.91f;
            case "dyniak" -> 0.61f;
            case "jezyk" -> 0.51f;
            case "gwiezdny" -> 0.84f;
            case "alpaka" -> 1.09f;
            case "wiewiorka" -> 0.87f;
            case "aksolotl" -> 0.54f;
            case "grzybek" -> 0.65f;
            case "balwanek" -> 0.92f;
            case "reniferek" -> 0.88f;
            case "pingwinek" -> 0.78f;
            case "panda" -> 0.77f;
            case "lis" -> 0.79f;
            case "mimik" -> 0.66f;
            case "jelonek" -> 1.06f;
            case "nurgling" -> 0.64f;
            case "golemik" -> 0.99f;
            case "duszek" -> 0.71f;
            case "zolwik" -> 0.56f;
            case "slimak" -> 0.58f;
            case "szczurek" -> 0.82f;
            case "foczka" -> 0.46f;
            case "feniks" -> 0.69f;
            case "kurczak" -> 0.66f;
            case "swinka" -> 0.74f;
            case "zabka" -> 0.42f;
            case "smoczek" -> 0.79f;
            case "szczeniak" -> 0.61f;
            default -> 0.60f;
        };
    }

}
