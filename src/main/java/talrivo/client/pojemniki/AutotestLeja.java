/*
 * Runs a development-only self-test of the magic hopper window, driven by a client end-of-tick
 * counter. Once a player and a level exist, fixed tick counts open a locally built hopper screen
 * and feed it two hard-coded JSON states through PrzyciskiPojemnikow.przyjmijDoTestu. At other
 * counts it takes screenshots, opens MagiaLejkaScreen over the hopper and stops the client. A
 * separate cap stops the client if the schedule never completes.
 */
package talrivo.client.pojemniki;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.HopperMenu;

/**
 * Autotest okna magicznego leja: dziala tylko w srodowisku deweloperskim
 * z wlasciwoscia talrivo.autotest.lej. Otwiera okno leja, podsuwa mu
 * sztywne stany, robi zrzuty ekranu i zamyka klienta.
 */
final class AutotestLeja {
    /**
     * Boolean.getBoolean reads the JVM system property and is true only for "true", ignoring case.
     */
    static final boolean WLACZONY = FabricLoader.getInstance().isDevelopmentEnvironment()
            && Boolean.getBoolean("talrivo.autotest.lej");
    /** Bezpiecznik: po tylu tikach klient sie zamyka. */
    private static final int NAJDLUZEJ_TIKOW = 60 * 60;

    /**
     * tikow counts every tick for the cap. wSwiecie counts only ticks with a player and a level,
     * so the schedule starts once in the world.
     */
    private static int tikow;
    private static int wSwiecie;

    private AutotestLeja() {
    }

    static void zarejestruj() {
        if (!WLACZONY) {
            return;
        }
        ClientTickEvents.END_CLIENT_TICK.register(AutotestLeja::tik);
    }

    /**
     * The menu is created locally with container id 0. Assigning it to containerMenu lets
     * MagiaLejkaScreen's check containerMenu == lejek.getMenu() pass.
     */
    private static void otworz(Minecraft klient) {
        HopperMenu menu = new HopperMenu(0, klient.player.getInventory());
        klient.player.containerMenu = menu;
        klient.gui.setScreen(new HopperScreen(menu, klient.player.getInventory(),
                Component.translatable("block.talrivo.magiczny_lejek")));
    }

    /**
     * The cap is checked before the world check, so the client stops even if it never joins a
     * world.
     */
    private static void tik(Minecraft klient) {
        if (++tikow > NAJDLUZEJ_TIKOW) {
            System.out.println("[TalriVo] autotest leja: czas minął, zamykam");
            klient.stop();
            return;
        }
        if (klient.player == null || klient.level == null) {
            return;
        }
        wSwiecie++;
        // Each case fires exactly once because wSwiecie grows by one per tick. The schedule is:
        // open at 80, set a state at 90 and 130, take screenshots 30 ticks after each change, open
        // the magic screen at 170, and stop at 220.
        switch (wSwiecie) {
            case 80 -> otworz(klient);
            // Stan leja bez zadnych ulepszen.
            case 90 -> PrzyciskiPojemnikow.przyjmijDoTestu(STAN_NOWY);
            case 120 -> Screenshot.grab(klient, false);
            // Stan z wykupionymi ulepszeniami i dluga lista filtra.
            case 130 -> PrzyciskiPojemnikow.przyjmijDoTestu(STAN_PELNY);
            case 160 -> Screenshot.grab(klient, false);
            // If the hopper screen is no longer current, nothing opens, and the screenshot at 200
            // shows whatever is on screen.
            case 170 -> {
                // Okno magii nad otwartym lejem.
                if (klient.gui.screen() instanceof HopperScreen lej) {
                    klient.gui.setScreen(new MagiaLejkaScreen(lej));
                }
            }
            case 200 -> Screenshot.grab(klient, false);
            case 220 -> {
                // The final screen goes to the log, so a run shows which window was open at the
                // end.
                System.out.println("[TalriVo] autotest leja: koniec, okno "
                        + klient.gui.screen());
                klient.stop();
            }
            default -> {
            }
        }
    }

