package talrivo.client.zwierzaki;

import net.minecraft.util.Mth;

/** Przebieg zabawy dwóch zwierzaków: długość w tikach, animacje rozpoczynane w kolejnych tikach,
 *  pozycje i obrót obu uczestników oraz droga piłki. Współrzędne liczone wokół środka między nimi. */
final class Zabawa {
    static final int POWITANIE = 0, BEREK = 1, PRZEPYCHANKI = 2, PIATKA = 3, TANIEC = 4, PILKA = 5;
    /** Ile tików zwierzak podchodzi ze swojego miejsca na pozycję zabawy. */
    static final int PODEJSCIE = 10;
    static final int UKLON_TIKOW = 25;
    static final int GONITWA_TIKOW = 120;
    static final int DYSZENIE_TIKOW = 50;
    static final double BIEG = 0.13;            // bieg po kole, bloków/tik
    static final double ZLAPANY = 0.35;         // odstęp kątowy goniącego w chwili złapania
    static final double UCIEKA = 1.3;           // odstęp kątowy po złapaniu, gdy role się odwracają
    static final double PROMIEN_MIN = 0.8;
    static final double PROMIEN_MAX = 1.5;
    static final int MOCOWANIE_TIKOW = 60;
    static final int PIATKA_TIKOW = 32;
    static final int TANIEC_TIKOW = 80, RADOSC_TIKOW = 25;
    static final int PODANIA = 6;
    static final int PODANIE_TIKOW = 24;
    static final int ZAMACH = 5;
    static final int ODBICIE_TIKOW = 14;

    final int rodzaj;

    private final double ax, az, bx, bz; // miejsca startowe obu zwierzaków
    private final double sx, sz; // środek zabawy
    private final double odstep; // odległość między zwierzakami w trakcie zabawy
    private final double promien; // promień koła gonitwy
    private final double startA; // kąt pierwszego zwierzaka względem środka na starcie
    private final double r0;     // odległość startowa od środka
    private final double drogaPilki;

    Zabawa(int rodzaj, double ax, double az, double bx, double bz, double szerokosc) {
        this(rodzaj, ax, az, bx, bz, szerokosc, 0.4, 0.4);
    }

    /** @param szerokosc  szerokość zwierzaka w blokach; do niej dochodzi odstęp zależny od zabawy.
     *  @param szerokoscA  o ile droga piłki skraca się od strony pierwszego zwierzaka
     *  @param szerokoscB  o ile droga piłki skraca się od strony drugiego zwierzaka */
    Zabawa(int rodzaj, double ax, double az, double bx, double bz, double szerokosc,
           double szerokoscA, double szerokoscB) {
        this.rodzaj = rodzaj;
        this.ax = ax;
        this.az = az;
        this.bx = bx;
        this.bz = bz;
        this.sx = (ax + bx) / 2;
        this.sz = (az + bz) / 2;
        double dystans = switch (rodzaj) {
            case POWITANIE -> 0.15;
            case PRZEPYCHANKI -> 0.1;
            case PIATKA -> 0.3;
            case TANIEC -> 0.6;
            case PILKA -> 1.5;
            default -> 0.0;
        };
        odstep = szerokosc + dystans;
        // At least 0.2, so the ball always travels. With width 0.6: odstep 2.1, minus 0.4 + 0.4,
        // gives 1.3.
        drogaPilki = Math.max(0.2, odstep - szerokoscA - szerokoscB);
        // r0 is half the start distance, at least 0.05. The chase radius is clamped to 0.8–1.5, so
        // starts 4 blocks apart give r0 = 2 and promien = 1.5.
        r0 = Math.max(0.05, Math.hypot(ax - sx, az - sz));
        promien = Math.clamp(r0, PROMIEN_MIN, PROMIEN_MAX);
        startA = Math.atan2(az - sz, ax - sx);
    }

