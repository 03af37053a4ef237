package talrivo.common.labirynt;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Trzymanie odstępu bossa od celu: podchodzenie do niego i cofanie się tyłem,
 * gdy cel podejdzie za blisko.
 */
public final class OdstepBossa {

    /** Co ile tików odświeżana jest ścieżka do celu. */
    private static final int CO_ILE_SCIEZKA = 8;

    /** Najwięcej tików cofania w jednej serii. */
    public static final int COFANIE_MAX_TIKOW = 14;

    /** Po tylu tikach przerwy seria cofania liczy się od nowa. */
    static final int NOWE_COFANIE_PO_TIKACH = 20;

    /** Prędkość cofania, w blokach na tik. */
    static final double PREDKOSC_COFANIA = 0.14;

    private OdstepBossa() {
    }

    /** Liczniki ruchu jednego bossa. */
    public static final class Stan {

        private int sciezka;

        /** Tików cofania w bieżącej serii. */
        private int cofanie;

        /** Tik ostatniego cofania; wartość startowa daleko w przeszłości, bez przepełnienia przy odejmowaniu. */
        private int ostatnieCofanie = Integer.MIN_VALUE / 2;

        public void reset() {
            sciezka = 0;
            cofanie = 0;
        }
    }

    /** Odległość boss↔cel w poziomie (bez Y), pomniejszona o połowę szerokości celu. */
    public static double odleglosc(Entity boss, LivingEntity cel) {
        double dx = cel.getX() - boss.getX();
        double dz = cel.getZ() - boss.getZ();
        // Can be negative when the target overlaps the boss. Example: dx 3, dz 4 and width 0.6
        // give 5 - 0.3 = 4.7.
        return Math.hypot(dx, dz) - cel.getBbWidth() / 2.0;
    }

    /**
     * Idzie do celu, a w strefie zatrzymuje się. Ścieżka jest odświeżana co
     * {@link #CO_ILE_SCIEZKA} tików.
     */
    public static void idz(PathfinderMob boss, LivingEntity cel, double odleglosc, double strefa, Stan stan) {
        if (odleglosc <= strefa) {
            boss.getNavigation().stop();
            // Zeroed so the path is recomputed on the first tick the target leaves the zone.
            stan.sciezka = 0;
            return;
        }
        // Pre-decrement, so a counter at 0 repaths at once; after that the path is recomputed
        // every 8 ticks.
        if (--stan.sciezka <= 0) {
            stan.sciezka = CO_ILE_SCIEZKA;
            boss.getNavigation().moveTo(cel, 1.0);
        }
    }

    /**
     * Czy w tym tiku boss ma się cofać; jeśli tak, liczy tik do bieżącej serii.
     *
     * @return czy cofanie trwa
     */
    public static boolean wstrzymaj(PathfinderMob boss, double odleglosc, double dokleku,
                                    double tyleCofac, Stan stan) {
        // More than 20 ticks since the last backing tick starts a new series. Example: last
        // backing at tick 100 means the counter resets at tick 121, but not at tick 120.
        if (boss.tickCount - stan.ostatnieCofanie > NOWE_COFANIE_PO_TIKACH) {
            stan.cofanie = 0; // długa przerwa — nowa seria
        }
        if (!wstrzymac(odleglosc, prog(boss, dokleku, tyleCofac, stan), stan.cofanie)) {
            return false;
        }
        stan.cofanie++;
        stan.ostatnieCofanie = boss.tickCount;
        return true;
    }

    /** Próg cofania dla bieżącego stanu bossa. */
    private static double prog(PathfinderMob boss, double dokleku, double tyleCofac, Stan stan) {
        // True only if the boss backed off in this tick or the previous one, that is while a
        // series is running.
        boolean wTrakcie = boss.tickCount - stan.ostatnieCofanie <= 1;
        return progCofania(dokleku, tyleCofac, wTrakcie);
    }

