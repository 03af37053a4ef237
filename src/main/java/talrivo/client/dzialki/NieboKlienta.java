package talrivo.client.dzialki;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.world.clock.ClockInstance;
import net.minecraft.world.clock.WorldClock;

import talrivo.common.dzialki.Flaga;

/**
 * Niebo widziane przez klienta zgodnie z flagami dzialki pod nogami gracza: deszcz, burza
 * i zatrzymany czas doby.
 */
public final class NieboKlienta {

    private NieboKlienta() {}

    /** Pojedyncza doba gry w tikach. */
    public static final long DOBA = 24000;

    /** Pora poludnia i polnocy w dobie. */
    public static final long POLUDNIE = DOBA / 4;
    /**
     * With a 24000-tick day these are 6000 and 18000.
     */
    public static final long POLNOC = 3 * DOBA / 4;

    /** Wpis dzialki pod graczem w wymiarze biezacej listy albo null. */
    private static WpisDzialki podNogami() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel poziom = mc.level;
        if (poziom == null || mc.player == null || !DzialkiKlienta.wWymiarze(poziom.dimension())) {
            return null;
        }
        // Looks only at real plot entries, not Arena entries.
        return DzialkiKlienta.wpis(mc.player.getBlockX() >> 4, mc.player.getBlockZ() >> 4);
    }

    /** Sila deszczu: 1 przy Burzy lub Zawsze deszczu, 0 bez deszczu, inaczej prawdziwa. */
    public static float deszcz(float prawdziwy) {
        WpisDzialki wpis = podNogami();
        if (wpis == null) return prawdziwy;
        // The storm and always-rain flags are checked first, so they win over no-rain when both
        // are set.
        if (wpis.ma(Flaga.BURZA) || wpis.ma(Flaga.ZAWSZE_DESZCZ)) return 1;
        if (wpis.ma(Flaga.BEZ_DESZCZU)) return 0;
        return prawdziwy;
    }

    /** Sila burzy: 1 przy Burzy, 0 przy Zawsze deszczu lub bez deszczu, inaczej prawdziwa. */
    public static float burza(float prawdziwy) {
        WpisDzialki wpis = podNogami();
        if (wpis == null) return prawdziwy;
        if (wpis.ma(Flaga.BURZA)) return 1;
        // Always-rain gives rain without thunder; no-rain gives neither.
        if (wpis.ma(Flaga.ZAWSZE_DESZCZ) || wpis.ma(Flaga.BEZ_DESZCZU)) return 0;
        return prawdziwy;
    }

    /** Czas nieba: Wieczna noc i Wieczny dzien zatrzymuja go w miejscu. */
    private static long poNiebie(long prawdziwy) {
        WpisDzialki wpis = podNogami();
        if (wpis == null) return prawdziwy;
        // Eternal night is checked first, so it wins when both time flags are set.
        if (wpis.ma(Flaga.WIECZNA_NOC)) return zamrozony(prawdziwy, true);
        if (wpis.ma(Flaga.WIECZNY_DZIEN)) return zamrozony(prawdziwy, false);
        return prawdziwy;
    }

    /** Czas zegara widziany przez klienta; zmieniany tylko dla domyslnego zegara wymiaru. */
    public static long czas(Holder<WorldClock> zegar, long prawdziwy) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel poziom = mc.level;
        if (poziom == null || !DzialkiKlienta.wWymiarze(poziom.dimension())) {
            return prawdziwy;
        }
        Optional<Holder<WorldClock>> doby = poziom.dimensionType().defaultClock();
        // Any clock other than the dimension's default clock keeps its real time.
        if (doby.isEmpty() || !tenSam(doby.get(), zegar)) {
            return prawdziwy;
        }
        return poNiebie(prawdziwy);
    }

    /** To samo dla instancji zegara. */
    public static long czasInstancji(ClockInstance instancja, long prawdziwy) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel poziom = mc.level;
        if (poziom == null || !DzialkiKlienta.wWymiarze(poziom.dimension())) {
            return prawdziwy;
        }
        Optional<Holder<WorldClock>> doby = poziom.dimensionType().defaultClock();
        // The instance is compared by identity with the one the manager holds for the default
        // clock.
        if (doby.isEmpty() || poziom.clockManager().getInstance(doby.get()) != instancja) {
            return prawdziwy;
        }
        return poNiebie(prawdziwy);
    }

    /** Poczatek biezacej doby plus polnoc (Wieczna noc) albo poludnie (Wieczny dzien). */
    public static long zamrozony(long prawdziwy, boolean noc) {
        // floorMod keeps the day start correct for negative times. For example, 30500 gives 24000
        // + 18000 = 42000 for night. For noon, -1000 gives -24000 + 6000 = -18000.
        return prawdziwy - Math.floorMod(prawdziwy, DOBA) + (noc ? POLNOC : POLUDNIE);
    }

    private static boolean tenSam(Holder<WorldClock> pierwszy, Holder<WorldClock> drugi) {
        // Two holders for the same clock may be distinct objects, so the registry keys are
        // compared last. A holder without a key matches only by identity or equals.
        return pierwszy == drugi || pierwszy.equals(drugi)
                || (pierwszy.unwrapKey().isPresent() && pierwszy.unwrapKey().equals(drugi.unwrapKey()));
    }
}