    /** Długość zabawy w tikach. */
    int dlugosc() {
        // Each length is the sum of its phases and must change with them. BEREK is 25+120+50,
        // PILKA 10+6*24+25, PIATKA 10+32+25, PRZEPYCHANKI 10+60+25, and the default dance is
        // 10+80.
        return switch (rodzaj) {
            case POWITANIE -> 40;
            case BEREK -> 195;
            case PRZEPYCHANKI -> 95;
            case PIATKA -> 67;
            case PILKA -> 179;
            default -> 90;
        };
    }

    /** Akcja animacji rozpoczynana w danym tiku: {id, czas_w_tikach} albo null. */
    int[] akcja(boolean pierwszy, int t) {
        return switch (rodzaj) {
            case POWITANIE -> t == 0 ? new int[]{5, 40} : null;
            case BEREK -> {
                if (t == 0) yield pierwszy ? new int[]{41, UKLON_TIKOW} : new int[]{12, UKLON_TIKOW};
                if (t == UKLON_TIKOW) yield new int[]{44, GONITWA_TIKOW}; // cała gonitwa
                if (t == UKLON_TIKOW + GONITWA_TIKOW) yield new int[]{40, DYSZENIE_TIKOW};
                yield null;
            }
            case PRZEPYCHANKI -> {
                if (t == PODEJSCIE) yield new int[]{42, MOCOWANIE_TIKOW};
                if (t == PODEJSCIE + MOCOWANIE_TIKOW) yield new int[]{12, 25};
                yield null;
            }
            case PIATKA -> {
                if (t == PODEJSCIE) yield new int[]{43, PIATKA_TIKOW};
                if (t == PODEJSCIE + PIATKA_TIKOW) yield new int[]{12, 25};
                yield null;
            }
            case PILKA -> {
                int tau = t - PODEJSCIE;
                // Podania na zmianę: parzyste odbija pierwszy, nieparzyste drugi.
                if (tau >= 0 && tau < PODANIA * PODANIE_TIKOW && tau % PODANIE_TIKOW == 0) {
                    // Parsed as ((pass index even) == pierwszy). tau 0 hits for the first, tau 24
                    // for the second, and so on.
                    yield tau / PODANIE_TIKOW % 2 == 0 == pierwszy ? new int[]{48, ODBICIE_TIKOW} : null;
                }
                // Fires once, at tau 144 (t=154), for both sides after the last pass.
                yield tau == PODANIA * PODANIE_TIKOW ? new int[]{12, 25} : null;
            }
            default -> t == PODEJSCIE ? new int[]{25, TANIEC_TIKOW} : null;
        };
    }

    /** Czy w tym tiku wypada chwila kontaktu (złapanie, przybicie, odbicie piłki). */
    boolean chwila(int t) {
        return switch (rodzaj) {
            // 85 = 25 + 60, the middle of the chase where naKolku swaps roles.
            case BEREK -> t == 85;
            // Rounds to 15, giving t=25.
            case PIATKA -> t == PODEJSCIE + Math.round(15.2F);
            // Contact comes ZAMACH ticks into each 24-tick pass, matching where the ball flight in
            // pilka begins.
            case PILKA -> t >= PODEJSCIE && t < PODEJSCIE + PODANIA * PODANIE_TIKOW
                    && (t - PODEJSCIE) % PODANIE_TIKOW == ZAMACH;
            default -> false;
        };
    }

    /** Odległość piłki od zwierzaka, który ją teraz odbił, albo -1, gdy piłka nie jest po jego stronie. */
    double pilka(boolean pierwszy, int t) {
        if (rodzaj == PILKA && t >= PODEJSCIE && t < dlugosc()) {
            int tau = t - PODEJSCIE;
            int podanie = tau / PODANIE_TIKOW;
            // After the last pass the ball rests at the first animal.
            if (podanie >= PODANIA) {
                return pierwszy ? 0.0 : -1.0;
            }
            boolean uA = podanie % 2 == 0;
            if (uA != pierwszy) {
                return -1.0;
            }
            // Lot po zamachu, zwalniający pod koniec.
            double u = Math.clamp((tau - podanie * PODANIE_TIKOW - ZAMACH) / 17.0, 0.0, 1.0);
            return drogaPilki * (1.0 - (1.0 - u) * (1.0 - u));
        }
        return -1.0;
    }