    /**
     * Próg odległości, poniżej którego boss się cofa. W trakcie cofania jest
     * wyższy (średnia z {@code dokleku} i większej z obu wartości), żeby cofanie
     * nie urywało się od razu.
     */
    static double progCofania(double dokleku, double tyleCofac, boolean wTrakcie) {
        if (!wTrakcie) {
            return dokleku;
        }
        // Example: dokleku 3 and tyleCofac 5 give (3 + 5) / 2 = 4. If tyleCofac is below dokleku,
        // the threshold stays at dokleku.
        return (dokleku + Math.max(dokleku, tyleCofac)) / 2.0;
    }

    /** Decyzja cofnięcia na gołych liczbach. */
    static boolean wstrzymac(double odleglosc, double dokleku, int cofanie) {
        // Caps a series at 14 ticks, so a boss with the target pressing on it stops backing. The
        // count restarts only after the 20-tick pause.
        return odleglosc < dokleku && cofanie < COFANIE_MAX_TIKOW;
    }

    /**
     * Cofa bossa tyłem od celu, jeśli cel jest za blisko i za plecami jest
     * miejsce z podłogą.
     *
     * @return {@code true}, gdy boss się cofnął
     */
    public static boolean cofaj(PathfinderMob boss, LivingEntity cel, double odleglosc, double dokleku,
                                double tyleCofac, Stan stan) {
        // Quick distance test before computing the direction and probing the floor. wstrzymaj
        // checks the same threshold again, together with the series cap.
        if (odleglosc >= prog(boss, dokleku, tyleCofac, stan)) {
            return false;
        }
        Vec3 od = new Vec3(boss.getX() - cel.getX(), 0, boss.getZ() - cel.getZ());
        // A near-zero horizontal vector cannot be normalized.
        if (od.lengthSqr() < 0.0001) {
            // cel w tym samym miejscu — cofamy się przeciwnie do kierunku patrzenia
            Vec3 patrzy = boss.getLookAngle();
            od = new Vec3(-patrzy.x, 0, -patrzy.z);
            if (od.lengthSqr() < 0.0001) {
                return false;
            }
        }
        od = od.normalize();
        // Order matters: wstrzymaj adds a tick to the series, so it runs only after the step is
        // known to be possible. A blocked step uses up none of the 14 ticks.
        if (!krokMozliwy(boss, od) || !wstrzymaj(boss, odleglosc, dokleku, tyleCofac, stan)) {
            return false;
        }
        // Stops path following so it does not overwrite the manual motion set below.
        boss.getNavigation().stop();
        // przodem do celu, ruch w przeciwną stronę
        float obrot = (float) (Mth.atan2(-od.z, -od.x) * (180.0 / Math.PI)) - 90.0F;
        boss.setYRot(obrot);
        boss.yBodyRot = obrot;
        boss.yHeadRot = obrot;
        // pionowy ruch zostaje, poziomy ustawiamy sami
        Vec3 ruch = boss.getDeltaMovement();
        // 0.14 blocks per tick, so a full 14-tick series covers about 2 blocks.
        boss.setDeltaMovement(od.x * PREDKOSC_COFANIA, ruch.y, od.z * PREDKOSC_COFANIA);
        return true;
    }

    /**
     * Czy krok w tym kierunku jest wolny od kolizji i czy za nim jest podłoga
     * (nie powietrze ani płyn).
     */
    private static boolean krokMozliwy(PathfinderMob boss, Vec3 od) {
        // Collision probe 0.6 blocks ahead, horizontal only.
        Vec3 krok = od.scale(0.6);
        if (!boss.level().noCollision(boss, boss.getBoundingBox().move(krok.x, 0, krok.z))) {
            return false;
        }
        // The floor is sampled half the boss width plus 0.6 from its centre and half a block below
        // its feet, under where the back edge will land.
        double przedniaChlonka = boss.getBbWidth() / 2.0 + 0.6;
        BlockPos podBoss = BlockPos.containing(
                boss.getX() + od.x * przedniaChlonka,
                boss.getY() - 0.5,
                boss.getZ() + od.z * przedniaChlonka);
        BlockState podloga = boss.level().getBlockState(podBoss);
        // Air or any fluid counts as no floor, so the boss will not back into holes or liquids.
        return !podloga.isAir() && podloga.getFluidState().isEmpty();
    }
}
