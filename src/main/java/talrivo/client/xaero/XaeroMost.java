package talrivo.client.xaero;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Opcjonalne połączenie z modami Xaero. Klasy korzystające z API Xaero są
 * wywoływane tylko wtedy, gdy odpowiedni mod jest załadowany.
 */
public final class XaeroMost {
    /**
     * Evaluated once, when the class is loaded. Mods loaded later are not seen.
     */
    public static final boolean MAPA = FabricLoader.getInstance().isModLoaded("xaeroworldmap");
    /**
     * Either of these two mod ids is treated as providing the minimap API.
     */
    public static final boolean MINIMAPA = FabricLoader.getInstance().isModLoaded("xaerominimap")
            || FabricLoader.getInstance().isModLoaded("xaerobetterpvp");
    /**
     * Set on the first refresh failure. After that, refresh errors are swallowed without a log
     * line.
     */
    private static boolean zgloszono;
    private static boolean ikonyMinimapy;
    private static boolean ikonyMapy;

    private XaeroMost() {}

    /**
     * Odświeża pełnoekranową mapę i minimapę. Błąd jest zgłaszany tylko za
     * pierwszym razem.
     */
    public static void odswiez() {
        // Throwable also catches JVM linkage errors, which occur when the installed Xaero API does
        // not match the classes compiled here.
        try {
            // The flag is checked before touching XaeroMapa, so a class that refers to Xaero types
            // is never loaded without the mod.
            if (MAPA) {
                XaeroMapa.odswiez();
            }
            if (MINIMAPA) {
                XaeroMinimapa.odswiez();
            }
        } catch (Throwable blad) {
            if (!zgloszono) {
                zgloszono = true;
                System.err.println("[TalriVo] Nie odświeżono map Xaero: " + blad);
            }
        }
    }

    /** Rejestruje znaki w warstwach obu map Xaero; po błędzie nie próbuje ponownie. */
    public static void ikonyNpc() {
        try {
            // A false result leaves the flag false, so registration is retried on the next call.
            if (MINIMAPA && !ikonyMinimapy) {
                ikonyMinimapy = XaeroMinimapa.dodajIkonyNpc();
            }
            if (MAPA && !ikonyMapy) {
                ikonyMapy = XaeroMapa.dodajIkonyNpc();
            }
        } catch (Throwable blad) {
            // Any error marks both layers as done, including one that did not register, so nothing
            // is retried.
            ikonyMinimapy = true;
            ikonyMapy = true;
            System.err.println("[TalriVo] Nie dodano ikon NPC do map Xaero: " + blad);
        }
    }

    /**
     * Dodaje punkt do bieżącego zestawu minimapy Xaero. Zwraca {@code false},
     * gdy minimapy nie ma lub dodanie się nie powiodło.
     */
    public static boolean punkt(int x, int y, int z, String nazwa) {
        // Without the minimap, XaeroMinimapa is never loaded.
        if (!MINIMAPA) {
            return false;
        }
        try {
            return XaeroMinimapa.punkt(x, y, z, nazwa);
        } catch (Throwable blad) {
            System.err.println("[TalriVo] Nie dodano punktu Xaero: " + blad);
            return false;
        }
    }
}
