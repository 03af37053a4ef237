package talrivo.client.gateway;

/**
 * Polityka wchodzenia do gry — sama matematyka, bez zegara systemowego.
 */
public final class PlanWejscia {
    /** Najdłuższy czas, przez jaki próbujemy wejść do gry. */
    public static final long MAKS_MS = 180_000;

    /**
     * Up to three retries, 2 s, 4 s then 8 s. A fourth failure (ktora 3) gives -1.
     */
    private static final long[] BEZ_WYNIKU_MS = {2_000, 4_000, 8_000};
    /** Najkrótsza przerwa, jaką przyjmujemy od proxy. */
    private static final long MIN_OD_PROXY_MS = 500;

    /** Powyżej tyle nie czekamy nigdy, cokolwiek proxy nam powie. */
    private static final long MAKS_OD_PROXY_MS = 30_000;

    private PlanWejscia() {
    }

    /**
     * Ile czekać po nieudanej próbie, która nie przyniosła wyniku.
     *
     * @param ktora numer nieudanej próby, liczony od zera
     * @return milisekundy do następnej próby albo {@code -1}, gdy trzeba przestać
     */
    public static long poNieudanej(int ktora) {
        return ktora >= 0 && ktora < BEZ_WYNIKU_MS.length ? BEZ_WYNIKU_MS[ktora] : -1;
    }

    /** Przerwa zlecona przez proxy, przycięta do dozwolonego zakresu. */
    public static long odProxy(long zaMs) {
        // For example, 100 becomes 500, 60 000 becomes 30 000, and a negative value becomes 500.
        return Math.clamp(zaMs, MIN_OD_PROXY_MS, MAKS_OD_PROXY_MS);
    }

    /** Czy od {@code odMs} minęło więcej niż {@link #MAKS_MS}. */
    public static boolean zaDlugo(long odMs, long terazMs) {
        // Strictly greater, so exactly 180 000 ms elapsed is not yet too long.
        return terazMs - odMs > MAKS_MS;
    }
}