    /**
     * Raw JSON passed unparsed to przyjmijDoTestu; its key names must match what that method
     * reads. The "lista" array holds 34 entries to exercise a long filter list.
     */
    private static final String STAN_PELNY = "{\"mozna\":true,\"powod\":\"\",\"komunikat\":\"Lej połączy teraz do 4 pojemników.\",\"podatek\":10,\"saldo\":25077134,\n" +
            " \"ile\":3,\"limit\":4,\"bez_limitu\":false,\"rodzaj\":\"lejek\",\"magiczny\":true,\"filtr\":true,\"tylko_te\":false,\n" +
            " \"lista\":[\"#rudy\",\"minecraft:dirt\",\"minecraft:stone\",\"minecraft:sand\",\"minecraft:gravel\",\"minecraft:cobblestone\",\n" +
            "   \"minecraft:oak_log\",\"minecraft:birch_log\",\"minecraft:spruce_log\",\"minecraft:wheat\",\"minecraft:carrot\",\n" +
            "   \"minecraft:potato\",\"minecraft:beetroot\",\"minecraft:iron_ingot\",\"minecraft:gold_ingot\",\"minecraft:diamond\",\n" +
            "   \"minecraft:emerald\",\"minecraft:redstone\",\"minecraft:lapis_lazuli\",\"minecraft:coal\",\"minecraft:bone\",\n" +
            "   \"minecraft:string\",\"minecraft:arrow\",\"minecraft:rotten_flesh\",\"minecraft:gunpowder\",\"minecraft:ender_pearl\",\n" +
            "   \"minecraft:slime_ball\",\"minecraft:feather\",\"minecraft:leather\",\"minecraft:egg\",\"minecraft:sugar_cane\",\n" +
            "   \"minecraft:cactus\",\"minecraft:pumpkin\",\"minecraft:melon_slice\"],\n" +
            " \"porcje\":[\"×8\",\"×16\",\"×32\",\"×64\",\"×128\"],\"porcja\":2,\"porcja_kupiona\":2,\"sztuk\":32,\"co_sekund\":3,\n" +
            " \"magnesy\":[\"×2\",\"×4\",\"×8\",\"×16\",\"chunk\"],\"magnes\":3,\"magnes_kupiony\":3,\"zasieg\":16,\n" +
            " \"polaczenia_poziomy\":[\"×1\",\"×2\",\"×4\",\"×6\",\"×8\",\"×10\"],\"polaczenia_kupione\":2,\"polaczenia\":2,\"polaczen_limit\":4,\n" +
            " \"lacze\":true,\"lacze_gdzie\":\"328, 200, 326\",\n" +
            " \"ceny\":{\"filtr\":1000,\"porcja\":9000,\"magnes\":15000,\"polaczenia\":4000}}\n";

    /**
     * Baseline state with an empty filter list and zero purchased levels. Both strings can be used
     * in tik above because a concatenation of literals is a compile-time constant.
     */
    private static final String STAN_NOWY = "{\"mozna\":true,\"powod\":\"\",\"komunikat\":\"\",\"podatek\":10,\"saldo\":120500,\"ile\":1,\"limit\":4,\"bez_limitu\":false,\n" +
            " \"rodzaj\":\"lejek\",\"magiczny\":true,\"filtr\":false,\"tylko_te\":true,\"lista\":[],\n" +
            " \"porcje\":[\"×8\",\"×16\",\"×32\",\"×64\",\"×128\"],\"porcja\":0,\"porcja_kupiona\":0,\"sztuk\":8,\"co_sekund\":3,\n" +
            " \"magnesy\":[\"×2\",\"×4\",\"×8\",\"×16\",\"chunk\"],\"magnes\":0,\"magnes_kupiony\":0,\"zasieg\":2,\n" +
            " \"polaczenia_poziomy\":[\"×1\",\"×2\",\"×4\",\"×6\",\"×8\",\"×10\"],\"polaczenia_kupione\":0,\"polaczenia\":0,\"polaczen_limit\":1,\n" +
            " \"lacze\":false,\"lacze_gdzie\":\"\",\n" +
            " \"ceny\":{\"filtr\":1000,\"porcja\":2500,\"magnes\":5000,\"polaczenia\":2000}}\n";

}