    double drogaPilki() {
        return drogaPilki;
    }

    boolean gonitwa(int t) {
        return rodzaj == BEREK && t >= UKLON_TIKOW && t < UKLON_TIKOW + GONITWA_TIKOW;
    }

    /** Pozycja {x, z, obrót} zwierzaka w danym tiku; przy berku poza gonitwą null. */
    double[] miejsce(boolean pierwszy, int t) {
        if (rodzaj == BEREK) {
            if (!gonitwa(t)) {
                return null;
            }
            double[] teraz = naKolku(pierwszy, t - UKLON_TIKOW);
            // Heading is taken from the next tick's position, so the animal faces where it runs.
            double[] dalej = naKolku(pierwszy, t - UKLON_TIKOW + 1);
            return new double[]{teraz[0], teraz[1], obrot(dalej[0] - teraz[0], dalej[1] - teraz[1])};
        }
        double ox = pierwszy ? ax : bx;
        double oz = pierwszy ? az : bz;
        double dx = ox - sx;
        double dz = oz - sz;
        double d = Math.hypot(dx, dz);
        // Without this, dx/d would divide by zero when both start in one spot.
        if (d < 0.0001) { // oba w jednym punkcie — rozstaw wzdłuż osi X
            dx = pierwszy ? 1.0 : -1.0;
            dz = 0.0;
            d = 1.0;
        }
        double cx = sx + dx / d * odstep / 2.0;
        double cz = sz + dz / d * odstep / 2.0;
        // Uses t+1, so the target is reached at t=9 and t=0 is already a tenth of the way.
        double u = Math.min(1.0, (t + 1) / (double) PODEJSCIE);
        // Both face the centre, hence the negated offset.
        return new double[]{Mth.lerp(u, ox, cx), Mth.lerp(u, oz, cz), obrot(-dx, -dz)};
    }

    /** Pozycja na kole gonitwy: drugi ucieka, pierwszy goni; w połowie role się odwracają. */
    private double[] naKolku(boolean pierwszy, int tau) {
        int pol = GONITWA_TIKOW / 2;
        double omega = BIEG / promien;
        // omega turns linear speed into angular speed, e.g. 0.13/1.3 = 0.1 rad/tick. The second
        // animal starts opposite the first and runs forward for the first half, then retraces its
        // path.
        double katB = startA + Math.PI + omega * (tau < pol ? tau : 2 * pol - tau);
        double kat = katB;
        if (pierwszy) {
            // The gap shrinks from π to ZLAPANY by tau 60, then grows to UCIEKA.
            double odstepKata = tau < pol ? Mth.lerp((double) tau / pol, Math.PI, ZLAPANY)
                    : Mth.lerp((double) (tau - pol) / pol, ZLAPANY, UCIEKA);
            kat = katB - odstepKata;
        }
        // Over the first 10 ticks the radius eases from the start distance onto the chase circle.
        double r = Mth.lerp(Math.min(1.0, tau / 10.0), r0, promien);
        return new double[]{sx + Math.cos(kat) * r, sz + Math.sin(kat) * r};
    }

    /** Obrót (yaw w stopniach) patrzącego w kierunku (dx, dz). */
    static double obrot(double dx, double dz) {
        // The constant converts radians to degrees. The -90 shifts atan2's angle so that facing +Z
        // gives yaw 0, as Minecraft uses.
        return Math.atan2(dz, dx) * 57.2957763671875 - 90.0;
    }
}
