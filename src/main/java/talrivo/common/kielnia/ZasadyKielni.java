package talrivo.common.kielnia;

/** Same liczby Kielni, bez zależności od Minecrafta. */
public final class ZasadyKielni {
    public static final int LIMIT_GRACZ = 256;
    public static final int LIMIT_VIP = 512;
    public static final String META = "kielnia";
    public static final int ZASIEG = 32;
    public static final int NA_TIK = 32;
    public static final long COFNIECIE_MS = 30000L;

    private ZasadyKielni() {}

    /** Limit z mety ma pierwszeństwo, ale najwyżej 4096. */
    public static int limit(boolean vipLubWyzej, int zMety) {
        // A value of 0 or less from the meta means none was set. For example, 10000 gives 4096,
        // and 0 for a VIP gives 512.
        return zMety > 0 ? Math.min(zMety, 4096) : vipLubWyzej ? LIMIT_VIP : LIMIT_GRACZ;
    }

    /** Odległość oka gracza od środka kratki, najwyżej {@link #ZASIEG}. */
    public static boolean wZasiegu(double okoX, double okoY, double okoZ, int x, int y, int z) {
        double dx = x + 0.5 - okoX;
        double dy = y + 0.5 - okoY;
        double dz = z + 0.5 - okoZ;
        // Squared distances avoid a square root. The bound is 32² = 1024.
        return dx * dx + dy * dy + dz * dz <= ZASIEG * ZASIEG;
    }
}
