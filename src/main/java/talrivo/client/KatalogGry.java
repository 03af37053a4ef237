package talrivo.client;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import talrivo.common.Konfiguracje;

/**
 * Wspólny katalog danych klienta ({@code talrivo} w katalogu gry).
 * <p>
 * Pierwsze wywołanie jednorazowo przenosi katalog o starej nazwie
 * ({@code bloodcraft}) pod nową.
 */
public final class KatalogGry {

    /**
     * Set before the move runs, so the move is tried at most once per run. The method is
     * synchronized so two first calls cannot both start it.
     */
    private static boolean przeniesiony;

    private KatalogGry() {
    }

    public static synchronized Path sciezka() {
        Path gra = FabricLoader.getInstance().getGameDir();
        Path nowy = gra.resolve("talrivo");
        if (!przeniesiony) {
            przeniesiony = true;
            Konfiguracje.przeniesKatalog(
                    gra.resolve("bloodcraft"), nowy, false);
        }
        return nowy;
    }
}
